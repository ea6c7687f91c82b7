/*
 * Renders reward and penalty records as a list grouped by month. For each record, convert shows a
 * month header only when the month differs from the previous record's month, sets the sign and
 * style of the amount by operate type, fills in the row texts, and hides the divider on the last
 * row. getMonth produces the month key that is used for both the header text and the grouping
 * comparison.
 */
package com.melvorix.driver.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvorix.driver.R;
import com.melvorix.driver.bean.RpRecordItem;

import java.util.List;

public class RewardsAndPunishmentsAdapter extends BaseQuickAdapter<RpRecordItem, BaseViewHolder> {

    public RewardsAndPunishmentsAdapter(int layoutResId, @Nullable List<RpRecordItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RpRecordItem item) {
        int layoutPosition = helper.getLayoutPosition();
        String month = getMonth(item.getExecuteTime());

        if (layoutPosition > 0) {
            RpRecordItem lastItem = mData.get(layoutPosition - 1);
            // The header is hidden when the previous record has the same month key, compared
            // ignoring case, and a null previous record leaves it shown. In BaseViewHolder,
            // setGone's flag means visible, so false hides the view.
            if (lastItem != null && getMonth(lastItem.getExecuteTime()).equalsIgnoreCase(month)){
                helper.setGone(R.id.item_rc_header, false);
            } else {
                helper.setGone(R.id.item_rc_header, true);
            }
        } else {
            helper.setGone(R.id.item_rc_header, true);
        }

        // Operate type 1 gets the first color, the yellow background and a '+' sign. Any other
        // value gets the second color, the gray background and '-'.
        if (item.getOperateType() == 1) {
            helper.setTextColor(R.id.item_rc_content_money, Color.parseColor("#FC466B"));
            helper.setBackgroundRes(R.id.item_rc_content_score, R.mipmap.item_bg_yellow);
        } else {
            helper.setTextColor(R.id.item_rc_content_money, Color.parseColor("#343640"));
            helper.setBackgroundRes(R.id.item_rc_content_score, R.mipmap.item_bg_gray);
        }

        String temOper;
        if (item.getOperateType() == 1) {
            temOper = "+";
        } else {
            temOper = "-";
        }

        helper.setText(R.id.item_rc_header_month, month);

        helper.setText(R.id.item_rc_content_title, item.getAuditTypeName());
        helper.setText(R.id.item_rc_content_time, item.getExecuteTime());
        // For example, operate type 1 with an adjust amount of 50 shows '+¥50'.
        helper.setText(R.id.item_rc_content_money, temOper + "¥" + item.getAdjustAmount());
        helper.setText(R.id.item_rc_content_score, item.getAdjustDeductScore() + "分");

        // Only the row at the last data index hides its divider.
        if (layoutPosition == mData.size() - 1) {
            helper.setGone(R.id.divider_view, false);
        } else {
            helper.setGone(R.id.divider_view, true);
        }
    }

    /**
     * Returns the first seven characters, such as 'yyyy-MM' from a time in 'yyyy-MM-dd ...' form.
     * Null, empty or shorter input gives an empty string, so all such records share one key.
     */
    public String getMonth(String time) {
        String month = "";
        if (!TextUtils.isEmpty(time)) {
            if (time.length() >= 7) {
                month = time.substring(0, 7);
            }
        }
        return month;
    }
}
