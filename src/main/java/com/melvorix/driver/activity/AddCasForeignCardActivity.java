/*
 * Lets a driver pick a bank country from a fixed list, enter the payee details that country needs,
 * and post them as JSON to an account-add endpoint. initData fills three matching country stores,
 * builds the picker whose choice relabels and clears the form, and attaches a watcher to each of
 * the four inputs. Every country pick and every edit runs checkNextBtn, which sets isNext and
 * styles the bind button; the bind click only submits when isNext is true. AddForeginCountryCard
 * maps the selected group id to request keys, and a successful reply with data opens
 * BindCradSuccessActivity.
 */
package com.melvorix.driver.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.melvorix.driver.R;
import com.melvorix.driver.api.BaseAPI;
import com.melvorix.driver.bean.AddForeginCountryCardBean;
import com.melvorix.driver.utils.AppUtil;
import com.melvorix.driver.utils.LoadingDialogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 添加国际银行卡
 * */
public class AddCasForeignCardActivity extends BaseActivity {


    /**
     * Views filled by ButterKnife.bind in onCreate; they stay null until that call, so nothing may
     * use them earlier.
     */
    @BindView(R.id.back_btn)
    RelativeLayout mBackBtn;
    @BindView(R.id.rl_open_bank_country_layout)
    RelativeLayout rlOpenBankCountryLayout;
    @BindView(R.id.tv_bind_foregin_card)
    TextView tvBindForeginCard;

    /**
     * Form rows whose visibility depends on the selection: the three numbered rows are made
     * visible on any country pick, and rlForeginCode1 holds the second code input, shown only for
     * groups 3 and 4.
     */
    @BindView(R.id.rl_foregin_layout1)
    RelativeLayout rlForeginLayout1;
    @BindView(R.id.rl_foregin_layout2)
    RelativeLayout rlForeginLayout2;
    @BindView(R.id.rl_foregin_layout3)
    RelativeLayout rlForeginLayout3;
    @BindView(R.id.rl_foregin_code1)
    RelativeLayout rlForeginCode1;


    /**
     * Clear buttons for the four inputs; each is shown only while its input holds non-blank text,
     * and clicking one empties that input.
     */
    @BindView(R.id.rl_clear_foregin_account_user_name)
    RelativeLayout rlClearForeginAccountUserName;
    @BindView(R.id.rl_clear_foregin_account_name)
    RelativeLayout rlClearForeginAccountName;
    @BindView(R.id.rl_clear_foregin_account_code)
    RelativeLayout rlClearForeginAccountCode;
    @BindView(R.id.rl_clear_foregin_account_code1)
    RelativeLayout rlClearForeginAccountCode1;


    /**
     * The four inputs, whose meaning depends on the group: Name holds the account number or IBAN,
     * UserName the beneficiary, Code the first bank code, and Code1 the SWIFT code for groups 3
     * and 4 only.
     */
    @BindView(R.id.edt_foreigen_acoount_user_name)
    EditText edtForeigenAcoountUserName;
    @BindView(R.id.edt_foreigen_acoount_name)
    EditText edtForeigenAcoountName;
    @BindView(R.id.edt_foreigen_acoount_code)
    EditText edtForeigenAcoountCode;
    @BindView(R.id.edt_foreigen_acoount_code1)
    EditText edtForeigenAcoountCode1;


    /**
     * Shows the chosen country's display name; AddForeginCountryCard reads this text back as the
     * countryMap key, so it must hold exactly one of the names put into that map.
     */
    @BindView(R.id.tv_pen_bank_country_name)
    TextView tvPenBankCountryName;

    /**
     * Captions above the inputs, rewritten on every country pick to match the selected group.
     */
    @BindView(R.id.tv_foregin_account_name_tips)
    TextView tvForeginAccountNameTips;
    @BindView(R.id.tv_foregin_account_user_name_tips)
    TextView tvForeginAccountUserNameTips;
    @BindView(R.id.tv_foregin_account_code_tips)
    TextView tvForeginAccountCodeTips;
    @BindView(R.id.tv_foregin_account_code_tips1)
    TextView tvForeginAccountCodeTips1;


    /**
     * Single-column country picker; its selection listener is the only place the group id,
     * captions and hints are changed.
     */
    private OptionsPickerView mPvSelectForeginCard;

    /**
     * Country entries in picker order; the picker reports a choice only as an index into this
     * list, so it must keep the same order and length as mArrayForeignCountryName.
     */
    private ArrayList<AddForeginCountryCardBean> mArrayForeignCard = new ArrayList();

    /**
     * Labels handed to the picker, added in the same step as each mArrayForeignCard entry so the
     * indices line up.
     */
    private ArrayList<String> mArrayForeignCountryName = new ArrayList<>();

    /**
     * Form group of the chosen country, from 0 to 5; Austria through Spain all share group 1, and
     * the group alone decides captions, hints, required inputs and request keys. Its initial 0 has
     * no effect until isSelectCountry is true.
     */
    private int foreginCountryId;


    /**
     * Stays false until the first picker choice, which keeps checkNextBtn from enabling the bind
     * button while no country is chosen.
     */
    private boolean isSelectCountry = false;

    /**
     * Maps each display name to the English country name sent as the country parameter; a name
     * absent from the map would send null.
     */
    private HashMap<String, String> countryMap = new HashMap<>();

    /**
     * Result of the latest checkNextBtn run; the bind click reads it instead of rechecking the
     * inputs.
     */
    private boolean isNext = false;

    /**
     * A new dialog is created for each submit and closed in both network callbacks.
     */
    private LoadingDialogUtil loadingDialogUtil;

    /**
     * The layout must be set before binding, and binding must come before initData, which uses the
     * bound views.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_foreign_card_page);
        ButterKnife.bind(this);
        initData();
    }

    /**
     * Registers seventeen countries, adding each to the entry list, the label list and countryMap
     * together so that picker index, entry and English name stay matched; for example index 15 is
     * the United States entry with group 4.
     */
    private void initData() {
        AddForeginCountryCardBean foreignCard1 = new AddForeginCountryCardBean();
        foreignCard1.foreginCountryId = 0;
        foreignCard1.foreginCountryName = "澳大利亚";
        mArrayForeignCard.add(foreignCard1);
        mArrayForeignCountryName.add("澳大利亚");
        countryMap.put("澳大利亚", "Australia");

        AddForeginCountryCardBean foreignCard2 = new AddForeginCountryCardBean();
        foreignCard2.foreginCountryId = 1;
        foreignCard2.foreginCountryName = "奥地利";
        mArrayForeignCard.add(foreignCard2);
        mArrayForeignCountryName.add("奥地利");
        countryMap.put("奥地利", "Austria");

        AddForeginCountryCardBean foreignCard3 = new AddForeginCountryCardBean();
        foreignCard3.foreginCountryId = 1;
        foreignCard3.foreginCountryName = "比利时";
        mArrayForeignCard.add(foreignCard3);
        mArrayForeignCountryName.add("比利时");
        countryMap.put("比利时", "Belgium");


        AddForeginCountryCardBean foreignCard4 = new AddForeginCountryCardBean();
        foreignCard4.foreginCountryId = 1;
        foreignCard4.foreginCountryName = "芬兰";
        mArrayForeignCard.add(foreignCard4);
        mArrayForeignCountryName.add("芬兰");
        countryMap.put("芬兰", "Finland");


        AddForeginCountryCardBean foreignCard5 = new AddForeginCountryCardBean();
        foreignCard5.foreginCountryId = 1;
        foreignCard5.foreginCountryName = "法国";
        mArrayForeignCard.add(foreignCard5);
        mArrayForeignCountryName.add("法国");
        countryMap.put("法国", "France");


        AddForeginCountryCardBean foreignCard6 = new AddForeginCountryCardBean();
        foreignCard6.foreginCountryId = 1;
        foreignCard6.foreginCountryName = "德国";
        mArrayForeignCard.add(foreignCard6);
        mArrayForeignCountryName.add("德国");
        countryMap.put("德国", "Germany");


        AddForeginCountryCardBean foreignCard7 = new AddForeginCountryCardBean();
        foreignCard7.foreginCountryId = 1;
        foreignCard7.foreginCountryName = "希腊";
        mArrayForeignCard.add(foreignCard7);
        mArrayForeignCountryName.add("希腊");
        countryMap.put("希腊", "Greece");


        AddForeginCountryCardBean foreignCard8 = new AddForeginCountryCardBean();
        foreignCard8.foreginCountryId = 1;
        foreignCard8.foreginCountryName = "爱尔兰";
        mArrayForeignCard.add(foreignCard8);
        mArrayForeignCountryName.add("爱尔兰");
        countryMap.put("爱尔兰", "Ireland");


        AddForeginCountryCardBean foreignCard9 = new AddForeginCountryCardBean();
        foreignCard9.foreginCountryId = 1;
        foreignCard9.foreginCountryName = "意大利";
        mArrayForeignCard.add(foreignCard9);
        mArrayForeignCountryName.add("意大利");
        countryMap.put("意大利", "Italy");


        AddForeginCountryCardBean foreignCard10 = new AddForeginCountryCardBean();
        foreignCard10.foreginCountryId = 1;
        foreignCard10.foreginCountryName = "卢森堡";
        mArrayForeignCard.add(foreignCard10);
        mArrayForeignCountryName.add("卢森堡");
        countryMap.put("卢森堡", "Luxembourg");


        AddForeginCountryCardBean foreignCard11 = new AddForeginCountryCardBean();
        foreignCard11.foreginCountryId = 1;
        foreignCard11.foreginCountryName = "荷兰";
        mArrayForeignCard.add(foreignCard11);
        mArrayForeignCountryName.add("荷兰");
        countryMap.put("荷兰", "Netherlands");


        AddForeginCountryCardBean foreignCard12 = new AddForeginCountryCardBean();
        foreignCard12.foreginCountryId = 1;
        foreignCard12.foreginCountryName = "葡萄牙";
        mArrayForeignCard.add(foreignCard12);
        mArrayForeignCountryName.add("葡萄牙");
        countryMap.put("葡萄牙", "Portugal");


        AddForeginCountryCardBean foreignCard13 = new AddForeginCountryCardBean();
        foreignCard13.foreginCountryId = 1;
        foreignCard13.foreginCountryName = "西班牙";
        mArrayForeignCard.add(foreignCard13);
        mArrayForeignCountryName.add("西班牙");
        countryMap.put("西班牙", "Spain");


        AddForeginCountryCardBean foreignCard14 = new AddForeginCountryCardBean();
        foreignCard14.foreginCountryId = 2;
        foreignCard14.foreginCountryName = "新加坡";
        mArrayForeignCard.add(foreignCard14);
        mArrayForeignCountryName.add("新加坡");
        countryMap.put("新加坡", "Singapore");


        AddForeginCountryCardBean foreignCard15 = new AddForeginCountryCardBean();
        foreignCard15.foreginCountryId = 3;
        foreignCard15.foreginCountryName = "英国";
        mArrayForeignCard.add(foreignCard15);
        mArrayForeignCountryName.add("英国");
        countryMap.put("英国", "United Kingdom");


        AddForeginCountryCardBean foreignCard16 = new AddForeginCountryCardBean();
        foreignCard16.foreginCountryId = 4;
        foreignCard16.foreginCountryName = "美国";
        mArrayForeignCard.add(foreignCard16);
        mArrayForeignCountryName.add("美国");
        countryMap.put("美国", "United States");


        AddForeginCountryCardBean foreignCard17 = new AddForeginCountryCardBean();
        foreignCard17.foreginCountryId = 5;
        foreignCard17.foreginCountryName = "香港";
        mArrayForeignCard.add(foreignCard17);
        mArrayForeignCountryName.add("香港");
        countryMap.put("香港", "Hong Kong");


        // The listener receives the picked row as options1; the other two indices are unused
        // because the picker has one column.
        mPvSelectForeginCard = new OptionsPickerView.Builder(AddCasForeignCardActivity.this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Set first so every checkNextBtn run triggered below, including the ones from the
                // cleared inputs, treats a country as chosen.
                isSelectCountry = true;

                tvPenBankCountryName.setText(mArrayForeignCard.get(options1).foreginCountryName);
                tvPenBankCountryName.setTextColor(getResources().getColor(R.color.colorBlack1));

                rlForeginLayout1.setVisibility(View.VISIBLE);
                rlForeginLayout2.setVisibility(View.VISIBLE);
                rlForeginLayout3.setVisibility(View.VISIBLE);

                // Read before the inputs are cleared, so any checkNextBtn run by their watchers
                // tests the new group.
                foreginCountryId = mArrayForeignCard.get(options1).foreginCountryId;

                // The same inputs carry different data per group, so they are wiped on every pick;
                // an IBAN typed under group 1 would otherwise be sent as an account number after a
                // switch to group 0.
                edtForeigenAcoountCode1.setText("");
                edtForeigenAcoountCode.setText("");
                edtForeigenAcoountUserName.setText("");
                edtForeigenAcoountName.setText("");

                // One branch per group sets captions and hints; only groups 3 and 4 show the
                // second code row, which matches the extra input checkNextBtn requires for them.
                if (foreginCountryId == 0) {
                    rlForeginCode1.setVisibility(View.GONE);
                    tvForeginAccountNameTips.setText("收款人银行账号");
                    tvForeginAccountUserNameTips.setText("收款人账户名");
                    tvForeginAccountCodeTips.setText("澳大利亚清算代码");

                    edtForeigenAcoountName.setHint("Account Number");
                    edtForeigenAcoountUserName.setHint("Beneficiary Name");
                    edtForeigenAcoountCode.setHint("BBS Code");
                } else if (foreginCountryId == 1) {
                    rlForeginCode1.setVisibility(View.GONE);
                    tvForeginAccountNameTips.setText("国际银行帐户号码");
                    tvForeginAccountUserNameTips.setText("收款人账户名");
                    tvForeginAccountCodeTips.setText("银行代码");

                    edtForeigenAcoountName.setHint("IBAN");
                    edtForeigenAcoountUserName.setHint("Beneficiary Name");
                    edtForeigenAcoountCode.setHint("SWIFT Code");

                } else if (foreginCountryId == 2) {
                    rlForeginCode1.setVisibility(View.GONE);
                    rlForeginCode1.setVisibility(View.GONE);
                    tvForeginAccountNameTips.setText("收款人银行账号");
                    tvForeginAccountUserNameTips.setText("收款人账户名");
                    tvForeginAccountCodeTips.setText("银行代码");

                    edtForeigenAcoountName.setHint("Account Number");
                    edtForeigenAcoountUserName.setHint("Beneficiary Name");
                    edtForeigenAcoountCode.setHint("SWIFT Code");
                } else if (foreginCountryId == 3) {
                    rlForeginCode1.setVisibility(View.VISIBLE);

                    tvForeginAccountNameTips.setText("国际银行帐户号码");
                    tvForeginAccountUserNameTips.setText("收款人账户名");
                    tvForeginAccountCodeTips.setText("英国清算代码");

                    edtForeigenAcoountName.setHint("IBAN");
                    edtForeigenAcoountUserName.setHint("Beneficiary Name");
                    edtForeigenAcoountCode.setHint("SORT Code");

                    edtForeigenAcoountCode1.setHint("SWIFT Code");
                } else if (foreginCountryId == 4) {
                    rlForeginCode1.setVisibility(View.VISIBLE);

                    tvForeginAccountNameTips.setText("收款人银行账号");
                    tvForeginAccountUserNameTips.setText("收款人姓名");
                    tvForeginAccountCodeTips.setText("美国清算代码");

                    edtForeigenAcoountName.setHint("Account Number");
                    edtForeigenAcoountUserName.setHint("Beneficiary Name");
                    edtForeigenAcoountCode.setHint("ABA Code");

                    edtForeigenAcoountCode1.setHint("SWIFT Code");
                } else if (foreginCountryId == 5) {
                    rlForeginCode1.setVisibility(View.GONE);
                    tvForeginAccountNameTips.setText("收款人银行账号");
                    tvForeginAccountUserNameTips.setText("收款人姓名");
                    tvForeginAccountCodeTips.setText("银行代码");

                    edtForeigenAcoountName.setHint("Account Number");
                    edtForeigenAcoountUserName.setHint("Beneficiary Name");
                    edtForeigenAcoountCode.setHint("SWIFT Code");
                }

                // The inputs were just emptied, so this leaves the bind button greyed until the
                // user refills the fields the new group needs.
                checkNextBtn();
            }
        }).setCyclic(false, false, false)
                .setOutSideCancelable(true)
                .setLineSpacingMultiplier(2f)
                .setCancelColor(Color.parseColor("#4B4C65"))
                .setSubmitColor(Color.parseColor("#FC466B"))
                .build();
        // Supplies the single-column labels; because a choice comes back only as an index, this
        // order must match mArrayForeignCard.
        mPvSelectForeginCard.setPicker(mArrayForeignCountryName);

        // Each of the four watchers works the same way: it toggles its clear button on the trimmed
        // text, so whitespace-only input counts as empty, and then rechecks the bind button.
        edtForeigenAcoountUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!TextUtils.isEmpty(edtForeigenAcoountUserName.getText().toString().trim())) {
                    rlClearForeginAccountUserName.setVisibility(View.VISIBLE);
                } else {
                    rlClearForeginAccountUserName.setVisibility(View.GONE);
                }

                checkNextBtn();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        // Watcher for the account number or IBAN input.
        edtForeigenAcoountName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!TextUtils.isEmpty(edtForeigenAcoountName.getText().toString().trim())) {
                    rlClearForeginAccountName.setVisibility(View.VISIBLE);
                } else {
                    rlClearForeginAccountName.setVisibility(View.GONE);
                }

                checkNextBtn();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Watcher for the first code input.
        edtForeigenAcoountCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!TextUtils.isEmpty(edtForeigenAcoountCode.getText().toString().trim())) {
                    rlClearForeginAccountCode.setVisibility(View.VISIBLE);
                } else {
                    rlClearForeginAccountCode.setVisibility(View.GONE);
                }

                checkNextBtn();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Watcher for the second code input; its text only affects checkNextBtn when the group is
        // 3 or 4.
        edtForeigenAcoountCode1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!TextUtils.isEmpty(edtForeigenAcoountCode1.getText().toString().trim())) {
                    rlClearForeginAccountCode1.setVisibility(View.VISIBLE);
                } else {
                    rlClearForeginAccountCode1.setVisibility(View.GONE);
                }
                // Runs even when the second code row is hidden, where checkNextBtn ignores this
                // input.
                checkNextBtn();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }


    /**
     * Single click handler for all bound clickable views, dispatched on view id.
     */
    @OnClick({R.id.back_btn, R.id.rl_clear_foregin_account_user_name, R.id.rl_clear_foregin_account_name
            , R.id.rl_clear_foregin_account_code, R.id.rl_clear_foregin_account_code1, R.id.rl_open_bank_country_layout
            , R.id.tv_bind_foregin_card
            , R.id.rl_add_foregin_card_porotocal_layout
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                // The activity is finished first and the soft keyboard is then hidden using the
                // same activity.
                finish();
                AppUtil.hideKeyBoard(AddCasForeignCardActivity.this);
                break;

            case R.id.rl_clear_foregin_account_user_name:
                // Emptying the input fires its watcher, which hides this clear button and rechecks
                // the bind button.
                edtForeigenAcoountUserName.setText("");
                break;

            case R.id.rl_clear_foregin_account_name:
                edtForeigenAcoountName.setText("");
                break;

            case R.id.rl_clear_foregin_account_code:
                edtForeigenAcoountCode.setText("");
                break;

            case R.id.rl_clear_foregin_account_code1:
                edtForeigenAcoountCode1.setText("");
                break;

            case R.id.rl_open_bank_country_layout:
                // Opens the country picker and closes the soft keyboard.
                mPvSelectForeginCard.show();

                AppUtil.hideKeyBoard(AddCasForeignCardActivity.this);
                break;

            case R.id.tv_bind_foregin_card:
                // The bind button stays clickable while greyed; clicks do nothing until
                // checkNextBtn has set isNext.
                if (isNext) {
                    AddForeginCountryCard();
                }


                break;
            case R.id.rl_add_foregin_card_porotocal_layout:
                Intent intent = new Intent(this, ProtocolActivity.class);
                // Opens the protocol page with the type string passed from this screen.
                intent.putExtra("protocolType", "14");
                startActivity(intent);
                break;
        }
    }

    /**
     * Builds and posts the account-add request from the current inputs; it runs only after
     * checkNextBtn has confirmed the fields the group needs.
     */
    private void AddForeginCountryCard() {
        loadingDialogUtil = new LoadingDialogUtil(AddCasForeignCardActivity.this);
        loadingDialogUtil.show();
        Map<String, String> params = new HashMap<>();

        // The country is resolved by reading the display name back from the label and looking up
        // its English name.
        params.put("country", countryMap.get(tvPenBankCountryName.getText().toString().trim()));
        // The group decides which keys the inputs are sent under; for example group 3 sends iban,
        // beneficiaryName, sortCode from the first code input and swiftCode from the second.
        if (foreginCountryId == 0) {
            params.put("accountNumber", edtForeigenAcoountName.getText().toString().trim());
            params.put("beneficiaryName", edtForeigenAcoountUserName.getText().toString().trim());
            params.put("bsbCode", edtForeigenAcoountCode.getText().toString().trim());
        } else if (foreginCountryId == 1) {
            params.put("iban", edtForeigenAcoountName.getText().toString().trim());
            params.put("beneficiaryName", edtForeigenAcoountUserName.getText().toString().trim());
            params.put("swiftCode", edtForeigenAcoountCode.getText().toString().trim());
        } else if (foreginCountryId == 2) {
            params.put("accountNumber", edtForeigenAcoountName.getText().toString().trim());
            params.put("beneficiaryName", edtForeigenAcoountUserName.getText().toString().trim());
            params.put("swiftCode", edtForeigenAcoountCode.getText().toString().trim());
        } else if (foreginCountryId == 3) {
            params.put("iban", edtForeigenAcoountName.getText().toString().trim());
            params.put("beneficiaryName", edtForeigenAcoountUserName.getText().toString().trim());

            params.put("sortCode", edtForeigenAcoountCode.getText().toString().trim());
            params.put("swiftCode", edtForeigenAcoountCode1.getText().toString().trim());
        } else if (foreginCountryId == 4) {
            params.put("accountNumber", edtForeigenAcoountName.getText().toString().trim());
            params.put("beneficiaryName", edtForeigenAcoountUserName.getText().toString().trim());
            params.put("abaCode", edtForeigenAcoountCode.getText().toString().trim());
            params.put("swiftCode", edtForeigenAcoountCode1.getText().toString().trim());
        } else if (foreginCountryId == 5) {
            params.put("accountNumber", edtForeigenAcoountName.getText().toString().trim());
            params.put("beneficiaryName", edtForeigenAcoountUserName.getText().toString().trim());
            params.put("swiftCode", edtForeigenAcoountCode.getText().toString().trim());
        }


        // Every value is a trimmed string, so the JSON body holds only string fields, plus a null
        // country if the label is not a map key.
        JSONObject jsonObject = new JSONObject(params);
        // The bearer token is the stored userToken value, read when the request is built.
        PostRequest request = OkGo.post(BaseAPI.baseurl4 + "/transaction/casacc/v1.0/g/account/add")
                .headers("Authorization", "Bearer " + AppUtil.getString(AddCasForeignCardActivity.this, "userToken", ""));
        request.upJson(jsonObject)
               .execute(new StringCallback() {
                   @Override
                   public void onSuccess(Response<String> response) {
                       // The reply is parsed as a JSON object with an integer code and a desc
                       // string.
                       String body = response.body();
                       try {
                           JSONObject jsonObject1 = new JSONObject(body);
                           int code = jsonObject1.getInt("code");
                           // getString throws when desc is missing, which jumps to the catch; the
                           // dialog is still closed below.
                           String desc = jsonObject1.getString("desc");
                           if (code == 200) {
                               // A 200 reply without data opens nothing; the dialog is closed and
                               // the user stays on this screen.
                               if (jsonObject1.has("data")) {
                                   String data = jsonObject1.getString("data");
                                   JSONObject jsonData = new JSONObject(data);

                                   // getBoolean throws if the flag is missing, so the success page
                                   // is opened only when the reply carries it.
                                   boolean withdrawPwdInitialized = jsonData.getBoolean("withdrawPwdInitialized");
                                   Intent intent = new Intent(AddCasForeignCardActivity.this, BindCradSuccessActivity.class);
                                   intent.putExtra("foreginCountryName", tvPenBankCountryName.getText().toString().trim());
                                   intent.putExtra("foreginCardNumber", edtForeigenAcoountName.getText().toString().trim());
                                   // The extra is added only when the flag is true, so the next
                                   // page can detect its presence.
                                   if (withdrawPwdInitialized) {
                                       intent.putExtra("withDrawPassword", "withDrawPassword");
                                   }
                                   startActivity(intent);
                               }

                           } else {
                               // Any non-200 code shows the server's desc text as a long toast.
                               Toast.makeText(AddCasForeignCardActivity.this, desc, Toast.LENGTH_LONG).show();
                           }
                       } catch (JSONException e) {
                           e.printStackTrace();
                       }
                       // Placed after the try/catch so the dialog is closed whether parsing
                       // succeeds or throws.
                       loadingDialogUtil.dismiss();
                   }

                   @Override
                   public void onError(Response<String> response) {
                       super.onError(response);
                       // Only the -1 response code shows the network-check message; every other
                       // error just closes the dialog.
                       if (response.code() == -1) {
                           Toast.makeText(AddCasForeignCardActivity.this, "请检查当前网络连接", Toast.LENGTH_LONG).show();
                       }
                       loadingDialogUtil.dismiss();
                   }
               });
    }

    /**
     * Enables the bind button only when a country is chosen and the first three inputs are
     * non-blank after trimming; groups 3 and 4 also need the second code input. For example, with
     * the UK chosen and the account, name and sort code filled but the SWIFT field empty, isNext
     * becomes false and the button stays grey.
     */
    private void checkNextBtn() {
        if (isSelectCountry
                && !TextUtils.isEmpty(edtForeigenAcoountCode.getText().toString().trim())
                && !TextUtils.isEmpty(edtForeigenAcoountName.getText().toString().trim())
                && !TextUtils.isEmpty(edtForeigenAcoountUserName.getText().toString().trim())) {
            // Groups 3 and 4 are the only ones that show the second code row, so they are the only
            // ones that require it.
            if (foreginCountryId == 3 || foreginCountryId == 4) {
                if (!TextUtils.isEmpty(edtForeigenAcoountCode1.getText().toString().trim())) {
                    isNext = true;
                    tvBindForeginCard.setBackgroundResource(R.drawable.shape_press_black);
                } else {
                    isNext = false;
                    tvBindForeginCard.setBackgroundResource(R.drawable.shape_defalut_gray);
                }
            } else {
                // For the other groups, any text left in the hidden second code input has no
                // effect on the result.
                isNext = true;
                tvBindForeginCard.setBackgroundResource(R.drawable.shape_press_black);
            }

        } else {
            isNext = false;
            tvBindForeginCard.setBackgroundResource(R.drawable.shape_defalut_gray);
        }
    }
}
