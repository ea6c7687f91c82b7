package com.melvorix.driver.activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.melvorix.driver.R;
import com.melvorix.driver.bean.OrderListBean;
import com.melvorix.driver.bean.TourCityInfoBean;
import com.melvorix.driver.utils.AppUtil;
import com.melvorix.driver.utils.ChildSeatsUtil;
import com.melvorix.driver.utils.DateUtils;
import com.melvorix.driver.utils.NumberUtils;
import com.melvorix.driver.view.FlowLayout;
import com.melvorix.driver.view.SlideRightViewDragHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Shows one order's service detail, with per-type layouts for transfers and charters, the bottom
 * action bar and the fee panels.
 */
public class ServiceDetailActivity extends BaseActivity {

	private TextView tvContactNameTag;
	/**
	 * 乘车人
	 */
	private TextView tvPassengerName;
	/**
	 * 乘车人
	 */
	private TextView tvOtherPassengerName;
	private LinearLayout llPassgangerLayout;
	private TextView tvOrderDate;
	private ImageView ivTravleType;
	private TextView titleTv;
	private TextView tvOrderDetailDate;
	private ImageView ivStartEndLine;
	private TextView tvOrderPlace;
	private ImageView ivTag1;
	private TextView tvOrderCity;
	/**
	 * 接送机地址
	 */
	private TextView tvOrderDetailPlace;
	private LinearLayout llCallLayout;
	private ImageView ivOrderIconDistance;
	private TextView tvOrderDistance;
	private TextView ivOrderDistance;// 附加服务
	private TextView tvDemandCarType;
	private TextView tvOrderNumber;
	private TextView tvCarType;
	private TextView tvCarMember;
	private TextView tvGetOffLocation;
	private ImageView ivTitleBottomLine;
	/**
	 * 司机电话
	 */
	private TextView tvCarPhone;
	private LinearLayout llCallLayout2;
	private TextView tvOrderDetaiDate1;
	/**
	 * 订单金额
	 */
	private TextView tvOrderCount1;
	private TextView tvOrderMoney1;
	private TextView tvOrderMoney;
	private TextView tvOrderCount;
	private ImageView ivLine10;
	/**金额
	 */
	private TextView tvOrderContain1Money;
	private TextView tvOrderContain21;
	/**金额
	 */
	private TextView tvOrderContain2Money;
	private TextView tvOrderContainTop2;
	/**金额
	 */
	private TextView tvOrderContain2MoneyTop;
	/**儿童座椅金额
	 */
	private TextView tvOrderContain1MoneyTop;
	private ImageView ivLine11;
	private ImageView ivLine_9;
	/**
	 * 取消订单
	 */
	private TextView tvCancleOrder;
	/**
	 * 行李限制
	 */
	private LinearLayout llBaggageRestrictionsLayout;
	private RelativeLayout rlRetreatLayout;
	private RelativeLayout rlNoteLayout;
	private RelativeLayout rlPassengerLayout;
	/**
	 * 紧急联系人
	 */
	private LinearLayout llUrgentContactLayout;
	private TextView tvUrgentPassengerName;
	/**
	 * 复制微信号
	 */
	private TextView tvCopyWechat;
	/**
	 * 微信号
	 */
	private TextView tvPassengerWechat;
	/**
	 * 底部布局
	 */
	private RelativeLayout rlBottomLayout;
	/**
	 * serviceDate string to 1-based day number, filled while building the day rows.
	 */
	private HashMap<String, Integer> tourDayHash = new HashMap<>();
	/**
	 * The day list of the last charter order shown, kept for the bottom-button lookup.
	 */
	private List<TourCityInfoBean> orderTourDetailOVList;
	private String currentDate;
	/**
	 * Set when today's charter segment has ended and the next day has not begun.
	 */
	private boolean isWaitingTourSatrt = false;

	private RelativeLayout rlOrderIncomeLayout;

	/**
	 * 服务完成
	 */
	private TextView tvServiceFinishTips;
	/**
	 * 乘车人联系信息
	 */
	private RelativeLayout rlServiceFinishContact;
	private TextView tvServiceOrderState;
	/**
	 * 1-based day number to that day's state label view.
	 */
	private HashMap<Integer, TextView> tourStateHash = new HashMap<Integer, TextView>();
	private HashMap<Integer, TextView> tourTimeHash = new HashMap<Integer, TextView>();
	private LinearLayout llOrderIncomeLayout1;
	private TextView tvTopTips;
	/**
	 * 灰色分割线
	 */
	private View viewGray8;
	/**
	 * 入账
	 */
	private LinearLayout llOrderIncomeLayout;
	/**
	 * 举牌接机姓名
	 */
	private TextView tvUseCarNumber;
	private LinearLayout llExtartFreeLayoutTop;
	private View viewLine;
	private LinearLayout llExtartFreeLayout;
	private LinearLayout llExtraFreeLayout;
	private LinearLayout llExtraFreeLayout2;
	/**
	 * 总金额
	 */
	private TextView tvExtersMnoeyCount;
	private TextView tvExtersMnoeyCount2;
	private View viewGray6;
	private View viewGray7;
	/**
	 * 查看地图
	 */
	private TextView tvSeeMap;
	private View view_blank;
	/**
	 *  我的收益布局
	 */
	private RelativeLayout rlGetMoneyLayout;
	/**
	 * 紧急联系人布局
	 */
	private LinearLayout llEmergencyContactLayout;
	private RelativeLayout llInnerExtartFreeLayout1;
	private RelativeLayout llInnerExtartFreeLayout2;
	private RelativeLayout llInnerExtartFreeLayoutTop;
	private RelativeLayout llInnerExtartFreeLayoutTop2;
	private View view_white;
	private View tvSeeTravelLine;
	// 扩展服务
	private ImageView ivExtartFreeLine;
	private ImageView ivExterLineTop;
	/**
	 * 扩展服务展开部分布局
	 */
	private LinearLayout llExterInnerDetailLayout;
	private LinearLayout llExterInnerDetailLayout2;
	/**
	 * 车牌号
	 */
	private TextView tvCarPlatNum;
	/**
	 * 车型：
	 */
	private TextView tvCarBrand;
	private TextView tvCarActType;
	private LinearLayout llChangeCar;
	private LinearLayout llAdditionalLayout;
	private TextView tvAdditionalServices;
	/**
	 * 举牌地点
	 */
	private TextView tvPickUp;
	/**
	 * 颜色标签布局
	 */
	private FlowLayout flProductClassfyNameLayout;
	/**
	 * 举牌接机布局
	 */
	private LinearLayout llPickupsignnameLayout;
	/**
	 * 灰色分割线
	 */
	private View iv_pick_up_gray;
	private SlideRightViewDragHelper slideRight;
	private LinearLayout llSendMessageLayout0;
	/**
	 * When non-empty, the bottom bar is hidden regardless of order status.
	 */
	private String hideBottomLyaout;
	/**
	 * 包车
	 */
	private LinearLayout llCharteredCarLayout;
	private ImageView iv_line8;
	private RelativeLayout rlSeeMapLayout;
	private LinearLayout llCharteredCarDayLayout;

	/**
	 * Fills every section of the screen from one order. The bean must be non-null. Later blocks
	 * override visibility set by earlier ones, so the per-type setup, then the status blocks, then
	 * the fee panels must keep this order.
	 */
	private void setOrderData(OrderListBean.ListBean orderDetailBean) {
        // The top tip is shown only for statuses 5100 and 5101.
        if (orderDetailBean.getOrderStatus() == 5100||orderDetailBean.getOrderStatus() == 5101) {
            tvTopTips.setVisibility(View.VISIBLE);
        }else{
            tvTopTips.setVisibility(View.GONE);
        }

        String serviceStartMinutes = orderDetailBean.getServiceStartMinutes();
        // serviceStartMinutes must be a decimal integer string. Null or any other text makes
        // Integer.valueOf throw and stops the whole fill. Values above 100 show the change-car
        // entry; 100 and below hide it.
        if (Integer.valueOf(serviceStartMinutes)>100){
            llChangeCar.setVisibility(View.VISIBLE);
        }else {
            llChangeCar.setVisibility(View.GONE);
        }
        final String guideMobilePhone = orderDetailBean.getGuideMobilePhone();
        tvCarPhone.setText("电话： " + guideMobilePhone);

        String guideRoleId = orderDetailBean.getGuideRoleId();
        boolean isEmpty = TextUtils.isEmpty(guideMobilePhone);
        // The phone line is hidden when the number is empty or the guide role id is "11" (compared
        // ignoring case). The text is set either way.
        tvCarPhone.setVisibility(isEmpty || "11".equalsIgnoreCase(guideRoleId) ? View.GONE : View.VISIBLE);

        tvCarActType.setText(orderDetailBean.getCarTypeName());
        tvCarActType.setVisibility(TextUtils.isEmpty(orderDetailBean.getCarTypeName()) ? View.GONE : View.VISIBLE);
        tvCarPlatNum.setText("车牌号：" + orderDetailBean.getCarPlateNumber());
		tvCarBrand.setText(orderDetailBean.getCarName());

		if (!TextUtils.isEmpty(orderDetailBean.getDailyServiceEndAddressDetails())) {
			tvGetOffLocation.setText("下车地点：" + orderDetailBean.getDailyServiceEndAddressDetails());
			tvGetOffLocation.setVisibility(View.VISIBLE);
		}else{
			tvGetOffLocation.setVisibility(View.GONE);
		}

		// Chips are inflated and appended to the flow layout. Tags 1002 and 1001 use the red
		// background; the service extras below use the black one.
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
		// Type 1001 adds the check-in chip; type 1000 adds the pick-up-sign chip and fills its
		// name and spot rows. Both also write tvOrderContain2Money and tvOrderContainTop2, which
		// later blocks in this method overwrite.
		if (orderDetailBean.getOrderType() == 1001) {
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
				// Fee strings are parsed with Double.valueOf without an empty check, so a set flag
				// needs a numeric fee. A null fee throws NullPointerException, and non-numeric
				// text throws NumberFormatException.
				tvOrderContain2Money.setText("CNY "
						+ AppUtil.formatMoney(Double
						.valueOf(orderDetailBean
								.getDropoffAssistCheckinFee())));
				tvOrderContainTop2.setText("        协助登机check-in");
			}
		} else if (orderDetailBean.getOrderType() == 1000) {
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
		// Header summary of the paid extras. It is filled for any order type with the flag set,
		// unlike the chip above, which is limited to type 1001.
		if (orderDetailBean.getDropoffAssistCheckin() == 1) {// 增值服务 头部的 处理
			llExtartFreeLayoutTop.setVisibility(View.VISIBLE);
			llInnerExtartFreeLayoutTop2.setVisibility(View.VISIBLE);
			tvOrderContainTop2.setText("        协助登机check-in");
			tvOrderContain2MoneyTop.setText("CNY "
					+ AppUtil.formatMoney(Double.valueOf(orderDetailBean
					.getDropoffAssistCheckinFee())));
			ivExterLineTop.setVisibility(View.VISIBLE);
		}
		// Runs after the check-in block and writes the same header views. When both flags are 1,
		// the pick-up-sign label and fee are what remain shown.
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
			// Two separate child-seat checks: this one fills the header fee, and the next adds the
			// chip.
			llExtartFreeLayoutTop.setVisibility(View.VISIBLE);
			llInnerExtartFreeLayoutTop.setVisibility(View.VISIBLE);
			ivExterLineTop.setVisibility(View.VISIBLE);
			tvOrderContain1MoneyTop.setText("CNY "
					+ AppUtil.formatMoney(Double.valueOf(orderDetailBean
					.getChildSeatsFee())));
		}
		// 如果有儿童座椅
		if (ChildSeatsUtil.isHasChildSeat(orderDetailBean)) {
			// The chip shows the seat count, for example 2 seats gives "儿童座椅2个".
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
		if (orderDetailBean.getOrderType() == 2000) {
			titleTv.setText("包车游");
			ivTitleBottomLine.setBackgroundColor(getResources().getColor(
					R.color.colorYellow));
			ivTravleType.setBackgroundResource(R.mipmap.order_icon_date);
			// getTourDay() must not be null here, because equals is called on it. A value of "1"
			// shows only the start date. Anything else shows start - end plus the count, for
			// example a tour day of "3" ends with "(3天)".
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

			if (!TextUtils.isEmpty(orderDetailBean.getServiceHotelTelephone())) {
				llCallLayout.setVisibility(View.VISIBLE);
			}
			// Cleared first so that a repeated fill does not stack a second set of day rows. The
			// tag flow layout and the extra-fee detail layouts are not cleared in this method, so
			// their rows are appended on every call.
			llCharteredCarDayLayout.removeAllViews();
			boolean hasSubOrder = orderDetailBean.getOrderTourDetailOVList() != null
					&& orderDetailBean.getOrderTourDetailOVList().size() > 0;
			if (hasSubOrder) {
                List<TourCityInfoBean> orderTourDetailOVList = orderDetailBean
                        .getOrderTourDetailOVList();
                this.orderTourDetailOVList = orderTourDetailOVList;
                for (int i = 0; i < orderDetailBean
                        .getOrderTourDetailOVList().size(); i++) {
                    TourCityInfoBean tourCityInfoBean = orderDetailBean
                            .getOrderTourDetailOVList().get(i);
                    // Keyed by the day's serviceDate string, valued by its 1-based position in the
                    // list. If two days share a serviceDate, the later position wins. The
                    // bottom-button logic looks today up in this map.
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
                    // Row views are kept under the same 1-based day number. A later call
                    // overwrites keys 1..n, but keys above the new list length keep views from an
                    // earlier call, since nothing in this method clears these maps.
                    tourStateHash.put(i + 1, tvTourState);
                    tourTimeHash.put(i + 1, tvTourDate);
                    // tourState 1 shows the start time and 2 shows start - end; 0 leaves the date
                    // row as inflated. Role "11" gets the state label, role "21" hides both date
                    // and state, and any other role id leaves them as inflated. A state outside
                    // 0..2 leaves the place text unset as well.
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

			// With 2 adults and 1 child seat this reads "2成人/1儿童（座椅）". Without seats only the
			// adult count is shown.
			if (ChildSeatsUtil.isHasChildSeat(orderDetailBean)) {
				tvCarMember.setText(orderDetailBean.getAdultNumber() + "成人/"
						+ ChildSeatsUtil.getChildSeatsNumber(orderDetailBean) + "儿童（座椅）");
			} else {
				tvCarMember.setText(orderDetailBean.getAdultNumber() + "成人");
			}
			// The remark row is always made visible, and an empty remark shows "无". Charter types
			// write the remark into ivOrderDistance, transfer types into tvAdditionalServices.
			if (!TextUtils.isEmpty(orderDetailBean.getUserRemark())) {
				llAdditionalLayout.setVisibility(View.VISIBLE);
				ivOrderDistance.setText(orderDetailBean.getUserRemark());
			} else {
				llAdditionalLayout.setVisibility(View.VISIBLE);
				ivOrderDistance.setText("无");
			}

			tvDemandCarType.setText(orderDetailBean.getCarTypeName());
			// String concatenation turns the order id into text whatever its type.
			tvOrderNumber.setText("" + orderDetailBean.getOrderId());
			tvCarType.setText("最多装载" + orderDetailBean.getLuggageNum() + "件行李");
			tvPassengerName.setText(orderDetailBean.getServiceContactName());
			tvOtherPassengerName.setText(orderDetailBean.getPassengerName());

			if (!TextUtils.isEmpty(orderDetailBean.getServiceContactWechat())) {
				tvPassengerWechat.setText("微信："
						+ orderDetailBean.getServiceContactWechat());
				tvCopyWechat.setVisibility(View.VISIBLE);
			}
		} else if (orderDetailBean.getOrderType() == 1002) {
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

			// Distance is appended as given, for example 12.5 gives "预计路程: 12.5km".
			tvOrderDistance.setText("预计路程: "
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
			// Transfers with a start and end address use a fixed 20dp connector image.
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
			titleTv.setText("送机");
			ivTitleBottomLine.setBackgroundColor(getResources().getColor(
					R.color.colorGreen2));
			tvOrderDate.setText(DateUtils.getMouthDayHour(orderDetailBean
					.getDropoffServiceTime()));
			tvOrderPlace.setText(orderDetailBean.getDropoffServiceAddress());
			tvOrderDetaiDate1.setVisibility(View.VISIBLE);
			tvOrderDetaiDate1.setText(orderDetailBean
					.getDropoffServiceAddressDetails());
			// The address text's height is only known after layout, so the line under it is sized
			// from a global layout callback rather than right here.
			tvOrderDetaiDate1.getViewTreeObserver().addOnGlobalLayoutListener(
					new ViewTreeObserver.OnGlobalLayoutListener() {

						@Override
						public void onGlobalLayout() {
							// The listener removes itself before doing any work, so the line is
							// sized once, on the first layout pass after the text is set. Later
							// relayouts do not move it again.
							tvOrderDetaiDate1.getViewTreeObserver()
									.removeOnGlobalLayoutListener(this);
							int height = tvOrderDetaiDate1.getHeight();
							LinearLayout.LayoutParams lineParams1 = (LinearLayout.LayoutParams) ivStartEndLine
									.getLayoutParams();
							// Pulls the connector line up over the drop-off address text. The
							// negative top margin is the text's own height plus 2dp, and the line
							// takes the same height. For example, a 60px-tall text with dip2px
							// returning 6 for 2dp gives topMargin -66 and height 60.
							lineParams1.topMargin = -height
									- AppUtil.dip2px(ServiceDetailActivity.this,
									2);
							lineParams1.height = height;
							ivStartEndLine.setVisibility(View.VISIBLE);
							ivStartEndLine.setLayoutParams(lineParams1);
						}
					});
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
			titleTv.setText("线路包车");
			tvSeeTravelLine.setVisibility(View.VISIBLE);
			// The listener uses the order bean passed to this method. A line id is required; when
			// it is empty a toast is shown and no activity starts.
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
					Intent intent = new Intent(ServiceDetailActivity.this, ProtocolActivity.class);
					intent.putExtra("protocolType", "19");
					intent.putExtra("lineID", orderDetailBean.getLineId());
					startActivity(intent);
				}
			});
			ivTitleBottomLine.setBackgroundColor(getResources().getColor(R.color.colorYellow));
			ivTravleType.setBackgroundResource(R.mipmap.order_icon_date);
			// The literal comes first, so a null tour day takes the range form instead of
			// throwing.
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
				llCharteredCarDayLayout.setVisibility(View.GONE);
			} else {
				llCharteredCarDayLayout.setVisibility(View.VISIBLE);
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
					// Day labels are 1-based and written through translateNumber2Chinese. The
					// first row is "第" + the converted 1 + "天".
					itemSubOrderNumb.setText("第" + NumberUtils.translateNumber2Chinese(i + 1) + "天");
					itemSubOrderDate.setText(tourCityInfoBean.serviceDate);
					// Each sub-order type turns on its own subset of the row's views. Any view not
					// named in a case keeps the visibility it has in combin_order_daily. Type 5000
					// only sets the type label, and unknown types set nothing beyond day and date.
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
							tvStartTime.setText(tourCityInfoBean.dropoffAirportName);
							tvEndTime.setText(tourCityInfoBean.dropoffServiceAddressDetails);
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
					// The last row hides its divider; every other row shows it.
					if (i == orderTourDetailOVList.size() - 1) {
						itemDivider.setVisibility(View.GONE);
					} else {
						itemDivider.setVisibility(View.VISIBLE);
					}
					tourDayHash.put(tourCityInfoBean.serviceDate, i + 1);
					llCharteredCarDayLayout.addView(view);
				}
				// 子订单列表的展开与收起
				View ll_bottom_view = findViewById(R.id.ll_bottom_view);
				View ll_top_view = findViewById(R.id.ll_top_view);
				// The list starts shown, with ll_bottom_view visible. Tapping either view swaps it
				// for the other and toggles only the day list, not the outer charter layout. The
				// listeners are set again on each call and replace the earlier ones.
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
			// Shown only when an urgent contact mobile is present. The name is set either way. The
			// completed-status block below hides this layout again.
			llEmergencyContactLayout.setVisibility(View.VISIBLE);
		} else {
			llEmergencyContactLayout.setVisibility(View.GONE);
		}
		tvUrgentPassengerName.setText(orderDetailBean.getUrgentContactName());

		// 是否代订
		if (orderDetailBean.isOrderForSomeoneElse() == 1) {
			// Shown for orders booked for someone else. The completed-status block and the status
			// group further down hide it again whatever this flag says.
			llPassgangerLayout.setVisibility(View.VISIBLE);
		} else {
			llPassgangerLayout.setVisibility(View.GONE);
		}
		// 订单金额 - 当地币种
		if (!TextUtils.isEmpty(orderDetailBean.getOrderPriceFc())) {
			// A non-empty local-currency price is parsed with Double.valueOf, so non-numeric text
			// throws. An empty value leaves both views with their previous text. Both views get
			// the same text: currency, a space, then formatMoney of the price.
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
			// Same empty guard and parsing for the CNY price. Both views get "CNY " plus the
			// formatted amount.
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
            // Statuses 7200 and 7100 hide the contact, map, note and luggage sections and show the
            // income section. The extras are listed again in llExtartFreeLayout rather than in the
            // top header.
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

            // These rows write tvOrderContain2Money again, replacing the value the per-type block
            // set for the tag section.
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
            // Same overwrite order as in the header: with both flags set, the pick-up-sign text
            // and fee replace the check-in ones in the shared views.
            if (orderDetailBean.getPickupSign() == 1) {
                llExtartFreeLayout.setVisibility(View.VISIBLE);
                llInnerExtartFreeLayout2.setVisibility(View.VISIBLE);
                tvOrderContain21.setText("        举牌接机");
                ivExtartFreeLine.setVisibility(View.VISIBLE);
                tvOrderContain2Money.setText("CNY "
                        + AppUtil.formatMoney(Double.valueOf(orderDetailBean
                        .getPickupSignFee())));
            }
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

        // Statuses 6002, 7100 and 7200 hide the bottom bar and the first income panel. A non-empty
        // hideBottomLyaout hides the bar for any status.
        if (orderDetailBean.getOrderStatus() == 6002
                || orderDetailBean.getOrderStatus() == 7200
                || orderDetailBean.getOrderStatus() == 7100) {
            rlBottomLayout.setVisibility(View.GONE);
            llOrderIncomeLayout1.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(hideBottomLyaout)) {
            rlBottomLayout.setVisibility(View.GONE);
        }
        // This group hides the passenger, contact, map, charter, luggage, note and bottom sections
        // together. It runs after the per-type and completed-status blocks, so it overrides any
        // visibility they set.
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
            // Charter orders (2000 and 2020) get a bottom-button state only when the day list is
            // non-null. With a null list the button keeps whatever it had before.
            if (orderDetailBean.getOrderTourDetailOVList() != null) {
                if (orderDetailBean.getOrderStatus() == 5100) {
                    // Status 5100 shows a fixed label and hides the slider.
                    tvServiceOrderState.setText("已联系乘客");
                    slideRight.setVisibility(View.GONE);
                }else if(orderDetailBean.getOrderStatus()==5101){
                    // Status 5101 hands the bottom bar to setBottomStatusWhenContactUser.
                    setBottomStatusWhenContactUser(orderDetailBean);
                } else if (orderDetailBean.getOrderStatus() == 5200) {
                    if (!TextUtils.isEmpty(orderDetailBean.getGuideRoleId())) {
                        if (orderDetailBean.getGuideRoleId().equals("11")) {
                            SimpleDateFormat sdf = new SimpleDateFormat(
                                    "MM月dd日");
                            Date date = new Date(System.currentTimeMillis());
                            // This local hides the currentDate field of the same name. The field
                            // is not written here.
                            String currentDate = sdf.format(date);
                            // A one-day charter shows the plain label. Longer charters prefix the
                            // label with a date.
                            if (orderDetailBean.getOrderTourDetailOVList().size() == 1) {
                                tvServiceOrderState.setText("行程开始");
                            } else {
                                // Matches only when a serviceDate string is formatted exactly like
                                // today's "MM月dd日" text, because tourDayHash is keyed by
                                // serviceDate as received. Without a match the label names the
                                // last day's serviceDate instead.
                                if (tourDayHash.containsKey(currentDate)) {
                                    tvServiceOrderState.setText(currentDate
                                            + "行程开始");
                                } else {
                                    // Fallback when today is not one of the tour days: the label
                                    // names the last day's serviceDate.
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
                                // A non-empty getTripDay result becomes the date prefix of the end
                                // label. When it is empty, the label is chosen from today's entry
                                // in tourDayHash.
                                String tripDay = getTripDay(this.orderTourDetailOVList, 0);
                                SimpleDateFormat sdf = new SimpleDateFormat(
                                        "MM月dd日");
                                Date date = new Date(System.currentTimeMillis());
                                String currentDate = sdf.format(date);
                                if (TextUtils.isEmpty(tripDay)) {
                                    if (tourDayHash.containsKey(currentDate)) {
                                        Integer integer = tourDayHash
                                                .get(currentDate);
                                        TourCityInfoBean tourCityInfoBean = orderDetailBean
                                                .getOrderTourDetailOVList().get(
                                                        integer - 1);
                                        System.out
                                                .println("daily bottom btn status  "
                                                        + integer);
                                        // tourDayHash values are 1-based day numbers, so
                                        // get(integer - 1) above is today's entry and get(integer)
                                        // below is the entry right after it. With today as day 2,
                                        // index 1 is today and index 2 is the following day, whose
                                        // serviceDate goes into the waiting label.
                                        if (tourCityInfoBean.tourState == 2) {
                                            TourCityInfoBean tourCityInfoBean1 = orderDetailBean
                                                    .getOrderTourDetailOVList()
                                                    .get(integer);
                                            tvServiceOrderState
                                                    .setText("等待"
                                                            + tourCityInfoBean1.serviceDate
                                                            + "行程开始");
                                            tvServiceOrderState
                                                    .setBackgroundResource(R.drawable.shape_defalut_gray);
                                            // Set only on this path. It records that today's
                                            // segment has ended and the next day has not begun.
                                            // The slider is hidden together with it and the button
                                            // turns gray.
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
                                    tvServiceOrderState.setText(tripDay+"行程结束");
                                }
                            }
                        } else if (orderDetailBean.getGuideRoleId().equals("21")) {
                            // Role "21" depends on getShowFinishedButton(). Without it the button
                            // reads "行程中" in gray and the slider is hidden.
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
            // Non-charter orders map the status straight to a fixed label, with no per-day logic.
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

        // Reads visibility set earlier in this method, so the status blocks above must run before
        // it. Orders in 7100 or 7200 have llOrderIncomeLayout1 hidden and fall through to the
        // rlOrderIncomeLayout panel below. Because of the else-if, only one of the two panels gets
        // the fee rows.
        if (llOrderIncomeLayout1.getVisibility()==View.VISIBLE&&orderDetailBean.isHasAdditionalFee()) {
            if(orderDetailBean.isHasAdditionalFee()){
                tvExtersMnoeyCount.setText("CNY " + orderDetailBean.getAdditionFeeTotalStr());
                tvExtersMnoeyCount2.setText("CNY " + orderDetailBean.getAdditionFeeTotalStr());
                viewGray6.setVisibility(View.VISIBLE);
                llExtraFreeLayout.setVisibility(View.VISIBLE);
                if(orderDetailBean.getAddtionalFeeDetailList()!=null&&orderDetailBean.getAddtionalFeeDetailList().size()>0){
                    for(int m=0;m<orderDetailBean.getAddtionalFeeDetailList().size();m++){
                        View inflate = View.inflate(this, R.layout.item_addtion_free_layout, null);
                        TextView tv_extra_free_name = (TextView) inflate.findViewById(R.id.tv_extra_free_name);
                        TextView tv_extra_free_money = (TextView) inflate.findViewById(R.id.tv_extra_free_money);
                        tv_extra_free_money.setText("CNY "+orderDetailBean.getAddtionalFeeDetailList().get(m).feeAmountStr);
                        RelativeLayout rl_extera_free_layout = (RelativeLayout)inflate. findViewById(R.id.rl_extera_free_layout);
                        // The first fee row carries the "含:" prefix and a 28dp left margin. Every
                        // later row has a 56dp left margin and no prefix.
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
                    // A spacer row appended after the fee list. Both of its texts are hidden, so
                    // only its margins count: 56dp left, 28dp right, 10dp top, 5dp bottom. It is
                    // added only when the detail list is non-empty.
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
                View inflate = View.inflate(this, R.layout.item_addtion_free_layout, null);
                TextView tv_extra_free_name = (TextView) inflate.findViewById(R.id.tv_extra_free_name);
                tv_extra_free_name.setText("支付状态");
                TextView tv_extra_free_money = (TextView) inflate.findViewById(R.id.tv_extra_free_money);
                tv_extra_free_money.setText(orderDetailBean.getAdditionFeeStatusName());
                llExterInnerDetailLayout.addView(inflate);
                // Paid time and channel rows are added only for status 2000. Within that status
                // the time row is skipped when the paid time is empty, while the channel row is
                // always added.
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
            // Reached when the first income panel is hidden but rlOrderIncomeLayout is visible, as
            // the completed-status block sets it. The rows go into llExterInnerDetailLayout2 in
            // the same order and with the same margins as the first panel.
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

}
