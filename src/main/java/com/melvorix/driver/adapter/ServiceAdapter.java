/*
 * Builds the rows of the service page's order list. Each order becomes a card with a colored type
 * marker, a title, a service date, places, optional tag chips and a status line. getItemViewType
 * maps the order type code to one of seven view types. getView inflates one of two layouts on
 * first use, caches the child views in a ViewHold stored as the row's tag, and rebinds that holder
 * from the bean at the requested position. Binding runs in three steps: texts and chips for the
 * order type, then a card height and background that depend on whether any chip was added, then a
 * status line chosen by the order status code.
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
 * 服务页面的订单列表的适配器
 */
public class ServiceAdapter extends BaseAdapter {

    /**
     * The caller's list, kept by reference and not copied. getCount and getView read it on every
     * call, so it must be non-null. Edits the caller makes show up the next time the list view
     * asks for rows.
     */
    private final List<OrderListBean.ListBean> orderList;
    /**
     * Used to inflate the row and chip layouts, to read colors and resources, and to size the card
     * body.
     */
    private final Context context;
    private int count;

    /**
     * Only stores the two arguments; no view work happens until the list view requests rows.
     */
    public ServiceAdapter(Context context, List<OrderListBean.ListBean> orderListBean) {
        this.context = context;
        this.orderList = orderListBean;
    }

    @Override
    public int getCount() {
        // One row per order; an empty list shows no rows, and a null list throws here.
        return orderList.size();
    }


    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed as an Integer, not the order bean. Callers that need
        // the bean read orderList at that index.
        return position;
    }


    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so a row's id shifts when orders are inserted or
        // removed ahead of it.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must be greater than the largest value getItemViewType returns, which is 6, because
        // ListView keeps a separate recycling pool for each type. A new type mapped to 7 would
        // need this raised to 8.
        return 7;
    }

    @Override
    public int getItemViewType(int position) {
        // Zero is the fallback for any type code not listed below; getView builds an "unsupported
        // order" row for it.
        int ViewType = 0;
        // Each type code gets its own view type even where codes share a layout, so a recycled row
        // only goes back to an order with the same code.
        int orderType = orderList.get(position).getOrderType();

        if (orderType == 2000) {
            ViewType = 3;//包车游订单
        } else if (orderType == 1001) {
            ViewType = 1;//送机订单
        } else if (orderType == 1000) {
            ViewType = 2;//接机订单
        } else if (orderType == 1002) {
            ViewType = 4;//单次接送订单
        } else if (orderType == 3000) {
            ViewType = 5;//线路包车游订单
        } else if (orderType == 2020) {
            ViewType = 6;//组合包车游订单
        }
        return ViewType;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHold viewHold = null;
        // ListView passes null when it has no recycled row of this view type; otherwise
        // convertView already carries a holder.
        if (convertView == null) {
            viewHold = new ViewHold();
            // This view type must agree with the binding branch further down. ListView only hands
            // back rows of the same view type, so a charter row, whose holder has no city view, is
            // never rebound by a transfer branch that writes tvServiceCity.
            int itemViewType = getItemViewType(position);
            switch (itemViewType) {
                case 1:
                    // The standard item layout serves view types 1, 2, 4 and the fallback. Each of
                    // these looks up tvServiceCity, because the transfer binding branches write to
                    // it.
                    convertView = View.inflate(context, R.layout.service_adapter_item, null);
                    viewHold.ivTravelType = (ImageView) convertView.findViewById(R.id.iv_travel_type);
                    viewHold.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
                    viewHold.tvServiceDate = (TextView) convertView.findViewById(R.id.tv_service_date);
                    viewHold.tvServicePlace = (TextView) convertView.findViewById(R.id.tv_service_place);
                    viewHold.tvServiceCity = (TextView) convertView.findViewById(R.id.tv_service_city);
                    viewHold.llServiceStateBottomLayout = (LinearLayout) convertView.findViewById(R.id.ll_service_state_bottom_layout);
                    viewHold.tvServiceState = (TextView) convertView.findViewById(R.id.tv_service_state);
                    viewHold.flClassfyNameLayout = (FlowLayout) convertView.findViewById(R.id.fl_product_classfy_name_layout);
                    viewHold.llContentLayout = (LinearLayout) convertView.findViewById(R.id.ll_content_layout);
                    // Storing the holder as the tag lets later calls with this row skip every
                    // findViewById lookup.
                    convertView.setTag(viewHold);
                    break;
                case 2:
                    convertView = View.inflate(context, R.layout.service_adapter_item, null);
                    viewHold.ivTravelType = (ImageView) convertView.findViewById(R.id.iv_travel_type);
                    viewHold.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
                    viewHold.tvServiceDate = (TextView) convertView.findViewById(R.id.tv_service_date);
                    viewHold.tvServicePlace = (TextView) convertView.findViewById(R.id.tv_service_place);
                    viewHold.tvServiceCity = (TextView) convertView.findViewById(R.id.tv_service_city);
                    viewHold.llServiceStateBottomLayout = (LinearLayout) convertView.findViewById(R.id.ll_service_state_bottom_layout);
                    viewHold.tvServiceState = (TextView) convertView.findViewById(R.id.tv_service_state);
                    viewHold.flClassfyNameLayout = (FlowLayout) convertView.findViewById(R.id.fl_product_classfy_name_layout);
                    viewHold.llContentLayout = (LinearLayout) convertView.findViewById(R.id.ll_content_layout);
                    convertView.setTag(viewHold);
                    break;
                case 3:
                    // The combination layout serves the three charter view types (3, 5, 6).
                    // tvServiceCity is not looked up here and stays null in this holder.
                    convertView = View.inflate(context, R.layout.service_combination_order_item, null);
                    viewHold.ivTravelType = (ImageView) convertView.findViewById(R.id.iv_travel_type);
                    viewHold.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
                    viewHold.tvServiceDate = (TextView) convertView.findViewById(R.id.tv_service_date);
                    viewHold.tvServicePlace = (TextView) convertView.findViewById(R.id.tv_service_place);
                    viewHold.llServiceStateBottomLayout = (LinearLayout) convertView.findViewById(R.id.ll_service_state_bottom_layout);
                    viewHold.tvServiceState = (TextView) convertView.findViewById(R.id.tv_service_state);
                    viewHold.flClassfyNameLayout = (FlowLayout) convertView.findViewById(R.id.fl_product_classfy_name_layout);
                    viewHold.llContentLayout = (LinearLayout) convertView.findViewById(R.id.ll_content_layout);
                    convertView.setTag(viewHold);
                    break;
                case 4:
                    convertView = View.inflate(context, R.layout.service_adapter_item, null);
                    viewHold.ivTravelType = (ImageView) convertView.findViewById(R.id.iv_travel_type);
                    viewHold.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
                    viewHold.tvServiceDate = (TextView) convertView.findViewById(R.id.tv_service_date);
                    viewHold.tvServicePlace = (TextView) convertView.findViewById(R.id.tv_service_place);
                    viewHold.tvServiceCity = (TextView) convertView.findViewById(R.id.tv_service_city);
                    viewHold.llServiceStateBottomLayout = (LinearLayout) convertView.findViewById(R.id.ll_service_state_bottom_layout);
                    viewHold.tvServiceState = (TextView) convertView.findViewById(R.id.tv_service_state);
                    viewHold.flClassfyNameLayout = (FlowLayout) convertView.findViewById(R.id.fl_product_classfy_name_layout);
                    viewHold.llContentLayout = (LinearLayout) convertView.findViewById(R.id.ll_content_layout);
                    convertView.setTag(viewHold);
                    break;
                case 5:
                    convertView = View.inflate(context, R.layout.service_combination_order_item, null);
                    viewHold.ivTravelType = (ImageView) convertView.findViewById(R.id.iv_travel_type);
                    viewHold.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
                    viewHold.tvServiceDate = (TextView) convertView.findViewById(R.id.tv_service_date);
                    viewHold.tvServicePlace = (TextView) convertView.findViewById(R.id.tv_service_place);
                    viewHold.llServiceStateBottomLayout = (LinearLayout) convertView.findViewById(R.id.ll_service_state_bottom_layout);
                    viewHold.tvServiceState = (TextView) convertView.findViewById(R.id.tv_service_state);
                    viewHold.flClassfyNameLayout = (FlowLayout) convertView.findViewById(R.id.fl_product_classfy_name_layout);
                    viewHold.llContentLayout = (LinearLayout) convertView.findViewById(R.id.ll_content_layout);
                    convertView.setTag(viewHold);
                    break;
                case 6:
                    convertView = View.inflate(context, R.layout.service_combination_order_item, null);
                    viewHold.ivTravelType = (ImageView) convertView.findViewById(R.id.iv_travel_type);
                    viewHold.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
                    viewHold.tvServiceDate = (TextView) convertView.findViewById(R.id.tv_service_date);
                    viewHold.tvServicePlace = (TextView) convertView.findViewById(R.id.tv_service_place);
                    viewHold.llServiceStateBottomLayout = (LinearLayout) convertView.findViewById(R.id.ll_service_state_bottom_layout);
                    viewHold.tvServiceState = (TextView) convertView.findViewById(R.id.tv_service_state);
                    viewHold.flClassfyNameLayout = (FlowLayout) convertView.findViewById(R.id.fl_product_classfy_name_layout);
                    viewHold.llContentLayout = (LinearLayout) convertView.findViewById(R.id.ll_content_layout);
                    convertView.setTag(viewHold);
                    break;
                default:
                    // Unknown type codes still get a full standard-layout holder, so the status
                    // binding at the end can write tvServiceState.
                    convertView = View.inflate(context, R.layout.service_adapter_item, null);
                    viewHold.ivTravelType = (ImageView) convertView.findViewById(R.id.iv_travel_type);
                    viewHold.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
                    viewHold.tvServiceDate = (TextView) convertView.findViewById(R.id.tv_service_date);
                    viewHold.tvServicePlace = (TextView) convertView.findViewById(R.id.tv_service_place);
                    viewHold.tvServiceCity = (TextView) convertView.findViewById(R.id.tv_service_city);
                    viewHold.llServiceStateBottomLayout = (LinearLayout) convertView.findViewById(R.id.ll_service_state_bottom_layout);
                    viewHold.tvServiceState = (TextView) convertView.findViewById(R.id.tv_service_state);
                    viewHold.flClassfyNameLayout = (FlowLayout) convertView.findViewById(R.id.fl_product_classfy_name_layout);
                    viewHold.llContentLayout = (LinearLayout) convertView.findViewById(R.id.ll_content_layout);
                    // Set only when the row is created. No binding branch matches an unknown type
                    // code, so a reused fallback row keeps this title and only its status line is
                    // rewritten.
                    viewHold.tvTitle.setText("暂不支持的订单");
                    convertView.setTag(viewHold);
            }
        } else {
            // Reuse path: the row came from this adapter with the same view type, so its tag is a
            // ViewHold built above.
            viewHold = (ViewHold) convertView.getTag();
        }

        // Binding is chosen by the raw type code, repeating the mapping in getItemViewType; the
        // two must be changed together.
        int orderType = orderList.get(position).getOrderType();
        if (orderType == 1001) {

            // Each type sets its own marker color: green shades for drop-off and pickup, red for
            // single trips, and yellow for all three charter types.
            viewHold.ivTravelType.setBackgroundColor(context.getResources().getColor(R.color.colorGreen2));
            viewHold.tvTitle.setText("送机");
            // Drop-off rows show the drop-off service time, the drop-off service address as the
            // place, and the drop-off airport name in the city slot.
            viewHold.tvServiceDate.setText(DateUtils.getYearMouthDayHour(orderList.get(position).getDropoffServiceTime()));
            viewHold.tvServicePlace.setText(orderList.get(position).getDropoffServiceAddress());
            viewHold.tvServiceCity.setText(orderList.get(position).getDropoffAirportName());
            // A reused row still holds the previous order's chips, so the container is cleared and
            // hidden first. Any chip added below makes it visible again; without this step, chips
            // would pile up across scrolls.
            viewHold.flClassfyNameLayout.removeAllViews();
            viewHold.flClassfyNameLayout.setVisibility(View.GONE);

            // The order tag adds at most one red chip: 1002 adds the urgent chip, 1001 the
            // real-time chip, and any other value adds none.
            if (orderList.get(position).getOrderTag() == 1002) {
                // A fresh chip view is inflated on every bind, because the container was emptied
                // above; chips are never reused between rows.
                View itemView = View.inflate(context, R.layout.order_additional_item, null);
                TextView tvOrderType = (TextView) itemView.findViewById(R.id.tv_order_type);
                tvOrderType.setText("急单");
                tvOrderType.setBackgroundResource(R.drawable.shape_defalut_red);
                viewHold.flClassfyNameLayout.setVisibility(View.VISIBLE);
                viewHold.flClassfyNameLayout.addView(itemView);
            } else if (orderList.get(position).getOrderTag() == 1001) {
                View itemView = View.inflate(context, R.layout.order_additional_item, null);
                TextView tvOrderType = (TextView) itemView.findViewById(R.id.tv_order_type);
                tvOrderType.setText("实时单");
                tvOrderType.setBackgroundResource(R.drawable.shape_defalut_red);
                viewHold.flClassfyNameLayout.setVisibility(View.VISIBLE);
                viewHold.flClassfyNameLayout.addView(itemView);
            }
            // The black check-in assistance chip appears only when the flag is exactly 1.
            if (orderList.get(position).getDropoffAssistCheckin() == 1) {
                View itemView = View.inflate(context, R.layout.order_additional_item, null);
                TextView tvOrderType = (TextView) itemView.findViewById(R.id.tv_order_type);
                tvOrderType.setText("协助登机check-in");
                tvOrderType.setBackgroundResource(R.drawable.shape_press_black);
                viewHold.flClassfyNameLayout.setVisibility(View.VISIBLE);
                viewHold.flClassfyNameLayout.addView(itemView);
            }
            // ChildSeatsUtil decides whether the order has child seats and supplies the count for
            // the label. A count of 2 produces "儿童座椅2个".
            if (ChildSeatsUtil.isHasChildSeat(orderList.get(position))) {
                View itemView = View.inflate(context, R.layout.order_additional_item, null);
                TextView tvOrderType = (TextView) itemView.findViewById(R.id.tv_order_type);
                tvOrderType.setText("儿童座椅" + ChildSeatsUtil.getChildSeatsNumber(orderList.get(position)) + "个");
                tvOrderType.setBackgroundResource(R.drawable.shape_press_black);
                viewHold.flClassfyNameLayout.setVisibility(View.VISIBLE);
                viewHold.flClassfyNameLayout.addView(itemView);
            }

            // The container's visibility now tells whether any chip was added. With chips, the
            // card grows from 208dp to 228dp and switches to the with-tag background so the chip
            // row fits.
            if (viewHold.flClassfyNameLayout.getVisibility() == View.VISIBLE) {
                // Casting requires the card body's layout params to be LinearLayout.LayoutParams;
                // any other type throws ClassCastException.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHold.llContentLayout.getLayoutParams();
                layoutParams.height = AppUtil.dip2px(context, 228);
                viewHold.llContentLayout.setLayoutParams(layoutParams);
                viewHold.llContentLayout.setBackgroundResource(R.mipmap.ic_service_pickup_has_tag_bg);
            } else {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHold.llContentLayout.getLayoutParams();
                layoutParams.height = AppUtil.dip2px(context, 208);
                viewHold.llContentLayout.setLayoutParams(layoutParams);
                viewHold.llContentLayout.setBackgroundResource(R.mipmap.ic_service_pickup_no_tag_bg);
            }


        } else if (orderType == 1000) {

            // Airport pickup puts the pickup airport in the place slot and the destination name in
            // the city slot, the reverse of drop-off.
            viewHold.ivTravelType.setBackgroundColor(context.getResources().getColor(R.color.colorGreen3));
            viewHold.tvTitle.setText("接机");
            viewHold.tvServiceDate.setText(DateUtils.getYearMouthDayHour(orderList.get(position).getPickupServiceTime()));
            viewHold.tvServicePlace.setText(orderList.get(position).getPickupAirportName());
            viewHold.tvServiceCity.setText(orderList.get(position).getDestinationName());
            // The same clear-then-add reset as the drop-off branch, needed for the same recycling
            // reason.
            viewHold.flClassfyNameLayout.removeAllViews();
            viewHold.flClassfyNameLayout.setVisibility(View.GONE);
            // Chips are added in a fixed order: the order-tag chip, then the sign-holding pickup
            // chip, then child seats, so the flow layout always lists them in that sequence.
            if (orderList.get(position).getOrderTag() == 1002) {

                View itemView = View.inflate(context, R.layout.order_additional_item, null);
                TextView tvOrderType = (TextView) itemView.findViewById(R.id.tv_order_type);
                tvOrderType.setText("急单");
                tvOrderType.setBackgroundResource(R.drawable.shape_defalut_red);
                viewHold.flClassfyNameLayout.setVisibility(View.VISIBLE);
                viewHold.flClassfyNameLayout.addView(itemView);
            } else if (orderList.get(position).getOrderTag() == 1001) {
                View itemView = View.inflate(context, R.layout.order_additional_item, null);
                TextView tvOrderType = (TextView) itemView.findViewById(R.id.tv_order_type);
                tvOrderType.setText("实时单");
                tvOrderType.setBackgroundResource(R.drawable.shape_defalut_red);
                viewHold.flClassfyNameLayout.setVisibility(View.VISIBLE);
                viewHold.flClassfyNameLayout.addView(itemView);
            }
            // The black sign-holding pickup chip appears only when getPickupSign is exactly 1.
            if (orderList.get(position).getPickupSign() == 1) {
                View itemView = View.inflate(context, R.layout.order_additional_item, null);
                TextView tvOrderType = (TextView) itemView.findViewById(R.id.tv_order_type);
                tvOrderType.setText("举牌接机");
                tvOrderType.setBackgroundResource(R.drawable.shape_press_black);
                viewHold.flClassfyNameLayout.setVisibility(View.VISIBLE);
                viewHold.flClassfyNameLayout.addView(itemView);
            }
            if (ChildSeatsUtil.isHasChildSeat(orderList.get(position))) {
                View itemView = View.inflate(context, R.layout.order_additional_item, null);
                TextView tvOrderType = (TextView) itemView.findViewById(R.id.tv_order_type);
                tvOrderType.setText("儿童座椅" + ChildSeatsUtil.getChildSeatsNumber(orderList.get(position)) + "个");
                tvOrderType.setBackgroundResource(R.drawable.shape_press_black);
                viewHold.flClassfyNameLayout.setVisibility(View.VISIBLE);
                viewHold.flClassfyNameLayout.addView(itemView);
            }

            // Same height rule as drop-off: 228dp with chips, 208dp without, using the pickup
            // backgrounds.
            if (viewHold.flClassfyNameLayout.getVisibility() == View.VISIBLE) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHold.llContentLayout.getLayoutParams();
                layoutParams.height = AppUtil.dip2px(context, 228);
                viewHold.llContentLayout.setLayoutParams(layoutParams);
                viewHold.llContentLayout.setBackgroundResource(R.mipmap.ic_service_pickup_has_tag_bg);
            } else {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHold.llContentLayout.getLayoutParams();
                layoutParams.height = AppUtil.dip2px(context, 208);
                viewHold.llContentLayout.setLayoutParams(layoutParams);
                viewHold.llContentLayout.setBackgroundResource(R.mipmap.ic_service_pickup_no_tag_bg);
            }
        } else if (orderType == 1002) {

            // Single-trip rows show the single-trip time, the origin address in the place slot and
            // the destination address in the city slot.
            viewHold.ivTravelType.setBackgroundColor(context.getResources().getColor(R.color.colorRed1));
            viewHold.tvTitle.setText("单次接送");
            viewHold.tvServiceDate.setText(DateUtils.getYearMouthDayHour(orderList.get(position).getSingleTripServiceTime()));
            viewHold.tvServicePlace.setText(orderList.get(position).getSingleTripOriginAddress());
            viewHold.tvServiceCity.setText(orderList.get(position).getSingleTripDestAddress());
            viewHold.flClassfyNameLayout.removeAllViews();
            viewHold.flClassfyNameLayout.setVisibility(View.GONE);
            if (orderList.get(position).getOrderTag() == 1002) {
                View itemView = View.inflate(context, R.layout.order_additional_item, null);
                TextView tvOrderType = (TextView) itemView.findViewById(R.id.tv_order_type);
                tvOrderType.setText("急单");
                tvOrderType.setBackgroundResource(R.drawable.shape_defalut_red);
                viewHold.flClassfyNameLayout.setVisibility(View.VISIBLE);
                viewHold.flClassfyNameLayout.addView(itemView);
            } else if (orderList.get(position).getOrderTag() == 1001) {
                View itemView = View.inflate(context, R.layout.order_additional_item, null);
                TextView tvOrderType = (TextView) itemView.findViewById(R.id.tv_order_type);
                tvOrderType.setText("实时单");
                tvOrderType.setBackgroundResource(R.drawable.shape_defalut_red);
                viewHold.flClassfyNameLayout.setVisibility(View.VISIBLE);
                viewHold.flClassfyNameLayout.addView(itemView);
            }
            // Single trips read the same pickup sign flag as airport pickups, so they show the
            // same chip.
            if (orderList.get(position).getPickupSign() == 1) {
                View itemView = View.inflate(context, R.layout.order_additional_item, null);
                TextView tvOrderType = (TextView) itemView.findViewById(R.id.tv_order_type);
                tvOrderType.setText("举牌接机");
                tvOrderType.setBackgroundResource(R.drawable.shape_press_black);
                viewHold.flClassfyNameLayout.setVisibility(View.VISIBLE);
                viewHold.flClassfyNameLayout.addView(itemView);
            }
            if (ChildSeatsUtil.isHasChildSeat(orderList.get(position))) {
                View itemView = View.inflate(context, R.layout.order_additional_item, null);
                TextView tvOrderType = (TextView) itemView.findViewById(R.id.tv_order_type);
                tvOrderType.setText("儿童座椅" + ChildSeatsUtil.getChildSeatsNumber(orderList.get(position)) + "个");
                tvOrderType.setBackgroundResource(R.drawable.shape_press_black);
                viewHold.flClassfyNameLayout.setVisibility(View.VISIBLE);
                viewHold.flClassfyNameLayout.addView(itemView);
            }
            // Single trips share the transfer card sizes and backgrounds, 228dp or 208dp.
            if (viewHold.flClassfyNameLayout.getVisibility() == View.VISIBLE) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHold.llContentLayout.getLayoutParams();
                layoutParams.height = AppUtil.dip2px(context, 228);
                viewHold.llContentLayout.setLayoutParams(layoutParams);
                viewHold.llContentLayout.setBackgroundResource(R.mipmap.ic_service_pickup_has_tag_bg);
            } else {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHold.llContentLayout.getLayoutParams();
                layoutParams.height = AppUtil.dip2px(context, 208);
                viewHold.llContentLayout.setLayoutParams(layoutParams);
                viewHold.llContentLayout.setBackgroundResource(R.mipmap.ic_service_pickup_no_tag_bg);
            }
        } else if (orderType == 2000) {
            // Charter rows also start by clearing old chips. They never touch tvServiceCity, which
            // is null for their layout.
            viewHold.flClassfyNameLayout.removeAllViews();
            viewHold.flClassfyNameLayout.setVisibility(View.GONE);
            viewHold.ivTravelType.setBackgroundColor(context.getResources().getColor(R.color.colorYellow));
            viewHold.tvTitle.setText("包车游");
            // A multi-day tour shows a range. With tourDay "3", the text is the start date as
            // year-month-day, " - ", then the end date as month-day. A tourDay of "1", empty or
            // null falls back to the single daily service time.
            if (!TextUtils.isEmpty(orderList.get(position).getTourDay()) && !orderList.get(position).getTourDay().equals("1")) {
                viewHold.tvServiceDate.setText(DateUtils.getYearAndMouthDay(orderList.get(position).getDailyServiceStartDate()) + " - " +
                        DateUtils.getMouthDay(orderList.get(position).getDailyServiceEndDate()));
            } else {
                viewHold.tvServiceDate.setText(DateUtils.getYearAndMouthDay(orderList.get(position).getDailyServiceTime()));
            }
            // Tour city info fills the place slot, the only place text the charter layout has.
            viewHold.tvServicePlace.setText(orderList.get(position).getTourCityInfo());

            // Charter chips follow the same order as transfers: order tag first, then the
            // extra-service flag, then child seats.
            if (orderList.get(position).getOrderTag() == 1002) {
                View itemView = View.inflate(context, R.layout.order_additional_item, null);
                TextView tvOrderType = (TextView) itemView.findViewById(R.id.tv_order_type);
                tvOrderType.setText("急单");
                tvOrderType.setBackgroundResource(R.drawable.shape_defalut_red);
                viewHold.flClassfyNameLayout.setVisibility(View.VISIBLE);
                viewHold.flClassfyNameLayout.addView(itemView);
            } else if (orderList.get(position).getOrderTag() == 1001) {
                View itemView = View.inflate(context, R.layout.order_additional_item, null);
                TextView tvOrderType = (TextView) itemView.findViewById(R.id.tv_order_type);
                tvOrderType.setText("实时单");
                tvOrderType.setBackgroundResource(R.drawable.shape_defalut_red);
                viewHold.flClassfyNameLayout.setVisibility(View.VISIBLE);
                viewHold.flClassfyNameLayout.addView(itemView);
            }
            // Charter rows read the drop-off check-in flag for their black chip, the same field
            // the drop-off branch uses.
            if (orderList.get(position).getDropoffAssistCheckin() == 1) {
                View itemView = View.inflate(context, R.layout.order_additional_item, null);
                TextView tvOrderType = (TextView) itemView.findViewById(R.id.tv_order_type);
                tvOrderType.setText("协助登机check-in");
                tvOrderType.setBackgroundResource(R.drawable.shape_press_black);
                viewHold.flClassfyNameLayout.setVisibility(View.VISIBLE);
                viewHold.flClassfyNameLayout.addView(itemView);
            }
            if (ChildSeatsUtil.isHasChildSeat(orderList.get(position))) {
                View itemView = View.inflate(context, R.layout.order_additional_item, null);
                TextView tvOrderType = (TextView) itemView.findViewById(R.id.tv_order_type);
                tvOrderType.setText("儿童座椅" + ChildSeatsUtil.getChildSeatsNumber(orderList.get(position)) + "个");
                tvOrderType.setBackgroundResource(R.drawable.shape_press_black);
                viewHold.flClassfyNameLayout.setVisibility(View.VISIBLE);
                viewHold.flClassfyNameLayout.addView(itemView);
            }

            // Charter cards use their own sizes: 202dp with chips, 167dp without, each with a
            // matching background.
            if (viewHold.flClassfyNameLayout.getVisibility() == View.VISIBLE) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHold.llContentLayout.getLayoutParams();
                layoutParams.height = AppUtil.dip2px(context, 202);
                viewHold.llContentLayout.setLayoutParams(layoutParams);
                viewHold.llContentLayout.setBackgroundResource(R.mipmap.ic_service_daliday_has_tag_bg);
            } else {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHold.llContentLayout.getLayoutParams();
                layoutParams.height = AppUtil.dip2px(context, 167);
                viewHold.llContentLayout.setLayoutParams(layoutParams);
                viewHold.llContentLayout.setBackgroundResource(R.mipmap.ic_service_daliday_no_tag_bg);
            }
        } else if (orderType == 3000) {
            viewHold.flClassfyNameLayout.removeAllViews();
            viewHold.flClassfyNameLayout.setVisibility(View.GONE);
            viewHold.ivTravelType.setBackgroundColor(context.getResources().getColor(R.color.colorYellow));
            // Route charter binds exactly like type 2000; only the title text differs.
            viewHold.tvTitle.setText("线路包车游");
            // Same date rule as above: a range unless tourDay is "1", empty or null.
            if (!TextUtils.isEmpty(orderList.get(position).getTourDay()) && !orderList.get(position).getTourDay().equals("1")) {
                viewHold.tvServiceDate.setText(DateUtils.getYearAndMouthDay(orderList.get(position).getDailyServiceStartDate()) + " - " +
                        DateUtils.getMouthDay(orderList.get(position).getDailyServiceEndDate()));
            } else {
                viewHold.tvServiceDate.setText(DateUtils.getYearAndMouthDay(orderList.get(position).getDailyServiceTime()));
            }
            viewHold.tvServicePlace.setText(orderList.get(position).getTourCityInfo());
            if (orderList.get(position).getOrderTag() == 1002) {
                View itemView = View.inflate(context, R.layout.order_additional_item, null);
                TextView tvOrderType = (TextView) itemView.findViewById(R.id.tv_order_type);
                tvOrderType.setText("急单");
                tvOrderType.setBackgroundResource(R.drawable.shape_defalut_red);
                viewHold.flClassfyNameLayout.setVisibility(View.VISIBLE);
                viewHold.flClassfyNameLayout.addView(itemView);
            } else if (orderList.get(position).getOrderTag() == 1001) {
                View itemView = View.inflate(context, R.layout.order_additional_item, null);
                TextView tvOrderType = (TextView) itemView.findViewById(R.id.tv_order_type);
                tvOrderType.setText("实时单");
                tvOrderType.setBackgroundResource(R.drawable.shape_defalut_red);
                viewHold.flClassfyNameLayout.setVisibility(View.VISIBLE);
                viewHold.flClassfyNameLayout.addView(itemView);
            }
            if (orderList.get(position).getDropoffAssistCheckin() == 1) {
                View itemView = View.inflate(context, R.layout.order_additional_item, null);
                TextView tvOrderType = (TextView) itemView.findViewById(R.id.tv_order_type);
                tvOrderType.setText("协助登机check-in");
                tvOrderType.setBackgroundResource(R.drawable.shape_press_black);
                viewHold.flClassfyNameLayout.setVisibility(View.VISIBLE);
                viewHold.flClassfyNameLayout.addView(itemView);
            }
            if (ChildSeatsUtil.isHasChildSeat(orderList.get(position))) {
                View itemView = View.inflate(context, R.layout.order_additional_item, null);
                TextView tvOrderType = (TextView) itemView.findViewById(R.id.tv_order_type);
                tvOrderType.setText("儿童座椅" + ChildSeatsUtil.getChildSeatsNumber(orderList.get(position)) + "个");
                tvOrderType.setBackgroundResource(R.drawable.shape_press_black);
                viewHold.flClassfyNameLayout.setVisibility(View.VISIBLE);
                viewHold.flClassfyNameLayout.addView(itemView);
            }

            if (viewHold.flClassfyNameLayout.getVisibility() == View.VISIBLE) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHold.llContentLayout.getLayoutParams();
                layoutParams.height = AppUtil.dip2px(context, 202);
                viewHold.llContentLayout.setLayoutParams(layoutParams);
                viewHold.llContentLayout.setBackgroundResource(R.mipmap.ic_service_daliday_has_tag_bg);
            } else {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHold.llContentLayout.getLayoutParams();
                layoutParams.height = AppUtil.dip2px(context, 167);
                viewHold.llContentLayout.setLayoutParams(layoutParams);
                viewHold.llContentLayout.setBackgroundResource(R.mipmap.ic_service_daliday_no_tag_bg);
            }

        } else if (orderType == 2020) {
            viewHold.flClassfyNameLayout.removeAllViews();
            viewHold.flClassfyNameLayout.setVisibility(View.GONE);
            viewHold.ivTravelType.setBackgroundColor(context.getResources().getColor(R.color.colorYellow));
            // Combination charter also binds exactly like type 2000 apart from the title.
            viewHold.tvTitle.setText("组合包车游");

            if (!TextUtils.isEmpty(orderList.get(position).getTourDay()) && !orderList.get(position).getTourDay().equals("1")) {
                viewHold.tvServiceDate.setText(DateUtils.getYearAndMouthDay(orderList.get(position).getDailyServiceStartDate()) + " - " +
                        DateUtils.getMouthDay(orderList.get(position).getDailyServiceEndDate()));
            } else {
                viewHold.tvServiceDate.setText(DateUtils.getYearAndMouthDay(orderList.get(position).getDailyServiceTime()));
            }
            viewHold.tvServicePlace.setText(orderList.get(position).getTourCityInfo());
            if (orderList.get(position).getOrderTag() == 1002) {
                View itemView = View.inflate(context, R.layout.order_additional_item, null);
                TextView tvOrderType = (TextView) itemView.findViewById(R.id.tv_order_type);
                tvOrderType.setText("急单");
                tvOrderType.setBackgroundResource(R.drawable.shape_defalut_red);
                viewHold.flClassfyNameLayout.setVisibility(View.VISIBLE);
                viewHold.flClassfyNameLayout.addView(itemView);
            } else if (orderList.get(position).getOrderTag() == 1001) {
                View itemView = View.inflate(context, R.layout.order_additional_item, null);
                TextView tvOrderType = (TextView) itemView.findViewById(R.id.tv_order_type);
                tvOrderType.setText("实时单");
                tvOrderType.setBackgroundResource(R.drawable.shape_defalut_red);
                viewHold.flClassfyNameLayout.setVisibility(View.VISIBLE);
                viewHold.flClassfyNameLayout.addView(itemView);
            }
            if (orderList.get(position).getDropoffAssistCheckin() == 1) {
                View itemView = View.inflate(context, R.layout.order_additional_item, null);
                TextView tvOrderType = (TextView) itemView.findViewById(R.id.tv_order_type);
                tvOrderType.setText("协助登机check-in");
                tvOrderType.setBackgroundResource(R.drawable.shape_press_black);
                viewHold.flClassfyNameLayout.setVisibility(View.VISIBLE);
                viewHold.flClassfyNameLayout.addView(itemView);
            }
            if (ChildSeatsUtil.isHasChildSeat(orderList.get(position))) {
                View itemView = View.inflate(context, R.layout.order_additional_item, null);
                TextView tvOrderType = (TextView) itemView.findViewById(R.id.tv_order_type);
                tvOrderType.setText("儿童座椅" + ChildSeatsUtil.getChildSeatsNumber(orderList.get(position)) + "个");
                tvOrderType.setBackgroundResource(R.drawable.shape_press_black);
                viewHold.flClassfyNameLayout.setVisibility(View.VISIBLE);
                viewHold.flClassfyNameLayout.addView(itemView);
            }
            // The same 202dp or 167dp card choice as the other charter types.
            if (viewHold.flClassfyNameLayout.getVisibility() == View.VISIBLE) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHold.llContentLayout.getLayoutParams();
                layoutParams.height = AppUtil.dip2px(context, 202);
                viewHold.llContentLayout.setLayoutParams(layoutParams);
                viewHold.llContentLayout.setBackgroundResource(R.mipmap.ic_service_daliday_has_tag_bg);
            } else {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHold.llContentLayout.getLayoutParams();
                layoutParams.height = AppUtil.dip2px(context, 167);
                viewHold.llContentLayout.setLayoutParams(layoutParams);
                viewHold.llContentLayout.setBackgroundResource(R.mipmap.ic_service_daliday_no_tag_bg);
            }
        }

        // The status line runs for every row, including the unsupported fallback, after the
        // type-specific binding. Statuses 5100 and 5101 show a countdown.
        if (orderList.get(position).getOrderStatus() == 5100 ||
                orderList.get(position).getOrderStatus() == 5101) {
            // minutes remaining until the service starts
            int milliSecond = Integer.valueOf(orderList.get(position).getServiceStartMinutes());
            // The value is a count of minutes, parsed from a string; a null or non-numeric string
            // makes Integer.valueOf throw NumberFormatException. Zero or less means the start time
            // has arrived, and the prompt is shown in red.
            if (milliSecond <= 0) {
                viewHold.tvServiceState.setText("服务时间已到，请尽快开始服务");
                viewHold.tvServiceState.setTextColor(context.getResources().getColor(R.color.colorRed1));
            } else if (milliSecond >= 24 * 60) {
                // Whole days by integer division: 1500 minutes gives 1500 / 1440 = 1, shown as
                // "1天"; 2879 minutes still shows 1 day.
                int day = milliSecond / (24 * 60);
                viewHold.tvServiceState.setText("距离服务开始还有" + day + "天");
                viewHold.tvServiceState.setTextColor(context.getResources().getColor(R.color.colorGary7));
            } else if (milliSecond / 60 >= 1 && milliSecond / 60 < 24) {
                // Reached for 60 to 1439 minutes. 90 gives 90 / 60 = 1, shown as "1小时"; the
                // division truncates rather than rounds.
                int hour = milliSecond / 60;
                viewHold.tvServiceState.setText("距离服务开始还有" + hour + "小时");
                viewHold.tvServiceState.setTextColor(context.getResources().getColor(R.color.colorGary7));
            } else {
                // Under 60 minutes the raw count is shown, so 45 becomes "45分钟".
                viewHold.tvServiceState.setText("距离服务开始还有" + milliSecond + "分钟");
                viewHold.tvServiceState.setTextColor(context.getResources().getColor(R.color.colorGary7));
            }

        } else if (orderList.get(position).getOrderStatus() == 5300) {
            // The in-service and arrived statuses both use fixed text in the primary dark color.
            viewHold.tvServiceState.setText("您正在服务此单...");
            viewHold.tvServiceState.setTextColor(context.getResources().getColor(R.color.colorPrimaryDark2));
        } else if (orderList.get(position).getOrderStatus() == 5200) {
            viewHold.tvServiceState.setText("已到达服务地点");
            viewHold.tvServiceState.setTextColor(context.getResources().getColor(R.color.colorPrimaryDark2));
        } else if (orderList.get(position).getOrderStatus() == 6002) {
            // The complaint and awaiting-settlement statuses are shown in red.
            viewHold.tvServiceState.setText("客诉中");
            viewHold.tvServiceState.setTextColor(context.getResources().getColor(R.color.colorRed1));
        } else if (orderList.get(position).getOrderStatus() == 5400) {
            viewHold.tvServiceState.setText("行程结束，等待结算");
            viewHold.tvServiceState.setTextColor(context.getResources().getColor(R.color.colorRed1));
        } else if (orderList.get(position).getOrderStatus() == 7100) {
            /**
             * 已支付(增项费)待处理状态为true
             */
            if (orderList.get(position).isHasAdditionalFee()) {
                // The bean's additional-fee flag chooses between the fee-paid text and the plain
                // completed text; both wait for a review and both are red.
                viewHold.tvServiceState.setText("增项费用已支付，等待评价");
                viewHold.tvServiceState.setTextColor(context.getResources().getColor(R.color.colorRed1));
            } else {
                viewHold.tvServiceState.setText("服务已完成，等待评价");
                viewHold.tvServiceState.setTextColor(context.getResources().getColor(R.color.colorRed1));
            }

        } else if (orderList.get(position).getOrderStatus() == 7200) {
            // When the bean has the guest's comment time, it prefixes the text, as in "<time>
            // 客人已评价"; an empty or null time falls back to the plain completed text.
            if (!TextUtils.isEmpty(orderList.get(position).getUserCommentTime())) {
                viewHold.tvServiceState.setText(orderList.get(position).getUserCommentTime() + " 客人已评价");
            } else {
                viewHold.tvServiceState.setText("服务已完成");
            }
            // The color is set once after both cases of the review status.
            viewHold.tvServiceState.setTextColor(context.getResources().getColor(R.color.colorGary7));

        } else if (orderList.get(position).getOrderStatus() == 9004) {
            // This status gets the plain cancellation text in grey, with no time prefix.
            viewHold.tvServiceState.setText("订单取消");
            viewHold.tvServiceState.setTextColor(context.getResources().getColor(R.color.colorGary7));
        } else if (orderList.get(position).getOrderStatus() == 9003
                || (orderList.get(position).getOrderStatus() == 8001)
                || (orderList.get(position).getOrderStatus() == 8002)
                || (orderList.get(position).getOrderStatus() == 9001)
                || (orderList.get(position).getOrderStatus() == 9002)
                || (orderList.get(position).getOrderStatus() == 9003)
                || (orderList.get(position).getOrderStatus() == 9004)
                || (orderList.get(position).getOrderStatus() == 9100)) {

            // The cancellation statuses prefix the cancel time when the bean has one; otherwise
            // they show the plain cancellation text.
            if (!TextUtils.isEmpty(orderList.get(position).getOrderCancelTime())) {
                viewHold.tvServiceState.setText(orderList.get(position).getOrderCancelTime() + " 订单取消");
            } else {
                viewHold.tvServiceState.setText("订单取消");
            }

            // All cancellation texts use the same grey as the countdown.
            viewHold.tvServiceState.setTextColor(context.getResources().getColor(R.color.colorGary7));
        }
        // Returns the new or reused row with its holder still tagged, so ListView can pass it back
        // for later positions of the same view type.
        return convertView;
    }

    /**
     * Per-row cache of child views, filled once at inflation and carried as the row's tag. A field
     * not looked up for a layout stays null, such as tvServiceCity in charter rows.
     */
    static class ViewHold {
        public ImageView ivTravelType;
        public TextView tvTitle;
        public TextView tvServiceDate;
        public TextView tvServicePlace;
        /**
         * Written only by the three transfer branches, whose rows come from the standard layout.
         */
        public TextView tvServiceCity;
        /**
         * Rewritten by the status section for the statuses it matches.
         */
        public TextView tvServiceState;
        public LinearLayout llServiceStateBottomLayout;
        /**
         * Chip container; its visibility also serves as the "has chips" flag that chooses the card
         * height.
         */
        public FlowLayout flClassfyNameLayout;
        /**
         * Card body whose height and background are set on every transfer or charter bind.
         */
        public LinearLayout llContentLayout;
    }

}
