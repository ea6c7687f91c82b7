/*
 * Offers two ways to link a Payoneer account, register or log in. Both open ProtocolActivity with
 * protocolType "15", and they differ only in bindType: "0" for register and "1" for login.
 * ProtocolActivity appends that bindType to its account-bind request. The screen finishes after
 * launching either choice, so going back skips it, and its own back button just closes it.
 */
package com.melvorix.driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melvorix.driver.R;

public class PaynoeerActivity extends BaseActivity {

    @BindView(R.id.back_btn)
    RelativeLayout backBtn;
    @BindView(R.id.tv_login_paynoeer)
    TextView tvLoginPaynoeer;
    @BindView(R.id.tv_register_paynoeer)
    TextView tvRegisterPaynoeer;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paynooer_page);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.back_btn,R.id.tv_register_paynoeer, R.id.tv_login_paynoeer})
    public void onViewClicked(View view) {
        // Only the three ids listed in @OnClick reach this switch, and each case maps to one of
        // them.
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.tv_register_paynoeer:
                Intent intent = new Intent(this, ProtocolActivity.class);
                intent.putExtra("protocolType", "15");
                intent.putExtra("bindType", "0");
                startActivity(intent);
                finish();
                break;
            case R.id.tv_login_paynoeer:
                Intent intent1 = new Intent(this, ProtocolActivity.class);
                intent1.putExtra("protocolType", "15");
                intent1.putExtra("bindType", "1");
                startActivity(intent1);
                finish();
                break;
        }
    }


}
