/*
 * Runs the settlement screen where a driver closes an order: it adds overtime, night and manually
 * entered extra fees to the base price, submits those fees, starts a payment collection and polls
 * its status, or confirms the cost when there is nothing extra to charge. onCreate reads the order
 * id, prices, order bean and overtime fee list from the intent, then initView wires the views,
 * fills fee rows from that list and asks the server for fees already submitted, switching to the
 * waiting-for-payment state if any exist. Mutable fields such as postFee, the per-type submit
 * flags, overTimePrrice, nightServiceFree, postPayPrice and isWaitingPay link the click handlers,
 * onActivityResult and the price-change dialog, and each of these recomputes the displayed sums
 * from them. A Timer polls payment status every five seconds once a collection request has been
 * answered, and onDestroy cancels it. Money sums go through the BigDecimal helpers at the end of
 * the class.
 */
package com.melvorix.driver.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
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
import com.lzy.okgo.request.PostRequest;
import com.melvorix.driver.R;
import com.melvorix.driver.api.BaseAPI;
import com.melvorix.driver.api.OrderStatus;
import com.melvorix.driver.bean.AdditionalFeeStatusBean;
import com.melvorix.driver.bean.AddtionalFeeBean;
import com.melvorix.driver.bean.AddtionalFeeDetailBean;
import com.melvorix.driver.bean.OrderListBean;
import com.melvorix.driver.bean.OvertimeFeeBean;
import com.melvorix.driver.bean.PayAddtionalStatusBean;
import com.melvorix.driver.bean.PostAddtionalFeeBean;
import com.melvorix.driver.inter_face.DialogConfirmBtnClick;
import com.melvorix.driver.message.ChangeOrderStatusMessage;
import com.melvorix.driver.message.OderFinishMessage;
import com.melvorix.driver.userinfo.GuideDetailInfo;
import com.melvorix.driver.utils.AlertDialogHavaTitleUtil;
import com.melvorix.driver.utils.AppUtil;
import com.melvorix.driver.utils.ChildSeatsUtil;
import com.melvorix.driver.utils.LoadingDialogUtil;
import com.melvorix.driver.view.CashierInputFilter;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity for settling one order; all state lives in fields shared by the listeners created in
 * initView, so handlers read values that other handlers and network callbacks have already
 * changed.
 */
public class SettlementOrderActivity extends BaseActivity {
    /**
     * Request code passed to startActivityForResult for AddPostPayActivity; onActivityResult
     * compares the returned result code against this same value.
     */
    private static final int ADD_POST_PAY_RESLUT = 0;
    private RelativeLayout rlDialogLayout;
    private LinearLayout llAddPostFeeLayout, llPostPriceLayout, llOverTimeLayout, llNoteAddtonalayout, llNightServiceFeeLayout, llConfimAndSendLayout;
    private TextView tvNoteDesc, tvTotalFree, tvAddtionnalPrice, tvLastSeviceFree, tvBasciSeviceFree,
            tvSendPrice, tvPostpayTips, tvWaitPay, tvOverTimeTips, tvOverTime, tvAddFinishMoney, tvForPaid, tvConfimAndSend,
            tvPostpayPrice, tvPostpayPrice5, tvPostpayPrice6, tvPostpayPrice7, tvOderPrice, tvNightServiceFreeTips, tvNightServiceFreeDesc;
    /**
     * postPayPrice and postPayNote hold the manually added extra fee as text, and postPayPrice is
     * reset to "0" when that fee is deleted; isWaitingPay is "0" while fees may still be edited
     * and becomes "1" once collection has started or the server reports a submitted fee.
     */
    private String orderid, postPayPrice, postPayNote, isWaitingPay = "0", orderPrice;
    /**
     * overTimePrrice keeps the amount of the last 6001, 6002 or 6003 fee read and is the upper
     * bound in the price-change dialog; nightServiceFree holds the 6004 amount;
     * hasSubmitAnIncreaseFree holds a 6005 amount reported by the server. All three start at 0.0,
     * so any fee that is absent adds nothing to the sums.
     */
    private double overTimePrrice, nightServiceFree, hasSubmitAnIncreaseFree;
    /**
     * Last overtime amount used in a recomputation; it starts at 0.0 and keeps its old value when
     * the source text is empty.
     */
    private Double postCostPrice1 = 0.0;
    private RelativeLayout rlExpanCollapseLayout, rlAddtionalFeeLayout, rlChangeCostLayout, rlDeleteCostLayout,
            rlGetPaidLayout, viewByIdlank2, rlBottomLayout2;
    private ImageView ivLine7,ivLine8;
    private View blankView;
    /**
     * The four submit flags record which fee types were found, and each one adds an entry to the
     * fee list sent by tvConfimAndSend; postFee decides whether the confirm and send buttons go
     * through fee submission and payment or straight to cost confirmation.
     */
    private boolean isCollegeLayout = false, submitNightServiceFee = false, sumitDialyServiceFee = false, submitPickServiceFee = false, submitDroffServiceFee = false, postFee = false;
    private EditText priceEdt;
    private AlertDialog alertDialog;
    private Gson gson;
    private AdditionalFeeStatusBean additionalFeeStatusBean;
    private ArrayList<OvertimeFeeBean> overtimeFeeBeanList;
    private OrderListBean.ListBean orderDetailBean;
    /**
     * Polling timer for payment status; it stays null until the first successful pay request, so
     * only one poller is ever created, and onDestroy cancels it.
     */
    private Timer getPayStatusTimer;
    private String childSeatFree, dropoffAssistCheckinFee;

    /**
     * Copies every intent extra into fields before initView runs, because initView parses
     * orderPrice right away and branches on orderDetailBean and overtimeFeeBeanList.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settlment_order_page);
        gson = new Gson();
        orderid = getIntent().getStringExtra("orderid");
        orderPrice = getIntent().getStringExtra("orderPrice");
        childSeatFree = getIntent().getStringExtra("childSeatFree");
        dropoffAssistCheckinFee = getIntent().getStringExtra("dropoffAssistCheckinFee");
        orderDetailBean = (OrderListBean.ListBean) getIntent().getSerializableExtra("orderDetailBean");
        overtimeFeeBeanList = (ArrayList<OvertimeFeeBean>) getIntent().getSerializableExtra("overtimeFeeBeanList");
        // The views and the fee state must be ready before the layout is filled, which is why this
        // call comes last.
        initView();
    }

    /**
     * Finds every view, attaches the click handlers, fills the price and fee rows, and finishes by
     * sending the request for fees already submitted, whose callback may move the page into the
     * waiting-for-payment state.
     */
    private void initView() {
        llConfimAndSendLayout = (LinearLayout) findViewById(R.id.ll_confim_and_send_layout);
        tvWaitPay = (TextView) findViewById(R.id.tv_wait_pay);
        rlChangeCostLayout = (RelativeLayout) findViewById(R.id.rl_change_cost_layout);
        rlChangeCostLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the edit dialog pre-filled with the overtime amount currently shown in the
                // shared overtime row.
                showChangePostCostDialog(tvPostpayPrice5.getText().toString().trim());
            }
        });
        ivLine7 = (ImageView) findViewById(R.id.iv_line7);
        viewByIdlank2 = (RelativeLayout) findViewById(R.id.view_blank2);
        rlExpanCollapseLayout = (RelativeLayout) findViewById(R.id.rl_expand_collapse_layout);
        rlExpanCollapseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the fee breakdown: the first click hides the divider, spacer and fee
                // notes and turns the header white, and the next click restores them with the
                // highlight colour.
                if (!isCollegeLayout) {
                    isCollegeLayout = true;
                    ivLine7.setVisibility(View.GONE);
                    viewByIdlank2.setVisibility(View.GONE);
                    llNoteAddtonalayout.setVisibility(View.GONE);
                    rlExpanCollapseLayout.setBackgroundColor(Color.WHITE);
                } else {
                    isCollegeLayout = false;
                    ivLine7.setVisibility(View.VISIBLE);
                    viewByIdlank2.setVisibility(View.VISIBLE);
                    llNoteAddtonalayout.setVisibility(View.VISIBLE);
                    rlExpanCollapseLayout.setBackgroundColor(getResources().getColor(R.color.gary_hight));
                }
            }
        });
        tvAddtionnalPrice = (TextView) findViewById(R.id.tv_addtionnal_price);
        tvPostpayPrice5 = (TextView) findViewById(R.id.tv_postpay_price5);
        llAddPostFeeLayout = (LinearLayout) findViewById(R.id.ll_add_post_fee_layout);
        tvPostpayPrice7 = (TextView) findViewById(R.id.tv_postpay_price7);
        rlDeleteCostLayout = (RelativeLayout) findViewById(R.id.rl_delete_cost_layout);
        rlDeleteCostLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deleting the manual fee leaves postFee true only if an overtime or night fee
                // flag is set, so a page whose only extra fee was the manual one goes back to the
                // plain confirm path.
                postFee = submitDroffServiceFee || submitPickServiceFee || sumitDialyServiceFee || submitNightServiceFee;
                llAddPostFeeLayout.setVisibility(View.GONE);
                // Subtracts the manual fee from the three displayed totals. For example, with
                // extra 120, shown service fee ¥120, total 420 and postPayPrice 50, the new values
                // are 70, ¥70 and 370.
                Double postPayPrice1 = Double.valueOf(postPayPrice);
                Double additionalPrice = Double.valueOf(tvAddtionnalPrice.getText().toString().trim());
                // The service fee text carries a "¥" prefix that is added when it is written, so
                // the prefix is stripped before parsing.
                Double lastServiceFee = Double.valueOf(tvLastSeviceFree.getText().toString().trim().replaceAll("¥", ""));
                Double totalFree = Double.valueOf(tvTotalFree.getText().toString().trim());
                // Grouping is turned off so that nf.format cannot insert thousands separators,
                // which Double.valueOf could not parse; the default general format also rounds to
                // at most three fraction digits.
                NumberFormat nf = NumberFormat.getInstance();
                nf.setGroupingUsed(false);
                tvAddtionnalPrice.setText(AppUtil.formatMoney(Double.valueOf(nf.format(sub(additionalPrice, postPayPrice1)))) + "");
                tvLastSeviceFree.setText("¥" + AppUtil.formatMoney(Double.valueOf(nf.format(sub(lastServiceFee, postPayPrice1)))));
                tvTotalFree.setText(AppUtil.formatMoney(Double.valueOf(nf.format(sub(totalFree, postPayPrice1)))) + "");
                // Stored as "0" rather than cleared, so the checks that need a non-empty, nonzero
                // value skip the fee from now on.
                postPayPrice = "0";
            }
        });
        tvNoteDesc = (TextView) findViewById(R.id.tv_note_desc);
        llNoteAddtonalayout = (LinearLayout) findViewById(R.id.ll_note_addtonal_layout);
        tvPostpayTips = (TextView) findViewById(R.id.tv_postpay_tips);
        blankView = (View) findViewById(R.id.blank_view);
        RelativeLayout back_btn = (RelativeLayout) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plain back navigation; any running poll timer is cancelled in onDestroy.
                finish();
            }
        });
        TextView tvSeeOrderDetail = (TextView) findViewById(R.id.tv_see_order_detail);
        tvSeeOrderDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettlementOrderActivity.this, ServiceDetailActivity.class);
                intent.putExtra("orderid", orderid);
                // This extra is only a flag for ServiceDetailActivity; its value is the same as
                // its key.
                intent.putExtra("hideBottomLyaout", "hideBottomLyaout");
                startActivity(intent);
            }
        });
        TextView tvOrderNumber = (TextView) findViewById(R.id.tv_order_number);
        tvOrderNumber.setText(orderid);
        tvAddFinishMoney = (TextView) findViewById(R.id.tv_add_finish_money);
        tvAddFinishMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fees can only be edited while isWaitingPay is "0"; after collection has started,
                // or when the server already holds fees, the click does nothing.
                if (isWaitingPay.equals("0")) {
                    Intent intent = new Intent(SettlementOrderActivity.this, AddPostPayActivity.class);
                    // An existing manual fee is forwarded only when it is set and nonzero, so
                    // after a deletion the add screen opens without it.
                    if (!TextUtils.isEmpty(postPayPrice) && !postPayPrice.equals("0")) {
                        intent.putExtra("postPayPrice", postPayPrice);
                        intent.putExtra("postPayNote", postPayNote);
                    }
                    intent.putExtra("orderid", orderid);
                    // The result comes back in onActivityResult, which recomputes every total with
                    // the new manual fee.
                    startActivityForResult(intent, ADD_POST_PAY_RESLUT);
                }
            }
        });
        rlDialogLayout = (RelativeLayout) findViewById(R.id.rl_dialog_layout);
        tvOderPrice = (TextView) findViewById(R.id.tv_oder_price);
        // orderPrice is the base price; it is shown here and later used as the starting value for
        // the grand total.
        tvOderPrice.setText(AppUtil.formatMoney(Double.valueOf(orderPrice)));
        LinearLayout llExtartFreeLayout = (LinearLayout) findViewById(R.id.ll_content_layout1);
        RelativeLayout rlSeviceFreeLayout2 = (RelativeLayout) findViewById(R.id.rl_sevice_free_layout2);
        RelativeLayout rlSeviceFreeLayout1 = (RelativeLayout) findViewById(R.id.rl_sevice_free_layout1);
        TextView tvSeviceFree2 = (TextView) findViewById(R.id.tv_sevice_free2);
        TextView tvSeviceFree1 = (TextView) findViewById(R.id.tv_sevice_free1);
        TextView tvContainTips = (TextView) findViewById(R.id.tv_contain_tips);
        // Order type 1001 with check-in assistance, or 1000 with a pickup sign, shows the
        // extra-fee block with that fee.
        if (orderDetailBean != null && orderDetailBean.getOrderType() == 1001) {
            if (orderDetailBean.getDropoffAssistCheckin() == 1) {
                llExtartFreeLayout.setVisibility(View.VISIBLE);
                rlSeviceFreeLayout2.setVisibility(View.VISIBLE);
                tvSeviceFree2.setText(orderDetailBean.getCurrency() + AppUtil.formatMoney(Double.valueOf(orderDetailBean.getDropoffAssistCheckinFee())));
                tvContainTips.setText("        协助登机check-in");
            }
        } else if (orderDetailBean != null && orderDetailBean.getOrderType() == 1000) {
            if (orderDetailBean.getPickupSign() == 1) {
                llExtartFreeLayout.setVisibility(View.VISIBLE);
                rlSeviceFreeLayout2.setVisibility(View.VISIBLE);
                tvSeviceFree2.setText(orderDetailBean.getCurrency() + AppUtil.formatMoney(Double.valueOf(orderDetailBean.getPickupSignFee())));
                tvContainTips.setText("        举牌接机");
            }
        }

        // The child seat row is independent of the order type, so it can appear together with
        // either service fee row above.
        if (ChildSeatsUtil.isHasChildSeat(orderDetailBean)) {
            llExtartFreeLayout.setVisibility(View.VISIBLE);
            rlSeviceFreeLayout1.setVisibility(View.VISIBLE);
            tvSeviceFree1.setText(orderDetailBean.getCurrency() + AppUtil.formatMoney(Double.valueOf(orderDetailBean.getChildSeatsFee())));
        }
        tvPostpayPrice = (TextView) findViewById(R.id.tv_postpay_price);
        llPostPriceLayout = (LinearLayout) findViewById(R.id.ll_post_price_layout);
        tvConfimAndSend = (TextView) findViewById(R.id.tv_confim_and_send);
        tvConfimAndSend.setOnClickListener(new View.OnClickListener() {
            // The loading dialog is kept in a field of this listener so that both network
            // callbacks can dismiss the instance created by the latest click.
            public LoadingDialogUtil loadingDialogUtil;

            @Override
            public void onClick(View v) {
                // With extra fees, the fee list is submitted first and the overlay is labelled to
                // start collection; without them, the overlay opens at once, labelled to complete
                // the order, and nothing is sent.
                if (postFee) {
                    llPostPriceLayout.setVisibility(View.VISIBLE);
                    tvPostpayTips.setVisibility(View.VISIBLE);
                    tvSendPrice.setText("发起收款");
                    loadingDialogUtil = new LoadingDialogUtil(SettlementOrderActivity.this);
                    loadingDialogUtil.show();
                    List<AddtionalFeeBean> feeDetails = new ArrayList<>();
                    // Types 6001, 6002 and 6003 share the overtime row, so each flag that is set
                    // adds an entry carrying the same tvPostpayPrice5 amount.
                    if (submitDroffServiceFee) {
                        AddtionalFeeBean addtionalFeeBean = new AddtionalFeeBean();
                        addtionalFeeBean.feeAmount = tvPostpayPrice5.getText().toString().trim();
                        addtionalFeeBean.feeName = "送机等待超时费";
                        addtionalFeeBean.feeType = 6002;
                        feeDetails.add(addtionalFeeBean);
                    }

                    if (submitPickServiceFee) {
                        AddtionalFeeBean addtionalFeeBean = new AddtionalFeeBean();
                        addtionalFeeBean.feeAmount = tvPostpayPrice5.getText().toString().trim();
                        addtionalFeeBean.feeName = "接机等待超时费";
                        addtionalFeeBean.feeType = 6001;
                        feeDetails.add(addtionalFeeBean);
                    }

                    if (sumitDialyServiceFee) {
                        AddtionalFeeBean addtionalFeeBean = new AddtionalFeeBean();
                        addtionalFeeBean.feeAmount = tvPostpayPrice5.getText().toString().trim();
                        addtionalFeeBean.feeName = "超时服务费";
                        addtionalFeeBean.feeType = 6003;
                        feeDetails.add(addtionalFeeBean);
                    }

                    // The night fee takes its amount from its own row, tvPostpayPrice6.
                    if (submitNightServiceFee) {
                        AddtionalFeeBean addtionalFeeBean = new AddtionalFeeBean();
                        addtionalFeeBean.feeAmount = tvPostpayPrice6.getText().toString().trim();
                        addtionalFeeBean.feeName = "夜间服务费";
                        addtionalFeeBean.feeType = 6004;
                        feeDetails.add(addtionalFeeBean);
                    }

                    // The manual fee is sent as type 6005 only when it is set and nonzero, with
                    // the driver's note as its name.
                    if (!TextUtils.isEmpty(postPayPrice) && !postPayPrice.equals("0")) {
                        AddtionalFeeBean addtionalFeeBean = new AddtionalFeeBean();
                        addtionalFeeBean.feeAmount = postPayPrice;
                        addtionalFeeBean.feeName = postPayNote;
                        addtionalFeeBean.feeType = 6005;
                        feeDetails.add(addtionalFeeBean);
                    }
                    final PostAddtionalFeeBean postAddtionalFeeBean = new PostAddtionalFeeBean();
                    postAddtionalFeeBean.feeDetails = feeDetails;
                    postAddtionalFeeBean.orderId = orderid;
                    // The body is the order id plus the fee list; the list may be empty if postFee
                    // is true only from an earlier state.
                    String postAddtionalFeeBeanJson = gson.toJson(postAddtionalFeeBean);
                    PostRequest<String> postRequest = OkGo.<String>post(BaseAPI.baseurl2 + "/ocenter/v1.0/g/order/guide/additionalFee");
                    postRequest.headers("Authorization", "Bearer " + AppUtil.getString(SettlementOrderActivity.this, "userToken", ""));
                    postRequest.upJson(postAddtionalFeeBeanJson);
                    postRequest.execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            String body = response.body();
                            try {
                                JSONObject jsonObject1 = new JSONObject(body);
                                int code = jsonObject1.getInt("code");
                                // getString throws when "desc" is missing, which jumps to the
                                // catch, so such a response never opens the overlay even with code
                                // 200.
                                jsonObject1.getString("desc");
                                // The confirmation overlay opens only after the server accepts the
                                // fees; for other codes only the loading dialog closes.
                                if (code == 200) {
                                    rlDialogLayout.setVisibility(View.VISIBLE);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Dismissed outside the try, so the loading dialog closes whether or
                            // not the body parses.
                            loadingDialogUtil.dismiss();
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            // A network hint is shown only when OkGo reports -1, meaning no HTTP
                            // status arrived; other HTTP errors just close the loading dialog.
                            if (response.code() == -1) {
                                Toast.makeText(SettlementOrderActivity.this, "请检查当前网络连接", Toast.LENGTH_LONG).show();
                            }
                            loadingDialogUtil.dismiss();
                        }
                    });
                } else {
                    // Hides the post-pay price block and tip, because nothing extra is collected
                    // on this path.
                    llPostPriceLayout.setVisibility(View.GONE);
                    tvPostpayTips.setVisibility(View.GONE);
                    tvSendPrice.setText("完成订单");
                    rlDialogLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        tvTotalFree = (TextView) findViewById(R.id.tv_total_free);
        tvTotalFree.setText(AppUtil.formatMoney(Double.valueOf(orderPrice)));
        tvBasciSeviceFree = (TextView) findViewById(R.id.tv_basci_sevice_free);
        tvBasciSeviceFree.setText("¥" + AppUtil.formatMoney(Double.valueOf(orderPrice)));
        tvLastSeviceFree = (TextView) findViewById(R.id.tv_last_sevice_free);
        tvSendPrice = (TextView) findViewById(R.id.tv_send_price);
        tvSendPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The overlay's action button branches on postFee again, not on its label: with
                // fees it starts collection, otherwise it confirms the cost directly.
                if (postFee) {
                    // Switches the page into the waiting-for-payment state before the request is
                    // sent: edit controls and the overlay are hidden, the collection panel is
                    // shown, and isWaitingPay locks the add-fee button.
                    rlChangeCostLayout.setVisibility(View.GONE);
                    rlDeleteCostLayout.setVisibility(View.GONE);
                    rlDialogLayout.setVisibility(View.GONE);
                    rlGetPaidLayout.setVisibility(View.VISIBLE);
                    tvConfimAndSend.setVisibility(View.GONE);
                    llConfimAndSendLayout.setVisibility(View.GONE);
                    isWaitingPay = "1";
                    tvAddFinishMoney.setText("等待支付");
                    tvWaitPay.setVisibility(View.VISIBLE);
                    tvAddFinishMoney.setTextColor(getResources().getColor(R.color.colorPrimaryDark2));
                    // The order status change is broadcast right away, without waiting for the pay
                    // request to succeed.
                    EventBus.getDefault().post(new ChangeOrderStatusMessage(orderid, OrderStatus.WAITING_EVALUATION, "0"));
                    final LoadingDialogUtil loadingDialogUtil = new LoadingDialogUtil(SettlementOrderActivity.this);
                    loadingDialogUtil.show();
                    Map<String, String> params = new HashMap<>();
                    params.put("orderId", orderid);
                    params.put("orderPrice", orderPrice);
                    // The amount sent is the displayed extra total, for example "70" for a 50
                    // overtime fee and a 20 night fee.
                    params.put("additionalFeeAmount", tvAddtionnalPrice.getText().toString().trim());
                    JSONObject jsonObject = new JSONObject(params);
                    PostRequest<String> postRequest = OkGo.<String>post(BaseAPI.baseurl6 + "/transaction/wechat/v1.0/g/order/additionalFee/pay");
                    postRequest.headers("Authorization", "Bearer " + AppUtil.getString(SettlementOrderActivity.this, "userToken", ""));
                    postRequest.upJson(jsonObject);
                    postRequest.execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            String body = response.body();
                            try {
                                JSONObject jsonObject1 = new JSONObject(body);
                                int code = jsonObject1.getInt("code");
                                jsonObject1.getString("desc");
                                // The response's data is kept as additionalFeeStatusBean so the QR
                                // code screen can receive it.
                                if (code == 200 && jsonObject1.has("data")) {
                                    JSONObject jsonObject = (JSONObject) jsonObject1.get("data");
                                    additionalFeeStatusBean = gson.fromJson(jsonObject.toString(), AdditionalFeeStatusBean.class);
                                    // The null check stops a second click from starting a second
                                    // poller.
                                    if (getPayStatusTimer == null) {
                                        getPayStatusTimer = new Timer();
                                        // Polls payment status immediately and then every 5000 ms
                                        // until the activity is destroyed.
                                        getPayStatusTimer.schedule(new TimerTask() {
                                            @Override
                                            public void run() {
                                                PostRequest<String> postRequest = OkGo.<String>post(BaseAPI.baseurl2 + "/ocenter/v1.0/g/order/guide/additionalFee/payStatus/" + orderid);
                                                postRequest.headers("Authorization", "Bearer " + AppUtil.getString(SettlementOrderActivity.this, "userToken", ""));
                                                postRequest.execute(new StringCallback() {
                                                    @Override
                                                    public void onSuccess(Response<String> response) {
                                                        String body = response.body();
                                                        try {
                                                            JSONObject jsonObject1 = new JSONObject(body);
                                                            int code = jsonObject1.getInt("code");
                                                            jsonObject1.getString("desc");
                                                            if (code == 200 && jsonObject1.has("data")) {
                                                                JSONObject jsonObject = (JSONObject) jsonObject1.get("data");
                                                                PayAddtionalStatusBean payAddtionalStatusBean = gson.fromJson(jsonObject.toString(), PayAddtionalStatusBean.class);
                                                                // Only status 2000 ends the flow: a toast, a finish
                                                                // event whose third argument is "1", and every
                                                                // tracked activity except HomePageActivity is
                                                                // finished, this one included, so onDestroy stops
                                                                // the timer.
                                                                if (payAddtionalStatusBean != null && payAddtionalStatusBean.getAdditionalFeeStatus() == 2000) {
                                                                    Toast.makeText(SettlementOrderActivity.this, "收款成功", Toast.LENGTH_SHORT).show();
                                                                    EventBus.getDefault().post(new OderFinishMessage("7100", false, "1"));
                                                                    for (Activity activity : AppUtil.activityList) {
                                                                        if (!(activity instanceof HomePageActivity)) {
                                                                            activity.finish();
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                });
                                            }
                                        }, 0, 5000);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            loadingDialogUtil.dismiss();
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            if (response.code() == -1) {
                                Toast.makeText(SettlementOrderActivity.this, "请检查当前网络连接", Toast.LENGTH_LONG).show();
                            }
                            loadingDialogUtil.dismiss();
                        }
                    });
                } else {
                    // Without extra fees, the overlay is hidden and the cost confirmation is sent
                    // with the order and the current guide id.
                    rlDialogLayout.setVisibility(View.GONE);
                    Map<String, String> params = new HashMap<>();
                    params.put("orderId", orderid);
                    params.put("guideId", GuideDetailInfo.mCurrentGuideDetailInfo.guide.guideId + "");
                    JSONObject jsonObject = new JSONObject(params);
                    PostRequest<String> postRequest = OkGo.<String>post(BaseAPI.baseurl2 + "/ocenter/v1.0/g/order/guideConfirmCost");
                    postRequest.headers("Authorization", "Bearer " + AppUtil.getString(SettlementOrderActivity.this, "userToken", ""));
                    postRequest.upJson(jsonObject);
                    postRequest.execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            String body = response.body();
                            try {
                                JSONObject jsonObject1 = new JSONObject(body);
                                int code = jsonObject1.getInt("code");
                                jsonObject1.getString("desc");
                                // On success the finish event's second argument is false, which
                                // sets this path apart from the cash-received confirmation below,
                                // and all non-home activities are closed.
                                if (code == 200) {
                                    EventBus.getDefault().post(new OderFinishMessage("7100", false, "0"));
                                    for (Activity activity : AppUtil.activityList) {
                                        if (!(activity instanceof HomePageActivity)) {
                                            activity.finish();
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            if (response.code() == -1) {
                                Toast.makeText(SettlementOrderActivity.this, "请检查当前网络连接", Toast.LENGTH_LONG).show();
                            }
                        }
                    });

                }
            }
        });
        // Closes the overlay without changing any fee state, so the driver can go back to editing.
        ImageView ivClosePop = (ImageView) findViewById(R.id.iv_close_pop);
        ivClosePop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlDialogLayout.setVisibility(View.GONE);
            }
        });
        // Swallow clicks so they do not reach the views beneath the dialog overlay
        rlDialogLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Collection panel, shown once the page is waiting for payment; it offers the
        // cash-received button and the QR code entry.
        rlGetPaidLayout = (RelativeLayout) findViewById(R.id.rl_get_paid_layout);
        tvForPaid = (TextView) findViewById(R.id.tv_for_paid);
        tvForPaid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks the driver to confirm in a dialog before marking the cost confirmed;
                // cancelling does nothing.
                new AlertDialogHavaTitleUtil(SettlementOrderActivity.this)
                        .seTitle("请您确认已收到钱款")
                        .seContent("行旅通平台不鼓励线下现金结算，若后续乘客对订单有价格疑义，现金结算将无法提供客诉凭证。")
                        .setCancelText("取消").cancelBtnOnclickListener(new DialogConfirmBtnClick() {
                    @Override
                    public void click() {

                    }
                }).setConfirmBtnText("确定").confirmBtnOnclickListener(new DialogConfirmBtnClick() {
                    @Override
                    public void click() {
                        // Same cost-confirmation request as the no-fee path, but on success the
                        // finish event is posted with true as its second argument.
                        Map<String, String> params = new HashMap<>();
                        params.put("orderId", orderid);
                        params.put("guideId", GuideDetailInfo.mCurrentGuideDetailInfo.guide.guideId + "");
                        JSONObject jsonObject = new JSONObject(params);
                        PostRequest<String> postRequest = OkGo.<String>post(BaseAPI.baseurl2 + "/ocenter/v1.0/g/order/guideConfirmCost");
                        postRequest.headers("Authorization", "Bearer " + AppUtil.getString(SettlementOrderActivity.this, "userToken", ""));
                        postRequest.upJson(jsonObject);
                        postRequest.execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                String body = response.body();
                                try {
                                    JSONObject jsonObject1 = new JSONObject(body);
                                    int code = jsonObject1.getInt("code");
                                    jsonObject1.getString("desc");
                                    if (code == 200) {
                                        EventBus.getDefault().post(new OderFinishMessage("7100", true, "0"));
                                        for (Activity activity : AppUtil.activityList) {
                                            if (!(activity instanceof HomePageActivity)) {
                                                activity.finish();
                                            }
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(Response<String> response) {
                                super.onError(response);
                                if (response.code() == -1) {
                                    Toast.makeText(SettlementOrderActivity.this, "请检查当前网络连接", Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                    }
                }).show();
            }
        });
        LinearLayout llQcodeLayout = (LinearLayout) findViewById(R.id.ll_qcode_layout);
        llQcodeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettlementOrderActivity.this, QCodeActivity.class);
                // Passes the displayed extra total, the note, the ids and, only when a pay
                // response has been parsed, its status bean.
                intent.putExtra("postPayPrice", tvAddtionnalPrice.getText().toString().trim());
                intent.putExtra("postPayNote", postPayNote);
                intent.putExtra("orderid", orderid);
                intent.putExtra("orderPrice", orderPrice);
                if (additionalFeeStatusBean != null) {
                    intent.putExtra("additionalFeeStatusBean", additionalFeeStatusBean);
                }
                startActivity(intent);
            }
        });
        rlBottomLayout2 = (RelativeLayout) findViewById(R.id.rl_bottom_layout2);
        rlAddtionalFeeLayout = (RelativeLayout) findViewById(R.id.rl_addtional_fee_layout);
        ivLine8 = (ImageView) findViewById(R.id.iv_line_8);
        llOverTimeLayout = (LinearLayout) findViewById(R.id.ll_over_time_layout);
        tvOverTimeTips = (TextView) findViewById(R.id.tv_over_time_tips);
        tvOverTime = (TextView) findViewById(R.id.tv_over_time);
        tvPostpayPrice6 = (TextView) findViewById(R.id.tv_postpay_price6);
        llNightServiceFeeLayout = (LinearLayout) findViewById(R.id.ll_night_service_fee_layout);
        tvNightServiceFreeTips = (TextView) findViewById(R.id.tv_night_service_free_tips);
        tvNightServiceFreeDesc = (TextView) findViewById(R.id.tv_night_service_free_desc);
        // Overtime fees from the intent fill the fee rows and set the matching submit flags; their
        // presence alone makes postFee true.
        if (overtimeFeeBeanList != null && overtimeFeeBeanList.size() > 0) {
            ivLine8.setVisibility(View.VISIBLE);
            rlAddtionalFeeLayout.setVisibility(View.VISIBLE);
            rlExpanCollapseLayout.setVisibility(View.VISIBLE);
            viewByIdlank2.setVisibility(View.VISIBLE);
            postFee = true;
            // Types 6001, 6002 and 6003 all write the shared overtime row and overTimePrrice, so
            // if several appear the last one wins; unknown types are ignored.
            for (int i = 0; i < overtimeFeeBeanList.size(); i++) {
                OvertimeFeeBean overtimeFeeBean = overtimeFeeBeanList.get(i);
                if (overtimeFeeBean.getAdditionalFeeType() == 6004) {
                    llNoteAddtonalayout.setVisibility(View.VISIBLE);
                    llNightServiceFeeLayout.setVisibility(View.VISIBLE);
                    tvPostpayPrice6.setText(AppUtil.formatMoney(Double.valueOf(overtimeFeeBean.getAdditionalFeeAmount())) + "");
                    tvNightServiceFreeDesc.setText(overtimeFeeBean.getAdditionalFeeName());
                    nightServiceFree = overtimeFeeBean.getAdditionalFeeAmount();
                    submitNightServiceFee = true;
                } else if (overtimeFeeBean.getAdditionalFeeType() == 6003) {
                    llNoteAddtonalayout.setVisibility(View.VISIBLE);
                    llOverTimeLayout.setVisibility(View.VISIBLE);
                    tvOverTimeTips.setText("超时服务费");
                    tvPostpayPrice5.setText(AppUtil.formatMoney(Double.valueOf(overtimeFeeBean.getAdditionalFeeAmount())) + "");
                    tvOverTime.setText(overtimeFeeBean.getAdditionalFeeName());
                    overTimePrrice = overtimeFeeBean.getAdditionalFeeAmount();
                    sumitDialyServiceFee = true;
                } else if (overtimeFeeBean.getAdditionalFeeType() == 6002) {
                    llNoteAddtonalayout.setVisibility(View.VISIBLE);
                    llOverTimeLayout.setVisibility(View.VISIBLE);
                    tvOverTimeTips.setText("送机等待超时费");
                    tvPostpayPrice5.setText(AppUtil.formatMoney(Double.valueOf(overtimeFeeBean.getAdditionalFeeAmount())) + "");
                    tvOverTime.setText(overtimeFeeBean.getAdditionalFeeName());
                    overTimePrrice = overtimeFeeBean.getAdditionalFeeAmount();
                    submitDroffServiceFee = true;
                } else if (overtimeFeeBean.getAdditionalFeeType() == 6001) {
                    llNoteAddtonalayout.setVisibility(View.VISIBLE);
                    llOverTimeLayout.setVisibility(View.VISIBLE);
                    tvOverTimeTips.setText("接机等待超时费");
                    tvPostpayPrice5.setText(AppUtil.formatMoney(Double.valueOf(overtimeFeeBean.getAdditionalFeeAmount())) + "");
                    tvOverTime.setText(overtimeFeeBean.getAdditionalFeeName());
                    overTimePrrice = overtimeFeeBean.getAdditionalFeeAmount();
                    submitPickServiceFee = true;
                }
            }
            // Totals: with orderPrice "300", overtime 50 and night 20, the service fee reads ¥70
            // and the grand total 300+50+20 = 370.
            Double orderPrice1 = Double.valueOf(orderPrice);
            NumberFormat nf = NumberFormat.getInstance();
            nf.setGroupingUsed(false);
            tvLastSeviceFree.setText("¥" + AppUtil.formatMoney(Double.valueOf(nf.format(add(overTimePrrice, nightServiceFree)))));
            Double price = add(orderPrice1, overTimePrrice);
            Double addPrice = add(price, nightServiceFree);
            tvTotalFree.setText(AppUtil.formatMoney(Double.valueOf(nf.format(addPrice))) + "");
        } else {
            // No intent fees means that, until a manual fee or a server fee appears, the confirm
            // button goes straight to the overlay without sending anything.
            postFee = false;
        }
        NumberFormat nf = NumberFormat.getInstance();
        nf.setGroupingUsed(false);
        // The detail request has not answered yet, so hasSubmitAnIncreaseFree is still 0.0 and
        // this shows overtime plus night, for example 50+20+0 = 70, or 0 when neither exists.
        tvAddtionnalPrice.setText(AppUtil.formatMoney(Double.valueOf(nf.format(addThree(overTimePrrice, nightServiceFree, hasSubmitAnIncreaseFree)))) + "");
        // Loads the fees already submitted for this order; its answer repeats the intent's type
        // mapping and adds type 6005 for a stored manual fee.
        GetRequest<String> postRequest2 = OkGo.<String>get(BaseAPI.baseurl2 + "/ocenter/v1.0/g/order/guide/additionalFee/details/" + orderid);
        postRequest2.headers("Authorization", "Bearer " + AppUtil.getString(this, "userToken", ""));
        postRequest2.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String body = response.body();
                try {
                    final JSONObject jsonObject1 = new JSONObject(body);
                    int code = jsonObject1.getInt("code");
                    jsonObject1.getString("desc");
                    if (code == 200 && jsonObject1.has("data")) {
                        JSONObject jsonObject = (JSONObject) jsonObject1.get("data");
                        AddtionalFeeDetailBean addtionalFeeDetailBean = gson.fromJson(jsonObject.toString(), AddtionalFeeDetailBean.class);
                        // Only a non-empty list switches the page to waiting; an empty or missing
                        // list leaves the editable state built above.
                        if (addtionalFeeDetailBean != null && addtionalFeeDetailBean.detailFees != null && addtionalFeeDetailBean.detailFees.size() > 0) {
                            for (int i = 0; i < addtionalFeeDetailBean.detailFees.size(); i++) {
                                // Server values overwrite those from the intent for the same
                                // types, and their amounts arrive as strings that are parsed here.
                                if (addtionalFeeDetailBean.detailFees.get(i).feeType == 6004) {
                                    llNoteAddtonalayout.setVisibility(View.VISIBLE);
                                    llNightServiceFeeLayout.setVisibility(View.VISIBLE);
                                    tvPostpayPrice6.setText(AppUtil.formatMoney(Double.valueOf(addtionalFeeDetailBean.detailFees.get(i).feeAmount)) + "");
                                    tvNightServiceFreeDesc.setText(addtionalFeeDetailBean.detailFees.get(i).feeName);
                                    nightServiceFree = Double.valueOf(addtionalFeeDetailBean.detailFees.get(i).feeAmount);
                                    submitNightServiceFee = true;
                                } else if (addtionalFeeDetailBean.detailFees.get(i).feeType == 6003) {
                                    llNoteAddtonalayout.setVisibility(View.VISIBLE);
                                    llOverTimeLayout.setVisibility(View.VISIBLE);
                                    tvOverTimeTips.setText("超时服务费");
                                    tvPostpayPrice5.setText(AppUtil.formatMoney(Double.valueOf(addtionalFeeDetailBean.detailFees.get(i).feeAmount)) + "");
                                    tvOverTime.setText(addtionalFeeDetailBean.detailFees.get(i).feeName);
                                    overTimePrrice = Double.valueOf(addtionalFeeDetailBean.detailFees.get(i).feeAmount);
                                    sumitDialyServiceFee = true;
                                } else if (addtionalFeeDetailBean.detailFees.get(i).feeType == 6002) {
                                    llNoteAddtonalayout.setVisibility(View.VISIBLE);
                                    llOverTimeLayout.setVisibility(View.VISIBLE);
                                    tvOverTimeTips.setText("送机等待超时费");
                                    tvPostpayPrice5.setText(AppUtil.formatMoney(Double.valueOf(addtionalFeeDetailBean.detailFees.get(i).feeAmount)) + "");
                                    tvOverTime.setText(addtionalFeeDetailBean.detailFees.get(i).feeName);
                                    overTimePrrice = Double.valueOf(addtionalFeeDetailBean.detailFees.get(i).feeAmount);
                                    submitDroffServiceFee = true;
                                } else if (addtionalFeeDetailBean.detailFees.get(i).feeType == 6001) {
                                    llNoteAddtonalayout.setVisibility(View.VISIBLE);
                                    llOverTimeLayout.setVisibility(View.VISIBLE);
                                    tvOverTimeTips.setText("接机等待超时费");
                                    tvPostpayPrice5.setText(AppUtil.formatMoney(Double.valueOf(addtionalFeeDetailBean.detailFees.get(i).feeAmount)) + "");
                                    tvOverTime.setText(addtionalFeeDetailBean.detailFees.get(i).feeName);
                                    overTimePrrice = Double.valueOf(addtionalFeeDetailBean.detailFees.get(i).feeAmount);
                                    submitPickServiceFee = true;
                                } else if (addtionalFeeDetailBean.detailFees.get(i).feeType == 6005) {
                                    Double addtionalPrice = Double.valueOf(addtionalFeeDetailBean.detailFees.get(i).feeAmount);
                                    if (addtionalPrice > 0) {
                                        ivLine8.setVisibility(View.VISIBLE);
                                        rlAddtionalFeeLayout.setVisibility(View.VISIBLE);
                                        llAddPostFeeLayout.setVisibility(View.VISIBLE);
                                        llNoteAddtonalayout.setVisibility(View.VISIBLE);
                                        postFee = true;
                                        hasSubmitAnIncreaseFree = Double.valueOf(addtionalFeeDetailBean.detailFees.get(i).feeAmount);
                                        tvNoteDesc.setText(addtionalFeeDetailBean.detailFees.get(i).feeName);
                                        tvPostpayPrice7.setText(AppUtil.formatMoney(Double.valueOf(addtionalFeeDetailBean.detailFees.get(i).feeAmount)) + "");
                                        tvAddFinishMoney.setText("修改增项费");
                                        // Locks the add-fee button, because a manual fee already
                                        // exists on the server.
                                        isWaitingPay = "1";
                                    }
                                }
                            }
                            // Recomputes the extra total from all three server fees, for example
                            // 50 + 20 + 30 = 100.
                            tvAddtionnalPrice.setText(AppUtil.formatMoney(overTimePrrice + nightServiceFree + hasSubmitAnIncreaseFree) + "");
                            // Overrides any label set by the 6005 branch, so this screen always
                            // ends in the waiting state when submitted fees exist.
                            tvAddFinishMoney.setText("等待支付");
                            tvWaitPay.setVisibility(View.VISIBLE);
                            tvAddFinishMoney.setTextColor(getResources().getColor(R.color.colorPrimaryDark2));
                            blankView.setVisibility(View.GONE);
                            rlBottomLayout2.setVisibility(View.GONE);
                            rlChangeCostLayout.setVisibility(View.GONE);
                            rlDeleteCostLayout.setVisibility(View.GONE);
                            rlDialogLayout.setVisibility(View.GONE);
                            rlGetPaidLayout.setVisibility(View.VISIBLE);
                            tvConfimAndSend.setVisibility(View.GONE);
                            llConfimAndSendLayout.setVisibility(View.GONE);
                            Map<String, String> params = new HashMap<>();
                            params.put("orderId", orderid);
                            params.put("orderPrice", orderPrice);
                            // The amount charged is the server's totalAdditionalFee, not the
                            // displayed text.
                            params.put("additionalFeeAmount", addtionalFeeDetailBean.totalAdditionalFee);
                            JSONObject jsonObject2 = new JSONObject(params);
                            PostRequest<String> postRequest3 = OkGo.<String>post(BaseAPI.baseurl6 + "/transaction/wechat/v1.0/g/order/additionalFee/pay");
                            postRequest3.headers("Authorization", "Bearer " + AppUtil.getString(SettlementOrderActivity.this, "userToken", ""));
                            postRequest3.upJson(jsonObject2);
                            postRequest3.execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    String body = response.body();
                                    try {
                                        JSONObject jsonObject1 = new JSONObject(body);
                                        int code = jsonObject1.getInt("code");
                                        jsonObject1.getString("desc");
                                        // The status bean is kept only when data is present, but
                                        // polling below starts whenever the body parses with code
                                        // and desc, whatever the code.
                                        if (code == 200 && jsonObject1.has("data")) {
                                            JSONObject jsonObject = (JSONObject) jsonObject1.get("data");
                                            additionalFeeStatusBean = gson.fromJson(jsonObject.toString(), AdditionalFeeStatusBean.class);
                                        }
                                        // The same single-timer guard as the send path, so this
                                        // startup request and a later click share one poller.
                                        if (getPayStatusTimer == null) {
                                            getPayStatusTimer = new Timer();
                                            getPayStatusTimer.schedule(new TimerTask() {
                                                @Override
                                                public void run() {
                                                    PostRequest<String> postRequest = OkGo.<String>post(BaseAPI.baseurl2 + "/ocenter/v1.0/g/order/guide/additionalFee/payStatus/" + orderid);
                                                    postRequest.headers("Authorization", "Bearer " + AppUtil.getString(SettlementOrderActivity.this, "userToken", ""));
                                                    postRequest.execute(new StringCallback() {
                                                        @Override
                                                        public void onSuccess(Response<String> response) {
                                                            String body = response.body();
                                                            try {
                                                                JSONObject jsonObject1 = new JSONObject(body);
                                                                int code = jsonObject1.getInt("code");
                                                                jsonObject1.getString("desc");
                                                                if (code == 200 && jsonObject1.has("data")) {
                                                                    JSONObject jsonObject = (JSONObject) jsonObject1.get("data");
                                                                    PayAddtionalStatusBean payAddtionalStatusBean = gson.fromJson(jsonObject.toString(), PayAddtionalStatusBean.class);
                                                                    // Payment status 2000 ends the flow here exactly as
                                                                    // in the send path.
                                                                    if (payAddtionalStatusBean != null && payAddtionalStatusBean.getAdditionalFeeStatus() == 2000) {
                                                                        Toast.makeText(SettlementOrderActivity.this, "收款成功", Toast.LENGTH_SHORT).show();
                                                                        EventBus.getDefault().post(new OderFinishMessage("7100", false, "1"));
                                                                        for (Activity activity : AppUtil.activityList) {
                                                                            if (!(activity instanceof HomePageActivity)) {
                                                                                activity.finish();
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            } catch (JSONException e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                    });
                                                }
                                            }, 0, 5000);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onError(Response<String> response) {
                                    super.onError(response);
                                    if (response.code() == -1) {
                                        Toast.makeText(SettlementOrderActivity.this, "请检查当前网络连接", Toast.LENGTH_LONG).show();
                                    }
                                }
                            });
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the confirmation overlay is visible, returning true consumes the back key so the
        // activity stays open; other keys use the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && rlDialogLayout.getVisibility() == View.VISIBLE) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs when the returned result code equals ADD_POST_PAY_RESLUT and the add screen sent
        // data; it shows the manual fee row and turns fee submission on.
        if (resultCode == ADD_POST_PAY_RESLUT && data != null) {
            ivLine8.setVisibility(View.VISIBLE);
            rlAddtionalFeeLayout.setVisibility(View.VISIBLE);
            llAddPostFeeLayout.setVisibility(View.VISIBLE);
            llNoteAddtonalayout.setVisibility(View.VISIBLE);
            postFee = true;
            postPayPrice = data.getStringExtra("postPayPrice");
            postPayNote = data.getStringExtra("postPayNote");
            tvNoteDesc.setText(postPayNote);
            tvPostpayPrice7.setText(AppUtil.formatMoney(Double.valueOf(postPayPrice)) + "");
            // The add-fee button now opens an edit of the same fee, and isWaitingPay stays "0", so
            // editing is still allowed.
            tvAddFinishMoney.setText("修改增项费");
            blankView.setVisibility(View.GONE);
            rlBottomLayout2.setVisibility(View.GONE);
            NumberFormat nf = NumberFormat.getInstance();
            nf.setGroupingUsed(false);
            Double orderPrice1 = Double.valueOf(orderPrice);
            Double postPayPrice1 = Double.valueOf(postPayPrice);
            // Reads the overtime row again, so an amount changed in the dialog counts; if the row
            // is empty, postCostPrice1 keeps its previous value, 0.0 at first.
            String postCostPrice = tvPostpayPrice5.getText().toString();
            if (!TextUtils.isEmpty(postCostPrice)) {
                postCostPrice1 = Double.valueOf(postCostPrice);
            }
            // For example, base 300, manual 30, overtime 50 and night 20 give a total of 400 and
            // an extra of 100, shown both as the extra total and as the ¥ service fee.
            double totalPrice = addForth(orderPrice1, postPayPrice1, postCostPrice1, nightServiceFree);
            double postPrice = addThree(postPayPrice1, postCostPrice1, nightServiceFree);
            tvAddtionnalPrice.setText(AppUtil.formatMoney(Double.valueOf(nf.format(postPrice))) + "");
            tvLastSeviceFree.setText("¥" + AppUtil.formatMoney(Double.valueOf(nf.format(postPrice))));
            tvTotalFree.setText(AppUtil.formatMoney(Double.valueOf(nf.format(totalPrice))) + "");
            // Shows the collapse header and its spacer again, because the page now has a fee
            // breakdown to fold.
            rlExpanCollapseLayout.setVisibility(View.VISIBLE);
            viewByIdlank2.setVisibility(View.VISIBLE);
            ivLine7.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens a dialog to lower the overtime fee; a new amount is accepted only if it is above zero
     * and below the current overTimePrrice, and the totals are then recomputed the same way as in
     * onActivityResult.
     */
    private void showChangePostCostDialog(String price) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.transparentFrameWindowStyle);
        alertDialog = builder.create();
        View view = View.inflate(this, R.layout.dialog_change_post_cost_layout, null);
        // Setting a text field as the view before show() lets the AlertDialog window take the soft
        // keyboard; the inflated layout then replaces the content.
        EditText editText = new EditText(this);
        alertDialog.setView(editText);
        alertDialog.show();
        alertDialog.setContentView(view);
        TextView tvCommit = (TextView) view.findViewById(R.id.tv_commit);
        tvCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty input is ignored. With overTimePrrice 50, an entry of 30 is applied and
                // closes the dialog, while 0, 50 or 60 leaves it open and changes nothing.
                if (!TextUtils.isEmpty(priceEdt.getText().toString().trim())) {
                    Double newPrice = Double.valueOf(priceEdt.getText().toString().trim());
                    if (newPrice > 0 && newPrice < Double.valueOf(overTimePrrice)) {
                        NumberFormat nf = NumberFormat.getInstance();
                        nf.setGroupingUsed(false);
                        alertDialog.dismiss();
                        tvPostpayPrice5.setText(AppUtil.formatMoney(Double.valueOf(priceEdt.getText().toString().trim())) + "");
                        Double orderPrice1 = Double.valueOf(orderPrice);
                        // The manual fee counts as 0.0 when none was ever set; a deleted fee,
                        // stored as "0", parses to zero anyway.
                        Double postPayPrice1 = 0.0;
                        if (!TextUtils.isEmpty(postPayPrice)) {
                            postPayPrice1 = Double.valueOf(postPayPrice);
                        }
                        // The value goes through the money formatting before it is parsed, so the
                        // total uses the same figure the row shows.
                        String postCostPrice = AppUtil.formatMoney(Double.valueOf(priceEdt.getText().toString().trim()));
                        if (!TextUtils.isEmpty(postCostPrice)) {
                            postCostPrice1 = Double.valueOf(postCostPrice);
                        }
                        // The base price, manual fee, new overtime amount and night fee are
                        // summed; overTimePrrice itself is not changed, so later edits are still
                        // bounded by the original amount.
                        double totalPrice = addForth(orderPrice1, postPayPrice1, postCostPrice1, nightServiceFree);
                        double postPrice = addThree(postPayPrice1, postCostPrice1, nightServiceFree);
                        tvAddtionnalPrice.setText(AppUtil.formatMoney(Double.valueOf(nf.format(postPrice))) + "");
                        tvLastSeviceFree.setText("¥" + AppUtil.formatMoney(Double.valueOf(nf.format(postPrice))));
                        tvTotalFree.setText(AppUtil.formatMoney(Double.valueOf(nf.format(totalPrice))) + "");
                    }
                }
            }
        });
        // The field is assigned after the commit listener is created, but before any click can
        // reach that listener.
        priceEdt = (EditText) view.findViewById(R.id.edt_guide_info);
        InputFilter[] filters = {new CashierInputFilter()};
        priceEdt.setFilters(filters);
        Handler mHandler = new Handler();
        // Waits 200 ms so the dialog is laid out before the keyboard is requested for the field.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AppUtil.showSoftInput(SettlementOrderActivity.this, priceEdt);
            }
        }, 200);
        priceEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Colours the commit text strong for values in (0, overTimePrrice] and faded
                // otherwise; input that does not parse leaves the colour unchanged.
                if (!TextUtils.isEmpty(priceEdt.getText().toString().trim())) {
                    try {
                        Double costPrice = Double.valueOf(priceEdt.getText().toString().trim());
                        if (costPrice > Double.valueOf(overTimePrrice) || costPrice <= 0) {
                            tvCommit.setTextColor(Color.parseColor("#30FC466B"));
                        } else {
                            tvCommit.setTextColor(Color.parseColor("#FC466B"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    tvCommit.setTextColor(Color.parseColor("#30FC466B"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Filling in the current amount fires the watcher, so the commit colour is right from the
        // start, and the cursor is placed at the end of the text.
        priceEdt.setText(price);
        priceEdt.setSelection(price.length());
        TextView tvCancle = (TextView) view.findViewById(R.id.tv_cancle);
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (getPayStatusTimer != null) {
            getPayStatusTimer.cancel();
            getPayStatusTimer = null;
        }
    }

    /**
     * Subtracts through BigDecimal built from each value's decimal string, so 0.3 minus 0.1 gives
     * 0.2 instead of the binary double result 0.19999999999999998.
     */
    public static Double sub(Double v1, Double v2) {
        BigDecimal b1 = new BigDecimal(v1.toString());
        BigDecimal b2 = new BigDecimal(v2.toString());
        return b1.subtract(b2).doubleValue();
    }

    /**
     * 提供精确的加法运算。
     *
     * @param v1 被加数
     * @param v2 加数
     * @return 两个参数的和
     */

    public static Double add(Double v1, Double v2) {
        // Both operands go through Double.toString, so 0.1 plus 0.2 gives exactly 0.3 rather than
        // 0.30000000000000004.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.add(b2).doubleValue();
    }

    /**
     * Three-way exact sum used for the extra-fee total, for example 50 + 20 + 30.5 = 100.5.
     */
    public static Double addThree(Double v1, Double v2, Double v3) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        BigDecimal b3 = new BigDecimal(Double.toString(v3));
        return b1.add(b2).add(b3).doubleValue();
    }

    /**
     * Four-way exact sum used for the grand total, for example addForth(300.0, 30.0, 50.0, 20.0) =
     * 400.0.
     */
    public static Double addForth(Double v1, Double v2, Double v3, Double v4) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        BigDecimal b3 = new BigDecimal(Double.toString(v3));
        BigDecimal b4 = new BigDecimal(Double.toString(v4));
        return b1.add(b2).add(b3).add(b4).doubleValue();
    }
}
