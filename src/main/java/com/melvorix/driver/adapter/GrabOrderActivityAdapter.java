/*
 * Binds a list of order beans to the rows of a list view, one row per entry in the supplied list.
 * getItemViewType maps each order's numeric orderType to one of seven view types. getView uses
 * that type to inflate either home_order_item or home_combination_order_item and caches the row's
 * child views in a ViewHold stored as the row's tag. Binding then branches again on orderType to
 * fill the title, date, place, distance or day count and prices, rebuild the row's tag chips, and
 * resize the content block depending on whether any chip was added. The list is held by reference,
 * so each call reads whatever the caller's list holds at that moment.
 */
package com.melvorix.driver.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvorix.driver.R;
import com.melvorix.driver.bean.OrderListBean;
import com.melvorix.driver.utils.AppUtil;
import com.melvorix.driver.utils.ChildSeatsUtil;
import com.melvorix.driver.utils.DateUtils;
import com.melvorix.driver.view.FlowLayout;

import java.util.List;

/**
 * Adapter whose rows share one holder class but come from two layouts; which holder fields are
 * filled depends on the layout chosen for the row's view type.
 */
public class GrabOrderActivityAdapter extends BaseAdapter {

	/**
	 * Used for every inflate call and for the colour lookups during binding, so it has to stay
	 * valid for as long as the list shows rows.
	 */
	private final Context context;
	/**
	 * Kept as the caller's own list instance, not a copy, so getCount and getView see later
	 * changes to it directly; the owner calls notifyDataSetChanged after changing it so the list
	 * view re-queries the count and rows.
	 */
	private final List<OrderListBean.ListBean> orderList;
	private int count = 0;
	/**
	 * Scratch reference that is reassigned at the start of every getView call to the holder of the
	 * row being bound; it carries no per-row state between calls, and each row's real holder lives
	 * in that row's tag.
	 */
	private GrabOrderActivityAdapter.ViewHold viewHold;

	@Override
	public int getCount() {
		// Row count is the list size, so an empty list shows no rows and getView is never called;
		// a null list would throw here.
		return orderList.size();
	}

	public GrabOrderActivityAdapter(Context context, List<OrderListBean.ListBean> orderList) {
		this.context = context;
		this.orderList = orderList;
	}

	@Override
	public int getViewTypeCount() {

		// The list view requires every value returned by getItemViewType to lie in 0 to count
		// minus 1; the mapping below yields 0 through 6, which is exactly seven types, so adding a
		// new mapped type means raising this number too.
		return 7;
	}

	@Override
	public int getItemViewType(int position) {
		// Any orderType not listed below keeps type 0. getView then inflates the combination
		// layout for it, and no binding branch matches, so the row shows whatever the layout or a
		// recycled row already held.
		int type = 0;
		int orderType = orderList.get(position).getOrderType();
		// Each known orderType gets its own type number even where two types share a layout, so
		// recycled rows are only handed back to orders of the same kind. Example: orderType 3000
		// gives type 5 and orderType 1000 gives type 2.
		if (orderType == 2000) {
			//包车游
			type = 3;
		} else if (orderType == 1001) {
			//送机
			type = 1;
		} else if (orderType == 1000) {
			//接机
			type = 2;
		} else if (orderType == 1002) {
			//单次接送
			type = 4;
		} else if (orderType == 3000) {
			//线路包车
			type = 5;
		} else if (orderType == 2020) {
			//组合包车游
			type = 6;
		}

		return type;
	}

	@Override
	public Object getItem(int i) {
		// Returns the position itself, boxed as an Integer, not the order bean; code that needs
		// the order must index orderList with the position.
		return i;
	}

	@Override
	public long getItemId(int i) {
		// The id is the position, so ids shift when entries are inserted or removed ahead of a
		// row.
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		// A null view means nothing can be recycled, so a row is inflated and its holder filled
		// once. When a view is passed in, the list view has taken it from rows of the same view
		// type, which is why the holder's bound fields always match that row's layout.
		if (view == null) {
			viewHold = new ViewHold();
			// The view type decides the layout here, while the binding further down branches on
			// the raw orderType; the mapping in getItemViewType keeps the two in step.
			int itemViewType = getItemViewType(i);
			switch (itemViewType) {
				// Types 1, 2 and 4 all use home_order_item, and only these cases look up the
				// end-point, detail and order-type views that the other layout does not bind.
				case 1:
					view = View.inflate(context, R.layout.home_order_item, null);
					viewHold.tvTitle = (TextView) view.findViewById(R.id.tv_title);
					viewHold.tvOrderDate = (TextView) view.findViewById(R.id.tv_order_date);
					viewHold.tvOrderCity = (TextView) view.findViewById(R.id.tv_order_city);

					viewHold.tvServiceDateCount = (TextView) view.findViewById(R.id.tv_service_date_count);
					viewHold.tvOrderCount = (TextView) view.findViewById(R.id.tv_order_count);
					viewHold.tvOrderDetail = (TextView) view.findViewById(R.id.tv_order_detail);
					viewHold.tvOrderEnd = (TextView) view.findViewById(R.id.tv_order_end);
					viewHold.tvOrderType = (TextView) view.findViewById(R.id.tv_order_type);
					viewHold.ivTravelType = (ImageView) view.findViewById(R.id.iv_travel_type);
					viewHold.flClassfyNameLayout = (FlowLayout) view.findViewById(R.id.fl_product_classfy_name_layout);
					viewHold.tvForeignMoney = (TextView) view.findViewById(R.id.tv_foreign_money);
					viewHold.llContentLayout = (LinearLayout) view.findViewById(R.id.ll_content_layout);
					break;
				case 2:
					view = View.inflate(context, R.layout.home_order_item, null);
					viewHold.tvTitle = (TextView) view.findViewById(R.id.tv_title);
					viewHold.tvOrderDate = (TextView) view.findViewById(R.id.tv_order_date);
					viewHold.tvOrderCity = (TextView) view.findViewById(R.id.tv_order_city);

					viewHold.tvServiceDateCount = (TextView) view.findViewById(R.id.tv_service_date_count);
					viewHold.tvOrderCount = (TextView) view.findViewById(R.id.tv_order_count);
					viewHold.tvOrderDetail = (TextView) view.findViewById(R.id.tv_order_detail);
					viewHold.tvOrderEnd = (TextView) view.findViewById(R.id.tv_order_end);
					viewHold.tvOrderType = (TextView) view.findViewById(R.id.tv_order_type);
					viewHold.ivTravelType = (ImageView) view.findViewById(R.id.iv_travel_type);
					viewHold.flClassfyNameLayout = (FlowLayout) view.findViewById(R.id.fl_product_classfy_name_layout);
					viewHold.tvForeignMoney = (TextView) view.findViewById(R.id.tv_foreign_money);
					viewHold.llContentLayout = (LinearLayout) view.findViewById(R.id.ll_content_layout);
					break;
				// Types 3, 5 and 6 and the default use home_combination_order_item and never set
				// tvOrderEnd, tvOrderDetail or tvOrderType, so those fields stay null in such
				// holders; the only branches that write tvOrderEnd handle orderTypes 1000, 1001
				// and 1002, which map to types 1, 2 and 4.
				case 3:
					view = View.inflate(context, R.layout.home_combination_order_item, null);
					viewHold.flClassfyNameLayout = (FlowLayout) view.findViewById(R.id.fl_product_classfy_name_layout);
					viewHold.ivTravelType = (ImageView) view.findViewById(R.id.iv_travel_type);
					viewHold.tvTitle = (TextView) view.findViewById(R.id.tv_title);
					viewHold.tvOrderDate = (TextView) view.findViewById(R.id.tv_order_date);
					viewHold.tvOrderCity = (TextView) view.findViewById(R.id.tv_order_city);

					viewHold.tvServiceDateCount = (TextView) view.findViewById(R.id.tv_service_date_count);
					viewHold.tvForeignMoney = (TextView) view.findViewById(R.id.tv_foreign_money);
					viewHold.tvOrderCount = (TextView) view.findViewById(R.id.tv_order_count);
					viewHold.llContentLayout = (LinearLayout) view.findViewById(R.id.ll_content_layout);
					break;
				case 4:
					view = View.inflate(context, R.layout.home_order_item, null);
					viewHold.tvTitle = (TextView) view.findViewById(R.id.tv_title);
					viewHold.tvOrderDate = (TextView) view.findViewById(R.id.tv_order_date);
					viewHold.tvOrderCity = (TextView) view.findViewById(R.id.tv_order_city);

					viewHold.tvServiceDateCount = (TextView) view.findViewById(R.id.tv_service_date_count);
					viewHold.tvOrderCount = (TextView) view.findViewById(R.id.tv_order_count);
					viewHold.tvOrderDetail = (TextView) view.findViewById(R.id.tv_order_detail);
					viewHold.tvOrderEnd = (TextView) view.findViewById(R.id.tv_order_end);
					viewHold.tvOrderType = (TextView) view.findViewById(R.id.tv_order_type);
					viewHold.ivTravelType = (ImageView) view.findViewById(R.id.iv_travel_type);
					viewHold.flClassfyNameLayout = (FlowLayout) view.findViewById(R.id.fl_product_classfy_name_layout);
					viewHold.tvForeignMoney = (TextView) view.findViewById(R.id.tv_foreign_money);
					viewHold.llContentLayout = (LinearLayout) view.findViewById(R.id.ll_content_layout);
					break;
				case 5:
					view = View.inflate(context, R.layout.home_combination_order_item, null);
					viewHold.flClassfyNameLayout = (FlowLayout) view.findViewById(R.id.fl_product_classfy_name_layout);
					viewHold.ivTravelType = (ImageView) view.findViewById(R.id.iv_travel_type);
					viewHold.tvTitle = (TextView) view.findViewById(R.id.tv_title);
					viewHold.tvOrderDate = (TextView) view.findViewById(R.id.tv_order_date);
					viewHold.tvOrderCity = (TextView) view.findViewById(R.id.tv_order_city);

					viewHold.tvServiceDateCount = (TextView) view.findViewById(R.id.tv_service_date_count);
					viewHold.tvForeignMoney = (TextView) view.findViewById(R.id.tv_foreign_money);
					viewHold.tvOrderCount = (TextView) view.findViewById(R.id.tv_order_count);
					viewHold.llContentLayout = (LinearLayout) view.findViewById(R.id.ll_content_layout);
					break;
				case 6:
					view = View.inflate(context, R.layout.home_combination_order_item, null);
					viewHold.flClassfyNameLayout = (FlowLayout) view.findViewById(R.id.fl_product_classfy_name_layout);
					viewHold.ivTravelType = (ImageView) view.findViewById(R.id.iv_travel_type);
					viewHold.tvTitle = (TextView) view.findViewById(R.id.tv_title);
					viewHold.tvOrderDate = (TextView) view.findViewById(R.id.tv_order_date);
					viewHold.tvOrderCity = (TextView) view.findViewById(R.id.tv_order_city);
					viewHold.tvServiceDateCount = (TextView) view.findViewById(R.id.tv_service_date_count);

					viewHold.tvForeignMoney = (TextView) view.findViewById(R.id.tv_foreign_money);
					viewHold.tvOrderCount = (TextView) view.findViewById(R.id.tv_order_count);
					viewHold.llContentLayout = (LinearLayout) view.findViewById(R.id.ll_content_layout);
					break;
				// Reached for view type 0, so an unmapped orderType still gets a fully bound
				// holder even though no data branch fills it.
				default:
					view = View.inflate(context, R.layout.home_combination_order_item, null);

					viewHold.flClassfyNameLayout = (FlowLayout) view.findViewById(R.id.fl_product_classfy_name_layout);

					viewHold.ivTravelType = (ImageView) view.findViewById(R.id.iv_travel_type);
					viewHold.tvTitle = (TextView) view.findViewById(R.id.tv_title);
					viewHold.tvOrderDate = (TextView) view.findViewById(R.id.tv_order_date);
					viewHold.tvOrderCity = (TextView) view.findViewById(R.id.tv_order_city);

					viewHold.tvServiceDateCount = (TextView) view.findViewById(R.id.tv_service_date_count);
					viewHold.tvForeignMoney = (TextView) view.findViewById(R.id.tv_foreign_money);
					viewHold.tvOrderCount = (TextView) view.findViewById(R.id.tv_order_count);
					viewHold.llContentLayout = (LinearLayout) view.findViewById(R.id.ll_content_layout);
					break;
			}
			// The holder is stored as the tag so a recycled row can be bound again without another
			// round of findViewById lookups.
			view.setTag(viewHold);
		} else {
			// Recycled row: the cast holds because every row this adapter creates gets a ViewHold
			// tag in the step above.
			viewHold = (ViewHold) view.getTag();
		}
		// The binding below branches on orderType directly; each branch sets every text field it
		// uses, so values left over from the recycled row are overwritten.
		int orderType = orderList.get(i).getOrderType();
		// Binding for orderType 1001: date from the drop-off service time, start from the drop-off
		// address, end from the drop-off airport name.
		if (orderType == 1001) {
			//送机
			if (!orderList.get(i).isOrderRead()) {}
			viewHold.ivTravelType.setBackgroundColor(context.getResources().getColor(R.color.colorGreen2));
			viewHold.tvTitle.setText("送机");
			viewHold.tvOrderDate.setText(DateUtils.getYearMouthDayHour(orderList.get(i).getDropoffServiceTime()));
			viewHold.tvOrderCity.setText(orderList.get(i).getDropoffServiceAddress());
			viewHold.tvOrderEnd.setText(orderList.get(i).getDropoffAirportName());
			// The distance value is concatenated with the suffix as it is. Example: a distance of
			// 35 shows as "35KM".
			viewHold.tvServiceDateCount.setText(orderList.get(i).getServiceDistance() + "KM");
			// A null or empty foreign price clears the text. A
			// non-numeric string makes Double.valueOf throw NumberFormatException. Example:
			// currency "JPY" with price "1200" shows "JPY " followed by formatMoney(1200.0).
			if (!TextUtils.isEmpty(orderList.get(i).getOrderPriceFc())) {
				viewHold.tvForeignMoney.setText(orderList.get(i).getCurrency() + " " + AppUtil.formatMoney(Double.valueOf(orderList.get(i).getOrderPriceFc())));
			} else {
				viewHold.tvForeignMoney.setText("");
			}

			// Same empty rule as the foreign price, with a fixed CNY prefix. Example: price "880"
			// shows the label followed by "CNY " and formatMoney(880.0); a null or empty price
			// clears the text so an older row's amount does not remain.
			if (!TextUtils.isEmpty(orderList.get(i).getOrderPrice())) {
				viewHold.tvOrderCount.setText("订单金额：CNY " + AppUtil.formatMoney(Double.valueOf(orderList.get(i).getOrderPrice())));
			} else {
				viewHold.tvOrderCount.setText("");
			}
			// A recycled row may still hold chips from the order it showed before, so the
			// container is emptied and hidden first; every chip added below sets it visible again,
			// which leaves it hidden only when no chip applies.
			viewHold.flClassfyNameLayout.removeAllViews();
			viewHold.flClassfyNameLayout.setVisibility(View.GONE);
			// Tags 1002 and 1001 are exclusive through else-if, so at most one red-backed chip is
			// added; the two black-backed chips that follow are independent, giving zero to three
			// chips in total.
			if (orderList.get(i).getOrderTag() == 1002) {
				View itemView = View.inflate(context, R.layout.order_additional_item, null);
				TextView tvOrderType = (TextView) itemView.findViewById(R.id.tv_order_type);
				tvOrderType.setText("急单");
				tvOrderType.setBackgroundResource(R.drawable.shape_defalut_red);
				viewHold.flClassfyNameLayout.setVisibility(View.VISIBLE);
				viewHold.flClassfyNameLayout.addView(itemView);
			} else if (orderList.get(i).getOrderTag() == 1001) {

				View itemView = View.inflate(context, R.layout.order_additional_item, null);
				TextView tvOrderType = (TextView) itemView.findViewById(R.id.tv_order_type);
				tvOrderType.setText("实时单");
				tvOrderType.setBackgroundResource(R.drawable.shape_defalut_red);
				viewHold.flClassfyNameLayout.setVisibility(View.VISIBLE);
				viewHold.flClassfyNameLayout.addView(itemView);
			}
			// The assist flag counts only when it equals exactly 1; any other value adds no chip.
			if (orderList.get(i).getDropoffAssistCheckin() == 1) {
				View itemView = View.inflate(context, R.layout.order_additional_item, null);
				TextView tvOrderType = (TextView) itemView.findViewById(R.id.tv_order_type);
				tvOrderType.setText("协助登机check-in");
				tvOrderType.setBackgroundResource(R.drawable.shape_press_black);
				viewHold.flClassfyNameLayout.setVisibility(View.VISIBLE);
				viewHold.flClassfyNameLayout.addView(itemView);
			}

			// The seat chip shows the count from ChildSeatsUtil between the fixed text parts.
			// Example: two seats produce "儿童座椅2个".
			if (ChildSeatsUtil.isHasChildSeat(orderList.get(i))) {
				View itemView = View.inflate(context, R.layout.order_additional_item, null);
				TextView tvOrderType = (TextView) itemView.findViewById(R.id.tv_order_type);
				tvOrderType.setText("儿童座椅" + ChildSeatsUtil.getChildSeatsNumber(orderList.get(i)) + "个");
				tvOrderType.setBackgroundResource(R.drawable.shape_press_black);
				viewHold.flClassfyNameLayout.setVisibility(View.VISIBLE);
				viewHold.flClassfyNameLayout.addView(itemView);
			}

			// Row height follows chip visibility: 258 when chips are shown and 233 when not, each
			// passed through AppUtil.dip2px, along with a matching background. The cast requires
			// llContentLayout to sit directly inside a LinearLayout in the layout file; otherwise
			// it throws ClassCastException.
			if (viewHold.flClassfyNameLayout.getVisibility() == View.VISIBLE) {
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHold.llContentLayout.getLayoutParams();
				layoutParams.height = AppUtil.dip2px(context, 258);
				viewHold.llContentLayout.setLayoutParams(layoutParams);
				viewHold.llContentLayout.setBackgroundResource(R.mipmap.ic_home_pick_has_tag_bg);
			} else {
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHold.llContentLayout.getLayoutParams();
				layoutParams.height = AppUtil.dip2px(context, 233);
				viewHold.llContentLayout.setLayoutParams(layoutParams);
				viewHold.llContentLayout.setBackgroundResource(R.mipmap.ic_home_pick_on_tag_bg);
			}

		} else if (orderType == 1000) {
			// Binding for orderType 1000: date from the pickup service time, start from the pickup
			// airport name, end from the destination name.
			if (!orderList.get(i).isOrderRead()) {}
			//接机
			viewHold.ivTravelType.setBackgroundColor(context.getResources().getColor(R.color.colorGreen3));
			viewHold.tvTitle.setText("接机");
			viewHold.tvOrderDate.setText(DateUtils.getYearMouthDayHour(orderList.get(i).getPickupServiceTime()));
			viewHold.tvOrderCity.setText(orderList.get(i).getPickupAirportName());
			viewHold.tvOrderEnd.setText(orderList.get(i).getDestinationName());
			// Hiding the chip container before it is emptied is harmless, because every chip added
			// below makes it visible again.
			viewHold.flClassfyNameLayout.setVisibility(View.GONE);
			viewHold.tvServiceDateCount.setText(orderList.get(i).getServiceDistance() + "KM");
			if (!TextUtils.isEmpty(orderList.get(i).getOrderPriceFc())) {
				viewHold.tvForeignMoney.setText(orderList.get(i).getCurrency() + " " + AppUtil.formatMoney(Double.valueOf(orderList.get(i).getOrderPriceFc())));
			} else {
				viewHold.tvForeignMoney.setText("");
			}

			if (!TextUtils.isEmpty(orderList.get(i).getOrderPrice())) {
				viewHold.tvOrderCount.setText("订单金额：CNY " + AppUtil.formatMoney(Double.valueOf(orderList.get(i).getOrderPrice())));
			} else {
				viewHold.tvOrderCount.setText("");
			}
			viewHold.flClassfyNameLayout.removeAllViews();
			// Same chip rules as the 1001 branch, except that the third chip depends on the pickup
			// sign flag instead of the check-in assist flag.
			if (orderList.get(i).getOrderTag() == 1002) {
				View itemView = View.inflate(context, R.layout.order_additional_item, null);
				TextView tvOrderType = (TextView) itemView.findViewById(R.id.tv_order_type);
				tvOrderType.setText("急单");
				tvOrderType.setBackgroundResource(R.drawable.shape_defalut_red);
				viewHold.flClassfyNameLayout.setVisibility(View.VISIBLE);
				viewHold.flClassfyNameLayout.addView(itemView);
			} else if (orderList.get(i).getOrderTag() == 1001) {

				View itemView = View.inflate(context, R.layout.order_additional_item, null);
				TextView tvOrderType = (TextView) itemView.findViewById(R.id.tv_order_type);
				tvOrderType.setText("实时单");
				tvOrderType.setBackgroundResource(R.drawable.shape_defalut_red);
				viewHold.flClassfyNameLayout.setVisibility(View.VISIBLE);
				viewHold.flClassfyNameLayout.addView(itemView);
			}
			// The sign chip is added only when pickupSign equals exactly 1.
			if (orderList.get(i).getPickupSign() == 1) {
				View itemView = View.inflate(context, R.layout.order_additional_item, null);
				TextView tvOrderType = (TextView) itemView.findViewById(R.id.tv_order_type);
				tvOrderType.setText("举牌接机");
				tvOrderType.setBackgroundResource(R.drawable.shape_press_black);
				viewHold.flClassfyNameLayout.setVisibility(View.VISIBLE);
				viewHold.flClassfyNameLayout.addView(itemView);
			}
			if (ChildSeatsUtil.isHasChildSeat(orderList.get(i))) {
				View itemView = View.inflate(context, R.layout.order_additional_item, null);
				TextView tvOrderType = (TextView) itemView.findViewById(R.id.tv_order_type);
				tvOrderType.setText("儿童座椅" + ChildSeatsUtil.getChildSeatsNumber(orderList.get(i)) + "个");
				tvOrderType.setBackgroundResource(R.drawable.shape_press_black);
				viewHold.flClassfyNameLayout.setVisibility(View.VISIBLE);
				viewHold.flClassfyNameLayout.addView(itemView);
			}
			// Same height rule as the 1001 branch: 258 with chips and 233 without.
			if (viewHold.flClassfyNameLayout.getVisibility() == View.VISIBLE) {
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHold.llContentLayout.getLayoutParams();
				layoutParams.height = AppUtil.dip2px(context, 258);
				viewHold.llContentLayout.setLayoutParams(layoutParams);
				viewHold.llContentLayout.setBackgroundResource(R.mipmap.ic_home_pick_has_tag_bg);
			} else {
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHold.llContentLayout.getLayoutParams();
				layoutParams.height = AppUtil.dip2px(context, 233);
				viewHold.llContentLayout.setLayoutParams(layoutParams);
				viewHold.llContentLayout.setBackgroundResource(R.mipmap.ic_home_pick_on_tag_bg);
			}
		} else if (orderType == 1002) {
			// Binding for orderType 1002: date from the single-trip service time, start and end
			// from the single-trip origin and destination addresses. Its chips use the same tag
			// and pickup sign checks as the 1000 branch.
			viewHold.flClassfyNameLayout.setVisibility(View.GONE);
			if (!orderList.get(i).isOrderRead()) {}
			//单次接送
			viewHold.ivTravelType.setBackgroundColor(context.getResources().getColor(R.color.colorRed1));
			viewHold.tvTitle.setText("单次接送");
			viewHold.tvOrderDate.setText(DateUtils.getYearMouthDayHour(orderList.get(i).getSingleTripServiceTime()));
			viewHold.tvOrderCity.setText(orderList.get(i).getSingleTripOriginAddress());
			viewHold.tvOrderEnd.setText(orderList.get(i).getSingleTripDestAddress());
			viewHold.tvServiceDateCount.setText(orderList.get(i).getServiceDistance() + "KM");
			if (!TextUtils.isEmpty(orderList.get(i).getOrderPriceFc())) {
				viewHold.tvForeignMoney.setText(orderList.get(i).getCurrency() + " " + AppUtil.formatMoney(Double.valueOf(orderList.get(i).getOrderPriceFc())));
			} else {
				viewHold.tvForeignMoney.setText("");
			}

			// An empty CNY price clears the text, as in the other branches, so a recycled row
			// never keeps an amount from another order.
			if (!TextUtils.isEmpty(orderList.get(i).getOrderPrice())) {
				viewHold.tvOrderCount.setText("订单金额：CNY " + AppUtil.formatMoney(Double.valueOf(orderList.get(i).getOrderPrice())));
			} else {
				viewHold.tvOrderCount.setText("");
			}
			viewHold.flClassfyNameLayout.removeAllViews();
			if (orderList.get(i).getOrderTag() == 1002) {
				View itemView = View.inflate(context, R.layout.order_additional_item, null);
				TextView tvOrderType = (TextView) itemView.findViewById(R.id.tv_order_type);
				tvOrderType.setText("急单");
				tvOrderType.setBackgroundResource(R.drawable.shape_defalut_red);
				viewHold.flClassfyNameLayout.setVisibility(View.VISIBLE);
				viewHold.flClassfyNameLayout.addView(itemView);
			} else if (orderList.get(i).getOrderTag() == 1001) {

				View itemView = View.inflate(context, R.layout.order_additional_item, null);
				TextView tvOrderType = (TextView) itemView.findViewById(R.id.tv_order_type);
				tvOrderType.setText("实时单");
				tvOrderType.setBackgroundResource(R.drawable.shape_defalut_red);
				viewHold.flClassfyNameLayout.setVisibility(View.VISIBLE);
				viewHold.flClassfyNameLayout.addView(itemView);
			}
			if (orderList.get(i).getPickupSign() == 1) {
				View itemView = View.inflate(context, R.layout.order_additional_item, null);
				TextView tvOrderType = (TextView) itemView.findViewById(R.id.tv_order_type);
				tvOrderType.setText("举牌接机");
				tvOrderType.setBackgroundResource(R.drawable.shape_press_black);
				viewHold.flClassfyNameLayout.setVisibility(View.VISIBLE);
				viewHold.flClassfyNameLayout.addView(itemView);
			}
			if (ChildSeatsUtil.isHasChildSeat(orderList.get(i))) {
				View itemView = View.inflate(context, R.layout.order_additional_item, null);
				TextView tvOrderType = (TextView) itemView.findViewById(R.id.tv_order_type);
				tvOrderType.setText("儿童座椅" + ChildSeatsUtil.getChildSeatsNumber(orderList.get(i)) + "个");
				tvOrderType.setBackgroundResource(R.drawable.shape_press_black);
				viewHold.flClassfyNameLayout.setVisibility(View.VISIBLE);
				viewHold.flClassfyNameLayout.addView(itemView);
			}
			// Height rule as for the other transfer kinds: 258 with chips and 233 without.
			if (viewHold.flClassfyNameLayout.getVisibility() == View.VISIBLE) {
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHold.llContentLayout.getLayoutParams();
				layoutParams.height = AppUtil.dip2px(context, 258);
				viewHold.llContentLayout.setLayoutParams(layoutParams);
				viewHold.llContentLayout.setBackgroundResource(R.mipmap.ic_home_pick_has_tag_bg);
			} else {
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHold.llContentLayout.getLayoutParams();
				layoutParams.height = AppUtil.dip2px(context, 233);
				viewHold.llContentLayout.setLayoutParams(layoutParams);
				viewHold.llContentLayout.setBackgroundResource(R.mipmap.ic_home_pick_on_tag_bg);
			}
		} else if (orderType == 2000) {
			// Binding for orderType 2000, which shows a date span and a day count instead of a
			// distance. The chips are cleared and the container hidden before anything is added,
			// for the same recycling reason as above.
			viewHold.flClassfyNameLayout.removeAllViews();
			viewHold.flClassfyNameLayout.setVisibility(View.GONE);
			if (!orderList.get(i).isOrderRead()) {}
			//包车
			viewHold.ivTravelType.setBackgroundColor(context.getResources().getColor(R.color.colorYellow));
			viewHold.tvTitle.setText("包车游");
			// tourDay is a string compared with "1". Example: "3" shows the start date from
			// getYearAndMouthDay, a dash, and the end date from getMouthDay. Only "1" shows the
			// single service date, and a null tourDay also takes the range path.
			if (!"1".equals(orderList.get(i).getTourDay())) {
				viewHold.tvOrderDate.setText(DateUtils.getYearAndMouthDay(orderList.get(i).getDailyServiceStartDate()) + " - " + DateUtils.getMouthDay(orderList.get(i).getDailyServiceEndDate()));
			} else {
				viewHold.tvOrderDate.setText(DateUtils.getYearAndMouthDay(orderList.get(i).getDailyServiceTime()));
			}
			viewHold.tvOrderCity.setText(orderList.get(i).getTourCityInfo());
			if (!TextUtils.isEmpty(orderList.get(i).getOrderPriceFc())) {
				viewHold.tvForeignMoney.setText(orderList.get(i).getCurrency() + " " + AppUtil.formatMoney(Double.valueOf(orderList.get(i).getOrderPriceFc())));
			} else {
				viewHold.tvForeignMoney.setText("");
			}

			if (!TextUtils.isEmpty(orderList.get(i).getOrderPrice())) {
				viewHold.tvOrderCount.setText("订单金额：CNY " + AppUtil.formatMoney(Double.valueOf(orderList.get(i).getOrderPrice())));
			} else {
				viewHold.tvOrderCount.setText("");
			}
			// The day count is concatenated with the day suffix as it is. Example: tourDay "3"
			// shows "3天", and a null tourDay would show "null天".
			viewHold.tvServiceDateCount.setText(orderList.get(i).getTourDay() + "天");
			if (orderList.get(i).getOrderTag() == 1002) {
				View itemView = View.inflate(context, R.layout.order_additional_item, null);
				TextView tvOrderType = (TextView) itemView.findViewById(R.id.tv_order_type);
				tvOrderType.setText("急单");
				tvOrderType.setBackgroundResource(R.drawable.shape_defalut_red);
				viewHold.flClassfyNameLayout.setVisibility(View.VISIBLE);
				viewHold.flClassfyNameLayout.addView(itemView);
			} else if (orderList.get(i).getOrderTag() == 1001) {
				View itemView = View.inflate(context, R.layout.order_additional_item, null);
				TextView tvOrderType = (TextView) itemView.findViewById(R.id.tv_order_type);
				tvOrderType.setText("实时单");
				tvOrderType.setBackgroundResource(R.drawable.shape_defalut_red);
				viewHold.flClassfyNameLayout.setVisibility(View.VISIBLE);
				viewHold.flClassfyNameLayout.addView(itemView);
			}
			// This branch reuses the check-in assist flag for its third chip, together with the
			// same urgency-tag and child-seat checks as the transfer kinds.
			if (orderList.get(i).getDropoffAssistCheckin() == 1) {
				View itemView = View.inflate(context, R.layout.order_additional_item, null);
				TextView tvOrderType = (TextView) itemView.findViewById(R.id.tv_order_type);
				tvOrderType.setText("协助登机check-in");
				tvOrderType.setBackgroundResource(R.drawable.shape_press_black);
				viewHold.flClassfyNameLayout.setVisibility(View.VISIBLE);
				viewHold.flClassfyNameLayout.addView(itemView);
			}
			if (ChildSeatsUtil.isHasChildSeat(orderList.get(i))) {
				View itemView = View.inflate(context, R.layout.order_additional_item, null);
				TextView tvOrderType = (TextView) itemView.findViewById(R.id.tv_order_type);
				tvOrderType.setText("儿童座椅" + ChildSeatsUtil.getChildSeatsNumber(orderList.get(i)) + "个");
				tvOrderType.setBackgroundResource(R.drawable.shape_press_black);
				viewHold.flClassfyNameLayout.setVisibility(View.VISIBLE);
				viewHold.flClassfyNameLayout.addView(itemView);
			}

			// Day-tour rows are shorter than transfer rows: 233 with chips and 202 without, each
			// passed through AppUtil.dip2px, and they use the daily background images.
			if (viewHold.flClassfyNameLayout.getVisibility() == View.VISIBLE) {
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHold.llContentLayout.getLayoutParams();
				layoutParams.height = AppUtil.dip2px(context, 233);
				viewHold.llContentLayout.setLayoutParams(layoutParams);
				viewHold.llContentLayout.setBackgroundResource(R.mipmap.ic_home_daliday_has_tag_bg);
			} else {
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHold.llContentLayout.getLayoutParams();
				layoutParams.height = AppUtil.dip2px(context, 202);
				viewHold.llContentLayout.setLayoutParams(layoutParams);
				viewHold.llContentLayout.setBackgroundResource(R.mipmap.ic_home_daliday_bo_tag_bg);
			}
		} else if (orderType == 1002) {
			if (!orderList.get(i).isOrderRead()) {}
			//单次接送
			viewHold.ivTravelType.setBackgroundColor(context.getResources().getColor(R.color.colorRed1));
			viewHold.tvTitle.setText("单次接送");
			viewHold.tvOrderDate.setText(DateUtils.getYearMouthDayHour(orderList.get(i).getSingleTripServiceTime()));
			viewHold.tvOrderCity.setText(orderList.get(i).getSingleTripOriginAddress());
			viewHold.tvOrderEnd.setText(orderList.get(i).getSingleTripDestAddress());
			viewHold.tvServiceDateCount.setText(orderList.get(i).getServiceDistance() + "KM");
			if (!TextUtils.isEmpty(orderList.get(i).getOrderPriceFc())) {
				viewHold.tvForeignMoney.setText(orderList.get(i).getCurrency() + " " + AppUtil.formatMoney(Double.valueOf(orderList.get(i).getOrderPriceFc())));
			}

			if (!TextUtils.isEmpty(orderList.get(i).getOrderPrice())) {
				viewHold.tvOrderCount.setText("订单金额：CNY " + AppUtil.formatMoney(Double.valueOf(orderList.get(i).getOrderPrice())));
			}
			viewHold.flClassfyNameLayout.removeAllViews();
			if (orderList.get(i).getOrderTag() == 1002) {
				View itemView = View.inflate(context, R.layout.order_additional_item, null);
				TextView tvOrderType = (TextView) itemView.findViewById(R.id.tv_order_type);
				tvOrderType.setText("急单");
				tvOrderType.setBackgroundResource(R.drawable.shape_defalut_red);
				viewHold.flClassfyNameLayout.setVisibility(View.VISIBLE);
				viewHold.flClassfyNameLayout.addView(itemView);
			} else if (orderList.get(i).getOrderTag() == 1001) {

				View itemView = View.inflate(context, R.layout.order_additional_item, null);
				TextView tvOrderType = (TextView) itemView.findViewById(R.id.tv_order_type);
				tvOrderType.setText("实时单");
				tvOrderType.setBackgroundResource(R.drawable.shape_defalut_red);
				viewHold.flClassfyNameLayout.setVisibility(View.VISIBLE);
				viewHold.flClassfyNameLayout.addView(itemView);
			}
			if (orderList.get(i).getPickupSign() == 1) {
				View itemView = View.inflate(context, R.layout.order_additional_item, null);
				TextView tvOrderType = (TextView) itemView.findViewById(R.id.tv_order_type);
				tvOrderType.setText("举牌接机");
				tvOrderType.setBackgroundResource(R.drawable.shape_press_black);
				viewHold.flClassfyNameLayout.setVisibility(View.VISIBLE);
				viewHold.flClassfyNameLayout.addView(itemView);
			}
			if (ChildSeatsUtil.isHasChildSeat(orderList.get(i))) {
				View itemView = View.inflate(context, R.layout.order_additional_item, null);
				TextView tvOrderType = (TextView) itemView.findViewById(R.id.tv_order_type);
				tvOrderType.setText("儿童座椅" + ChildSeatsUtil.getChildSeatsNumber(orderList.get(i)) + "个");
				tvOrderType.setBackgroundResource(R.drawable.shape_press_black);
				viewHold.flClassfyNameLayout.setVisibility(View.VISIBLE);
				viewHold.flClassfyNameLayout.addView(itemView);
			}
			if (viewHold.flClassfyNameLayout.getVisibility() == View.VISIBLE) {
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHold.llContentLayout.getLayoutParams();
				layoutParams.height = AppUtil.dip2px(context, 258);
				viewHold.llContentLayout.setLayoutParams(layoutParams);
				viewHold.llContentLayout.setBackgroundResource(R.mipmap.ic_home_pick_has_tag_bg);
			} else {
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHold.llContentLayout.getLayoutParams();
				layoutParams.height = AppUtil.dip2px(context, 233);
				viewHold.llContentLayout.setLayoutParams(layoutParams);
				viewHold.llContentLayout.setBackgroundResource(R.mipmap.ic_home_pick_on_tag_bg);
			}
		} else if (orderType == 3000) {
			// Binding for orderType 3000, identical to the 2000 branch apart from the title: the
			// same date-span rule, day count, chips, heights and backgrounds.
			viewHold.flClassfyNameLayout.removeAllViews();
			viewHold.flClassfyNameLayout.setVisibility(View.GONE);
			if (!orderList.get(i).isOrderRead()) {}
			//包车
			viewHold.ivTravelType.setBackgroundColor(context.getResources().getColor(R.color.colorYellow));
			viewHold.tvTitle.setText("线路包车");
			// Same tourDay rule as above: only the exact string "1" shows a single date, and
			// anything else, including null, shows a start-to-end span.
			if (!"1".equals(orderList.get(i).getTourDay())) {
				viewHold.tvOrderDate.setText(DateUtils.getYearAndMouthDay(orderList.get(i).getDailyServiceStartDate()) + " - " + DateUtils.getMouthDay(orderList.get(i).getDailyServiceEndDate()));
			} else {
				viewHold.tvOrderDate.setText(DateUtils.getYearAndMouthDay(orderList.get(i).getDailyServiceTime()));
			}
			viewHold.tvOrderCity.setText(orderList.get(i).getTourCityInfo());
			if (!TextUtils.isEmpty(orderList.get(i).getOrderPriceFc())) {
				viewHold.tvForeignMoney.setText(orderList.get(i).getCurrency() + " " + AppUtil.formatMoney(Double.valueOf(orderList.get(i).getOrderPriceFc())));
			} else {
				viewHold.tvForeignMoney.setText("");
			}

			if (!TextUtils.isEmpty(orderList.get(i).getOrderPrice())) {
				viewHold.tvOrderCount.setText("订单金额：CNY " + AppUtil.formatMoney(Double.valueOf(orderList.get(i).getOrderPrice())));
			} else {
				viewHold.tvOrderCount.setText("");
			}
			viewHold.tvServiceDateCount.setText(orderList.get(i).getTourDay() + "天");
			if (orderList.get(i).getOrderTag() == 1002) {
				View itemView = View.inflate(context, R.layout.order_additional_item, null);
				TextView tvOrderType = (TextView) itemView.findViewById(R.id.tv_order_type);
				tvOrderType.setText("急单");
				tvOrderType.setBackgroundResource(R.drawable.shape_defalut_red);
				viewHold.flClassfyNameLayout.setVisibility(View.VISIBLE);
				viewHold.flClassfyNameLayout.addView(itemView);
			} else if (orderList.get(i).getOrderTag() == 1001) {
				View itemView = View.inflate(context, R.layout.order_additional_item, null);
				TextView tvOrderType = (TextView) itemView.findViewById(R.id.tv_order_type);
				tvOrderType.setText("实时单");
				tvOrderType.setBackgroundResource(R.drawable.shape_defalut_red);
				viewHold.flClassfyNameLayout.setVisibility(View.VISIBLE);
				viewHold.flClassfyNameLayout.addView(itemView);
			}

			if (orderList.get(i).getDropoffAssistCheckin() == 1) {
				View itemView = View.inflate(context, R.layout.order_additional_item, null);
				TextView tvOrderType = (TextView) itemView.findViewById(R.id.tv_order_type);
				tvOrderType.setText("协助登机check-in");
				tvOrderType.setBackgroundResource(R.drawable.shape_press_black);
				viewHold.flClassfyNameLayout.setVisibility(View.VISIBLE);
				viewHold.flClassfyNameLayout.addView(itemView);
			}
			if (ChildSeatsUtil.isHasChildSeat(orderList.get(i))) {
				View itemView = View.inflate(context, R.layout.order_additional_item, null);
				TextView tvOrderType = (TextView) itemView.findViewById(R.id.tv_order_type);
				tvOrderType.setText("儿童座椅" + ChildSeatsUtil.getChildSeatsNumber(orderList.get(i)) + "个");
				tvOrderType.setBackgroundResource(R.drawable.shape_press_black);
				viewHold.flClassfyNameLayout.setVisibility(View.VISIBLE);
				viewHold.flClassfyNameLayout.addView(itemView);
			}
			// Height 233 with chips and 202 without, as for the 2000 branch.
			if (viewHold.flClassfyNameLayout.getVisibility() == View.VISIBLE) {
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHold.llContentLayout.getLayoutParams();
				layoutParams.height = AppUtil.dip2px(context, 233);
				viewHold.llContentLayout.setLayoutParams(layoutParams);
				viewHold.llContentLayout.setBackgroundResource(R.mipmap.ic_home_daliday_has_tag_bg);
			} else {
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHold.llContentLayout.getLayoutParams();
				layoutParams.height = AppUtil.dip2px(context, 202);
				viewHold.llContentLayout.setLayoutParams(layoutParams);
				viewHold.llContentLayout.setBackgroundResource(R.mipmap.ic_home_daliday_bo_tag_bg);
			}
		}  else if (orderType == 2020) {
			// Binding for orderType 2020, again following the 2000 branch apart from the title;
			// its view type 6 also uses the combination layout, so no end-point view is touched
			// here.
			viewHold.flClassfyNameLayout.removeAllViews();
			viewHold.flClassfyNameLayout.setVisibility(View.GONE);
			if (!orderList.get(i).isOrderRead()) {}
			//包车
			viewHold.ivTravelType.setBackgroundColor(context.getResources().getColor(R.color.colorYellow));
			viewHold.tvTitle.setText("组合包车游");
			// The date rule matches the other day-tour branches and depends only on whether
			// tourDay is exactly "1".
			if (!"1".equals(orderList.get(i).getTourDay())) {
				viewHold.tvOrderDate.setText(DateUtils.getYearAndMouthDay(orderList.get(i).getDailyServiceStartDate()) + " - " + DateUtils.getMouthDay(orderList.get(i).getDailyServiceEndDate()));
			} else {
				viewHold.tvOrderDate.setText(DateUtils.getYearAndMouthDay(orderList.get(i).getDailyServiceTime()));
			}
			viewHold.tvOrderCity.setText(orderList.get(i).getTourCityInfo());
			if (!TextUtils.isEmpty(orderList.get(i).getOrderPriceFc())) {
				viewHold.tvForeignMoney.setText(orderList.get(i).getCurrency() + " " + AppUtil.formatMoney(Double.valueOf(orderList.get(i).getOrderPriceFc())));
			} else {
				viewHold.tvForeignMoney.setText("");
			}

			if (!TextUtils.isEmpty(orderList.get(i).getOrderPrice())) {
				viewHold.tvOrderCount.setText("订单金额：CNY " + AppUtil.formatMoney(Double.valueOf(orderList.get(i).getOrderPrice())));
			} else {
				viewHold.tvOrderCount.setText("");
			}
			// The day count suffix is applied here too; tourDay is not parsed, so a non-numeric
			// value is shown as it is.
			viewHold.tvServiceDateCount.setText(orderList.get(i).getTourDay() + "天");
			if (orderList.get(i).getOrderTag() == 1002) {
				View itemView = View.inflate(context, R.layout.order_additional_item, null);
				TextView tvOrderType = (TextView) itemView.findViewById(R.id.tv_order_type);
				tvOrderType.setText("急单");
				tvOrderType.setBackgroundResource(R.drawable.shape_defalut_red);
				viewHold.flClassfyNameLayout.setVisibility(View.VISIBLE);
				viewHold.flClassfyNameLayout.addView(itemView);
			} else if (orderList.get(i).getOrderTag() == 1001) {
				View itemView = View.inflate(context, R.layout.order_additional_item, null);
				TextView tvOrderType = (TextView) itemView.findViewById(R.id.tv_order_type);
				tvOrderType.setText("实时单");
				tvOrderType.setBackgroundResource(R.drawable.shape_defalut_red);
				viewHold.flClassfyNameLayout.setVisibility(View.VISIBLE);
				viewHold.flClassfyNameLayout.addView(itemView);
			}

			// The third chip again comes from the check-in assist flag, giving at most three chips
			// as in every other branch.
			if (orderList.get(i).getDropoffAssistCheckin() == 1) {
				View itemView = View.inflate(context, R.layout.order_additional_item, null);
				TextView tvOrderType = (TextView) itemView.findViewById(R.id.tv_order_type);
				tvOrderType.setText("协助登机check-in");
				tvOrderType.setBackgroundResource(R.drawable.shape_press_black);
				viewHold.flClassfyNameLayout.setVisibility(View.VISIBLE);
				viewHold.flClassfyNameLayout.addView(itemView);
			}
			if (ChildSeatsUtil.isHasChildSeat(orderList.get(i))) {
				View itemView = View.inflate(context, R.layout.order_additional_item, null);
				TextView tvOrderType = (TextView) itemView.findViewById(R.id.tv_order_type);
				tvOrderType.setText("儿童座椅" + ChildSeatsUtil.getChildSeatsNumber(orderList.get(i)) + "个");
				tvOrderType.setBackgroundResource(R.drawable.shape_press_black);
				viewHold.flClassfyNameLayout.setVisibility(View.VISIBLE);
				viewHold.flClassfyNameLayout.addView(itemView);
			}
			// Same day-tour heights and backgrounds: 233 with chips and 202 without.
			if (viewHold.flClassfyNameLayout.getVisibility() == View.VISIBLE) {
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHold.llContentLayout.getLayoutParams();
				layoutParams.height = AppUtil.dip2px(context, 233);
				viewHold.llContentLayout.setLayoutParams(layoutParams);
				viewHold.llContentLayout.setBackgroundResource(R.mipmap.ic_home_daliday_has_tag_bg);
			} else {
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHold.llContentLayout.getLayoutParams();
				layoutParams.height = AppUtil.dip2px(context, 202);
				viewHold.llContentLayout.setLayoutParams(layoutParams);
				viewHold.llContentLayout.setBackgroundResource(R.mipmap.ic_home_daliday_bo_tag_bg);
			}
		}
		// The returned view is either the one just inflated or the recycled one, now bound to
		// position i; an unmapped orderType comes back without any data written by this call.
		return view;
	}

	/**
	 * Per-row cache of child views, filled once when the row is inflated and read back from the
	 * row's tag on reuse; which fields are non-null depends on which of the two layouts the row
	 * uses.
	 */
	static class ViewHold {
		public TextView tvOrderState;
		public TextView tvOrderDate;
		public TextView tvOrderCity;
		public TextView tvOrderCount;
		public TextView tvOrderType;
		public TextView tvServiceDateCount;
		public TextView tvOrderDetail;
		/**
		 * Set only for rows built from home_order_item, that is view types 1, 2 and 4.
		 */
		public TextView tvOrderEnd;
		public ImageView ivTravelType;
		public TextView tvTitle;
		/**
		 * Holds the chip views, each inflated from order_additional_item during binding; it is
		 * emptied at the start of every branch that adds chips, so chips never pile up across
		 * reuses.
		 */
		public FlowLayout flClassfyNameLayout;
		public TextView tvForeignMoney;
		/**
		 * Its layout params and background are rewritten on every bind, so the height chosen for
		 * one order never carries over to the next order shown in the same recycled row.
		 */
		public LinearLayout llContentLayout;

	}
}
