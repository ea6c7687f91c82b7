/*
 * Shows the expense description screen, where a back row finishes the activity and two rows each
 * open ProtocolActivity with a different protocolType extra: "4" for the cost-composition row and
 * "7" for the change-compensation row. No state is kept; each tap starts a new ProtocolActivity.
 */
package com.melvorix.driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;

import com.melvorix.driver.R;

// 费用说明
public class ExpenseDescriptionActivity extends BaseActivity
{
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expense_description_page);
        RelativeLayout back_btn = (RelativeLayout) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        /*
        * 费用构成
        * */
        RelativeLayout rlCostCompositionLayout = (RelativeLayout) findViewById(R.id.rl_cost_composition_layout);
        rlCostCompositionLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(ExpenseDescriptionActivity.this,ProtocolActivity.class);
                // The value is put as a String, so the receiving activity gets it as a string
                // extra, not as an int.
                intent.putExtra("protocolType","4");
                startActivity(intent);
            }
        });

        /*
        * 变更补偿
        * */
        RelativeLayout rlChangeCompensationLayout = (RelativeLayout) findViewById(R.id.rl_change_compensation_layout);
        rlChangeCompensationLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(ExpenseDescriptionActivity.this,ProtocolActivity.class);
                intent.putExtra("protocolType","7");
                startActivity(intent);
            }
        });

    }
}
