/*
 * Shows the details of one score-and-amount adjustment record, passed in the Intent as a
 * Parcelable under TRANS_KEY. onCreate binds the views with ButterKnife and formats the score with
 * a sign chosen by operateType. It colours the currency symbol and the amount by that same type,
 * then fills in the time and remark. It then inflates one row per tag record into llContainer, and
 * the back button just finishes the activity.
 */
package com.melvorix.driver.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melvorix.driver.R;
import com.melvorix.driver.bean.RpRecordItem;

public class RAPDetailActivity extends BaseActivity {
    @BindView(R.id.back_btn)
    RelativeLayout backBtn;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.title_layout)
    RelativeLayout titleLayout;
    @BindView(R.id.tv_score)
    TextView tvScore;
    @BindView(R.id.tv_symbol)
    TextView tvSymbol;
    @BindView(R.id.rap_detail_money)
    TextView rapDetailMoney;
    @BindView(R.id.tv_title1)
    TextView tvTitle1;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_title2)
    TextView tvTitle2;
    @BindView(R.id.tv_remark)
    TextView tvRemark;
    @BindView(R.id.tv_title3)
    TextView tvTitle3;
    @BindView(R.id.ll_container)
    LinearLayout llContainer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rap_detail);
        ButterKnife.bind(this);
        // The Intent must carry this extra, because item is used right away on the next line.
        RpRecordItem item = getIntent().getParcelableExtra("TRANS_KEY");
        int operateType = item.getOperateType();
        String adjustDeductScore = "";
        // A score of "0" after trimming gets no sign, e.g. "0分". Otherwise operateType 1 adds "+ "
        // and any other type adds "- ", so 5 becomes "+ 5分" or "- 5分".
        if("0".equals(item.getAdjustDeductScore().trim())){
            adjustDeductScore = item.getAdjustDeductScore() + "分";
        }else{
            adjustDeductScore = operateType == 1 ? "+ " + item.getAdjustDeductScore() + "分" : "- " + item.getAdjustDeductScore() + "分";
        }

        tvScore.setText(adjustDeductScore);
        // operateType 1 uses one colour for both the symbol and the amount, and every other type
        // uses a second colour; the symbol text is the same in both branches.
        if (operateType == 1) {
            tvSymbol.setTextColor(Color.parseColor("#FC466B"));
            tvSymbol.setText("¥");
            rapDetailMoney.setTextColor(Color.parseColor("#FC466B"));
        }else{
            tvSymbol.setText("¥");
            tvSymbol.setTextColor(Color.parseColor("#343640"));
            rapDetailMoney.setTextColor(Color.parseColor("#343640"));
        }
        rapDetailMoney.setText(item.getAdjustAmount());
        tvTime.setText(item.getExecuteTime());
        tvRemark.setText(item.getCreateRemark());
        // A null tag list adds no rows, and so does an empty one.
        if(item.getTagRecord() != null){
            for (int i = 0; i < item.getTagRecord().size(); i++) {
                RpRecordItem.TagRecordBean tagRecordBean = item.getTagRecord().get(i);
                // Each tag gets its own new row, showing the superior tag name as its type and the
                // tag name as its description, added in list order.
                View inflate = LayoutInflater.from(this).inflate(R.layout.item_of_item_record, null, false);
                TextView tv_type = (TextView) inflate.findViewById(R.id.tv_type);
                TextView tv_desc = (TextView) inflate.findViewById(R.id.tv_desc);
                tv_type.setText(tagRecordBean.getSuperiorTagName());
                tv_desc.setText(tagRecordBean.getTagName());
                llContainer.addView(inflate);
            }
        }

    }

    @OnClick(R.id.back_btn)
    public void onViewClicked() {
        finish();
    }
}
