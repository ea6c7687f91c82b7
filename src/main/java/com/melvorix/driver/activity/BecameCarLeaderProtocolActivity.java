package com.melvorix.driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvorix.driver.R;

/**
 * The captain agreement step before a first captain application. Agreeing opens
 * BecameCarLeaderActivity, which reads no extras.
 */
public class BecameCarLeaderProtocolActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_became_car_leader_protocol);
        TextView titleTv = (TextView) findViewById(R.id.title_tv);
        titleTv.setText("车队长协议");
        RelativeLayout backBtn = (RelativeLayout) findViewById(R.id.back_btn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView tvAgreeProtocol = (TextView) findViewById(R.id.tv_agree_protocol);
        tvAgreeProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(BecameCarLeaderProtocolActivity.this, BecameCarLeaderActivity.class));
                // Back from the application form returns to the guide's page, not to the agreement.
                finish();
            }
        });
    }
}
