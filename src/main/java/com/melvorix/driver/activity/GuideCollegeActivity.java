/*
 * Shows a menu of four rows and a back button that closes this screen. Each row opens a different
 * screen and passes a protocolType extra. The rows pass "3", "4", "5" and "6" in turn, as strings
 * rather than integers, so a receiver has to read them with getStringExtra.
 */
package com.melvorix.driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;

import com.melvorix.driver.R;

/**
 * 服务条例模块
 */
public class GuideCollegeActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_college_page);
        // Each cast assumes the id is a RelativeLayout in activity_guide_college_page; a view of
        // another type throws ClassCastException, and a missing id returns null, which then fails
        // on setOnClickListener.
        RelativeLayout back_btn = (RelativeLayout) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RelativeLayout rlServiceStanderLayout = (RelativeLayout) findViewById(R.id.rl_service_stander_layout);
        rlServiceStanderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(GuideCollegeActivity.this,ServiceStandardActivity.class);
                // The rows differ only in the target class and in this protocolType value.
                intent.putExtra("protocolType","3");
                startActivity(intent);
            }
        });
        RelativeLayout rlMoneyLayout = (RelativeLayout) findViewById(R.id.rl_money_layout);
        rlMoneyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(GuideCollegeActivity.this,ExpenseDescriptionActivity.class);
                intent.putExtra("protocolType","4");
                startActivity(intent);
            }
        });
        RelativeLayout rlPlatformRuleLayout = (RelativeLayout) findViewById(R.id.rl_platform_rule_layout);
        rlPlatformRuleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(GuideCollegeActivity.this,PlatformRulesActivity.class);
                intent.putExtra("protocolType","5");
                startActivity(intent);
            }
        });
        RelativeLayout rlCommonLayout = (RelativeLayout) findViewById(R.id.rl_common_layout);
        rlCommonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(GuideCollegeActivity.this,ProtocolActivity.class);
                intent.putExtra("protocolType","6");
                startActivity(intent);
            }
        });
    }
}
