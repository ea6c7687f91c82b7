package com.melvorix.driver.activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.widget.ViewDragHelper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.melvorix.driver.R;
import com.melvorix.driver.api.BaseAPI;
import com.melvorix.driver.bean.OrderListBean;
import com.melvorix.driver.bean.OvertimeFeeBean;
import com.melvorix.driver.bean.TourCityInfoBean;
import com.melvorix.driver.inter_face.DialogConfirmBtnClick;
import com.melvorix.driver.message.ChangeOrderStatusMessage;
import com.melvorix.driver.message.OderFinishMessage;
import com.melvorix.driver.userinfo.GuideDetailInfo;
import com.melvorix.driver.utils.AlertDialogNoTitleDoubleBtnUtil;
import com.melvorix.driver.utils.AppUtil;
import com.melvorix.driver.utils.LoadingDialogUtil;
import com.melvorix.driver.view.FlowLayout;
import com.melvorix.driver.view.SlideRightViewDragHelper;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one order's service details for the guide. Sliding the bottom control moves the order on
 * to its next status. Tapping the status label opens settlement or the contact options.
 */
public class ServiceDetailActivity extends BaseActivity {

    private ImageView ivShowMore;
    private ImageView ivDownNote;
    private TextView tvNoteDesc;
    private ImageView ivDownRetreat;
    private TextView tvCostDesc;
    private ImageView ivDownMoney;
    private ScrollView scrollView;
    private RelativeLayout rlNoNetLayout;
    private RelativeLayout rlOrderIncomeLayout;
    private ImageView ivExtartFreeLine;
    private LinearLayout llExtartFreeLayout;
    private TextView tvExtersMnoeyCount;
    private LinearLayout llExtraFreeLayout;
    private ImageView ivExterLineTop3;
    private TextView tvExtersMnoeyCount2;
    private LinearLayout llExtraFreeLayout2;
    private LinearLayout llRetreatLayout;
    private LinearLayout llNoteLayout;
    private ImageView iv_line8;
    private LinearLayout llExterInnerDetailLayout;
    private LinearLayout llExterInnerDetailLayout2;
    private RelativeLayout llInnerExtartFreeLayoutTop;
    private RelativeLayout llInnerExtartFreeLayoutTop2;
    private TextView tvOrderContain1MoneyTop;
    private TextView tvOrderContain2MoneyTop;
    private LinearLayout llExtartFreeLayoutTop;
    private ImageView ivExterLineTop;
    private RelativeLayout llInnerExtartFreeLayout1;
    private RelativeLayout llInnerExtartFreeLayout2;
    private TextView tvOrderMoney1;
    private LinearLayout llChangeCar;
    private TextView tvOrderCount1;
    private TextView tvOrderContainTop2;
    private TextView tvOrderDetaiDate1;
    private TextView tvCancleOrder;
    private RelativeLayout rlBottomLayout;
    private View iv_pick_up_gray;
    private LinearLayout llEmergencyContactLayout;
    private ImageView ivEmergencyContactDownMoney;
    private RelativeLayout rlPassengerLayout;
    private LinearLayout llUrgentContactLayout;
    private RelativeLayout rlRetreatLayout;
    private LinearLayout llBaggageRestrictionsLayout;
    private LinearLayout llCostLayout;
    private LinearLayout llCancleOrderBottomLayout;
    private RelativeLayout rlServiceFinishContact;
    private TextView tvOtherPassengerName;
    private TextView tvCopyWechat;
    private LinearLayout llCallLayout;
    private LinearLayout llCallLayout2;
    private TextView tvOrderDate;
    private TextView tvOrderPlace;
    private TextView tvOrderCity;
    private TextView tvOrderDistance;
    private TextView tvOrderDetailPlace;
    private TextView tvPickUp;
    private TextView tvCarType;
    private TextView tvCarMember;
    private TextView tvCarActType;
    private TextView tvCarBrand;
    private TextView tvCarPlatNum;
    private TextView tvCarPhone;
    private LinearLayout llCharteredCarDayLayout;
    private TextView tvDemandCarType;
    private LinearLayout llCharteredCarLayout;
    private TextView tvAdditionalServices;
    private TextView tvPassengerName;
    private TextView tvPassengerWechat;
    private TextView titleTv;
    private ImageView ivLine_9;
    private ImageView ivLine10;
    private ImageView ivLine11;
    private LinearLayout llPassgangerLayout;
    private LinearLayout llPickupsignnameLayout;
    private LinearLayout llContentLayout;
    private TextView tvOrderMoney;
    private TextView tvOrderCount;
    private LinearLayout llOrderIncomeLayout;
    private ImageView ivTag1;
    private ImageView ivTravleType;
    private TextView ivOrderDistance;
    private ImageView ivOrderIconDistance;
    private ImageView ivStartEndLine;
    private ImageView ivOrderArrowTag;
    private LinearLayout llOrderIncomeLayout3;
    private LinearLayout llSendMessageLayout0;
    private LinearLayout llSendMessageLayout;
    private LinearLayout llOrderIncomeLayout1;
    private TextView tvContactNameTag;
    private TextView tvOrderContain1;
    private TextView tvOrderContain21;
    private TextView tvOrderContain1Money;
    private TextView tvOrderContain2Money;
    private String orderid;
    private String position;
    private OrderListBean.ListBean orderDetailBean;
    private List<TourCityInfoBean> orderTourDetailOVList;
    private boolean hasUpLoadPositon;
    private ImageView ivTitleBottomLine;
    private RelativeLayout rlSeeMapLayout;
    private RelativeLayout rlNoteLayout;
    private RelativeLayout rlGetMoneyLayout;
    private TextView tvOrderNumber;
    private TextView tvGetOffLocation;
    private LinearLayout llAdditionalLayout;
    private RelativeLayout llCallPassganerLayout;
    private Gson gson;
    private ImageView ivPassengerHead;
    private TextView tvOrderDetailDate;
    private FlowLayout flProductClassfyNameLayout;
    private LoadingDialogUtil loadingDialogUtil;
    private SlideRightViewDragHelper slideRight;
    private TextView tvDownIncome;
    private View viewGray6;

    /**
     * Binds every view and wires all click and slide listeners. Many handlers read orderDetailBean
     * without a null check, so it must be loaded before those controls can be used.
     */
    private void initView() {
        tvCarPhone = ((TextView) findViewById(R.id.tv_car_phone));
        tvCarActType = (TextView) findViewById(R.id.tv_car_act_type);
        llChangeCar = (LinearLayout) findViewById(R.id.change_car);
        tvCarPlatNum = (TextView) findViewById(R.id.tv_car_platnum);
        tvCarBrand = (TextView) findViewById(R.id.tv_car_brand);
        //更换车辆
        llChangeCar.setOnClickListener(view -> {
            // GuideDetailInfo.mCurrentGuideDetailInfo and its guide must be set before this tap.
            // The check below guards only an empty order id and a zero guide id.
            int guideId = GuideDetailInfo.mCurrentGuideDetailInfo.guide.guideId;
            if (!TextUtils.isEmpty(orderid) && guideId != 0) {
                Intent intent = new Intent(ServiceDetailActivity.this, CarChooseActivity.class);
                intent.putExtra("order_id", orderid);
                intent.putExtra("guide_id", String.valueOf(guideId));
                // orderDetailBean must be loaded whenever orderid is non-empty, because its plate
                // number is passed on without a null check.
                intent.putExtra("plate_num", orderDetailBean.getCarPlateNumber());
                startActivity(intent);
            } else {
                Toast.makeText(ServiceDetailActivity.this, "信息获取有误，请稍后重试...", Toast.LENGTH_SHORT).show();
            }
        });


        tvTopTips = ((TextView) findViewById(R.id.tv_top_tips));
        viewGray8 = findViewById(R.id.view_gray8);
        slideRight = ((SlideRightViewDragHelper) findViewById(R.id.slide_right));
        tvGetOffLocation = ((TextView) findViewById(R.id.tv_get_off_location));
        // 滑动后监听事件
        slideRight.setOnReleasedListener(new SlideRightViewDragHelper.OnReleasedListener() {
            @Override
            public void onReleased(ViewDragHelper viewDragHelper, int startX, int startY, int endx, int endy) {

                // Order types 2000 and 2020 run the same steps, calling helper methods. All other
                // types send their requests inline in the final else. A change to one of the first
                // two branches usually has to be copied to the other.
                if (orderDetailBean.getOrderType() == 2000) {
                    //抵达目的
                    if (orderDetailBean.getOrderStatus() == 5101 && isArrived) {
                        //未上传上车地点时，先进入上传界面
                        if ("11".equals(orderDetailBean.getGuideRoleId()) && !hasUpLoadPositon) {
                            Intent intent = new Intent(ServiceDetailActivity.this, AppointedBoardingLocationActivity.class);
                            intent.putExtra("key_user_id", orderDetailBean.getUserId());
                            intent.putExtra("key_order_info", orderDetailBean);
                            startActivityForResult(intent, 100);
                            // The shared reset at the end of the method is skipped by this return,
                            // so the slider is put back here.
                            viewDragHelper.settleCapturedViewAt(startX, startY);
                            return;
                        }
                        // Only reached when the boarding location step is not needed, or has
                        // already been done.
                        setStatusArrived();
                    }
                    //行程开始
                    if (orderDetailBean.getOrderStatus() == 5200 && !TextUtils.isEmpty(orderDetailBean.getGuideRoleId())) {
                        if (orderDetailBean.getGuideRoleId().equals("11")) {
                            guideServiceStarted();
                        } else if (orderDetailBean.getGuideRoleId().equals("21")) {
                            //机长开始服务
                            captainServiceStarted();
                        }
                    }

                    //行程结束
                    if (orderDetailBean.getOrderStatus() == 5300) {
                        //设置取消订单单多项费用布局
                        initCancelStatus(orderDetailBean);
                        if (!TextUtils.isEmpty(orderDetailBean.getGuideRoleId())) {

                            if (orderDetailBean.getGuideRoleId().equals("11")) {
                                // For role "11" with order source 4001, finishing skips the tour
                                // steps. After confirmation it posts guideConfirmCost and closes
                                // the screen.
                                if (orderDetailBean.getOrderSource() == 4001) {
                                    // The cancel button does nothing, so dismissing the dialog
                                    // leaves the order unchanged.
                                    new AlertDialogNoTitleDoubleBtnUtil(ServiceDetailActivity.this).setCancelText("取消").cancelBtnOnclickListener(new DialogConfirmBtnClick() {
                                        @Override
                                        public void click() {

                                        }
                                    }).setConfirmBtnText("确定").confirmBtnOnclickListener(new DialogConfirmBtnClick() {
                                        @Override
                                        public void click() {
                                            LoadingDialogUtil loadingDialogUtil = new LoadingDialogUtil(ServiceDetailActivity.this);
                                            loadingDialogUtil.show();
                                            Map<String, String> params = new HashMap<>();
                                            params.put("orderId", orderid);
                                            // The guide id is sent as a string, for example 42
                                            // becomes "42". All values in this map go out as JSON
                                            // strings.
                                            params.put("guideId", GuideDetailInfo.mCurrentGuideDetailInfo.guide.guideId + "");
                                            JSONObject object = new JSONObject(params);
                                            // The token is read from storage on every request, so
                                            // a token stored after login is picked up without
                                            // restarting the screen.
                                            PostRequest postRequest = ((PostRequest) (OkGo.post(BaseAPI.baseurl2 + "/ocenter/v1.0/g/order/guideConfirmCost")).headers("Authorization", "Bearer " + AppUtil.getString(ServiceDetailActivity.this, "userToken", "")));
                                            postRequest.upJson(object).execute(new StringCallback() {
                                                @Override
                                                public void onSuccess(Response<String> response) {
                                                    String s = response.body();
                                                    try {
                                                        JSONObject jsonObject1 = new JSONObject(s);
                                                        // A body without a "code" field throws
                                                        // JSONException. That is caught below, and only the
                                                        // loading dialog is closed.
                                                        if (jsonObject1.getInt("code") == 200) {
                                                            // The finish message is posted only when the screen
                                                            // was opened with a list position. Without one, no
                                                            // listener is told.
                                                            if (!TextUtils.isEmpty(position)) {
                                                                EventBus.getDefault().post(new OderFinishMessage("7100", false, "0"));
                                                            }
                                                            // The bottom action area is hidden so the slider
                                                            // can't be used again before the screen closes.
                                                            rlBottomLayout.setVisibility(View.GONE);
                                                            Toast.makeText(ServiceDetailActivity.this, "行程已结束", Toast.LENGTH_LONG).show();
                                                            // finish() only schedules the close, so the dismiss
                                                            // below still runs on this activity.
                                                            finish();
                                                        }
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                    // Reached for any parsed code. A code other than 200
                                                    // just closes the loading dialog, with no message to
                                                    // the user.
                                                    loadingDialogUtil.dismiss();
                                                }

                                                @Override
                                                public void onError(Response<String> response) {
                                                    super.onError(response);
                                                    // Only code -1 gets a connection toast. Every other
                                                    // error just closes the loading dialog.
                                                    if (response.code() == -1) {
                                                        Toast.makeText(ServiceDetailActivity.this, "请检查当前网络连接", Toast.LENGTH_LONG).show();
                                                    }
                                                    loadingDialogUtil.dismiss();
                                                }
                                            });
                                        }
                                    }).seContent("请确认是否已经完成所有行程").show();
                                } else if (orderDetailBean.getOrderStatus() == 5300 && !isWaitingTourSatrt) {
                                    // An empty result from getTripDay on the list starts the tour.
                                    // Any non-empty result finishes the service instead.
                                    String tripDay = getTripDay(orderTourDetailOVList, 0);
                                    //开始发车
                                    if (TextUtils.isEmpty(tripDay)) {
                                        guideTourStarted();
                                    } else {
                                        guideServiceFinish();
                                    }
                                }

                            } else if ((orderDetailBean.getGuideRoleId().equals("21") || orderDetailBean.getOrderSource() == 4001)
                                    && orderDetailBean.getShowFinishedButton()) {
                                new AlertDialogNoTitleDoubleBtnUtil(ServiceDetailActivity.this).setCancelText("取消").cancelBtnOnclickListener(new DialogConfirmBtnClick() {
                                    @Override
                                    public void click() {

                                    }
                                }).setConfirmBtnText("确定").confirmBtnOnclickListener(new DialogConfirmBtnClick() {
                                    @Override
                                    public void click() {
                                        LoadingDialogUtil loadingDialogUtil = new LoadingDialogUtil(ServiceDetailActivity.this);
                                        loadingDialogUtil.show();

                                        Map<String, String> params = new HashMap<>();
                                        params.put("orderId", orderid);
                                        params.put("guideId", GuideDetailInfo.mCurrentGuideDetailInfo.guide.guideId + "");
                                        JSONObject object = new JSONObject(params);
                                        PostRequest postRequest = ((PostRequest) (OkGo.post(BaseAPI.baseurl2 + "/ocenter/v1.0/g/order/guideConfirmCost")).headers("Authorization", "Bearer " + AppUtil.getString(ServiceDetailActivity.this, "userToken", "")));
                                        postRequest.upJson(object).execute(new StringCallback() {
                                            @Override
                                            public void onSuccess(Response<String> response) {
                                                String s = response.body();
                                                try {
                                                    JSONObject jsonObject1 = new JSONObject(s);
                                                    if (jsonObject1.getInt("code") == 200) {
                                                        if (!TextUtils.isEmpty(position)) {
                                                            EventBus.getDefault().post(new OderFinishMessage("7100", false, "0"));
                                                        }
                                                        rlBottomLayout.setVisibility(View.GONE);
                                                        Toast.makeText(ServiceDetailActivity.this, "行程已结束", Toast.LENGTH_LONG).show();
                                                        finish();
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
                                }).seContent("请确认是否已经完成所有行程").show();
                            }
                        }
                    }
                    //进入结算中（包司进入结算费用界面）
                    if (orderDetailBean.getOrderStatus() == 5400 || orderDetailBean.getOrderStatus() == 7100) {
                        LoadingDialogUtil loadingDialogUtil = new LoadingDialogUtil(ServiceDetailActivity.this);
                        loadingDialogUtil.show();
                        Map<String, String> params = new HashMap<>();
                        params.put("orderId", orderid);
                        JSONObject object = new JSONObject(params);
                        PostRequest postRequest = ((PostRequest) (OkGo.post(BaseAPI.baseurl2 + "/ocenter/v1.0/g/order/guide/additionalFee/SysInfo/get")).headers("Authorization", "Bearer " + AppUtil.getString(ServiceDetailActivity.this, "userToken", "")));
                        postRequest.upJson(object).execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                String body = response.body();
                                try {
                                    JSONObject jsonObject = new JSONObject(body);
                                    if (jsonObject.getInt("code") == 200) {
                                        if (jsonObject.has("data")) {
                                            // The list is cleared only when the response has a
                                            // "data" key. Without it, the list keeps what an
                                            // earlier load put there and that is what gets passed
                                            // on.
                                            JSONArray array = jsonObject.getJSONArray("data");
                                            overtimeFeeBeanList.clear();
                                            for (int i = 0; i < array.length(); i++) {
                                                // Each element is turned back into a JSON string and
                                                // parsed with the shared gson field, so gson must be
                                                // set before any slide reaches this.
                                                OvertimeFeeBean overtimeFeeBean = gson.fromJson(array.get(i).toString(), OvertimeFeeBean.class);
                                                overtimeFeeBeanList.add(overtimeFeeBean);
                                            }
                                        }

                                        // The settlement screen opens only on code 200. Any other
                                        // code just closes the loading dialog.
                                        Intent intent = new Intent(ServiceDetailActivity.this, SettlementOrderActivity.class);
                                        intent.putExtra("orderid", orderid);
                                        // The fees are passed as strings via string concatenation.
                                        // A number such as 120.5 becomes "120.5", and a null
                                        // wrapper value would become the text "null".
                                        intent.putExtra("orderPrice", orderDetailBean.getOrderPrice() + "");
                                        intent.putExtra("childSeatFree", orderDetailBean.getChildSeatsFee() + "");
                                        intent.putExtra("dropoffAssistCheckinFee", orderDetailBean.getDropoffAssistCheckinFee() + "");
                                        intent.putExtra("orderDetailBean", orderDetailBean);
                                        intent.putExtra("overtimeFeeBeanList", overtimeFeeBeanList);
                                        startActivity(intent);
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
                }
                else if (orderDetailBean.getOrderType() == 2020) {
                    // Same boarding location rule as for type 2000. The release returns early
                    // after starting the upload screen.
                    if (orderDetailBean.getOrderStatus() == 5101 && isArrived) {
                        if ("11".equals(orderDetailBean.getGuideRoleId()) && !hasUpLoadPositon) {
                            Intent intent = new Intent(ServiceDetailActivity.this, AppointedBoardingLocationActivity.class);
                            intent.putExtra("key_user_id", orderDetailBean.getUserId());
                            intent.putExtra("key_order_info", orderDetailBean);
                            startActivityForResult(intent, 100);
                            viewDragHelper.settleCapturedViewAt(startX, startY);
                            return;
                        }
                        setStatusArrived();
                    }
                    //行程开始
                    if (orderDetailBean.getOrderStatus() == 5200 && !TextUtils.isEmpty(orderDetailBean.getGuideRoleId())) {
                        if (orderDetailBean.getGuideRoleId().equals("11")) {
                            guideServiceStarted();
                        } else if (orderDetailBean.getGuideRoleId().equals("21")) {
                            //机长开始服务
                            captainServiceStarted();
                        }
                    }

                    //行程结束
                    if (orderDetailBean.getOrderStatus() == 5300) {
                        //设置取消订单单多项费用布局
                        initCancelStatus(orderDetailBean);
                        // Same role handling as the 2000 branch. An empty role only refreshes the
                        // cancel layout.
                        if (!TextUtils.isEmpty(orderDetailBean.getGuideRoleId())) {

                            if (orderDetailBean.getGuideRoleId().equals("11")) {
                                // Role "11" on a 4001 order confirms cost and closes the screen,
                                // as in the 2000 branch.
                                if (orderDetailBean.getOrderSource() == 4001) {
                                    new AlertDialogNoTitleDoubleBtnUtil(ServiceDetailActivity.this).setCancelText("取消").cancelBtnOnclickListener(new DialogConfirmBtnClick() {
                                        @Override
                                        public void click() {

                                        }
                                    }).setConfirmBtnText("确定").confirmBtnOnclickListener(new DialogConfirmBtnClick() {
                                        @Override
                                        public void click() {
                                            LoadingDialogUtil loadingDialogUtil = new LoadingDialogUtil(ServiceDetailActivity.this);
                                            loadingDialogUtil.show();

                                            Map<String, String> params = new HashMap<>();
                                            params.put("orderId", orderid);
                                            params.put("guideId", GuideDetailInfo.mCurrentGuideDetailInfo.guide.guideId + "");
                                            JSONObject object = new JSONObject(params);
                                            PostRequest postRequest = ((PostRequest) (OkGo.post(BaseAPI.baseurl2 + "/ocenter/v1.0/g/order/guideConfirmCost")).headers("Authorization", "Bearer " + AppUtil.getString(ServiceDetailActivity.this, "userToken", "")));
                                            postRequest.upJson(object).execute(new StringCallback() {
                                                @Override
                                                public void onSuccess(Response<String> response) {
                                                    String s = response.body();
                                                    try {
                                                        JSONObject jsonObject1 = new JSONObject(s);
                                                        if (jsonObject1.getInt("code") == 200) {
                                                            if (!TextUtils.isEmpty(position)) {
                                                                EventBus.getDefault().post(new OderFinishMessage("7100", false, "0"));
                                                            }
                                                            rlBottomLayout.setVisibility(View.GONE);
                                                            Toast.makeText(ServiceDetailActivity.this, "行程已结束", Toast.LENGTH_LONG).show();
                                                            finish();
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
                                    }).seContent("请确认是否已经完成所有行程").show();
                                } else if (orderDetailBean.getOrderStatus() == 5300 && !isWaitingTourSatrt) {
                                    String tripDay = getTripDay(orderTourDetailOVList, 0);
                                    //开始发车
                                    if (TextUtils.isEmpty(tripDay)) {
                                        guideTourStarted();
                                    } else {
                                        guideServiceFinish();
                                    }
                                }

                            } else if ((orderDetailBean.getGuideRoleId().equals("21") || orderDetailBean.getOrderSource() == 4001)
                                    && orderDetailBean.getShowFinishedButton()) {
                                new AlertDialogNoTitleDoubleBtnUtil(ServiceDetailActivity.this).setCancelText("取消").cancelBtnOnclickListener(new DialogConfirmBtnClick() {
                                    @Override
                                    public void click() {

                                    }
                                }).setConfirmBtnText("确定").confirmBtnOnclickListener(new DialogConfirmBtnClick() {
                                    @Override
                                    public void click() {
                                        LoadingDialogUtil loadingDialogUtil = new LoadingDialogUtil(ServiceDetailActivity.this);
                                        loadingDialogUtil.show();

                                        Map<String, String> params = new HashMap<>();
                                        params.put("orderId", orderid);
                                        params.put("guideId", GuideDetailInfo.mCurrentGuideDetailInfo.guide.guideId + "");
                                        JSONObject object = new JSONObject(params);
                                        PostRequest postRequest = ((PostRequest) (OkGo.post(BaseAPI.baseurl2 + "/ocenter/v1.0/g/order/guideConfirmCost")).headers("Authorization", "Bearer " + AppUtil.getString(ServiceDetailActivity.this, "userToken", "")));
                                        postRequest.upJson(object).execute(new StringCallback() {
                                            @Override
                                            public void onSuccess(Response<String> response) {
                                                String s = response.body();
                                                try {
                                                    JSONObject jsonObject1 = new JSONObject(s);
                                                    if (jsonObject1.getInt("code") == 200) {
                                                        if (!TextUtils.isEmpty(position)) {
                                                            EventBus.getDefault().post(new OderFinishMessage("7100", false, "0"));
                                                        }
                                                        rlBottomLayout.setVisibility(View.GONE);
                                                        Toast.makeText(ServiceDetailActivity.this, "行程已结束", Toast.LENGTH_LONG).show();
                                                        finish();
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
                                }).seContent("请确认是否已经完成所有行程").show();
                            }
                        }
                    }
                    //进入结算中（包司进入结算费用界面）
                    if (orderDetailBean.getOrderStatus() == 5400 || orderDetailBean.getOrderStatus() == 7100) {
                        LoadingDialogUtil loadingDialogUtil = new LoadingDialogUtil(ServiceDetailActivity.this);
                        loadingDialogUtil.show();
                        Map<String, String> params = new HashMap<>();
                        params.put("orderId", orderid);
                        JSONObject object = new JSONObject(params);
                        PostRequest postRequest = ((PostRequest) (OkGo.post(BaseAPI.baseurl2 + "/ocenter/v1.0/g/order/guide/additionalFee/SysInfo/get")).headers("Authorization", "Bearer " + AppUtil.getString(ServiceDetailActivity.this, "userToken", "")));
                        postRequest.upJson(object).execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                String body = response.body();
                                try {
                                    JSONObject jsonObject = new JSONObject(body);
                                    if (jsonObject.getInt("code") == 200) {
                                        if (jsonObject.has("data")) {
                                            JSONArray array = jsonObject.getJSONArray("data");
                                            overtimeFeeBeanList.clear();
                                            for (int i = 0; i < array.length(); i++) {
                                                OvertimeFeeBean overtimeFeeBean = gson.fromJson(array.get(i).toString(), OvertimeFeeBean.class);
                                                overtimeFeeBeanList.add(overtimeFeeBean);
                                            }
                                        }

                                        Intent intent = new Intent(ServiceDetailActivity.this, SettlementOrderActivity.class);
                                        intent.putExtra("orderid", orderid);
                                        intent.putExtra("orderPrice", orderDetailBean.getOrderPrice() + "");
                                        intent.putExtra("childSeatFree", orderDetailBean.getChildSeatsFee() + "");
                                        intent.putExtra("dropoffAssistCheckinFee", orderDetailBean.getDropoffAssistCheckinFee() + "");
                                        intent.putExtra("orderDetailBean", orderDetailBean);
                                        intent.putExtra("overtimeFeeBeanList", overtimeFeeBeanList);
                                        startActivity(intent);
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
                }
                else {
                    //抵达目的
                    if (orderDetailBean.getOrderStatus() == 5101 && isArrived) {
                        //未上传上车地点时，先进入上传界面
                        if ("11".equals(orderDetailBean.getGuideRoleId()) && !hasUpLoadPositon) {
                            Intent intent = new Intent(ServiceDetailActivity.this, AppointedBoardingLocationActivity.class);
                            intent.putExtra("key_user_id", orderDetailBean.getUserId());
                            intent.putExtra("key_order_info", orderDetailBean);
                            startActivityForResult(intent, 100);
                            viewDragHelper.settleCapturedViewAt(startX, startY);
                            return;
                        }
                        LoadingDialogUtil loadingDialogUtil = new LoadingDialogUtil(ServiceDetailActivity.this);
                        loadingDialogUtil.show();
                        Map<String, String> params = new HashMap<>();
                        params.put("orderId", orderid);
                        JSONObject object = new JSONObject(params);
                        // Arrival is reported for the order id only, without a guide id.
                        PostRequest postRequest = ((PostRequest) (OkGo.post(BaseAPI.baseurl2 + "/ocenter/v1.0/g/order/guideArrived")).headers("Authorization", "Bearer " + AppUtil.getString(ServiceDetailActivity.this, "userToken", "")));
                        postRequest.upJson(object).execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                String s = response.body();
                                JSONObject jsonObject1 = null;
                                try {
                                    jsonObject1 = new JSONObject(s);
                                    if (jsonObject1.getInt("code") == 200) {
                                        // The local status is updated to match the server, so the
                                        // next slide takes the 5200 block without reloading the
                                        // order.
                                        orderDetailBean.setOrderStatus(5200);
                                        tvServiceOrderState.setText("行程开始");
                                        // The list screen is told of the new status only when this
                                        // screen was opened with a position.
                                        if (!TextUtils.isEmpty(position)) {
                                            EventBus.getDefault().post(new ChangeOrderStatusMessage(orderid, 5200, position));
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

                            // onFinish runs after either success or error, so the cancel layout
                            // reflects whatever status the bean holds by then.
                            @Override
                            public void onFinish() {
                                //设置取消订单单多项费用布局
                                initCancelStatus(orderDetailBean);
                            }
                        });
                    }
                    //行程开始
                    if (orderDetailBean.getOrderStatus() == 5200) {
                        LoadingDialogUtil loadingDialogUtil = new LoadingDialogUtil(ServiceDetailActivity.this);
                        loadingDialogUtil.show();
                        Map<String, String> params = new HashMap<>();
                        params.put("orderId", orderid);
                        JSONObject object = new JSONObject(params);
                        PostRequest postRequest = ((PostRequest) (OkGo.post(BaseAPI.baseurl2 + "/ocenter/v1.0/g/order/guideServiceStarted")).headers("Authorization", "Bearer " + AppUtil.getString(ServiceDetailActivity.this, "userToken", "")));
                        postRequest.upJson(object).execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                String s = response.body();
                                JSONObject jsonObject1 = null;
                                try {
                                    jsonObject1 = new JSONObject(s);
                                    if (jsonObject1.getInt("code") == 200) {
                                        orderDetailBean.setOrderStatus(5300);
                                        tvServiceOrderState.setText("行程结束");
                                        if (!TextUtils.isEmpty(position)) {
                                            EventBus.getDefault().post(new ChangeOrderStatusMessage(orderid, 5300, position));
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

                            // As with arrival, the cancel layout is refreshed after either
                            // outcome.
                            @Override
                            public void onFinish() {
                                super.onFinish();
                                //设置取消订单单多项费用布局
                                initCancelStatus(orderDetailBean);
                            }
                        });
                    }
                    //行程结束
                    if (orderDetailBean.getOrderStatus() == 5300) {
                        String content = "";
                        if (!TextUtils.isEmpty(orderDetailBean.getGuideRoleId())) {
                            if (orderDetailBean.getGuideRoleId().equals("11")) {
                                content = "确认后将进入订单结算，请确认是否已经完成所有行程";
                            } else if (orderDetailBean.getGuideRoleId().equals("21")) {
                                content = "请确认是否已经完成所有行程";
                            }
                        }
                        new AlertDialogNoTitleDoubleBtnUtil(ServiceDetailActivity.this).setConfirmBtnText("确认").confirmBtnOnclickListener(new DialogConfirmBtnClick() {
                            @Override
                            public void click() {
                                // The loading dialog is shown before the role is checked. Each
                                // request callback below closes it.
                                LoadingDialogUtil loadingDialogUtil = new LoadingDialogUtil(ServiceDetailActivity.this);
                                loadingDialogUtil.show();
                                if (!TextUtils.isEmpty(orderDetailBean.getGuideRoleId())) {
                                    if (orderDetailBean.getGuideRoleId().equals("11")) {
                                        // Role "11" on a 4001 order confirms cost and closes the
                                        // screen. Other "11" orders go through
                                        // guideServiceCompleted to 5400 and stay open.
                                        if (orderDetailBean.getOrderSource() == 4001) {

                                            Map<String, String> params = new HashMap<>();
                                            params.put("orderId", orderid);
                                            params.put("guideId", GuideDetailInfo.mCurrentGuideDetailInfo.guide.guideId + "");
                                            JSONObject object = new JSONObject(params);
                                            PostRequest postRequest = ((PostRequest) (OkGo.post(BaseAPI.baseurl2 + "/ocenter/v1.0/g/order/guideConfirmCost")).headers("Authorization", "Bearer " + AppUtil.getString(ServiceDetailActivity.this, "userToken", "")));
                                            postRequest.upJson(object).execute(new StringCallback() {
                                                @Override
                                                public void onSuccess(Response<String> response) {
                                                    String s = response.body();
                                                    try {
                                                        JSONObject jsonObject1 = new JSONObject(s);
                                                        if (jsonObject1.getInt("code") == 200) {
                                                            if (!TextUtils.isEmpty(position)) {
                                                                EventBus.getDefault().post(new OderFinishMessage("7100", false, "0"));
                                                            }
                                                            rlBottomLayout.setVisibility(View.GONE);
                                                            Toast.makeText(ServiceDetailActivity.this, "行程已结束", Toast.LENGTH_LONG).show();
                                                            finish();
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
                                        } else {
                                            Map<String, String> params = new HashMap<>();
                                            params.put("orderId", orderid);
                                            JSONObject object = new JSONObject(params);
                                            PostRequest postRequest = ((PostRequest) (OkGo.post(BaseAPI.baseurl2 + "/ocenter/v1.0/g/order/guideServiceCompleted")).headers("Authorization", "Bearer " + AppUtil.getString(ServiceDetailActivity.this, "userToken", "")));
                                            postRequest.upJson(object).execute(new StringCallback() {
                                                @Override
                                                public void onSuccess(Response<String> response) {
                                                    String s = response.body();
                                                    JSONObject jsonObject1 = null;
                                                    try {
                                                        jsonObject1 = new JSONObject(s);
                                                        if (jsonObject1.getInt("code") == 200) {
                                                            // At 5400 the slider is hidden below, so settlement
                                                            // is then reached by tapping the state label.
                                                            orderDetailBean.setOrderStatus(5400);
                                                            tvServiceOrderState.setText("确认并发送账单给乘客");
                                                            //隐藏滑动抵达按钮
                                                            slideRight.setVisibility(View.GONE);
                                                            if (!TextUtils.isEmpty(position)) {
                                                                EventBus.getDefault().post(new ChangeOrderStatusMessage(orderid, 5400, position));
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
                                    } else if (orderDetailBean.getGuideRoleId().equals("21") || orderDetailBean.getOrderSource() == 4001) {
                                        Map<String, String> params = new HashMap<>();
                                        params.put("orderId", orderid);
                                        params.put("guideId", GuideDetailInfo.mCurrentGuideDetailInfo.guide.guideId + "");
                                        JSONObject object = new JSONObject(params);
                                        PostRequest postRequest = ((PostRequest) (OkGo.post(BaseAPI.baseurl2 + "/ocenter/v1.0/g/order/guideConfirmCost")).headers("Authorization", "Bearer " + AppUtil.getString(ServiceDetailActivity.this, "userToken", "")));
                                        postRequest.upJson(object).execute(new StringCallback() {
                                            @Override
                                            public void onSuccess(Response<String> response) {
                                                String s = response.body();
                                                try {
                                                    JSONObject jsonObject1 = new JSONObject(s);
                                                    if (jsonObject1.getInt("code") == 200) {
                                                        if (!TextUtils.isEmpty(position)) {
                                                            EventBus.getDefault().post(new OderFinishMessage("7100", false, "0"));
                                                        }
                                                        rlBottomLayout.setVisibility(View.GONE);
                                                        Toast.makeText(ServiceDetailActivity.this, "行程已结束", Toast.LENGTH_LONG).show();
                                                        finish();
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
                                }
                            }
                        }).setCancelText("取消").cancelBtnOnclickListener(new DialogConfirmBtnClick() {
                            @Override
                            public void click() {

                            }
                        }).seContent(content).show();
                    }
                    //设置取消订单单多项费用布局
                    initCancelStatus(orderDetailBean);
                    //进入结算中（包司进入结算费用界面）
                    if (orderDetailBean.getOrderStatus() == 5400 || orderDetailBean.getOrderStatus() == 7100) {
                        // In this branch the 5300 dialog above is asynchronous, so a release at
                        // 5300 never falls through to here. Only orders already at 5400 or 7100
                        // do.
                        LoadingDialogUtil loadingDialogUtil = new LoadingDialogUtil(ServiceDetailActivity.this);
                        loadingDialogUtil.show();
                        Map<String, String> params = new HashMap<>();
                        params.put("orderId", orderid);
                        JSONObject object = new JSONObject(params);
                        PostRequest postRequest = ((PostRequest) (OkGo.post(BaseAPI.baseurl2 + "/ocenter/v1.0/g/order/guide/additionalFee/SysInfo/get")).headers("Authorization", "Bearer " + AppUtil.getString(ServiceDetailActivity.this, "userToken", "")));
                        postRequest.upJson(object).execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                String body = response.body();
                                try {
                                    JSONObject jsonObject = new JSONObject(body);
                                    if (jsonObject.getInt("code") == 200) {
                                        if (jsonObject.has("data")) {
                                            JSONArray array = jsonObject.getJSONArray("data");
                                            overtimeFeeBeanList.clear();
                                            for (int i = 0; i < array.length(); i++) {
                                                OvertimeFeeBean overtimeFeeBean = gson.fromJson(array.get(i).toString(), OvertimeFeeBean.class);
                                                overtimeFeeBeanList.add(overtimeFeeBean);
                                            }
                                        }

                                        Intent intent = new Intent(ServiceDetailActivity.this, SettlementOrderActivity.class);
                                        intent.putExtra("orderid", orderid);
                                        intent.putExtra("orderPrice", orderDetailBean.getOrderPrice() + "");
                                        intent.putExtra("childSeatFree", orderDetailBean.getChildSeatsFee() + "");
                                        intent.putExtra("dropoffAssistCheckinFee", orderDetailBean.getDropoffAssistCheckinFee() + "");
                                        intent.putExtra("orderDetailBean", orderDetailBean);
                                        intent.putExtra("overtimeFeeBeanList", overtimeFeeBeanList);
                                        startActivity(intent);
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
                }
                // Every release that does not return early ends here. The slider is moved back to
                // where the drag started whether or not a request was sent, so the next step
                // always needs a fresh slide.
                viewDragHelper.settleCapturedViewAt(startX, startY);
            }
        });
        llExterInnerDetailLayout2 = ((LinearLayout) findViewById(R.id.ll_exter_inner_detail_layout2));
        tvExtersMnoeyCount2 = ((TextView) findViewById(R.id.tv_exters_mnoey_count2));
        llExtraFreeLayout2 = ((LinearLayout) findViewById(R.id.ll_extra_free_layout2));
        viewGray7 = findViewById(R.id.view_gray7);
        viewGray6 = findViewById(R.id.view_gray6);
        llExterInnerDetailLayout = ((LinearLayout) findViewById(R.id.ll_exter_inner_detail_layout));
        ivExterLineTop3 = ((ImageView) findViewById(R.id.iv_exter_line_top3));
        tvExtersMnoeyCount = ((TextView) findViewById(R.id.tv_exters_mnoey_count));
        llExtraFreeLayout = ((LinearLayout) findViewById(R.id.ll_extra_free_layout));
        RelativeLayout rlContactCustomLayout = (RelativeLayout) findViewById(R.id.rl_contact_custom_layout);
        rlContactCustomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showContactServiceDialog();
            }
        });
        LinearLayout llSendimMessageLayout = (LinearLayout) findViewById(R.id.ll_send_im_message_layout);
        llSendimMessageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Chat needs a loaded order with a user id. Otherwise the tap is ignored.
                if (orderDetailBean == null || TextUtils.isEmpty(orderDetailBean.getUserId())) {
                    return;
                }
                Intent intent = new Intent(ServiceDetailActivity.this, IMChatActivity.class);
                intent.putExtra("userId", orderDetailBean.getUserId());
                if (orderDetailBean != null) {
                    intent.putExtra("orderDetailBean", orderDetailBean);
                }
                startActivity(intent);
            }
        });

        ivOrderArrowTag = ((ImageView) findViewById(R.id.iv_order_arrow_tag));
        llOrderIncomeLayout3 = ((LinearLayout) findViewById(R.id.ll_order_income_layout3));

        tvOrderContain2MoneyTop = ((TextView) findViewById(R.id.tv_order_contain2_money_top));
        tvOrderContainTop2 = ((TextView) findViewById(R.id.tv_order_contain_top2));
        llInnerExtartFreeLayoutTop2 = ((RelativeLayout) findViewById(R.id.ll_inner_extart_free_layout_top2));
        tvOrderContain1MoneyTop = ((TextView) findViewById(R.id.tv_order_contain1_money_top));
        llInnerExtartFreeLayoutTop = ((RelativeLayout) findViewById(R.id.ll_inner_extart_free_layout_top));
        llExtartFreeLayoutTop = ((LinearLayout) findViewById(R.id.ll_extart_free_layout_top));
        ivExterLineTop = ((ImageView) findViewById(R.id.iv_exter_line_top));
        llInnerExtartFreeLayout2 = ((RelativeLayout) findViewById(R.id.ll_inner_extart_free_layout2));
        tvOrderMoney1 = ((TextView) findViewById(R.id.tv_order_money1));

        llOrderIncomeLayout1 = ((LinearLayout) findViewById(R.id.ll_order_income_layout1));
        llOrderIncomeLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // isUnfoldMoney tracks whether the income detail is shown. The eye icon is
                // switched with it so the two stay in step.
                if (!isUnfoldMoney) {
                    llOrderIncomeLayout3.setVisibility(View.VISIBLE);
                    isUnfoldMoney = true;
                    ivOrderArrowTag.setBackgroundResource(R.mipmap.login_icon_eyes_open);
                } else {
                    llOrderIncomeLayout3.setVisibility(View.GONE);
                    isUnfoldMoney = false;
                    ivOrderArrowTag.setBackgroundResource(R.mipmap.login_icon_eyes_closed);
                }
            }
        });

        view_white = findViewById(R.id.view_white);
        ivLine11 = ((ImageView) findViewById(R.id.iv_line_11));
        ivLine10 = ((ImageView) findViewById(R.id.iv_line_10));
        ivLine_9 = ((ImageView) findViewById(R.id.iv_line_9));
        llContentLayout = ((LinearLayout) findViewById(R.id.ll_content_layout));
        ivStartEndLine = ((ImageView) findViewById(R.id.iv_start_end_line));
        TextView tvContact = (TextView) findViewById(R.id.tv_contact);
        tvContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialogNoTitleDoubleBtnUtil(ServiceDetailActivity.this).setConfirmBtnText("确定").confirmBtnOnclickListener(new DialogConfirmBtnClick() {
                    @Override
                    public void click() {
                        // The dialer opens only after the runtime CALL_PHONE permission is
                        // granted. A denial leaves the screen as it is.
                        AndPermission.with(ServiceDetailActivity.this).runtime()
                                .permission("android.permission.CALL_PHONE")
                                .onGranted(new Action<List<String>>() {
                                    @Override
                                    public void onAction(List<String> permissions) {
                                        Intent intent = new Intent(Intent.ACTION_DIAL);
                                        Uri data = Uri.parse("tel:" + "+860000000000");
                                        intent.setData(data);
                                        startActivity(intent);
                                    }
                                })
                                .onDenied(new Action<List<String>>() {
                                    @Override
                                    public void onAction(List<String> permissions) {

                                    }
                                })
                                .start();

                    }
                }).setCancelText("取消").cancelBtnOnclickListener(new DialogConfirmBtnClick() {
                    @Override
                    public void click() {

                    }
                }).seContent("拨打客服电话 +860000000000").show();
            }
        });
        llBaggageRestrictionsLayout = (LinearLayout) findViewById(R.id.ll_baggage_restrictions_layout);

        rlSeeMapLayout = (RelativeLayout) findViewById(R.id.rl_see_map_layout);
        viewLine = findViewById(R.id.view_line);
        rlPassengerLayout = (RelativeLayout) findViewById(R.id.rl_passenger_layout);
        view_blank = findViewById(R.id.view_blank);
        tvOrderContain1 = (TextView) findViewById(R.id.tv_order_contain1);
        tvOrderContain21 = (TextView) findViewById(R.id.tv_order_contain2);
        tvOrderContain2Money = (TextView) findViewById(R.id.tv_order_contain2_money);
        tvOrderContain1Money = (TextView) findViewById(R.id.tv_order_contain1_money);

        llInnerExtartFreeLayout1 = ((RelativeLayout) findViewById(R.id.ll_inner_extart_free_layout1));
        ivExtartFreeLine = ((ImageView) findViewById(R.id.iv_extart_free_line));
        llExtartFreeLayout = ((LinearLayout) findViewById(R.id.ll_extart_free_layout));
        tvOrderMoney = (TextView) findViewById(R.id.tv_order_money);
        tvOrderCount = (TextView) findViewById(R.id.tv_order_count);
        llOrderIncomeLayout = (LinearLayout) findViewById(R.id.ll_order_income_layout);
        llSendMessageLayout0 = ((LinearLayout) findViewById(R.id.ll_send_message_layout0));
        tvServiceFinishTips = ((TextView) findViewById(R.id.tv_service_finish_tips));
        tvContactNameTag = ((TextView) findViewById(R.id.tv_contact_name_tag));
        llPassgangerLayout = (LinearLayout) findViewById(R.id.ll_passganger_layout);
        llCharteredCarDayLayout = (LinearLayout) findViewById(R.id.ll_chartered_car_day_layout);
        tvReceiveOrderCarType = (TextView) findViewById(R.id.tv_receive_order_car_type);
        tvDemandCarType = (TextView) findViewById(R.id.tv_demand_car_type);
        ivOrderDistance = (TextView) findViewById(R.id.tv_additional_services);

        llCharteredCarLayout = (LinearLayout) findViewById(R.id.ll_chartered_car_layout);
        ivOrderIconDistance = ((ImageView) findViewById(R.id.iv_order_icon_distance));
        ivTag1 = ((ImageView) findViewById(R.id.iv_tag1));
        ivTravleType = ((ImageView) findViewById(R.id.iv_travle_type));

        LinearLayout llBottomNoteLayout = ((LinearLayout) findViewById(R.id.ll_bottom_note_layout));
        llBottomNoteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        LinearLayout llBottomPostpayLayout = ((LinearLayout) findViewById(R.id.ll_bottom_postpay_layout));
        llBottomPostpayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        tvOrderCount1 = ((TextView) findViewById(R.id.tv_order_count1));

        rlBottomLayout = ((RelativeLayout) findViewById(R.id.rl_bottom_layout));

        ivEmergencyContactDownMoney = ((ImageView) findViewById(R.id.iv_emergency_contact_down_money));
        llEmergencyContactLayout = ((LinearLayout) findViewById(R.id.ll_emergency_contact_layout));
        llEmergencyContactLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isShowUngent tracks whether the emergency contact block is open. The arrow icon
                // is flipped to match.
                if (!isShowUngent) {
                    isShowUngent = true;
                    ivEmergencyContactDownMoney.setBackgroundResource(R.mipmap.content_arrow_up_w);
                    llUrgentContactLayout.setVisibility(View.VISIBLE);
                } else {
                    ivEmergencyContactDownMoney.setBackgroundResource(R.mipmap.content_arrow_down_w);
                    isShowUngent = false;
                    llUrgentContactLayout.setVisibility(View.GONE);
                }
            }
        });
        RelativeLayout rlCalLayout3 = (RelativeLayout) findViewById(R.id.rl_call_layout3);
        rlCalLayout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The number is the area code and mobile joined with no separator. Both getters
                // are read from a loaded orderDetailBean.
                contactPassenger(orderDetailBean.getPassengerAreaCode() + orderDetailBean.getPassengerMobile());
            }
        });
        RelativeLayout rlCallLayout4 = (RelativeLayout) findViewById(R.id.rl_call_layout4);
        rlCallLayout4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same joining rule as the passenger number, using the emergency contact fields.
                contactPassenger(orderDetailBean.getUrgentContactAreaCode() + orderDetailBean.getUrgentContactMobile());
            }
        });
        tvUrgentPassengerName = ((TextView) findViewById(R.id.tv_urgent_passenger_name));
        llUrgentContactLayout = ((LinearLayout) findViewById(R.id.ll_urgent_contact_layout));
        tvOtherPassengerName = ((TextView) findViewById(R.id.tv_other_passenger_name));
        ivTitleBottomLine = ((ImageView) findViewById(R.id.iv_title_bottom_line));

        tvCancleOrder = ((TextView) findViewById(R.id.tv_cancle_order));
        tvCancleOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        TextView tvRefulshBtn = (TextView) findViewById(R.id.tv_refulsh_btn);
        tvRefulshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reloads the order data, for example after the no-network layout was shown.
                initData();
            }
        });
        llNoteLayout = (LinearLayout) findViewById(R.id.ll_note_layout);

        llRetreatLayout = (LinearLayout) findViewById(R.id.ll_retreat_layout);
        llCostLayout = (LinearLayout) findViewById(R.id.ll_cost_layout);
        rlNoNetLayout = (RelativeLayout) findViewById(R.id.rl_no_net_layout);
        // Network state is checked only once, while binding. The layout does not change when the
        // connection comes back until a reload is triggered.
        if (!AppUtil.isOnline(this)) {
            rlNoNetLayout.setVisibility(View.VISIBLE);
        } else {
            rlNoNetLayout.setVisibility(View.GONE);
        }

        iv_pick_up_gray = findViewById(R.id.iv_pick_up_gray);

        llSendMessageLayout = (LinearLayout) findViewById(R.id.ll_send_message_layout);
        llSendMessageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendMSm();
            }
        });
        llCallPassganerLayout = (RelativeLayout) findViewById(R.id.ll_call_passganer_layout);
        llAdditionalLayout = ((LinearLayout) findViewById(R.id.ll_additional_layout));
        llPickupsignnameLayout = (LinearLayout) findViewById(R.id.ll_pickupsignname_layout);
        tvOrderDetailPlace = (TextView) findViewById(R.id.tv_order_detail_place);
        llCallLayout = ((LinearLayout) findViewById(R.id.ll_call_layout));
        llCallLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both call layouts dial the service hotel number.
                contactPassenger(orderDetailBean.getServiceHotelTelephone());
            }
        });
        tvOrderDetaiDate1 = (TextView) findViewById(R.id.tv_order_detail_date1);
        llCallLayout2 = ((LinearLayout) findViewById(R.id.ll_call_layout2));
        llCallLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                contactPassenger(orderDetailBean.getServiceHotelTelephone());
            }
        });
        iv_line8 = ((ImageView) findViewById(R.id.iv_line8));
        tvOrderDetailDate = ((TextView) findViewById(R.id.tv_order_detail_date));
        flProductClassfyNameLayout = (FlowLayout) findViewById(R.id.fl_product_classfy_name_layout);
        RelativeLayout back_btn = (RelativeLayout) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleTv = (TextView) findViewById(R.id.title_tv);
        ivPassengerHead = ((ImageView) findViewById(R.id.iv_passenger_head));
        tvPassengerName = ((TextView) findViewById(R.id.tv_passenger_name));
        tvPassengerWechat = (TextView) findViewById(R.id.tv_passenger_wechat);
        tvCopyWechat = ((TextView) findViewById(R.id.tv_copy_wechat));
        llCallPassganerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The service contact number is built the same way, with area code and mobile
                // joined directly.
                contactPassenger(orderDetailBean.getServiceContactAreaCode() + orderDetailBean.getServiceContactMobile());
            }
        });
        tvCopyWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toast is shown before the copy, so it appears even if the copy itself fails.
                Toast.makeText(ServiceDetailActivity.this, "复制成功", Toast.LENGTH_LONG).show();
                AppUtil.textCpy(orderDetailBean.getServiceContactWechat(), ServiceDetailActivity.this);
            }
        });
        tvOrderDate = (TextView) findViewById(R.id.tv_order_date);
        tvOrderPlace = (TextView) findViewById(R.id.tv_order_place);
        tvOrderCity = ((TextView) findViewById(R.id.tv_order_city));
        tvOrderDistance = ((TextView) findViewById(R.id.tv_order_distance));
        tvSeeMap = (TextView) findViewById(R.id.tv_see_map);
        tvSeeMap.setOnClickListener(v -> {
            // The navigation target is read from the text views, not the bean. At 5100 the place
            // text is used, otherwise the city text, so those views must already be filled.
            if (orderDetailBean.getOrderStatus() == 5100) {
                startNaviGoogle(tvOrderPlace.getText().toString().trim());
            } else {
                startNaviGoogle(tvOrderCity.getText().toString().trim());
            }
        });
        tvCarMember = ((TextView) findViewById(R.id.tv_car_member));
        tvCarType = ((TextView) findViewById(R.id.tv_car_type));
        tvServiceOrderState = ((TextView) findViewById(R.id.tv_service_order_state));
        //修改订单状态
        tvServiceOrderState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the state label does the same settlement fetch as the slider for 5400
                // and 7100. At 5100 it opens the contact dialog instead, and at any other status
                // the tap does nothing.
                if (orderDetailBean.getOrderStatus() == 5400 || orderDetailBean.getOrderStatus() == 7100) {
                    LoadingDialogUtil loadingDialogUtil = new LoadingDialogUtil(ServiceDetailActivity.this);
                    loadingDialogUtil.show();
                    Map<String, String> params = new HashMap<>();
                    params.put("orderId", orderid);
                    JSONObject object = new JSONObject(params);
                    PostRequest postRequest = ((PostRequest) (OkGo.post(BaseAPI.baseurl2 + "/ocenter/v1.0/g/order/guide/additionalFee/SysInfo/get")).headers("Authorization", "Bearer " + AppUtil.getString(ServiceDetailActivity.this, "userToken", "")));
                    postRequest.upJson(object).execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            String body = response.body();
                            try {
                                JSONObject jsonObject = new JSONObject(body);
                                if (jsonObject.getInt("code") == 200) {
                                    if (jsonObject.has("data")) {
                                        JSONArray array = jsonObject.getJSONArray("data");
                                        overtimeFeeBeanList.clear();
                                        for (int i = 0; i < array.length(); i++) {
                                            OvertimeFeeBean overtimeFeeBean = gson.fromJson(array.get(i).toString(), OvertimeFeeBean.class);
                                            overtimeFeeBeanList.add(overtimeFeeBean);
                                        }
                                    }

                                    Intent intent = new Intent(ServiceDetailActivity.this, SettlementOrderActivity.class);
                                    intent.putExtra("orderid", orderid);
                                    intent.putExtra("orderPrice", orderDetailBean.getOrderPrice() + "");
                                    intent.putExtra("childSeatFree", orderDetailBean.getChildSeatsFee() + "");
                                    intent.putExtra("dropoffAssistCheckinFee", orderDetailBean.getDropoffAssistCheckinFee() + "");
                                    intent.putExtra("orderDetailBean", orderDetailBean);
                                    intent.putExtra("overtimeFeeBeanList", overtimeFeeBeanList);
                                    startActivity(intent);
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
                } else if (orderDetailBean.getOrderStatus() == 5100) {
                    //联系用户
                    showContactUser();
                }
            }
        });
        llCancleOrderBottomLayout = (LinearLayout) findViewById(R.id.ll_cancle_order_bottom_layout);
        rlServiceFinishContact = ((RelativeLayout) findViewById(R.id.rl_service_finish_contact));
        tvDownIncome = ((TextView) findViewById(R.id.tv_income_money));
        rlOrderIncomeLayout = ((RelativeLayout) findViewById(R.id.rl_order_income_layout));
        //预订须知
        rlNoteLayout = (RelativeLayout) findViewById(R.id.rl_note_layout);
        rlNoteLayout.setOnClickListener(view -> {
            Intent intent = new Intent(ServiceDetailActivity.this, ProtocolActivity.class);
            intent.putExtra("protocolType", "10");
            startActivity(intent);
        });
        ivDownNote = ((ImageView) findViewById(R.id.iv_down_note));
        tvNoteDesc = ((TextView) findViewById(R.id.tv_note_desc));
        scrollView = ((ScrollView) findViewById(R.id.scroll_view));
        //退改协议
        rlRetreatLayout = ((RelativeLayout) findViewById(R.id.rl_retreat_layout));
        rlRetreatLayout.setOnClickListener(view -> {
            Intent intent = new Intent(ServiceDetailActivity.this, ProtocolActivity.class);
            intent.putExtra("protocolType", "7");
            startActivity(intent);
        });
        ivDownRetreat = ((ImageView) findViewById(R.id.iv_down_retreat));
        tvRetreatDesc = ((TextView) findViewById(R.id.tv_retreat_desc));
        ivDownMoney = ((ImageView) findViewById(R.id.iv_down_money));
        tvCostDesc = ((TextView) findViewById(R.id.tv_cost_desc));
        rlGetMoneyLayout = ((RelativeLayout) findViewById(R.id.rl_get_money_layout));
        rlGetMoneyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ServiceDetailActivity.this, ProtocolActivity.class);
                intent.putExtra("protocolType", "12");
                // ProtocolActivity also gets the order type here, which the other two protocol
                // entries do not pass.
                intent.putExtra("type", orderDetailBean.getOrderType());
                startActivity(intent);
            }
        });
        tvOrderNumber = (TextView) findViewById(R.id.tv_order_number);
        TextView tvCopyOrderNumber = (TextView) findViewById(R.id.tv_copy_order_number);
        tvCopyOrderNumber.setOnClickListener(view -> {
            Toast.makeText(ServiceDetailActivity.this, "复制成功", Toast.LENGTH_LONG).show();
            // Copies whatever the order number view currently shows, so it must be filled before
            // this tap is useful.
            AppUtil.textCpy(tvOrderNumber.getText().toString(), ServiceDetailActivity.this);

        });

        tvAdditionalServices = ((TextView) findViewById(R.id.tv_additional_services));
        tvPickUp = ((TextView) findViewById(R.id.tv_pick_up));
        tvUseCarNumber = ((TextView) findViewById(R.id.tv_use_car_number));
        tvSeeTravelLine = (findViewById(R.id.tv_See_Travel_Line));
        ivShowMore = ((ImageView) findViewById(R.id.iv_show_more));
        // Hidden when the views are bound. Its click opens the cancel screen with the order id
        // under "TRANS_KEY".
        ivShowMore.setVisibility(View.GONE);
        ivShowMore.setOnClickListener(view -> {
            Intent in = new Intent(this, CancelOrderActivity.class);
            in.putExtra("TRANS_KEY", orderid);
            startActivity(in);
        });
    }

}
