package com.melvorix.driver.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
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
import com.melvorix.driver.R;
import com.melvorix.driver.api.BaseAPI;
import com.melvorix.driver.bean.OrderListBean;
import com.melvorix.driver.bean.OvertimeFeeBean;
import com.melvorix.driver.bean.TourCityInfoBean;
import com.melvorix.driver.utils.AppUtil;
import com.melvorix.driver.utils.BosUpLoadImageUtil;
import com.melvorix.driver.utils.LoadingDialogUtil;
import com.melvorix.driver.view.FlowLayout;
import com.melvorix.driver.view.SlideRightViewDragHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one order's details, loaded by the "orderid" extra; a loading dialog covers the screen
 * until the request returns.
 */
public class ServiceDetailActivity extends BaseActivity {
    private static final int UPLOAD_PIC_REQUEST_CODE = 100;
    private BosUpLoadImageUtil bosUpLoadImageUtil;
    private String currentDate;
    private Dialog dialog;
    private FlowLayout flProductClassfyNameLayout;
    private Gson gson;
    private boolean hasUpLoadPositon;
    private String hideBottomLyaout;
    private ImageView ivDownMoney;
    private ImageView ivDownNote;
    private ImageView ivDownRetreat;
    private ImageView ivEmergencyContactDownMoney;
    private ImageView ivExtartFreeLine;
    private ImageView ivExterLineTop;
    private ImageView ivExterLineTop3;
    private ImageView ivLine10;
    private ImageView ivLine11;
    private ImageView ivLine_9;
    private ImageView ivOrderArrowTag;
    private TextView ivOrderDistance;
    private ImageView ivOrderIconDistance;
    private ImageView ivPassengerHead;
    private ImageView ivShowMore;
    private ImageView ivStartEndLine;
    private ImageView ivTag1;
    private ImageView ivTitleBottomLine;
    private ImageView ivTravleType;
    private ImageView iv_line8;
    private View iv_pick_up_gray;
    private LinearLayout llAdditionalLayout;
    private LinearLayout llBaggageRestrictionsLayout;
    private LinearLayout llCallLayout;
    private LinearLayout llCallLayout2;
    private RelativeLayout llCallPassganerLayout;
    private LinearLayout llCancleOrderBottomLayout;
    private LinearLayout llChangeCar;
    private LinearLayout llCharteredCarDayLayout;
    private LinearLayout llCharteredCarLayout;
    private LinearLayout llContentLayout;
    private LinearLayout llCostLayout;
    private LinearLayout llEmergencyContactLayout;
    private LinearLayout llExtartFreeLayout;
    private LinearLayout llExtartFreeLayoutTop;
    private LinearLayout llExterInnerDetailLayout;
    private LinearLayout llExterInnerDetailLayout2;
    private LinearLayout llExtraFreeLayout;
    private LinearLayout llExtraFreeLayout2;
    private RelativeLayout llInnerExtartFreeLayout1;
    private RelativeLayout llInnerExtartFreeLayout2;
    private RelativeLayout llInnerExtartFreeLayoutTop;
    private RelativeLayout llInnerExtartFreeLayoutTop2;
    private LinearLayout llNoteLayout;
    private LinearLayout llOrderIncomeLayout;
    private LinearLayout llOrderIncomeLayout1;
    private LinearLayout llOrderIncomeLayout3;
    private LinearLayout llPassgangerLayout;
    private LinearLayout llPickupsignnameLayout;
    private LinearLayout llRetreatLayout;
    private LinearLayout llSendMessageLayout;
    private LinearLayout llSendMessageLayout0;
    private LinearLayout llUrgentContactLayout;
    private LoadingDialogUtil loadingDialogUtil;
    private OrderListBean.ListBean orderDetailBean;
    private List<TourCityInfoBean> orderTourDetailOVList;
    private String orderid;
    private String position;
    private RelativeLayout rlBottomLayout;
    private RelativeLayout rlGetMoneyLayout;
    private RelativeLayout rlNoNetLayout;
    private RelativeLayout rlNoteLayout;
    private RelativeLayout rlOrderIncomeLayout;
    private RelativeLayout rlPassengerLayout;
    private RelativeLayout rlRetreatLayout;
    private RelativeLayout rlSeeMapLayout;
    private RelativeLayout rlServiceCarLayout;
    private RelativeLayout rlServiceFinishContact;
    private ScrollView scrollView;
    private SlideRightViewDragHelper slideRight;
    private TextView titleTv;
    private TextView tvAdditionalServices;
    private TextView tvCancleOrder;
    private TextView tvCarActType;
    private TextView tvCarBrand;
    private TextView tvCarMember;
    private TextView tvCarPhone;
    private TextView tvCarPlatNum;
    private TextView tvCarType;
    private TextView tvContactNameTag;
    private TextView tvCopyWechat;
    private TextView tvCostDesc;
    private int tvCostDescHeight;
    private TextView tvDemandCarType;
    private TextView tvDownIncome;
    private TextView tvExtersMnoeyCount;
    private TextView tvExtersMnoeyCount2;
    private TextView tvGetOffLocation;
    private TextView tvNoteDesc;
    private TextView tvOrderCity;
    private TextView tvOrderContain1;
    private TextView tvOrderContain1Money;
    private TextView tvOrderContain1MoneyTop;
    private TextView tvOrderContain2;
    private TextView tvOrderContain21;
    private TextView tvOrderContain2Money;
    private TextView tvOrderContain2MoneyTop;
    private TextView tvOrderContainTop2;
    private TextView tvOrderCount;
    private TextView tvOrderCount1;
    private TextView tvOrderDate;
    private TextView tvOrderDetaiDate1;
    private TextView tvOrderDetailDate;
    private TextView tvOrderDetailPlace;
    private TextView tvOrderDistance;
    private TextView tvOrderMoney;
    private TextView tvOrderMoney1;
    private TextView tvOrderNumber;
    private TextView tvOrderPlace;
    private TextView tvOtherPassengerName;
    private TextView tvPassengerName;
    private TextView tvPassengerWechat;
    private TextView tvPickUp;
    private TextView tvReceiveOrderCarType;
    private TextView tvRetreatDesc;
    private TextView tvSeeMap;
    private View tvSeeTravelLine;
    private TextView tvServiceFinishTips;
    private TextView tvServiceOrderState;
    private TextView tvTopTips;
    private TextView tvUrgentPassengerName;
    private TextView tvUseCarNumber;
    private View viewGray6;
    private View viewGray7;
    private View viewGray8;
    private View viewLine;
    private View view_blank;
    private View view_white;
    Handler upPicHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    private HashMap<String, Integer> tourDayHash = new HashMap<>();
    private HashMap<Integer, TextView> tourStateHash = new HashMap<>();
    private HashMap<Integer, TextView> tourTimeHash = new HashMap<>();
    private ArrayList<OvertimeFeeBean> overtimeFeeBeanList = new ArrayList<>();
    private boolean isWaitingTourSatrt = false;
    private boolean isArrived = false;
    private boolean isUnfoldMoney = false;
    private boolean isUnfoldRetrea = false;
    private boolean isUnfoldNote = false;
    private boolean isShowUngent = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers with EventBus, so this activity gets posted events from creation on; any
        // unregister has to pair with this call.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_service_detail_page);
        loadingDialogUtil = new LoadingDialogUtil(this);
        // Shown before the request starts; both onSuccess and onError dismiss it.
        loadingDialogUtil.show();
        gson = new Gson();
        // Extras may be absent; a null orderid is still joined into the URL as "null".
        orderid = getIntent().getStringExtra("orderid");
        position = getIntent().getStringExtra("position");
        hideBottomLyaout = getIntent().getStringExtra("hideBottomLyaout");

        // initView must run before initData, because the request callbacks use the views it looks
        // up, such as rlNoNetLayout and llContentLayout.
        initView();
        initData();


        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("MM月dd日");
        long currentClickTime1 = System.currentTimeMillis();
        Date date1 = new Date(currentClickTime1);
        // Month and day in the device's default time zone, e.g. 7 March gives "03月07日".
        currentDate = simpleDateFormat1.format(date1);


    }

    /**
     * Fetches the order detail with the stored user token as a Bearer header; if no token is
     * stored, the header value is just "Bearer ".
     */
    private void initData() {
        OkGo.<String>get(BaseAPI.baseurl2 + "/ocenter/v1.0/g/order/" + orderid + "/details").headers("Authorization", "Bearer" + " " + AppUtil.getString(this, "userToken", "")).execute(
                new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Any HTTP success hides the no-network view, even when the body's own
                        // code is not 200.
                        rlNoNetLayout.setVisibility(View.GONE);
                        String result = response.body();

                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            int code = jsonObject.getInt("code");
                            // The content and bottom bar become visible only when the body code is
                            // 200; any other code leaves their visibility unchanged.
                            if(code == 200) {
                                llContentLayout.setVisibility(View.VISIBLE);
                                rlBottomLayout.setVisibility(View.VISIBLE);
                                // Without "data", orderDetailBean keeps its earlier value and the
                                // page is not filled.
                                if(jsonObject.has("data")) {
                                    String opObjecStr = jsonObject.getString("data");
                                    orderDetailBean = gson.fromJson(opObjecStr, OrderListBean.ListBean.class);
                                    if(orderDetailBean != null) {
                                        // The menu-icon state is set before setOrderData fills the
                                        // rest of the page.
                                        initCancelStatus(orderDetailBean);
                                        // 初始化页面基本信息
                                        setOrderData(orderDetailBean);
                                    }
                                }

                            }
                        } catch(JSONException e) {
                            // Malformed JSON is only logged; the dialog below is still dismissed.
                            e.printStackTrace();
                        }
                        // The response can arrive after the activity starts finishing, so the
                        // dialog is dismissed only while it is still alive.
                        if(!isDestroyed() && !isFinishing()) {
                            loadingDialogUtil.dismiss();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {

                        int code = response.code();
                        Log.e("网络请求", "" + code);
                        // For 404 and 5xx the no-network view stays as it is; every other error
                        // code, including -1, shows it.
                        if(code == 404 || code >= 500) {
                        } else {
                            rlNoNetLayout.setVisibility(View.VISIBLE);
                        }
                        // Code -1 also shows a long toast asking the user to check the network
                        // connection.
                        if(code == -1) {
                            Toast.makeText(ServiceDetailActivity.this, "请检查当前网络连接", Toast.LENGTH_LONG).show();
                        }
                        loadingDialogUtil.dismiss();
                    }
                }
        );
    }

    /**
     * ivShowMore is visible only when the order type is not 2020 and the status is 5100, 5101 or
     * 5200; in every other case it is hidden.
     */
    private void initCancelStatus(OrderListBean.ListBean orderDetailBean) {
        if(orderDetailBean.getOrderType() == 2020) {
            ivShowMore.setVisibility(View.GONE);
        } else {
            switch(orderDetailBean.getOrderStatus()) {
                case 5100:
                case 5101:
                case 5200:
                    ivShowMore.setVisibility(View.VISIBLE);
                    break;
                default:
                    ivShowMore.setVisibility(View.GONE);
                    break;
            }
        }
    }

}
