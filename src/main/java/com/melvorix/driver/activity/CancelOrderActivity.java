/*
 * Shows how an order can be cancelled and submits the cancellation once the user confirms.
 * onCreate binds views with ButterKnife, then initData posts the order id from the TRANS_KEY extra
 * to the cancel-info endpoint and fills in the remaining monthly cancellations, fine, order type,
 * price, number and service time. The confirm button is enabled only while cancellations remain.
 * Tapping it opens a two-button dialog whose confirm action calls confirm, which posts to the
 * cancel endpoint. After the user acknowledges success, it broadcasts two EventBus messages and
 * closes the screen. A bottom dialog offers ways to reach customer service.
 */
package com.melvorix.driver.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.melvorix.driver.R;
import com.melvorix.driver.api.BaseAPI;
import com.melvorix.driver.bean.CancelOrderBean;
import com.melvorix.driver.message.CancleOrderMessage;
import com.melvorix.driver.message.CancleServiceOrderMessage;
import com.melvorix.driver.utils.AlertDialogNoTitleDoubleBtnUtil;
import com.melvorix.driver.utils.AlertDialogNoTitleSingleBtnUtil;
import com.melvorix.driver.utils.AppUtil;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class CancelOrderActivity extends BaseActivity {
    @BindView(R.id.back_btn)
    RelativeLayout backBtn;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.rl_contact_custom_layout)
    RelativeLayout rlContactCustomLayout;
    @BindView(R.id.title_layout)
    RelativeLayout titleLayout;
    @BindView(R.id.iv_title_bottom_line)
    ImageView ivTitleBottomLine;
    @BindView(R.id.iv_custorm)
    ImageView ivCustorm;
    @BindView(R.id.tv_remainingTimes)
    TextView tvRemainingTimes;
    @BindView(R.id.tv_price_refund)
    TextView tvPriceRefund;
    @BindView(R.id.tv_tips)
    TextView tvTips;
    @BindView(R.id.iv_disappear)
    ImageView ivDisappear;
    @BindView(R.id.cancel_tips)
    LinearLayout cancelTips;
    @BindView(R.id.tv_orderType)
    TextView tvOrderType;
    @BindView(R.id.tv_order_price)
    TextView tvOrderPrice;
    @BindView(R.id.tv_order_number)
    TextView tvOrderNumber;
    @BindView(R.id.tv_title1)
    TextView tvTitle1;
    @BindView(R.id.tv_service_time)
    TextView tvServiceTime;
    @BindView(R.id.tv_title2)
    TextView tvTitle2;
    @BindView(R.id.tv_error_tips)
    TextView tvErrorTips;
    @BindView(R.id.tv_cancel_confirm)
    TextView tvCancleOrder;
    /**
     * Both the info request and the cancel request send this order id.
     */
    private String orderId;
    /**
     * A new dialog is created on every showContactServiceDialog call. Its click lambdas read this
     * field when tapped, so they cancel the most recent one.
     */
    private Dialog dialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orderId = getIntent().getStringExtra("TRANS_KEY");
        setContentView(R.layout.activity_cancel_order);
        ButterKnife.bind(this);
        titleTv.setText("申请取消行程");
        initData();
    }

    private void initData() {
        // The loading view stays up until onFinish, or until a retry tap hides it.
        showLoadingView();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orderId", orderId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = BaseAPI.baseUrl + "/ocenter/v1.0/g/order/cancel/info";
        OkGo.<String>post(url).headers("Authorization", "Bearer " + AppUtil.getString(this, "userToken", ""))
                .upJson(jsonObject)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        // An empty body or an unparsable bean changes nothing here; onFinish still
                        // removes the loading view.
                        if (!TextUtils.isEmpty(body)) {
                            CancelOrderBean cancelOrderBean = new Gson().fromJson(body, CancelOrderBean.class);
                            if (cancelOrderBean != null) {
                                CancelOrderBean.DataBean data = cancelOrderBean.getData();
                                if (cancelOrderBean.getCode() == 200 && data != null) {
                                    tvErrorTips.setVisibility(View.GONE);
                                    tvRemainingTimes.setText("可取消次数(本自然月）" + data.getRemainCancelTimes() + "次");
                                    tvPriceRefund.setText(data.getGuideFine());
                                    // Worked case: 0 remaining disables the confirm button and
                                    // turns the tips red, while 2 remaining enables it and uses
                                    // the amber colour.
                                    boolean isCanCancle = data.getRemainCancelTimes() > 0;
                                    tvCancleOrder.setEnabled(isCanCancle);
                                    tvOrderType.setText(data.getOrderTypeName());
                                    if (isCanCancle) {
                                        tvTips.setTextColor(Color.parseColor("#E6A23C"));
                                    } else {
                                        tvTips.setTextColor(getResources().getColor(R.color.colorRed1));
                                    }
                                    tvOrderPrice.setText(data.getPriceGapp() + "元");
                                    tvOrderNumber.setText(data.getOrderId());
                                    tvServiceTime.setText(data.getLocalServiceTime());
                                } else {
                                    tvErrorTips.setVisibility(View.VISIBLE);
                                    tvErrorTips.setText(cancelOrderBean.getDesc());
                                    // The retry listener from an earlier network failure is
                                    // cleared, so a business error shown here does not trigger a
                                    // reload when tapped.
                                    tvErrorTips.setOnClickListener(null);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        tvErrorTips.setText("网络出错,点击重试");
                        // The error text doubles as a retry button that repeats the whole info
                        // request.
                        tvErrorTips.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The loading view is hidden first because initData shows it again
                                // straight away.
                                hideLoadingView();
                                initData();
                            }
                        });
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideLoadingView();
                    }
                });
    }

    @OnClick({R.id.rl_contact_custom_layout, R.id.back_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_contact_custom_layout:
                showContactServiceDialog();
                break;
            case R.id.back_btn:
                finish();
                break;
        }
    }

    private void showContactServiceDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_contact_service_layout, null);
        RelativeLayout rlOnlineContactLayout = view.findViewById(R.id.rl_online_contact_layout);
        RelativeLayout rlPhontContactLayout = view.findViewById(R.id.rl_phont_contact_layout);
        RelativeLayout rlCloseContactDialog = view.findViewById(R.id.rl_close_contact_dialog);
        // The online option starts MineCouponActivity and closes the dialog.
        rlOnlineContactLayout.setOnClickListener(v -> {
            startActivity(new Intent(CancelOrderActivity.this, MineCouponActivity.class));
            dialog.cancel();
        });
        rlCloseContactDialog.setOnClickListener(v -> dialog.cancel());
        rlPhontContactLayout.setOnClickListener(v -> {
            // The dialer opens whether CALL_PHONE is granted or denied; it needs no permission.
            Action<List<String>> dial = permissions -> {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:+861055501000");
                intent.setData(data);
                startActivity(intent);
            };
            // The permission flow is asynchronous. The dialog is cancelled right after the request
            // starts, without waiting for the user's answer.
            AndPermission.with(this)
                    .runtime()
                    .permission("android.permission.CALL_PHONE")
                    .onGranted(dial)
                    .onDenied(dial)
                    .start();
            dialog.cancel();
        });

        // The dialog is built after the listeners are set. This works because the lambdas only
        // read the field when clicked, by which time it holds this dialog.
        dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
// 设置显示动画
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // The window is offset vertically by the full display height and, together with x at 0,
        // this sets where it appears.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
// 以下这两句是为了保证按钮可以水平满屏
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
// 设置显示位置
        dialog.onWindowAttributesChanged(wl);
// 设置点击外围解散
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @OnClick(R.id.iv_disappear)
    public void hideTips() {
        cancelTips.setVisibility(View.GONE);
    }

    @OnClick(R.id.tv_cancel_confirm)
    public void cancelConfirm() {
        // Nothing is sent until the user taps the confirm button, which calls confirm.
        new AlertDialogNoTitleDoubleBtnUtil(CancelOrderActivity.this).seContent("确定要取消订单吗？")
                .setConfirmBtnText("确认取消")
                .setCancelText("暂不取消")
                .confirmBtnOnclickListener(() -> confirm())
                .show()
                .setCancelOnTouchOutside();
    }

    private void confirm() {
        String url = BaseAPI.baseUrl + "/ocenter/v1.0/g/order/cancel";
        // The loading view covers the cancel request and is removed in onFinish.
        showLoadingView();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orderId", orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkGo.<String>post(url)
                .headers("Authorization", "Bearer " + AppUtil.getString(this, "userToken", ""))
                .upJson(jsonObject).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String body = response.body();
                if (!TextUtils.isEmpty(body)) {
                    try {
                        JSONObject object = new JSONObject(body);
                        // On 200 a single-button success dialog appears; any other code shows the
                        // server's desc in the same style of dialog.
                        if (object.getInt("code") == 200) {
                            new AlertDialogNoTitleSingleBtnUtil(CancelOrderActivity.this).seContent("取消行程成功").
                                    setConfirmBtnText("我知道了")
                                    .show().confirmBtnOnclickListener(() -> {
                                // Both messages are posted only after the user taps the
                                // acknowledgment, and then the screen is finished.
                                EventBus.getDefault().post(new CancleOrderMessage());
                                EventBus.getDefault().post(new CancleServiceOrderMessage());
                                finish();
                            });
                        } else {
                            new AlertDialogNoTitleSingleBtnUtil(CancelOrderActivity.this)
                                    .seContent(object.getString("desc"))
                                    .setConfirmBtnText("我知道了").show();
                        }
                    } catch (JSONException e) {
                        // If the body cannot be parsed, it is logged and no dialog appears.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // This runs whatever the outcome, so a failed cancel request does not leave the
                // loading view on screen.
                hideLoadingView();
            }
        });
    }
}
