/*
 * Binds a list of order beans to list rows, choosing one of two row layouts from each order's
 * numeric type. getItemViewType maps the order code to a view type from 0 to 6. getView inflates a
 * layout only when no recycled row is offered, and caches the row's child views in a ViewHold
 * stored as the row's tag. On every call getView then fills those cached views from the bean at
 * that position: title, read state, date, places, distance or day count, prices, and a FlowLayout
 * of label chips. Whether any chip was added decides the row's height and background. The list
 * given to the constructor is held by reference and read on each call, so the owner must notify
 * the adapter after changing it for rows to redraw.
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
 * Row content depends on the order type, so recycling is correct only while getViewTypeCount, the
 * mapping in getItemViewType and the layout switch in getView stay in step with one another.
 */
public class HomeOrderAdapter extends BaseAdapter {

    /**
     * Used for inflating the row and chip layouts, reading colour resources and passing to
     * AppUtil.dip2px when row heights are set.
     */
    private final Context context;
    /**
     * Shared with the caller and read directly by getCount and every bind; a null list throws from
     * getCount, and positions index straight into it.
     */
    private final List<OrderListBean.ListBean> orderList;
    private int count = 0;

    /**
     * Stores both references as given, with no null check and no copy of the list.
     */
    public HomeOrderAdapter(Context context, List<OrderListBean.ListBean> orderListBean) {
        this.context = context;
        this.orderList = orderListBean;
    }

    @Override
    public int getCount() {
        // The row count is the list size, so an empty list shows no rows and the bind code is
        // never entered.
        return orderList.size();
    }

    @Override
    public int getViewTypeCount() {
        // Seven view types, 0 through 6, matching every value getItemViewType can return. A
        // ListView requires each returned type to be below this count, so a new mapping for
        // another order code must raise it.
        return 7;
    }

    @Override
    public int getItemViewType(int position) {
        // Turns the order's numeric code into a view type by a fixed table. For example, 2000
        // gives 3, 1000 gives 2 and 3000 gives 5. Types 1, 2 and 4 pick the point-to-point layout
        // in getView, and the rest pick the combination layout.
        int type = 0;
        int itemType = orderList.get(position).getOrderType();
        if (itemType == 2000) {
            type = 3;
        } else if (itemType == 1001) {
            type = 1;
        } else if (itemType == 1000) {
            type = 2;
        } else if (itemType == 1002) {
            type = 4;
        } else if (itemType == 3000) {
            type = 5;
        } else if (itemType == 2020) {
            type = 6;
        } else {
            // Any code not listed, such as 0 or 9999, falls to view type 0. getView inflates the
            // combination layout for it, and its chain of order-code branches binds no bean data
            // for it.
            type = 0;
        }
        return type;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed as an Integer, not the order bean. A caller that
        // needs the order reads it from the list at that index.
        return position;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so the same order gets a different id once the list is reordered or
        // an item is inserted before it.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHold holder;
        // A null convertView means a fresh row is needed. When one is passed, ListView hands back
        // only a row built for the same view type, so the holder in its tag matches the layout the
        // switch below would have chosen.
        if (convertView == null) {
            holder = new ViewHold();
            switch (getItemViewType(position)) {
                // View types 1, 2 and 4 (codes 1001, 1000 and 1002) use the point-to-point layout.
                // It is the only layout whose holder also gets the end-place, order-type and
                // detail views.
                case 1:
                case 2:
                case 4:
                    convertView = View.inflate(context, R.layout.home_order_item, null);
                    holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
                    holder.tvOrderState = (TextView) convertView.findViewById(R.id.tv_order_state);
                    holder.tvOrderDate = (TextView) convertView.findViewById(R.id.tv_order_date);
                    holder.tvOrderCity = (TextView) convertView.findViewById(R.id.tv_order_city);
                    holder.tvServiceDateCount = (TextView) convertView.findViewById(R.id.tv_service_date_count);
                    holder.tvOrderCount = (TextView) convertView.findViewById(R.id.tv_order_count);
                    holder.tvOrderDetail = (TextView) convertView.findViewById(R.id.tv_order_detail);
                    holder.tvOrderEnd = (TextView) convertView.findViewById(R.id.tv_order_end);
                    holder.tvOrderType = (TextView) convertView.findViewById(R.id.tv_order_type);
                    holder.ivTravelType = (ImageView) convertView.findViewById(R.id.iv_travel_type);
                    holder.flClassfyNameLayout = (FlowLayout) convertView.findViewById(R.id.fl_product_classfy_name_layout);
                    holder.tvForeignMoney = (TextView) convertView.findViewById(R.id.tv_foreign_money);
                    holder.llContentLayout = (LinearLayout) convertView.findViewById(R.id.ll_content_layout);
                    break;
                case 3://包车游
                case 5://包车游
                case 6://包车游
                default:
                    // Types 3, 5 and 6 and the unmapped type 0 share this layout. Its holder
                    // leaves tvOrderEnd, tvOrderType and tvOrderDetail null, so only bind branches
                    // that never touch those views may run on such a row.
                    convertView = View.inflate(context, R.layout.home_combination_order_item, null);
                    holder.flClassfyNameLayout = (FlowLayout) convertView.findViewById(R.id.fl_product_classfy_name_layout);
                    holder.ivTravelType = (ImageView) convertView.findViewById(R.id.iv_travel_type);
                    holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
                    holder.tvOrderState = (TextView) convertView.findViewById(R.id.tv_order_state);
                    holder.tvOrderDate = (TextView) convertView.findViewById(R.id.tv_order_date);
                    holder.tvOrderCity = (TextView) convertView.findViewById(R.id.tv_order_city);
                    holder.tvServiceDateCount = (TextView) convertView.findViewById(R.id.tv_service_date_count);
                    holder.tvForeignMoney = (TextView) convertView.findViewById(R.id.tv_foreign_money);
                    holder.tvOrderCount = (TextView) convertView.findViewById(R.id.tv_order_count);
                    holder.llContentLayout = (LinearLayout) convertView.findViewById(R.id.ll_content_layout);
                    break;
            }
            // Storing the holder as the tag lets a recycled row skip these findViewById lookups on
            // later binds.
            convertView.setTag(holder);
        } else {
            holder = (ViewHold) convertView.getTag();
        }
        // The branches below test the raw order code rather than the view type. They agree with
        // the inflated layout only through the table in getItemViewType, e.g. code 1001 → type 1 →
        // point-to-point layout.
        int type = orderList.get(position).getOrderType();

        if (type == 1001) {//送机
            // Unread orders show the state label in red. A read order only clears the text and
            // leaves the colour as it was, which has no visible effect while the text is empty.
            if (!orderList.get(position).isOrderRead()) {
                holder.tvOrderState.setText("未读");
                holder.tvOrderState.setTextColor(context.getResources().getColor(R.color.colorRed1));
            } else {
                holder.tvOrderState.setText("");
            }
            // The marker colour tells trip kinds apart: drop-off uses colorGreen2, pickup
            // colorGreen3, single trip colorRed1, and the three tour kinds colorYellow.
            holder.ivTravelType.setBackgroundColor(context.getResources().getColor(R.color.colorGreen2));
            holder.tvTitle.setText("送机");
            // For drop-off, the date comes from the drop-off service time. The start line shows
            // the service address and the end line the airport, the reverse of the pickup branch.
            holder.tvOrderDate.setText(DateUtils.getYearMouthDayHour(orderList.get(position).getDropoffServiceTime()));
            holder.tvOrderCity.setText(orderList.get(position).getDropoffServiceAddress());
            holder.tvOrderEnd.setText(orderList.get(position).getDropoffAirportName());
            // The distance is shown with a plain "KM" suffix, so a distance of 35 renders as
            // "35KM".
            holder.tvServiceDateCount.setText(orderList.get(position).getServiceDistance() + "KM");
            // Both amounts are parsed with Double.valueOf, and a non-numeric string throws
            // NumberFormatException from getView. An empty or null price clears the text.
            if (!TextUtils.isEmpty(orderList.get(position).getOrderPriceFc())) {
                // The foreign amount is prefixed with the currency code and one space. For
                // example, currency "USD" and price "120.5" give "USD " followed by
                // AppUtil.formatMoney(120.5).
                holder.tvForeignMoney.setText(orderList.get(position).getCurrency() + " " + AppUtil.formatMoney(Double.valueOf(orderList.get(position).getOrderPriceFc())));
            } else {
                holder.tvForeignMoney.setText("");
            }
            if (!TextUtils.isEmpty(orderList.get(position).getOrderPrice())) {
                // The CNY amount always carries the fixed Chinese label before it, whatever the
                // currency of the foreign amount.
                holder.tvOrderCount.setText("订单金额：CNY " + AppUtil.formatMoney(Double.valueOf(orderList.get(position).getOrderPrice())));
            } else {
                holder.tvOrderCount.setText("");
            }
            // Clearing the chips and hiding the container must come first, because a recycled row
            // still holds the previous order's chips. After this, the container's visibility acts
            // as the flag that at least one chip was added.
            holder.flClassfyNameLayout.removeAllViews();
            holder.flClassfyNameLayout.setVisibility(View.GONE);
            // Tags 1002 and 1001 are tested with else-if, so at most one red chip is added. Any
            // other tag value adds none.
            if (orderList.get(position).getOrderTag() == 1002) {
                // Each chip is inflated fresh from order_additional_item with no parent and then
                // added to the FlowLayout, so chips are never shared between rows.
                View childView = View.inflate(context, R.layout.order_additional_item, null);
                TextView tvTypeName = (TextView) childView.findViewById(R.id.tv_order_type);
                tvTypeName.setText("急单");
                tvTypeName.setBackgroundResource(R.drawable.shape_defalut_red);
                holder.flClassfyNameLayout.setVisibility(View.VISIBLE);
                holder.flClassfyNameLayout.addView(childView);
            } else if (orderList.get(position).getOrderTag() == 1001) {
                View childView = View.inflate(context, R.layout.order_additional_item, null);
                TextView tvTypeName = (TextView) childView.findViewById(R.id.tv_order_type);
                tvTypeName.setText("实时单");
                tvTypeName.setBackgroundResource(R.drawable.shape_defalut_red);
                holder.flClassfyNameLayout.setVisibility(View.VISIBLE);
                holder.flClassfyNameLayout.addView(childView);
            }
            // The check-in assistance chip appears only when the flag equals exactly 1. Any other
            // value, including 0, adds nothing.
            if (orderList.get(position).getDropoffAssistCheckin() == 1) {//#协助登机check-in(1.协助check-in)
                View childView = View.inflate(context, R.layout.order_additional_item, null);
                TextView tvTypeName = (TextView) childView.findViewById(R.id.tv_order_type);
                tvTypeName.setText("协助登机check-in");
                tvTypeName.setBackgroundResource(R.drawable.shape_press_black);
                holder.flClassfyNameLayout.setVisibility(View.VISIBLE);
                holder.flClassfyNameLayout.addView(childView);
            }
            // The child-seat chip shows the count from ChildSeatsUtil inside its label. Two seats
            // render as "儿童座椅2个".
            if (ChildSeatsUtil.isHasChildSeat(orderList.get(position))) {
                View childView = View.inflate(context, R.layout.order_additional_item, null);
                TextView tvTypeName = (TextView) childView.findViewById(R.id.tv_order_type);
                tvTypeName.setText("儿童座椅" + ChildSeatsUtil.getChildSeatsNumber(orderList.get(position)) + "个");
                tvTypeName.setBackgroundResource(R.drawable.shape_press_black);
                holder.flClassfyNameLayout.setVisibility(View.VISIBLE);
                holder.flClassfyNameLayout.addView(childView);
            }

            // Height follows the chip flag: with any chip the content area gets
            // AppUtil.dip2px(context, 258) and the tagged background, without chips 233 and the
            // plain one. The cast to LinearLayout.LayoutParams throws ClassCastException unless
            // llContentLayout sits inside a LinearLayout.
            if (holder.flClassfyNameLayout.getVisibility() == View.VISIBLE) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.llContentLayout.getLayoutParams();
                layoutParams.height = AppUtil.dip2px(context, 258);
                holder.llContentLayout.setLayoutParams(layoutParams);
                holder.llContentLayout.setBackgroundResource(R.mipmap.ic_home_pick_has_tag_bg);
            } else {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.llContentLayout.getLayoutParams();
                layoutParams.height = AppUtil.dip2px(context, 233);
                holder.llContentLayout.setLayoutParams(layoutParams);
                holder.llContentLayout.setBackgroundResource(R.mipmap.ic_home_pick_on_tag_bg);
            }
        } else if (type == 1000) {//接机
            if (!orderList.get(position).isOrderRead()) {
                holder.tvOrderState.setText("未读");
                holder.tvOrderState.setTextColor(context.getResources().getColor(R.color.colorRed1));
            } else {
                holder.tvOrderState.setText("");
            }
            holder.ivTravelType.setBackgroundColor(context.getResources().getColor(R.color.colorGreen3));
            holder.tvTitle.setText("接机");
            // For pickup, the date comes from the pickup service time. The start line is the
            // pickup airport and the end line the destination name.
            holder.tvOrderDate.setText(DateUtils.getYearMouthDayHour(orderList.get(position).getPickupServiceTime()));
            holder.tvOrderCity.setText(orderList.get(position).getPickupAirportName());
            holder.tvOrderEnd.setText(orderList.get(position).getDestinationName());
            holder.tvServiceDateCount.setText(orderList.get(position).getServiceDistance() + "KM");
            if (!TextUtils.isEmpty(orderList.get(position).getOrderPriceFc())) {
                holder.tvForeignMoney.setText(orderList.get(position).getCurrency() + " " + AppUtil.formatMoney(Double.valueOf(orderList.get(position).getOrderPriceFc())));
            } else {
                holder.tvForeignMoney.setText("");
            }
            if (!TextUtils.isEmpty(orderList.get(position).getOrderPrice())) {
                holder.tvOrderCount.setText("订单金额：CNY " + AppUtil.formatMoney(Double.valueOf(orderList.get(position).getOrderPrice())));
            } else {
                holder.tvOrderCount.setText("");
            }
            // Same reset as in the drop-off branch. It must run before any chip is added here, or
            // chips from the row's previous order would remain and force the taller height.
            holder.flClassfyNameLayout.removeAllViews();
            holder.flClassfyNameLayout.setVisibility(View.GONE);
            if (orderList.get(position).getOrderTag() == 1002) {
                View childView = View.inflate(context, R.layout.order_additional_item, null);
                TextView tvTypeName = (TextView) childView.findViewById(R.id.tv_order_type);
                tvTypeName.setText("急单");
                tvTypeName.setBackgroundResource(R.drawable.shape_defalut_red);
                holder.flClassfyNameLayout.setVisibility(View.VISIBLE);
                holder.flClassfyNameLayout.addView(childView);
            } else if (orderList.get(position).getOrderTag() == 1001) {
                View childView = View.inflate(context, R.layout.order_additional_item, null);
                TextView tvTypeName = (TextView) childView.findViewById(R.id.tv_order_type);
                tvTypeName.setText("实时单");
                tvTypeName.setBackgroundResource(R.drawable.shape_defalut_red);
                holder.flClassfyNameLayout.setVisibility(View.VISIBLE);
                holder.flClassfyNameLayout.addView(childView);
            }
//           #顾客举牌：（0.不举牌、1.顾客举牌）
            if (orderList.get(position).getPickupSign() == 1) {
                View childView = View.inflate(context, R.layout.order_additional_item, null);
                TextView tvTypeName = (TextView) childView.findViewById(R.id.tv_order_type);
                tvTypeName.setText("举牌接机");
                tvTypeName.setBackgroundResource(R.drawable.shape_press_black);
                holder.flClassfyNameLayout.setVisibility(View.VISIBLE);
                holder.flClassfyNameLayout.addView(childView);
            }
            // Each chip check is independent. A pickup row can carry a red tag chip, the sign chip
            // and the seat chip together, three chips in all, while the height rule below only
            // asks whether there is at least one.
            if (ChildSeatsUtil.isHasChildSeat(orderList.get(position))) {
                View childView = View.inflate(context, R.layout.order_additional_item, null);
                TextView tvTypeName = (TextView) childView.findViewById(R.id.tv_order_type);
                tvTypeName.setText("儿童座椅" + ChildSeatsUtil.getChildSeatsNumber(orderList.get(position)) + "个");
                tvTypeName.setBackgroundResource(R.drawable.shape_press_black);
                holder.flClassfyNameLayout.setVisibility(View.VISIBLE);
                holder.flClassfyNameLayout.addView(childView);
            }

            // Pickup rows use the same heights and backgrounds as drop-off rows: 258 with chips,
            // 233 without.
            if (holder.flClassfyNameLayout.getVisibility() == View.VISIBLE) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.llContentLayout.getLayoutParams();
                layoutParams.height = AppUtil.dip2px(context, 258);
                holder.llContentLayout.setLayoutParams(layoutParams);
                holder.llContentLayout.setBackgroundResource(R.mipmap.ic_home_pick_has_tag_bg);
            } else {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.llContentLayout.getLayoutParams();
                layoutParams.height = AppUtil.dip2px(context, 233);
                holder.llContentLayout.setLayoutParams(layoutParams);
                holder.llContentLayout.setBackgroundResource(R.mipmap.ic_home_pick_on_tag_bg);
            }
        } else if (type == 1002) {//单次接送
            if (!orderList.get(position).isOrderRead()) {
                holder.tvOrderState.setText("未读");
                holder.tvOrderState.setTextColor(context.getResources().getColor(R.color.colorRed1));
            } else {
                holder.tvOrderState.setText("");
            }
            holder.ivTravelType.setBackgroundColor(context.getResources().getColor(R.color.colorRed1));
            holder.tvTitle.setText("单次接送");
            // Single trips take their date from the single-trip service time, and their start and
            // end lines from the origin and destination addresses.
            holder.tvOrderDate.setText(DateUtils.getYearMouthDayHour(orderList.get(position).getSingleTripServiceTime()));
            holder.tvOrderCity.setText(orderList.get(position).getSingleTripOriginAddress());
            holder.tvOrderEnd.setText(orderList.get(position).getSingleTripDestAddress());
            holder.tvServiceDateCount.setText(orderList.get(position).getServiceDistance() + "KM");
            if (!TextUtils.isEmpty(orderList.get(position).getOrderPriceFc())) {
                holder.tvForeignMoney.setText(orderList.get(position).getCurrency() + " " + AppUtil.formatMoney(Double.valueOf(orderList.get(position).getOrderPriceFc())));
            } else {
                holder.tvForeignMoney.setText("");
            }
            if (!TextUtils.isEmpty(orderList.get(position).getOrderPrice())) {
                holder.tvOrderCount.setText("订单金额：CNY " + AppUtil.formatMoney(Double.valueOf(orderList.get(position).getOrderPrice())));
            } else {
                holder.tvOrderCount.setText("");
            }
            // The single-trip chip set matches the pickup one, keyed on getPickupSign rather than
            // the drop-off check-in flag, and uses the same 258/233 heights.
            holder.flClassfyNameLayout.removeAllViews();
            holder.flClassfyNameLayout.setVisibility(View.GONE);
            if (orderList.get(position).getOrderTag() == 1002) {
                View childView = View.inflate(context, R.layout.order_additional_item, null);
                TextView tvTypeName = (TextView) childView.findViewById(R.id.tv_order_type);
                tvTypeName.setText("急单");
                tvTypeName.setBackgroundResource(R.drawable.shape_defalut_red);
                holder.flClassfyNameLayout.setVisibility(View.VISIBLE);
                holder.flClassfyNameLayout.addView(childView);
            } else if (orderList.get(position).getOrderTag() == 1001) {
                View childView = View.inflate(context, R.layout.order_additional_item, null);
                TextView tvTypeName = (TextView) childView.findViewById(R.id.tv_order_type);
                tvTypeName.setText("实时单");
                tvTypeName.setBackgroundResource(R.drawable.shape_defalut_red);
                holder.flClassfyNameLayout.setVisibility(View.VISIBLE);
                holder.flClassfyNameLayout.addView(childView);
            }
//            #顾客举牌：（0.不举牌、1.顾客举牌）
            if (orderList.get(position).getPickupSign() == 1) {
                View childView = View.inflate(context, R.layout.order_additional_item, null);
                TextView tvTypeName = (TextView) childView.findViewById(R.id.tv_order_type);
                tvTypeName.setText("举牌接机");
                tvTypeName.setBackgroundResource(R.drawable.shape_press_black);
                holder.flClassfyNameLayout.setVisibility(View.VISIBLE);
                holder.flClassfyNameLayout.addView(childView);
            }
            if (ChildSeatsUtil.isHasChildSeat(orderList.get(position))) {
                View childView = View.inflate(context, R.layout.order_additional_item, null);
                TextView tvTypeName = (TextView) childView.findViewById(R.id.tv_order_type);
                tvTypeName.setText("儿童座椅" + ChildSeatsUtil.getChildSeatsNumber(orderList.get(position)) + "个");
                tvTypeName.setBackgroundResource(R.drawable.shape_press_black);
                holder.flClassfyNameLayout.setVisibility(View.VISIBLE);
                holder.flClassfyNameLayout.addView(childView);
            }

            if (holder.flClassfyNameLayout.getVisibility() == View.VISIBLE) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.llContentLayout.getLayoutParams();
                layoutParams.height = AppUtil.dip2px(context, 258);
                holder.llContentLayout.setLayoutParams(layoutParams);
                holder.llContentLayout.setBackgroundResource(R.mipmap.ic_home_pick_has_tag_bg);
            } else {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.llContentLayout.getLayoutParams();
                layoutParams.height = AppUtil.dip2px(context, 233);
                holder.llContentLayout.setLayoutParams(layoutParams);
                holder.llContentLayout.setBackgroundResource(R.mipmap.ic_home_pick_on_tag_bg);
            }
        } else if (type == 2000) {
            // Tour rows reset the chips before binding text, whereas the point-to-point branches
            // reset after the prices. The order is harmless because nothing in between touches the
            // FlowLayout.
            holder.flClassfyNameLayout.removeAllViews();
            holder.flClassfyNameLayout.setVisibility(View.GONE);
            if (!orderList.get(position).isOrderRead()) {
                holder.tvOrderState.setText("未读");
                holder.tvOrderState.setTextColor(context.getResources().getColor(R.color.colorRed1));
            } else {
                holder.tvOrderState.setText("");
            }
            holder.ivTravelType.setBackgroundColor(context.getResources().getColor(R.color.colorYellow));
            holder.tvTitle.setText("包车游");
            // getTourDay is a string compared through "1".equals, so null or any value but "1"
            // takes the range form. That form is the start date with year and the end date as
            // month and day, joined by " - ". A one-day tour shows only getDailyServiceTime.
            if (!"1".equals(orderList.get(position).getTourDay())) {
                holder.tvOrderDate.setText(DateUtils.getYearAndMouthDay(orderList.get(position).getDailyServiceStartDate()) + " - " + DateUtils.getMouthDay(orderList.get(position).getDailyServiceEndDate()));
            } else {
                holder.tvOrderDate.setText(DateUtils.getYearAndMouthDay(orderList.get(position).getDailyServiceTime()));
            }
            // The start line shows the tour city info. This layout has no end line, so tvOrderEnd,
            // which is null in its holder, is not touched in any tour branch.
            holder.tvOrderCity.setText(orderList.get(position).getTourCityInfo());
            if (!TextUtils.isEmpty(orderList.get(position).getOrderPriceFc())) {
                holder.tvForeignMoney.setText(orderList.get(position).getCurrency() + " " + AppUtil.formatMoney(Double.valueOf(orderList.get(position).getOrderPriceFc())));
            } else {
                holder.tvForeignMoney.setText("");
            }
            if (!TextUtils.isEmpty(orderList.get(position).getOrderPrice())) {
                holder.tvOrderCount.setText("订单金额：CNY " + AppUtil.formatMoney(Double.valueOf(orderList.get(position).getOrderPrice())));
            } else {
                holder.tvOrderCount.setText("");
            }
            // In place of a distance, tours show the day string followed by "天", so a tourDay of
            // "3" shows as "3天".
            holder.tvServiceDateCount.setText(orderList.get(position).getTourDay() + "天");

            if (orderList.get(position).getOrderTag() == 1002) {
                View childView = View.inflate(context, R.layout.order_additional_item, null);
                TextView tvTypeName = (TextView) childView.findViewById(R.id.tv_order_type);
                tvTypeName.setText("急单");
                tvTypeName.setBackgroundResource(R.drawable.shape_defalut_red);
                holder.flClassfyNameLayout.setVisibility(View.VISIBLE);
                holder.flClassfyNameLayout.addView(childView);
            } else if (orderList.get(position).getOrderTag() == 1001) {
                View childView = View.inflate(context, R.layout.order_additional_item, null);
                TextView tvTypeName = (TextView) childView.findViewById(R.id.tv_order_type);
                tvTypeName.setText("实时单");
                tvTypeName.setBackgroundResource(R.drawable.shape_defalut_red);
                holder.flClassfyNameLayout.setVisibility(View.VISIBLE);
                holder.flClassfyNameLayout.addView(childView);
            }
            // Tour rows use the drop-off check-in flag for their assistance chip, as the drop-off
            // branch does, and not the pickup sign flag.
            if (orderList.get(position).getDropoffAssistCheckin() == 1) {//#协助登机check-in(1.协助check-in)
                View childView = View.inflate(context, R.layout.order_additional_item, null);
                TextView tvTypeName = (TextView) childView.findViewById(R.id.tv_order_type);
                tvTypeName.setText("协助登机check-in");
                tvTypeName.setBackgroundResource(R.drawable.shape_press_black);
                holder.flClassfyNameLayout.setVisibility(View.VISIBLE);
                holder.flClassfyNameLayout.addView(childView);
            }
            if (ChildSeatsUtil.isHasChildSeat(orderList.get(position))) {
                View childView = View.inflate(context, R.layout.order_additional_item, null);
                TextView tvTypeName = (TextView) childView.findViewById(R.id.tv_order_type);
                tvTypeName.setText("儿童座椅" + ChildSeatsUtil.getChildSeatsNumber(orderList.get(position)) + "个");
                tvTypeName.setBackgroundResource(R.drawable.shape_press_black);
                holder.flClassfyNameLayout.setVisibility(View.VISIBLE);
                holder.flClassfyNameLayout.addView(childView);
            }

            // The combination layout uses shorter heights than pickup rows, 233 with chips and 202
            // without, and its own pair of backgrounds.
            if (holder.flClassfyNameLayout.getVisibility() == View.VISIBLE) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.llContentLayout.getLayoutParams();
                layoutParams.height = AppUtil.dip2px(context, 233);
                holder.llContentLayout.setLayoutParams(layoutParams);
                holder.llContentLayout.setBackgroundResource(R.mipmap.ic_home_daliday_has_tag_bg);
            } else {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.llContentLayout.getLayoutParams();
                layoutParams.height = AppUtil.dip2px(context, 202);
                holder.llContentLayout.setLayoutParams(layoutParams);
                holder.llContentLayout.setBackgroundResource(R.mipmap.ic_home_daliday_bo_tag_bg);
            }
        } else if (type == 1002) {// never reached: 1002 is handled by an earlier branch
            if (!orderList.get(position).isOrderRead()) {
                holder.tvOrderState.setText("未读");
                holder.tvOrderState.setTextColor(context.getResources().getColor(R.color.colorRed1));
            } else {
                holder.tvOrderState.setText("");
            }
            holder.ivTravelType.setBackgroundColor(context.getResources().getColor(R.color.colorRed1));
            holder.tvTitle.setText("单次接送");
            holder.tvOrderDate.setText(DateUtils.getYearMouthDayHour(orderList.get(position).getSingleTripServiceTime()));
            holder.tvOrderCity.setText(orderList.get(position).getSingleTripOriginAddress());
            holder.tvOrderEnd.setText(orderList.get(position).getSingleTripDestAddress());
            holder.tvServiceDateCount.setText(orderList.get(position).getServiceDistance() + "KM");
            if (!TextUtils.isEmpty(orderList.get(position).getOrderPriceFc())) {
                holder.tvForeignMoney.setText(orderList.get(position).getCurrency() + " " + AppUtil.formatMoney(Double.valueOf(orderList.get(position).getOrderPriceFc())));
            }
            if (!TextUtils.isEmpty(orderList.get(position).getOrderPrice())) {
                holder.tvOrderCount.setText("订单金额：CNY " + AppUtil.formatMoney(Double.valueOf(orderList.get(position).getOrderPrice())));
            }
            holder.flClassfyNameLayout.removeAllViews();
            if (orderList.get(position).getOrderTag() == 1002) {
                View childView = View.inflate(context, R.layout.order_additional_item, null);
                TextView tvTypeName = (TextView) childView.findViewById(R.id.tv_order_type);
                tvTypeName.setText("急单");
                tvTypeName.setBackgroundResource(R.drawable.shape_defalut_red);
                holder.flClassfyNameLayout.setVisibility(View.VISIBLE);
                holder.flClassfyNameLayout.addView(childView);
            } else if (orderList.get(position).getOrderTag() == 1001) {
                View childView = View.inflate(context, R.layout.order_additional_item, null);
                TextView tvTypeName = (TextView) childView.findViewById(R.id.tv_order_type);
                tvTypeName.setText("实时单");
                tvTypeName.setBackgroundResource(R.drawable.shape_defalut_red);
                holder.flClassfyNameLayout.setVisibility(View.VISIBLE);
                holder.flClassfyNameLayout.addView(childView);
            }
            if (orderList.get(position).getPickupSign() == 1) {
                View childView = View.inflate(context, R.layout.order_additional_item, null);
                TextView tvTypeName = (TextView) childView.findViewById(R.id.tv_order_type);
                tvTypeName.setText("举牌接机");
                tvTypeName.setBackgroundResource(R.drawable.shape_press_black);
                holder.flClassfyNameLayout.setVisibility(View.VISIBLE);
                holder.flClassfyNameLayout.addView(childView);
            }
            if (ChildSeatsUtil.isHasChildSeat(orderList.get(position))) {
                View childView = View.inflate(context, R.layout.order_additional_item, null);
                TextView tvTypeName = (TextView) childView.findViewById(R.id.tv_order_type);
                tvTypeName.setText("儿童座椅" + ChildSeatsUtil.getChildSeatsNumber(orderList.get(position)) + "个");
                tvTypeName.setBackgroundResource(R.drawable.shape_press_black);
                holder.flClassfyNameLayout.setVisibility(View.VISIBLE);
                holder.flClassfyNameLayout.addView(childView);
            }

            if (holder.flClassfyNameLayout.getVisibility() == View.VISIBLE) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.llContentLayout.getLayoutParams();
                layoutParams.height = AppUtil.dip2px(context, 258);
                holder.llContentLayout.setLayoutParams(layoutParams);
                holder.llContentLayout.setBackgroundResource(R.mipmap.ic_home_pick_has_tag_bg);
            } else {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.llContentLayout.getLayoutParams();
                layoutParams.height = AppUtil.dip2px(context, 233);
                holder.llContentLayout.setLayoutParams(layoutParams);
                holder.llContentLayout.setBackgroundResource(R.mipmap.ic_home_pick_on_tag_bg);
            }
        } else if (type == 3000) {
            // Code 3000 (view type 5) binds exactly as code 2000 does. Only the title text
            // differs, and the same combination layout and height pair apply.
            holder.flClassfyNameLayout.removeAllViews();
            holder.flClassfyNameLayout.setVisibility(View.GONE);
            if (!orderList.get(position).isOrderRead()) {
                holder.tvOrderState.setText("未读");
                holder.tvOrderState.setTextColor(context.getResources().getColor(R.color.colorRed1));
            } else {
                holder.tvOrderState.setText("");
            }
            holder.ivTravelType.setBackgroundColor(context.getResources().getColor(R.color.colorYellow));
            holder.tvTitle.setText("线路包车");
            // Same date rule as the other tours: any day string other than "1" gives a
            // start-to-end range.
            if (!"1".equals(orderList.get(position).getTourDay())) {
                holder.tvOrderDate.setText(DateUtils.getYearAndMouthDay(orderList.get(position).getDailyServiceStartDate()) + " - " + DateUtils.getMouthDay(orderList.get(position).getDailyServiceEndDate()));
            } else {
                holder.tvOrderDate.setText(DateUtils.getYearAndMouthDay(orderList.get(position).getDailyServiceTime()));
            }
            holder.tvOrderCity.setText(orderList.get(position).getTourCityInfo());
            if (!TextUtils.isEmpty(orderList.get(position).getOrderPriceFc())) {
                holder.tvForeignMoney.setText(orderList.get(position).getCurrency() + " " + AppUtil.formatMoney(Double.valueOf(orderList.get(position).getOrderPriceFc())));
            } else {
                holder.tvForeignMoney.setText("");
            }
            if (!TextUtils.isEmpty(orderList.get(position).getOrderPrice())) {
                holder.tvOrderCount.setText("订单金额：CNY " + AppUtil.formatMoney(Double.valueOf(orderList.get(position).getOrderPrice())));
            } else {
                holder.tvOrderCount.setText("");
            }
            holder.tvServiceDateCount.setText(orderList.get(position).getTourDay() + "天");

            // Chip rules here are the tour set: one red tag chip at most, then check-in and child
            // seat.
            if (orderList.get(position).getOrderTag() == 1002) {
                View childView = View.inflate(context, R.layout.order_additional_item, null);
                TextView tvTypeName = (TextView) childView.findViewById(R.id.tv_order_type);
                tvTypeName.setText("急单");
                tvTypeName.setBackgroundResource(R.drawable.shape_defalut_red);
                holder.flClassfyNameLayout.setVisibility(View.VISIBLE);
                holder.flClassfyNameLayout.addView(childView);
            } else if (orderList.get(position).getOrderTag() == 1001) {
                View childView = View.inflate(context, R.layout.order_additional_item, null);
                TextView tvTypeName = (TextView) childView.findViewById(R.id.tv_order_type);
                tvTypeName.setText("实时单");
                tvTypeName.setBackgroundResource(R.drawable.shape_defalut_red);
                holder.flClassfyNameLayout.setVisibility(View.VISIBLE);
                holder.flClassfyNameLayout.addView(childView);
            }
            if (orderList.get(position).getDropoffAssistCheckin() == 1) {//#协助登机check-in(1.协助check-in)
                View childView = View.inflate(context, R.layout.order_additional_item, null);
                TextView tvTypeName = (TextView) childView.findViewById(R.id.tv_order_type);
                tvTypeName.setText("协助登机check-in");
                tvTypeName.setBackgroundResource(R.drawable.shape_press_black);
                holder.flClassfyNameLayout.setVisibility(View.VISIBLE);
                holder.flClassfyNameLayout.addView(childView);
            }
            if (ChildSeatsUtil.isHasChildSeat(orderList.get(position))) {
                View childView = View.inflate(context, R.layout.order_additional_item, null);
                TextView tvTypeName = (TextView) childView.findViewById(R.id.tv_order_type);
                tvTypeName.setText("儿童座椅" + ChildSeatsUtil.getChildSeatsNumber(orderList.get(position)) + "个");
                tvTypeName.setBackgroundResource(R.drawable.shape_press_black);
                holder.flClassfyNameLayout.setVisibility(View.VISIBLE);
                holder.flClassfyNameLayout.addView(childView);
            }

            // Same 233/202 height pair and backgrounds as code 2000, chosen by whether any chip
            // was added above.
            if (holder.flClassfyNameLayout.getVisibility() == View.VISIBLE) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.llContentLayout.getLayoutParams();
                layoutParams.height = AppUtil.dip2px(context, 233);
                holder.llContentLayout.setLayoutParams(layoutParams);
                holder.llContentLayout.setBackgroundResource(R.mipmap.ic_home_daliday_has_tag_bg);
            } else {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.llContentLayout.getLayoutParams();
                layoutParams.height = AppUtil.dip2px(context, 202);
                holder.llContentLayout.setLayoutParams(layoutParams);
                holder.llContentLayout.setBackgroundResource(R.mipmap.ic_home_daliday_bo_tag_bg);
            }
        }  else if (type == 2020) {
            // Code 2020 (view type 6) is bound like the other two tour codes, again on the
            // combination layout with no end line.
            holder.flClassfyNameLayout.removeAllViews();
            holder.flClassfyNameLayout.setVisibility(View.GONE);
            if (!orderList.get(position).isOrderRead()) {
                holder.tvOrderState.setText("未读");
                holder.tvOrderState.setTextColor(context.getResources().getColor(R.color.colorRed1));
            } else {
                holder.tvOrderState.setText("");
            }
            holder.ivTravelType.setBackgroundColor(context.getResources().getColor(R.color.colorYellow));
            // Only this title tells a 2020 row apart from a 2000 or 3000 row. The marker colour,
            // date rule and chips are the same.
            holder.tvTitle.setText("组合包车游");
            if (!"1".equals(orderList.get(position).getTourDay())) {
                holder.tvOrderDate.setText(DateUtils.getYearAndMouthDay(orderList.get(position).getDailyServiceStartDate()) + " - " + DateUtils.getMouthDay(orderList.get(position).getDailyServiceEndDate()));
            } else {
                holder.tvOrderDate.setText(DateUtils.getYearAndMouthDay(orderList.get(position).getDailyServiceTime()));
            }
            holder.tvOrderCity.setText(orderList.get(position).getTourCityInfo());
            if (!TextUtils.isEmpty(orderList.get(position).getOrderPriceFc())) {
                holder.tvForeignMoney.setText(orderList.get(position).getCurrency() + " " + AppUtil.formatMoney(Double.valueOf(orderList.get(position).getOrderPriceFc())));
            } else {
                holder.tvForeignMoney.setText("");
            }
            if (!TextUtils.isEmpty(orderList.get(position).getOrderPrice())) {
                holder.tvOrderCount.setText("订单金额：CNY " + AppUtil.formatMoney(Double.valueOf(orderList.get(position).getOrderPrice())));
            } else {
                holder.tvOrderCount.setText("");
            }
            // The day count uses the same "天" suffix as the other tours, taken straight from the
            // string day value.
            holder.tvServiceDateCount.setText(orderList.get(position).getTourDay() + "天");

            if (orderList.get(position).getOrderTag() == 1002) {
                View childView = View.inflate(context, R.layout.order_additional_item, null);
                TextView tvTypeName = (TextView) childView.findViewById(R.id.tv_order_type);
                tvTypeName.setText("急单");
                tvTypeName.setBackgroundResource(R.drawable.shape_defalut_red);
                holder.flClassfyNameLayout.setVisibility(View.VISIBLE);
                holder.flClassfyNameLayout.addView(childView);
            } else if (orderList.get(position).getOrderTag() == 1001) {
                View childView = View.inflate(context, R.layout.order_additional_item, null);
                TextView tvTypeName = (TextView) childView.findViewById(R.id.tv_order_type);
                tvTypeName.setText("实时单");
                tvTypeName.setBackgroundResource(R.drawable.shape_defalut_red);
                holder.flClassfyNameLayout.setVisibility(View.VISIBLE);
                holder.flClassfyNameLayout.addView(childView);
            }
            if (orderList.get(position).getDropoffAssistCheckin() == 1) {//#协助登机check-in(1.协助check-in)
                View childView = View.inflate(context, R.layout.order_additional_item, null);
                TextView tvTypeName = (TextView) childView.findViewById(R.id.tv_order_type);
                tvTypeName.setText("协助登机check-in");
                tvTypeName.setBackgroundResource(R.drawable.shape_press_black);
                holder.flClassfyNameLayout.setVisibility(View.VISIBLE);
                holder.flClassfyNameLayout.addView(childView);
            }
            if (ChildSeatsUtil.isHasChildSeat(orderList.get(position))) {
                View childView = View.inflate(context, R.layout.order_additional_item, null);
                TextView tvTypeName = (TextView) childView.findViewById(R.id.tv_order_type);
                tvTypeName.setText("儿童座椅" + ChildSeatsUtil.getChildSeatsNumber(orderList.get(position)) + "个");
                tvTypeName.setBackgroundResource(R.drawable.shape_press_black);
                holder.flClassfyNameLayout.setVisibility(View.VISIBLE);
                holder.flClassfyNameLayout.addView(childView);
            }

            // The last of the three tour height switches. Any change to tour row heights has to be
            // made in all of them to keep the rows alike.
            if (holder.flClassfyNameLayout.getVisibility() == View.VISIBLE) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.llContentLayout.getLayoutParams();
                layoutParams.height = AppUtil.dip2px(context, 233);
                holder.llContentLayout.setLayoutParams(layoutParams);
                holder.llContentLayout.setBackgroundResource(R.mipmap.ic_home_daliday_has_tag_bg);
            } else {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.llContentLayout.getLayoutParams();
                layoutParams.height = AppUtil.dip2px(context, 202);
                holder.llContentLayout.setLayoutParams(layoutParams);
                holder.llContentLayout.setBackgroundResource(R.mipmap.ic_home_daliday_bo_tag_bg);
            }
        }
        // Returns the new or recycled row. For an unmapped code no branch above ran, so the row
        // carries only what its layout or earlier binds left in it.
        return convertView;
    }


    /**
     * Caches one row's child views so binding avoids repeated lookups. Which fields are filled
     * depends on the layout chosen in getView: combination-layout rows leave tvOrderEnd,
     * tvOrderType and tvOrderDetail null.
     */
    static class ViewHold {
        /**
         * Container for the label chips. getView empties it on each bind and treats its VISIBLE
         * state as "at least one chip present" when choosing the row height.
         */
        public FlowLayout flClassfyNameLayout;
        public TextView tvOrderType;
        public TextView tvOrderEnd;
        public TextView tvOrderDetail;
        public TextView tvOrderCount;
        public TextView tvServiceDateCount;
        public TextView tvOrderCity;
        public TextView tvOrderDate;
        public TextView tvOrderState;
        public TextView tvTitle;
        public ImageView ivTravelType;
        public TextView tvForeignMoney;
        /**
         * The content area whose height and background getView rewrites on every bind. Its layout
         * params must be LinearLayout.LayoutParams for the cast in getView to succeed.
         */
        public LinearLayout llContentLayout;

    }
}
