/*
 * Shows the full details of a single withdrawal request that arrives as a serializable extra, and
 * lets the driver phone customer service. onCreate reads the bean before initView, because
 * initView fills every text view from it at once. The service call goes through a confirm dialog,
 * then a CALL_PHONE runtime request through AndPermission, and ends in callPhone, which opens the
 * dialer.
 */
package com.melvorix.driver.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvorix.driver.R;
import com.melvorix.driver.bean.WithdrawApplyBean;
import com.melvorix.driver.inter_face.DialogConfirmBtnClick;
import com.melvorix.driver.utils.AlertDialogNoTitleDoubleBtnUtil;
import com.melvorix.driver.utils.AppUtil;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

/**
 * 提现详情
 */
public class WithDrawDetailActivity extends BaseActivity {

	// 提现金额
	private TextView tvWithDrawCount;
	// 提现状态
	private TextView tvWithDrawState;
	// 手续费用
	private TextView tvFees;
	// 申请提现时间
	private TextView tvApplyWithDrawTime;
	// 预计到账时间
	private TextView tvReceiveWithDrawTime;
	// 银行卡名称或 Payoneer 账户邮箱
	private TextView tvBnkName;
	// 流水号
	private TextView tvBankNumber;
	// 提现申请数据
	private WithdrawApplyBean withdrawApplyBean;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_with_draw_detail_page);
		// The extra key must match the one WithDrawRecordActivity uses when it starts this screen,
		// since initView dereferences the bean without a null check.
		withdrawApplyBean = (WithdrawApplyBean) getIntent().getSerializableExtra("withdrawApplyBean");
		initView();
	}

	/**
	 * Wires the back and contact buttons, looks up the detail views, then copies each bean field
	 * into its view in a single pass.
	 */
	private void initView() {
		RelativeLayout back_btn = (RelativeLayout) findViewById(R.id.back_btn);
		back_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WithDrawDetailActivity.this.finish();
			}
		});
		RelativeLayout rlContactCustomLayout = (RelativeLayout) findViewById(R.id.rl_contact_custom_layout);
		rlContactCustomLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialogNoTitleDoubleBtnUtil alertDialogNoTitleDoubleBtnUtil = new AlertDialogNoTitleDoubleBtnUtil(WithDrawDetailActivity.this);
				// The cancel button's callback is empty, so cancelling only closes the dialog; the
				// confirm button starts the permission request.
				alertDialogNoTitleDoubleBtnUtil.seContent("确认拨打电话给客服" + "+861055501234").setCancelText("取消").cancelBtnOnclickListener(new DialogConfirmBtnClick() {
					@Override
					public void click() {
					}
				}).setConfirmBtnText("拨打").confirmBtnOnclickListener(new DialogConfirmBtnClick() {
					@Override
					public void click() {
						// callPhone runs whether CALL_PHONE is granted or denied, since the
						// dialer needs no permission.
						AndPermission.with(WithDrawDetailActivity.this).runtime().permission(Manifest.permission.CALL_PHONE).onGranted(new Action<List<String>>() {
							@Override
							public void onAction(List<String> permissions) {
								callPhone();
							}
						}).onDenied(new Action<List<String>>() {
							@Override
							public void onAction(List<String> permissions) {
								callPhone();
							}
						}).start();
					}
				}).show();
			}
		});
		tvWithDrawCount = (TextView) findViewById(R.id.tv_with_draw_count);
		tvWithDrawState = (TextView) findViewById(R.id.tv_with_draw_state);
		tvFees = (TextView) findViewById(R.id.tv_fees);
		tvApplyWithDrawTime = (TextView) findViewById(R.id.tv_apply_with_draw_time);
		tvReceiveWithDrawTime = (TextView) findViewById(R.id.tv_receive_with_draw_time);
		tvBnkName = (TextView) findViewById(R.id.tv_bank_name);
		tvBankNumber = (TextView) findViewById(R.id.tv_bank_number);

		// The amount goes through Double.valueOf before AppUtil.formatMoney, and the "¥ " prefix
		// is added here rather than by the formatter.
		tvWithDrawCount.setText("¥ " + AppUtil.formatMoney(Double.valueOf(withdrawApplyBean.getWithdrawAmount())));
		tvWithDrawState.setText(withdrawApplyBean.getProgressDesc());
		tvApplyWithDrawTime.setText(withdrawApplyBean.getApplyDate());
		// Bank info and getPayoneerInfo() share one text view. The payoneer check runs second, so
		// when both are present the account email replaces the bank text.
		if (withdrawApplyBean.getBankInfo() != null) {
			// Shows the bank name followed by the card number in parentheses, for example
			// "BankName(1234)".
			tvBnkName.setText(withdrawApplyBean.getBankInfo().getBankName() + "(" + withdrawApplyBean.getBankInfo().getBankCardNo() + ")");
		}
		if (withdrawApplyBean.getPayoneerInfo() != null) {
			tvBnkName.setText(withdrawApplyBean.getPayoneerInfo().getAccountEmail());
		}
		// The handling fee uses the same Double conversion and "¥ " prefix as the amount above.
		tvFees.setText("¥ " + AppUtil.formatMoney(Double.valueOf(withdrawApplyBean.getHandlingCost())));
		tvReceiveWithDrawTime.setText(withdrawApplyBean.getPayScheduleDate());
		// String.valueOf turns the serial number into text whatever its declared type.
		tvBankNumber.setText(String.valueOf(withdrawApplyBean.getSerialNumber()));
	}

	/**
	 * 点击拨打电话的逻辑
	 */
	@SuppressLint("MissingPermission")
	public void callPhone() {
		// ACTION_DIAL opens the dialer with the number filled in and waits for the user to press
		// call, which is why it works even without CALL_PHONE.
		Intent intent = new Intent(Intent.ACTION_DIAL);
		Uri data = Uri.parse("tel:+861055501234");
		intent.setData(data);
		startActivity(intent);
	}
}
