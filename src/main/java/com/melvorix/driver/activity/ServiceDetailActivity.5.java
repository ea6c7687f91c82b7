package com.melvorix.driver.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.melvorix.driver.R;
import com.melvorix.driver.api.BaseAPI;
import com.melvorix.driver.bean.OrderListBean;
import com.melvorix.driver.bean.TourCityInfoBean;
import com.melvorix.driver.inter_face.DialogConfirmBtnClick;
import com.melvorix.driver.message.CancleOrderMessage;
import com.melvorix.driver.message.ChangeOrderStatusMessage;
import com.melvorix.driver.utils.AlertDialogHavaTitleUtil;
import com.melvorix.driver.utils.AppUtil;
import com.melvorix.driver.utils.LoadingDialogUtil;
import com.melvorix.driver.utils.MenuPop;
import com.melvorix.driver.view.SlideRightViewDragHelper;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Detail screen for one order. It reports guide actions (contacted passenger, service started) to
 * the order service and mirrors the new status code locally and, when a list position is known, to
 * other screens through EventBus.
 */
public class ServiceDetailActivity extends BaseActivity {

    private String orderid;
    private ImageView ivShowMore;
    private SlideRightViewDragHelper slideRight;
    private TextView tvServiceOrderState;
    private String position;
    private String currentDate;
    private LoadingDialogUtil loadingDialogUtil;
    private OrderListBean.ListBean orderDetailBean;
    private List<TourCityInfoBean> orderTourDetailOVList;

    /**
     * Keys are dates formatted as "MM月dd日" and values are 1-based tour-day indexes, so day n is
     * orderTourDetailOVList.get(n - 1).
     */
    private HashMap<String, Integer> tourDayHash = new HashMap<>();
    /**
     * Keyed by the same 1-based tour-day index as tourDayHash.
     */
    private HashMap<Integer, TextView> tourStateHash = new HashMap<>();
    private HashMap<Integer, TextView> tourTimeHash = new HashMap<>();
    /**
     * Any order-cancel message closes this screen. It is delivered on the main thread, so finish()
     * is called there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void  onMoonEvent( CancleOrderMessage messageEvent){
        if (messageEvent != null) {

            finish();
        }
    }

    private void showCancelPop() {

        MenuPop menuPop = new MenuPop(this);
        menuPop.setOnMenuItemClickListener(view -> {
        });
        menuPop.show(ivShowMore);
    }


    /**
     * 显示联系乘客弹框
     */
    private void showContactUser() {
       // Confirming the dialog reports the contact to the server. Cancelling does nothing.
       new AlertDialogHavaTitleUtil(this).setCancelText("取消")
                .setConfirmBtnText("确认已联系")
                .seTitle("确认联系乘客")
                .seContent("请确认是否已联系乘客若用户反馈无司导联系，将对本单进行处罚")
               .confirmBtnOnclickListener(new DialogConfirmBtnClick() {
                   @Override
                   public void click() {
                       guideContactUser();
                   }
               })
               .show();
    }

    /**
     * 联系乘客接口
     */
    private void guideContactUser() {
        // The field may be null, so showing it is guarded.
        if ( loadingDialogUtil != null) { loadingDialogUtil.show(); }
        Map<String,String> params = new HashMap<>();
        params.put("orderId",orderid);

        JSONObject jsonObject = new JSONObject(params);

        OkGo.<String>post(BaseAPI.baseurl2+"/ocenter/v1.0/g/order/guideContact")
                .headers("Authorization", "Bearer "+ AppUtil.getString(this,"userToken",""))
                .upJson(jsonObject).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String body = response.body();

                try {
                    JSONObject jsonObject1 = new JSONObject(body);
                    int code = jsonObject1.getInt("code");
                    // Only a body whose "code" is 200 moves the order to 5101. Other codes and
                    // unparsable bodies only dismiss the dialog.
                    if (code == 200) {
                        orderDetailBean.setOrderStatus(5101);
                        setBottomStatusWhenContactUser(orderDetailBean);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                loadingDialogUtil.dismiss();

            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                if (response.code() == -1){
                    Toast.makeText(ServiceDetailActivity.this,"请检查当前网络连接",
                            Toast.LENGTH_LONG).show();
                }     loadingDialogUtil.dismiss();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                EventBus.getDefault().unregister(this);
                if ( loadingDialogUtil != null) { loadingDialogUtil.dismiss(); }

            }
        });
    }

    /**
     * 发送短信给游客
     */
    private void sendMSm() {

        // The SMS composer opens only after SEND_SMS is granted. A denial does nothing.
        AndPermission.with(this).runtime().permission("android.permission.SEND_SMS")

                .onGranted(permissions -> {

                    sendMessageToPaanger();

                }).onDenied(permissions -> {

        }).start();

    }

    /**
     * 发送短信
     */
    private void sendMessageToPaanger() {
        // "00" plus the area code forms an international number. Example: area code 86 and mobile
        // 12345678 give "smsto:008612345678".
        Intent intent= new Intent(Intent.ACTION_SENDTO,Uri.parse("smsto:00"+orderDetailBean.getServiceContactAreaCode()+
                orderDetailBean.getServiceContactMobile()));
        startActivity(intent);
    }

    /**
     *       联系游客 申请权限
     */
    private void contactPassenger(String phoneNum) {
        // The dialer opens only after CALL_PHONE is granted. A denial does nothing.
        AndPermission.with(this).runtime().permission("android.permission.CALL_PHONE")

                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                       callPhone(phoneNum);
                    }
                })

                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {

                    }
                }).start();
    }
    @SuppressLint("MissingPermission")
    public void callPhone(String phoneNum) {
        // ACTION_DIAL only fills in the number, and the user still places the call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // "00" is prepended, so phoneNum must already start with the area code and carry no
        // leading "+" or "00".
        Uri data = Uri.parse("tel:" + "00"+phoneNum);
        intent.setData(data);
        startActivity(intent);
    }

    /**
     * 打开Google地图导航
     */
    public void startNaviGoogle(String destination){
         // The package check comes first because the intent is pinned to Google Maps with
         // setPackage and has no other handler.
         if (AppUtil.isAvilible(this, "com.google.android.apps.maps")) {
             Uri gmmIntentUri = Uri.parse("google.navigation:q="+destination);
             Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
             mapIntent.setPackage("com.google.android.apps.maps");
             startActivity(mapIntent);
        } else {
            Toast.makeText(this, "没有安装Google地图", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * 从 begain 开始查找第一个 tourState 为 1 的行程日期
     */
    public String getTripDay( List<TourCityInfoBean> info , int begain ){
        // Returns "" when no entry from begain onward has tourState 1.
        String tripDate = "";

        // A begain at or beyond info.size() skips the loop and yields "".
        for (int i = begain; i < info.size(); i++) {

            if (info.get(i).tourState == 1) {
                tripDate = info.get(i).serviceDate;
                break;
            } else {

                getTripDay( orderTourDetailOVList,i+1);

            }

        }
        return tripDate;

    }


    /**
     * 启动服务接口
     */
    private void captainServiceStarted() {

        // This is a local dialog, so the loadingDialogUtil field is neither shown nor dismissed by
        // this call.
        LoadingDialogUtil loadingDialogUtil = new LoadingDialogUtil(this);
        loadingDialogUtil.show();

        Map<String,String> params = new HashMap<>();
        params.put("orderId",orderid);

        JSONObject jsonObject = new JSONObject(params);

        OkGo.<String>post(BaseAPI.baseurl2+"/ocenter/v1.0/g/order/guideServiceStarted")
                .headers("Authorization", "Bearer "+ AppUtil.getString(this,"userToken",""))
                .upJson(jsonObject).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String body = response.body();

                try {
                    JSONObject jsonObject1 = new JSONObject(body);
                    int code = jsonObject1.getInt("code");
                    if (code == 200) {

                        initData();
                        tvServiceOrderState.setText("行程中");
                        tvServiceOrderState.setBackgroundResource(R.drawable.shape_defalut_gray);
                        slideRight.setVisibility(View.GONE);


                        // The local status is set only after a 200 code, so other codes leave the
                        // order as it was.
                        orderDetailBean.setOrderStatus(5300);


                        if (!TextUtils.isEmpty(position)) {
                            EventBus.getDefault().post(new ChangeOrderStatusMessage(orderid,5300
                                    ,position));
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                loadingDialogUtil.dismiss();
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                if (response.code() == -1){
                    Toast.makeText(ServiceDetailActivity.this,"请检查当前网络连接",
                            Toast.LENGTH_LONG).show();
                }
                loadingDialogUtil.dismiss();
            }

            @Override
            public void onFinish() {

                // Runs after both success and error.
                initCancelStatus(orderDetailBean);
            }
        });

    }


    /**
     *  启动服务，并通知当天行程开始
     */
    public void guideServiceStarted() {

        LoadingDialogUtil loadingDialogUtil = new LoadingDialogUtil(this);
        loadingDialogUtil.show();
        Map<String,String> params = new HashMap<>();
        params.put("orderId",orderid);

        JSONObject jsonObject = new JSONObject(params);

        OkGo.<String>post(BaseAPI.baseurl2+"/ocenter/v1.0/g/order/guideServiceStarted")
                .headers("Authorization", "Bearer "+ AppUtil.getString(this,"userToken",""))
                .upJson(jsonObject).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String body = response.body();

                try {
                    JSONObject jsonObject1 = new JSONObject(body);
                    int code = jsonObject1.getInt("code");
                    if (code == 200) {

                        // The pattern must match the tourDayHash keys exactly, or today is never
                        // found and the last day is always used.
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                                "MM月dd日");
                        Date date = new Date(System.currentTimeMillis());
                        String currentDate = simpleDateFormat.format(date);

                        if (tourDayHash.containsKey(currentDate)) {

                            Integer integer = tourDayHash.get(currentDate);
                            // On the final day both branches mark the same element. Only the label
                            // differs. Example: with 3 tour days, today as day 3 gives index 3 ==
                            // size, so element 2 is marked and the label is "行程结束". Today as day 2
                            // marks element 1, and the label becomes "<today>行程结束".
                            if (integer == orderTourDetailOVList.size()) {
                                orderTourDetailOVList.get(orderTourDetailOVList.size()-1).tourState = 1;
                                tvServiceOrderState.setText("行程结束");
                            } else {
                                orderTourDetailOVList.get(integer-1).tourState = 1;
                                tvServiceOrderState.setText(currentDate + "行程结束");
                            }

                            // Views are only updated when both maps were filled. Otherwise only
                            // the data and the header text change.
                            if (tourStateHash != null && tourStateHash.size() > 0 && tourTimeHash != null && tourTimeHash.size() > 0){
                                TextView textView = tourStateHash.get(integer);
                                textView.setText("进行中");

                                TextView textView1 = tourTimeHash.get(integer);
                                SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat(
                                        "MM月dd日 HH:mm");
                                Date date1 = new Date(System.currentTimeMillis());
                                String tripTime = simpleDateFormat1.format(date1);
                                textView1.setVisibility(View.VISIBLE);
                                // Shows the start time with an open end, e.g. "03月05日 09:30 - ".
                                textView1.setText(tripTime+" - ");
                            }

                        } else {

                            orderTourDetailOVList.get(orderTourDetailOVList.size()-1).tourState = 1;
                            tvServiceOrderState.setText("行程结束");

                            // Falls back to the last day, whose 1-based key equals the list size.
                            if (tourStateHash != null && tourStateHash.containsKey(orderTourDetailOVList.size())) {
                                TextView textView = tourStateHash.get(orderTourDetailOVList.size());
                                textView.setText("进行中");

                                TextView textView1 = tourTimeHash.get(orderTourDetailOVList.size());
                                SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat(
                                        "MM月dd日 HH:mm");
                                Date date1 = new Date(System.currentTimeMillis());
                                String tripTime = simpleDateFormat1.format(date1);
                                textView1.setVisibility(View.VISIBLE);
                                textView1.setText(tripTime+" - ");
                            }
                        }


                        orderDetailBean.setOrderStatus(5300);


                        // The list screen is only notified when this screen was opened with a list
                        // position.
                        if (!TextUtils.isEmpty(position)) {
                            EventBus.getDefault().post(new ChangeOrderStatusMessage(orderid,5300
                                    ,position));
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                loadingDialogUtil.dismiss();

            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                if (response.code() == -1){
                    Toast.makeText(ServiceDetailActivity.this,"请检查当前网络连接",
                            Toast.LENGTH_LONG).show();
                }
                loadingDialogUtil.dismiss();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish runs after both success and error, so the cancel state is refreshed
                // either way.
                initCancelStatus(orderDetailBean);
            }
        });
        // This second request is sent straight away and does not wait for guideServiceStarted.
        // Both calls run in parallel, and this one's response is not checked.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "MM月dd日");
        Date date = new Date(System.currentTimeMillis());
        String currentDate = simpleDateFormat.format(date);

        Map<String,String> params1 = new HashMap<>();
        params1.put("orderId",orderid);

        if (tourDayHash.containsKey(currentDate)) {

            Integer integer = tourDayHash.get(currentDate);

            // A key found in tourDayHash is 1-based, so subtract 1 to get the list element for
            // today.
            TourCityInfoBean tourCityInfoBean = orderTourDetailOVList.get(integer - 1);
            params1.put("serviceDate",tourCityInfoBean.serviceDateValue);
            params1.put("tourId",tourCityInfoBean.tourId);
        }else {
            // If today is not a tour day, report the last tour day. orderTourDetailOVList must not
            // be empty here, or get(size - 1) throws.
            TourCityInfoBean lastTourCityInfoBean = orderTourDetailOVList.get(orderTourDetailOVList.size() - 1);
            params1.put("serviceDate",lastTourCityInfoBean.serviceDateValue);
            params1.put("tourId",lastTourCityInfoBean.tourId);
        }

        JSONObject jsonObject1 = new JSONObject(params1);
        OkGo.<String>post(BaseAPI.baseurl2+"/ocenter/v1.0/g/order/guideTourStarted")
                .headers("Authorization", "Bearer "+ AppUtil.getString(this,"userToken",""))
                .upJson(jsonObject1).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {

            }
        });

    }

}
