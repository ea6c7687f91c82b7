/*
 * Shows one order's details to a guide, who can accept it, switch the car used for it, or decline
 * it with a reason on the way out. initData loads the order named by the intent's "orderid". For
 * order status 5000 or 6001 it fills the screen through setOrderData and fetches decline options
 * into pickUpDeclareBean; any other status shows the expired layout. setOrderData starts
 * getCanUserCarData, whose onFinish reruns initGuideInfo so the accept button follows the car list
 * once it arrives. Both back paths refetch guide info into the shared
 * GuideDetailInfo.mCurrentGuideDetailInfo before they finish or show the decline dialog, and
 * onEventMain applies car switches received over EventBus.
 */
package com.melvorix.driver.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.melvorix.driver.R;
import com.melvorix.driver.api.BaseAPI;
import com.melvorix.driver.api.OrderStatus;
import com.melvorix.driver.bean.CarChooseBean;
import com.melvorix.driver.bean.DeclareBean;
import com.melvorix.driver.bean.GuideDetailInfoBean;
import com.melvorix.driver.bean.OrderListBean;
import com.melvorix.driver.bean.TourCityInfoBean;
import com.melvorix.driver.message.NoAcceptOrderMessage;
import com.melvorix.driver.userinfo.GuideDetailInfo;
import com.melvorix.driver.utils.AppUtil;
import com.melvorix.driver.utils.ChildSeatsUtil;
import com.melvorix.driver.utils.DateUtils;
import com.melvorix.driver.utils.LoadingDialogUtil;
import com.melvorix.driver.utils.NumberUtils;
import com.melvorix.driver.view.FlowLayout;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情
 */
@SuppressWarnings("All")
public class OrderDetailActivity extends BaseActivity {

    private TextView tvOrderDate;
    private TextView tvOrderPlace;
    private TextView tvOrderCity;
    private TextView tvOrderDistance;
    private TextView tvSeeMap;
    private TextView tvCarMember;
    private TextView tvCarType;
    private TextView tvOrderDetailDate;
    private TextView tvOrderDetailPlace;
    private TextView ivOrderDistance;
    private TextView tvDemandCarType;
    private TextView tvOrderNumber;
    private ImageView ivDownMoney;
    private TextView tvCostDesc;
    private ImageView ivDownRetreat;
    private TextView tvRetreatDesc;
    private ImageView ivDownNote;
    private TextView tvNoteDesc;
    private TextView tvReceiveOrderCarType;
    private TextView tvReceiveOrder;
    private boolean isUnfoldMoney = false;
    private boolean isUnfoldRetrea = false;
    private boolean isUnfoldNote = false;
    private int tvCostDescHeight;
    private TextView tvNoOrderTips;
    private RelativeLayout rlOrderExpiredLayout;
    private ImageView ivOrderIconDistance;
    private ImageView ivTag1;
    private ImageView ivTravleType;
    private ImageView ivTitleBottomLine;
    private LinearLayout llCharteredCarDayLayout;
    private LinearLayout llCharteredCarLayout;
    //被拒单弹框部分的父布局
    private RelativeLayout dialogLayout;
    private LinearLayout llDialogLayout;
    private String orderPrice;
    private TextView tvOrderMoney;
    private TextView tvOrderCount;
    private TextView tvCarPlatnum;
    /**
     * RelativeLayout整个布局对象
     */
    private RelativeLayout rlNoNetLayout;
    private TextView tvOrderContain2;
    private LinearLayout llCallLayout2;
    private LinearLayout llContentLayout;
    private LinearLayout llBottomLayout;
    private TextView tvOrderDetaiDate1;
    private LinearLayout llRetreatLayout;
    private LinearLayout llCostLayout;
    private TextView titleTv;
    private TextView tvOrderContain1Money;
    private TextView tvOrderContain2Money;
    private LinearLayout llInnerExtartFreeLayout1;
    private LinearLayout llInnerExtartFreeLayout2;
    private LinearLayout llExtartFreeLayout;
    private FlowLayout flProductClassfyNameLayout;
    private ImageView ivStartEndLine;
    private LinearLayout llCallLayout;
    /**
     * 全局的接收订单数据对象
     */
    private OrderListBean.ListBean orderDetailBean;
    /**
     * 全局的请求数据对象
     */
    private Gson gson;
    /**
     * Decline options from the guideDeclaredInfo request, rebuilt into the dialog rows by both
     * back paths. It is cleared and refilled only on a 200 reply that carries data, so a failed or
     * empty reply keeps the previous options. When it is empty, the back button finishes directly
     * and the back key falls through to default handling.
     */
    private ArrayList<DeclareBean> pickUpDeclareBean = new ArrayList<>();
    private LinearLayout llAdditionalLayout;
    /**
     * Shown once in onCreate. Each initData reply, success or error, dismisses it, and the later
     * reloads from refresh and retry do not show it again.
     */
    private LoadingDialogUtil loadingDialogUtil;
    private LinearLayout llNoteLayout;
    private RelativeLayout rlNoteLayout;
    /**
     * Typed as a plain View because only its visibility and click listener are used. Only the
     * route-charter branch (order type 3000) makes it visible and wires its click.
     */
    private View tvSeeTravelLine;
    private TextView tvCarPlatNum2;
    private LinearLayout llShowCars;
    private TextView tvCarActType;
    private TextView tvCarBrand;
    private LinearLayout llServiceCarLayout;
    private TextView tvCarPhone;
    /**
     * 当前车辆的Bean
     */
    private CarChooseBean.DataBean currentCarBean;
    /**
     * 保存可用车辆的数据集合
     */
    private List<CarChooseBean.DataBean> canUserCars;
    /**
     * Set to true by initGuideInfo when guide info shows status 1 and a positive score.
     * setOrderData reads it right after calling initGuideInfo to decide whether the
     * dispatch-status labels replace the accept button text.
     */
    private boolean canGrabOrder;

    /**
     * Order id taken from the intent extra "orderid" and replaced in onNewIntent. It goes into the
     * details URL, every request body that names an order, the CarChooseActivity extras and the
     * NoAcceptOrderMessage event.
     */
    private String orderid;

    /**
     * The order of setup matters. The loading dialog and gson must exist before initData's
     * callbacks use them, and the layout and view fields must be bound by initView before any
     * reply writes to them. Registration with EventBus comes before any car switch can be
     * delivered to onEventMain.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail_page);
        //dialog提示
        loadingDialogUtil = new LoadingDialogUtil(OrderDetailActivity.this);
        loadingDialogUtil.show();
        gson = new Gson();
        // Paired with the unregister in onDestroy, so the bus keeps no reference to a destroyed
        // activity.
        EventBus.getDefault().register(this);
        //获取订单id
        orderid = getIntent().getStringExtra("orderid");
        // initView binds every view field that the initData callbacks write to, so it has to run
        // first.
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reuses this screen for a different order id. setOrderData only adds tag chips and only ever
     * sets the extra-fee rows to VISIBLE, so these resets keep chips and fee rows from the
     * previous order from piling up. The expired layout is hidden again because only initData
     * shows it.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        orderid = intent.getStringExtra("orderid");
        flProductClassfyNameLayout.removeAllViews();
        rlOrderExpiredLayout.setVisibility(View.GONE);
        llExtartFreeLayout.setVisibility(View.GONE);
        llInnerExtartFreeLayout1.setVisibility(View.GONE);
        llInnerExtartFreeLayout2.setVisibility(View.GONE);
        initData();
    }

    /**
     * Fetches one order's details with GET on baseurl2, sending the stored "userToken" as a Bearer
     * header. On a reply it hides the no-net layout, then branches on the JSON "code". With 200
     * and a "data" field it parses the order into orderDetailBean, and for status 5000 or 6001
     * renders it and requests the decline options; other statuses show the expired layout. A
     * non-200 code shows the expired layout with the server's "desc". A JSONException is only
     * printed, and the loading dialog is dismissed after the try block either way.
     */
    private void initData() {
        //获取订单详细消息
        OkGo.<String>get(BaseAPI.baseurl2 + "/ocenter/v1.0/g/order/" + orderid + "/details")
                .headers("Authorization", "Bearer " + AppUtil.getString(OrderDetailActivity.this, "userToken", ""))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        //有网时隐藏无网布局
                        rlNoNetLayout.setVisibility(View.GONE);
                        // A reply reaching onSuccess is treated as proof of a connection, which is
                        // why the no-net layout was hidden first, before any parsing that might
                        // throw.
                        String body = response.body();
                        try {
                            JSONObject jsonObject1 = new JSONObject(body);
                            // getInt and getString throw JSONException when "code" or "desc" is
                            // absent, so a reply without both skips every branch and only
                            // dismisses the dialog.
                            int code = jsonObject1.getInt("code");
                            String desc = jsonObject1.getString("desc");
                            if (code == 200) {
                                // A 200 reply without "data" changes nothing on screen: the
                                // content stays in whatever state the layout gave it, and no
                                // expired layout is shown.
                                if (jsonObject1.has("data")) {
                                    //显示内容layout
                                    llContentLayout.setVisibility(View.VISIBLE);
                                    llBottomLayout.setVisibility(View.VISIBLE);
                                    String data = jsonObject1.getString("data");
                                    //获取订单详情数据对象
                                    orderDetailBean = gson.fromJson(data, OrderListBean.ListBean.class);

                                    //解析并设置其他数据
                                    if (orderDetailBean.getOrderStatus() == 5000 || orderDetailBean.getOrderStatus() == 6001) {
                                        //数据设置
                                        if (orderDetailBean != null) {
                                            setOrderData(orderDetailBean);
                                        }
                                        //获取可选的申报(拒单)选项
                                        HashMap<String, String> params = new HashMap<>();
                                        params.put("orderId", orderid);
                                        params.put("quotaion", orderDetailBean.getOrderPrice());
                                        if (GuideDetailInfo.mCurrentGuideDetailInfo != null) {
                                            params.put("guideId", GuideDetailInfo.mCurrentGuideDetailInfo.guide.guideId + "");

                                        }
                                        JSONObject jsonObject = new JSONObject(params);
                                        //发送请求
                                        OkGo.<String>post(BaseAPI.baseurl7 + "/ocenter/v1.0/g/order/guideDeclaredInfo")
                                                .headers("Authorization", "Bearer " + AppUtil.getString(OrderDetailActivity.this, "userToken", ""))

                                                .upJson(jsonObject)
                                                .execute(new StringCallback() {
                                                    @Override
                                                    public void onSuccess(Response<String> response) {
                                                        String body = response.body();
                                                        try {
                                                            JSONObject jsonObject1 = new JSONObject(body);
                                                            int code = jsonObject1.getInt("code");
                                                            if (code == 200) {
                                                                // A non-200 code or a reply without "data" leaves
                                                                // pickUpDeclareBean untouched; only a successful
                                                                // reply clears it first, so options from an earlier
                                                                // load never mix with new ones.
                                                                if (jsonObject1.has("data")) {
                                                                    JSONArray data = jsonObject1.getJSONArray("data");
                                                                    pickUpDeclareBean.clear();
                                                                    for (int i = 0; i < data.length(); i++) {
                                                                        // Each array element is turned back into a JSON
                                                                        // string and parsed with Gson into a DeclareBean,
                                                                        // keeping the server's order, which becomes the row
                                                                        // order in the decline dialog.
                                                                        DeclareBean declareBean = gson.fromJson(data.get(i).toString(), DeclareBean.class);
                                                                        pickUpDeclareBean.add(declareBean);

                                                                    }

                                                                }
                                                            }
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                });

                                    } else {

                                        //显示订单过期布局
                                        rlOrderExpiredLayout.setVisibility(View.VISIBLE);


                                    }

                                }
                            } else {
                                //显示订单过期布局
                                rlOrderExpiredLayout.setVisibility(View.VISIBLE);
                                // The server's "desc" becomes the tip shown in the expired layout.
                                tvNoOrderTips.setText(desc);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Sits outside the try so the dialog closes even when parsing failed.
                        loadingDialogUtil.dismiss();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        loadingDialogUtil.dismiss();
                        // OkGo's error response gives the HTTP code, or another value when no HTTP
                        // reply was obtained.
                        int code = response.code();
                        // A 404 or any 5xx code leaves the no-net layout as it is; every other
                        // code, including -1, shows it. For example, 401 shows the no-net layout,
                        // 503 does not, and -1 shows it and also raises the connection toast
                        // below.
                        if (code == 404 || code >= 500) {
                        } else {
                            //请求失败,即网络异常,则显示无网WIFI布局
                            rlNoNetLayout.setVisibility(View.VISIBLE);
                        }
                        if (code == -1) {
                            Toast.makeText(OrderDetailActivity.this, "请检查当前网络连接", Toast.LENGTH_LONG).show();
                        }

                    }
                });
    }

    //解析并赋值
    private void setOrderData(OrderListBean.ListBean orderDetailBean) {
        // initGuideInfo runs here with whatever canUserCars already holds, which is null on the
        // first load, so the accept button may start disabled. getCanUserCarData's onFinish calls
        // initGuideInfo again once the car list reply is in.
        initGuideInfo();
        getCanUserCarData();
        // The service-car section is hidden only when captain data exists with a non-empty audit
        // status other than "1" or "2". For example, status "3" hides it, while "1", an empty
        // status, no captain or no guide info at all show it.
        if (GuideDetailInfo.mCurrentGuideDetailInfo != null && GuideDetailInfo.mCurrentGuideDetailInfo.captain != null) {
            if (!TextUtils.isEmpty(GuideDetailInfo.mCurrentGuideDetailInfo.captain.getCaptainAuditStatus())) {
                if (GuideDetailInfo.mCurrentGuideDetailInfo.captain.getCaptainAuditStatus().equals("1") || GuideDetailInfo.mCurrentGuideDetailInfo.captain.getCaptainAuditStatus().equals("2")) {
                    llServiceCarLayout.setVisibility(View.VISIBLE);
                } else {
                    llServiceCarLayout.setVisibility(View.GONE);
                }

            } else {
                llServiceCarLayout.setVisibility(View.VISIBLE);
            }
        } else {
            llServiceCarLayout.setVisibility(View.VISIBLE);
        }


        //急单标签
        if (orderDetailBean.getOrderTag() == 1002) {
            View itemView = View.inflate(OrderDetailActivity.this, R.layout.order_additional_item, null);
            TextView tvOrderType = (TextView) itemView.findViewById(R.id.tv_order_type);
            tvOrderType.setText("急单");
            tvOrderType.setBackgroundResource(R.drawable.shape_defalut_red);
            flProductClassfyNameLayout.addView(itemView);
        }
        //实时单标签
        if (orderDetailBean.getOrderTag() == 1001) {
            View itemView = View.inflate(OrderDetailActivity.this, R.layout.order_additional_item, null);
            TextView tvOrderType = (TextView) itemView.findViewById(R.id.tv_order_type);
            tvOrderType.setText("实时单");
            tvOrderType.setBackgroundResource(R.drawable.shape_defalut_red);
            flProductClassfyNameLayout.addView(itemView);
        }

        //送机
        if (orderDetailBean.getOrderType() == 1001) {
            //是否有协助登机服务费
            if (orderDetailBean.getDropoffAssistCheckin() == 1) {
                View itemView = View.inflate(OrderDetailActivity.this, R.layout.order_additional_item, null);
                TextView tvOrderType = (TextView) itemView.findViewById(R.id.tv_order_type);
                tvOrderType.setText("协助登机check-in");
                tvOrderType.setBackgroundResource(R.drawable.shape_press_black);
                flProductClassfyNameLayout.addView(itemView);

                //设置大的布局显示，内部两个小的布局显示与隐藏
                llExtartFreeLayout.setVisibility(View.VISIBLE);
                // The check-in fee uses the second inner fee row, which the pickup-sign fee also
                // uses. They cannot clash because the two sit under different order types.
                llInnerExtartFreeLayout2.setVisibility(View.VISIBLE);
                //协助登机费用
                tvOrderContain2Money.setText("CNY " + orderDetailBean.getDropoffAssistCheckinFee());
                //协助登机check-in
                tvOrderContain2.setText("    协助登机check-in");
            }

        }
        //接机
        else if (orderDetailBean.getOrderType() == 1000) {
            //是否举牌接机
            if (orderDetailBean.getPickupSign() == 1) {
                View itemView = View.inflate(OrderDetailActivity.this, R.layout.order_additional_item, null);
                TextView tvOrderType = (TextView) itemView.findViewById(R.id.tv_order_type);
                tvOrderType.setText("举牌接机");
                tvOrderType.setBackgroundResource(R.drawable.shape_press_black);
                flProductClassfyNameLayout.addView(itemView);
                //设置大的布局显示，内部两个小的布局显示与隐藏
                llExtartFreeLayout.setVisibility(View.VISIBLE);
                // The second fee row is shown together with its outer container; the container
                // stays visible once any extra fee is present.
                llInnerExtartFreeLayout2.setVisibility(View.VISIBLE);
                //举牌接机费用
                tvOrderContain2Money.setText("CNY " + orderDetailBean.getPickupSignFee());
                tvOrderContain2.setText("    举牌接机");

            }
        }

        //儿童座椅
        if (ChildSeatsUtil.isHasChildSeat(orderDetailBean)) {
            View itemView = View.inflate(OrderDetailActivity.this, R.layout.order_additional_item, null);
            TextView tvOrderType = (TextView) itemView.findViewById(R.id.tv_order_type);
            // The chip text embeds the seat count from ChildSeatsUtil, so two seats read "儿童座椅2个".
            tvOrderType.setText("儿童座椅" + ChildSeatsUtil.getChildSeatsNumber(orderDetailBean) + "个");
            tvOrderType.setBackgroundResource(R.drawable.shape_press_black);
            flProductClassfyNameLayout.addView(itemView);

            //设置大的布局显示，内部两个小的布局显示与隐藏
            llExtartFreeLayout.setVisibility(View.VISIBLE);
            llInnerExtartFreeLayout1.setVisibility(View.VISIBLE);
            //儿童座椅费用
            tvOrderContain1Money.setText("CNY " + orderDetailBean.getChildSeatsFee());
        }

        //设置总价格
        if (!TextUtils.isEmpty(orderDetailBean.getOrderPriceFc())) {
            tvOrderCount.setText(orderDetailBean.getCurrency()+" " + AppUtil.formatMoney(Double.valueOf(orderDetailBean.getOrderPriceFc())));

        }

        // The CNY price is formatted the same way from getOrderPrice, always prefixed with "CNY ".
        if (!TextUtils.isEmpty(orderDetailBean.getOrderPrice())) {
            tvOrderMoney.setText("CNY " + AppUtil.formatMoney(Double.valueOf(orderDetailBean.getOrderPrice())));
        }
        // From here the layout depends on the order type. Types 2000, 3000 and 2020 use date
        // ranges, a city icon and a pickup time, while 1002, 1001 and 1000 show a single time with
        // start and end addresses and the route distance. Any other type sets none of these
        // fields.
        if (orderDetailBean.getOrderType() == 2000) {//包车游
            titleTv.setText("包车游");
            ivTitleBottomLine.setBackgroundColor(getResources().getColor(R.color.colorYellow));
            ivTravleType.setBackgroundResource(R.mipmap.order_icon_date);
            // tourDay is compared as a string. "3" gives "start - end(3天)", while exactly "1"
            // gives only "start(1天)" with no end date.
            if (!orderDetailBean.getTourDay().equals("1")) {
                tvOrderDate.setText(DateUtils.getMouthDay(orderDetailBean.getDailyServiceStartDate()) + " - " + DateUtils.getMouthDay(orderDetailBean.getDailyServiceEndDate()) + "(" + orderDetailBean.getTourDay() + "天)");
            } else {
                tvOrderDate.setText(DateUtils.getMouthDay(orderDetailBean.getDailyServiceStartDate()) + "(" + orderDetailBean.getTourDay() + "天)");
            }
            ivTag1.setBackgroundResource(R.mipmap.order_icon_city);
            tvOrderCity.setText(orderDetailBean.getDailyServiceAddress());
            tvOrderPlace.setText(orderDetailBean.getTourCityInfo());
            //酒店联系电话
            if (!TextUtils.isEmpty(orderDetailBean.getServiceHotelTelephone())) {
                // The call row is only ever set to VISIBLE here, never hidden, when the order
                // carries a hotel phone.
                llCallLayout.setVisibility(View.VISIBLE);
            }
            // Day rows are cleared first so a reload does not append a second copy of every day.
            llCharteredCarDayLayout.removeAllViews();
            if (orderDetailBean.getOrderTourDetailOVList() != null && orderDetailBean.getOrderTourDetailOVList().size() > 0) {
                // One row per tour day shows the service date and that day's playing info; when
                // the list is null or empty the whole chartered section is hidden.
                llCharteredCarLayout.setVisibility(View.VISIBLE);
                for (int i = 0; i < orderDetailBean.getOrderTourDetailOVList().size(); i++) {
                    TourCityInfoBean tourCityInfoBean = orderDetailBean.getOrderTourDetailOVList().get(i);
                    View view = View.inflate(OrderDetailActivity.this, R.layout.item_charter_car_day_layout, null);
                    TextView tvCharteredDay = (TextView) view.findViewById(R.id.tv_chartered_day);
                    tvCharteredDay.setText(tourCityInfoBean.serviceDate);
                    TextView tvcharteredPalce = (TextView) view.findViewById(R.id.tv_chartered_palce);
                    tvcharteredPalce.setText(tourCityInfoBean.playingInfo);
                    llCharteredCarDayLayout.addView(view);
                }
            } else {
                llCharteredCarLayout.setVisibility(View.GONE);
            }

            tvOrderDetailPlace.setVisibility(View.VISIBLE);
            tvOrderDetailPlace.setText(orderDetailBean.getDailyServiceAddressDetails());

            // For charter types the distance row is reused for the pickup time: its icon becomes a
            // clock and its text is the formatted service time followed by "  上车".
            ivOrderIconDistance.setBackgroundResource(R.mipmap.order_icon_time);
            tvOrderDistance.setText(DateUtils.getMouthDayHour(orderDetailBean.getDailyServiceTime()) + "" + "  上车");

            if (ChildSeatsUtil.isHasChildSeat(orderDetailBean)) {

                tvCarMember.setText(orderDetailBean.getAdultNumber() + "成人/" + ChildSeatsUtil.getChildSeatsNumber(orderDetailBean) + "儿童（座椅）");
            } else {
                tvCarMember.setText(orderDetailBean.getAdultNumber() + "成人");
            }
            // The extra-services row is made visible in both branches. An empty remark shows the
            // placeholder "无", and the text goes into ivOrderDistance, which is bound to
            // R.id.tv_additional_services.
            if (!TextUtils.isEmpty(orderDetailBean.getUserRemark())) {
                llAdditionalLayout.setVisibility(View.VISIBLE);
                ivOrderDistance.setText(orderDetailBean.getUserRemark());
            } else {
                llAdditionalLayout.setVisibility(View.VISIBLE);
                ivOrderDistance.setText("无");
            }

            tvDemandCarType.setText(orderDetailBean.getCarTypeName());
            tvOrderNumber.setText(orderDetailBean.getOrderId() + "");
            tvCarType.setText("最多装载" + orderDetailBean.getLuggageNum() + "件行李");
            // The first car in the guide's list is shown, when the list has one.
            if (GuideDetailInfo.mCurrentGuideDetailInfo != null && GuideDetailInfo.mCurrentGuideDetailInfo.guideCars != null && GuideDetailInfo.mCurrentGuideDetailInfo.guideCars.size() > 0) {
                // Brand and model are joined with "/", and the plate goes to tvCarPlatnum.
                // getCanUserCarData and onEventMain also write tvCarPlatnum, so whichever runs
                // last decides the plate shown.
                tvReceiveOrderCarType.setText(GuideDetailInfo.mCurrentGuideDetailInfo.guideCars.get(0).step1.getBrandName() + "/" + GuideDetailInfo.mCurrentGuideDetailInfo.guideCars.get(0).step1.getCarModelName());

                tvCarPlatnum.setText(GuideDetailInfo.mCurrentGuideDetailInfo.guideCars.get(0).step1.getPlateNum());
            }

        } else if (orderDetailBean.getOrderType() == 1002) {
            //单次接送
            titleTv.setText("单次接送");
            ivTitleBottomLine.setBackgroundColor(getResources().getColor(R.color.colorRed1));
            tvOrderDate.setText(DateUtils.getMouthDayHour(orderDetailBean.getSingleTripServiceTime()));

            tvOrderDetailDate.setVisibility(View.VISIBLE);
            tvOrderDetailDate.setText(orderDetailBean.getSingleTripOriginAddressDetail());

            tvOrderPlace.setText(orderDetailBean.getSingleTripOriginAddress());
            tvOrderCity.setText(orderDetailBean.getSingleTripDestAddress());
            //酒店联系电话
            if (!TextUtils.isEmpty(orderDetailBean.getServiceHotelTelephone())) {
                llCallLayout.setVisibility(View.VISIBLE);
            }
            tvOrderDetailPlace.setVisibility(View.VISIBLE);
            tvOrderDetailPlace.setText(orderDetailBean.getSingleTripDestAddressDetail());
            tvOrderDistance.setText("预计路程: " + orderDetailBean.getServiceDistance() + "km");
            if (ChildSeatsUtil.isHasChildSeat(orderDetailBean)) {

                tvCarMember.setText(orderDetailBean.getAdultNumber() + "成人/" + ChildSeatsUtil.getChildSeatsNumber(orderDetailBean) + "儿童（座椅）");
            } else {
                tvCarMember.setText(orderDetailBean.getAdultNumber() + "成人");
            }
            tvCarType.setText("最多装载" + orderDetailBean.getLuggageNum() + "件行李");

            // The connector between start and end gets a fixed 20dp height and the short line
            // image, because here both detail lines have their own rows.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ivStartEndLine.getLayoutParams();
            layoutParams.height = AppUtil.dip2px(OrderDetailActivity.this, 20f);
            ivStartEndLine.setBackgroundResource(R.mipmap.ic_start_end_small_line);
            ivStartEndLine.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(orderDetailBean.getUserRemark())) {
                llAdditionalLayout.setVisibility(View.VISIBLE);
                ivOrderDistance.setText(orderDetailBean.getUserRemark());
            } else {
                llAdditionalLayout.setVisibility(View.VISIBLE);
                ivOrderDistance.setText("无");
            }

            tvDemandCarType.setText(orderDetailBean.getCarTypeName());
            tvOrderNumber.setText(orderDetailBean.getOrderId() + "");
            if (GuideDetailInfo.mCurrentGuideDetailInfo != null && GuideDetailInfo.mCurrentGuideDetailInfo.guideCars != null && GuideDetailInfo.mCurrentGuideDetailInfo.guideCars.size() > 0) {
                tvReceiveOrderCarType.setText(GuideDetailInfo.mCurrentGuideDetailInfo.guideCars.get(0).step1.getBrandName() + "/" + GuideDetailInfo.mCurrentGuideDetailInfo.guideCars.get(0).step1.getCarModelName());

                tvCarPlatnum.setText(GuideDetailInfo.mCurrentGuideDetailInfo.guideCars.get(0).step1.getPlateNum());
            }


        } else if (orderDetailBean.getOrderType() == 1001) {
            //送机
            titleTv.setText("送机");
            ivTitleBottomLine.setBackgroundColor(getResources().getColor(R.color.colorGreen2));

            tvOrderDate.setText(DateUtils.getMouthDayHour(orderDetailBean.getDropoffServiceTime()));
            tvOrderPlace.setText(orderDetailBean.getDropoffServiceAddress());
            tvOrderDetaiDate1.setVisibility(View.VISIBLE);
            tvOrderDetaiDate1.setText(orderDetailBean.getDropoffServiceAddressDetails());

            //布局完成后按地址详情的高度调整起止连线
            tvOrderDetaiDate1.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {

                    //获取监听对象，移除监听
                    tvOrderDetaiDate1.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    //获取控件高度
                    int height = tvOrderDetaiDate1.getHeight();
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ivStartEndLine.getLayoutParams();
                    // The line is lifted over the detail text by a negative top margin equal to
                    // the text height plus 2dp, and takes the text height itself. For example, a
                    // 60px text with 2dp as 6px gives topMargin -66 and height 60.
                    layoutParams.topMargin = -height - AppUtil.dip2px(OrderDetailActivity.this, 2f);
                    layoutParams.height = height;

                    ivStartEndLine.setVisibility(View.VISIBLE);
                    // setLayoutParams is called again so the changed margin and height take effect
                    // in the next layout.
                    ivStartEndLine.setLayoutParams(layoutParams);
                }
            });


            //酒店联系电话
            if (!TextUtils.isEmpty(orderDetailBean.getServiceHotelTelephone())) {
                // Drop-off orders use the second call row, whose listener dials the same hotel
                // phone as the first.
                llCallLayout2.setVisibility(View.VISIBLE);
            }
            // The airport name lands in tvOrderCity, which startNaviGoogle later uses as the
            // navigation target.
            tvOrderCity.setText(orderDetailBean.getDropoffAirportName());
            tvOrderDistance.setText("预计路程: " + orderDetailBean.getServiceDistance() + "km");
            if (ChildSeatsUtil.isHasChildSeat(orderDetailBean)) {

                tvCarMember.setText(orderDetailBean.getAdultNumber() + "成人/" + ChildSeatsUtil.getChildSeatsNumber(orderDetailBean) + "儿童（座椅）");
            } else {
                tvCarMember.setText(orderDetailBean.getAdultNumber() + "成人");
            }
            if (!TextUtils.isEmpty(orderDetailBean.getUserRemark())) {
                llAdditionalLayout.setVisibility(View.VISIBLE);
                ivOrderDistance.setText(orderDetailBean.getUserRemark());
            } else {
                llAdditionalLayout.setVisibility(View.VISIBLE);
                ivOrderDistance.setText("无");
            }

            tvDemandCarType.setText(orderDetailBean.getCarTypeName());
            tvOrderNumber.setText(orderDetailBean.getOrderId() + "");
            tvCarType.setText("最多装载" + orderDetailBean.getLuggageNum() + "件行李");
            if (GuideDetailInfo.mCurrentGuideDetailInfo != null && GuideDetailInfo.mCurrentGuideDetailInfo.guideCars != null && GuideDetailInfo.mCurrentGuideDetailInfo.guideCars.size() > 0) {
                tvReceiveOrderCarType.setText(GuideDetailInfo.mCurrentGuideDetailInfo.guideCars.get(0).step1.getBrandName() + "/" + GuideDetailInfo.mCurrentGuideDetailInfo.guideCars.get(0).step1.getCarModelName());

                tvCarPlatnum.setText(GuideDetailInfo.mCurrentGuideDetailInfo.guideCars.get(0).step1.getPlateNum());
            }


        } else if (orderDetailBean.getOrderType() == 1000) {
            //接机
            titleTv.setText("接机");
            ivTitleBottomLine.setBackgroundColor(getResources().getColor(R.color.colorGreen3));
            tvOrderDate.setText(DateUtils.getMouthDayHour(orderDetailBean.getPickupServiceTime()));

            tvOrderDetailDate.setVisibility(View.VISIBLE);
            // The flight line reads "航班" plus the flight number, for example "航班" followed by
            // "AB123".
            tvOrderDetailDate.setText("航班" + orderDetailBean.getFlightNo());

            tvOrderPlace.setText(orderDetailBean.getPickupAirportName());
            tvOrderCity.setText(orderDetailBean.getDestinationName());
            //酒店联系电话
            if (!TextUtils.isEmpty(orderDetailBean.getServiceHotelTelephone())) {
                llCallLayout.setVisibility(View.VISIBLE);
            }
            tvOrderDetailPlace.setVisibility(View.VISIBLE);
            tvOrderDetailPlace.setText(orderDetailBean.getDestinationAddress());
            tvOrderDistance.setText("预计路程: " + orderDetailBean.getServiceDistance() + "km");
            if (ChildSeatsUtil.isHasChildSeat(orderDetailBean)) {

                tvCarMember.setText(orderDetailBean.getAdultNumber() + "成人/" + ChildSeatsUtil.getChildSeatsNumber(orderDetailBean) + "儿童（座椅）");
            } else {
                tvCarMember.setText(orderDetailBean.getAdultNumber() + "成人");
            }
            tvCarType.setText("最多装载" + orderDetailBean.getLuggageNum() + "件行李");
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ivStartEndLine.getLayoutParams();
            layoutParams.height = AppUtil.dip2px(OrderDetailActivity.this, 20f);
            ivStartEndLine.setBackgroundResource(R.mipmap.ic_start_end_small_line);
            ivStartEndLine.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(orderDetailBean.getUserRemark())) {
                llAdditionalLayout.setVisibility(View.VISIBLE);
                ivOrderDistance.setText(orderDetailBean.getUserRemark());
            } else {
                llAdditionalLayout.setVisibility(View.VISIBLE);
                ivOrderDistance.setText("无");
            }


            tvDemandCarType.setText(orderDetailBean.getCarTypeName());
            tvOrderNumber.setText(orderDetailBean.getOrderId() + "");
            if (GuideDetailInfo.mCurrentGuideDetailInfo != null && GuideDetailInfo.mCurrentGuideDetailInfo.guideCars != null && GuideDetailInfo.mCurrentGuideDetailInfo.guideCars.size() > 0) {
                tvReceiveOrderCarType.setText(GuideDetailInfo.mCurrentGuideDetailInfo.guideCars.get(0).step1.getBrandName() + "/" + GuideDetailInfo.mCurrentGuideDetailInfo.guideCars.get(0).step1.getCarModelName());

                tvCarPlatnum.setText(GuideDetailInfo.mCurrentGuideDetailInfo.guideCars.get(0).step1.getPlateNum());
            }

        } else if (orderDetailBean.getOrderType() == 3000) {
            //线路包车
            titleTv.setText("线路包车");
            tvSeeTravelLine.setVisibility(View.VISIBLE);
            tvSeeTravelLine.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The listener reads the orderDetailBean field when clicked, not when it was
                    // attached, so it checks for a loaded order and a line id at that moment.
                    if (orderDetailBean == null) {
                        Toast.makeText(OrderDetailActivity.this, "未获取订单详情", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (orderDetailBean != null && TextUtils.isEmpty(orderDetailBean.getLineId())) {
                        Toast.makeText(OrderDetailActivity.this, "未获取线路详情", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // protocolType "19" with the extra "lineID" asks ProtocolActivity for this
                    // route's description.
                    Intent intent = new Intent(OrderDetailActivity.this, ProtocolActivity.class);
                    intent.putExtra("protocolType", "19");
                    intent.putExtra("lineID", orderDetailBean.getLineId());
                    startActivity(intent);
                }
            });
            ivTitleBottomLine.setBackgroundColor(getResources().getColor(R.color.colorYellow));
            ivTravleType.setBackgroundResource(R.mipmap.order_icon_date);
            if (!orderDetailBean.getTourDay().equals("1")) {
                tvOrderDate.setText(DateUtils.getMouthDay(orderDetailBean.getDailyServiceStartDate()) + " - " + DateUtils.getMouthDay(orderDetailBean.getDailyServiceEndDate()) + "(" + orderDetailBean.getTourDay() + "天)");
            } else {
                tvOrderDate.setText(DateUtils.getMouthDay(orderDetailBean.getDailyServiceStartDate()) + "(" + orderDetailBean.getTourDay() + "天)");
            }
            ivTag1.setBackgroundResource(R.mipmap.order_icon_city);
            tvOrderCity.setText(orderDetailBean.getDailyServiceAddress());
            tvOrderPlace.setText(orderDetailBean.getTourCityInfo());
            //酒店联系电话
            if (!TextUtils.isEmpty(orderDetailBean.getServiceHotelTelephone())) {
                llCallLayout.setVisibility(View.VISIBLE);
            }
            // Day rows are rebuilt from empty as in the other charter branches, but here the rows
            // use the simple day layout and the outer chartered layout's visibility is not
            // changed.
            llCharteredCarDayLayout.removeAllViews();
            if (orderDetailBean.getOrderTourDetailOVList() != null && orderDetailBean.getOrderTourDetailOVList().size() > 0) {
                for (int i = 0; i < orderDetailBean.getOrderTourDetailOVList().size(); i++) {
                    TourCityInfoBean tourCityInfoBean = orderDetailBean.getOrderTourDetailOVList().get(i);
                    View view = View.inflate(OrderDetailActivity.this, R.layout.item_charter_car_day_layout, null);
                    TextView tvCharteredDay = (TextView) view.findViewById(R.id.tv_chartered_day);
                    tvCharteredDay.setText(tourCityInfoBean.serviceDate);
                    TextView tvcharteredPalce = (TextView) view.findViewById(R.id.tv_chartered_palce);
                    tvcharteredPalce.setText(tourCityInfoBean.playingInfo);
                    llCharteredCarDayLayout.addView(view);
                }
            }
            tvOrderDetailPlace.setVisibility(View.VISIBLE);
            tvOrderDetailPlace.setText(orderDetailBean.getDailyServiceAddressDetails());
            ivOrderIconDistance.setBackgroundResource(R.mipmap.order_icon_time);
            tvOrderDistance.setText(DateUtils.getMouthDayHour(orderDetailBean.getDailyServiceTime()) + "" + "  上车");

            // In this branch visibility is toggled on the day list itself, depending on whether
            // the list has any entries.
            if (orderDetailBean.getOrderTourDetailOVList() != null && orderDetailBean.getOrderTourDetailOVList().size() != 0) {
                llCharteredCarDayLayout.setVisibility(View.VISIBLE);
            } else {
                llCharteredCarDayLayout.setVisibility(View.GONE);
            }

            if (ChildSeatsUtil.isHasChildSeat(orderDetailBean)) {

                tvCarMember.setText(orderDetailBean.getAdultNumber() + "成人/" + ChildSeatsUtil.getChildSeatsNumber(orderDetailBean) + "儿童（座椅）");
            } else {
                tvCarMember.setText(orderDetailBean.getAdultNumber() + "成人");
            }
            if (!TextUtils.isEmpty(orderDetailBean.getUserRemark())) {
                llAdditionalLayout.setVisibility(View.VISIBLE);
                ivOrderDistance.setText(orderDetailBean.getUserRemark());
            } else {
                llAdditionalLayout.setVisibility(View.VISIBLE);
                ivOrderDistance.setText("无");
            }

            tvDemandCarType.setText(orderDetailBean.getCarTypeName());
            tvOrderNumber.setText(orderDetailBean.getOrderId() + "");
            tvCarType.setText("最多装载" + orderDetailBean.getLuggageNum() + "件行李");

            if (GuideDetailInfo.mCurrentGuideDetailInfo != null && GuideDetailInfo.mCurrentGuideDetailInfo.guideCars != null && GuideDetailInfo.mCurrentGuideDetailInfo.guideCars.size() > 0) {
                tvReceiveOrderCarType.setText(GuideDetailInfo.mCurrentGuideDetailInfo.guideCars.get(0).step1.getBrandName() + "/" + GuideDetailInfo.mCurrentGuideDetailInfo.guideCars.get(0).step1.getCarModelName());
                tvCarPlatnum.setText(GuideDetailInfo.mCurrentGuideDetailInfo.guideCars.get(0).step1.getPlateNum());
            }
        } else if (orderDetailBean.getOrderType() == 2020) {
            //组合包车游
            titleTv.setText("组合包车游");
            ivTitleBottomLine.setBackgroundColor(getResources().getColor(R.color.colorYellow));
            ivTravleType.setBackgroundResource(R.mipmap.order_icon_date);
            if (!orderDetailBean.getTourDay().equals("1")) {
                tvOrderDate.setText(DateUtils.getMouthDay(orderDetailBean.getDailyServiceStartDate()) + " - " + DateUtils.getMouthDay(orderDetailBean.getDailyServiceEndDate()) + "(" + orderDetailBean.getTourDay() + "天)");
            } else {
                tvOrderDate.setText(DateUtils.getMouthDay(orderDetailBean.getDailyServiceStartDate()) + "(" + orderDetailBean.getTourDay() + "天)");
            }
            ivTag1.setBackgroundResource(R.mipmap.order_icon_city);
            tvOrderCity.setText(orderDetailBean.getDailyServiceAddress());
            tvOrderPlace.setText(orderDetailBean.getTourCityInfo());
            //酒店联系电话
            if (!TextUtils.isEmpty(orderDetailBean.getServiceHotelTelephone())) {
                llCallLayout.setVisibility(View.VISIBLE);
            }
            llCharteredCarDayLayout.removeAllViews();
            if (orderDetailBean.getOrderTourDetailOVList() != null && orderDetailBean.getOrderTourDetailOVList().size() > 0) {
                llCharteredCarLayout.setVisibility(View.VISIBLE);
                //依次加载每一天的view，动态创建布局
                List<TourCityInfoBean> orderTourDetailOVList = orderDetailBean.getOrderTourDetailOVList();
                for (int i = 0; i < orderDetailBean.getOrderTourDetailOVList().size(); i++) {

                    TourCityInfoBean tourCityInfoBean = orderTourDetailOVList.get(i);
                    View view = View.inflate(OrderDetailActivity.this, R.layout.combin_order_daily, null);
                    TextView itemSubOrderNumb = (TextView) view.findViewById(R.id.item_sub_order_numb);
                    TextView itemSubOrderDate = (TextView) view.findViewById(R.id.item_sub_order_date);
                    TextView itemSubOrderType = (TextView) view.findViewById(R.id.item_sub_order_type);
                    TextView itemSubTitleDesc = (TextView) view.findViewById(R.id.item_sub_title_desc);
                    TextView itemSubFlightTop = (TextView) view.findViewById(R.id.item_sub_flight_top);
                    TextView tvStartTime = (TextView) view.findViewById(R.id.tv_start_time);
                    LinearLayout llStartAddress = (LinearLayout) view.findViewById(R.id.ll_start_address);
                    TextView tvEndTime = (TextView) view.findViewById(R.id.tv_end_time);
                    LinearLayout llEndAddress = (LinearLayout) view.findViewById(R.id.ll_end_address);
                    TextView itemSubOrderDesc = (TextView) view.findViewById(R.id.item_sub_order_desc);
                    TextView itemSubFlightBottom = (TextView) view.findViewById(R.id.item_sub_flight_bottom);
                    LinearLayout ll_1 = (LinearLayout) view.findViewById(R.id.ll_1);
                    TextView itemSubOrderTips = (TextView) view.findViewById(R.id.item_sub_order_tips);
                    //接机时的包车游详情
                    TextView itemSubOrderDesc2 = (TextView) view.findViewById(R.id.item_sub_order_desc2);
                    TextView itemDivider = (TextView) view.findViewById(R.id.item_divider);
                    // The day number is one-based, so index 0 passes 1 to
                    // NumberUtils.translateNumber2Chinese and the result sits between "第" and "天".
                    itemSubOrderNumb.setText("第" + NumberUtils.translateNumber2Chinese(i + 1) + "天");
                    itemSubOrderDate.setText(tourCityInfoBean.serviceDate);


                    // Each day's tourOrderType picks which parts of the row show: 5000 only a
                    // no-charter label; 2000 the playing info; 2010 pickup airport, flight,
                    // arrival tip and charter info; 2030 charter info and drop-off airport; 1001
                    // start and end addresses; 1000 flight plus start and end addresses. Any other
                    // value shows only the day number and date.
                    switch (tourCityInfoBean.tourOrderType) {
                        case 5000:
                            //无包车服务
                            itemSubOrderType.setText("本日无包车");
                            break;
                        case 2000:
                            //包车游
                            itemSubOrderType.setText("包车游");
                            itemSubTitleDesc.setVisibility(View.VISIBLE);
                            itemSubTitleDesc.setText(tourCityInfoBean.playingInfo);
                            break;
                        case 2010:
                            //接机-包车
                            itemSubOrderType.setText("接机-包车");

                            itemSubOrderDesc.setText("接机： " + tourCityInfoBean.pickupAirportAddress);
                            itemSubFlightBottom.setText("航班" + tourCityInfoBean.flightNo);
                            // The tip combines the flight number and pickupServiceTimeSt after the
                            // text " 预计到达时间 ".
                            itemSubOrderTips.setText("航班" + tourCityInfoBean.flightNo + " 预计到达时间 " + tourCityInfoBean.pickupServiceTimeSt);
                            itemSubOrderDesc2.setText("包车：" + tourCityInfoBean.playingInfo);
                            itemSubOrderDesc.setVisibility(View.VISIBLE);
                            itemSubFlightBottom.setVisibility(View.VISIBLE);
                            itemSubOrderTips.setVisibility(View.VISIBLE);
                            itemSubOrderDesc2.setVisibility(View.VISIBLE);
                            ll_1.setVisibility(View.VISIBLE);
                            break;
                        case 2030:
                            itemSubOrderType.setText("包车-送机");
                            itemSubOrderDesc.setText("包车：" + tourCityInfoBean.playingInfo);
                            itemSubOrderDesc2.setText("送机：" + tourCityInfoBean.dropoffAirportName);
                            itemSubOrderDesc.setVisibility(View.VISIBLE);
                            itemSubOrderDesc2.setVisibility(View.VISIBLE);
                            ll_1.setVisibility(View.VISIBLE);
                            break;
                        case 1001:
                            //送机
                            itemSubOrderType.setText("送机");
                            llStartAddress.setVisibility(View.VISIBLE);
                            llEndAddress.setVisibility(View.VISIBLE);
                            tvStartTime.setText(tourCityInfoBean.dropoffServiceAddressDetails);
                            tvEndTime.setText(tourCityInfoBean.dropoffAirportName);

                            break;

                        case 1000:
                            //接机
                            itemSubOrderType.setText("接机");
                            itemSubFlightTop.setVisibility(View.VISIBLE);
                            itemSubFlightTop.setText(tourCityInfoBean.flightNo);
                            llStartAddress.setVisibility(View.VISIBLE);
                            llEndAddress.setVisibility(View.VISIBLE);
                            tvStartTime.setText(tourCityInfoBean.pickupAirportAddressDetails);
                            tvEndTime.setText(tourCityInfoBean.destinationAddressDetails);

                            break;
                        default:
                            break;
                    }
                    //隐藏最后一天的分割线

                    if (i == orderTourDetailOVList.size() - 1) {
                        itemDivider.setVisibility(View.GONE);
                    } else {
                        itemDivider.setVisibility(View.VISIBLE);
                    }

                    llCharteredCarDayLayout.addView(view);
                }
            } else {
                llCharteredCarLayout.setVisibility(View.GONE);
            }

            tvOrderDetailPlace.setVisibility(View.VISIBLE);
            tvOrderDetailPlace.setText(orderDetailBean.getDailyServiceAddressDetails());
            ivOrderIconDistance.setBackgroundResource(R.mipmap.order_icon_time);
            tvOrderDistance.setText(DateUtils.getMouthDayHour(orderDetailBean.getDailyServiceTime()) + "" + "  上车");

            if (ChildSeatsUtil.isHasChildSeat(orderDetailBean)) {

                tvCarMember.setText(orderDetailBean.getAdultNumber() + "成人/" + ChildSeatsUtil.getChildSeatsNumber(orderDetailBean) + "儿童（座椅）");
            } else {
                tvCarMember.setText(orderDetailBean.getAdultNumber() + "成人");
            }
            if (!TextUtils.isEmpty(orderDetailBean.getUserRemark())) {
                llAdditionalLayout.setVisibility(View.VISIBLE);
                ivOrderDistance.setText(orderDetailBean.getUserRemark());
            } else {
                llAdditionalLayout.setVisibility(View.VISIBLE);
                ivOrderDistance.setText("无");
            }

            tvDemandCarType.setText(orderDetailBean.getCarTypeName());
            tvOrderNumber.setText(orderDetailBean.getOrderId() + "");
            tvCarType.setText("最多装载" + orderDetailBean.getLuggageNum() + "件行李");
            if (GuideDetailInfo.mCurrentGuideDetailInfo != null && GuideDetailInfo.mCurrentGuideDetailInfo.guideCars != null && GuideDetailInfo.mCurrentGuideDetailInfo.guideCars.size() > 0) {
                tvReceiveOrderCarType.setText(GuideDetailInfo.mCurrentGuideDetailInfo.guideCars.get(0).step1.getBrandName() + "/" + GuideDetailInfo.mCurrentGuideDetailInfo.guideCars.get(0).step1.getCarModelName());

                tvCarPlatnum.setText(GuideDetailInfo.mCurrentGuideDetailInfo.guideCars.get(0).step1.getPlateNum());
            }

        }

        // These labels only change the button's text and color and never its enabled state. A
        // dispatch status matching none of the three constants leaves the button as initGuideInfo
        // set it. Because getCanUserCarData's onFinish runs initGuideInfo again afterwards, that
        // later call overwrites these labels whenever guide info is present.
        if (canGrabOrder && !TextUtils.isEmpty(orderDetailBean.getDispatchStatus()) && orderDetailBean.getDispatchStatus().equals(OrderStatus.DISPATH_STATUS_WAITINGING)) {
            tvReceiveOrder.setText("正在派单中...");
            tvReceiveOrder.setBackgroundColor(getResources().getColor(R.color.colorGary6));
        } else if (canGrabOrder && !TextUtils.isEmpty(orderDetailBean.getDispatchStatus()) && orderDetailBean.getDispatchStatus().equals(OrderStatus.DISPATH_STATUS_SUCCESS)) {
            tvReceiveOrder.setText("抢单成功");
            tvReceiveOrder.setBackgroundColor(getResources().getColor(R.color.colorGary6));
        } else if (canGrabOrder && !TextUtils.isEmpty(orderDetailBean.getDispatchStatus()) && orderDetailBean.getDispatchStatus().equals(OrderStatus.DISPATH_STATUS_FAIL)) {
            tvReceiveOrder.setText("抢单失败");
            tvReceiveOrder.setBackgroundColor(getResources().getColor(R.color.colorGary6));
        }


    }

    /**
     * Does nothing until shared guide info with a guide is loaded. guideScore is stored as a
     * string and parsed with Integer.valueOf. Status 1 with a score above 0 marks the guide able
     * to grab orders, and the button is enabled only when at least one usable car is known. For
     * example, status 1 and score "0" disables the button with "帐号禁用中", while status 1, score "5"
     * and two cars gives an enabled red "我要接单".
     */
    private void initGuideInfo() {
        if (GuideDetailInfo.mCurrentGuideDetailInfo != null && GuideDetailInfo.mCurrentGuideDetailInfo.guide != null) {
            //已获取到用户Gudie信息
            int guideScore = Integer.valueOf(GuideDetailInfo.mCurrentGuideDetailInfo.guide.guideScore);
            if (GuideDetailInfo.mCurrentGuideDetailInfo.guide.status == 1 && guideScore > 0) {
                //已获取到用户Gudie信息，且该用户可抢单
                canGrabOrder = true;

                if (canUserCars != null && canUserCars.size() > 0) {
                    //空闲车辆不为0,即可接单
                    tvReceiveOrder.setText("我要接单");
                    tvReceiveOrder.setEnabled(true);
                    tvReceiveOrder.setBackgroundColor(getResources().getColor(R.color.colorRed1));
                } else {
                    tvReceiveOrder.setText("我要接单");
                    tvReceiveOrder.setEnabled(false);
                    tvReceiveOrder.setBackgroundColor(getResources().getColor(R.color.colorGary6));
                }
            } else {
                //帐号被禁用
                tvReceiveOrder.setText("帐号禁用中");
                tvReceiveOrder.setBackgroundColor(getResources().getColor(R.color.colorGary6));
                tvReceiveOrder.setEnabled(false);
            }
        }

    }

    /**
     * Binds view fields and wires every click handler. It needs the content view set, and the
     * handlers read orderid, orderDetailBean, currentCarBean and canUserCars when clicked, not
     * when attached.
     */
    private void initView() {
        tvCarPhone = (TextView) findViewById(R.id.tv_car_phone);
        tvCarActType = (TextView) findViewById(R.id.tv_car_act_type);
        tvCarBrand = (TextView) findViewById(R.id.tv_car_brand);
        tvCarPlatNum2 = (TextView) findViewById(R.id.tv_car_platnum2);
        llShowCars = (LinearLayout) findViewById(R.id.ll_show_cars);
        // Opens CarChooseActivity with the order id, the guide id as a string and the current
        // car's plate. It refuses with a toast when either id is missing or no default car has
        // loaded yet.
        LinearLayout llChangeCar = (LinearLayout) findViewById(R.id.change_car);
        llChangeCar.setOnClickListener(view -> {
            // This reads the shared guide info directly. Missing guide info or a guideId of 0
            // counts as missing.
            int guideId = GuideDetailInfo.mCurrentGuideDetailInfo == null ? 0 : GuideDetailInfo.mCurrentGuideDetailInfo.guide.guideId;
            if (TextUtils.isEmpty(orderid) || guideId == 0) {
                Toast.makeText(this, "信息获取有误，请稍后重试...", Toast.LENGTH_SHORT).show();
            } else {
                if (currentCarBean == null) {
                    Toast.makeText(this, "未获取到默认可用车型,请稍后重试...", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(this, CarChooseActivity.class);
                    intent.putExtra("order_id", orderid);
                    intent.putExtra("guide_id", String.valueOf(guideId));
                    intent.putExtra("plate_num", currentCarBean.getPlateNum());
                    startActivity(intent);
                }
            }
        });
        llServiceCarLayout = (LinearLayout) findViewById(R.id.ll_service_car_layout);
        SmartRefreshLayout refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        // Only pull-to-refresh is used; load-more is switched off.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Chips are cleared before reloading because setOrderData only appends them.
                // finishRefresh is called right away, so the spinner stops before the new data
                // arrives.
                flProductClassfyNameLayout.removeAllViews();
                initData();
                refreshLayout.finishRefresh();
            }
        });
        llBottomLayout = (LinearLayout) findViewById(R.id.ll_bottom_layout);
        llContentLayout = (LinearLayout) findViewById(R.id.ll_content_layout);
        ivStartEndLine = (ImageView) findViewById(R.id.iv_start_end_line);
        tvNoOrderTips = (TextView) findViewById(R.id.tv_no_order_tips);
        rlOrderExpiredLayout = (RelativeLayout) findViewById(R.id.rl_order_expired_layout);
        ivOrderIconDistance = (ImageView) findViewById(R.id.iv_order_icon_distance);
        ivTag1 = (ImageView) findViewById(R.id.iv_tag1);
        ivTravleType = (ImageView) findViewById(R.id.iv_travle_type);
        ivTitleBottomLine = (ImageView) findViewById(R.id.iv_title_bottom_line);
        llCharteredCarDayLayout = (LinearLayout) findViewById(R.id.ll_chartered_car_day_layout);
        llCharteredCarLayout = (LinearLayout) findViewById(R.id.ll_chartered_car_layout);
        TextView tvRefulshBtn = (TextView) findViewById(R.id.tv_refulsh_btn);
        tvRefulshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击进行重新加载
                initData();
            }
        });
        llNoteLayout = (LinearLayout) findViewById(R.id.ll_note_layout);
        llRetreatLayout = (LinearLayout) findViewById(R.id.ll_retreat_layout);
        llCostLayout = (LinearLayout) findViewById(R.id.ll_cost_layout);
        rlNoNetLayout = (RelativeLayout) findViewById(R.id.rl_no_net_layout);
        // The no-net layout's first state comes from AppUtil.isOnline, and initData's callbacks
        // overwrite it once the details request answers.
        if (!AppUtil.isOnline(OrderDetailActivity.this)) {
            rlNoNetLayout.setVisibility(View.VISIBLE);
        } else {
            rlNoNetLayout.setVisibility(View.GONE);
        }
        tvCarPlatnum = (TextView) findViewById(R.id.tv_car_platnum);
        TextView tvCopyOrderNumber = (TextView) findViewById(R.id.tv_copy_order_number);
        tvCopyOrderNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The toast shows before the copy, and the copied text is whatever tvOrderNumber
                // currently shows, which is the order id after a successful load.
                Toast.makeText(OrderDetailActivity.this, "复制成功", Toast.LENGTH_LONG).show();
                //添加到剪贴板的内容
                AppUtil.textCpy(tvOrderNumber.getText().toString(), OrderDetailActivity.this);
            }
        });
        tvOrderContain2 = (TextView) findViewById(R.id.tv_order_contain2);
        llAdditionalLayout = (LinearLayout) findViewById(R.id.ll_additional_layout);
        llCallLayout2 = (LinearLayout) findViewById(R.id.ll_call_layout2);
        llCallLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dials the hotel telephone of the loaded order through contactPassenger, just
                // like the first call row.
                contactPassenger(orderDetailBean.getServiceHotelTelephone());
            }
        });
        tvOrderDetaiDate1 = (TextView) findViewById(R.id.tv_order_detail_date1);
        titleTv = (TextView) findViewById(R.id.title_tv);
        tvOrderContain2Money = (TextView) findViewById(R.id.tv_order_contain2_money);
        tvOrderContain1Money = (TextView) findViewById(R.id.tv_order_contain1_money);
        llInnerExtartFreeLayout1 = (LinearLayout) findViewById(R.id.ll_inner_extart_free_layout1);
        llInnerExtartFreeLayout2 = (LinearLayout) findViewById(R.id.ll_inner_extart_free_layout2);
        llExtartFreeLayout = (LinearLayout) findViewById(R.id.ll_extart_free_layout);
        flProductClassfyNameLayout = (FlowLayout) findViewById(R.id.fl_product_classfy_name_layout);


        dialogLayout = (RelativeLayout) findViewById(R.id.rl_dialog_layout);
        //拦截弹框背景的点击
        dialogLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // The close icon only hides the dialog; no decline is sent and the page stays open.
        ImageView ivClosePop = (ImageView) dialogLayout.findViewById(R.id.iv_close_pop);
        ivClosePop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击关闭按钮，关闭dialog
                dialogLayout.setVisibility(View.GONE);
            }
        });
        llDialogLayout = (LinearLayout) findViewById(R.id.ll_dialog_layout);
        tvOrderMoney = (TextView) findViewById(R.id.tv_order_money);
        tvOrderCount = (TextView) findViewById(R.id.tv_order_count);
        RelativeLayout back_btn = (RelativeLayout) findViewById(R.id.back_btn);
        // The on-screen back button. With no usable cars it finishes at once; otherwise it
        // refetches guide info and then finishes or shows the decline dialog.
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击返回按钮,根据订单状态，判断是否需要显示被拒单dialog

                //无可用车辆时直接关闭
                if (canUserCars == null || canUserCars.size() == 0) {
                    finish();
                    return;
                }
                //获取当前用户的token
                String userToken = AppUtil.getString(OrderDetailActivity.this, "userToken", "");
                //重新获取导游信息
                OkGo.<String>get(BaseAPI.baseUrl + "/gcenter/guideinfo")
                        .headers("Authorization", "Bearer " + userToken)
                        .execute(new StringCallback() {

                            @Override
                            public void onSuccess(Response<String> response) {

                                String body = response.body();
                                try {
                                    JSONObject jsonObject1 = new JSONObject(body);
                                    int code = jsonObject1.getInt("code");
                                    // The value is discarded, but a reply without "desc" throws
                                    // JSONException, which skips the rest and leaves the page
                                    // open.
                                    jsonObject1.getString("desc");

                                    // A non-200 code does nothing, so the page stays open and back
                                    // has to be pressed again.
                                    if (code == 200) {
                                        //现将自己的基本信息Json，存入本地
                                        AppUtil.putString(OrderDetailActivity.this, "saveUserinfo", body);
                                        //获取数据，包含自己的Guide信息和关联的车辆数组列表
                                        GuideDetailInfoBean guideDetailInfoBean = GuideDetailInfoBean.parseJson2Bean(body);

                                        GuideDetailInfo.mCurrentGuideDetailInfo = guideDetailInfoBean;


                                        // An enabled guide with a positive score may get the
                                        // decline dialog; any other guide simply leaves the page.
                                        if (guideDetailInfoBean.guide.status == 1 && Integer.valueOf(guideDetailInfoBean.guide.guideScore) > 0) {

                                            // A non-empty dispatch status other than the receiving
                                            // and precipitation constants finishes the page. An
                                            // empty status, or no loaded order, falls through to
                                            // the dialog when options exist; the back key, by
                                            // contrast, finishes in those cases.
                                            if (orderDetailBean != null && !TextUtils.isEmpty(orderDetailBean.getDispatchStatus()) && !OrderStatus.DISPATH_STATUS_RECEIVING.equals(orderDetailBean.getDispatchStatus()) && !OrderStatus.DISPATCH_STATUS_PRECIPITATION.equals(orderDetailBean.getDispatchStatus())) {
                                                finish();
                                            } else if (pickUpDeclareBean != null && pickUpDeclareBean.size() > 0) {
                                                // Rows are removed first so repeated back presses do
                                                // not stack duplicate options under one title.
                                                llDialogLayout.removeAllViews();
                                                View declareView = View.inflate(OrderDetailActivity.this, R.layout.item_pick_up_declare_title_layout, null);
                                                llDialogLayout.addView(declareView);
                                                for (int i = 0; i < pickUpDeclareBean.size(); i++) {
                                                    DeclareBean declareBean = pickUpDeclareBean.get(i);
                                                    View view1 = View.inflate(OrderDetailActivity.this, R.layout.item_reject_orders_layout, null);
                                                    ImageView ivSelectCertificate1 = (ImageView) view1.findViewById(R.id.iv_select_certificate1);
                                                    TextView tvIncreasePrice1 = (TextView) view1.findViewById(R.id.tv_increase_price1);
                                                    ImageView iv_title_bottom_line = (ImageView) view1.findViewById(R.id.iv_title_bottom_line);

                                                    // Only the last option hides its bottom line, so
                                                    // three options show two separators.
                                                    if (i == pickUpDeclareBean.size() - 1) {
                                                        iv_title_bottom_line.setVisibility(View.GONE);
                                                    }
                                                    tvIncreasePrice1.setText(declareBean.title);
                                                    // Tapping an option marks it, hides the dialog, and
                                                    // either finishes right away for declareId "-1" or
                                                    // posts the decline. The chosen id is kept in a
                                                    // final local so the response callback can test it.
                                                    view1.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            ivSelectCertificate1.setVisibility(View.VISIBLE);
                                                            tvIncreasePrice1.setTextColor(getResources().getColor(R.color.colorRed1));
                                                            dialogLayout.setVisibility(View.GONE);
                                                            final String declareId = declareBean.declareId;
                                                            if (declareId.equals("-1")) {
                                                                //直接关闭界面
                                                                finish();
                                                            } else {
                                                                // The body carries the option's declareId and sign,
                                                                // plus this order id and the shared guide's id;
                                                                // guideId here reads the guide info just refreshed
                                                                // by this flow.
                                                                HashMap<String, String> params = new HashMap<>();
                                                                //declareId
                                                                params.put("declareId", declareBean.declareId);
                                                                //orderId
                                                                params.put("orderId", orderid);
                                                                //guideId
                                                                params.put("guideId", GuideDetailInfo.mCurrentGuideDetailInfo.guide.guideId + "");
                                                                //declareSign
                                                                params.put("declareSign", declareBean.sign);

                                                                JSONObject jsonObject = new JSONObject(params);
                                                                //发送请求
                                                                OkGo.<String>post(BaseAPI.baseurl7 + "/ocenter/v1.0/g/order/guideDeclared")
                                                                        .headers("Authorization", "Bearer " + AppUtil.getString(OrderDetailActivity.this, "userToken", ""))

                                                                        .upJson(jsonObject)
                                                                        .execute(new StringCallback() {
                                                                            // Any successful HTTP reply finishes the page
                                                                            // whatever its body says. With no onError override,
                                                                            // a failed request leaves the page open with the
                                                                            // dialog already hidden.
                                                                            @Override
                                                                            public void onSuccess(Response<String> response) {
                                                                                //declareId为-2时通知其他页面不接此单
                                                                                if (declareId.equals("-2")) {
                                                                                    EventBus.getDefault().post(new NoAcceptOrderMessage(orderid));
                                                                                }
                                                                                finish();
                                                                            }
                                                                        });
                                                            }
                                                        }
                                                    });
                                                    llDialogLayout.addView(view1);
                                                }
                                                // The dialog is shown only after every option row
                                                // has been added.
                                                dialogLayout.setVisibility(View.VISIBLE);

                                            } else {
                                                finish();
                                            }
                                        } else {
                                            finish();
                                        }

                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }


                            }

                            // A failed guide-info request still finishes the page, so back always
                            // works when the network is down.
                            @Override
                            public void onError(Response<String> response) {
                                super.onError(response);
                                finish();
                            }
                        });

            }
        });
        tvOrderDate = (TextView) findViewById(R.id.tv_order_date);
        tvOrderPlace = (TextView) findViewById(R.id.tv_order_place);
        tvOrderCity = (TextView) findViewById(R.id.tv_order_city);
        tvOrderDistance = (TextView) findViewById(R.id.tv_order_distance);
        tvSeeMap = (TextView) findViewById(R.id.tv_see_map);
        // Opens Google Maps navigation to the text currently in tvOrderCity.
        tvSeeMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转到Google地图导航
                startNaviGoogle();
            }
        });
        tvCarMember = (TextView) findViewById(R.id.tv_car_member);
        tvCarType = (TextView) findViewById(R.id.tv_car_type);
        tvOrderDetailDate = (TextView) findViewById(R.id.tv_order_detail_date);
        llCallLayout = (LinearLayout) findViewById(R.id.ll_call_layout);
        // Used by every order type except drop-off, which has its own call row.
        llCallLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                contactPassenger(orderDetailBean.getServiceHotelTelephone());
            }
        });
        tvOrderDetailPlace = (TextView) findViewById(R.id.tv_order_detail_place);
        ivOrderDistance = (TextView) findViewById(R.id.tv_additional_services);
        tvDemandCarType = (TextView) findViewById(R.id.tv_demand_car_type);
        tvOrderNumber = (TextView) findViewById(R.id.tv_order_number);
        RelativeLayout rlExpenseDescriptionLayout = (RelativeLayout) findViewById(R.id.rl_expense_description_layout);
        // protocolType "12" with the int order type under "type" opens the fee description for
        // this kind of order; it reads orderDetailBean when clicked.
        rlExpenseDescriptionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //费用说明界面
                Intent intent = new Intent(OrderDetailActivity.this, ProtocolActivity.class);
                intent.putExtra("protocolType", "12");
                intent.putExtra("type", orderDetailBean.getOrderType());

                startActivity(intent);
            }
        });
        ivDownMoney = (ImageView) findViewById(R.id.iv_down_money);
        tvCostDesc = (TextView) findViewById(R.id.tv_cost_desc);
        // protocolType "7" opens the refund description, the same for every order.
        RelativeLayout rlRetreatLayout = (RelativeLayout) findViewById(R.id.rl_retreat_layout);
        rlRetreatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //退款说明界面
                Intent intent = new Intent(OrderDetailActivity.this, ProtocolActivity.class);
                intent.putExtra("protocolType", "7");
                startActivity(intent);
            }
        });
        ivDownRetreat = (ImageView) findViewById(R.id.iv_down_retreat);
        tvRetreatDesc = (TextView) findViewById(R.id.tv_retreat_desc);
        rlNoteLayout = (RelativeLayout) findViewById(R.id.rl_note_layout);
        // protocolType "10" opens the notes page, the same for every order.
        rlNoteLayout.setOnClickListener(view -> {
            //注意事项界面
            Intent intent = new Intent(this, ProtocolActivity.class);
            intent.putExtra("protocolType", "10");
            startActivity(intent);
        });
        ivDownNote = (ImageView) findViewById(R.id.iv_down_note);
        tvNoteDesc = (TextView) findViewById(R.id.tv_note_desc);
        tvReceiveOrderCarType = (TextView) findViewById(R.id.tv_receive_order_car_type);
        tvReceiveOrder = (TextView) findViewById(R.id.tv_receive_order);
        tvSeeTravelLine = (View) findViewById(R.id.tv_See_Travel_Line);
        // The accept button. A tap does nothing until a default car is known, and a request goes
        // out only while the order's dispatch status is the precipitation or receiving constant.
        tvReceiveOrder.setOnClickListener(new View.OnClickListener() {
            // Kept on the listener so the response callbacks can dismiss the dialog this tap
            // created.
            private LoadingDialogUtil loadingDialogUtil1;

            @Override
            public void onClick(View view) {
                //接单
                if (currentCarBean == null) return;
                if (OrderStatus.DISPATCH_STATUS_PRECIPITATION.equals(orderDetailBean.getDispatchStatus()) ||
                        OrderStatus.DISPATH_STATUS_RECEIVING.equals(orderDetailBean.getDispatchStatus())) {
                    loadingDialogUtil1 = new LoadingDialogUtil(OrderDetailActivity.this);
                    loadingDialogUtil1.show();
                    //发送网络请求更新订单状态
                    HashMap<String, String> params = new HashMap<>();
                    //declareId
                    params.put("declareId", "0");
                    //orderId
                    params.put("orderId", orderid);
                    //guideId
                    if (GuideDetailInfo.mCurrentGuideDetailInfo != null) {
                        params.put("guideId", GuideDetailInfo.mCurrentGuideDetailInfo.guide.guideId + "");
                    }
                    //declareSign
                    params.put("declareSign", "1");
                    //guideCarId
                    params.put("guideCarId", currentCarBean.getGuideCarId() + "");

                    JSONObject jsonObject = new JSONObject(params);

                    OkGo.<String>post(BaseAPI.baseurl7 + "/ocenter/v1.0/g/order/guideDeclared")
                            .headers("Authorization", "Bearer " + AppUtil.getString(OrderDetailActivity.this, "userToken", ""))

                            .upJson(jsonObject)
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    String body = response.body();

                                    try {
                                        JSONObject jsonObject1 = new JSONObject(body);
                                        // A reply without "code" is ignored apart from dismissing
                                        // the dialog.
                                        if (jsonObject1.has("code")) {
                                            int code = jsonObject1.getInt("code");
                                            String desc = jsonObject1.getString("desc");
                                            if (code == 200) {
                                                // Only for the precipitation status does success
                                                // mean the order is won: it toasts and opens
                                                // ServiceDetailActivity for this order, but only
                                                // when the loaded order's id equals orderid.
                                                if (OrderStatus.DISPATCH_STATUS_PRECIPITATION.equals(orderDetailBean.getDispatchStatus())) {
                                                    Toast.makeText(OrderDetailActivity.this, "抢单成功!", Toast.LENGTH_SHORT).show();
                                                    if (orderDetailBean != null && !TextUtils.isEmpty(orderid) && orderid.equals(orderDetailBean.getOrderId())) {
                                                        Intent intent = new Intent(OrderDetailActivity.this, ServiceDetailActivity.class);
                                                        intent.putExtra("orderid", orderDetailBean.getOrderId());
                                                        startActivity(intent);
                                                        finish();
                                                    }

                                                }
                                                // Every 200 reply sets the local dispatch status to
                                                // waiting and greys the button. A second tap then
                                                // matches neither allowed status and sends nothing.
                                                orderDetailBean.setDispatchStatus(OrderStatus.DISPATH_STATUS_WAITINGING);
                                                tvReceiveOrder.setText("正在派单中...");
                                                tvReceiveOrder.setBackgroundColor(getResources().getColor(R.color.colorGary6));
                                            } else {
                                                // The server's desc is shown for any non-200 code,
                                                // and code -5 also closes the page.
                                                Toast.makeText(OrderDetailActivity.this, desc, Toast.LENGTH_LONG).show();
                                                if (code == -5) {
                                                    finish();
                                                }
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    // Dismissed after parsing whether or not it threw; onError
                                    // dismisses it separately.
                                    loadingDialogUtil1.dismiss();
                                }

                                @Override
                                public void onError(Response<String> response) {
                                    super.onError(response);
                                    loadingDialogUtil1.dismiss();
                                }
                            });
                }
            }
        });
    }

    /**
     * Handles the hardware back key. With no usable cars, or for keys other than back, it uses
     * default handling. For back with decline options and a loaded order, it consumes the key and
     * decides in the guide-info callback. Back with no options falls through to default handling,
     * which closes the page.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //无可用车辆时按默认处理
        if (canUserCars == null || canUserCars.size() == 0) {
            return super.onKeyDown(keyCode, event);
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (pickUpDeclareBean != null && orderDetailBean != null && pickUpDeclareBean.size() > 0) {
                //获取当前用户的token
                String userToken = AppUtil.getString(OrderDetailActivity.this, "userToken", "");
                //重新获取导游信息
                OkGo.<String>get(BaseAPI.baseUrl + "/gcenter/guideinfo")
                        .headers("Authorization", "Bearer " + userToken)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                String body = response.body();
                                try {
                                    JSONObject jsonObject1 = new JSONObject(body);
                                    // A non-200 code leaves the page open, and the back press has
                                    // no visible effect.
                                    int code = jsonObject1.getInt("code");

                                    if (code == 200) {
                                        //现将自己的基本信息Json，存入本地
                                        AppUtil.putString(OrderDetailActivity.this, "saveUserinfo", body);
                                        //获取数据，包含自己的Guide信息和关联的车辆数组列表
                                        GuideDetailInfoBean guideDetailInfoBean = GuideDetailInfoBean.parseJson2Bean(body);

                                        GuideDetailInfo.mCurrentGuideDetailInfo = guideDetailInfoBean;


                                        if (guideDetailInfoBean.guide.status == 1 && Integer.valueOf(guideDetailInfoBean.guide.guideScore) > 0) {

                                            // For an enabled guide whose order status is neither
                                            // "100105" nor "100101", back finishes the page
                                            // without the dialog.
                                            if (OrderStatus.DISPATCH_STATUS_PRECIPITATION.equals(orderDetailBean.getDispatchStatus()) ||
                                                    OrderStatus.DISPATH_STATUS_RECEIVING.equals(orderDetailBean.getDispatchStatus())) {
                                                // A second back press while the dialog is open only
                                                // hides it. That check happens after another
                                                // guide-info round trip, so closing the dialog by
                                                // key also needs the request to return.
                                                if (dialogLayout.getVisibility() != View.GONE) {
                                                    dialogLayout.setVisibility(View.GONE);
                                                    return;
                                                }
                                                if (pickUpDeclareBean != null && pickUpDeclareBean.size() > 0) {

                                                    // Rebuilt from empty on each press, the same way as
                                                    // in the back button flow.
                                                    llDialogLayout.removeAllViews();
                                                    View declareView = View.inflate(OrderDetailActivity.this, R.layout.item_pick_up_declare_title_layout, null);
                                                    llDialogLayout.addView(declareView);
                                                    for (int i = 0; i < pickUpDeclareBean.size(); i++) {
                                                        DeclareBean declareBean = pickUpDeclareBean.get(i);
                                                        View view1 = View.inflate(OrderDetailActivity.this, R.layout.item_reject_orders_layout, null);
                                                        ImageView ivSelectCertificate1 = (ImageView) view1.findViewById(R.id.iv_select_certificate1);
                                                        TextView tvIncreasePrice1 = (TextView) view1.findViewById(R.id.tv_increase_price1);
                                                        ImageView iv_title_bottom_line = (ImageView) view1.findViewById(R.id.iv_title_bottom_line);

                                                        if (i == pickUpDeclareBean.size() - 1) {
                                                            iv_title_bottom_line.setVisibility(View.GONE);
                                                        }
                                                        tvIncreasePrice1.setText(declareBean.title);
                                                        view1.setOnClickListener(v -> {
                                                            ivSelectCertificate1.setVisibility(View.VISIBLE);
                                                            tvIncreasePrice1.setTextColor(getResources().getColor(R.color.colorRed1));
                                                            dialogLayout.setVisibility(View.GONE);
                                                            final String declareId = declareBean.declareId;
                                                            // declareId "-1" finishes without any request; every
                                                            // other option posts guideDeclared, and "-2" also
                                                            // broadcasts NoAcceptOrderMessage for this order
                                                            // before finishing.
                                                            if (declareId.equals("-1")) {
                                                                //直接关闭界面
                                                                finish();
                                                            } else {
                                                                HashMap<String, String> params = new HashMap<>();
                                                                //declareId
                                                                params.put("declareId", declareBean.declareId);
                                                                //orderId
                                                                params.put("orderId", orderid);
                                                                //guideId
                                                                params.put("guideId", GuideDetailInfo.mCurrentGuideDetailInfo.guide.guideId + "");
                                                                //declareSign
                                                                params.put("declareSign", declareBean.sign);

                                                                JSONObject jsonObject = new JSONObject(params);
                                                                //发送请求
                                                                OkGo.<String>post(BaseAPI.baseurl7 + "/ocenter/v1.0/g/order/guideDeclared")
                                                                        .headers("Authorization", "Bearer " + AppUtil.getString(OrderDetailActivity.this, "userToken", ""))

                                                                        .upJson(jsonObject)
                                                                        .execute(new StringCallback() {
                                                                            @Override
                                                                            public void onSuccess(Response<String> response) {
                                                                                //declareId为-2时通知其他页面不接此单
                                                                                if (declareId.equals("-2")) {
                                                                                    EventBus.getDefault().post(new NoAcceptOrderMessage(orderid));
                                                                                }
                                                                                finish();
                                                                            }
                                                                        });
                                                            }

                                                        });
                                                        llDialogLayout.addView(view1);
                                                    }
                                                    dialogLayout.setVisibility(View.VISIBLE);


                                                }

                                            } else {
                                                // A dispatch status other than precipitation or
                                                // receiving, including an empty one, finishes
                                                // without a dialog.
                                                finish();
                                            }
                                        } else {
                                            finish();
                                        }

                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(Response<String> response) {
                                super.onError(response);
                                // Network failure finishes the page, matching the back button's
                                // error path.
                                finish();
                            }
                        });

                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 联系乘客方法
     *
     * @param telePhone 乘客手机号码
     */
    private void contactPassenger(String telePhone) {
        // The dial starts whether CALL_PHONE is granted or denied, since the dialer needs no
        // permission.
        AndPermission.with(this).
                runtime().
                permission("android.permission.CALL_PHONE").
                onGranted(permissions -> {
                    callPhone(telePhone);
                }).onDenied(permissions -> {
                    callPhone(telePhone);
        }).start();

    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in and places no call. The number
     * is prefixed with "00", so "12345" becomes "tel:0012345".
     */
    @SuppressLint("MissingPermission")
    public void callPhone(String phoneNum) {
        Intent intent = new Intent(Intent.ACTION_DIAL);

        Uri data = Uri.parse("tel:00" + phoneNum);
        intent.setData(data);
        startActivity(intent);
    }

    /**
     * 开启Google导航
     */
    public void startNaviGoogle() {
        if (AppUtil.isAvilible(this, "com.google.android.apps.maps")) {
            Uri gmmIntentUri = Uri.parse("google.navigation:q=" + tvOrderCity.getText().toString());
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            mapIntent.setPackage("com.google.android.apps.maps");
            startActivity(mapIntent);
        } else {
            Toast.makeText(this, "没有安装Google地图", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 接收来自车辆选择页面的信息,并切换车辆
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMain(CarChooseBean.DataBean bean) {
        if (bean != null) {
            tvCarPlatNum2.setText(bean.getPlateNum());
            tvCarPlatnum.setText(bean.getPlateNum());
            tvCarBrand.setText(bean.getBrandName() + bean.getCarModelName());
            currentCarBean = bean;
            tvCarActType.setText(bean.getCarTypeName());
            tvCarActType.setVisibility(TextUtils.isEmpty(bean.getCarTypeName()) ? View.GONE : View.VISIBLE);
            tvCarPhone.setText("电话： " + bean.getGuideMobile());
            boolean empty = TextUtils.isEmpty(bean.getGuideMobile());

            // The phone row hides when the car has no mobile or when the order's guide role id is
            // "11".
            tvCarPhone.setVisibility(empty || "11".equalsIgnoreCase(orderDetailBean.getGuideRoleId()) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 获取可选车型列表
     */
    private void getCanUserCarData() {
        // The body carries the order id and, once guide info has loaded, the guide id as a string,
        // taken from the shared guide info.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orderId", orderid);
            if (GuideDetailInfo.mCurrentGuideDetailInfo != null) {
                jsonObject.put("guideId", String.valueOf(GuideDetailInfo.mCurrentGuideDetailInfo.guide.guideId));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Posts to carList on baseUrl with the stored token. Only a successful HTTP reply with a
        // non-empty body whose code is "200" updates canUserCars; any other reply leaves the
        // previous list and current car as they were.
        OkGo.<String>post(BaseAPI.baseUrl + "/gcenter/service/carList")
                .upJson(jsonObject)
                .headers("Authorization", "Bearer " + AppUtil.getString(OrderDetailActivity.this, "userToken", ""))

                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response.isSuccessful()) {
                            if (!TextUtils.isEmpty(response.body())) {
                                Gson gson = new Gson();
                                CarChooseBean bean = gson.fromJson(response.body(), CarChooseBean.class);
                                // A non-200 code hides the car section but keeps canUserCars, so
                                // the accept-button check in initGuideInfo still sees the old
                                // list.
                                if ("200".equalsIgnoreCase(bean.getCode())) {
                                    canUserCars = bean.getData();
                                    if (canUserCars != null) {
                                        if (canUserCars.size() > 0) {
                                            llShowCars.setVisibility(View.VISIBLE);
                                            // The first car in the list becomes the default, and
                                            // onEventMain or CarChooseActivity can replace it
                                            // later.
                                            currentCarBean = canUserCars.get(0);
                                            tvCarPlatNum2.setText("车牌号：" + currentCarBean.getPlateNum());
                                            tvCarPlatnum.setText(currentCarBean.getPlateNum());
                                            tvCarBrand.setText(currentCarBean.getBrandName() + currentCarBean.getCarModelName());
                                            tvCarActType.setText(currentCarBean.getCarTypeName());
                                            tvCarActType.setVisibility(TextUtils.isEmpty(currentCarBean.getCarTypeName()) ? View.GONE : View.VISIBLE);
                                            tvCarPhone.setText("电话： " + currentCarBean.getGuideMobile());
                                            boolean empty = TextUtils.isEmpty(currentCarBean.getGuideMobile());
                                            // The role check needs a loaded order, so without one
                                            // the phone row keeps its current visibility.
                                            if (orderDetailBean != null)
                                                tvCarPhone.setVisibility(empty || "11".equalsIgnoreCase(orderDetailBean.getGuideRoleId()) ? View.GONE : View.VISIBLE);
                                        } else {
                                            llShowCars.setVisibility(View.GONE);
                                        }
                                    } else {
                                        llShowCars.setVisibility(View.GONE);
                                    }
                                } else {
                                    llShowCars.setVisibility(View.GONE);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }

                    // onFinish runs after both success and error. It hides the loading view and
                    // reruns initGuideInfo so the accept button follows the new list: two cars
                    // give an enabled red button, none a disabled grey one. This also replaces any
                    // dispatch-status label setOrderData set.
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideLoadingView();
                        initGuideInfo();
                    }
                });

    }
}
