package com.melvorix.driver.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.melvorix.driver.api.BaseAPI;
import com.melvorix.driver.bean.CarChooseBean;
import com.melvorix.driver.bean.OrderListBean;
import com.melvorix.driver.bean.TourCityInfoBean;
import com.melvorix.driver.message.ChangeOrderStatusMessage;
import com.melvorix.driver.utils.AppUtil;
import com.melvorix.driver.utils.LoadingDialogUtil;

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

public class ServiceDetailActivity extends BaseActivity {

    private List<TourCityInfoBean> orderTourDetailOVList;
    private String position;
    private OrderListBean.ListBean orderDetailBean;
    private String orderid;
    private boolean hasUpLoadPositon;
    //行程天数
    private HashMap<String, Integer> tourDayHash = new HashMap<>();
    private HashMap<Integer, TextView> tourStateHash = new HashMap<>();
    private HashMap<Integer, TextView> tourTimeHash = new HashMap<>();
    private TextView tvServiceOrderState;
    private TextView tvTopTips;
    private String currentDate;
    private TextView tvCarPlatNum;
    private TextView tvCarBrand;
    private TextView tvCarActType;
    private TextView tvCarPhone;

    /**
     * 出发
     */
    private void guideTourStarted() {
        final LoadingDialogUtil loadingDialogUtil = new LoadingDialogUtil(this);
        loadingDialogUtil.show();
        // The key is built with the same "MM月dd日" pattern as the keys of tourDayHash, so a lookup
        // only matches if both use the same format and the device's default time zone.
        SimpleDateFormat formatter = new SimpleDateFormat("MM月dd日");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String currentDate = formatter.format(curDate);
        Map<String,String> params = new HashMap<>();
        params.put("orderId",orderid);
        if (tourDayHash.containsKey(currentDate)) {
            Integer tourDay = tourDayHash.get(currentDate);
            // tourDayHash holds 1-based day numbers, so day 3 reads index 2 of
            // orderTourDetailOVList.
            TourCityInfoBean tourCityInfoBean = orderTourDetailOVList.get(tourDay - 1);
            params.put("serviceDate",tourCityInfoBean.serviceDateValue);
            params.put("tourId",tourCityInfoBean.tourId);
        } else {
            // When today is not a tour day, the last day is reported. The list must not be empty,
            // or get(-1) throws.
            TourCityInfoBean tourCityInfoBean = orderTourDetailOVList.get(orderTourDetailOVList.size() - 1);
            params.put("serviceDate",tourCityInfoBean.serviceDateValue);
            params.put("tourId",tourCityInfoBean.tourId);
        }
        JSONObject jsonObject = new JSONObject(params);
        PostRequest<String> stringPostRequest = OkGo.<String>post(BaseAPI.baseurl2 + "/ocenter/v1.0/g/order/guideTourStarted")
                .headers("Authorization", "Bearer " + AppUtil.getString(this, "userToken", ""))
                .upJson(jsonObject);
        stringPostRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String body = response.body();
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        SimpleDateFormat formatter = new SimpleDateFormat("MM月dd日");
                        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
                        String currentDate = formatter.format(curDate);
                        if (tourDayHash.containsKey(currentDate)) {
                            Integer tourDay = tourDayHash.get(currentDate);
                            // Reaching the last day ends the whole trip, so the status shows no
                            // date. Earlier days show the date, for example "05月12日行程结束".
                            if (tourDay == orderTourDetailOVList.size()) {
                                orderTourDetailOVList.get(orderTourDetailOVList.size() - 1).tourState = 1;
                                //行程结束
                                tvServiceOrderState.setText("行程结束");
                            }else{
                                orderTourDetailOVList.get(tourDay - 1).tourState = 1;
                                tvServiceOrderState.setText(currentDate+"行程结束");
                            }
                            // This assumes every day in tourDayHash has a view in both
                            // tourStateHash and tourTimeHash; a missing one throws here.
                            TextView textView = tourStateHash.get(tourDay);
                            textView.setText("进行中");
                            TextView tourTimeTv = tourTimeHash.get(tourDay);
                            SimpleDateFormat formatter1 = new SimpleDateFormat("MM月dd日 HH:mm");
                            Date curDate1 = new Date(System.currentTimeMillis());//获取当前时间
                            String tripTime = formatter1.format(curDate1);
                            tourTimeTv.setVisibility(View.VISIBLE);
                            // Only the start time is filled in, so the range stays open, for
                            // example "05月12日 09:30 - ".
                            tourTimeTv.setText(tripTime + " - ");
                        } else {
                            orderTourDetailOVList.get(orderTourDetailOVList.size() - 1).tourState = 1;
                            tvServiceOrderState.setText("行程结束");
                            // The fallback day may have no row view, so it is checked before use.
                            if (tourStateHash.containsKey(orderTourDetailOVList.size())){
                                TextView textView = tourStateHash.get(orderTourDetailOVList.size());
                                textView.setText("进行中");
                                TextView tourTimeTv = tourTimeHash.get(orderTourDetailOVList.size());
                                SimpleDateFormat formatter1 = new SimpleDateFormat("MM月dd日 HH:mm");
                                Date curDate1 = new Date(System.currentTimeMillis());//获取当前时间
                                String tripTime = formatter1.format(curDate1);
                                tourTimeTv.setVisibility(View.VISIBLE);
                                tourTimeTv.setText(tripTime + " - ");
                            }
                        }
                        // The local bean is updated only after the server returns code 200. Any
                        // other code leaves the screen unchanged.
                        orderDetailBean.setOrderStatus(5300);
                        // The change is broadcast only when the screen was opened with a list
                        // position, so the list row can update itself.
                        if (!TextUtils.isEmpty(position)) {
                            EventBus.getDefault().post(new ChangeOrderStatusMessage(orderid,5300,position));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This runs after the catch, so the dialog closes even when the body is not valid
                // JSON.
                loadingDialogUtil.dismiss();
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // A code of -1 means no HTTP response came back, so only then is the network hint
                // shown.
                if (response.code() == -1) {
                    Toast.makeText(ServiceDetailActivity.this, "请检查当前网络连接", Toast.LENGTH_LONG).show();
                }
                loadingDialogUtil.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Arrival is reported only after the upload screen returns its success flag. A cancelled
        // upload or missing data changes nothing.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            if (data != null) {
                hasUpLoadPositon = data.getBooleanExtra("upload_pic_success", false);
                if (hasUpLoadPositon) {
                    setStatusArrived();
                }
            }
        }
    }

    /**
     * 设置导游状态为已到
     */
    private void setStatusArrived() {
        final LoadingDialogUtil loadingDialogUtil = new LoadingDialogUtil(this);
        loadingDialogUtil.show();
        Map<String,String> params = new HashMap<>();
        params.put("orderId",orderid);
        JSONObject jsonObject = new JSONObject(params);
        PostRequest<String> stringPostRequest = OkGo.<String>post(BaseAPI.baseurl2 + "/ocenter/v1.0/g/order/guideArrived")
                .headers("Authorization", "Bearer " + AppUtil.getString(this, "userToken", ""))
                .upJson(jsonObject);
        stringPostRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String body = response.body();
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        // The status changes only on code 200. The top tip is hidden because it no
                        // longer applies once arrival is recorded.
                        orderDetailBean.setOrderStatus(5200);
                        //隐藏顶部提示
                        if (tvTopTips != null && tvTopTips.getVisibility() == View.VISIBLE) {
                            tvTopTips.setVisibility(View.GONE);
                        }
                        //设置导游端状态(已到 )
                        if (!TextUtils.isEmpty(orderDetailBean.getGuideRoleId())) {
                            if (orderDetailBean.getGuideRoleId().equals("11")) {
                                SimpleDateFormat formatter = new SimpleDateFormat("MM月dd日");
                                Date curDate = new Date(System.currentTimeMillis());//获取当前时间
                                String currentDate = formatter.format(curDate);
                                // Multi-day trips include today's date so each day's start can be
                                // told apart. A single-day trip does not.
                                if (orderDetailBean.getOrderTourDetailOVList() != null && orderDetailBean.getOrderTourDetailOVList().size() > 1) {
                                    //多日行程：显示日期
                                    tvServiceOrderState.setText(currentDate + "行程开始");
                                } else {
                                    tvServiceOrderState.setText("行程开始");
                                }

                            } else if (orderDetailBean.getGuideRoleId().equals("21")) {
                                tvServiceOrderState.setText("行程开始");
                            }
                        }
                        if (!TextUtils.isEmpty(position)) {
                            EventBus.getDefault().post(new ChangeOrderStatusMessage(orderid,5200,position));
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
                if (response.code() == -1) {
                    Toast.makeText(ServiceDetailActivity.this, "请检查当前网络连接", Toast.LENGTH_LONG).show();
                }
                loadingDialogUtil.dismiss();
            }

            @Override
            public void onFinish() {
                // This runs after both success and error, so the cancel state is refreshed
                // whatever the result.
                initCancelStatus(orderDetailBean);
            }
        });
    }


    /**
     * Delivered on the main thread because the handler writes to views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMain(CarChooseBean.DataBean data) {
        if (data != null) {
            tvCarPlatNum.setText("车牌号："+data.getPlateNum());
            tvCarBrand.setText(data.getBrandName()+data.getCarModelName());
            tvCarActType.setText(data.getCarTypeName());
            // The car type row is hidden when the name is empty, so no blank line is left.
            tvCarActType.setVisibility(TextUtils.isEmpty(data.getCarTypeName())?View.GONE:View.VISIBLE);
            tvCarPhone.setText("电话： "+data.getGuideMobile());
            String guideRoleId = orderDetailBean.getGuideRoleId();
            boolean isEmpty = TextUtils.isEmpty(data.getGuideMobile());
            // The phone row is hidden when there is no number, and also always for role "11".
            tvCarPhone.setVisibility((isEmpty || "11".equalsIgnoreCase(guideRoleId))?View.GONE:View.VISIBLE);
        }

    }
}
