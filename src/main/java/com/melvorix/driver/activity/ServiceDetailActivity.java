package com.melvorix.driver.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.ViewDragHelper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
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
import com.melvorix.driver.api.OrderStatus;
import com.melvorix.driver.bean.CarChooseBean;
import com.melvorix.driver.bean.OrderListBean;
import com.melvorix.driver.bean.OvertimeFeeBean;
import com.melvorix.driver.bean.TourCityInfoBean;
import com.melvorix.driver.inter_face.DialogConfirmBtnClick;
import com.melvorix.driver.message.CancleOrderMessage;
import com.melvorix.driver.message.ChangeOrderStatusMessage;
import com.melvorix.driver.message.OderFinishMessage;
import com.melvorix.driver.userinfo.GuideDetailInfo;
import com.melvorix.driver.utils.AlertDialogHavaTitleUtil;
import com.melvorix.driver.utils.AlertDialogNoTitleDoubleBtnUtil;
import com.melvorix.driver.utils.AppUtil;
import com.melvorix.driver.utils.BosUpLoadImageUtil;
import com.melvorix.driver.utils.ChildSeatsUtil;
import com.melvorix.driver.utils.DateUtils;
import com.melvorix.driver.utils.LoadingDialogUtil;
import com.melvorix.driver.utils.MenuPop;
import com.melvorix.driver.utils.NumberUtils;
import com.melvorix.driver.view.FlowLayout;
import com.melvorix.driver.view.SlideRightViewDragHelper;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one order's details, loaded by the "orderid" extra; a loading dialog covers the screen
 * until the request returns.
 *
 * Shows one order's service detail, with per-type layouts for transfers and charters, the bottom
 * action bar and the fee panels.
 *
 * Shows one order's service details for the guide. Sliding the bottom control moves the order on
 * to its next status. Tapping the status label opens settlement or the contact options.
 *
 * Detail screen for one order. It reports guide actions (contacted passenger, service started) to
 * the order service and mirrors the new status code locally and, when a list position is known, to
 * other screens through EventBus.
 *
 * Service detail screen of a guide's order.
 */
public class ServiceDetailActivity extends BaseActivity {
    /**
     * Request code for the boarding-location upload screen that the slide handler opens.
     * onActivityResult acts only on a result that carries this code together with RESULT_OK, so
     * other results leave hasUpLoadPositon unchanged.
     */
    private static final int UPLOAD_PIC_REQUEST_CODE = 100;
    private BosUpLoadImageUtil bosUpLoadImageUtil;
    /**
     * Today's date as "MM月dd日", computed once at the end of onCreate. The status handlers do not
     * read this field. Each one formats its own local copy when it runs, so they follow the clock
     * if the screen stays open past midnight, while this field keeps the date the screen was
     * created.
     */
    private String currentDate;
    /**
     * The bottom contact-service dialog. Each call to showContactServiceDialog replaces it, and
     * the dialog's own rows cancel it, so the field always points at the most recently built
     * dialog.
     */
    private Dialog dialog;
    /**
     * 颜色标签布局
     */
    private FlowLayout flProductClassfyNameLayout;
    /**
     * Shared parser for the order detail object and for each element of the additional-fee array
     * that is passed on to settlement.
     */
    private Gson gson;
    /**
     * Stays false until the upload screen returns "upload_pic_success" as true. While it is false,
     * sliding on the arrival step as role "11" opens the upload screen instead of reporting
     * arrival, and this repeats on every slide until an upload succeeds.
     */
    private boolean hasUpLoadPositon;
    /**
     * Any non-empty value of this extra hides rlBottomLayout at the end of setOrderData, whatever
     * the status, so the caller can open the screen read-only.
     */
    private String hideBottomLyaout;
    private ImageView ivDownMoney;
    private ImageView ivDownNote;
    private ImageView ivDownRetreat;
    private ImageView ivEmergencyContactDownMoney;
    // 扩展服务
    private ImageView ivExtartFreeLine;
    private ImageView ivExterLineTop;
    private ImageView ivExterLineTop3;
    private ImageView ivLine10;
    private ImageView ivLine11;
    private ImageView ivLine_9;
    private ImageView ivOrderArrowTag;
    /**
     * Bound to tv_additional_services, the same id as tvAdditionalServices. The charter branches
     * write the remark through this field and the transfer branches through the other one, and
     * both end up in the same text view.
     */
    private TextView ivOrderDistance;// 附加服务
    private ImageView ivOrderIconDistance;
    private ImageView ivPassengerHead;
    private ImageView ivShowMore;
    private ImageView ivStartEndLine;
    private ImageView ivTag1;
    private ImageView ivTitleBottomLine;
    private ImageView ivTravleType;
    private ImageView iv_line8;
    /**
     * 灰色分割线
     */
    private View iv_pick_up_gray;
    /**
     * Remark panel. Each type branch makes it visible, showing "无" when there is no remark, and
     * only the 8001–9300 status group hides it again.
     */
    private LinearLayout llAdditionalLayout;
    /**
     * 行李限制
     */
    private LinearLayout llBaggageRestrictionsLayout;
    /**
     * Hotel call row. The charter branches turn it on when a hotel phone exists, the 1002 and 1000
     * branches hide it, and a tap dials the hotel phone through contactPassenger.
     */
    private LinearLayout llCallLayout;
    /**
     * Second hotel call row. It dials the same hotel phone, and only the drop-off branch (1001)
     * changes its visibility by hiding it.
     */
    private LinearLayout llCallLayout2;
    private RelativeLayout llCallPassganerLayout;
    private LinearLayout llCancleOrderBottomLayout;
    private LinearLayout llChangeCar;
    private LinearLayout llCharteredCarDayLayout;
    /**
     * 包车
     */
    private LinearLayout llCharteredCarLayout;
    /**
     * Hidden content area that becomes visible only after a detail response with body code 200.
     */
    private LinearLayout llContentLayout;
    private LinearLayout llCostLayout;
    /**
     * 紧急联系人布局
     */
    private LinearLayout llEmergencyContactLayout;
    private LinearLayout llExtartFreeLayout;
    private LinearLayout llExtartFreeLayoutTop;
    /**
     * 扩展服务展开部分布局
     */
    private LinearLayout llExterInnerDetailLayout;
    private LinearLayout llExterInnerDetailLayout2;
    private LinearLayout llExtraFreeLayout;
    private LinearLayout llExtraFreeLayout2;
    private RelativeLayout llInnerExtartFreeLayout1;
    private RelativeLayout llInnerExtartFreeLayout2;
    private RelativeLayout llInnerExtartFreeLayoutTop;
    private RelativeLayout llInnerExtartFreeLayoutTop2;
    private LinearLayout llNoteLayout;
    /**
     * 入账
     */
    private LinearLayout llOrderIncomeLayout;
    private LinearLayout llOrderIncomeLayout1;
    private LinearLayout llOrderIncomeLayout3;
    private LinearLayout llPassgangerLayout;
    /**
     * 举牌接机布局
     */
    private LinearLayout llPickupsignnameLayout;
    private LinearLayout llRetreatLayout;
    private LinearLayout llSendMessageLayout;
    private LinearLayout llSendMessageLayout0;
    /**
     * 紧急联系人
     */
    private LinearLayout llUrgentContactLayout;
    /**
     * Loading dialog created in onCreate. Only initData and guideContactUser use it; the other
     * requests create a dialog of their own for each call.
     */
    private LoadingDialogUtil loadingDialogUtil;
    private OrderListBean.ListBean orderDetailBean;
    private List<TourCityInfoBean> orderTourDetailOVList;
    private String orderid;
    private String position;
    /**
     * 底部布局
     */
    private RelativeLayout rlBottomLayout;
    /**
     *  我的收益布局
     */
    private RelativeLayout rlGetMoneyLayout;
    /**
     * No-network panel. The offline check in initView and the error callback of initData show it,
     * and any successful HTTP response hides it.
     */
    private RelativeLayout rlNoNetLayout;
    private RelativeLayout rlNoteLayout;
    /**
     * Income block for completed orders. When it is visible while llOrderIncomeLayout1 is hidden,
     * the additional-fee breakdown goes into the second fee panel.
     */
    private RelativeLayout rlOrderIncomeLayout;
    private RelativeLayout rlPassengerLayout;
    private RelativeLayout rlRetreatLayout;
    private RelativeLayout rlSeeMapLayout;
    private RelativeLayout rlServiceCarLayout;
    /**
     * 乘车人联系信息
     */
    private RelativeLayout rlServiceFinishContact;
    private ScrollView scrollView;
    /**
     * Drag control of the bottom bar. Releasing it runs the listener installed in initView, and
     * the status code decides whether it is shown at all.
     */
    private SlideRightViewDragHelper slideRight;
    private TextView titleTv;
    private TextView tvAdditionalServices;
    /**
     * 取消订单
     */
    private TextView tvCancleOrder;
    private TextView tvCarActType;
    /**
     * 车型：
     */
    private TextView tvCarBrand;
    private TextView tvCarMember;
    /**
     * 司机电话
     */
    private TextView tvCarPhone;
    /**
     * 车牌号
     */
    private TextView tvCarPlatNum;
    private TextView tvCarType;
    private TextView tvContactNameTag;
    /**
     * 复制微信号
     */
    private TextView tvCopyWechat;
    private TextView tvCostDesc;
    private int tvCostDescHeight;
    private TextView tvDemandCarType;
    private TextView tvDownIncome;
    /**
     * 总金额
     */
    private TextView tvExtersMnoeyCount;
    private TextView tvExtersMnoeyCount2;
    private TextView tvGetOffLocation;
    private TextView tvNoteDesc;
    private TextView tvOrderCity;
    private TextView tvOrderContain1;
    /**金额
     */
    private TextView tvOrderContain1Money;
    /**儿童座椅金额
     */
    private TextView tvOrderContain1MoneyTop;
    private TextView tvOrderContain2;
    private TextView tvOrderContain21;
    /**金额
     */
    private TextView tvOrderContain2Money;
    /**金额
     */
    private TextView tvOrderContain2MoneyTop;
    private TextView tvOrderContainTop2;
    private TextView tvOrderCount;
    /**
     * 订单金额
     */
    private TextView tvOrderCount1;
    private TextView tvOrderDate;
    private TextView tvOrderDetaiDate1;
    private TextView tvOrderDetailDate;
    /**
     * 接送机地址
     */
    private TextView tvOrderDetailPlace;
    private TextView tvOrderDistance;
    private TextView tvOrderMoney;
    private TextView tvOrderMoney1;
    private TextView tvOrderNumber;
    private TextView tvOrderPlace;
    /**
     * 乘车人
     */
    private TextView tvOtherPassengerName;
    /**
     * 乘车人
     */
    private TextView tvPassengerName;
    /**
     * 微信号
     */
    private TextView tvPassengerWechat;
    /**
     * 举牌地点
     */
    private TextView tvPickUp;
    private TextView tvReceiveOrderCarType;
    private TextView tvRetreatDesc;
    /**
     * 查看地图
     */
    private TextView tvSeeMap;
    private View tvSeeTravelLine;
    /**
     * 服务完成
     */
    private TextView tvServiceFinishTips;
    /**
     * Bottom status label. setOrderData and the status callbacks set its text and background from
     * the status code, and tapping it opens settlement (5400 or 7100) or the contact confirmation
     * (5100).
     */
    private TextView tvServiceOrderState;
    private TextView tvTopTips;
    private TextView tvUrgentPassengerName;
    /**
     * 举牌接机姓名
     */
    private TextView tvUseCarNumber;
    private View viewGray6;
    private View viewGray7;
    /**
     * 灰色分割线
     */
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
    //行程天数
    /**
     * serviceDate string to 1-based day number, filled while building the day rows.
     *
     * Keys are dates formatted as "MM月dd日" and values are 1-based tour-day indexes, so day n is
     * orderTourDetailOVList.get(n - 1).
     *
     * Keys are dates formatted as "MM月dd日" with no year, so today is matched by month and day
     * only. Values are read as 1-based positions in orderTourDetailOVList. A value equal to size()
     * marks the last tour of the order, get(value - 1) is that day's last tour, and get(value) is
     * the tour after it. For example, with three tours where today holds the first two, today maps
     * to 2: index 1 is the tour just finished and index 2 is the one waited for.
     */
    private HashMap<String, Integer> tourDayHash = new HashMap<>();
    /**
     * 1-based day number to that day's state label view.
     *
     * Keyed by the same 1-based tour-day index as tourDayHash.
     *
     * Keyed by the same 1-based positions as the tourDayHash values. The state view receives "已结束"
     * and the matching view in tourTimeHash receives the end time.
     */
    private HashMap<Integer, TextView> tourStateHash = new HashMap<>();
    /**
     * Maps a 1-based day index to the text view that shows that day's start and end time. For type
     * 2020 it holds the bottom flight view of each card instead, so time updates land in that
     * view.
     */
    private HashMap<Integer, TextView> tourTimeHash = new HashMap<>();
    /**
     * Filled from the additional-fee info response and sent to SettlementOrderActivity as an
     * extra. It is cleared only when the response has a "data" member, so a response without one
     * passes on the list from an earlier fetch.
     */
    private ArrayList<OvertimeFeeBean> overtimeFeeBeanList = new ArrayList<>();
    /**
     * Set when today's charter segment has ended and the next day has not begun.
     *
     * 判断是否在等待行程开始
     */
    private boolean isWaitingTourSatrt = false;
    /**
     * Set by setBottomStatusWhenContactUser when 30 or fewer minutes remain before service start.
     * The arrival step of the slide handler runs only while the status is 5101 and this flag is
     * set, and no code in this class sets it back to false.
     */
    private boolean isArrived = false;//是否处于我已到达状态
    /**
     * Tracks whether the income detail llOrderIncomeLayout3 is open. Each tap on
     * llOrderIncomeLayout1 flips it and swaps the eye icon.
     */
    private boolean isUnfoldMoney = false;
    private boolean isUnfoldRetrea = false;
    private boolean isUnfoldNote = false;
    /**
     * Tracks whether the urgent contact details are open. Each tap on llEmergencyContactLayout
     * flips it together with the arrow icon.
     */
    private boolean isShowUngent = false;

    /**
     * Registers with EventBus, shows the loading dialog and reads the three extras, then binds the
     * views and sends the detail request. The dialog stays up until one of the request's callbacks
     * dismisses it.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so both subscriber methods receive events
        // for the whole life of the screen, including before the detail has loaded.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_service_detail_page);
        loadingDialogUtil = new LoadingDialogUtil(this);
        loadingDialogUtil.show();
        gson = new Gson();
        // "position" and "hideBottomLyaout" may be absent from the intent. The code that uses them
        // checks TextUtils.isEmpty first, so a missing extra only turns off the EventBus messages
        // or the bar hiding.
        orderid = getIntent().getStringExtra("orderid");
        position = getIntent().getStringExtra("position");
        hideBottomLyaout = getIntent().getStringExtra("hideBottomLyaout");

        // Order matters here: the callbacks of initData write into views, so initView must have
        // bound them before the request goes out.
        initView();
        initData();


        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("MM月dd日");
        long currentClickTime1 = System.currentTimeMillis();
        Date date1 = new Date(currentClickTime1);
        currentDate = simpleDateFormat1.format(date1);


    }

    /**
     * Fetches the order detail with a GET and passes the parsed bean to initCancelStatus and
     * setOrderData. The refresh button on the no-network panel calls it again, so setOrderData
     * runs more than once on the same views, which is why it clears its dynamic containers first.
     */
    private void initData() {
        // The token comes from the saved preference "userToken". With none saved, the header is
        // "Bearer " with nothing after it, and the outcome depends on the server's reply.
        OkGo.<String>get(BaseAPI.baseurl2 + "/ocenter/v1.0/g/order/" + orderid + "/details").headers("Authorization", "Bearer" + " " + AppUtil.getString(this, "userToken", "")).execute(
                new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Any HTTP success hides the no-network panel, even when the body code is
                        // not 200 and no content is shown.
                        rlNoNetLayout.setVisibility(View.GONE);
                        String result = response.body();

                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            int code = jsonObject.getInt("code");
                            // Content and bottom bar appear only for body code 200. Any other
                            // code, and a body that does not parse as JSON, leaves the screen as
                            // it was and only dismisses the dialog.
                            if(code == 200) {
                                llContentLayout.setVisibility(View.VISIBLE);
                                rlBottomLayout.setVisibility(View.VISIBLE);
                                if(jsonObject.has("data")) {
                                    orderDetailBean = gson.fromJson(jsonObject.getString("data"), OrderListBean.ListBean.class);
                                    if(orderDetailBean != null) {
                                        // The cancel icon is decided before the page is filled.
                                        // setOrderData never touches ivShowMore, so this call
                                        // alone sets it on load.
                                        initCancelStatus(orderDetailBean);
                                        // 初始化页面基本信息
                                        setOrderData(orderDetailBean);
                                    }
                                }

                            }
                        } catch(JSONException e) {
                            e.printStackTrace();
                        }
                        // The response can arrive after the user has left. The dialog is dismissed
                        // only while the activity is neither finishing nor destroyed.
                        if(!isDestroyed() && !isFinishing()) {
                            loadingDialogUtil.dismiss();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {

                        // 404 and codes of 500 and above leave the no-network panel as it was. Any
                        // other code, including -1, shows it, and -1 also shows a toast asking to
                        // check the connection. For example, 401 shows the panel and 503 does not.
                        int code = response.code();
                        Log.e("网络请求", "" + code);
                        if(code == 404 || code >= 500) {
                        } else {
                            rlNoNetLayout.setVisibility(View.VISIBLE);
                        }
                        if(code == -1) {
                            Toast.makeText(ServiceDetailActivity.this, "请检查当前网络连接", Toast.LENGTH_LONG).show();
                        }
                        loadingDialogUtil.dismiss();
                    }
                }
        );
    }

    /**
     * Decides whether the cancel icon, which opens CancelOrderActivity, is visible. The status
     * requests call it again when they finish, so the icon follows the local status rather than
     * the server's.
     */
    private void initCancelStatus(OrderListBean.ListBean orderDetailBean) {
        // Type 2020 never shows the icon. The other types show it only for statuses 5100, 5101 and
        // 5200, so an order in 5300 or later hides it.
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

	/**
	 * Fills the whole page from one bean in fixed stages: header rows and tags, then one branch
	 * per order type, then contact and price rows, then status-driven hiding, the bottom bar
	 * label, and last the additional-fee panel. Later stages override visibility set by earlier
	 * ones, so moving a block can change what ends up on screen. The bean fields that are parsed
	 * as numbers must hold numbers.
	 */
	private void setOrderData(OrderListBean.ListBean orderDetailBean) {
        // The top tip shows only for statuses 5100 and 5101. setStatusArrived hides it again once
        // arrival is reported for a charter order.
        if (orderDetailBean.getOrderStatus() == 5100||orderDetailBean.getOrderStatus() == 5101) {
            tvTopTips.setVisibility(View.VISIBLE);
        }else{
            tvTopTips.setVisibility(View.GONE);
        }

        // The minutes value arrives as a string and must parse as an integer. The change-car row
        // shows when more than 100 minutes remain: "101" shows it and "100" hides it.
        String serviceStartMinutes = orderDetailBean.getServiceStartMinutes();
        if (Integer.valueOf(serviceStartMinutes)>100){
            llChangeCar.setVisibility(View.VISIBLE);
        }else {
            llChangeCar.setVisibility(View.GONE);
        }
        // The phone row reads "电话： " followed by the guide phone; onEventMain later rewrites the
        // same text and visibility with the same rule.
        final String guideMobilePhone = orderDetailBean.getGuideMobilePhone();
        tvCarPhone.setText("电话： " + guideMobilePhone);

        String guideRoleId = orderDetailBean.getGuideRoleId();
        boolean isEmpty = TextUtils.isEmpty(guideMobilePhone);
        // The phone row hides when the phone is empty or the role is "11". A null role compares
        // false, so for a null role the row depends on the phone alone.
        tvCarPhone.setVisibility(isEmpty || "11".equalsIgnoreCase(guideRoleId) ? View.GONE : View.VISIBLE);

        tvCarActType.setText(orderDetailBean.getCarTypeName());
        tvCarActType.setVisibility(TextUtils.isEmpty(orderDetailBean.getCarTypeName()) ? View.GONE : View.VISIBLE);
        tvCarPlatNum.setText("车牌号：" + orderDetailBean.getCarPlateNumber());
		tvCarBrand.setText(orderDetailBean.getCarName());

		// The drop-off location row appears only when the end address details are non-empty, and
		// hides otherwise, so a refresh can remove it.
		if (!TextUtils.isEmpty(orderDetailBean.getDailyServiceEndAddressDetails())) {
			tvGetOffLocation.setText("下车地点：" + orderDetailBean.getDailyServiceEndAddressDetails());
			tvGetOffLocation.setVisibility(View.VISIBLE);
		}else{
			tvGetOffLocation.setVisibility(View.GONE);
		}

		flProductClassfyNameLayout.removeAllViews();
		llExterInnerDetailLayout.removeAllViews();
		llExterInnerDetailLayout2.removeAllViews();
		// Tags are added in a fixed order: the order tag (1002 or 1001), then the service tag for
		// the type, then child seats, so they appear in that order in the flow layout.
		if (orderDetailBean.getOrderTag() == 1002) {
			View colorView = View.inflate(this, R.layout.order_additional_item,
					null);
			TextView name0 = (TextView) colorView
					.findViewById(R.id.tv_order_type);
			name0.setText("急单");
			name0.setBackgroundResource(R.drawable.shape_defalut_red);
			iv_line8.setVisibility(View.VISIBLE);
			flProductClassfyNameLayout.setVisibility(View.VISIBLE);
			iv_line8.setVisibility(View.VISIBLE);
			flProductClassfyNameLayout.addView(colorView);
		}
		if (orderDetailBean.getOrderTag() == 1001) {
			View colorView = View.inflate(this, R.layout.order_additional_item,
					null);
			TextView name0 = (TextView) colorView
					.findViewById(R.id.tv_order_type);
			name0.setText("实时单");
			name0.setBackgroundResource(R.drawable.shape_defalut_red);
			iv_line8.setVisibility(View.VISIBLE);
			flProductClassfyNameLayout.setVisibility(View.VISIBLE);
			iv_line8.setVisibility(View.VISIBLE);
			flProductClassfyNameLayout.addView(colorView);
		}
		if (orderDetailBean.getOrderType() == 1001) {
			// The fee strings go through Double.valueOf and must hold numbers. This writes the
			// check-in fee into the bottom panel's money view, and the top panel block later
			// writes it again into its own view.
			if (orderDetailBean.getDropoffAssistCheckin() == 1) {
				View colorView = View.inflate(this,
						R.layout.order_additional_item, null);
				TextView name2 = (TextView) colorView
						.findViewById(R.id.tv_order_type);
				name2.setText("协助登机check-in");
				name2.setBackgroundResource(R.drawable.shape_press_black);
				iv_line8.setVisibility(View.VISIBLE);
				flProductClassfyNameLayout.setVisibility(View.VISIBLE);
				flProductClassfyNameLayout.addView(colorView);
				tvOrderContain2Money.setText("CNY "
						+ AppUtil.formatMoney(Double
						.valueOf(orderDetailBean
								.getDropoffAssistCheckinFee())));
				tvOrderContainTop2.setText("        协助登机check-in");
			}
		} else if (orderDetailBean.getOrderType() == 1000) {
			// Only pickup orders (type 1000) with the sign service open the sign panel, and the
			// sign name and spot are copied into it as they are.
			if (orderDetailBean.getPickupSign() == 1) {
				iv_pick_up_gray.setVisibility(View.VISIBLE);
				llPickupsignnameLayout.setVisibility(View.VISIBLE);
				View colorView3 = View.inflate(this,
						R.layout.order_additional_item, null);
				TextView name3 = (TextView) colorView3
						.findViewById(R.id.tv_order_type);
				name3.setText("举牌接机");
				name3.setBackgroundResource(R.drawable.shape_press_black);
				iv_line8.setVisibility(View.VISIBLE);
				flProductClassfyNameLayout.setVisibility(View.VISIBLE);
				flProductClassfyNameLayout.addView(colorView3);
				tvOrderContain2Money.setText("CNY "
						+ AppUtil.formatMoney(Double
						.valueOf(orderDetailBean.getPickupSignFee())));
				tvOrderContainTop2.setText("        举牌接机");
				tvUseCarNumber.setText(orderDetailBean.getPickupSignName());
				tvPickUp.setText(orderDetailBean.getPickupSignSpot());
			}
		}
		// The top summary has one row for child seats and one shared row,
		// llInnerExtartFreeLayoutTop2, for either check-in or pickup sign.
		if (orderDetailBean.getDropoffAssistCheckin() == 1) {// 增值服务 头部的 处理
			llExtartFreeLayoutTop.setVisibility(View.VISIBLE);
			llInnerExtartFreeLayoutTop2.setVisibility(View.VISIBLE);
			tvOrderContainTop2.setText("        协助登机check-in");
			tvOrderContain2MoneyTop.setText("CNY "
					+ AppUtil.formatMoney(Double.valueOf(orderDetailBean
					.getDropoffAssistCheckinFee())));
			ivExterLineTop.setVisibility(View.VISIBLE);
		}
		// Runs after the check-in block and writes the same shared row, so an order with both
		// services shows only the pickup sign label and fee there.
		if (orderDetailBean.getPickupSign() == 1) {// 展开的头 如果有举牌
			llExtartFreeLayoutTop.setVisibility(View.VISIBLE);
			llInnerExtartFreeLayoutTop2.setVisibility(View.VISIBLE);
			tvOrderContainTop2.setText("        举牌接机");
			ivExterLineTop.setVisibility(View.VISIBLE);
			tvOrderContain2MoneyTop.setText("CNY "
					+ AppUtil.formatMoney(Double.valueOf(orderDetailBean
					.getPickupSignFee())));
		}
		// 如果有儿童座椅
		if (ChildSeatsUtil.isHasChildSeat(orderDetailBean)) {
			llExtartFreeLayoutTop.setVisibility(View.VISIBLE);
			llInnerExtartFreeLayoutTop.setVisibility(View.VISIBLE);
			ivExterLineTop.setVisibility(View.VISIBLE);
			tvOrderContain1MoneyTop.setText("CNY "
					+ AppUtil.formatMoney(Double.valueOf(orderDetailBean
					.getChildSeatsFee())));
		}
		// 如果有儿童座椅
		if (ChildSeatsUtil.isHasChildSeat(orderDetailBean)) {
			// The seat count comes from ChildSeatsUtil. For example, a count of 2 gives the tag
			// "儿童座椅2个".
			View colorView1 = View.inflate(this,
					R.layout.order_additional_item, null);
			TextView name1 = (TextView) colorView1
					.findViewById(R.id.tv_order_type);
			name1.setText("儿童座椅" + ChildSeatsUtil.getChildSeatsNumber(orderDetailBean) + "个");
			name1.setBackgroundResource(R.drawable.shape_press_black);
			iv_line8.setVisibility(View.VISIBLE);
			flProductClassfyNameLayout.setVisibility(View.VISIBLE);
			flProductClassfyNameLayout.addView(colorView1);
		}
		// One branch per order type. A type other than 2000, 1002, 1001, 1000, 3000 or 2020 skips
		// all of these rows and keeps the layout's defaults.
		if (orderDetailBean.getOrderType() == 2000) {
			titleTv.setText("包车游");
			ivTitleBottomLine.setBackgroundColor(getResources().getColor(
					R.color.colorYellow));
			ivTravleType.setBackgroundResource(R.mipmap.order_icon_date);
			// equals is called on the tour day, so it must be non-null here. A multi-day order
			// shows "start - end(N天)", for example tour day "3" ends in "(3天)", while a tour day
			// of "1" shows only the start date.
			if (!orderDetailBean.getTourDay().equals("1")) {
				tvOrderDate.setText(DateUtils.getMouthDay(orderDetailBean
						.getDailyServiceStartDate())
						+ " - "
						+ DateUtils.getMouthDay(orderDetailBean
								.getDailyServiceEndDate())
						+ "("
						+ orderDetailBean.getTourDay()
						+ "天"
						+ ")");
			} else {
				tvOrderDate.setText(DateUtils.getMouthDay(orderDetailBean
						.getDailyServiceStartDate())
						+ "("
						+ orderDetailBean.getTourDay() + "天" + ")");
			}
			ivTag1.setBackgroundResource(R.mipmap.order_icon_city);
			tvOrderCity.setText(orderDetailBean.getDailyServiceAddress());
			tvOrderPlace.setText(orderDetailBean.getTourCityInfo());

			// The hotel call row is only ever switched on here. An order without a hotel phone
			// keeps the layout's default visibility for it.
			if (!TextUtils.isEmpty(orderDetailBean.getServiceHotelTelephone())) {
				llCallLayout.setVisibility(View.VISIBLE);
			}
			// Cleared first so that a repeated fill does not stack a second set of day rows. The
			// tag flow layout and the extra-fee detail layouts are cleared at the start of this
			// method.
			llCharteredCarDayLayout.removeAllViews();
			// Day rows exist only when the order carries at least one tour. Without them the maps
			// stay empty and the charter block is hidden.
			boolean hasSubOrder = orderDetailBean.getOrderTourDetailOVList() != null
					&& orderDetailBean.getOrderTourDetailOVList().size() > 0;
			if (hasSubOrder) {
                List<TourCityInfoBean> orderTourDetailOVList = orderDetailBean
                        .getOrderTourDetailOVList();
                // Kept for the status handlers, which find tours by the 1-based indexes stored in
                // tourDayHash and set tourState on these same elements.
                this.orderTourDetailOVList = orderTourDetailOVList;
                for (int i = 0; i < orderDetailBean
                        .getOrderTourDetailOVList().size(); i++) {
                    TourCityInfoBean tourCityInfoBean = orderDetailBean
                            .getOrderTourDetailOVList().get(i);
                    // Rows with the same serviceDate overwrite each other's entry, so a date maps
                    // to its last tour. For example, dates A, A, B give A→2 and B→3.
                    tourDayHash.put(tourCityInfoBean.serviceDate, i + 1);
                    View view = View.inflate(this,
                            R.layout.item_charter_car_day_layout, null);
                    TextView tvTourState = (TextView) view
                            .findViewById(R.id.tv_tour_state);
                    TextView tvTourDate = (TextView) view
                            .findViewById(R.id.tv_tour_date);
                    TextView tvCharteredDay = (TextView) view
                            .findViewById(R.id.tv_chartered_day);
                    tvCharteredDay.setText(tourCityInfoBean.serviceDate);
                    TextView tvcharteredPalce = (TextView) view
                            .findViewById(R.id.tv_chartered_palce);
                    // The state and time views are stored under the same 1-based number, so
                    // tourStateHash.get(n) and tourTimeHash.get(n) belong to the same row.
                    tourStateHash.put(i + 1, tvTourState);
                    tourTimeHash.put(i + 1, tvTourDate);
                    // tourState 1, 2 and 0 choose the label. Role "11" sees labels and times, role
                    // "21" has both hidden, and an empty or other role keeps the row layout's
                    // defaults. The place text is set in each of the three states whatever the
                    // role, and a row with any other state value shows only its date.
                    if (tourCityInfoBean.tourState == 1) {
                        if (!TextUtils.isEmpty(orderDetailBean.getGuideRoleId())) {
                            if (orderDetailBean.getGuideRoleId()
                                    .equals("11")) {
                                tvTourDate.setVisibility(View.VISIBLE);
                                tvTourDate
                                        .setText(DateUtils
                                                .getMouthDayHour1(tourCityInfoBean.startDate
                                                        + " - "));
                                tvTourState.setText("进行中");
                            } else if (orderDetailBean.getGuideRoleId()
                                    .equals("21")) {
                                tvTourDate.setVisibility(View.GONE);
                                tvTourState.setVisibility(View.GONE);
                            }
                        }
                        tvcharteredPalce
                                .setText(tourCityInfoBean.playingInfo);
                    } else if (tourCityInfoBean.tourState == 2) {
                        if (!TextUtils.isEmpty(orderDetailBean.getGuideRoleId())) {
                            if (orderDetailBean.getGuideRoleId()
                                    .equals("11")) {
                                tvTourDate.setVisibility(View.VISIBLE);
                                tvTourDate
                                        .setText(DateUtils
                                                .getMouthDayHour1(tourCityInfoBean.startDate)
                                                + " - "
                                                + DateUtils
                                                .getMouthDayHour1(tourCityInfoBean.endDate));
                                tvTourState.setText("已结束");
                            } else if (orderDetailBean.getGuideRoleId()
                                    .equals("21")) {
                                tvTourDate.setVisibility(View.GONE);
                                tvTourState.setVisibility(View.GONE);
                            }
                        }
                        tvcharteredPalce
                                .setText(tourCityInfoBean.playingInfo);
                    } else if (tourCityInfoBean.tourState == 0) {
                        if (!TextUtils.isEmpty(orderDetailBean.getGuideRoleId())) {
                            if (orderDetailBean.getGuideRoleId()
                                    .equals("11")) {
                                tvTourState.setText("未开始");
                            } else if (orderDetailBean.getGuideRoleId()
                                    .equals("21")) {
                                tvTourDate.setVisibility(View.GONE);
                                tvTourState.setVisibility(View.GONE);
                            }
                        }
                        tvcharteredPalce
                                .setText(tourCityInfoBean.playingInfo);
                    }
                    llCharteredCarDayLayout.addView(view);
                }
            }
			// Hides the whole day block when the order has no tours. A null list and an empty list
			// give the same result.
			if (orderDetailBean.getOrderTourDetailOVList() == null
					|| orderDetailBean.getOrderTourDetailOVList().size() == 0) {
				llCharteredCarLayout.setVisibility(View.GONE);
			} else {
				llCharteredCarLayout.setVisibility(View.VISIBLE);
			}
			tvOrderDetailPlace.setVisibility(View.VISIBLE);
			tvOrderDetailPlace.setText(orderDetailBean
					.getDailyServiceAddressDetails());
			ivOrderIconDistance.setBackgroundResource(R.mipmap.order_icon_time);
			// For charters the distance line shows the boarding time followed by "上车" instead of a
			// distance, and its icon switches to order_icon_time.
			tvOrderDistance.setText(DateUtils.getMouthDayHour(orderDetailBean
					.getDailyServiceTime()) + "  上车");

			// Passenger count reads "N成人" or, with child seats, "N成人/M儿童（座椅）", where M comes from
			// ChildSeatsUtil.
			if (ChildSeatsUtil.isHasChildSeat(orderDetailBean)) {
				tvCarMember.setText(orderDetailBean.getAdultNumber() + "成人/"
						+ ChildSeatsUtil.getChildSeatsNumber(orderDetailBean) + "儿童（座椅）");
			} else {
				tvCarMember.setText(orderDetailBean.getAdultNumber() + "成人");
			}
			// The remark panel is made visible in both branches, and an empty remark shows "无".
			if (!TextUtils.isEmpty(orderDetailBean.getUserRemark())) {
				llAdditionalLayout.setVisibility(View.VISIBLE);
				ivOrderDistance.setText(orderDetailBean.getUserRemark());
			} else {
				llAdditionalLayout.setVisibility(View.VISIBLE);
				ivOrderDistance.setText("无");
			}

			tvDemandCarType.setText(orderDetailBean.getCarTypeName());
			tvOrderNumber.setText("" + orderDetailBean.getOrderId());
			tvCarType.setText("最多装载" + orderDetailBean.getLuggageNum() + "件行李");
			tvPassengerName.setText(orderDetailBean.getServiceContactName());
			tvOtherPassengerName.setText(orderDetailBean.getPassengerName());

			// The WeChat text and copy button are set only when a WeChat id exists. Otherwise they
			// keep their previous state, and the completed-order block hides them later.
			if (!TextUtils.isEmpty(orderDetailBean.getServiceContactWechat())) {
				tvPassengerWechat.setText("微信："
						+ orderDetailBean.getServiceContactWechat());
				tvCopyWechat.setVisibility(View.VISIBLE);
			}
		} else if (orderDetailBean.getOrderType() == 1002) {
			// Single trip (1002): origin and destination with their details, estimated distance in
			// km, and no hotel call row.
			titleTv.setText("单次接送");
			ivTitleBottomLine.setBackgroundColor(getResources().getColor(
					R.color.colorRed1));
			tvOrderDate.setText(DateUtils.getMouthDayHour(orderDetailBean
					.getSingleTripServiceTime()));
			tvOrderDetailDate.setVisibility(View.VISIBLE);
			tvOrderDetailDate.setText(orderDetailBean
					.getSingleTripOriginAddressDetail());
			tvOrderPlace.setText(orderDetailBean.getSingleTripOriginAddress());
			tvOrderCity.setText(orderDetailBean.getSingleTripDestAddress());
			llCallLayout.setVisibility(View.GONE);
			tvOrderDetailPlace.setVisibility(View.VISIBLE);
			tvOrderDetailPlace.setText(orderDetailBean
					.getSingleTripDestAddressDetail());

			tvOrderDistance.setText("预计路程: "
					+ orderDetailBean.getServiceDistance() + "km");
			if (ChildSeatsUtil.isHasChildSeat(orderDetailBean)) {
				tvCarMember.setText(orderDetailBean.getAdultNumber() + "成人/"
						+ ChildSeatsUtil.getChildSeatsNumber(orderDetailBean) + "儿童（座椅）");
			} else {
				tvCarMember.setText(orderDetailBean.getAdultNumber() + "成人");
			}
			tvCarType.setText("最多装载" + orderDetailBean.getLuggageNum() + "件行李");
			// The layout params object is changed in place to a fixed 20dp line; the pickup branch
			// does the same.
			final LinearLayout.LayoutParams lineParams = (LinearLayout.LayoutParams) ivStartEndLine
					.getLayoutParams();
			lineParams.height = AppUtil.dip2px(this, 20);
			ivStartEndLine
					.setBackgroundResource(R.mipmap.ic_start_end_small_line);
			ivStartEndLine.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(orderDetailBean.getUserRemark())) {
				llAdditionalLayout.setVisibility(View.VISIBLE);
				tvAdditionalServices.setText(orderDetailBean.getUserRemark());
			} else {
				llAdditionalLayout.setVisibility(View.VISIBLE);
				tvAdditionalServices.setText("无");
			}
			tvDemandCarType.setText(orderDetailBean.getCarTypeName());
			tvOrderNumber.setText("" + orderDetailBean.getOrderId());
			tvPassengerName.setText(orderDetailBean.getServiceContactName());
			tvOtherPassengerName.setText(orderDetailBean.getPassengerName());

			if (!TextUtils.isEmpty(orderDetailBean.getServiceContactWechat())) {
				tvPassengerWechat.setText("微信："
						+ orderDetailBean.getServiceContactWechat());
				tvCopyWechat.setVisibility(View.VISIBLE);
			}
		} else if (orderDetailBean.getOrderType() == 1001) {
			// Drop-off (1001): the start line's height must match the address text, and that
			// height is known only after layout.
			titleTv.setText("送机");
			ivTitleBottomLine.setBackgroundColor(getResources().getColor(
					R.color.colorGreen2));
			tvOrderDate.setText(DateUtils.getMouthDayHour(orderDetailBean
					.getDropoffServiceTime()));
			tvOrderPlace.setText(orderDetailBean.getDropoffServiceAddress());
			tvOrderDetaiDate1.setVisibility(View.VISIBLE);
			tvOrderDetaiDate1.setText(orderDetailBean
					.getDropoffServiceAddressDetails());
			// Runs once after the address text has been laid out. It removes itself, reads the
			// text's height and pulls the line up over the text with a negative top margin. For
			// example, a 60px text with AppUtil.dip2px(2) returning 6 gives topMargin -66 and
			// height 60.
			tvOrderDetaiDate1.getViewTreeObserver().addOnGlobalLayoutListener(
					new ViewTreeObserver.OnGlobalLayoutListener() {

						@Override
						public void onGlobalLayout() {
							tvOrderDetaiDate1.getViewTreeObserver()
									.removeOnGlobalLayoutListener(this);
							int height = tvOrderDetaiDate1.getHeight();
							LinearLayout.LayoutParams lineParams1 = (LinearLayout.LayoutParams) ivStartEndLine
									.getLayoutParams();
							lineParams1.topMargin = -height
									- AppUtil.dip2px(ServiceDetailActivity.this,
									2);
							lineParams1.height = height;
							ivStartEndLine.setVisibility(View.VISIBLE);
							ivStartEndLine.setLayoutParams(lineParams1);
						}
					});
			// The second hotel call row is hidden for drop-off; the first one keeps whatever the
			// layout gives it.
			llCallLayout2.setVisibility(View.GONE);
			tvOrderCity.setText(orderDetailBean.getDropoffAirportName());
			tvOrderDistance.setText("预计路程: "
					+ orderDetailBean.getServiceDistance() + "km");
			if (ChildSeatsUtil.isHasChildSeat(orderDetailBean)) {
				tvCarMember.setText(orderDetailBean.getAdultNumber() + "成人/"
						+ ChildSeatsUtil.getChildSeatsNumber(orderDetailBean) + "儿童（座椅）");
			} else {
				tvCarMember.setText(orderDetailBean.getAdultNumber() + "成人");
			}

			if (!TextUtils.isEmpty(orderDetailBean.getUserRemark())) {
				llAdditionalLayout.setVisibility(View.VISIBLE);
				tvAdditionalServices.setText(orderDetailBean.getUserRemark());
			} else {
				llAdditionalLayout.setVisibility(View.VISIBLE);
				tvAdditionalServices.setText("无");
			}
			tvDemandCarType.setText(orderDetailBean.getCarTypeName());
			tvPassengerName.setText(orderDetailBean.getServiceContactName());
			tvOtherPassengerName.setText(orderDetailBean.getPassengerName());

			if (!TextUtils.isEmpty(orderDetailBean.getServiceContactWechat())) {
				tvPassengerWechat.setText("微信："
						+ orderDetailBean.getServiceContactWechat());
				tvCopyWechat.setVisibility(View.VISIBLE);
			}

			tvOrderNumber.setText("" + orderDetailBean.getOrderId());
			tvCarType.setText("最多装载" + orderDetailBean.getLuggageNum() + "件行李");
		} else if (orderDetailBean.getOrderType() == 1000) {//普通接机信息
			ivTitleBottomLine.setBackgroundColor(getResources().getColor(
					R.color.colorGreen3));
			titleTv.setText("接机");
			tvOrderDate.setText(DateUtils.getMouthDayHour(orderDetailBean
					.getPickupServiceTime()));
			tvOrderDetailDate.setVisibility(View.VISIBLE);
			tvOrderDetailDate.setText("航班" + orderDetailBean.getFlightNo());
			tvOrderPlace.setText(orderDetailBean.getPickupAirportName());
			tvOrderCity.setText(orderDetailBean.getDestinationName());
			llCallLayout.setVisibility(View.GONE);
			tvOrderDetailPlace.setVisibility(View.VISIBLE);
			tvOrderDetailPlace.setText(orderDetailBean.getDestinationAddress());

			tvOrderDistance.setText("预计路程 :"
					+ orderDetailBean.getServiceDistance() + "km");
			if (ChildSeatsUtil.isHasChildSeat(orderDetailBean)) {
				tvCarMember.setText(orderDetailBean.getAdultNumber() + "成人/"
						+ ChildSeatsUtil.getChildSeatsNumber(orderDetailBean) + "儿童（座椅）");
			} else {
				tvCarMember.setText(orderDetailBean.getAdultNumber() + "成人");
			}
			tvCarType.setText("最多装载" + orderDetailBean.getLuggageNum() + "件行李");
			final LinearLayout.LayoutParams lineParams = (LinearLayout.LayoutParams) ivStartEndLine
					.getLayoutParams();
			lineParams.height = AppUtil.dip2px(this, 20);
			ivStartEndLine
					.setBackgroundResource(R.mipmap.ic_start_end_small_line);
			ivStartEndLine.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(orderDetailBean.getUserRemark())) {
				llAdditionalLayout.setVisibility(View.VISIBLE);
				tvAdditionalServices.setText(orderDetailBean.getUserRemark());
			} else {
				llAdditionalLayout.setVisibility(View.VISIBLE);
				tvAdditionalServices.setText("无");
			}
			tvDemandCarType.setText(orderDetailBean.getCarTypeName());
			tvOrderNumber.setText("" + orderDetailBean.getOrderId());

			tvPassengerName.setText(orderDetailBean.getServiceContactName());
			tvOtherPassengerName.setText(orderDetailBean.getPassengerName());

			if (!TextUtils.isEmpty(orderDetailBean.getServiceContactWechat())) {
				tvPassengerWechat.setText("微信："
						+ orderDetailBean.getServiceContactWechat());
				tvCopyWechat.setVisibility(View.VISIBLE);
			}
		}
		else if (orderDetailBean.getOrderType() == 3000) {
			// Line charter (3000) fills the same rows as type 2000 and adds a button that opens
			// the line page in ProtocolActivity with protocolType "19".
			titleTv.setText("线路包车");
			tvSeeTravelLine.setVisibility(View.VISIBLE);
			tvSeeTravelLine.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (orderDetailBean == null) {
						Toast.makeText(ServiceDetailActivity.this, "未获取订单详情", Toast.LENGTH_SHORT).show();
						return;
					} else if (orderDetailBean != null && TextUtils.isEmpty(orderDetailBean.getLineId())) {
						Toast.makeText(ServiceDetailActivity.this, "未获取线路详情", Toast.LENGTH_SHORT).show();
						return;
					}
					// Reached only when the line id is non-empty; the two guards before this toast
					// and return instead of opening the page.
					Intent intent = new Intent(ServiceDetailActivity.this, ProtocolActivity.class);
					intent.putExtra("protocolType", "19");
					intent.putExtra("lineID", orderDetailBean.getLineId());
					startActivity(intent);
				}
			});
			ivTitleBottomLine.setBackgroundColor(getResources().getColor(R.color.colorYellow));
			ivTravleType.setBackgroundResource(R.mipmap.order_icon_date);
			// Compares from the literal, so a null tour day takes the multi-day form here instead
			// of failing.
			if (!"1".equals(orderDetailBean.getTourDay())) {
				tvOrderDate.setText(DateUtils.getMouthDay(orderDetailBean
                        .getDailyServiceStartDate())
                        + " - "
                        + DateUtils.getMouthDay(orderDetailBean
                        .getDailyServiceEndDate())
                        + "("
                        + orderDetailBean.getTourDay()
                        + "天"
                        + ")");
			} else {
				tvOrderDate.setText(DateUtils.getMouthDay(orderDetailBean
                        .getDailyServiceStartDate())
                        + "("
                        + orderDetailBean.getTourDay() + "天" + ")");
			}
			ivTag1.setBackgroundResource(R.mipmap.order_icon_city);
			tvOrderCity.setText(orderDetailBean.getDailyServiceAddress());
			tvOrderPlace.setText(orderDetailBean.getTourCityInfo());

			if (!TextUtils.isEmpty(orderDetailBean.getServiceHotelTelephone())) {
				llCallLayout.setVisibility(View.VISIBLE);
			}
			// Day rows are built exactly as for type 2000, with the same role and state rules and
			// the same three maps.
			llCharteredCarDayLayout.removeAllViews();
			if (orderDetailBean.getOrderTourDetailOVList() != null
                    && orderDetailBean.getOrderTourDetailOVList().size() > 0) {
                List<TourCityInfoBean> orderTourDetailOVList = orderDetailBean
                        .getOrderTourDetailOVList();
                this.orderTourDetailOVList = orderTourDetailOVList;
                for (int i = 0; i < orderDetailBean
                        .getOrderTourDetailOVList().size(); i++) {
                    TourCityInfoBean tourCityInfoBean = orderDetailBean
                            .getOrderTourDetailOVList().get(i);
                    tourDayHash.put(tourCityInfoBean.serviceDate, i + 1);
                    View view = View.inflate(this,
                            R.layout.item_charter_car_day_layout, null);
                    TextView tvTourState = (TextView) view
                            .findViewById(R.id.tv_tour_state);
                    TextView tvTourDate = (TextView) view
                            .findViewById(R.id.tv_tour_date);
                    TextView tvCharteredDay = (TextView) view
                            .findViewById(R.id.tv_chartered_day);
                    tvCharteredDay.setText(tourCityInfoBean.serviceDate);
                    TextView tvcharteredPalce = (TextView) view
                            .findViewById(R.id.tv_chartered_palce);
                    tourStateHash.put(i + 1, tvTourState);
                    tourTimeHash.put(i + 1, tvTourDate);
                    if (tourCityInfoBean.tourState == 1) {
                        if (!TextUtils.isEmpty(orderDetailBean.getGuideRoleId())) {
                            if (orderDetailBean.getGuideRoleId()
                                    .equals("11")) {
                                tvTourDate.setVisibility(View.VISIBLE);
                                tvTourDate
                                        .setText(DateUtils
                                                .getMouthDayHour1(tourCityInfoBean.startDate
                                                        + " - "));
                                tvTourState.setText("进行中");
                            } else if (orderDetailBean.getGuideRoleId()
                                    .equals("21")) {
                                tvTourDate.setVisibility(View.GONE);
                                tvTourState.setVisibility(View.GONE);
                            }
                        }
                        tvcharteredPalce
                                .setText(tourCityInfoBean.playingInfo);
                    } else if (tourCityInfoBean.tourState == 2) {
                        if (!TextUtils.isEmpty(orderDetailBean.getGuideRoleId())) {
                            if (orderDetailBean.getGuideRoleId()
                                    .equals("11")) {
                                tvTourDate.setVisibility(View.VISIBLE);
                                tvTourDate
                                        .setText(DateUtils
                                                .getMouthDayHour1(tourCityInfoBean.startDate)
                                                + " - "
                                                + DateUtils
                                                .getMouthDayHour1(tourCityInfoBean.endDate));
                                tvTourState.setText("已结束");
                            } else if (orderDetailBean.getGuideRoleId()
                                    .equals("21")) {
                                tvTourDate.setVisibility(View.GONE);
                                tvTourState.setVisibility(View.GONE);
                            }
                        }
                        tvcharteredPalce
                                .setText(tourCityInfoBean.playingInfo);
                    } else if (tourCityInfoBean.tourState == 0) {
                        if (!TextUtils.isEmpty(orderDetailBean.getGuideRoleId())) {
                            if (orderDetailBean.getGuideRoleId()
                                    .equals("11")) {
                                tvTourState.setText("未开始");
                            } else if (orderDetailBean.getGuideRoleId()
                                    .equals("21")) {
                                tvTourDate.setVisibility(View.GONE);
                                tvTourState.setVisibility(View.GONE);
                            }
                        }
                        tvcharteredPalce
                                .setText(tourCityInfoBean.playingInfo);
                    }
                    llCharteredCarDayLayout.addView(view);
                }
            }
			if (orderDetailBean.getOrderTourDetailOVList() == null
					|| orderDetailBean.getOrderTourDetailOVList().size() == 0) {
				llCharteredCarLayout.setVisibility(View.GONE);
			} else {
				llCharteredCarLayout.setVisibility(View.VISIBLE);
			}
			tvOrderDetailPlace.setVisibility(View.VISIBLE);
			tvOrderDetailPlace.setText(orderDetailBean
					.getDailyServiceAddressDetails());
			ivOrderIconDistance.setBackgroundResource(R.mipmap.order_icon_time);
			tvOrderDistance.setText(DateUtils.getMouthDayHour(orderDetailBean
					.getDailyServiceTime()) + "  上车");

			if (ChildSeatsUtil.isHasChildSeat(orderDetailBean)) {
				tvCarMember.setText(orderDetailBean.getAdultNumber() + "成人/"
						+ ChildSeatsUtil.getChildSeatsNumber(orderDetailBean) + "儿童（座椅）");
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
			tvOrderNumber.setText("" + orderDetailBean.getOrderId());
			tvCarType.setText("最多装载" + orderDetailBean.getLuggageNum() + "件行李");
			tvPassengerName.setText(orderDetailBean.getServiceContactName());
			tvOtherPassengerName.setText(orderDetailBean.getPassengerName());

			if (!TextUtils.isEmpty(orderDetailBean.getServiceContactWechat())) {
				tvPassengerWechat.setText("微信："
						+ orderDetailBean.getServiceContactWechat());
				tvCopyWechat.setVisibility(View.VISIBLE);
			}
		}else if (orderDetailBean.getOrderType() == 2020) {// 组合包车
			titleTv.setText("组合包车游");
			ivTitleBottomLine.setBackgroundColor(getResources().getColor(R.color.colorYellow));
			ivTravleType.setBackgroundResource(R.mipmap.order_icon_date);
			if (!orderDetailBean.getTourDay().equals("1")) {
				tvOrderDate.setText(DateUtils.getMouthDay(orderDetailBean.getDailyServiceStartDate())
                                + " - " + DateUtils.getMouthDay(orderDetailBean.getDailyServiceEndDate())
                                + "(" + orderDetailBean.getTourDay() + "天" + ")"
				);
			} else {
				tvOrderDate.setText(DateUtils.getMouthDay(orderDetailBean.getDailyServiceStartDate())
                                + "(" + orderDetailBean.getTourDay() + "天" + ")"
				);
			}
			ivTag1.setBackgroundResource(R.mipmap.order_icon_city);
			tvOrderCity.setText(orderDetailBean.getDailyServiceAddress());
			tvOrderPlace.setText(orderDetailBean.getTourCityInfo());

			if (!TextUtils.isEmpty(orderDetailBean.getServiceHotelTelephone())) {
				llCallLayout.setVisibility(View.VISIBLE);
			}
			llCharteredCarDayLayout.removeAllViews();
			boolean hasSubOrder = orderDetailBean.getOrderTourDetailOVList() != null
					&& orderDetailBean.getOrderTourDetailOVList().size() > 0;
			if (hasSubOrder) {
				llCharteredCarLayout.setVisibility(View.VISIBLE);
				List<TourCityInfoBean> orderTourDetailOVList = orderDetailBean.getOrderTourDetailOVList();
				this.orderTourDetailOVList = orderTourDetailOVList;
				// Cards use combin_order_daily instead of the charter day row, so the per-state
				// labels used by the other charter types are not set for 2020.
				for (int i = 0; i < orderDetailBean.getOrderTourDetailOVList().size(); i++) {
					TourCityInfoBean tourCityInfoBean = orderTourDetailOVList.get(i);
					// 子订单 部分
					View view = View.inflate(this, R.layout.combin_order_daily, null);
					TextView itemSubOrderNumb = (TextView) view.findViewById(R.id.item_sub_order_numb);
					TextView itemSubOrderDate = (TextView) view.findViewById(R.id.item_sub_order_date);
					TextView itemSubOrderType = (TextView) view.findViewById(R.id.item_sub_order_type);
					TextView itemSubTitleDesc = (TextView) view.findViewById(R.id.item_sub_title_desc);
					TextView itemSubFlightTop = (TextView) view.findViewById(R.id.item_sub_flight_top);//航班
					TextView tvStartTime = (TextView) view.findViewById(R.id.tv_start_time);
					LinearLayout llStartAddress = (LinearLayout) view.findViewById(R.id.ll_start_address); //start_address
					TextView tvEndTime = (TextView) view.findViewById(R.id.tv_end_time);
					LinearLayout llEndAddress = (LinearLayout) view.findViewById(R.id.ll_end_address); // end address
					TextView itemSubOrderDesc = (TextView) view.findViewById(R.id.item_sub_order_desc);
					TextView itemSubFlightBottom = (TextView) view.findViewById(R.id.item_sub_flight_bottom);//底部 航班 日期
					LinearLayout ll1 = (LinearLayout) view.findViewById(R.id.ll_1);
					TextView itemSubOrderTips = (TextView) view.findViewById(R.id.item_sub_order_tips);//航班提示
					TextView itemSubOrderDesc2 = (TextView) view.findViewById(R.id.item_sub_order_desc2);
					TextView itemDivider = (TextView) view.findViewById(R.id.item_divider);
					// The day title passes the 1-based index through
					// NumberUtils.translateNumber2Chinese, so the first card receives 1.
					itemSubOrderNumb.setText("第" + NumberUtils.translateNumber2Chinese(i + 1) + "天");
					itemSubOrderDate.setText(tourCityInfoBean.serviceDate);
					// tourOrderType picks which parts of the card show: 1000 and 1001 show start
					// and end addresses, 2000 the play info, 2010 and 2030 two description lines
					// with ll1, and 5000 only its label. Any other value leaves just the day
					// number and date.
					switch (tourCityInfoBean.tourOrderType) {
						case 1000:
							// 接机
							itemSubOrderType.setText("接机");
							itemSubFlightTop.setVisibility(View.VISIBLE);
							llStartAddress.setVisibility(View.VISIBLE);
							llEndAddress.setVisibility(View.VISIBLE);
							itemSubFlightTop.setText(tourCityInfoBean.flightNo);
							tvStartTime.setText(tourCityInfoBean.pickupAirportAddressDetails);
							tvEndTime.setText(tourCityInfoBean.destinationAddressDetails);
							break;
						case 1001:
							// 送机
							itemSubOrderType.setText("送机");
							llStartAddress.setVisibility(View.VISIBLE);
							llEndAddress.setVisibility(View.VISIBLE);
							tvStartTime.setText(tourCityInfoBean.dropoffServiceAddressDetails);
							tvEndTime.setText(tourCityInfoBean.dropoffAirportName);
							break;
						case 2000:
							// 包车
							itemSubOrderType.setText("包车游");
							itemSubTitleDesc.setVisibility(View.VISIBLE);
							itemSubTitleDesc.setText(tourCityInfoBean.playingInfo);
							break;
						case 2010:
							// 接机包车
							itemSubOrderType.setText("接机-包车");
							itemSubOrderDesc.setText("接机： " + tourCityInfoBean.pickupAirportAddress);
							itemSubFlightBottom.setText("航班" + tourCityInfoBean.flightNo);
							itemSubOrderTips.setText("航班" + tourCityInfoBean.flightNo
									+ " 预计到达时间 " + tourCityInfoBean.pickupServiceTimeSt);
							itemSubOrderDesc2.setText("包车：" + tourCityInfoBean.playingInfo);
							itemSubOrderDesc.setVisibility(View.VISIBLE);
							itemSubFlightBottom.setVisibility(View.VISIBLE);
							itemSubOrderTips.setVisibility(View.VISIBLE);
							itemSubOrderDesc2.setVisibility(View.VISIBLE);
							ll1.setVisibility(View.VISIBLE);
							break;
						case 2030:
							itemSubOrderType.setText("包车-送机");
							itemSubOrderDesc.setText("包车：" + tourCityInfoBean.playingInfo);
							itemSubOrderDesc2.setText("送机：" + tourCityInfoBean.dropoffAirportName);
							itemSubOrderDesc.setVisibility(View.VISIBLE);
							itemSubOrderDesc2.setVisibility(View.VISIBLE);
							ll1.setVisibility(View.VISIBLE);
							break;
						case 5000:
							// 本日无包车
							itemSubOrderType.setText("本日无包车");
							break;
						default:
							break;
					}
					// A divider is shown between cards but not after the last one.
					if (i == orderTourDetailOVList.size() - 1) {
						itemDivider.setVisibility(View.GONE);
					} else {
						itemDivider.setVisibility(View.VISIBLE);
					}
					// For 2020 these maps point at each card's tips and bottom flight views, so
					// status updates that write "进行中" or times into them replace the flight text
					// of 2010 cards.
					tourDayHash.put(tourCityInfoBean.serviceDate, i + 1);
					tourStateHash.put(i + 1, itemSubOrderTips);
					tourTimeHash.put(i + 1, itemSubFlightBottom);
					llCharteredCarDayLayout.addView(view);
				}
				// 子订单列表的展开与收起
				View ll_bottom_view = findViewById(R.id.ll_bottom_view);
				View ll_top_view = findViewById(R.id.ll_top_view);
				ll_top_view.setVisibility(View.GONE);
				ll_bottom_view.setVisibility(View.VISIBLE);
				ll_bottom_view.setOnClickListener(v -> {
					ll_top_view.setVisibility(View.VISIBLE);
					ll_bottom_view.setVisibility(View.GONE);
					llCharteredCarDayLayout.setVisibility(View.GONE);
				});
				ll_top_view.setOnClickListener(v -> {
					ll_bottom_view.setVisibility(View.VISIBLE);
					ll_top_view.setVisibility(View.GONE);
					llCharteredCarDayLayout.setVisibility(View.VISIBLE);
				});
			} else {
				llCharteredCarLayout.setVisibility(View.GONE);
			}
			if (orderDetailBean.getOrderTourDetailOVList() == null
					|| orderDetailBean.getOrderTourDetailOVList().size() == 0) {
				llCharteredCarLayout.setVisibility(View.GONE);
			} else {
				llCharteredCarLayout.setVisibility(View.VISIBLE);
			}
			tvOrderDetailPlace.setVisibility(View.VISIBLE);
			tvOrderDetailPlace.setText(orderDetailBean.getDailyServiceAddressDetails());
			ivOrderIconDistance.setBackgroundResource(R.mipmap.order_icon_time);
			tvOrderDistance.setText(DateUtils.getMouthDayHour(orderDetailBean.getDailyServiceTime()) + "  上车");
			if (ChildSeatsUtil.isHasChildSeat(orderDetailBean)) {
				tvCarMember.setText(orderDetailBean.getAdultNumber() + "成人/"
						+ ChildSeatsUtil.getChildSeatsNumber(orderDetailBean) + "儿童（座椅）");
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
			tvOrderNumber.setText("" + orderDetailBean.getOrderId());
			tvCarType.setText("最多装载" + orderDetailBean.getLuggageNum() + "件行李");
			tvPassengerName.setText(orderDetailBean.getServiceContactName());
			tvOtherPassengerName.setText(orderDetailBean.getPassengerName());
			if (!TextUtils.isEmpty(orderDetailBean.getServiceContactWechat())) {
				tvPassengerWechat.setText("微信：" + orderDetailBean.getServiceContactWechat());
				tvCopyWechat.setVisibility(View.VISIBLE);
			}

		}
		// 紧急联系人
		if (!TextUtils.isEmpty(orderDetailBean.getUrgentContactMobile())) {
			// The urgent panel header shows only when an urgent mobile exists. The name is set
			// either way, and the completed-order block hides the panel later.
			llEmergencyContactLayout.setVisibility(View.VISIBLE);
		} else {
			llEmergencyContactLayout.setVisibility(View.GONE);
		}
		tvUrgentPassengerName.setText(orderDetailBean.getUrgentContactName());

		// 是否代订
		if (orderDetailBean.isOrderForSomeoneElse() == 1) {
			// The other-passenger row shows only when isOrderForSomeoneElse returns 1.
			llPassgangerLayout.setVisibility(View.VISIBLE);
		} else {
			llPassgangerLayout.setVisibility(View.GONE);
		}
		// 订单金额 - 当地币种
		if (!TextUtils.isEmpty(orderDetailBean.getOrderPriceFc())) {
			// The local-currency price appears as the currency code, a space, and the
			// AppUtil.formatMoney value, both in the summary and in the income view. An empty
			// price string skips this and leaves the previous text.
			tvOrderCount.setText(orderDetailBean.getCurrency()
					+ " "
					+ AppUtil.formatMoney(Double.valueOf(orderDetailBean
							.getOrderPriceFc())));
			tvOrderCount1.setText(orderDetailBean.getCurrency()
					+ " "
					+ AppUtil.formatMoney(Double.valueOf(orderDetailBean
							.getOrderPriceFc())));
		}

		// 订单金额 - CNY
		if (!TextUtils.isEmpty(orderDetailBean.getOrderPrice())) {
			// The CNY price is handled the same way, and an empty string likewise leaves the
			// previous text in both views.
			tvOrderMoney.setText("CNY "
					+ AppUtil.formatMoney(Double.valueOf(orderDetailBean
							.getOrderPrice())));
			tvOrderMoney1.setText("CNY "
					+ AppUtil.formatMoney(Double.valueOf(orderDetailBean
							.getOrderPrice())));
		}
		// -----------------------------已完成状态订单------------------------------
		if (orderDetailBean.getOrderStatus() == 7200
                || orderDetailBean.getOrderStatus() == 7100) {
            // 查看地图
            tvSeeMap.setVisibility(View.GONE);
            // Completed statuses 7200 and 7100 hide the map link, contacts, notes and protocol
            // rows, show the finish tip and the income block, and fill the bottom extra-fee panel
            // instead of the top one.
            tvContactNameTag.setVisibility(View.GONE);
            tvPassengerWechat.setVisibility(View.GONE);
            tvCopyWechat.setVisibility(View.GONE);
            // 服务已完成底部提示
            tvServiceFinishTips.setVisibility(View.VISIBLE);
            // 紧急联系人模块
            llEmergencyContactLayout.setVisibility(View.GONE);
            llSendMessageLayout0.setVisibility(View.GONE);
            llPassgangerLayout.setVisibility(View.GONE);
            llUrgentContactLayout.setVisibility(View.GONE);
            rlNoteLayout.setVisibility(View.GONE);
            rlGetMoneyLayout.setVisibility(View.GONE);
            rlRetreatLayout.setVisibility(View.GONE);
            viewGray8.setVisibility(View.GONE);

            // 服务费
            rlOrderIncomeLayout.setVisibility(View.VISIBLE);
            rlServiceFinishContact.setVisibility(View.GONE);
            llOrderIncomeLayout.setVisibility(View.VISIBLE);
            view_blank.setVisibility(View.GONE);
            ivLine_9.setVisibility(View.GONE);
            ivLine10.setVisibility(View.GONE);
            ivLine11.setVisibility(View.GONE);
            view_white.setVisibility(View.VISIBLE);
            llBaggageRestrictionsLayout.setVisibility(View.GONE);

            // Same overwrite rule as the top panel: check-in and pickup sign share
            // llInnerExtartFreeLayout2, and the pickup sign block, which runs second, wins when
            // both are set.
            if (orderDetailBean.getDropoffAssistCheckin() == 1) {
                llExtartFreeLayout.setVisibility(View.VISIBLE);
                llInnerExtartFreeLayout2.setVisibility(View.VISIBLE);
                tvOrderContain21.setText("        协助登机check-in");
                tvOrderContain2Money
                        .setText("CNY "
                                + AppUtil
                                .formatMoney(Double
                                        .valueOf(orderDetailBean
                                                .getDropoffAssistCheckinFee())));
                ivExtartFreeLine.setVisibility(View.VISIBLE);
            }
            if (orderDetailBean.getPickupSign() == 1) {
                llExtartFreeLayout.setVisibility(View.VISIBLE);
                llInnerExtartFreeLayout2.setVisibility(View.VISIBLE);
                tvOrderContain21.setText("        举牌接机");
                ivExtartFreeLine.setVisibility(View.VISIBLE);
                tvOrderContain2Money.setText("CNY "
                        + AppUtil.formatMoney(Double.valueOf(orderDetailBean
                        .getPickupSignFee())));
            }
            // Child seats use llInnerExtartFreeLayout1 here, so their fee shows next to the shared
            // row.
            if (ChildSeatsUtil.isHasChildSeat(orderDetailBean)) {
                llExtartFreeLayout.setVisibility(View.VISIBLE);
                llInnerExtartFreeLayout1.setVisibility(View.VISIBLE);
                ivExtartFreeLine.setVisibility(View.VISIBLE);
                tvOrderContain1Money.setText("CNY "
                        + AppUtil.formatMoney(Double.valueOf(orderDetailBean
                        .getChildSeatsFee())));
            }
        }
        // ----------------------------------------------------------------
        if (orderDetailBean.getOrderStatus() == 5100
                || orderDetailBean.getOrderStatus() == 5200
                || orderDetailBean.getOrderStatus() == 5300) {
            tvCancleOrder.setVisibility(View.GONE);
        } else{
            tvCancleOrder.setVisibility(View.GONE);
        }

        // Hiding llOrderIncomeLayout1 here decides which additional-fee panel is filled at the end
        // of this method.
        if (orderDetailBean.getOrderStatus() == 6002
                || orderDetailBean.getOrderStatus() == 7200
                || orderDetailBean.getOrderStatus() == 7100) {
            rlBottomLayout.setVisibility(View.GONE);
            llOrderIncomeLayout1.setVisibility(View.GONE);
        }
        // Applied after the status rules, so it hides the bar even for statuses that would
        // otherwise show it.
        if (!TextUtils.isEmpty(hideBottomLyaout)) {
            rlBottomLayout.setVisibility(View.GONE);
        }
        // This status group strips the page down to header, order and price rows and hides the
        // bottom bar and the first income block. The additional-fee block can then go only to the
        // second panel, and only if rlOrderIncomeLayout is visible.
        if (orderDetailBean.getOrderStatus() == 9003
                || orderDetailBean.getOrderStatus() == 8001
                || orderDetailBean.getOrderStatus() == 8002
                || orderDetailBean.getOrderStatus() == 9001
                || orderDetailBean.getOrderStatus() == 9002
                || orderDetailBean.getOrderStatus() == 9003
                || orderDetailBean.getOrderStatus() == 9004
                || orderDetailBean.getOrderStatus() == 9100
                || orderDetailBean.getOrderStatus() == 9200
                || orderDetailBean.getOrderStatus() == 9300) {
            rlPassengerLayout.setVisibility(View.GONE);// 乘车人
            llPassgangerLayout.setVisibility(View.GONE);// 代订
            llUrgentContactLayout.setVisibility(View.GONE);// 紧急联系人
            viewLine.setVisibility(View.GONE);
            tvSeeMap.setVisibility(View.GONE);
            rlSeeMapLayout.setVisibility(View.GONE);
            llCharteredCarLayout.setVisibility(View.GONE);
            llBaggageRestrictionsLayout.setVisibility(View.GONE);
            llAdditionalLayout.setVisibility(View.GONE);
            rlNoteLayout.setVisibility(View.GONE);
            view_blank.setVisibility(View.GONE);
            rlBottomLayout.setVisibility(View.GONE);
            llOrderIncomeLayout1.setVisibility(View.GONE);
            rlServiceFinishContact.setVisibility(View.GONE);
            viewGray8.setVisibility(View.GONE);
        }
        // 底部操作按钮状态
        if (orderDetailBean.getOrderType() == 2000
                || orderDetailBean.getOrderType() == 2020) {// 是否为包车单
            // Charter types 2000 and 2020 choose the label per day; a null tour list leaves the
            // label as the layout sets it. Type 3000 takes the simple sequence in the else branch.
            if (orderDetailBean.getOrderTourDetailOVList() != null) {
                // 5100 shows the label without the slider, and tapping the label then opens the
                // contact confirmation.
                if (orderDetailBean.getOrderStatus() == 5100) {
                    tvServiceOrderState.setText("已联系乘客");
                    slideRight.setVisibility(View.GONE);
                }else if(orderDetailBean.getOrderStatus()==5101){
                    // 5101 shows a countdown or the arrival prompt, depending on the minutes left.
                    setBottomStatusWhenContactUser(orderDetailBean);
                } else if (orderDetailBean.getOrderStatus() == 5200) {
                    // 5200 waits for the day's start. Role "11" with several tours names a date:
                    // today if today is a tour date, otherwise the last tour's date. For example,
                    // with tours on A and B, today B gives "B行程开始", and a day that is neither
                    // gives "B行程开始" too.
                    if (!TextUtils.isEmpty(orderDetailBean.getGuideRoleId())) {
                        if (orderDetailBean.getGuideRoleId().equals("11")) {
                            SimpleDateFormat sdf = new SimpleDateFormat(
                                    "MM月dd日");
                            Date date = new Date(System.currentTimeMillis());
                            String currentDate = sdf.format(date);
                            if (orderDetailBean.getOrderTourDetailOVList().size() == 1) {
                                tvServiceOrderState.setText("行程开始");
                            } else {
                                if (tourDayHash.containsKey(currentDate)) {
                                    tvServiceOrderState.setText(currentDate
                                            + "行程开始");
                                } else {
                                    TourCityInfoBean tourCityInfoBean = orderDetailBean
                                            .getOrderTourDetailOVList().get(
                                                    orderDetailBean
                                                            .getOrderTourDetailOVList()
                                                            .size() - 1);
                                    tvServiceOrderState
                                            .setText(tourCityInfoBean.serviceDate
                                                    + "行程开始");
                                }
                            }
                        } else if (orderDetailBean.getGuideRoleId().equals("21")) {
                            tvServiceOrderState.setText("行程开始");
                        }
                    }
                } else if (orderDetailBean.getOrderStatus() == 5300) {
                    if (!TextUtils.isEmpty(orderDetailBean.getGuideRoleId())) {
                        if (orderDetailBean.getGuideRoleId().equals("11")) {
                            if (orderDetailBean.getOrderTourDetailOVList().size() == 1) {
                                tvServiceOrderState.setText("行程结束");
                            } else {
                                // getTripDay returns the date of the first tour in state 1, or an
                                // empty string when no tour is running; a running tour means the
                                // next slide ends it.
                                String tripDay = getTripDay(this.orderTourDetailOVList, 0);
                                SimpleDateFormat sdf = new SimpleDateFormat(
                                        "MM月dd日");
                                Date date = new Date(System.currentTimeMillis());
                                String currentDate = sdf.format(date);
                                if (TextUtils.isEmpty(tripDay)) {
                                    // No tour running: if today's last tour has ended, wait for
                                    // the next one; if it has not, offer to start it; if today is
                                    // not a tour date, offer the last tour's date.
                                    if (tourDayHash.containsKey(currentDate)) {
                                        Integer integer = tourDayHash
                                                .get(currentDate);
                                        TourCityInfoBean tourCityInfoBean = orderDetailBean
                                                .getOrderTourDetailOVList().get(
                                                        integer - 1);
                                        System.out
                                                .println("daily bottom btn status  "
                                                        + integer);
                                        if (tourCityInfoBean.tourState == 2) {
                                            // get(integer) reads the tour after today's last one,
                                            // because integer is 1-based. For example, with three
                                            // tours and today mapping to 2, it reads index 2, the
                                            // third tour.
                                            TourCityInfoBean tourCityInfoBean1 = orderDetailBean
                                                    .getOrderTourDetailOVList()
                                                    .get(integer);
                                            tvServiceOrderState
                                                    .setText("等待"
                                                            + tourCityInfoBean1.serviceDate
                                                            + "行程开始");
                                            tvServiceOrderState
                                                    .setBackgroundResource(R.drawable.shape_defalut_gray);
                                            // The flag stops the 5300 branch of the slide handler
                                            // for role "11" orders that are not from source 4001,
                                            // and the slider is hidden as well.
                                            isWaitingTourSatrt = true;
                                            slideRight.setVisibility(View.GONE);
                                        } else {
                                            tvServiceOrderState
                                                    .setText(currentDate
                                                            + "行程开始");
                                        }
                                    }else {
                                        System.out
                                                .println("daily bottom btn status：：  "
                                                        + currentDate);
                                        TourCityInfoBean tourCityInfoBean = orderDetailBean
                                                .getOrderTourDetailOVList()
                                                .get(
                                                        orderDetailBean
                                                                .getOrderTourDetailOVList()
                                                                .size() - 1);
                                        tvServiceOrderState
                                                .setText(tourCityInfoBean.serviceDate
                                                        + "行程开始");
                                    }
                                } else {
                                    // A running tour shows its own date with "行程结束", so the label
                                    // can name an earlier day than today.
                                    tvServiceOrderState.setText(tripDay+"行程结束");
                                }
                            }
                        } else if (orderDetailBean.getGuideRoleId().equals("21")) {
                            // Role "21" can end the tour only when the server sets
                            // showFinishedButton. Otherwise the label reads "行程中" on a gray
                            // background with the slider hidden.
                            if (!orderDetailBean.getShowFinishedButton()) {
                                tvServiceOrderState.setText("行程中");
                                tvServiceOrderState
                                        .setBackgroundResource(R.drawable.shape_defalut_gray);
                                slideRight.setVisibility(View.GONE);
                            } else {
                                tvServiceOrderState.setText("行程结束");
                            }
                        }
                    }
                } else if (orderDetailBean.getOrderStatus() == 7100 || orderDetailBean.getOrderStatus() == 5400) {
                    // For 5400 and 7100, role "11" sees the billing label, which opens settlement
                    // when tapped, and role "21" loses the bottom bar.
                    if (!TextUtils.isEmpty(orderDetailBean.getGuideRoleId())) {
                        if (orderDetailBean.getGuideRoleId().equals("11")) {
                            tvServiceOrderState.setText("确认并发送账单给乘客");
                            slideRight.setVisibility(View.GONE);
                        } else if (orderDetailBean.getGuideRoleId().equals("21")) {
                            rlBottomLayout.setVisibility(View.GONE);
                        }
                    }
                }
            }
        } else {
            // Non-charter types, including 3000, go through 5100, 5101, 5200, 5300 and then 5400
            // or 7100, each with a single label.
            if (orderDetailBean.getOrderStatus() == 5100) {
                tvServiceOrderState.setText("已联系乘客");
                slideRight.setVisibility(View.GONE);
            } else if(orderDetailBean.getOrderStatus()==5101){
                setBottomStatusWhenContactUser(orderDetailBean);
            } else if (orderDetailBean.getOrderStatus() == 5200) {
                tvServiceOrderState.setText("行程开始");
            } else if (orderDetailBean.getOrderStatus() == 5300) {
                tvServiceOrderState.setText("行程结束");
            } else if (orderDetailBean.getOrderStatus() == 7100 || orderDetailBean.getOrderStatus() == 5400) {
                if (!TextUtils.isEmpty(orderDetailBean.getGuideRoleId())) {
                    if (orderDetailBean.getGuideRoleId().equals("11")) {
                        tvServiceOrderState.setText("确认并发送账单给乘客");
                        slideRight.setVisibility(View.GONE);
                    } else if (orderDetailBean.getGuideRoleId().equals("21")) {
                        rlBottomLayout.setVisibility(View.GONE);
                    }
                }
            }
        }

        // The fee breakdown goes to the first panel when the income block llOrderIncomeLayout1 is
        // still visible, and otherwise to the second panel when rlOrderIncomeLayout is visible.
        // With neither visible, or no additional fee, nothing is added.
        if (llOrderIncomeLayout1.getVisibility()==View.VISIBLE&&orderDetailBean.isHasAdditionalFee()) {
            if(orderDetailBean.isHasAdditionalFee()){
                tvExtersMnoeyCount.setText("CNY " + orderDetailBean.getAdditionFeeTotalStr());
                tvExtersMnoeyCount2.setText("CNY " + orderDetailBean.getAdditionFeeTotalStr());
                viewGray6.setVisibility(View.VISIBLE);
                llExtraFreeLayout.setVisibility(View.VISIBLE);
                if(orderDetailBean.getAddtionalFeeDetailList()!=null&&orderDetailBean.getAddtionalFeeDetailList().size()>0){
                    // Fee rows: the first gets a 28dp indent and the "含:" prefix, the others 56dp.
                    // For example, two fees give "含:   <first name>" and an indented "<second
                    // name>", each with "CNY " before its amount string.
                    for(int m=0;m<orderDetailBean.getAddtionalFeeDetailList().size();m++){
                        View inflate = View.inflate(this, R.layout.item_addtion_free_layout, null);
                        TextView tv_extra_free_name = (TextView) inflate.findViewById(R.id.tv_extra_free_name);
                        TextView tv_extra_free_money = (TextView) inflate.findViewById(R.id.tv_extra_free_money);
                        tv_extra_free_money.setText("CNY "+orderDetailBean.getAddtionalFeeDetailList().get(m).feeAmountStr);
                        RelativeLayout rl_extera_free_layout = (RelativeLayout)inflate. findViewById(R.id.rl_extera_free_layout);
                        if(m==0){
                            LinearLayout.LayoutParams linearLayout = (LinearLayout.LayoutParams) rl_extera_free_layout.getLayoutParams();
                            linearLayout.leftMargin= AppUtil.dip2px(this,28);
                            rl_extera_free_layout.setLayoutParams(linearLayout);
                            tv_extra_free_name.setText("含:   "+orderDetailBean.getAddtionalFeeDetailList().get(m).feeName);
                        }else{
                            LinearLayout.LayoutParams linearLayout = (LinearLayout.LayoutParams) rl_extera_free_layout.getLayoutParams();
                            linearLayout.leftMargin= AppUtil.dip2px(this,56);
                            rl_extera_free_layout.setLayoutParams(linearLayout);
                            tv_extra_free_name.setText(orderDetailBean.getAddtionalFeeDetailList().get(m).feeName);
                        }
                        llExterInnerDetailLayout.addView(inflate);
                    }
                    // A final row with margins and both texts hidden acts as a spacer that closes
                    // the list.
                    View inflate = View.inflate(this, R.layout.item_addtion_free_layout, null);
                    TextView tv_extra_free_name = (TextView) inflate.findViewById(R.id.tv_extra_free_name);
                    TextView tv_extra_free_money = (TextView) inflate.findViewById(R.id.tv_extra_free_money);
                    RelativeLayout rl_extera_free_layout = (RelativeLayout)inflate. findViewById(R.id.rl_extera_free_layout);
                    LinearLayout.LayoutParams linearLayout = (LinearLayout.LayoutParams) rl_extera_free_layout.getLayoutParams();
                    linearLayout.leftMargin= AppUtil.dip2px(this,56);
                    linearLayout.rightMargin= AppUtil.dip2px(this,28);
                    linearLayout.topMargin= AppUtil.dip2px(this,10);
                    linearLayout.bottomMargin= AppUtil.dip2px(this,5);
                    rl_extera_free_layout.setLayoutParams(linearLayout);
                    tv_extra_free_name.setVisibility(View.GONE);
                    tv_extra_free_money.setVisibility(View.GONE);
                    llExterInnerDetailLayout.addView(inflate);
                }
                // The payment status row is added even when the order has no detail items.
                View inflate = View.inflate(this, R.layout.item_addtion_free_layout, null);
                TextView tv_extra_free_name = (TextView) inflate.findViewById(R.id.tv_extra_free_name);
                tv_extra_free_name.setText("支付状态");
                TextView tv_extra_free_money = (TextView) inflate.findViewById(R.id.tv_extra_free_money);
                tv_extra_free_money.setText(orderDetailBean.getAdditionFeeStatusName());
                llExterInnerDetailLayout.addView(inflate);
                // Paid status 2000 adds the paid time, when present, and then the payment channel.
                if(orderDetailBean.getAdditionFeeStatus()==2000){
                    // 支付时间
                    if(!TextUtils.isEmpty(orderDetailBean.getAdditionFeePaidTime())){
                        View inflate1 = View.inflate(this, R.layout.item_addtion_free_layout, null);
                        TextView tv_extra_free_name2 = (TextView) inflate1.findViewById(R.id.tv_extra_free_name);
                        tv_extra_free_name2.setText("支付时间");
                        TextView tv_extra_free_money2 = (TextView) inflate1.findViewById(R.id.tv_extra_free_money);
                        tv_extra_free_money2.setText(orderDetailBean.getAdditionFeePaidTime());
                        llExterInnerDetailLayout.addView(inflate1);
                    }
                    // 支付方式
                    View inflate1 = View.inflate(this, R.layout.item_addtion_free_layout, null);
                    TextView tv_extra_free_name1 = (TextView) inflate1.findViewById(R.id.tv_extra_free_name);
                    tv_extra_free_name1.setText("支付方式");
                    TextView tv_extra_free_money1 = (TextView) inflate1.findViewById(R.id.tv_extra_free_money);
                    tv_extra_free_money1.setText(orderDetailBean.getAdditionFeePaidChannelName());
                    llExterInnerDetailLayout.addView(inflate1);
                }
            }else{
                viewGray6.setVisibility(View.GONE);
                llExtraFreeLayout.setVisibility(View.GONE);
                viewGray7.setVisibility(View.GONE);
                llExtraFreeLayout2.setVisibility(View.GONE);
            }
        }else if(rlOrderIncomeLayout.getVisibility()==View.VISIBLE&&orderDetailBean.isHasAdditionalFee()){
            // Builds the same rows as the first panel, into llExterInnerDetailLayout2 for the
            // second panel.
            if(orderDetailBean.isHasAdditionalFee()){
                tvExtersMnoeyCount.setText("CNY " + orderDetailBean.getAdditionFeeTotalStr());
                tvExtersMnoeyCount2.setText("CNY " + orderDetailBean.getAdditionFeeTotalStr());
                viewGray7.setVisibility(View.VISIBLE);
                llExtraFreeLayout2.setVisibility(View.VISIBLE);
                if(orderDetailBean.getAddtionalFeeDetailList()!=null&&orderDetailBean.getAddtionalFeeDetailList().size()>0){
                    for(int m=0;m<orderDetailBean.getAddtionalFeeDetailList().size();m++){
                        View inflate = View.inflate(this, R.layout.item_addtion_free_layout, null);
                        TextView tv_extra_free_name = (TextView) inflate.findViewById(R.id.tv_extra_free_name);
                        TextView tv_extra_free_money = (TextView) inflate.findViewById(R.id.tv_extra_free_money);
                        tv_extra_free_money.setText("CNY "+orderDetailBean.getAddtionalFeeDetailList().get(m).feeAmountStr);
                        RelativeLayout rl_extera_free_layout = (RelativeLayout)inflate. findViewById(R.id.rl_extera_free_layout);
                        if(m==0){
                            LinearLayout.LayoutParams linearLayout = (LinearLayout.LayoutParams) rl_extera_free_layout.getLayoutParams();
                            linearLayout.leftMargin= AppUtil.dip2px(this,28);
                            rl_extera_free_layout.setLayoutParams(linearLayout);
                            tv_extra_free_name.setText("含:   "+orderDetailBean.getAddtionalFeeDetailList().get(m).feeName);
                        }else{
                            LinearLayout.LayoutParams linearLayout = (LinearLayout.LayoutParams) rl_extera_free_layout.getLayoutParams();
                            linearLayout.leftMargin= AppUtil.dip2px(this,56);
                            rl_extera_free_layout.setLayoutParams(linearLayout);
                            tv_extra_free_name.setText(orderDetailBean.getAddtionalFeeDetailList().get(m).feeName);
                        }
                        llExterInnerDetailLayout2.addView(inflate);
                    }
                    View inflate = View.inflate(this, R.layout.item_addtion_free_layout, null);
                    TextView tv_extra_free_name = (TextView) inflate.findViewById(R.id.tv_extra_free_name);
                    TextView tv_extra_free_money = (TextView) inflate.findViewById(R.id.tv_extra_free_money);
                    RelativeLayout rl_extera_free_layout = (RelativeLayout)inflate. findViewById(R.id.rl_extera_free_layout);
                    LinearLayout.LayoutParams linearLayout = (LinearLayout.LayoutParams) rl_extera_free_layout.getLayoutParams();
                    linearLayout.leftMargin= AppUtil.dip2px(this,56);
                    linearLayout.rightMargin= AppUtil.dip2px(this,28);
                    linearLayout.topMargin= AppUtil.dip2px(this,10);
                    linearLayout.bottomMargin= AppUtil.dip2px(this,5);
                    rl_extera_free_layout.setLayoutParams(linearLayout);
                    tv_extra_free_name.setVisibility(View.GONE);
                    tv_extra_free_money.setVisibility(View.GONE);
                    llExterInnerDetailLayout2.addView(inflate);
                }
                View inflate = View.inflate(this, R.layout.item_addtion_free_layout, null);
                TextView tv_extra_free_name = (TextView) inflate.findViewById(R.id.tv_extra_free_name);
                tv_extra_free_name.setText("支付状态");
                TextView tv_extra_free_money = (TextView) inflate.findViewById(R.id.tv_extra_free_money);
                tv_extra_free_money.setText(orderDetailBean.getAdditionFeeStatusName());
                llExterInnerDetailLayout2.addView(inflate);
                if(orderDetailBean.getAdditionFeeStatus()==2000){
                    // 支付时间
                    if(!TextUtils.isEmpty(orderDetailBean.getAdditionFeePaidTime())){
                        View inflate1 = View.inflate(this, R.layout.item_addtion_free_layout, null);
                        TextView tv_extra_free_name2 = (TextView) inflate1.findViewById(R.id.tv_extra_free_name);
                        tv_extra_free_name2.setText("支付时间");
                        TextView tv_extra_free_money2 = (TextView) inflate1.findViewById(R.id.tv_extra_free_money);
                        tv_extra_free_money2.setText(orderDetailBean.getAdditionFeePaidTime());
                        llExterInnerDetailLayout2.addView(inflate1);
                    }
                    // 支付方式
                    View inflate1 = View.inflate(this, R.layout.item_addtion_free_layout, null);
                    TextView tv_extra_free_name1 = (TextView) inflate1.findViewById(R.id.tv_extra_free_name);
                    tv_extra_free_name1.setText("支付方式");
                    TextView tv_extra_free_money1 = (TextView) inflate1.findViewById(R.id.tv_extra_free_money);
                    tv_extra_free_money1.setText(orderDetailBean.getAdditionFeePaidChannelName());
                    llExterInnerDetailLayout2.addView(inflate1);
                }
            }else{
                viewGray6.setVisibility(View.GONE);
                llExtraFreeLayout.setVisibility(View.GONE);
                viewGray7.setVisibility(View.GONE);
                llExtraFreeLayout2.setVisibility(View.GONE);
            }
        }
	}

    /**
     * Sets the label for status 5101 from getServiceStartMinutes and decides whether the slider
     * shows. It also sets isArrived, which the arrival step of the slide handler requires. Called
     * from setOrderData and after guideContactUser succeeds.
     */
    private void setBottomStatusWhenContactUser(OrderListBean.ListBean orderDetailBean) {
        //当前距离服务开始的时间（分钟）为负数的时候表示已经由开始时间
        int serviceStartMinutes = Integer.valueOf(orderDetailBean.getServiceStartMinutes());
        // Zero or negative minutes mean the service time has come or passed: the arrival prompt
        // shows together with the slider, and the background is left as it was.
        if (serviceStartMinutes <= 0) {    //服务开始时间已过
            isArrived = true;
            tvServiceOrderState.setText("我已到达");
            //添加右滑组件
            slideRight.setVisibility(View.VISIBLE);
        } else {
            if (serviceStartMinutes >= 60 * 24) { //服务开始时间超过一天的时候显示天数
                // Whole days, rounded down: 3000 minutes gives 2 days, since 3000 / 1440 = 2.
                int days = serviceStartMinutes / (60 * 24);
                tvServiceOrderState.setText("距离服务开始还有" + days + "天");
                tvServiceOrderState.setBackgroundResource(R.drawable.shape_defalut_gray);
                slideRight.setVisibility(View.GONE);
            } else {
                int hours = serviceStartMinutes / 60;
                // Reached for 1 to 1439 minutes. From 60 to 1439 the label shows whole hours, so
                // 150 minutes gives 2 hours.
                if (hours >= 1 && hours < 24) {  //服务开始时间超过一小时显示小时
                    tvServiceOrderState.setText("距离服务开始还有" + hours + "小时");
                    tvServiceOrderState.setBackgroundResource(R.drawable.shape_defalut_gray);
                    slideRight.setVisibility(View.GONE);
                } else {
                    // Only 1–59 minutes reach here. The arrived branch leaves the background as it
                    // was and, like the branch for 0 or less, shows the slider.
                    if (serviceStartMinutes <= 30) {   //服务时间在30分钟之内显示我已到达，否则显示分钟数
                        isArrived = true;
                        tvServiceOrderState.setText("我已到达");
                        slideRight.setVisibility(View.VISIBLE);
                    } else {
                        // 31 to 59 minutes show the exact count, for example 45 minutes, on a gray
                        // background with the slider hidden.
                        tvServiceOrderState.setText("距离服务开始还有" + serviceStartMinutes + "分钟");
                        tvServiceOrderState.setBackgroundResource(R.drawable.shape_defalut_gray);
                        slideRight.setVisibility(View.GONE);
                    }
                }
            }
        }
    }
    /**
     * Builds a bottom-sheet dialog with three rows, for online contact, phone contact and close,
     * and each row cancels the dialog after its action.
     */
    private void showContactServiceDialog() {
        View customDialogView = getLayoutInflater().inflate(R.layout.dialog_contact_service_layout, null);
        RelativeLayout rlOnlineContactLayout = (RelativeLayout) customDialogView.findViewById(R.id.rl_online_contact_layout);
        RelativeLayout rlPhontContactLayout = (RelativeLayout) customDialogView.findViewById(R.id.rl_phont_contact_layout);
        RelativeLayout rlCloseContactDialog = (RelativeLayout) customDialogView.findViewById(R.id.rl_close_contact_dialog);

        // 在线联系客服
        rlOnlineContactLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The online row opens MineCouponActivity.
                startActivity(new Intent(ServiceDetailActivity.this, MineCouponActivity.class));
                dialog.cancel();
            }
        });

        //关闭联系客服对话框
        rlCloseContactDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        //电话联系客服
        rlPhontContactLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both permission outcomes run this same action, which fills the dialer with a
                // fixed number.
                Action<List<String>> dial = new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        Uri data = Uri.parse("tel:+861055500100");
                        intent.setData(data);
                        startActivity(intent);
                    }
                };
                AndPermission.with(ServiceDetailActivity.this)
                        .runtime()
                        .permission(Manifest.permission.CALL_PHONE)
                        .onGranted(dial)
                        .onDenied(dial)
                        .start();
                // Runs right after start(), so the dialog closes before the permission result. The
                // dial screen opens later, whether CALL_PHONE is granted or denied.
                dialog.cancel();
            }
        });

        // A full-width dialog in transparentFrameWindowStyle. Setting y to the screen height
        // places it at the bottom edge, and main_menu_animstyle animates it.
        dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        dialog.setContentView(customDialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        // 加动画
        window.setWindowAnimations(R.style.main_menu_animstyle);
        // 设置显示位置
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;//确定x轴坐标
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        // 设置显示
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Applies the changed attributes to the window before show.
        dialog.onWindowAttributesChanged(wl);
        // A touch outside the sheet closes it, like the close row.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Binds every view by id and installs all the click and slide listeners. It must finish before
     * any setOrderData call, and many of the listeners read orderDetailBean, which exists only
     * after the detail request succeeds.
     */
    private void initView() {
        tvCarPhone = ((TextView) findViewById(R.id.tv_car_phone));
        tvCarActType = (TextView) findViewById(R.id.tv_car_act_type);
        llChangeCar = (LinearLayout) findViewById(R.id.change_car);
        tvCarPlatNum = (TextView) findViewById(R.id.tv_car_platnum);
        tvCarBrand = (TextView) findViewById(R.id.tv_car_brand);
        //更换车辆
        llChangeCar.setOnClickListener(view -> {
            // The guide id comes from the static GuideDetailInfo.mCurrentGuideDetailInfo, which
            // must already be loaded. With an empty order id or a guide id of 0 the tap only shows
            // a toast.
            int guideId = GuideDetailInfo.mCurrentGuideDetailInfo.guide.guideId;
            if (!TextUtils.isEmpty(orderid) && guideId != 0) {
                Intent intent = new Intent(ServiceDetailActivity.this, CarChooseActivity.class);
                intent.putExtra("order_id", orderid);
                intent.putExtra("guide_id", String.valueOf(guideId));
                // The car screen receives the order id, the guide id as a string and the current
                // plate. onEventMain updates the car rows when a CarChooseBean.DataBean event
                // arrives.
                intent.putExtra("plate_num", orderDetailBean.getCarPlateNumber());
                startActivity(intent);
            } else {
                Toast.makeText(ServiceDetailActivity.this, "信息获取有误，请稍后重试...", Toast.LENGTH_SHORT).show();
            }
        });


        tvTopTips = ((TextView) findViewById(R.id.tv_top_tips));
        viewGray8 = findViewById(R.id.view_gray8);
        // The slider's release listener holds the step logic; its visibility is managed by the
        // status code in setOrderData and the callbacks.
        slideRight = ((SlideRightViewDragHelper) findViewById(R.id.slide_right));
        tvGetOffLocation = ((TextView) findViewById(R.id.tv_get_off_location));
        // 滑动后监听事件
        slideRight.setOnReleasedListener(new SlideRightViewDragHelper.OnReleasedListener() {
            @Override
            public void onReleased(ViewDragHelper viewDragHelper, int startX, int startY, int endx, int endy) {

                // One step runs per release, chosen by order type and current local status. The
                // status changes only inside request callbacks, so later checks in the same
                // release still see the status read at the start, and every path ends by settling
                // the handle back to its start position.
                if (orderDetailBean.getOrderType() == 2000) {
                    //抵达目的
                    if (orderDetailBean.getOrderStatus() == 5101 && isArrived) {
                        //未上传上车地点时，先进入上传界面
                        if ("11".equals(orderDetailBean.getGuideRoleId()) && !hasUpLoadPositon) {
                            // Role "11" without an uploaded boarding location goes to the upload
                            // screen first. The handle is settled back and the method returns, and
                            // onActivityResult reports arrival once the upload succeeds.
                            Intent intent = new Intent(ServiceDetailActivity.this, AppointedBoardingLocationActivity.class);
                            intent.putExtra("key_user_id", orderDetailBean.getUserId());
                            intent.putExtra("key_order_info", orderDetailBean);
                            startActivityForResult(intent, UPLOAD_PIC_REQUEST_CODE);
                            viewDragHelper.settleCapturedViewAt(startX, startY);
                            return;
                        }
                        // With the location already uploaded, or for another role, arrival is
                        // reported directly.
                        setStatusArrived();
                    }
                    //行程开始
                    if (orderDetailBean.getOrderStatus() == 5200 && !TextUtils.isEmpty(orderDetailBean.getGuideRoleId())) {
                        // Role "11" starts through guideServiceStarted, which also marks today's
                        // tour as running; role "21" starts through captainServiceStarted, which
                        // reloads the page.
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
                        // The cancel icon is refreshed with the current status before the
                        // end-of-tour choice.
                        if (!TextUtils.isEmpty(orderDetailBean.getGuideRoleId())) {

                            if (orderDetailBean.getGuideRoleId().equals("11")) {
                                // Source 4001 skips the day-by-day handling: after confirmation,
                                // guideConfirmCost closes the whole order and the screen.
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
                                            // The body carries the order id and the current guide
                                            // id as strings.
                                            PostRequest postRequest = OkGo.post(BaseAPI.baseurl2 + "/ocenter/v1.0/g/order/guideConfirmCost").headers("Authorization", "Bearer " + AppUtil.getString(ServiceDetailActivity.this, "userToken", ""));
                                            postRequest.upJson(object).execute(new StringCallback() {
                                                @Override
                                                public void onSuccess(Response<String> response) {
                                                    String s = response.body();
                                                    try {
                                                        JSONObject jsonObject1 = new JSONObject(s);
                                                        // On 200 the list screen receives
                                                        // OderFinishMessage("7100", false, "0") when a
                                                        // position is known, then the bar hides and the
                                                        // screen finishes. Any other code only dismisses the
                                                        // dialog.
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
                                    // With no tour running, the slide starts today's tour, or the
                                    // last one; with a tour running, it asks to finish it. For
                                    // example, states 2, 1, 0 lead to guideServiceFinish, and
                                    // states 2, 0 lead to guideTourStarted.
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
                                // Role "21", or source 4001 with another role, can close the order
                                // only when the server sets showFinishedButton.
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
                                        PostRequest postRequest = OkGo.post(BaseAPI.baseurl2 + "/ocenter/v1.0/g/order/guideConfirmCost").headers("Authorization", "Bearer " + AppUtil.getString(ServiceDetailActivity.this, "userToken", ""));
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
                        // Settlement needs the additional-fee info first. The settlement screen
                        // opens only after a 200 response, with the order, its fee strings and the
                        // parsed list as extras.
                        LoadingDialogUtil loadingDialogUtil = new LoadingDialogUtil(ServiceDetailActivity.this);
                        loadingDialogUtil.show();
                        Map<String, String> params = new HashMap<>();
                        params.put("orderId", orderid);
                        JSONObject object = new JSONObject(params);
                        // The body carries only the order id.
                        PostRequest postRequest = OkGo.post(BaseAPI.baseurl2 + "/ocenter/v1.0/g/order/guide/additionalFee/SysInfo/get").headers("Authorization", "Bearer " + AppUtil.getString(ServiceDetailActivity.this, "userToken", ""));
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
                else if (orderDetailBean.getOrderType() == 2020) {
                    // Type 2020 repeats the 2000 steps exactly, with the same upload, start,
                    // finish and settlement rules.
                    if (orderDetailBean.getOrderStatus() == 5101 && isArrived) {
                        if ("11".equals(orderDetailBean.getGuideRoleId()) && !hasUpLoadPositon) {
                            Intent intent = new Intent(ServiceDetailActivity.this, AppointedBoardingLocationActivity.class);
                            intent.putExtra("key_user_id", orderDetailBean.getUserId());
                            intent.putExtra("key_order_info", orderDetailBean);
                            startActivityForResult(intent, UPLOAD_PIC_REQUEST_CODE);
                            viewDragHelper.settleCapturedViewAt(startX, startY);
                            return;
                        }
                        setStatusArrived();
                    }
                    //行程开始
                    if (orderDetailBean.getOrderStatus() == 5200 && !TextUtils.isEmpty(orderDetailBean.getGuideRoleId())) {
                        // Same role split as type 2000: role "11" marks today's card, and role
                        // "21" reloads the page.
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
                                            PostRequest postRequest = OkGo.post(BaseAPI.baseurl2 + "/ocenter/v1.0/g/order/guideConfirmCost").headers("Authorization", "Bearer " + AppUtil.getString(ServiceDetailActivity.this, "userToken", ""));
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
                                    // Same choice as type 2000 between starting the next tour and
                                    // finishing the running one.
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
                                        PostRequest postRequest = OkGo.post(BaseAPI.baseurl2 + "/ocenter/v1.0/g/order/guideConfirmCost").headers("Authorization", "Bearer " + AppUtil.getString(ServiceDetailActivity.this, "userToken", ""));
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
                        // Same settlement fetch as type 2000.
                        LoadingDialogUtil loadingDialogUtil = new LoadingDialogUtil(ServiceDetailActivity.this);
                        loadingDialogUtil.show();
                        Map<String, String> params = new HashMap<>();
                        params.put("orderId", orderid);
                        JSONObject object = new JSONObject(params);
                        PostRequest postRequest = OkGo.post(BaseAPI.baseurl2 + "/ocenter/v1.0/g/order/guide/additionalFee/SysInfo/get").headers("Authorization", "Bearer " + AppUtil.getString(ServiceDetailActivity.this, "userToken", ""));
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
                            startActivityForResult(intent, UPLOAD_PIC_REQUEST_CODE);
                            viewDragHelper.settleCapturedViewAt(startX, startY);
                            return;
                        }
                        // Arrival for non-charter types posts guideArrived here instead of going
                        // through setStatusArrived. Unlike that method, it sets the label to
                        // "行程开始" for every role and leaves tvTopTips as it is.
                        LoadingDialogUtil loadingDialogUtil = new LoadingDialogUtil(ServiceDetailActivity.this);
                        loadingDialogUtil.show();
                        Map<String, String> params = new HashMap<>();
                        params.put("orderId", orderid);
                        JSONObject object = new JSONObject(params);
                        PostRequest postRequest = OkGo.post(BaseAPI.baseurl2 + "/ocenter/v1.0/g/order/guideArrived").headers("Authorization", "Bearer " + AppUtil.getString(ServiceDetailActivity.this, "userToken", ""));
                        postRequest.upJson(object).execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                String s = response.body();
                                JSONObject jsonObject1 = null;
                                try {
                                    jsonObject1 = new JSONObject(s);
                                    if (jsonObject1.getInt("code") == 200) {
                                        // The local status is set first, so the next slide on this
                                        // screen takes the start step.
                                        orderDetailBean.setOrderStatus(5200);
                                        tvServiceOrderState.setText("行程开始");
                                        if (!TextUtils.isEmpty(position)) {
                                            // The message carries OrderStatus.GUIDE_ARRIVERED,
                                            // where setStatusArrived posts the raw code 5200.
                                            EventBus.getDefault().post(new ChangeOrderStatusMessage(orderid, OrderStatus.GUIDE_ARRIVERED, position));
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

                            // Runs after success or error and refreshes the cancel icon.
                            @Override
                            public void onFinish() {
                                //设置取消订单单多项费用布局
                                initCancelStatus(orderDetailBean);
                            }
                        });
                    }
                    //行程开始
                    if (orderDetailBean.getOrderStatus() == 5200) {
                        // Start step for non-charter orders: on 200 the status becomes 5300 and
                        // the label offers the end of the trip.
                        LoadingDialogUtil loadingDialogUtil = new LoadingDialogUtil(ServiceDetailActivity.this);
                        loadingDialogUtil.show();
                        Map<String, String> params = new HashMap<>();
                        params.put("orderId", orderid);
                        JSONObject object = new JSONObject(params);
                        PostRequest postRequest = OkGo.post(BaseAPI.baseurl2 + "/ocenter/v1.0/g/order/guideServiceStarted").headers("Authorization", "Bearer " + AppUtil.getString(ServiceDetailActivity.this, "userToken", ""));
                        postRequest.upJson(object).execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                String s = response.body();
                                JSONObject jsonObject1 = null;
                                try {
                                    jsonObject1 = new JSONObject(s);
                                    if (jsonObject1.getInt("code") == 200) {
                                        // Moving to 5300 makes the next slide open the end-of-trip
                                        // confirmation.
                                        orderDetailBean.setOrderStatus(5300);
                                        tvServiceOrderState.setText("行程结束");
                                        if (!TextUtils.isEmpty(position)) {
                                            EventBus.getDefault().post(new ChangeOrderStatusMessage(orderid, OrderStatus.JOURNEY_STARTED, position));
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
                                super.onFinish();
                                //设置取消订单单多项费用布局
                                initCancelStatus(orderDetailBean);
                            }
                        });
                    }
                    //行程结束
                    if (orderDetailBean.getOrderStatus() == 5300) {
                        // The dialog text depends on the role: "11" warns that settlement follows,
                        // "21" asks only about completion, and any other role gets an empty
                        // message.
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
                                // The loading dialog is shown before the role checks, and each
                                // request's callbacks dismiss it.
                                LoadingDialogUtil loadingDialogUtil = new LoadingDialogUtil(ServiceDetailActivity.this);
                                loadingDialogUtil.show();
                                // After confirmation, a role "11" order from source 4001 closes
                                // through guideConfirmCost, another role "11" order posts
                                // guideServiceCompleted and moves to 5400, and role "21", or
                                // source 4001 with another role, also closes through
                                // guideConfirmCost.
                                if (!TextUtils.isEmpty(orderDetailBean.getGuideRoleId())) {
                                    if (orderDetailBean.getGuideRoleId().equals("11")) {
                                        if (orderDetailBean.getOrderSource() == 4001) {

                                            Map<String, String> params = new HashMap<>();
                                            params.put("orderId", orderid);
                                            params.put("guideId", GuideDetailInfo.mCurrentGuideDetailInfo.guide.guideId + "");
                                            JSONObject object = new JSONObject(params);
                                            PostRequest postRequest = OkGo.post(BaseAPI.baseurl2 + "/ocenter/v1.0/g/order/guideConfirmCost").headers("Authorization", "Bearer " + AppUtil.getString(ServiceDetailActivity.this, "userToken", ""));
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
                                            PostRequest postRequest = OkGo.post(BaseAPI.baseurl2 + "/ocenter/v1.0/g/order/guideServiceCompleted").headers("Authorization", "Bearer " + AppUtil.getString(ServiceDetailActivity.this, "userToken", ""));
                                            postRequest.upJson(object).execute(new StringCallback() {
                                                @Override
                                                public void onSuccess(Response<String> response) {
                                                    String s = response.body();
                                                    JSONObject jsonObject1 = null;
                                                    try {
                                                        jsonObject1 = new JSONObject(s);
                                                        if (jsonObject1.getInt("code") == 200) {
                                                            // 5400 makes the label open settlement when tapped,
                                                            // and hiding the slider ends the slide steps on this
                                                            // screen.
                                                            orderDetailBean.setOrderStatus(5400);
                                                            tvServiceOrderState.setText("确认并发送账单给乘客");
                                                            //隐藏滑动抵达按钮
                                                            slideRight.setVisibility(View.GONE);
                                                            if (!TextUtils.isEmpty(position)) {
                                                                EventBus.getDefault().post(new ChangeOrderStatusMessage(orderid, OrderStatus.JOURNEY_FINISHED, position));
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
                                        PostRequest postRequest = OkGo.post(BaseAPI.baseurl2 + "/ocenter/v1.0/g/order/guideConfirmCost").headers("Authorization", "Bearer " + AppUtil.getString(ServiceDetailActivity.this, "userToken", ""));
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
                        // The status is read synchronously, so a completion requested in this same
                        // release opens settlement only on a later slide or label tap.
                        LoadingDialogUtil loadingDialogUtil = new LoadingDialogUtil(ServiceDetailActivity.this);
                        loadingDialogUtil.show();
                        Map<String, String> params = new HashMap<>();
                        params.put("orderId", orderid);
                        JSONObject object = new JSONObject(params);
                        PostRequest postRequest = OkGo.post(BaseAPI.baseurl2 + "/ocenter/v1.0/g/order/guide/additionalFee/SysInfo/get").headers("Authorization", "Bearer " + AppUtil.getString(ServiceDetailActivity.this, "userToken", ""));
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
                // Settles the dragged handle back where the drag began, ready for the next step.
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
        // Opens the contact-service bottom sheet.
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
                // Chat needs a loaded order with a user id; otherwise the tap does nothing. The
                // whole bean goes along as an extra.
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

                // Each tap toggles the income detail and swaps the eye icon.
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
                // Asks for confirmation first, then requests CALL_PHONE, and the dial action runs
                // for either outcome.
                new AlertDialogNoTitleDoubleBtnUtil(ServiceDetailActivity.this).setConfirmBtnText("确定").confirmBtnOnclickListener(new DialogConfirmBtnClick() {
                    @Override
                    public void click() {
                        // The dialer opens whether the runtime CALL_PHONE permission is granted
                        // or denied, since it needs no permission.
                        Action<List<String>> dial = new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                Intent intent = new Intent(Intent.ACTION_DIAL);
                                Uri data = Uri.parse("tel:" + "+860000000000");
                                intent.setData(data);
                                startActivity(intent);
                            }
                        };
                        AndPermission.with(ServiceDetailActivity.this).runtime()
                                .permission("android.permission.CALL_PHONE")
                                .onGranted(dial)
                                .onDenied(dial)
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
                // The toggle flips the arrow icon and the urgent contact details together.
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
                // The area code and mobile are joined without a separator, and callPhone adds "00"
                // in front, so area code A and mobile M dial "00AM".
                contactPassenger(orderDetailBean.getPassengerAreaCode() + orderDetailBean.getPassengerMobile());
            }
        });
        RelativeLayout rlCallLayout4 = (RelativeLayout) findViewById(R.id.rl_call_layout4);
        rlCallLayout4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The urgent contact's number is built the same way.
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
                // Retries the detail request. The loading dialog is not shown again for a retry,
                // since initData itself never shows it.
                initData();
            }
        });
        llNoteLayout = (LinearLayout) findViewById(R.id.ll_note_layout);

        llRetreatLayout = (LinearLayout) findViewById(R.id.ll_retreat_layout);
        llCostLayout = (LinearLayout) findViewById(R.id.ll_cost_layout);
        rlNoNetLayout = (RelativeLayout) findViewById(R.id.rl_no_net_layout);
        // This offline check shows the no-network panel before any request result arrives.
        if (!AppUtil.isOnline(this)) {
            rlNoNetLayout.setVisibility(View.VISIBLE);
        } else {
            rlNoNetLayout.setVisibility(View.GONE);
        }

        iv_pick_up_gray = findViewById(R.id.iv_pick_up_gray);

        llSendMessageLayout = (LinearLayout) findViewById(R.id.ll_send_message_layout);
        // Asks for SEND_SMS, and the SMS composer opens only when it is granted.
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
                // The hotel phone also gets "00" in front from callPhone.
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
                // Service contact number: area code and mobile joined, then "00" added by
                // callPhone.
                contactPassenger(orderDetailBean.getServiceContactAreaCode() + orderDetailBean.getServiceContactMobile());
            }
        });
        tvCopyWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(ServiceDetailActivity.this, "复制成功", Toast.LENGTH_LONG).show();
                // The toast shows before the copy runs, and the copied value is the contact's
                // WeChat id from the bean.
                AppUtil.textCpy(orderDetailBean.getServiceContactWechat(), ServiceDetailActivity.this);
            }
        });
        tvOrderDate = (TextView) findViewById(R.id.tv_order_date);
        tvOrderPlace = (TextView) findViewById(R.id.tv_order_place);
        tvOrderCity = ((TextView) findViewById(R.id.tv_order_city));
        tvOrderDistance = ((TextView) findViewById(R.id.tv_order_distance));
        tvSeeMap = (TextView) findViewById(R.id.tv_see_map);
        tvSeeMap.setOnClickListener(v -> {
            // The navigation target is read from the displayed text: before contact (5100) the
            // start place, otherwise the destination. For pickup (1000) those are the airport name
            // and the destination name.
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
                // A tap acts only for 5400 or 7100, which fetches fees and opens settlement, and
                // for 5100, which opens the contact confirmation; other statuses ignore the tap.
                if (orderDetailBean.getOrderStatus() == 5400 || orderDetailBean.getOrderStatus() == 7100) {
                    LoadingDialogUtil loadingDialogUtil = new LoadingDialogUtil(ServiceDetailActivity.this);
                    loadingDialogUtil.show();
                    Map<String, String> params = new HashMap<>();
                    params.put("orderId", orderid);
                    JSONObject object = new JSONObject(params);
                    PostRequest postRequest = OkGo.post(BaseAPI.baseurl2 + "/ocenter/v1.0/g/order/guide/additionalFee/SysInfo/get").headers("Authorization", "Bearer " + AppUtil.getString(ServiceDetailActivity.this, "userToken", ""));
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
        // Protocol pages by type: "10" here, "7" for the retreat row, and "12" with the order type
        // for the income row.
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
                // The order type is put as an int extra and will fail if the order detail has not
                // loaded yet.
                intent.putExtra("type", orderDetailBean.getOrderType());
                startActivity(intent);
            }
        });
        tvOrderNumber = (TextView) findViewById(R.id.tv_order_number);
        TextView tvCopyOrderNumber = (TextView) findViewById(R.id.tv_copy_order_number);
        // Copies the displayed order number, which stays empty until setOrderData fills it.
        tvCopyOrderNumber.setOnClickListener(view -> {
            Toast.makeText(ServiceDetailActivity.this, "复制成功", Toast.LENGTH_LONG).show();
            AppUtil.textCpy(tvOrderNumber.getText().toString(), ServiceDetailActivity.this);

        });

        tvAdditionalServices = ((TextView) findViewById(R.id.tv_additional_services));
        tvPickUp = ((TextView) findViewById(R.id.tv_pick_up));
        tvUseCarNumber = ((TextView) findViewById(R.id.tv_use_car_number));
        tvSeeTravelLine = (findViewById(R.id.tv_See_Travel_Line));
        ivShowMore = ((ImageView) findViewById(R.id.iv_show_more));
        // Hidden until initCancelStatus decides. A tap opens CancelOrderActivity with the order id
        // under "TRANS_KEY".
        ivShowMore.setVisibility(View.GONE);
        ivShowMore.setOnClickListener(view -> {
            Intent in = new Intent(this, CancelOrderActivity.class);
            in.putExtra("TRANS_KEY", orderid);
            startActivity(in);
        });
    }

    /**
     * Any CancleOrderMessage closes this screen; its content is not checked against this order.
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
       // Only the confirm button has a listener, and it reports the contact through
       // guideContactUser; cancel just closes the dialog.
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
        // Uses the loading dialog created in onCreate rather than a new one.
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
                    if (code == 200) {
                        // On 200 the status becomes 5101 locally, and the bottom bar switches
                        // right away to the countdown or the arrival prompt. No EventBus message
                        // is posted for this step.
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

        // Denial runs an empty action, so nothing happens without the permission.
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
        // The address is "smsto:00" followed by area code and mobile, the same "00" prefix that
        // callPhone uses.
        Intent intent= new Intent(Intent.ACTION_SENDTO,Uri.parse("smsto:00"+orderDetailBean.getServiceContactAreaCode()+
                orderDetailBean.getServiceContactMobile()));
        startActivity(intent);
    }

    /**
     *       联系游客 申请权限
     */
    private void contactPassenger(String phoneNum) {
        // The dialer opens whether CALL_PHONE is granted or denied; it needs no permission.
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
                       callPhone(phoneNum);
                    }
                }).start();
    }
    /**
     * ACTION_DIAL only fills in the dialer, and the user still has to press call, so the result of
     * the permission request does not change what happens.
     */
    @SuppressLint("MissingPermission")
    public void callPhone(String phoneNum) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + "00"+phoneNum);
        intent.setData(data);
        startActivity(intent);
    }

    /**
     * 打开Google地图导航
     */
    public void startNaviGoogle(String destination){
         // Checks that the Google Maps app is installed, then opens its navigation with the
         // destination text as the query; otherwise it shows a toast.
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
        // Scans from begain and returns the serviceDate of the first tour whose tourState is 1, or
        // an empty string when there is none. For example, states 2, 1, 0 return the second tour's
        // date, and 2, 0, 0 return an empty string. The list must be non-null.
        String tripDate = "";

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

        // Role "21" start: posts guideServiceStarted, and on 200 reloads the page, sets the label
        // to "行程中" with the slider hidden, and moves the local status to 5300.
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

                        // initData answers later, and its setOrderData redraws the bottom bar from
                        // the server's status, which can replace the label set next.
                        initData();
                        tvServiceOrderState.setText("行程中");
                        tvServiceOrderState.setBackgroundResource(R.drawable.shape_defalut_gray);
                        slideRight.setVisibility(View.GONE);


                        // Set after the reload request has been sent. The reload's response
                        // overwrites orderDetailBean with the server copy when it returns with
                        // code 200.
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

                // Runs after success or error and refreshes the cancel icon: 5300 after a success
                // hides it, while the unchanged 5200 after a failure keeps it.
                initCancelStatus(orderDetailBean);
            }
        });

    }


    /**
     *  启动服务，并通知当天行程开始
     */
    public void guideServiceStarted() {

        // Role "11" start of the day: posts guideServiceStarted and, without waiting,
        // guideTourStarted for today's tour, or for the last tour when today is not a tour date.
        // orderTourDetailOVList must be non-null and non-empty here.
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

                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                                "MM月dd日");
                        Date date = new Date(System.currentTimeMillis());
                        String currentDate = simpleDateFormat.format(date);

                        // Marks today's tour as running. For example, with tours on A, A, B and
                        // today A, A maps to 2 rather than 3, so index 1 gets tourState 1, the
                        // label reads "A行程结束", and row 2 shows "进行中" with the current time and a
                        // dash.
                        if (tourDayHash.containsKey(currentDate)) {

                            Integer integer = tourDayHash.get(currentDate);
                            // Integer compared with an int unboxes, so this is a numeric test for
                            // today being the last tour date.
                            if (integer == orderTourDetailOVList.size()) {
                                orderTourDetailOVList.get(orderTourDetailOVList.size()-1).tourState = 1;
                                tvServiceOrderState.setText("行程结束");
                            } else {
                                orderTourDetailOVList.get(integer-1).tourState = 1;
                                tvServiceOrderState.setText(currentDate + "行程结束");
                            }

                            // setOrderData fills the two maps together, so when both are non-empty
                            // they hold a view for every tour index.
                            if (tourStateHash != null && tourStateHash.size() > 0 && tourTimeHash != null && tourTimeHash.size() > 0){
                                TextView textView = tourStateHash.get(integer);
                                textView.setText("进行中");

                                TextView textView1 = tourTimeHash.get(integer);
                                SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat(
                                        "MM月dd日 HH:mm");
                                Date date1 = new Date(System.currentTimeMillis());
                                String tripTime = simpleDateFormat1.format(date1);
                                textView1.setVisibility(View.VISIBLE);
                                textView1.setText(tripTime+" - ");
                            }

                        } else {

                            // Today is not a tour date, so the last tour is treated as the running
                            // one.
                            orderTourDetailOVList.get(orderTourDetailOVList.size()-1).tourState = 1;
                            tvServiceOrderState.setText("行程结束");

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


                        // Status 5300 makes the next slide take the end-of-tour path.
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
                super.onFinish();
                initCancelStatus(orderDetailBean);
            }
        });
        // The second request is built after the first has been sent and does not wait for it; its
        // response is not read.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "MM月dd日");
        Date date = new Date(System.currentTimeMillis());
        String currentDate = simpleDateFormat.format(date);

        Map<String,String> params1 = new HashMap<>();
        params1.put("orderId",orderid);

        if (tourDayHash.containsKey(currentDate)) {

            Integer integer = tourDayHash.get(currentDate);

            // integer is 1-based, so subtracting 1 gives today's last tour; the server receives
            // serviceDateValue, not the displayed date.
            TourCityInfoBean tourCityInfoBean = orderTourDetailOVList.get(integer - 1);
            params1.put("serviceDate",tourCityInfoBean.serviceDateValue);
            params1.put("tourId",tourCityInfoBean.tourId);
        }else {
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

    /**
     * 司导服务已经完成，确认后更新订单状态
     */
    public void guideServiceFinish() {
        // Asks for confirmation, then reports the running tour as finished and, where it applies,
        // the whole service. guideServiceCompleted is posted when today is the last tour date or
        // not a tour date at all, and guideTourCompleted is posted after every confirmation.
        new AlertDialogNoTitleDoubleBtnUtil(ServiceDetailActivity.this).setConfirmBtnText("确认")
                .confirmBtnOnclickListener(new DialogConfirmBtnClick() {
                    @Override
                    public void click() {
                        //item是不是当天的行程，如果是代表最后一天的行程完成。要考虑最后一天只有一个行程的情况，不是的话则是当天的某个行程完成
                        SimpleDateFormat dateformat1 = new SimpleDateFormat("MM月dd日");
                        Date date = new Date(System.currentTimeMillis());
                        String currentDate = dateformat1.format(date);
                        // Today in the map but not on the last date: only the tour-level request
                        // goes out.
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
                                                // Today's date is read again when the response
                                                // arrives, so the label follows the date at that
                                                // moment.
                                                if (tourDayHash.containsKey(currentDate)) {
                                                    //判断当前行程是否已经结束,司导服务已完成，获取最后一个行程的日期，
                                                    Integer lastPosition = tourDayHash.get(currentDate);
                                                    if (lastPosition == orderDetailBean.getOrderTourDetailOVList().size()) {
                                                        tvServiceOrderState.setText("确认并发送账单给乘客");
                                                        slideRight.setVisibility(View.GONE);
                                                        //判断是否存在
                                                        if (!TextUtils.isEmpty(position)) {
                                                            //发个消息，改变item的UI
                                                            ChangeOrderStatusMessage message = new ChangeOrderStatusMessage(orderid, OrderStatus.JOURNEY_FINISHED, position);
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
                                                        if (!TextUtils.isEmpty(tripDay)) {
                                                            if (tripDay.equals(currentDate1)) {
                                                                if (tourDayHash.containsKey(currentDate1)) {
                                                                    Integer lastPostion = tourDayHash.get(currentDate1);
                                                                    // get(lastPostion) without subtracting 1 reads the
                                                                    // next tour: with three tours and today mapping to
                                                                    // 2, the label waits for the third tour's date.
                                                                    TourCityInfoBean tourCityInfoBean = orderTourDetailOVList.get(lastPostion);
                                                                    tvServiceOrderState.setText("等待" + tourCityInfoBean.serviceDate + "行程开始");
                                                                    tvServiceOrderState.setBackgroundResource(R.drawable.shape_defalut_gray);
                                                                    orderDetailBean.setOrderStatus(5300);
                                                                    isWaitingTourSatrt = true;
                                                                    //隐藏滑动按钮
                                                                    slideRight.setVisibility(View.GONE);
                                                                }
                                                            } else {
                                                                // A tour running on a day other than today: the
                                                                // label offers today's start, and the status goes
                                                                // back to 5200.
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
                                                        ChangeOrderStatusMessage message = new ChangeOrderStatusMessage(orderid, OrderStatus.JOURNEY_FINISHED, position);
                                                        EventBus.getDefault().post(message);
                                                    }
                                                    orderDetailBean.setOrderStatus(5400);
                                                    slideRight.setVisibility(View.GONE);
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
                        } else {
                            LoadingDialogUtil loadingDialogUtil = new LoadingDialogUtil(ServiceDetailActivity.this);
                            loadingDialogUtil.show();
                            Map<String, String> params = new HashMap<>();
                            params.put("orderId", orderid);
                            JSONObject jsonObject = new JSONObject(params);
                            // Same completion request as for the last tour date, sent when today
                            // is not a tour date at all.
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
                                            if (tourDayHash.containsKey(currentDate)) {
                                                //判断当前行程是否已经结束,司导服务已完成，获取最后一个行程的日期，
                                                Integer lastPosition = tourDayHash.get(currentDate);
                                                if (lastPosition == orderDetailBean.getOrderTourDetailOVList().size()) {
                                                    tvServiceOrderState.setText("确认并发送账单给乘客");
                                                    slideRight.setVisibility(View.GONE);
                                                    //判断是否存在
                                                    if (!TextUtils.isEmpty(position)) {
                                                        //发个消息，改变item的UI
                                                        ChangeOrderStatusMessage message = new ChangeOrderStatusMessage(orderid, OrderStatus.JOURNEY_FINISHED, position);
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
                                                    ChangeOrderStatusMessage message = new ChangeOrderStatusMessage(orderid, OrderStatus.JOURNEY_FINISHED, position);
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
                        // The finished tour is the running one found by getTripDay. When one is
                        // found, its serviceDateValue and tourId join the body; otherwise only the
                        // order id is sent.
                        String tripDay = getTripDay(orderTourDetailOVList, 0);
                        Map<String, String> params = new HashMap<>();
                        params.put("orderId", orderid);
                        if (tourDayHash.containsKey(tripDay)) {
                            Integer lastPostion = tourDayHash.get(tripDay);
                            TourCityInfoBean tourCityInfoBean = orderTourDetailOVList.get(lastPostion - 1);
                            params.put("serviceDate", tourCityInfoBean.serviceDateValue);
                            params.put("tourId", tourCityInfoBean.tourId);
                        }
                        JSONObject jsonObject = new JSONObject(params);
                        // This request has no loading dialog, and its callback updates the rows
                        // and the label only on 200.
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
                                        // Today is the last tour date or not a tour date: the
                                        // order moves to 5400, and the last row shows "已结束" with
                                        // its end time.
                                        if (tourDayHash.containsKey(currentDate)) {
                                            //判断当前行程是否已经结束,司导服务已完成，获取最后一个行程的日期，
                                            Integer lastPosition = tourDayHash.get(currentDate);
                                            if (lastPosition == orderDetailBean.getOrderTourDetailOVList().size()) {
                                                tvServiceOrderState.setText("确认并发送账单给乘客");
                                                slideRight.setVisibility(View.GONE);
                                                //判断是否存在
                                                if (!TextUtils.isEmpty(position)) {
                                                    //发个消息，改变item的UI
                                                    ChangeOrderStatusMessage message = new ChangeOrderStatusMessage(orderid, OrderStatus.JOURNEY_FINISHED, position);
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
                                                    // Appends the end time to the start text. A row
                                                    // showing "<start> -" becomes "<start> -  <now>",
                                                    // and an empty row becomes " - <now>".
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
                                                            // Same next-tour lookup as in the completion
                                                            // callback. The row for today's last tour gets "已结束"
                                                            // and its end time, and the waiting flag blocks the
                                                            // slide path.
                                                            TourCityInfoBean tourCityInfoBean = orderTourDetailOVList.get(lastPostion);
                                                            tvServiceOrderState.setText("等待" + tourCityInfoBean.serviceDate + "行程开始");
                                                            tvServiceOrderState.setBackgroundResource(R.drawable.shape_defalut_gray);
                                                            orderDetailBean.setOrderStatus(5300);
                                                            isWaitingTourSatrt = true;
                                                            //隐藏滑动按钮
                                                            slideRight.setVisibility(View.GONE);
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
                                            // Today is not a tour date, so the last row is closed
                                            // and the order moves to 5400.
                                            tvServiceOrderState.setText("确认并发送账单给乘客");
                                            slideRight.setVisibility(View.GONE);
                                            //判断是否存在
                                            if (!TextUtils.isEmpty(position)) {
                                                //发个消息，改变item的UI
                                                ChangeOrderStatusMessage message = new ChangeOrderStatusMessage(orderid, OrderStatus.JOURNEY_FINISHED, position);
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

    /**
     * 出发
     */
    private void guideTourStarted() {
        // Starts one day's tour without the service-start request: posts guideTourStarted for
        // today's tour, or the last tour when today is not a tour date, and on 200 marks it
        // running and moves the status to 5300. The slide handler calls it for role "11" when no
        // tour is running.
        final LoadingDialogUtil loadingDialogUtil = new LoadingDialogUtil(this);
        loadingDialogUtil.show();
        SimpleDateFormat formatter = new SimpleDateFormat("MM月dd日");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String currentDate = formatter.format(curDate);
        Map<String,String> params = new HashMap<>();
        params.put("orderId",orderid);
        // Same tour choice as guideServiceStarted: today's last tour by its 1-based index, or else
        // the last tour of the order.
        if (tourDayHash.containsKey(currentDate)) {
            Integer tourDay = tourDayHash.get(currentDate);
            TourCityInfoBean tourCityInfoBean = orderTourDetailOVList.get(tourDay - 1);
            params.put("serviceDate",tourCityInfoBean.serviceDateValue);
            params.put("tourId",tourCityInfoBean.tourId);
        } else {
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
                            // Same labels as guideServiceStarted: the last date gives "行程结束", and
                            // an earlier date puts today's date in front of it.
                            if (tourDay == orderTourDetailOVList.size()) {
                                orderTourDetailOVList.get(orderTourDetailOVList.size() - 1).tourState = 1;
                                //行程结束
                                tvServiceOrderState.setText("行程结束");
                            }else{
                                orderTourDetailOVList.get(tourDay - 1).tourState = 1;
                                tvServiceOrderState.setText(currentDate+"行程结束");
                            }
                            // tourStateHash and tourTimeHash must hold today's index here, since
                            // the views are read without a containsKey check.
                            TextView textView = tourStateHash.get(tourDay);
                            textView.setText("进行中");
                            TextView tourTimeTv = tourTimeHash.get(tourDay);
                            SimpleDateFormat formatter1 = new SimpleDateFormat("MM月dd日 HH:mm");
                            Date curDate1 = new Date(System.currentTimeMillis());//获取当前时间
                            String tripTime = formatter1.format(curDate1);
                            tourTimeTv.setVisibility(View.VISIBLE);
                            tourTimeTv.setText(tripTime + " - ");
                        } else {
                            orderTourDetailOVList.get(orderTourDetailOVList.size() - 1).tourState = 1;
                            tvServiceOrderState.setText("行程结束");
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
                        // The order stays at 5300 while individual tours start and end.
                        orderDetailBean.setOrderStatus(5300);
                        if (!TextUtils.isEmpty(position)) {
                            EventBus.getDefault().post(new ChangeOrderStatusMessage(orderid,5300,position));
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the subscriber registered in onCreate, so EventBus drops its reference to
        // this activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Returns from the boarding-location upload. A successful upload sets hasUpLoadPositon and
     * reports arrival at once; a false flag or missing data leaves it false, so the next slide
     * opens the upload screen again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == UPLOAD_PIC_REQUEST_CODE && resultCode == RESULT_OK) {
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
        // Reports arrival for the charter types: posts guideArrived, and on 200 moves to 5200,
        // hides the top tip and sets the label. Role "11" with more than one tour shows today's
        // date in the label.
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
                        // 5200 makes the next slide take the start step.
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
                                // More than one tour puts today's date in front of the label, and
                                // a single tour or a null list shows the plain text.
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
                        // Posts the raw code 5200 rather than an OrderStatus constant.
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
                // Runs after success or error: 5200 after a success and 5101 after a failure both
                // keep the cancel icon visible.
                initCancelStatus(orderDetailBean);
            }
        });
    }


    /**
     * Applies a car event to the car rows with the same phone visibility rule as setOrderData.
     * orderDetailBean must be loaded to read the role.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMain(CarChooseBean.DataBean data) {
        if (data != null) {
            tvCarPlatNum.setText("车牌号："+data.getPlateNum());
            // Brand and model names are joined without a space.
            tvCarBrand.setText(data.getBrandName()+data.getCarModelName());
            tvCarActType.setText(data.getCarTypeName());
            tvCarActType.setVisibility(TextUtils.isEmpty(data.getCarTypeName())?View.GONE:View.VISIBLE);
            tvCarPhone.setText("电话： "+data.getGuideMobile());
            String guideRoleId = orderDetailBean.getGuideRoleId();
            boolean isEmpty = TextUtils.isEmpty(data.getGuideMobile());
            // Same rule as setOrderData: the phone row hides for an empty phone or role "11".
            tvCarPhone.setVisibility((isEmpty || "11".equalsIgnoreCase(guideRoleId))?View.GONE:View.VISIBLE);
        }

    }

}
