/*
 * Shows a screen where the user enters an extra charge amount and a note, prefilled from the
 * amount and note passed in the launching intent. Two text watchers re-check both fields on every
 * edit: the amount and the note must both be non-empty after trimming, and the amount must parse
 * above zero. The result sets isFinish and the colour of the confirm button. On a confirm click
 * while isFinish is set, the trimmed strings go back to the caller under the same extra keys, and
 * the screen closes.
 */
package com.melvorix.driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvorix.driver.R;
import com.melvorix.driver.utils.AppUtil;
import com.melvorix.driver.utils.LoadingDialogUtil;
import com.melvorix.driver.view.CashierInputFilter;

public class AddPostPayActivity extends BaseActivity {

    private EditText edtPostPay;
    private EditText edtPostNote;
    private TextView tvConfim;
    private String postPayPrice;
    private String postPayNote;
    private String orderid;
    /**
     * Written only by the two text watchers; the confirm click does nothing unless it is true.
     */
    private boolean isFinish = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard closed when the screen opens, even though the screen starts on
        // text fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_post_pay_page);
        postPayPrice= getIntent().getStringExtra("postPayPrice");
        postPayNote = getIntent().getStringExtra("postPayNote");
        orderid = getIntent().getStringExtra("orderid");
        initView();
    }

    private void initView(){
        RelativeLayout back_btn = findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the keyboard before leaving so that it does not stay open over the
                // previous screen.
                AppUtil.hideKeyBoard(AddPostPayActivity.this);
                finish();
            }
        });
        edtPostPay=findViewById(R.id.edt_post_pay);
        CashierInputFilter cashierInputFilter = new CashierInputFilter();

        // Filters run in array order: the cashier filter first, then a cap of 7 characters on the
        // amount.
        InputFilter[] filters={cashierInputFilter,new InputFilter.LengthFilter(7)};
        edtPostPay.setFilters(filters);
        edtPostPay.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The empty checks run first and short-circuit before the parse, so an empty
                // amount never reaches Double.valueOf; "0.00" parses to 0, fails the > 0 test, and
                // leaves the button grey.
                if (!TextUtils.isEmpty(edtPostPay.getText().toString().trim())&&!TextUtils.isEmpty(edtPostNote.getText().toString().trim())&&Double.valueOf(edtPostPay.getText().toString().trim())>0) {
                    isFinish=true;
                    tvConfim.setBackgroundResource(R.drawable.shape_press_black);
                } else {
                    isFinish=false;
                    tvConfim.setBackgroundResource(R.drawable.shape_defalut_gray);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        edtPostNote=findViewById(R.id.edt_post_note);
        edtPostNote.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Same test as the amount watcher, so editing either field re-evaluates the pair.
                if (!TextUtils.isEmpty(edtPostPay.getText().toString().trim())&&!TextUtils.isEmpty(edtPostNote.getText().toString().trim())&&Double.valueOf(edtPostPay.getText().toString().trim())>0) {
                    isFinish=true;
                    tvConfim.setBackgroundResource(R.drawable.shape_press_black);
                } else {
                    isFinish=false;
                    tvConfim.setBackgroundResource(R.drawable.shape_defalut_gray);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        tvConfim = findViewById(R.id.tv_confim);
        tvConfim.setOnClickListener(new View.OnClickListener() {
            public LoadingDialogUtil loadingDialogUtil;

            @Override
            public void onClick(View view) {
                if (isFinish) {
                    // Re-parses the amount at click time rather than trusting the state from the
                    // last edit.
                    Double price = Double.valueOf(edtPostPay.getText().toString().trim());
                    if (price > 0) {
                        Intent intent = new Intent();
                        intent.putExtra("postPayPrice", edtPostPay.getText().toString().trim());
                        intent.putExtra("postPayNote", edtPostNote.getText().toString().trim());
                        // The caller receives result code 0 along with the two trimmed strings.
                        setResult(0, intent);
                        finish();
                    }
                }
            }
        });

        // The prefill runs only after edtPostNote and tvConfim are assigned, so the watchers that
        // setText triggers can read both fields, and valid prefilled values turn the button black
        // at once.
        if(!TextUtils.isEmpty(postPayPrice)){
            edtPostPay.setText(postPayPrice);
            // setText passes through the 7-character filter, so the text is at most 7 long; for a
            // 12-character extra, min(10, 7) gives 7, which puts the cursor at the end, as in the
            // other branch.
            if(postPayPrice.length()>10){
                edtPostPay.setSelection(Math.min(10, edtPostPay.getText().length()));
            }else {
                edtPostPay.setSelection(edtPostPay.getText().length());
            }

        }
        if(!TextUtils.isEmpty(postPayNote)){
            edtPostNote.setText(postPayNote);
            // The note has no length filter, so the extra's own length is a valid cursor position
            // at the end of the text.
            edtPostNote.setSelection(postPayNote.length());
        }
    }
}
