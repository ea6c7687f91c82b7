/*
 * Shows the service-standard menu, where each of three rows opens ProtocolActivity with a
 * different "protocolType" string extra. The back button closes the screen.
 */
package com.melvorix.driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;

import com.melvorix.driver.R;

/**
 * Each row handler differs only in the protocolType value it passes, "3", "11" or "13".
 * ProtocolActivity decides what to show from that value.
 */
public class ServiceStandardActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_standard_page);

        RelativeLayout back_btn = findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        RelativeLayout rlCostCompositionLayout = findViewById(R.id.rl_cost_composition_layout);
        rlCostCompositionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type is passed as a string, not an int, so the receiving side must read it
                // with getStringExtra.
                Intent intent = new Intent(ServiceStandardActivity.this,ProtocolActivity.class);
                intent.putExtra("protocolType","3");
                startActivity(intent);
            }
        });

        RelativeLayout rlCashWithdrawalRulesLayout = findViewById(R.id.rl_cash_withdrawal_rules_layout);
        rlCashWithdrawalRulesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ServiceStandardActivity.this,ProtocolActivity.class);
                intent.putExtra("protocolType","11");
                startActivity(intent);
            }
        });

        RelativeLayout rlProcessStandardsLayout = findViewById(R.id.rl_process_standards_layout);
        rlProcessStandardsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ServiceStandardActivity.this,ProtocolActivity.class);
                intent.putExtra("protocolType","13");
                startActivity(intent);
            }
        });
    }

}
