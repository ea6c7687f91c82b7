/*
 * Builds the screen where the user picks or manages a withdrawal destination: a domestic bank
 * card, a Payoneer account or an overseas card. onCreate shows a loading dialog and wires the
 * views in initView, and onResume calls initData, which fetches the account list, stores it in
 * cashCardBean and shows the bound, pending or empty state of each account. Tapping a bound
 * account posts a BindCardMessage on EventBus and finishes the screen. Unbinding goes through
 * showVerfiPasswordDialog, which checks the withdrawal password with the server before calling
 * unbindCar or unbindPayoneer, except for accounts still pending, which are unbound at once. Those
 * two calls post a ReBindBankCardMessage and update the views in place.
 */
package com.melvorix.driver.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.melvorix.driver.R;
import com.melvorix.driver.api.BaseAPI;
import com.melvorix.driver.bean.CashCardBean;
import com.melvorix.driver.message.BindCardMessage;
import com.melvorix.driver.message.ReBindBankCardMessage;
import com.melvorix.driver.utils.AppUtil;
import com.melvorix.driver.utils.LoadingDialogUtil;
import com.melvorix.driver.view.PayPsdInputView;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

//选择提现方式的页面
public class SelectWithDrawActivity extends BaseActivity {
    private TextView tvBandRules;
    private TextView tvBankNumber, tvForeginBankNumber;
    private LinearLayout llChangeBankLayout;
    private ImageView ivBankTag, ivForeginBankTag;
    /**
     * Latest account snapshot from initData. It stays null until the first successful fetch, so
     * every click handler checks it before reading accounts. The unbind calls don't change it, so
     * it can still hold an account the server has already removed until the next onResume refresh.
     */
    private CashCardBean cashCardBean = null;
    private TextView tvRebindCard, tvRebindForeginCard, tvManagerCard;
    private RelativeLayout rlAddBankLayout;
    private RelativeLayout rlCanleBindLayout;
    /**
     * Holds one of two states of the manage toggle. "manager" means the next tap reveals the
     * unbind buttons, and "finish" means the next tap puts them back to their resting visibility.
     */
    private String editeCardStatus = "manager";
    private RelativeLayout rlMengban;
    private Gson gson;
    private LoadingDialogUtil loadingDialogUtil;
    private TextView tv_card_date;
    private TextView tvPayoneerNumber, tvBindPayoneer;
    private RelativeLayout rlBindPayoneerInnerLayout;
    /**
     * Shared by the set-password prompt and the password-verify dialog. Each one overwrites it
     * when it opens, and their handlers dismiss whichever dialog was created last.
     */
    private AlertDialog alertDialog;
    private TextView tvRebindPayoneerCard, tvWaitPaynoeerStatus;
    private TextView tvErrorTips;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_withdraw_page);
        gson = new Gson();
        loadingDialogUtil = new LoadingDialogUtil(this);
        // Dismissed by initData's onSuccess or onError, so the spinner covers the first account
        // fetch that onResume starts.
        loadingDialogUtil.show();

        initView();

    }
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the account views are fetched again after the
        // user comes back from the add-card, bind or set-password screens.
        initData();
    }



    private void initData() {

        // Sends the token saved under "userToken" as a Bearer header. An empty string is sent when
        // nothing is stored.
        OkGo.<String>get(BaseAPI.baseurl6 + "/transaction/withdraw/v1.0/g/accounts")
                .headers("Authorization", "Bearer " + AppUtil.getString(SelectWithDrawActivity.this, "userToken", ""))
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        loadingDialogUtil.dismiss();
                        String body = response.body();
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            // A missing "code" or "desc" key throws JSONException, which the catch
                            // below only logs, so the views keep their previous state.
                            int code = jsonObject.getInt("code");
                            String desc = jsonObject.getString("desc");

                            if (code == 200) {
                                // A 200 reply without a "data" key is treated as no accounts at
                                // all. The else branch below shows only the bind-Payoneer entry
                                // and hides the manage control.
                                if(jsonObject.has("data")){
                                    String data = jsonObject.getString("data");
                                    cashCardBean = gson.fromJson(data, CashCardBean.class);
                                    // If the data parses to null, the method returns with the
                                    // views unchanged. Neither the empty-state branch nor the
                                    // account branches run.
                                    if (cashCardBean == null) {
                                        return;
                                    }
                                    // The set-password prompt opens only when at least one account
                                    // exists and the server reports the withdrawal password as not
                                    // yet set. With no accounts there is nothing to withdraw to,
                                    // so no prompt appears.
                                    if ((cashCardBean.getPayoneerAccount() != null || cashCardBean.getBankAccount() != null) && !cashCardBean.isWithdrawPwdInitialized()) {
                                        showSetWithDrawPassDialog();
                                    }

                                    if (cashCardBean.getPayoneerAccount() != null) {
                                        // The manage control becomes visible as soon as either
                                        // account exists. The bank branch below sets it visible
                                        // too, so having only one of the two is enough.
                                        rlCanleBindLayout.setVisibility(View.VISIBLE);
                                        tvBindPayoneer.setVisibility(View.GONE);
                                        rlBindPayoneerInnerLayout.setVisibility(View.VISIBLE);
                                        tvPayoneerNumber.setText(cashCardBean.getPayoneerAccount().getAccountEmail());
                                        // A bound Payoneer account hides the waiting status and
                                        // the unbind button. An unbound one shows the waiting
                                        // status and keeps the unbind button visible so it can be
                                        // removed.
                                        if (cashCardBean.getPayoneerAccount().isBound()) {
                                            tvWaitPaynoeerStatus.setVisibility(View.GONE);
                                        } else {
                                            tvWaitPaynoeerStatus.setVisibility(View.VISIBLE);
                                        }
                                        if (cashCardBean.getPayoneerAccount().isBound()) {
                                            tvRebindPayoneerCard.setVisibility(View.GONE);
                                        } else {
                                            tvRebindPayoneerCard.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        tvBindPayoneer.setVisibility(View.VISIBLE);
                                        rlBindPayoneerInnerLayout.setVisibility(View.GONE);

                                    }
                                    // When the bank account is null, this block is skipped. The
                                    // card area then keeps the empty "add card" look that initView
                                    // or unbindCar gave it.
                                    if (cashCardBean.getBankAccount() != null) {
                                        boolean active = cashCardBean.getBankAccount().isActive();
                                        // An inactive card shows the overlay rlMengban, which
                                        // opens the re-bind flow, along with its unbind button. An
                                        // active card hides both.
                                        if (active) {
                                            rlMengban.setVisibility(View.GONE);
                                            tvRebindCard.setVisibility(View.GONE);
                                        } else {
                                            rlMengban.setVisibility(View.VISIBLE);
                                            tvRebindCard.setVisibility(View.VISIBLE);
                                        }
                                        String verifyMsg = cashCardBean.getBankAccount().getVerifyMsg();
                                        // Any verification message the server attaches to the bank
                                        // account is shown as a short toast on each refresh.
                                        if (!TextUtils.isEmpty(verifyMsg)) {
                                            Toast.makeText(SelectWithDrawActivity.this,verifyMsg,Toast.LENGTH_SHORT).show();
                                        }
                                        tv_card_date.setVisibility(View.VISIBLE);
                                        rlCanleBindLayout.setVisibility(View.VISIBLE);
                                        llChangeBankLayout.setVisibility(View.GONE);
                                        tvBankNumber.setVisibility(View.VISIBLE);
                                        String bankCardNo = cashCardBean.getBankAccount().getBankCardNo();
                                        // Shows only the last four characters inside 尾号(...). For
                                        // "6222021234567890" this is substring(12, 16), giving
                                        // 尾号(7890). The card number needs at least four
                                        // characters, or substring throws.
                                        tvBankNumber.setText("尾号(" + bankCardNo.substring(bankCardNo.length() - 4, bankCardNo.length()) + ")");
                                        ivBankTag.setVisibility(View.VISIBLE);

                                        // Resizes the card area to the bound-card look: 25dp side
                                        // margins and a 120:325 height-to-width ratio. On a 1080
                                        // px screen where dip2px(25) returns 75, the height is
                                        // (1080 - 150) * 120 / 325 = 343 px, using integer
                                        // division. unbindCar later puts back the 19dp, 131/337
                                        // sizing.
                                        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) rlAddBankLayout.getLayoutParams();
                                        layoutParams2.leftMargin = AppUtil.dip2px(SelectWithDrawActivity.this, 25);
                                        layoutParams2.rightMargin = AppUtil.dip2px(SelectWithDrawActivity.this, 25);
                                        layoutParams2.height = (AppUtil.getScreenWidth(SelectWithDrawActivity.this) - AppUtil.dip2px(SelectWithDrawActivity.this, 25) * 2) * 120 / 325;
                                        rlAddBankLayout.setLayoutParams(layoutParams2);

                                        // Loads the bank logo from bankNameFlagsUrl plus the bank
                                        // name plus ".png". If the load fails, the default bank
                                        // tag image is used, so an unknown bank name still shows a
                                        // picture.
                                        Glide.with(SelectWithDrawActivity.this)
                                                .load(BaseAPI.bankNameFlagsUrl + cashCardBean.getBankAccount().getBankName() + ".png")
                                                .dontAnimate()
                                                .error(R.mipmap.ic_defalut_bank_tag)
                                                .into(ivBankTag);
                                    }
                                }else{
                                    tvBindPayoneer.setVisibility(View.VISIBLE);
                                      rlBindPayoneerInnerLayout.setVisibility(View.GONE);
                                    rlCanleBindLayout.setVisibility(View.GONE);
                                }

                            } else {
                                // Any non-200 code shows the server's desc as a long toast, and
                                // the views stay as they were.
                                Toast.makeText(SelectWithDrawActivity.this, desc, Toast.LENGTH_LONG).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();

                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // A code of -1 is taken as a connection failure and gets the "check your
                        // network" toast. Other error codes only close the spinner.
                        if (response.code() == -1) {
                            Toast.makeText(SelectWithDrawActivity.this, "请检查当前网络连接", Toast.LENGTH_LONG).show();
                        }
                        loadingDialogUtil.dismiss();
                    }
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // onFinish runs after either callback, so hideLoadingView is called
                        // whether the fetch succeeded or failed.
                        hideLoadingView();
                    }

                });

    }

    /**
     * Opens a prompt that sends the user to SetWithDrawPassWordActivity. Because onResume runs
     * initData again afterwards, the prompt comes back on each return until the server reports the
     * password as set.
     */
    private void showSetWithDrawPassDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.transparentFrameWindowStyle);
        alertDialog = builder.create();
        View view = View.inflate(SelectWithDrawActivity.this, R.layout.dialog_set_with_draw_pass_layout, null);
        // Showing a dialog on a finishing activity would fail, so show() is skipped in that case.
        if (!SelectWithDrawActivity.this.isFinishing()) {
            alertDialog.show();
        }
        // setContentView is called after show(), because AlertDialog builds its own layout when it
        // is first shown. Calling it first would let that default layout replace the custom view.
        alertDialog.setContentView(view);
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setCancelable(true);
        TextView tvSetWithPass = (TextView) view.findViewById(R.id.tv_set_with_pass);
        tvSetWithPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                Intent intent = new Intent(SelectWithDrawActivity.this, SetWithDrawPassWordActivity.class);
                intent.putExtra("paynoeer","paynoeer");
                startActivity(intent);
            }
        });
    }

    private void initView() {
        tv_card_date = (TextView) findViewById(R.id.tv_card_date);

        // The overlay covers an inactive bank card. Tapping it opens the re-bind screen. When a
        // bank account is loaded, the screen is prefilled with its account number, card type, bank
        // name, card number and whether the password is set. Otherwise it opens with no extras.
        rlMengban = (RelativeLayout) findViewById(R.id.iv_mengban);
        rlMengban.setOnClickListener(v->{
            Intent intent = new Intent(SelectWithDrawActivity.this,BindCardWithoutIdCardActivity.class);
            if (cashCardBean != null && cashCardBean.getBankAccount() != null) {
                intent.putExtra("accountId", cashCardBean.getBankAccount().getAccountNo());
                intent.putExtra("cardType", cashCardBean.getBankAccount().getBankCardType());
                intent.putExtra("bankName", cashCardBean.getBankAccount().getBankName());
                intent.putExtra("withdrawPwdInitialized", cashCardBean.isWithdrawPwdInitialized());
                intent.putExtra("bankNumber",cashCardBean.getBankAccount().getBankCardNo());
            }
            startActivity(intent);
        });

        RelativeLayout.LayoutParams layoutParams11 = (RelativeLayout.LayoutParams) tv_card_date.getLayoutParams();
        // Places the date label in proportion to the card width. With a card width of 930 px, the
        // top margin is 930 * 65 / 325 = 186 px and the left margin is 930 * 58 / 325 = 165 px,
        // using integer division.
        layoutParams11.topMargin = (AppUtil.getScreenWidth(SelectWithDrawActivity.this) - AppUtil.dip2px(SelectWithDrawActivity.this, 25) * 2) * 65 / 325;
        layoutParams11.leftMargin = (AppUtil.getScreenWidth(SelectWithDrawActivity.this) - AppUtil.dip2px(SelectWithDrawActivity.this, 25) * 2) * 58 / 325;
        tv_card_date.setLayoutParams(layoutParams11);

        tvWaitPaynoeerStatus = (TextView) findViewById(R.id.tv_wait_paynoeer_status);
        tvRebindPayoneerCard = (TextView) findViewById(R.id.tv_rebind_payoneer_card);
        tvRebindPayoneerCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //解绑payoneer账户

                if (cashCardBean != null && cashCardBean.getPayoneerAccount() != null && !cashCardBean.getPayoneerAccount().isBound()) {
                    unbindPayoneer();
                } else {
                    //这时候是解绑button
                    showVerfiPasswordDialog(2);
                }

            }
        });
        tvBindPayoneer = (TextView) findViewById(R.id.tv_bind_payoneer);
        RelativeLayout.LayoutParams layoutParams6 = (RelativeLayout.LayoutParams) tvBindPayoneer.getLayoutParams();
        layoutParams6.leftMargin = AppUtil.dip2px(SelectWithDrawActivity.this, 25);
        layoutParams6.rightMargin = AppUtil.dip2px(SelectWithDrawActivity.this, 25);
        layoutParams6.height = AppUtil.dip2px(SelectWithDrawActivity.this, 55);
        tvBindPayoneer.setLayoutParams(layoutParams6);
        // Opens PaynoeerActivity to bind an account. The onResume refresh then picks up the new
        // account.
        tvBindPayoneer.setOnClickListener(v->{
            Intent intent = new Intent(SelectWithDrawActivity.this, PaynoeerActivity.class);
            startActivity(intent);
        });
        rlBindPayoneerInnerLayout = (RelativeLayout) findViewById(R.id.rl_bind_payoneer_inner_layout);
        // Only a bound Payoneer account can be chosen. Its id goes out as text with type tag "3",
        // and the screen closes. A pending account only shows a "not yet approved" toast, and a
        // missing one does nothing.
        rlBindPayoneerInnerLayout.setOnClickListener(v->{
            //选择payoneer账户
            if (cashCardBean == null){
                return;
            }
            if(cashCardBean.getPayoneerAccount() == null){
                return;
            }
            if(cashCardBean.getPayoneerAccount().isBound()){
                EventBus.getDefault().post(new BindCardMessage("" + cashCardBean.getPayoneerAccount().getPayoneerAccountId(), "3"));
                finish();
            }else{
                Toast.makeText(SelectWithDrawActivity.this, "当前payoneer账户未审核通过，请稍后重试", Toast.LENGTH_LONG).show();
            }
        });
        RelativeLayout.LayoutParams layoutParams7 = (RelativeLayout.LayoutParams) rlBindPayoneerInnerLayout.getLayoutParams();
        // Subtracts 50dp from the screen width, which is the same total as the 25dp side margins
        // used for the bank card. Both cards therefore share the 120:325 ratio, for example (1080
        // - 150) * 120 / 325 = 343 px tall on a 1080 px screen.
        layoutParams7.width = AppUtil.getScreenWidth(SelectWithDrawActivity.this) - AppUtil.dip2px(SelectWithDrawActivity.this, 50);
        layoutParams7.height = (AppUtil.getScreenWidth(SelectWithDrawActivity.this) - AppUtil.dip2px(SelectWithDrawActivity.this, 50)) * 120 / 325;
        rlBindPayoneerInnerLayout.setLayoutParams(layoutParams7);


        TextView tvPayoneerTitle = (TextView) findViewById(R.id.tv_payoneer_title);
        RelativeLayout.LayoutParams layoutParams8 = (RelativeLayout.LayoutParams) tvPayoneerTitle.getLayoutParams();
        // The three Payoneer text rows share a fixed 59dp left inset. They are stacked at top
        // margins of 15dp (title), 42dp (email) and 66dp (date).
        layoutParams8.leftMargin = AppUtil.dip2px(SelectWithDrawActivity.this, 59);
        layoutParams8.topMargin = AppUtil.dip2px(SelectWithDrawActivity.this, 15);
        tvPayoneerTitle.setLayoutParams(layoutParams8);

        TextView tvPayoneerDate = (TextView) findViewById(R.id.tv_payoneer_date);
        RelativeLayout.LayoutParams layoutParams9 = (RelativeLayout.LayoutParams) tvPayoneerDate.getLayoutParams();
        layoutParams9.leftMargin = AppUtil.dip2px(SelectWithDrawActivity.this, 59);
        layoutParams9.topMargin = AppUtil.dip2px(SelectWithDrawActivity.this, 66);
        tvPayoneerDate.setLayoutParams(layoutParams9);

        tvPayoneerNumber = (TextView) findViewById(R.id.tv_payoneer_number);
        RelativeLayout.LayoutParams layoutParams10 = (RelativeLayout.LayoutParams) tvPayoneerNumber.getLayoutParams();
        layoutParams10.leftMargin = AppUtil.dip2px(SelectWithDrawActivity.this, 59);
        layoutParams10.topMargin = AppUtil.dip2px(SelectWithDrawActivity.this, 42);
        tvPayoneerNumber.setLayoutParams(layoutParams10);

        tvRebindCard = (TextView) findViewById(R.id.tv_rebind_card);
        tvRebindCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //解绑银行卡
                if (cashCardBean != null && cashCardBean.getBankAccount() != null && !cashCardBean.getBankAccount().isActive()) {
                    unbindCar();
                } else {
                    showVerfiPasswordDialog(1);
                }
            }
        });

        tvRebindForeginCard = (TextView) findViewById(R.id.tv_rebind_foregin_card);
        tvRebindForeginCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The overseas-card unbind always asks for the password with type 2, so a correct
                // password leads to unbindPayoneer.
                showVerfiPasswordDialog(2);
            }
        });


        tvForeginBankNumber = (TextView) findViewById(R.id.tv_foregin_bank_number);
        RelativeLayout.LayoutParams layoutParams5 = (RelativeLayout.LayoutParams) tvForeginBankNumber.getLayoutParams();
        // Positions the overseas card number against the card width. With 930 px, the top margin
        // is 930 * 39 / 325 = 111 px and the left margin is 930 * 63 / 325 = 180 px.
        layoutParams5.topMargin = (AppUtil.getScreenWidth(SelectWithDrawActivity.this) - AppUtil.dip2px(SelectWithDrawActivity.this, 25) * 2) * 39 / 325;
        layoutParams5.leftMargin = (AppUtil.getScreenWidth(SelectWithDrawActivity.this) - AppUtil.dip2px(SelectWithDrawActivity.this, 25) * 2) * 63 / 325;
        tvForeginBankNumber.setLayoutParams(layoutParams5);
        ivForeginBankTag = (ImageView) findViewById(R.id.iv_foregin_bank_tag);
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) ivForeginBankTag.getLayoutParams();
        layoutParams1.width = AppUtil.getScreenWidth(SelectWithDrawActivity.this) - AppUtil.dip2px(SelectWithDrawActivity.this, 25) * 2;
        // The overseas tag image uses a 180:518 height-to-width ratio. A 930 px width gives 930 *
        // 180 / 518 = 323 px.
        layoutParams1.height = (AppUtil.getScreenWidth(SelectWithDrawActivity.this) - AppUtil.dip2px(SelectWithDrawActivity.this, 25) * 2) * 180 / 518;
        ivForeginBankTag.setLayoutParams(layoutParams1);
        TextView tvForegnWithDrawPotocal = (TextView) findViewById(R.id.tv_foregn_with_draw_potocal);
        tvForegnWithDrawPotocal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SelectWithDrawActivity.this, ProtocolActivity.class);
                // The overseas protocol screen gets protocolType "15" and bindType "0". The
                // domestic one below passes only protocolType "14".
                intent.putExtra("protocolType", "15");
                intent.putExtra("bindType", "0");
                startActivity(intent);
            }
        });
        //添加海外银行卡
        RelativeLayout rlAddForeginBankLayout = (RelativeLayout) findViewById(R.id.rl_add_foregin_bank_layout);
        // The add-overseas-card tile uses the same 180:518 ratio as the overseas tag image, so
        // both line up at the same size.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlAddForeginBankLayout.getLayoutParams();
        layoutParams.width = (AppUtil.getScreenWidth(SelectWithDrawActivity.this) - AppUtil.dip2px(SelectWithDrawActivity.this, 25) * 2);
        layoutParams.height = (AppUtil.getScreenWidth(SelectWithDrawActivity.this) - AppUtil.dip2px(SelectWithDrawActivity.this, 25) * 2) * 180 / 518;
        rlAddForeginBankLayout.setLayoutParams(layoutParams);
        rlAddForeginBankLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SelectWithDrawActivity.this, AddCasForeignCardActivity.class);
                startActivity(intent);
            }
        });
        TextView tvWithDrawPotocal = (TextView) findViewById(R.id.tv_with_draw_potocal);

        // 打开提现协议页面
        tvWithDrawPotocal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SelectWithDrawActivity.this, ProtocolActivity.class);
                intent.putExtra("protocolType", "14");
                startActivity(intent);
            }
        });

        //管理卡片
        rlCanleBindLayout = (RelativeLayout) findViewById(R.id.rl_management_layout);
        rlCanleBindLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entering manage mode shows both unbind buttons whenever any account data has
                // loaded, even for an account that doesn't exist. The label then changes to 完成,
                // meaning done.
                if (editeCardStatus.equals("manager")) {
                    if (cashCardBean != null) {
                        tvRebindPayoneerCard.setVisibility(View.VISIBLE);
                        tvRebindCard.setVisibility(View.VISIBLE);
                    } else {
                        tvRebindPayoneerCard.setVisibility(View.GONE);
                        tvRebindCard.setVisibility(View.GONE);
                    }
                    editeCardStatus = "finish";
                    tvManagerCard.setText("完成");
                } else if (editeCardStatus.equals("finish")) {
                    // Leaving manage mode restores the same resting rule initData uses. The bank
                    // unbind button stays only for an inactive card, and the Payoneer one is
                    // hidden only for a bound account. The overseas button is always hidden, and
                    // the label goes back to 管理, meaning manage.
                    if (cashCardBean != null && cashCardBean.getBankAccount() != null && !cashCardBean.getBankAccount().isActive()) {
                        tvRebindCard.setVisibility(View.VISIBLE);
                    } else {
                        tvRebindCard.setVisibility(View.GONE);
                    }

                    if (cashCardBean != null && cashCardBean.getPayoneerAccount() != null && cashCardBean.getPayoneerAccount().isBound()) {
                        tvRebindPayoneerCard.setVisibility(View.GONE);
                    } else {
                        tvRebindPayoneerCard.setVisibility(View.VISIBLE);
                    }
                    tvRebindForeginCard.setVisibility(View.GONE);
                    //完成
                    editeCardStatus = "manager";
                    tvManagerCard.setText("管理");
                }
            }
        });
        // Assigned after the manage listener is set, which is fine, because that listener only
        // reads it on a later tap, once initView has finished.
        tvManagerCard = (TextView) findViewById(R.id.tv_manager_card);


        RelativeLayout back_btn = (RelativeLayout) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        rlAddBankLayout = (RelativeLayout) findViewById(R.id.rl_add_bank_layout);
        // Starting size of the bank area when no card is bound: 19dp margins and a 131:337 ratio.
        // On a 1080 px screen where dip2px(19) returns 57, the height is (1080 - 114) * 131 / 337
        // = 375 px.
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) rlAddBankLayout.getLayoutParams();
        layoutParams2.leftMargin = AppUtil.dip2px(SelectWithDrawActivity.this, 19);
        layoutParams2.rightMargin = AppUtil.dip2px(SelectWithDrawActivity.this, 19);
        layoutParams2.height = (AppUtil.getScreenWidth(SelectWithDrawActivity.this) - AppUtil.dip2px(SelectWithDrawActivity.this, 19) * 2) * 131 / 337;
        rlAddBankLayout.setLayoutParams(layoutParams2);
        rlAddBankLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //已绑定银行卡时选中该卡，否则去添加银行卡
                if (cashCardBean == null || cashCardBean.getBankAccount() == null || tvBankNumber.getVisibility() != View.VISIBLE) {
                    Intent intent = new Intent(SelectWithDrawActivity.this, AddBankPageActivity.class);
                    startActivity(intent);
                } else {
                    // Sends the full card number with type tag "1" to EventBus subscribers, then
                    // closes the screen so the caller can use the chosen card.
                    EventBus.getDefault().post(new BindCardMessage(cashCardBean.getBankAccount().getBankCardNo(), "1"));
                    finish();
                }
            }
        });
        ivBankTag = (ImageView) findViewById(R.id.iv_bank_tag);
        RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) ivBankTag.getLayoutParams();
        // The bank tag image gets the same 120:325 height ratio that initData gives the bound-card
        // area, so it fills that area's height.
        layoutParams3.height = (AppUtil.getScreenWidth(SelectWithDrawActivity.this) - AppUtil.dip2px(SelectWithDrawActivity.this, 25) * 2) * 120 / 325;
        ivBankTag.setLayoutParams(layoutParams3);
        tvBankNumber = (TextView) findViewById(R.id.tv_bank_number);
        RelativeLayout.LayoutParams layoutParams4 = (RelativeLayout.LayoutParams) tvBankNumber.getLayoutParams();
        // The card-number offsets are fractions of the card width. A width of 930 px gives a top
        // margin of 930 * 42 / 325 = 120 px and a left margin of 930 * 58 / 325 = 165 px.
        layoutParams4.topMargin = (AppUtil.getScreenWidth(SelectWithDrawActivity.this) - AppUtil.dip2px(SelectWithDrawActivity.this, 25) * 2) * 42 / 325;
        layoutParams4.leftMargin = (AppUtil.getScreenWidth(SelectWithDrawActivity.this) - AppUtil.dip2px(SelectWithDrawActivity.this, 25) * 2) * 58 / 325;
        tvBankNumber.setLayoutParams(layoutParams4);
        llChangeBankLayout = (LinearLayout) findViewById(R.id.ll_change_bank_layout);
        tvBandRules = (TextView) findViewById(R.id.tv_band_rules);
    }

    /**
     * Shows a password pad, checks the entry with the server, and on success runs the unbind
     * chosen by type. Nothing is unbound when the password is wrong or the reply can't be parsed.
     */
    private void showVerfiPasswordDialog(int type) {//type 1 是银行卡解绑，2是payoneer账户解绑
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.transparentFrameWindowStyle);
        alertDialog = builder.create();
        View view = View.inflate(SelectWithDrawActivity.this, R.layout.dialog_with_draw_password_layout, null);
        // A plain EditText is set as the dialog view before show(), so the dialog window accepts
        // the soft keyboard. After show(), setContentView replaces it with the custom layout.
        EditText editText = new EditText(this);
        alertDialog.setView(editText);
        alertDialog.show();
        alertDialog.setContentView(view);
        RelativeLayout rlCancleWithDraw = (RelativeLayout) view.findViewById(R.id.rl_cancle_with_draw);
        rlCancleWithDraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        // This local error label belongs to the dialog now open, and it is the one the verify
        // callbacks update.
        TextView tvErrorTips = (TextView) view.findViewById(R.id.tv_error_tips);
        PayPsdInputView payEdtPassword = (PayPsdInputView) view.findViewById(R.id.pay_edt_password);
        // The keyboard is requested 200 ms later, which gives the dialog time to attach its window
        // before the password view is focused.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                AppUtil.showSoftInput(SelectWithDrawActivity.this, payEdtPassword);
            }
        }, 200);
        // Of the listener's methods, only inputFinished acts. It receives the whole entered
        // password.
        payEdtPassword.setComparePassword(new PayPsdInputView.onPasswordListener() {
            @Override
            public void onDifference(String oldPsd, String newPsd) {

            }

            @Override
            public void onEqual(String psd) {

            }


            @Override
            public void inputFinished(String inputPsd) {
                // This loading dialog is dismissed in onSuccess or onError below.
                loadingDialogUtil.show();
                Map<String, String> params = new HashMap<>();
                params.put("withdrawPassword", inputPsd);

                // The request body is {"withdrawPassword": <entry>}. Each completed entry sends a
                // new request.
                JSONObject jsonObject = new JSONObject(params);
                OkGo.<String>post(BaseAPI.baseurl4 + "/transaction/withdraw/v1.0/g/password/verify")
                        .headers("Authorization", "Bearer " + AppUtil.getString(SelectWithDrawActivity.this, "userToken", ""))
                        .upJson(jsonObject)
                        .execute(new StringCallback() {

                            @Override
                            public void onSuccess(Response<String> response) {
                                loadingDialogUtil.dismiss();
                                String body = response.body();
                                try {
                                    JSONObject jsonObject = new JSONObject(body);
                                    int code = jsonObject.getInt("code");
                                    String desc = jsonObject.getString("desc");

                                    if (code == 200) {
                                        // On a 200 reply, "data" holds a boolean verdict. If the
                                        // value is missing or isn't a boolean, JSONException is
                                        // thrown and only logged, and the dialog stays open.
                                        boolean isPasswordRight = jsonObject.getBoolean("data");
                                        if (isPasswordRight) {
                                            alertDialog.dismiss();
                                            // The bank branch checks for a loaded account because
                                            // unbindCar reads it without checks. unbindPayoneer
                                            // does its own null checks.
                                            if (type == 1) {
                                                if (cashCardBean != null && cashCardBean.getBankAccount() != null) {
                                                    unbindCar();
                                                }
                                            } else if (type == 2) {
                                                unbindPayoneer();
                                            }
                                        } else {
                                            // A wrong password keeps the dialog open and reveals
                                            // the label with the text from its layout. The user
                                            // can then try again.
                                            tvErrorTips.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        // For other codes, the server's desc is shown in the
                                        // dialog's error label instead of a toast.
                                        tvErrorTips.setVisibility(View.VISIBLE);
                                        tvErrorTips.setText(desc);
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();

                                }
                            }

                            @Override
                            public void onError(Response<String> response) {
                                if (response.code() == -1) {
                                    Toast.makeText(SelectWithDrawActivity.this, "请检查当前网络连接", Toast.LENGTH_LONG).show();
                                }
                                loadingDialogUtil.dismiss();
                            }

                            @Override
                            public void onFinish() {

                            }

                        });

            }
        });
    }

    /**
     * Deletes the loaded Payoneer account by id, then changes the views in place without fetching
     * again. It returns at once if no account data or no Payoneer account is loaded.
     */
    public void unbindPayoneer() {
        if (cashCardBean == null) return;
        if (cashCardBean.getPayoneerAccount() == null) return;
        Map<String, String> params = new HashMap<>();
        // The numeric id is turned into a string by concatenating it with "", so the body is
        // {"payoneerAccountId": "<id>"}.
        params.put("payoneerAccountId", cashCardBean.getPayoneerAccount().getPayoneerAccountId() + "");
        JSONObject jsonObject = new JSONObject(params);
        OkGo.<String>post(BaseAPI.baseurl6 + "/transaction/payoneer/v1.0/g/account/del")
                .headers("Authorization", "Bearer " + AppUtil.getString(SelectWithDrawActivity.this, "userToken", ""))
                .upJson(jsonObject)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            int code = jsonObject.getInt("code");
                            String desc = jsonObject.getString("desc");

                            if (code == 200) {
                                // ReBindBankCardMessage tells other EventBus subscribers that the
                                // withdrawal accounts changed.
                                EventBus.getDefault().post(new ReBindBankCardMessage());
                                Toast.makeText(SelectWithDrawActivity.this, "解绑成功", Toast.LENGTH_LONG).show();
                                // The manage control is hidden only if no bank account is left.
                                // With a card still bound, it stays usable.
                                if (cashCardBean.getBankAccount() == null) {
                                    rlCanleBindLayout.setVisibility(View.GONE);
                                }
                                // Hides all Payoneer and overseas-card views and shows the bind
                                // entry again, so the screen looks as it does with no Payoneer
                                // account.
                                tvRebindForeginCard.setVisibility(View.GONE);
                                ivForeginBankTag.setVisibility(View.GONE);
                                tvForeginBankNumber.setVisibility(View.GONE);
                                tvRebindPayoneerCard.setVisibility(View.GONE);
                                rlBindPayoneerInnerLayout.setVisibility(View.GONE);
                                tvBindPayoneer.setVisibility(View.VISIBLE);
                            } else {
                                Toast.makeText(SelectWithDrawActivity.this, desc, Toast.LENGTH_LONG).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();

                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        loadingDialogUtil.dismiss();
                    }
                });


    }

    /**
     * Callers must ensure cashCardBean and its bank account are non-null, because both are
     * dereferenced here without checks. The loading dialog shown here is dismissed in onSuccess or onError.
     */
    public void unbindCar() {
        loadingDialogUtil.show();
        // The account number is sent in the query string rather than in a JSON body.
        OkGo.<String>post(BaseAPI.baseurl4 + "/transaction/bankacc/v1.0/g/account/del?accountNo=" + cashCardBean.getBankAccount().getAccountNo())
                .headers("Authorization", "Bearer " + AppUtil.getString(SelectWithDrawActivity.this, "userToken", ""))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        loadingDialogUtil.dismiss();
                        String body = response.body();
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            int code = jsonObject.getInt("code");
                            String desc = jsonObject.getString("desc");

                            if (code == 200) {
                                // On success, the date label and the inactive overlay are hidden.
                                // The manage control is kept only if a Payoneer account still
                                // exists.
                                tv_card_date.setVisibility(View.GONE);
                                EventBus.getDefault().post(new ReBindBankCardMessage());
                                rlMengban.setVisibility(View.GONE);
                                Toast.makeText(SelectWithDrawActivity.this, "解绑成功", Toast.LENGTH_LONG).show();
                                if (cashCardBean.getPayoneerAccount() == null) {
                                    rlCanleBindLayout.setVisibility(View.GONE);
                                }

                                // Puts back the no-card size that initView set first (19dp
                                // margins, 131:337 ratio). This undoes the bound-card sizing that
                                // initData applied.
                                RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) rlAddBankLayout.getLayoutParams();
                                layoutParams2.leftMargin = AppUtil.dip2px(SelectWithDrawActivity.this, 19);
                                layoutParams2.rightMargin = AppUtil.dip2px(SelectWithDrawActivity.this, 19);
                                layoutParams2.height = (AppUtil.getScreenWidth(SelectWithDrawActivity.this) - AppUtil.dip2px(SelectWithDrawActivity.this, 19) * 2) * 131 / 337;
                                rlAddBankLayout.setLayoutParams(layoutParams2);

                                // Hiding the number also makes the next tap on the card area open
                                // the add-card screen, because of that handler's visibility check.
                                tvBankNumber.setVisibility(View.GONE);
                                ivBankTag.setVisibility(View.GONE);
                                tvRebindCard.setVisibility(View.GONE);
                            } else {
                                // The error label is updated only when the field holds a view. The
                                // toast below shows desc either way.
                                if (tvErrorTips != null) {
                                    tvErrorTips.setText(desc);
                                }

                                Toast.makeText(SelectWithDrawActivity.this, desc, Toast.LENGTH_LONG).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();

                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        loadingDialogUtil.dismiss();
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

}
