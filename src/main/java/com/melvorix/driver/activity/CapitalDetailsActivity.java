/*
 * Shows the details of one fund-account journal entry. onCreate reads a transaction id and a
 * subject label from the launching Intent, shows a loading dialog, binds the views in initView and
 * then calls initData. initData sends an authenticated GET for that transaction. On a 200 code it
 * parses the "data" object into a CapitalDetailsBean and fills the views. initView runs before the
 * request is sent, so the view fields the callback writes to are already set, and both the success
 * and error callbacks dismiss the dialog.
 */
package com.melvorix.driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.melvorix.driver.R;
import com.melvorix.driver.api.BaseAPI;
import com.melvorix.driver.bean.CapitalDetailsBean;
import com.melvorix.driver.utils.AppUtil;
import com.melvorix.driver.utils.LoadingDialogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CapitalDetailsActivity extends BaseActivity {
    /**
     * Shown in onCreate before the request starts; the success path and the error path of the
     * request callback each dismiss it.
     */
    private LoadingDialogUtil loadingDialogUtil;

    /**
     * transactionId becomes the last path segment of the detail URL; accountJournalSubject is not
     * fetched from the server but shown as passed in the Intent.
     */
    private String transactionId, accountJournalSubject;
    /**
     * llContentLayout is made visible only after a response with code 200; llOrderContentLayout is
     * hidden or shown depending on whether the entry has an order description.
     */
    private LinearLayout llContentLayout, llOrderContentLayout;
    private TextView tvCapitalTips;
    private ImageView ivTrvalType;
    private TextView tvPlace, tvTrvaleTime, tvAirPlace, tvDuring, tvBasicMoney, tvAttachMoney, tvTotalMoney,
            tvWithDrawType, tvOrderNumber, tvApplyWithDrawTime, tvNoteDesc;
    private Gson gson;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capital_detail_page);


        Intent intent = getIntent();
        // Extra keys are case-sensitive and differ in style ("transactionId" vs
        // "AccountJournalSubject"), so callers must use exactly these names.
        transactionId = intent.getStringExtra("transactionId");
        accountJournalSubject = intent.getStringExtra("AccountJournalSubject");
        loadingDialogUtil = new LoadingDialogUtil(this);
        loadingDialogUtil.show();

        gson = new Gson();

        initView();
        initData();
    }

    private void initData() {
        // The bearer token is read from AppUtil under "userToken" with an empty default, so a
        // missing token still sends an Authorization header.
        GetRequest<String> request = OkGo.<String>get(BaseAPI.baseurl6 + "/transaction/fundacc/v1.0/g/fund/accountJournalDetails/" + transactionId)
                .headers("Authorization", "Bearer " + AppUtil.getString(this, "userToken", ""));
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String body = response.body();
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    // getInt throws JSONException when "code" is absent or not numeric; that is
                    // caught below and the dialog is still dismissed after the catch.
                    if (jsonObject.getInt("code") == 200) {
                        llContentLayout.setVisibility(View.VISIBLE);
                        if (jsonObject.has("data")) {
                            // "data" is read as a string and parsed again, so an empty string
                            // skips parsing and leaves the views unfilled.
                            String data = jsonObject.getString("data");
                            if (!TextUtils.isEmpty(data)) {
                                JSONObject dataJ = new JSONObject(data);
                                CapitalDetailsBean capitalDetailsBean = gson.fromJson(dataJ.toString(), CapitalDetailsBean.class);
                                if (capitalDetailsBean != null) {
                                    // An empty order description marks a non-order entry: the
                                    // label becomes the amount caption and tvOrderNumber shows the
                                    // total income with a ¥ prefix instead of an order number.
                                    if (TextUtils.isEmpty(capitalDetailsBean.getOrderDesc())) {
                                        llOrderContentLayout.setVisibility(View.GONE);
                                        tvCapitalTips.setText("金额");
                                        tvOrderNumber.setText("¥" + AppUtil.formatMoney(capitalDetailsBean.getTotalIncome()));
                                    } else {
                                        llOrderContentLayout.setVisibility(View.VISIBLE);
                                        tvCapitalTips.setText("订单号");
                                        if (!TextUtils.isEmpty(capitalDetailsBean.getOrderName())) {
                                            // The order name is split at its first '-': for
                                            // "A-B-C" this branch shows "B-C" in tvOrderNumber,
                                            // and the block below puts "A" in tvPlace. With an
                                            // empty name tvOrderNumber keeps its layout text.
                                            if (capitalDetailsBean.getOrderName().contains("-")) {
                                                int index = capitalDetailsBean.getOrderName().indexOf("-");
                                                String travelType = capitalDetailsBean.getOrderName().substring(index + 1, capitalDetailsBean.getOrderName().length());
                                                tvOrderNumber.setText(travelType);
                                            } else {
                                                tvOrderNumber.setText(capitalDetailsBean.getOrderName());
                                            }
                                        }
                                    }

                                    // Runs for both entry kinds, so tvPlace gets the part before
                                    // the first dash (or the whole name) even when the order
                                    // layout is hidden.
                                    if (!TextUtils.isEmpty(capitalDetailsBean.getOrderName())) {
                                        if (capitalDetailsBean.getOrderName().contains("-")) {
                                            int index = capitalDetailsBean.getOrderName().indexOf("-");
                                            String travelType = capitalDetailsBean.getOrderName().substring(0, index);
                                            tvPlace.setText(travelType);
                                        } else {
                                            tvPlace.setText(capitalDetailsBean.getOrderName());
                                        }
                                    }
                                    tvTrvaleTime.setText(capitalDetailsBean.getOrderDate());
                                    tvAirPlace.setText(capitalDetailsBean.getOrderDesc());
                                    // Distance is shown unformatted with a "KM" suffix, while
                                    // every money field goes through AppUtil.formatMoney.
                                    tvDuring.setText("行程距离：" + capitalDetailsBean.getOrderDistance() + "KM");
                                    tvBasicMoney.setText("基本费用：¥" + AppUtil.formatMoney(capitalDetailsBean.getOrderPrice()));
                                    tvAttachMoney.setText("附加费用：¥" + AppUtil.formatMoney(capitalDetailsBean.getOrderAdditionalFee()));
                                    tvTotalMoney.setText("¥" + AppUtil.formatMoney(capitalDetailsBean.getTotalIncome()));
                                    // Shows the subject from the Intent rather than any field of
                                    // the response.
                                    tvWithDrawType.setText(accountJournalSubject);
                                    tvApplyWithDrawTime.setText(capitalDetailsBean.getTransactionDate());
                                }
                            }

                        }

                    }
                } catch (JSONException e) {
                    // Parse failures are only logged; the user sees the loading dialog close with
                    // the content layout still in its layout-file visibility.
                    e.printStackTrace();
                }
                loadingDialogUtil.dismiss();
            }

            @Override
            public void onError(Response<String> response) {
                // Only a response code of -1 produces the network-connection toast; any other
                // error just closes the dialog.
                if (response.code() == -1) {
                    Toast.makeText(CapitalDetailsActivity.this, "请检查当前网络连接", Toast.LENGTH_LONG).show();
                }
                loadingDialogUtil.dismiss();
            }
        });
    }

    private void initView() {
        llContentLayout = (LinearLayout) findViewById(R.id.ll_content_layout);
        tvCapitalTips = (TextView) findViewById(R.id.tv_capital_tips);
        llOrderContentLayout = (LinearLayout) findViewById(R.id.ll_order_content_layout);
        RelativeLayout back_btn = (RelativeLayout) findViewById(R.id.back_btn);
        // The back button only finishes the activity; an in-flight request is not cancelled here.
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ivTrvalType = (ImageView) findViewById(R.id.iv_trvale_type);
        tvPlace = (TextView) findViewById(R.id.tv_place);
        tvTrvaleTime = (TextView) findViewById(R.id.tv_trvale_time);
        tvAirPlace = (TextView) findViewById(R.id.tv_air_place);
        tvDuring = (TextView) findViewById(R.id.tv_during);
        tvBasicMoney = (TextView) findViewById(R.id.tv_basic_money_);
        tvAttachMoney = (TextView) findViewById(R.id.tv_attach_money);
        tvTotalMoney = (TextView) findViewById(R.id.tv_total_money);
        tvWithDrawType = (TextView) findViewById(R.id.tv_with_draw_type);
        tvOrderNumber = (TextView) findViewById(R.id.tv_order_number);
        tvApplyWithDrawTime = (TextView) findViewById(R.id.tv_apply_with_draw_time);
        tvNoteDesc = (TextView) findViewById(R.id.tv_note_desc);
    }
}
