/*
 * Backs a ListView of orders with one row per order. Each row shows a type label and colour, a
 * place, a service date and a price. getView reuses row views through a ViewHold stored in the
 * view's tag and chooses the place and date fields by the order's type code. The tour and
 * line-charter types show a date range when the tour spans more than one day.
 */
package com.melvorix.driver.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvorix.driver.R;
import com.melvorix.driver.bean.OrderListBean;
import com.melvorix.driver.utils.AppUtil;
import com.melvorix.driver.utils.DateUtils;

import java.util.List;

public class MissOrderAdapter extends BaseAdapter {

    /**
     * A single holder field is shared by all getView calls; each call points it at the holder of
     * the row it is filling before any field is used.
     */
    private ViewHold viewHold;
    private final Context context;
    private final List<OrderListBean.ListBean> orderList;

    static class ViewHold {
        public TextView tvMissOrderState;
        public TextView tvMissOrderPlace;
        public TextView tvMissOrderDestanition;
        public TextView tvMisssOrderDate;
        public TextView tvMissOrderPrice;
    }

    public MissOrderAdapter(Context context, List<OrderListBean.ListBean> orderListBean) {
        this.context = context;
        // The list is kept by reference, so notifyDataSetChanged is needed after the caller
        // changes it.
        orderList = orderListBean;
    }

    @Override
    public int getCount() {
        return orderList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position index itself rather than the order bean, so callers of getItem get
        // an Integer.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new row is inflated only when the ListView has no view to reuse; the holder is stored
        // as the tag so a recycled view can skip the findViewById lookups.
        if (view == null) {
            viewHold = new ViewHold();
            // Inflating with a null root means the layout's root params are not resolved against
            // the list.
            view = View.inflate(context, R.layout.miss_order_item, null);
            viewHold.tvMissOrderPlace = (TextView) view.findViewById(R.id.tv_miss_order_place);
            viewHold.tvMissOrderPrice = (TextView) view.findViewById(R.id.tv_miss_order_price);
            viewHold.tvMissOrderState = (TextView) view.findViewById(R.id.tv_miss_order_state);
            viewHold.tvMisssOrderDate = (TextView) view.findViewById(R.id.tv_misss_order_date);
            viewHold.tvMissOrderDestanition = (TextView) view.findViewById(R.id.tv_miss_order_destanition);
            view.setTag(viewHold);
        } else {
            viewHold = (ViewHold) view.getTag();
        }
        // Type 1001 is airport drop-off, 1000 is airport pickup, 1002 is a single transfer, 2000
        // is a charter tour and 3000 a line charter. For any other type the label and its colour
        // are reset, and destination and date are cleared.
        int orderType = orderList.get(i).getOrderType();

        if (orderType == 1001) {
            viewHold.tvMissOrderPlace.setText("[ 送机 ]");
            viewHold.tvMissOrderPlace.setTextColor(context.getResources().getColor(R.color.colorGreen2));
            viewHold.tvMissOrderDestanition.setText(orderList.get(i).getDropoffAirportName());
            viewHold.tvMisssOrderDate.setText(DateUtils.getYearMouthDayHour(orderList.get(i).getDropoffServiceTime()));
        } else if (orderType == 1000) {
            viewHold.tvMissOrderPlace.setText("[ 接机 ]");
            viewHold.tvMissOrderPlace.setTextColor(context.getResources().getColor(R.color.colorGreen3));
            viewHold.tvMissOrderDestanition.setText(orderList.get(i).getPickupAirportName());
            viewHold.tvMisssOrderDate.setText(DateUtils.getYearMouthDayHour(orderList.get(i).getPickupServiceTime()));
        } else if (orderType == 1002) {
            viewHold.tvMissOrderPlace.setText("[ 单次接送 ]");
            viewHold.tvMissOrderPlace.setTextColor(context.getResources().getColor(R.color.colorRed1));
            viewHold.tvMissOrderDestanition.setText(orderList.get(i).getSingleTripOriginAddress());
            viewHold.tvMisssOrderDate.setText(DateUtils.getYearMouthDayHour(orderList.get(i).getSingleTripServiceTime()));

        } else if (orderType == 2000) {
            viewHold.tvMissOrderPlace.setText("[ 包车游 ]");
            viewHold.tvMissOrderPlace.setTextColor(context.getResources().getColor(R.color.colorYellow));

            viewHold.tvMissOrderDestanition.setText(orderList.get(i).getTourCityInfo());
            // A tourDay of "3" shows the start date with the year, a dash and the end date as
            // month and day. An empty tourDay or "1" shows the single service time with the hour
            // instead.
            if (!TextUtils.isEmpty(orderList.get(i).getTourDay()) && !orderList.get(i).getTourDay().equals("1")) {
                viewHold.tvMisssOrderDate.setText(DateUtils.getYearAndMouthDay(orderList.get(i).getDailyServiceStartDate()) + " - " + DateUtils.getMouthDay(orderList.get(i).getDailyServiceEndDate()));
            } else {
                viewHold.tvMisssOrderDate.setText(DateUtils.getYearMouthDayHour(orderList.get(i).getDailyServiceTime()));
            }
        } else if (orderType == 3000) {
            viewHold.tvMissOrderPlace.setText("[ 线路包车 ]");
            // Line charters use the same colour and the same date rules as charter tours.
            viewHold.tvMissOrderPlace.setTextColor(context.getResources().getColor(R.color.colorYellow));
            viewHold.tvMissOrderDestanition.setText(orderList.get(i).getTourCityInfo());
            if (!TextUtils.isEmpty(orderList.get(i).getTourDay()) && !orderList.get(i).getTourDay().equals("1")) {
                viewHold.tvMisssOrderDate.setText(DateUtils.getYearAndMouthDay(orderList.get(i).getDailyServiceStartDate()) + " - " + DateUtils.getMouthDay(orderList.get(i).getDailyServiceEndDate()));
            } else {
                viewHold.tvMisssOrderDate.setText(DateUtils.getYearMouthDayHour(orderList.get(i).getDailyServiceTime()));
            }
        } else {
            viewHold.tvMissOrderPlace.setText("[ 不支持的订单 ]");
            viewHold.tvMissOrderPlace.setTextColor(context.getResources().getColor(R.color.colorBlack1));
            viewHold.tvMissOrderDestanition.setText("");
            viewHold.tvMisssOrderDate.setText("");
        }
        // The price is only written when present, and a row without one is cleared. The value
        // must parse as a double, or Double.valueOf throws NumberFormatException.
        if (!TextUtils.isEmpty(orderList.get(i).getOrderPriceFc()))
            viewHold.tvMissOrderPrice.setText(orderList.get(i).getCurrency() + " " + AppUtil.formatMoney(Double.valueOf(orderList.get(i).getOrderPriceFc())));
        else
            viewHold.tvMissOrderPrice.setText("");
        return view;
    }


}
