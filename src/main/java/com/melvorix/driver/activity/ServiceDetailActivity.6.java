package com.melvorix.driver.activity;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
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
import com.melvorix.driver.message.ChangeOrderStatusMessage;
import com.melvorix.driver.utils.AlertDialogNoTitleDoubleBtnUtil;
import com.melvorix.driver.utils.AppUtil;
import com.melvorix.driver.utils.LoadingDialogUtil;
import com.melvorix.driver.view.SlideRightViewDragHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Service detail screen of a guide's order.
 */
public class ServiceDetailActivity extends BaseActivity {

    /**
     * Keys are dates formatted as "MM月dd日" with no year, so today is matched by month and day
     * only. Values are read as 1-based positions in orderTourDetailOVList. A value equal to size()
     * marks the last tour of the order, get(value - 1) is that day's last tour, and get(value) is
     * the tour after it. For example, with three tours where today holds the first two, today maps
     * to 2: index 1 is the tour just finished and index 2 is the one waited for.
     */
    private HashMap<String, Integer> tourDayHash = new HashMap<>();

    private OrderListBean.ListBean orderDetailBean;
    private List<TourCityInfoBean> orderTourDetailOVList;
    private String orderid;
    /**
     * A non-empty value is required before a ChangeOrderStatusMessage is posted. It is sent along
     * unchanged as the row identifier.
     */
    private String position;

    private TextView tvServiceOrderState;
    private LoadingDialogUtil loadingDialogUtil;
    /**
     * 判断是否在等待行程开始
     */
    private boolean isWaitingTourSatrt = false;
    /**
     * Every date comparison in guideServiceFinish uses local currentDate values. This field is not
     * read or written there.
     */
    private String currentDate;

    /**
     * Keyed by the same 1-based positions as the tourDayHash values. The state view receives "已结束"
     * and the matching view in tourTimeHash receives the end time.
     */
    private HashMap<Integer, TextView> tourStateHash = new HashMap<>();
    private HashMap<Integer, TextView> tourTimeHash = new HashMap<>();
    /**
     * Hidden once the service is finished or the screen is waiting for the next tour, so the guide
     * cannot slide again.
     */
    private SlideRightViewDragHelper slideRight;
    /**
     * 司导服务已经完成，确认后更新订单状态
     */
    public void guideServiceFinish() {
        // Confirming always sends guideTourCompleted. When the finished tour is the order's last,
        // or today has no tour, it also sends guideServiceCompleted first. Cancel sends nothing.
        new AlertDialogNoTitleDoubleBtnUtil(ServiceDetailActivity.this).setConfirmBtnText("确认")
                .confirmBtnOnclickListener(new DialogConfirmBtnClick() {
                    @Override
                    public void click() {
                        //item是不是当天的行程，如果是代表最后一天的行程完成。要考虑最后一天只有一个行程的情况，不是的话则是当天的某个行程完成
                        SimpleDateFormat dateformat1 = new SimpleDateFormat("MM月dd日");
                        Date date = new Date(System.currentTimeMillis());
                        String currentDate = dateformat1.format(date);
                        // guideServiceCompleted is sent only when today is not a key here, or when
                        // today's position equals the tour count, meaning today ends the order's
                        // final tour. In every other case only the guideTourCompleted request
                        // below goes out.
                        if (tourDayHash.containsKey(currentDate)) {
                            //判断当前行程是否已经结束,司导服务已完成，获取最后一个行程的日期，
                            Integer lastPosition = tourDayHash.get(currentDate);
                            if (lastPosition == orderTourDetailOVList.size()) {
                                //是的情况下提交
                                LoadingDialogUtil loadingDialogUtil = new LoadingDialogUtil(ServiceDetailActivity.this);
                                loadingDialogUtil.show();
                                Map<String, String> params = new HashMap<>();
                                params.put("orderId", orderid);
                                JSONObject jsonObject = new JSONObject(params);
                                OkGo.<String>post(BaseAPI.baseurl2 + "/ocenter/v1.0/g/order/guideServiceCompleted").headers("Authorization", "Bearer " + AppUtil.getString(ServiceDetailActivity.this, "userToken", "")).upJson(jsonObject).execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(Response<String> response) {
                                        String body = response.body();
                                        try {
                                            JSONObject jsonObject = new JSONObject(body);
                                            int code = jsonObject.getInt("code");
                                            if (code == 200) {
                                                SimpleDateFormat dateformat1 = new SimpleDateFormat("MM月dd日");
                                                Date date = new Date(System.currentTimeMillis());
                                                String currentDate = dateformat1.format(date);
                                                // The date is formatted again when the response
                                                // arrives. A reply received after midnight is
                                                // matched against the new day and may take a
                                                // different branch than the tap did.
                                                if (tourDayHash.containsKey(currentDate)) {
                                                    //判断当前行程是否已经结束,司导服务已完成，获取最后一个行程的日期，
                                                    Integer lastPosition = tourDayHash.get(currentDate);
                                                    if (lastPosition == orderDetailBean.getOrderTourDetailOVList().size()) {
                                                        tvServiceOrderState.setText("确认并发送账单给乘客");
                                                        slideRight.setVisibility(View.GONE);
                                                        //判断是否存在
                                                        if (!TextUtils.isEmpty(position)) {
                                                            //发个消息，改变item的UI
                                                            ChangeOrderStatusMessage message = new ChangeOrderStatusMessage(orderid, 5400, position);
                                                            EventBus.getDefault().post(message);
                                                        }
                                                        orderDetailBean.setOrderStatus(5400);
                                                    } else {
                                                        //司导服务开始不一定会从头部的行程开始，需要从日历日期判断到底是哪个日期。
                                                        String tripDay = getTripDay(orderTourDetailOVList, 0);
                                                        SimpleDateFormat dateformat2 = new SimpleDateFormat("MM月dd日");
                                                        Date date1 = new Date(System.currentTimeMillis());
                                                        String currentDate1 = dateformat2.format(date1);
                                                        Log.e("进行中的行程", tripDay);
                                                        // An empty tripDay leaves the status text and the
                                                        // order status as they were.
                                                        if (!TextUtils.isEmpty(tripDay)) {
                                                            // Only a tripDay equal to today switches the screen
                                                            // to waiting for the next tour. A different tripDay
                                                            // shows today's date with "行程开始" and sets 5200
                                                            // without hiding the slider.
                                                            if (tripDay.equals(currentDate1)) {
                                                                if (tourDayHash.containsKey(currentDate1)) {
                                                                    Integer lastPostion = tourDayHash.get(currentDate1);
                                                                    // lastPostion is used without subtracting one. With
                                                                    // 1-based positions this is the tour after today's
                                                                    // last one, and its serviceDate is the date shown as
                                                                    // awaited.
                                                                    TourCityInfoBean tourCityInfoBean = orderTourDetailOVList.get(lastPostion);
                                                                    tvServiceOrderState.setText("等待" + tourCityInfoBean.serviceDate + "行程开始");
                                                                    tvServiceOrderState.setBackgroundResource(R.drawable.shape_defalut_gray);
                                                                    orderDetailBean.setOrderStatus(5300);
                                                                    isWaitingTourSatrt = true;
                                                                    //隐藏滑动按钮
                                                                    slideRight.setVisibility(View.GONE);
                                                                }
                                                            } else {
                                                                tvServiceOrderState.setText(currentDate1 + "行程开始");
                                                                orderDetailBean.setOrderStatus(5200);
                                                            }
                                                        }
                                                    }
                                                } else {
                                                    tvServiceOrderState.setText("确认并发送账单给乘客");
                                                    //判断是否存在
                                                    if (!TextUtils.isEmpty(position)) {
                                                        //发个消息，改变item的UI
                                                        ChangeOrderStatusMessage message = new ChangeOrderStatusMessage(orderid, 5400, position);
                                                        EventBus.getDefault().post(message);
                                                    }
                                                    orderDetailBean.setOrderStatus(5400);
                                                    slideRight.setVisibility(View.GONE);
                                                }
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        // Dismissing after the try/catch closes the dialog for
                                        // every response code and on malformed JSON. Only code 200
                                        // changes the screen.
                                        loadingDialogUtil.dismiss();
                                    }

                                    @Override
                                    public void onError(Response<String> response) {
                                        super.onError(response);
                                        // Only code -1 shows the network toast. Any other failure
                                        // closes the dialog without a message.
                                        if (response.code() == -1) {
                                            Toast.makeText(ServiceDetailActivity.this, "请检查当前网络连接", Toast.LENGTH_LONG).show();
                                        }
                                        loadingDialogUtil.dismiss();
                                    }
                                });
                            }
                        } else {
                            LoadingDialogUtil loadingDialogUtil = new LoadingDialogUtil(ServiceDetailActivity.this);
                            loadingDialogUtil.show();
                            Map<String, String> params = new HashMap<>();
                            params.put("orderId", orderid);
                            JSONObject jsonObject = new JSONObject(params);
                            // Same request and response handling as above, for the case where
                            // today was not a key when the button was tapped.
                            OkGo.<String>post(BaseAPI.baseurl2 + "/ocenter/v1.0/g/order/guideServiceCompleted").headers("Authorization", "Bearer " + AppUtil.getString(ServiceDetailActivity.this, "userToken", "")).upJson(jsonObject).execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    String body = response.body();
                                    try {
                                        JSONObject jsonObject = new JSONObject(body);
                                        int code = jsonObject.getInt("code");
                                        if (code == 200) {
                                            SimpleDateFormat dateformat1 = new SimpleDateFormat("MM月dd日");
                                            Date date = new Date(System.currentTimeMillis());
                                            String currentDate = dateformat1.format(date);
                                            // By the time the response arrives today may have
                                            // become a key, so all three outcomes are still
                                            // checked.
                                            if (tourDayHash.containsKey(currentDate)) {
                                                //判断当前行程是否已经结束,司导服务已完成，获取最后一个行程的日期，
                                                Integer lastPosition = tourDayHash.get(currentDate);
                                                if (lastPosition == orderDetailBean.getOrderTourDetailOVList().size()) {
                                                    tvServiceOrderState.setText("确认并发送账单给乘客");
                                                    slideRight.setVisibility(View.GONE);
                                                    //判断是否存在
                                                    if (!TextUtils.isEmpty(position)) {
                                                        //发个消息，改变item的UI
                                                        ChangeOrderStatusMessage message = new ChangeOrderStatusMessage(orderid, 5400, position);
                                                        EventBus.getDefault().post(message);
                                                    }
                                                    orderDetailBean.setOrderStatus(5400);
                                                } else {
                                                    //司导服务开始不一定会从头部的行程开始，需要从日历日期判断到底是哪个日期。
                                                    String tripDay = getTripDay(orderTourDetailOVList, 0);
                                                    SimpleDateFormat dateformat2 = new SimpleDateFormat("MM月dd日");
                                                    Date date1 = new Date(System.currentTimeMillis());
                                                    String currentDate1 = dateformat2.format(date1);
                                                    if (!TextUtils.isEmpty(tripDay)) {
                                                        if (tripDay.equals(currentDate1)) {
                                                            if (tourDayHash.containsKey(currentDate1)) {
                                                                Integer lastPostion = tourDayHash.get(currentDate1);
                                                                TourCityInfoBean tourCityInfoBean = orderTourDetailOVList.get(lastPostion);
                                                                tvServiceOrderState.setText("等待" + tourCityInfoBean.serviceDate + "行程开始");
                                                                tvServiceOrderState.setBackgroundResource(R.drawable.shape_defalut_gray);
                                                                orderDetailBean.setOrderStatus(5300);
                                                                isWaitingTourSatrt = true;
                                                                //隐藏滑动按钮
                                                                slideRight.setVisibility(View.GONE);
                                                            }
                                                        } else {
                                                            tvServiceOrderState.setText(currentDate1 + "行程开始");
                                                            orderDetailBean.setOrderStatus(5200);
                                                        }
                                                    }
                                                }
                                            } else {
                                                tvServiceOrderState.setText("确认并发送账单给乘客");
                                                slideRight.setVisibility(View.GONE);
                                                //判断是否存在
                                                if (!TextUtils.isEmpty(position)) {
                                                    //发个消息，改变item的UI
                                                    ChangeOrderStatusMessage message = new ChangeOrderStatusMessage(orderid, 5400, position);
                                                    EventBus.getDefault().post(message);
                                                }
                                                orderDetailBean.setOrderStatus(5400);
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
                            });
                        }
                        // This request runs on every confirmation, whichever branch ran above.
                        // When guideServiceCompleted was also sent, both requests are in flight at
                        // once, and their success handlers may run in either order, each rewriting
                        // the status text and the order status.
                        String tripDay = getTripDay(orderTourDetailOVList, 0);
                        Map<String, String> params = new HashMap<>();
                        params.put("orderId", orderid);
                        if (tourDayHash.containsKey(tripDay)) {
                            Integer lastPostion = tourDayHash.get(tripDay);
                            // Subtracting one turns the 1-based position into a list index: a
                            // stored 2 selects index 1, that day's last tour. When tripDay is
                            // null, empty or not a key, the body carries only orderId.
                            TourCityInfoBean tourCityInfoBean = orderTourDetailOVList.get(lastPostion - 1);
                            params.put("serviceDate", tourCityInfoBean.serviceDateValue);
                            params.put("tourId", tourCityInfoBean.tourId);
                        }
                        JSONObject jsonObject = new JSONObject(params);
                        // No loading dialog is shown for this request and onError is not
                        // overridden. On failure this code changes nothing on screen.
                        OkGo.<String>post(BaseAPI.baseurl2 + "/ocenter/v1.0/g/order/guideTourCompleted").headers("Authorization", "Bearer " + AppUtil.getString(ServiceDetailActivity.this, "userToken", "")).upJson(jsonObject).execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                String body = response.body();
                                try {
                                    JSONObject jsonObject = new JSONObject(body);
                                    int code = jsonObject.getInt("code");
                                    if (code == 200) {
                                        SimpleDateFormat dateformat1 = new SimpleDateFormat("MM月dd日");
                                        Date date = new Date(System.currentTimeMillis());
                                        String currentDate = dateformat1.format(date);
                                        if (tourDayHash.containsKey(currentDate)) {
                                            //判断当前行程是否已经结束,司导服务已完成，获取最后一个行程的日期，
                                            Integer lastPosition = tourDayHash.get(currentDate);
                                            if (lastPosition == orderDetailBean.getOrderTourDetailOVList().size()) {
                                                tvServiceOrderState.setText("确认并发送账单给乘客");
                                                slideRight.setVisibility(View.GONE);
                                                //判断是否存在
                                                if (!TextUtils.isEmpty(position)) {
                                                    //发个消息，改变item的UI
                                                    ChangeOrderStatusMessage message = new ChangeOrderStatusMessage(orderid, 5400, position);
                                                    EventBus.getDefault().post(message);
                                                }
                                                // The final tour's row is keyed by the tour count,
                                                // the same 1-based position used in tourDayHash. If
                                                // that key is missing, no row is marked as ended,
                                                // though the status text and order status still
                                                // change.
                                                if (tourStateHash.containsKey(orderTourDetailOVList.size())) {
                                                    TextView textView = tourStateHash.get(orderTourDetailOVList.size());
                                                    textView.setText("已结束");

                                                    TextView textView1 = tourTimeHash.get(orderTourDetailOVList.size());
                                                    // Minutes are included so the ended row shows when
                                                    // the tour was marked complete, not only the day.
                                                    SimpleDateFormat dateformat3 = new SimpleDateFormat("MM月dd日 HH:mm");
                                                    Date date1 = new Date(System.currentTimeMillis());
                                                    String tripTime = dateformat3.format(date1);
                                                    textView1.setVisibility(View.VISIBLE);
                                                    // The "MM月dd日 HH:mm" stamp itself has no "-". A "-"
                                                    // here therefore comes from an earlier append, and
                                                    // the new time follows after two spaces. Any other
                                                    // text gets " - " and the time. For example, "03月05日
                                                    // 09:00" becomes "03月05日 09:00 - 03月05日 18:30".
                                                    // Because the text is trimmed first, an empty text
                                                    // becomes " - 03月05日 18:30".
                                                    if (!TextUtils.isEmpty(textView1.getText().toString().trim())&&textView1.getText().toString().trim().contains("-")){
                                                        textView1.setText(textView1.getText().toString().trim() + "  " + tripTime);
                                                    }else {
                                                        textView1.setText(textView1.getText().toString().trim() + " - " + tripTime);
                                                    }

                                                }
                                                orderDetailBean.setOrderStatus(5400);
                                            } else {
                                                //司导服务开始不一定会从头部的行程开始，需要从日历日期判断到底是哪个日期。
                                                String tripDay = getTripDay(orderTourDetailOVList, 0);
                                                SimpleDateFormat dateformat2 = new SimpleDateFormat("MM月dd日");
                                                Date date1 = new Date(System.currentTimeMillis());
                                                String currentDate1 = dateformat2.format(date1);
                                                if (!TextUtils.isEmpty(tripDay)) {
                                                    if (tripDay.equals(currentDate1)) {
                                                        if (tourDayHash.containsKey(currentDate1)) {
                                                            Integer lastPostion = tourDayHash.get(currentDate1);
                                                            TourCityInfoBean tourCityInfoBean = orderTourDetailOVList.get(lastPostion);
                                                            tvServiceOrderState.setText("等待" + tourCityInfoBean.serviceDate + "行程开始");
                                                            tvServiceOrderState.setBackgroundResource(R.drawable.shape_defalut_gray);
                                                            orderDetailBean.setOrderStatus(5300);
                                                            isWaitingTourSatrt = true;
                                                            //隐藏滑动按钮
                                                            slideRight.setVisibility(View.GONE);
                                                            // Marks the row of today's last tour as ended and
                                                            // stamps the current time on it. The row of the tour
                                                            // being waited for is left alone.
                                                            if (tourStateHash.containsKey(lastPostion)) {
                                                                TextView textView = tourStateHash.get(lastPostion);
                                                                textView.setText("已结束");
                                                                TextView textView1 = tourTimeHash.get(lastPostion);//结束行程记录当前的时间
                                                                SimpleDateFormat dateformat3 = new SimpleDateFormat("MM月dd日 HH:mm");
                                                                Date date2 = new Date(System.currentTimeMillis());
                                                                String tripTime = dateformat3.format(date2);
                                                                textView1.setVisibility(View.VISIBLE);
                                                                if (!TextUtils.isEmpty(textView1.getText().toString().trim())&&textView1.getText().toString().trim().contains("-")){
                                                                    textView1.setText(textView1.getText().toString().trim() + "  " + tripTime);
                                                                }else {
                                                                    textView1.setText(textView1.getText().toString().trim() + " - " + tripTime);
                                                                }
                                                            }
                                                        }
                                                    } else {
                                                        tvServiceOrderState.setText(currentDate1 + "行程开始");
                                                        orderDetailBean.setOrderStatus(5200);
                                                    }
                                                }
                                            }
                                        } else {
                                            tvServiceOrderState.setText("确认并发送账单给乘客");
                                            slideRight.setVisibility(View.GONE);
                                            //判断是否存在
                                            if (!TextUtils.isEmpty(position)) {
                                                //发个消息，改变item的UI
                                                ChangeOrderStatusMessage message = new ChangeOrderStatusMessage(orderid, 5400, position);
                                                EventBus.getDefault().post(message);
                                            }
                                            if (tourStateHash.containsKey(orderTourDetailOVList.size())) {
                                                TextView textView = tourStateHash.get(orderTourDetailOVList.size());
                                                textView.setText("已结束");

                                                TextView textView1 = tourTimeHash.get(orderTourDetailOVList.size());
                                                SimpleDateFormat dateformat3 = new SimpleDateFormat("MM月dd日 HH:mm");
                                                Date date1 = new Date(System.currentTimeMillis());
                                                String tripTime = dateformat3.format(date1);
                                                textView1.setVisibility(View.VISIBLE);
                                                if (!TextUtils.isEmpty(textView1.getText().toString().trim())&&textView1.getText().toString().trim().contains("-")){
                                                    textView1.setText(textView1.getText().toString().trim() + "  " + tripTime);
                                                }else {
                                                    textView1.setText(textView1.getText().toString().trim() + " - " + tripTime);
                                                }

                                            }
                                            orderDetailBean.setOrderStatus(5400);
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }).setCancelText("取消").cancelBtnOnclickListener(new DialogConfirmBtnClick() {
            @Override
            public void click() {

            }
        }).seContent("请确认是否已经完成当前行程").show();
    }

}
