/*
 * Runs the driver's wallet screen: it shows the account balances, picks a withdrawal account,
 * takes an amount, confirms it with a password dialog and submits the withdrawal. onCreate shows a
 * loading dialog, registers with EventBus, wires the views and loads the withdrawal accounts;
 * onResume loads the balances, and that request closes the loading dialog. The account callbacks
 * and the two EventBus handlers set the shared state carType, accountId, accountNo and
 * isSelectCard. checkNextBtn turns that state and the amount text into isGetMoney, which gates the
 * withdraw button. For a Payoneer account ("3"), a USD quote is fetched before the password dialog
 * opens, and a finished password entry posts the withdrawal request.
 */
package com.melvorix.driver.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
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
import com.melvorix.driver.R;
import com.melvorix.driver.api.BaseAPI;
import com.melvorix.driver.bean.CashCardBean;
import com.melvorix.driver.bean.GuideAccountBean;
import com.melvorix.driver.bean.InquireAmountDollarsBean;
import com.melvorix.driver.bean.WithdrawApplyBean;
import com.melvorix.driver.message.BindCardMessage;
import com.melvorix.driver.message.ReBindBankCardMessage;
import com.melvorix.driver.utils.AppUtil;
import com.melvorix.driver.utils.LoadingDialogUtil;
import com.melvorix.driver.view.CashierInputFilter;
import com.melvorix.driver.view.PayPsdInputView;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives account changes through two EventBus subscriber methods, so it must stay registered for
 * as long as it exists; the register and unregister calls are in onCreate and onDestroy.
 */
public class MyWallteActivity extends BaseActivity {

    private Gson gson;
    private RelativeLayout rlBillingDetailsLayout;
    /**
     * "1" for a bank card and "3" for Payoneer; null until an account is resolved or chosen. It
     * decides which id goes into the request, which fee text is shown and whether a USD quote is
     * needed.
     */
    private String carType;
    /**
     * Latest height of the window that the visible frame does not cover, measured on each layout
     * pass.
     */
    private int edtHeightDifference;
    /**
     * Smallest non-negative height seen so far; it starts at MAX_VALUE so that the first reading
     * always becomes the baseline.
     */
    private int baseHeightDifference = Integer.MAX_VALUE;
    private LinearLayout llBottomReluLayout;
    /**
     * Password dialog, rebuilt on every showVerfiPasswordDialog call; the cancel button and a
     * successful apply dismiss it.
     */
    private AlertDialog alertDialog;
    /**
     * Payoneer account id, sent as "accountNo" when carType is "3".
     */
    private String accountId;
    private TextView tvArriveMoneyTime;
    /**
     * Last USD quote; it is filled before the dialog opens for carType "3" and is kept between
     * withdrawals.
     */
    private InquireAmountDollarsBean inquireAmountDollarsBean;
    /**
     * Latest balance response; it stays null until initData succeeds, which is why every click
     * handler that reads it checks for null first.
     */
    private GuideAccountBean guideAccountBean;
    /**
     * Bank account number sent when carType is "1"; bankCardNo is used only to show the last four
     * digits.
     */
    private String accountNo;
    private TextView tvGetMoney;
    private TextView tvBankNumber;
    private String bankCardNo;
    /**
     * True only once an account has been resolved and shown in tvBankNumber.
     */
    private boolean isSelectCard = false;
    /**
     * Written only by checkNextBtn; the withdraw click does nothing while it is false.
     */
    private boolean isGetMoney = false;
    private EditText edtGetMoneyCount;
    private TextView tvAccountBalance;
    private RelativeLayout rlClearNumber;
    private TextView tvTotalAccount;
    private TextView tvFreeAccount;
    private CashCardBean cashCardBean;
    /**
     * Shown in onCreate; only the balance request in initData dismisses it, on success or on
     * error.
     */
    private LoadingDialogUtil loadingDialogUtil;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet_page);
        gson = new Gson();
        loadingDialogUtil = new LoadingDialogUtil(MyWallteActivity.this);
        loadingDialogUtil.show();
        // Keeps the soft keyboard closed on entry, so the amount field does not open it straight
        // away.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Registered before any request is made; from here until onDestroy, both onMoonEvent
        // handlers receive messages even while the screen is in the background.
        EventBus.getDefault().register(this);
        // Must run before getBindCardList, because its callback writes to tvBankNumber,
        // edtGetMoneyCount and rlBillingDetailsLayout, which are assigned here.
        initView();
        getBindCardList();
    }

    /**
     * Fetches the withdrawal accounts, picks one by a fixed priority, updates the account label
     * and hint, and then re-evaluates the withdraw button. A failed request leaves the earlier
     * selection as it was.
     */
    private void getBindCardList() {
        OkGo.<String>get(BaseAPI.baseurl6 + "/transaction/withdraw/v1.0/g/accounts")
                .headers("Authorization", "Bearer " + AppUtil.getString(MyWallteActivity.this, "userToken", ""))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String jsonData = response.body();
                        try {
                            JSONObject jsonObject = new JSONObject(jsonData);
                            int code = jsonObject.getInt("code");
                            String desc = jsonObject.getString("desc");
                            if (code == 200) {
                                if (jsonObject.has("data")) {
                                    String data = jsonObject.getString("data");
                                    cashCardBean = gson.fromJson(data, CashCardBean.class);
                                    // The billing-details entry is visible only when the response
                                    // says the withdrawal password is initialized.
                                    if (cashCardBean != null && cashCardBean.isWithdrawPwdInitialized()) {
                                        rlBillingDetailsLayout.setVisibility(View.VISIBLE);
                                    } else {
                                        rlBillingDetailsLayout.setVisibility(View.GONE);
                                    }
                                    // Priority: a null bean, or both a Payoneer and a bank account
                                    // present, means nothing is selected. Otherwise a bound
                                    // Payoneer account comes first, then an active bank account.
                                    // For example, Payoneer null and an active bank account give
                                    // carType "1". When both are present, carType keeps its
                                    // earlier value, but isSelectCard is false, so the button
                                    // stays disabled.
                                    if (cashCardBean == null || (cashCardBean.getPayoneerAccount() != null && cashCardBean.getBankAccount() != null)) {
                                        tvBankNumber.setText("请选择提现账号");
                                        tvBankNumber.setTextColor(MyWallteActivity.this.getResources().getColor(R.color.colorGary11));
                                        isSelectCard = false;
                                        edtGetMoneyCount.setHint("请填写提现金额");
                                    } else if (cashCardBean.getPayoneerAccount() != null
                                            && cashCardBean.getPayoneerAccount().isBound()) {
                                        // Setting "3" makes the withdraw click fetch a USD quote
                                        // and makes submission send accountId.
                                        carType = "3";
                                        accountId = cashCardBean.getPayoneerAccount().getPayoneerAccountId();
                                        tvBankNumber.setText("(Payoneer) " + cashCardBean.getPayoneerAccount().getAccountEmail());
                                        tvBankNumber.setTextColor(MyWallteActivity.this.getResources().getColor(R.color.colorBlack1));
                                        isSelectCard = true;
                                        edtGetMoneyCount.setHint("请填写提现金额");
                                    } else if (cashCardBean.getBankAccount() != null
                                            && cashCardBean.getBankAccount().isActive()) {
                                        carType = "1";
                                        bankCardNo = cashCardBean.getBankAccount().getBankCardNo();
                                        accountNo = cashCardBean.getBankAccount().getAccountNo();
                                        // Shows the bank name in parentheses and then the last
                                        // four digits: a 16-digit card ending in 7890 gives
                                        // substring(12, 16) = "7890", so the label is
                                        // "(name)7890".
                                        tvBankNumber.setText("(" + cashCardBean.getBankAccount().getBankName() + ")" + bankCardNo.substring(bankCardNo.length() - 4, bankCardNo.length()));
                                        tvBankNumber.setTextColor(MyWallteActivity.this.getResources().getColor(R.color.colorBlack1));
                                        isSelectCard = true;
                                        edtGetMoneyCount.setHint("请填写提现金额");
                                    } else {
                                        tvBankNumber.setText("请选择提现账号");
                                        tvBankNumber.setTextColor(MyWallteActivity.this.getResources().getColor(R.color.colorGary11));
                                        isSelectCard = false;
                                        edtGetMoneyCount.setHint("请填写提现金额");
                                    }

                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Runs after every success callback, whether the code was 200, another
                        // code or a parse error, so the button always follows the current
                        // isSelectCard.
                        checkNextBtn();
                    }

                    @Override
                    public void onError(Response<String> response) {
                    }
                });
    }

    /**
     * Balances are reloaded every time the screen returns to the foreground, for example after the
     * success screen or the billing details.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    /**
     * Fetches the balances into guideAccountBean and fills three labels: the frozen amount, the
     * total amount and the withdrawable amount.
     */
    private void initData() {
        OkGo.<String>get(BaseAPI.baseurl6 + "/transaction/fundacc/v1.0/g/fund/checkAccountBalance")
                .headers("Authorization", "Bearer " + AppUtil.getString(MyWallteActivity.this, "userToken", ""))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String jsonData = response.body();
                        try {
                            JSONObject jsonObject = new JSONObject(jsonData);
                            int code = jsonObject.getInt("code");
                            if (code == 200) {
                                if (jsonObject.has("data")) {
                                    String data = jsonObject.getString("data");
                                    guideAccountBean = gson.fromJson(data, GuideAccountBean.class);
                                    // tvFreeAccount shows the frozen amount; every figure goes
                                    // through AppUtil.formatMoney and gets a "¥ " prefix.
                                    tvFreeAccount.setText("¥ " + AppUtil.formatMoney(guideAccountBean.getAccountAmountFrozen()));
                                    tvTotalAccount.setText("¥ " + AppUtil.formatMoney(guideAccountBean.getAccountAmount()));
                                    tvAccountBalance.setText("¥ " + AppUtil.formatMoney(guideAccountBean.getAccountAmountWithdrawable()));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Placed outside the try, so the loading dialog closes on non-200 codes
                        // and on JSON errors too.
                        loadingDialogUtil.dismiss();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        loadingDialogUtil.dismiss();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate; without it, the bus would keep a reference to the
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * A rebind message reloads the accounts with the same automatic priority used on start.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(ReBindBankCardMessage messageEvent) {
        getBindCardList();
    }

    /**
     * Carries the user's chosen account type; a message with an empty bankNumber is ignored.
     * carType is set before the request, so when both accounts exist the chosen type decides which
     * one is shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(BindCardMessage messageEvent) {
        if (!TextUtils.isEmpty(messageEvent.bankNumber)) {
            //选择账户,1银行卡 3payonner
            carType = messageEvent.carType;
            OkGo.<String>get(BaseAPI.baseurl6 + "/transaction/withdraw/v1.0/g/accounts")
                    .headers("Authorization", "Bearer " + AppUtil.getString(MyWallteActivity.this, "userToken", ""))
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            String jsonData = response.body();
                            try {
                                JSONObject jsonObject = new JSONObject(jsonData);
                                int code = jsonObject.getInt("code");
                                String desc = jsonObject.getString("desc");
                                if (code == 200) {
                                    if (jsonObject.has("data")) {
                                        String data = jsonObject.getString("data");
                                        cashCardBean = new Gson().fromJson(data, CashCardBean.class);
                                        if (cashCardBean != null && cashCardBean.isWithdrawPwdInitialized()) {
                                            rlBillingDetailsLayout.setVisibility(View.VISIBLE);
                                        } else {
                                            rlBillingDetailsLayout.setVisibility(View.GONE);
                                        }
                                        if (cashCardBean == null || (cashCardBean.getPayoneerAccount() != null && cashCardBean.getBankAccount() != null)) {
                                            tvBankNumber.setText("请选择提现账号");
                                            tvBankNumber.setTextColor(MyWallteActivity.this.getResources().getColor(R.color.colorGary11));
                                            isSelectCard = false;
                                            edtGetMoneyCount.setHint("请填写提现金额");
                                            // With both accounts present: carType "1" shows the
                                            // bank card and "3" shows the Payoneer email, and
                                            // either one sets isSelectCard to true. Any other
                                            // carType leaves the prompt and no selection.
                                            if (cashCardBean != null && carType.equals("1")) {
                                                bankCardNo = cashCardBean.getBankAccount().getBankCardNo();
                                                accountNo = cashCardBean.getBankAccount().getAccountNo();
                                                tvBankNumber.setText("(" + cashCardBean.getBankAccount().getBankName() + ")" + bankCardNo.substring(bankCardNo.length() - 4, bankCardNo.length()));
                                                tvBankNumber.setTextColor(MyWallteActivity.this.getResources().getColor(R.color.colorBlack1));
                                                isSelectCard = true;
                                                edtGetMoneyCount.setHint("请填写提现金额");
                                            } else if (cashCardBean != null && carType.equals("3")) {
                                                accountId = cashCardBean.getPayoneerAccount().getPayoneerAccountId();
                                                tvBankNumber.setText("(Payoneer) " + cashCardBean.getPayoneerAccount().getAccountEmail());
                                                tvBankNumber.setTextColor(MyWallteActivity.this.getResources().getColor(R.color.colorBlack1));
                                                isSelectCard = true;
                                                edtGetMoneyCount.setHint("请填写提现金额");
                                            }
                                        } else if (cashCardBean.getPayoneerAccount() != null
                                                && cashCardBean.getPayoneerAccount().isBound()) {
                                            carType = "3";
                                            accountId = cashCardBean.getPayoneerAccount().getPayoneerAccountId();
                                            tvBankNumber.setText("(Payoneer) " + cashCardBean.getPayoneerAccount().getAccountEmail());
                                            tvBankNumber.setTextColor(MyWallteActivity.this.getResources().getColor(R.color.colorBlack1));
                                            isSelectCard = true;
                                            edtGetMoneyCount.setHint("请填写提现金额");
                                        } else if (cashCardBean.getBankAccount() != null
                                                && cashCardBean.getBankAccount().isActive()) {
                                            carType = "1";
                                            bankCardNo = cashCardBean.getBankAccount().getBankCardNo();
                                            accountNo = cashCardBean.getBankAccount().getAccountNo();
                                            tvBankNumber.setText("(" + cashCardBean.getBankAccount().getBankName() + ")" + bankCardNo.substring(bankCardNo.length() - 4, bankCardNo.length()));
                                            tvBankNumber.setTextColor(MyWallteActivity.this.getResources().getColor(R.color.colorBlack1));
                                            isSelectCard = true;
                                            edtGetMoneyCount.setHint("请填写提现金额");
                                        } else {
                                            tvBankNumber.setText("请选择提现账号");
                                            tvBankNumber.setTextColor(MyWallteActivity.this.getResources().getColor(R.color.colorGary11));
                                            isSelectCard = false;
                                            edtGetMoneyCount.setHint("请填写提现金额");
                                        }

                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Re-evaluates the button here as well, because the selection may have
                            // changed.
                            checkNextBtn();
                        }

                        @Override
                        public void onError(Response<String> response) {
                        }

                    });

        }
    }


    /**
     * Looks up the views into fields and wires every click and text listener. The network
     * callbacks and checkNextBtn use these fields, so this must run before them.
     */
    private void initView() {
        llBottomReluLayout = findViewById(R.id.ll_bottom_relu_layout);
        //        提现申请协议
        TextView tvWithDrawPotocal1 = findViewById(R.id.tv_with_draw_potocal1);
        tvWithDrawPotocal1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyWallteActivity.this, ProtocolActivity.class);
                // The three protocol links differ only in the protocolType extra passed to
                // ProtocolActivity.
                intent.putExtra("protocolType", "16");
                startActivity(intent);
            }
        });
        //        提现申请协议
        TextView tvWithDrawPotocal2 = findViewById(R.id.tv_with_draw_potocal2);
        tvWithDrawPotocal2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyWallteActivity.this, ProtocolActivity.class);
                intent.putExtra("protocolType", "17");
                startActivity(intent);
            }
        });
        //        提现申请协议
        TextView tvWithDrawPotocal3 = findViewById(R.id.tv_with_draw_potocal3);
        tvWithDrawPotocal3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyWallteActivity.this, ProtocolActivity.class);
                intent.putExtra("protocolType", "18");
                startActivity(intent);
            }
        });
        //        清除提现金額
        rlClearNumber = findViewById(R.id.rl_clear_number);
        rlClearNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the text watcher, which hides this clear button and
                // disables the withdraw button.
                edtGetMoneyCount.setText("");
            }
        });

        ImageView ivBillingDetails = findViewById(R.id.iv_billing_details);
        rlBillingDetailsLayout = findViewById(R.id.rl_billing_details_layout);
        rlBillingDetailsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This entry is reachable only when the account callbacks have made the layout
                // visible, which happens when the withdrawal password is initialized.
                startActivity(new Intent(MyWallteActivity.this, WithDrawControlCenterActivity.class));
            }
        });
        //        現金
        LinearLayout llCashWithdrawalLayout = findViewById(R.id.ll_cash_withdrawal_layout);
        llCashWithdrawalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The balance extras are added only after the balances have loaded, so
                // BillingDetailsActivity gets none of them before the first initData success. The
                // key "getAccountAmountWithdrawable" carries getAccountAmountWithdrawUnabled.
                Intent intent = new Intent(MyWallteActivity.this, BillingDetailsActivity.class);
                if (guideAccountBean != null) {
                    intent.putExtra("accountAmountWithdrawable", guideAccountBean.getAccountAmountWithdrawable());
                    intent.putExtra("getAccountAmountWithdrawable", guideAccountBean.getAccountAmountWithdrawUnabled());
                    intent.putExtra("getAccountAmountFrozen", guideAccountBean.getAccountAmountFrozen());
                    intent.putExtra("accountIncome", guideAccountBean.getAccountAmount());
                }
                startActivity(intent);
            }
        });
        //        总收入
        LinearLayout llTotalWithdrawalLayout = findViewById(R.id.ll_total_withdrawal_layout);
        llTotalWithdrawalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MyWallteActivity.this, BillingDetailsActivity.class);
                // The three balance cards open the same activity and differ only in "position": no
                // extra here, "3" for total income, "2" for pending settlement.
                intent.putExtra("position", "3");
                if (guideAccountBean != null) {
                    intent.putExtra("accountAmountWithdrawable", guideAccountBean.getAccountAmountWithdrawable());
                    intent.putExtra("getAccountAmountWithdrawable", guideAccountBean.getAccountAmountWithdrawUnabled());
                    intent.putExtra("getAccountAmountFrozen", guideAccountBean.getAccountAmountFrozen());
                    intent.putExtra("accountIncome", guideAccountBean.getAccountAmount());
                }
                startActivity(intent);
            }
        });
        tvTotalAccount = findViewById(R.id.tv_total_account);
        //        待结算
        LinearLayout llFreezeWithdrawalLayout = findViewById(R.id.ll_freeze_withdrawal_layout);
        llFreezeWithdrawalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MyWallteActivity.this, BillingDetailsActivity.class);
                intent.putExtra("position", "2");
                if (guideAccountBean != null) {
                    intent.putExtra("accountAmountWithdrawable", guideAccountBean.getAccountAmountWithdrawable());
                    intent.putExtra("getAccountAmountWithdrawable", guideAccountBean.getAccountAmountWithdrawUnabled());
                    intent.putExtra("getAccountAmountFrozen", guideAccountBean.getAccountAmountFrozen());
                    intent.putExtra("accountIncome", guideAccountBean.getAccountAmount());
                }
                startActivity(intent);
            }
        });
        tvFreeAccount = findViewById(R.id.tv_free_account);
        //        全部提現
        TextView tvAllWithdraw = findViewById(R.id.tv_all_withdraw);
        tvAllWithdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (guideAccountBean != null) {
                    // The formatted text is parsed back to a Double, so the value checked is
                    // exactly the value written into the field.
                    String accountBalance = AppUtil.formatMoney(guideAccountBean.getAccountAmountWithdrawable());
                    Double monyAccout = Double.valueOf(accountBalance);
                    if (monyAccout > 0) {
                        if (!TextUtils.isEmpty(accountBalance)) {
                            // setText fires the text watcher, so the withdraw button turns on if
                            // an account is already selected; the cursor is then moved to the end.
                            edtGetMoneyCount.setText(accountBalance);
                            edtGetMoneyCount.setSelection(accountBalance.length());
                        }

                    } else {
                        // A zero or negative withdrawable amount leaves the field unchanged and
                        // shows only this toast.
                        Toast.makeText(MyWallteActivity.this, "可体现金额为负数，无法提现!", Toast.LENGTH_SHORT).show();

                    }

                }


            }
        });
        LinearLayout llContentLayout = findViewById(R.id.ll_content_layout);
        // Each layout pass of the content adds a one-shot listener to the amount field's tree
        // observer. That listener measures the visible frame and toggles the bottom agreement
        // layout when the keyboard opens or closes.
        llContentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //监听键盘
                edtGetMoneyCount.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removing itself at once keeps each added listener to one measurement, so
                        // listeners do not pile up over repeated layout passes.
                        edtGetMoneyCount.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        Rect r = new Rect();
                        // The visible display frame leaves out the area that the soft keyboard
                        // covers, so r.bottom rises when the keyboard opens.
                        MyWallteActivity.this.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                        int screenHeight = MyWallteActivity.this.getWindow().getDecorView().getRootView().getHeight();
                        // This is the screen height not covered by the visible frame. For example,
                        // root height 1920 and visible bottom 1200 give 720, so the keyboard is
                        // treated as open and the bottom layout is hidden. The smallest
                        // non-negative value seen shows it again; a negative value changes nothing.
                        edtHeightDifference = screenHeight - r.bottom;
                        if (edtHeightDifference >= 0 && edtHeightDifference < baseHeightDifference) {
                            baseHeightDifference = edtHeightDifference;
                        }
                        // The smallest value means only fixed system bars cover the bottom of
                        // the window, so the bottom layout is shown.
                        if (edtHeightDifference == baseHeightDifference) {
                            llBottomReluLayout.setVisibility(View.VISIBLE);
                        } else if (edtHeightDifference > baseHeightDifference) {
                            llBottomReluLayout.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });
        // Tapping the empty content area closes the keyboard, which brings back the bottom layout
        // through the listener above.
        llContentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtil.hideKeyBoard(MyWallteActivity.this);
            }
        });
        tvBankNumber = findViewById(R.id.tv_bank_number);
        RelativeLayout back_btn = findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtil.hideKeyBoard(MyWallteActivity.this);
                finish();
            }
        });
        tvAccountBalance = findViewById(R.id.tv_account_balance);
        RelativeLayout rlMyWallteLayout = findViewById(R.id.rl_my_wallte_layout);
        // Opens the account picker; no result is read back here, and the shown account changes
        // only in the account-list callbacks.
        rlMyWallteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtil.hideKeyBoard(MyWallteActivity.this);
                Intent intent = new Intent(MyWallteActivity.this, SelectWithDrawActivity.class);
                startActivity(intent);
            }
        });
        edtGetMoneyCount = findViewById(R.id.edt_get_money_count);
        InputFilter[] filters = new InputFilter[]{new CashierInputFilter()};
        // setFilters replaces any filters set in the layout, so CashierInputFilter is the only
        // input filter on the field.
        edtGetMoneyCount.setFilters(filters);
        edtGetMoneyCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button follows the trimmed text, and checkNextBtn runs on every edit,
                // so the button state never lags behind the field.
                if (!TextUtils.isEmpty(edtGetMoneyCount.getText().toString().trim())) {
                    rlClearNumber.setVisibility(View.VISIBLE);
                } else {
                    rlClearNumber.setVisibility(View.GONE);
                }
                checkNextBtn();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        tvGetMoney = findViewById(R.id.tv_get_money);
        tvGetMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //                提现请求
                if (isGetMoney) {
                    String withDrawMoney = edtGetMoneyCount.getText().toString().trim();
                    //                    点击确认判断是体现账户类型
                    Double withDrawaAcount = Double.valueOf(withDrawMoney);

                    // An amount that parses to zero, such as "0.00", does nothing.
                    if (withDrawaAcount > 0) {
                        // Payoneer needs a USD quote first. Concatenating the Double sends
                        // "withdrawAmount=100.0" for an input of "100". The dialog opens only on
                        // code 200 with data; any other code shows the server's desc.
                        if (!TextUtils.isEmpty(carType) && carType.equals("3")) {
                            //                       查询折合美元价格
                            OkGo.<String>get(BaseAPI.baseurl6 + "/transaction/withdraw/v1.0/g/usd?withdrawAmount=" + withDrawaAcount)
                                    .headers("Authorization", "Bearer " + AppUtil.getString(MyWallteActivity.this, "userToken", ""))
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onSuccess(Response<String> response) {
                                            String jsonData = response.body();
                                            try {
                                                JSONObject jsonObject = new JSONObject(jsonData);
                                                int code = jsonObject.getInt("code");
                                                String desc = jsonObject.getString("desc");

                                                if (code == 200) {

                                                    if (jsonObject.has("data")) {
                                                        String data = jsonObject.getString("data");
                                                        inquireAmountDollarsBean = gson.fromJson(data, InquireAmountDollarsBean.class);
                                                        showVerfiPasswordDialog();

                                                    }


                                                } else {
                                                    Toast.makeText(MyWallteActivity.this, desc, Toast.LENGTH_LONG).show();

                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                        }

                                    });

                        } else {

                            // A bank card, or any other carType, goes straight to the password
                            // dialog with no quote.
                            showVerfiPasswordDialog();
                        }
                    }


                }


            }
        });


    }

    /**
     * Builds a new password dialog from the current carType, quote and amount text. A finished
     * password entry posts the withdrawal, which on success opens the success screen and clears
     * the amount.
     */
    private void showVerfiPasswordDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MyWallteActivity.this,
                R.style.transparentFrameWindowStyle);
        alertDialog = builder.create();
        final View view = View.inflate(MyWallteActivity.this, R.layout.dialog_item_with_draw_layout, null);
        // An EditText set before show() makes AlertDialog treat the window as accepting text
        // input, so the soft keyboard can open for the password view. setContentView after show()
        // then replaces the content with the inflated layout.
        EditText editText = new EditText(MyWallteActivity.this);
        alertDialog.setView(editText);
        alertDialog.show();
        alertDialog.setContentView(view);
        tvArriveMoneyTime = view.findViewById(R.id.tv_arrive_money_time);
        final TextView tvForigenTips = view.findViewById(R.id.tv_forigen_tips);
        TextView tvFeesTips = view.findViewById(R.id.tv_fees_tips);
        // "3" shows the foreign-currency tips, plus the USD fee and arrival amount when a quote
        // exists; "1" hides the tips and shows a fixed ¥2.00 fee. With no carType, the layout's
        // own texts stay.
        if (!TextUtils.isEmpty(carType)) {
            if (carType.equals("3")) {
                tvForigenTips.setVisibility(View.VISIBLE);
                if (inquireAmountDollarsBean != null) {
                    tvFeesTips.setText("提现手续费：" + inquireAmountDollarsBean.getHandlingCostUSD() + "美元");
                    tvArriveMoneyTime.setText("预计到账：" + inquireAmountDollarsBean.getWithdrawAmountUSD() + " 美元");
                }

            } else if (carType.equals("1")) {
                tvForigenTips.setVisibility(View.GONE);
                tvFeesTips.setText("提现手续费¥2.00");
            }
        }


        TextView tvWithDrawCount = view.findViewById(R.id.tv_with_draw_count);
        // Shows the amount with the same parse and format that the request sends.
        tvWithDrawCount.setText("¥" + AppUtil.formatMoney(Double.valueOf(edtGetMoneyCount.getText().toString().trim())));
        RelativeLayout rlCancleWithDraw = view.findViewById(R.id.rl_cancle_with_draw);
        rlCancleWithDraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        final PayPsdInputView payEdtPassword = view.findViewById(R.id.pay_edt_password);
       // The keyboard request is delayed 200 ms so that it runs after the dialog's window has been
       // shown.
       new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AppUtil.showSoftInput(MyWallteActivity.this,payEdtPassword);
            }
        }, 200);
        // Only inputFinished acts; the compare callbacks are left empty.
        payEdtPassword.setComparePassword(new PayPsdInputView.onPasswordListener() {
            @Override
            public void onDifference(String oldPsd, String newPsd) {

            }

            @Override
            public void onEqual(String psd) {
            }

            @Override
            public void inputFinished(final String inputPsd) {
                Map<String, String> params = new HashMap<>();
                String moneyInput = edtGetMoneyCount.getText().toString().trim();
                // Skips the request if the amount field has been emptied while the dialog was
                // open.
                if (!TextUtils.isEmpty(moneyInput)) {
                    params.put("amount", AppUtil.formatMoney(Double.valueOf(moneyInput)));
                    // carType picks both the type and the id. For example, "1" sends withdrawType
                    // "1" with accountNo, and "3" sends "3" with accountId. Any other value leaves
                    // both keys out.
                    if (!TextUtils.isEmpty(carType)) {
                        if (carType.equals("3")) {
                            params.put("withdrawType", "3");
                            params.put("accountNo", accountId);
                        } else if (carType.equals("1")) {
                            params.put("withdrawType", "1");
                            params.put("accountNo", accountNo);
                        }
                    }
                    params.put("withdrawPwd", inputPsd);
                    JSONObject jsonObject = new JSONObject(params);
                    // The request body is the map sent as JSON through upJson; this post uses
                    // baseurl4, while the GETs use baseurl6.
                    OkGo.<String>post(BaseAPI.baseurl4 + "/transaction/withdraw/v1.0/g/apply")
                            .headers("Authorization", "Bearer " + AppUtil.getString(MyWallteActivity.this, "userToken", ""))
                            .upJson(jsonObject)
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    String jsonData = response.body();
                                    try {
                                        JSONObject jsonObject = new JSONObject(jsonData);
                                        int code = jsonObject.getInt("code");
                                        String desc = jsonObject.getString("desc");
                                        if (code == 200) {
                                            if (jsonObject.has("data")) {
                                                // Clearing the field fires the text watcher, which
                                                // disables the withdraw button before the success
                                                // screen opens.
                                                edtGetMoneyCount.setText("");
                                                JSONObject dataObject = (JSONObject) jsonObject.get("data");
                                                WithdrawApplyBean withdrawApplyBean = gson.fromJson(dataObject.toString(), WithdrawApplyBean.class);
                                                Intent intent = new Intent(MyWallteActivity.this, SendWithDrawSuccessActivity.class);
                                                // The parsed WithdrawApplyBean travels as an Intent
                                                // extra, so it has to be Serializable or Parcelable
                                                // for this putExtra call.
                                                intent.putExtra("withdrawApplyBean", withdrawApplyBean);
                                                startActivity(intent);
                                                // The dialog closes only on success; on a non-200
                                                // code it stays open and the server's desc is shown
                                                // as a toast.
                                                alertDialog.dismiss();
                                            }

                                        } else {
                                            Toast.makeText(MyWallteActivity.this, desc, Toast.LENGTH_LONG).show();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onError(Response<String> response) {
                                    super.onError(response);
                                    // Only response code -1 shows the network toast; other
                                    // failures get nothing beyond super.onError.
                                    if (response.code() == -1) {
                                        Toast.makeText(MyWallteActivity.this, "请检查当前网络连接", Toast.LENGTH_LONG).show();
                                    }
                                }
                            });
                }
            }
        });

    }

    /**
     * Sole writer of isGetMoney: the button is black and active only when an account is selected
     * and the trimmed amount is not empty. For example, a selected account with an empty field
     * gives gray and false. The account callbacks and the text watcher both call it.
     */
    private void checkNextBtn() {
        if (isSelectCard && !TextUtils.isEmpty(edtGetMoneyCount.getText().toString().trim())) {
            tvGetMoney.setBackgroundResource(R.drawable.shape_press_black);
            isGetMoney = true;
        } else {
            tvGetMoney.setBackgroundResource(R.drawable.shape_defalut_gray);
            isGetMoney = false;
        }
    }


}
