/*
 * Lists rule pages as tappable rows, each opening ProtocolActivity with a different protocolType
 * that chooses the page and title there. "5" opens the reward and penalty page, "9" the dispatch
 * system introduction, and "8" the withdrawal rules. Views are found with findViewById instead of
 * bound, and this screen stays in the back stack after opening a page.
 */
package com.melvorix.driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;

import com.melvorix.driver.R;

public class PlatformRulesActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plat_rules_page);

        RelativeLayout back_btn = findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Despite this row's id, it sends type "5", which ProtocolActivity shows as the reward and
        // penalty page.
        RelativeLayout rlCostCompositionLayout = findViewById(R.id.rl_cost_composition_layout);
        rlCostCompositionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PlatformRulesActivity.this, ProtocolActivity.class);
                intent.putExtra("protocolType", "5");
                startActivity(intent);
            }
        });

        RelativeLayout rlCashWithdrawalRulesLayout = findViewById(R.id.rl_cash_withdrawal_rules_layout);
        rlCashWithdrawalRulesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PlatformRulesActivity.this, ProtocolActivity.class);
                intent.putExtra("protocolType", "9");
                startActivity(intent);
            }
        });

        // This id ends with an underscore and is a different view from the row above; it opens the
        // withdrawal rules page, type "8".
        RelativeLayout rlCashWithdrawalRulesLayout_ = findViewById(R.id.rl_cash_withdrawal_rules_layout_);
        rlCashWithdrawalRulesLayout_.setOnClickListener((v) -> {
            Intent intent = new Intent(PlatformRulesActivity.this, ProtocolActivity.class);
            intent.putExtra("protocolType", "8");
            startActivity(intent);
        });

    }
}
