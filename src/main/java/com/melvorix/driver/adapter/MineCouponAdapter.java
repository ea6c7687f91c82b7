/*
 * Binds a list of coupon beans into RecyclerView rows. A row's look depends on the couponType
 * passed to the constructor, which is one of unused, used or expired, and on each coupon's freeze
 * status. Its price texts depend on the coupon's type id. onCreateViewHolder inflates one layout
 * and MyViewHolder looks up its child views once, while onBindViewHolder sets styles and texts on
 * each bind because rows are recycled. Each row has a rules section that a tap opens or closes;
 * the open flag is stored on the bean so a rebound row shows the same state, and startRotateArrow
 * animates the arrow on each tap.
 */
package com.melvorix.driver.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvorix.driver.R;
import com.melvorix.driver.api.CouponConstant;
import com.melvorix.driver.bean.DiscontListBeanBase;

import java.util.List;

public class MineCouponAdapter extends RecyclerView.Adapter<MineCouponAdapter.MyViewHolder> {
    private final Context mContext;
    private final List<DiscontListBeanBase.AvailableBean> mCouponList;
    /**
     * Applies to every row of this adapter. It is compared with the CouponConstant type strings in
     * onBindViewHolder, so one adapter shows one kind of list.
     */
    private final String couponType;

    public MineCouponAdapter(Context context, List<DiscontListBeanBase.AvailableBean> unUseCouponList, String couponType) {
        this.mContext = context;
        // The caller's list is kept by reference, so after changing it the caller must notify the
        // adapter for getItemCount and the bound rows to match.
        this.mCouponList = unUseCouponList;
        this.couponType = couponType;
    }

    @Override
    public MyViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself;
        // passing parent still lets the row's layout params be resolved against it.
        final View view = LayoutInflater.from(mContext).inflate(R.layout.item_mine_unused_coupon_layout,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final DiscontListBeanBase.AvailableBean availableBean = (mCouponList.get(position));
        // A null entry still counts in getItemCount. Its row keeps whatever texts and styles the
        // recycled holder last had, and its click handler below does nothing.
        if (availableBean!=null) {
            if (couponType.equals(CouponConstant.UN_USE_COUPON_TYPE)) {
                //正常未使用优惠券
                holder.rlMineCouponTopLayouy.setBackgroundResource(R.mipmap.ic_mine_unused_coupon_bg);
                // The freeze tag is hidden first so that a holder recycled from a frozen, used or
                // expired row does not keep showing its tag.
                holder.ivMineCouponFreezeTag.setVisibility(View.GONE);
                //正常优惠券
                if (availableBean.getUseStatus() == CouponConstant.COUPON_FREEZE) {
                    //5表示冻结状态
                    holder.ivMineCouponFreezeTag.setVisibility(View.VISIBLE);
                    holder.ivMineCouponFreezeTag.setBackgroundResource(R.mipmap.ic_coupon_freeze);
                    // The eight-digit colour strings parsed below carry an alpha byte in front of
                    // the RGB value, so the title and tip texts of a frozen coupon are drawn faded
                    // over the same base colours the else branch uses.
                    holder.tvCouponPrice.setTextColor(Color.parseColor("#FDA2B5"));
                    holder.tvCouponType.setBackgroundResource(R.drawable.shape_coupon_empty_alpha_red);
                    holder.tvCouponType.setTextColor(Color.parseColor("#FDA2B5"));
                    holder.tvCouponPriceTips.setTextColor(Color.parseColor("#FDA2B5"));
                    holder.tvMineCouponTypeTitle.setTextColor(Color.parseColor("#50343640"));
                    holder.tvCouponTips.setTextColor(Color.parseColor("#50858DA0"));
                    holder.tvFullCouponTips1.setTextColor(Color.parseColor("#50858DA0"));
                    holder.tvFullCouponTips2.setTextColor(Color.parseColor("#50858DA0"));
                    holder.tvMineCouponTypeContent1.setTextColor(Color.parseColor("#FDA2B5"));
                    holder.tvMineCouponTypeContent2.setTextColor(Color.parseColor("#FDA2B5"));
                    holder.tvCouponValidityPeriod.setTextColor(Color.parseColor("#50858DA0"));
                } else {
                    holder.tvCouponPrice.setTextColor(Color.parseColor("#FC466B"));
                    holder.tvCouponType.setBackgroundResource(R.drawable.shape_coupon_empty_red);
                    holder.tvCouponType.setTextColor(Color.parseColor("#FC466B"));
                    holder.tvCouponPriceTips.setTextColor(Color.parseColor("#FC466B"));
                    holder.tvMineCouponTypeTitle.setTextColor(Color.parseColor("#343640"));
                    holder.tvCouponTips.setTextColor(Color.parseColor("#858DA0"));
                    holder.tvFullCouponTips1.setTextColor(Color.parseColor("#858DA0"));
                    holder.tvFullCouponTips2.setTextColor(Color.parseColor("#858DA0"));
                    holder.tvMineCouponTypeContent1.setTextColor(Color.parseColor("#FC466B"));
                    holder.tvMineCouponTypeContent2.setTextColor(Color.parseColor("#FC466B"));
                    holder.tvCouponValidityPeriod.setTextColor(Color.parseColor("#343640"));
                }
            } else if (couponType.equals(CouponConstant.USED_COUPON_TYPE)) {
                //已使用
                holder.rlMineCouponTopLayouy.setBackgroundResource(R.mipmap.ic_mine_coupon_exprie_bg);
                // Used and expired rows share the same grey styling and differ only in the tag
                // image set on the tag view.
                holder.ivMineCouponFreezeTag.setVisibility(View.VISIBLE);
                holder.ivMineCouponFreezeTag.setBackgroundResource(R.mipmap.ic_coupon_used_bg);
                holder.tvCouponPrice.setTextColor(Color.parseColor("#AAACC7"));
                holder.tvCouponType.setBackgroundResource(R.drawable.shape_coupon_empty_alpha_gray);
                holder.tvCouponType.setTextColor(Color.parseColor("#AAACC7"));
                holder.tvCouponPriceTips.setTextColor(Color.parseColor("#AAACC7"));
                holder.tvMineCouponTypeTitle.setTextColor(Color.parseColor("#AAACC7"));
                holder.tvCouponTips.setTextColor(Color.parseColor("#AAACC7"));
                holder.tvFullCouponTips1.setTextColor(Color.parseColor("#AAACC7"));
                holder.tvFullCouponTips2.setTextColor(Color.parseColor("#AAACC7"));
                holder.tvMineCouponTypeContent1.setTextColor(Color.parseColor("#AAACC7"));
                holder.tvMineCouponTypeContent2.setTextColor(Color.parseColor("#AAACC7"));
                holder.tvCouponValidityPeriod.setTextColor(Color.parseColor("#AAACC7"));
            } else if (couponType.equals(CouponConstant.EXPIRED_COUPON_TYPE)) {
                //已过期
                holder.rlMineCouponTopLayouy.setBackgroundResource(R.mipmap.ic_mine_coupon_exprie_bg);
                holder.ivMineCouponFreezeTag.setVisibility(View.VISIBLE);
                holder.ivMineCouponFreezeTag.setBackgroundResource(R.mipmap.ic_coupon_expired_bg);
                holder.tvCouponPrice.setTextColor(Color.parseColor("#AAACC7"));
                holder.tvCouponType.setBackgroundResource(R.drawable.shape_coupon_empty_alpha_gray);
                holder.tvCouponType.setTextColor(Color.parseColor("#AAACC7"));
                holder.tvCouponPriceTips.setTextColor(Color.parseColor("#AAACC7"));
                holder.tvMineCouponTypeTitle.setTextColor(Color.parseColor("#AAACC7"));
                holder.tvCouponTips.setTextColor(Color.parseColor("#AAACC7"));
                holder.tvFullCouponTips1.setTextColor(Color.parseColor("#AAACC7"));
                holder.tvFullCouponTips2.setTextColor(Color.parseColor("#AAACC7"));
                holder.tvMineCouponTypeContent1.setTextColor(Color.parseColor("#AAACC7"));
                holder.tvMineCouponTypeContent2.setTextColor(Color.parseColor("#AAACC7"));
                holder.tvCouponValidityPeriod.setTextColor(Color.parseColor("#AAACC7"));
            }

            // All three full-reduction views are hidden before the type check and shown again only
            // for FULL_COUPON_TYPE, so a recycled holder from a full-reduction row does not leak
            // them into a discount or voucher row.
            holder.tvFullCouponTips1.setVisibility(View.GONE);
            holder.tvFullCouponTips2.setVisibility(View.GONE);
            holder.tvMineCouponTypeContent2.setVisibility(View.GONE);
            if (availableBean.getCouponTypeId() == CouponConstant.FULL_COUPON_TYPE) {
                holder.tvCouponType.setText("满减券");
                // For a full-reduction coupon with min spend 100 and max saving 20, the price
                // reads "20" followed by "元", content1 reads "20元" and content2 reads "100元".
                holder.tvCouponPrice.setText("" + availableBean.getCoupon_max_save_money());
                holder.tvFullCouponTips1.setVisibility(View.VISIBLE);
                holder.tvFullCouponTips2.setVisibility(View.VISIBLE);
                holder.tvMineCouponTypeContent2.setVisibility(View.VISIBLE);
                holder.tvMineCouponTypeContent2.setText(availableBean.getCoupon_min_spend_money() + "元");
                holder.tvCouponPriceTips.setText("元");
                holder.tvMineCouponTypeContent1.setText(availableBean.getCoupon_max_save_money() + "元");
            } else if (availableBean.getCouponTypeId() == CouponConstant.DISCOUNT_COUPON) {
                holder.tvCouponType.setText("折扣券");
                // The discount value is shown as is and followed by "折", so a value of 8.5 shows
                // as "8.5折". Content1 still shows the maximum saving in 元.
                holder.tvCouponPrice.setText("" + availableBean.getCoupon_discount());
                holder.tvCouponPriceTips.setText("折");
                holder.tvMineCouponTypeContent1.setText(availableBean.getCoupon_max_save_money() + "元");
            } else if (availableBean.getCouponTypeId() == CouponConstant.VOUCHER) {
                holder.tvCouponType.setText("代金券");
                // A voucher shows the same money value both as the large price and in content1.
                holder.tvCouponPrice.setText("" + availableBean.getCoupon_money());
                holder.tvCouponPriceTips.setText("元");
                holder.tvMineCouponTypeContent1.setText(availableBean.getCoupon_money() + "元");
            }

            holder.tvMineCouponTypeTitle.setText(availableBean.getCouponName());
            // Start and end times are joined as they arrive from the bean, with no date formatting
            // here.
            holder.tvCouponValidityPeriod.setText("有效期：" + availableBean.getValidStartTime() +" 至 "+ availableBean.getValidEndTime());
            holder.tvCouponRange.setText(availableBean.getApplicableCityNames());
            holder.tvCouponTravelType.setText(availableBean.getApplicableProductNames());
            holder.tvOcuponCarType.setText(availableBean.getApplicableCarTypeNames());
            holder.tvCouponinstructions.setText(availableBean.getExplanation());

            // Removes any rotation left by startRotateArrow's fillAfter on a recycled holder, so
            // the arrow image set below is shown without rotation.
            holder.ivSeeReluArrow.clearAnimation();
            // An open row uses the up-arrow image with no rotation, which is the state the click
            // handler reaches by turning the base image by -180 degrees.
            if (availableBean.isOpenOrCloseStatus()) {
                holder.tvSeeCouponRelu.setText("收起规则");
                holder.llMineCouponReluLayout.setVisibility(View.VISIBLE);
                holder.ivSeeReluArrow.setBackgroundResource(R.mipmap.ic_coupon_up_arrow);
            } else {
                holder.llMineCouponReluLayout.setVisibility(View.GONE);
                holder.tvSeeCouponRelu.setText("查看规则");
                holder.ivSeeReluArrow.setBackgroundResource(R.mipmap.ic_see_coupon_relu);
            }
        }

        // A new listener is set on each bind and replaces the one from the holder's previous item,
        // so it always captures the current bean and holder.
        holder.rlCouponReluLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null beans are skipped because the open flag cannot be stored on them.
                if (availableBean == null) return;
                // The base arrow image is set first because both rotation directions below start
                // from it; a row bound open shows the up-arrow image, which would look wrong once
                // rotated.
                holder.ivSeeReluArrow.setBackgroundResource(R.mipmap.ic_see_coupon_relu);
                // The current state is read from the view's visibility rather than from the bean.
                // The two agree because onBindViewHolder sets visibility from the bean's flag.
                if (holder.llMineCouponReluLayout.getVisibility() ==View.GONE) {
                    holder.tvSeeCouponRelu.setText("收起规则");
                    holder.llMineCouponReluLayout.setVisibility(View.VISIBLE);
                    startRotateArrow(holder.ivSeeReluArrow,0f,-180.0f);
                    // Saving the flag on the bean lets onBindViewHolder restore the open state
                    // when this row is scrolled away and bound again.
                    availableBean.setOpenOrCloseStatus(true);
                } else {
                    holder.llMineCouponReluLayout.setVisibility(View.GONE);
                    holder.tvSeeCouponRelu.setText("查看规则");
                    startRotateArrow(holder.ivSeeReluArrow,-180.0f,0f);
                    availableBean.setOpenOrCloseStatus(false);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mCouponList.size();
    }

    /**
     * The holder is an inner class and finds each child view once in its constructor, so binds do
     * not repeat findViewById.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout llMineCouponReluLayout;
        public RelativeLayout rlCouponReluLayout;
        public TextView tvSeeCouponRelu;
        public ImageView ivSeeReluArrow;

        public TextView tvCouponType;
        private final TextView tvCouponPrice;
        private final TextView tvMineCouponTypeTitle;
        private final TextView tvMineCouponTypeContent1;
        private final TextView tvMineCouponTypeContent2;
        private final TextView tvCouponValidityPeriod;

        private final ImageView ivMineCouponFreezeTag;

        private final TextView tvCouponRange;
        private final TextView tvCouponTravelType;
        private final TextView tvOcuponCarType;
        private final TextView tvCouponinstructions;
        private final TextView tvFullCouponTips1;
        private final TextView tvFullCouponTips2;

        private final RelativeLayout rlMineCouponTopLayouy;

        private final TextView tvCouponPriceTips;
        private final TextView tvCouponTips;


        public MyViewHolder(View itemView) {
            super(itemView);
            llMineCouponReluLayout = (LinearLayout) itemView.findViewById(R.id.ll_mine_coupon_relu_layout);
            rlCouponReluLayout = (RelativeLayout) itemView.findViewById(R.id.rl_coupon_relu_layout);
            tvSeeCouponRelu = (TextView) itemView.findViewById(R.id.tv_see_coupon_relu);
            ivSeeReluArrow = (ImageView) itemView.findViewById(R.id.iv_see_relu_arrow);

            tvCouponType = (TextView) itemView.findViewById(R.id.tv_coupon_type);
            tvCouponPrice = (TextView) itemView.findViewById(R.id.tv_coupon_price);
            tvMineCouponTypeTitle = (TextView) itemView.findViewById(R.id.tv_mine_coupon_type_title);
            tvMineCouponTypeContent1 = (TextView) itemView.findViewById(R.id.tv_mine_coupon_type_content1);
            tvMineCouponTypeContent2 = (TextView) itemView.findViewById(R.id.tv_mine_coupon_type_content2);
            tvCouponValidityPeriod = (TextView) itemView.findViewById(R.id.tv_coupon_validity_period);


            ivMineCouponFreezeTag = (ImageView) itemView.findViewById(R.id.iv_mine_coupon_freeze_tag);

            tvCouponRange = (TextView) itemView.findViewById(R.id.tv_ocupon_range);
            tvCouponTravelType = (TextView) itemView.findViewById(R.id.tv_ocupon_travel_type);

            tvOcuponCarType = (TextView) itemView.findViewById(R.id.tv_ocupon_car_type);
            tvCouponinstructions = (TextView) itemView.findViewById(R.id.tv_ocupon_instructions);
            tvFullCouponTips1 = (TextView) itemView.findViewById(R.id.tv_full_coupon_tips1);
            tvFullCouponTips2 = (TextView) itemView.findViewById(R.id.tv_full_coupon_tips2);

            rlMineCouponTopLayouy=(RelativeLayout)itemView.findViewById(R.id.rl_mine_coupon_top_layouy);

            tvCouponPriceTips=(TextView)itemView.findViewById(R.id.tv_coupon_price_tips);
            tvCouponTips=(TextView)itemView.findViewById(R.id.tv_coupon_tips);

        }
    }

    /**
     * 箭头旋转动画
     * @param ivSeeReluArrow
     * @param from
     * @param to
     */
    public void startRotateArrow(ImageView ivSeeReluArrow, float from, float to) {
        // Rotates around the image's own centre, since both pivots are 0.5 of the view's size. A
        // from of 0 and to of -180 turns the arrow half a turn counter-clockwise.
        RotateAnimation rotateAnimation=new RotateAnimation(from,to,Animation.RELATIVE_TO_SELF,0.5f,
                Animation.RELATIVE_TO_SELF,0.5f);
        rotateAnimation.setDuration(300);
        // Keeps the image at the end angle after the 300 ms run. Otherwise it would jump back to
        // its drawn image, and onBindViewHolder's clearAnimation is what resets it.
        rotateAnimation.setFillAfter(true);
        ivSeeReluArrow.startAnimation(rotateAnimation);
    }

}
