/*
 * Builds a two-button dialog with no title from a layout inflated once in the constructor, using
 * chained setters. show() creates a fresh AlertDialog each time and installs the shared view as
 * its content, plus a default dismiss-only cancel listener unless a custom one was set. A confirm
 * click sets isConfim before dismissing, so a dismiss listener added with setonDisMissListener
 * after show fires only for dismissals not preceded by a confirm. Back-key and outside-tap
 * blocking apply only when setCancelOnTouchOutside is called after show.
 */
package com.melvorix.driver.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvorix.driver.R;
import com.melvorix.driver.inter_face.DialogConfirmBtnClick;
import com.melvorix.driver.inter_face.DialogDismissListener;

public class AlertDialogNoTitleDoubleBtnUtil {
	/**
	 * Public so that callers can reach the dialog directly; it stays null until the first show.
	 */
	public AlertDialog alertDialog;
	private TextView cencalBtn ;
	private TextView confirmBtn ;
	private View view;
	private Context context;
	/**
	 * Shared by every instance of this class: show sets it true and cancelDialog sets it false.
	 */
	public static boolean  isShowing=false;
	private AlertDialog.Builder builder;
	private boolean hasCustomCancelListener = false;

	public AlertDialogNoTitleDoubleBtnUtil(Context context){
		this.context=context;
    view = LayoutInflater.from(context).inflate(R.layout.alertdialog_no_title_double_btn_view, null);
    builder = new AlertDialog.Builder(context, R.style.transparentFrameWindowStyle);
    cencalBtn = (TextView) view.findViewById(R.id.alertdialog_no_title_double_btn_cancle);
    confirmBtn = (TextView) view.findViewById(R.id.alertdialog_no_title_double_btn_confirm);
}
	//设置内容
	public AlertDialogNoTitleDoubleBtnUtil seContent(String content){
		TextView contentTextView = (TextView) view.findViewById(R.id.alertdialog_no_title_double_btn_content);
		contentTextView.setText(content);
		return this;
	}
/**
 * 监听返回按钮、点击外部
 */
public void setCancelOnTouchOutside(){
	// Depends on alertDialog, so this must be called after show; tapping outside no longer
	// dismisses the dialog.
	alertDialog.setCanceledOnTouchOutside(false);//点击外部不可消失
	alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

			if (keyCode == KeyEvent.KEYCODE_BACK) {
				return true;//true是屏蔽掉返回键
			}
			return false;
		}
	}
	);
}
	private AlertDialogNoTitleDoubleBtnUtil cancelDialog(){
		isShowing=false;
		  alertDialog.dismiss();
     return this;
    }
	public AlertDialogNoTitleDoubleBtnUtil show(){
		  // Each show builds a new dialog, so a dismiss listener set on an earlier alertDialog
		  // does not carry over and must be set again.
		  alertDialog = builder.create();
		isShowing=true;
	  alertDialog.show();

		// An Android view can have only one parent, so the reused view is detached from a previous
		// dialog before it becomes content again.
		if (view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		alertDialog.getWindow().setContentView(view);

		// 取消按钮的点击事件
		if (!hasCustomCancelListener) {
			cencalBtnOnclickListener();
		}

		return this;
		}
	//设置取消的文字
	public AlertDialogNoTitleDoubleBtnUtil setCancelText(String cancelText){
		cencalBtn.setText(cancelText);
		return this;
	}

	//取消按钮的点击事件
	public AlertDialogNoTitleDoubleBtnUtil cencalBtnOnclickListener() {
		cencalBtn.setOnClickListener(arg0 -> {
    cancelDialog();
}
	 );
		return this;
	}
	//设置确认按钮的文字
	public AlertDialogNoTitleDoubleBtnUtil setConfirmBtnText(String confirText){
		confirmBtn.setText(confirText);
		return this;
	}
	/**
	 * The color is a packed color int, as setTextColor takes it, not a resource id.
	 */
	public AlertDialogNoTitleDoubleBtnUtil setConfirmBtnText(String confirText,int color){
		confirmBtn.setTextColor(color);
		confirmBtn.setText(confirText);
		return this;
	}
	//确定按钮的点击事件
	private boolean isConfim= false;
	public AlertDialogNoTitleDoubleBtnUtil confirmBtnOnclickListener(final DialogConfirmBtnClick dialogConfirmBtnClick){
		confirmBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Set before cancelDialog so that the dismiss listener, whenever it runs, sees the
				// confirm and skips its callback.
				isConfim=true;
				dialogConfirmBtnClick.click();
				cancelDialog();
			}
		});
		return this;
	}
	/**
	 * Needs show first, because it sets the listener on the current alertDialog; the callback
	 * fires on any dismissal, such as a cancel click, as long as no confirm click came before it.
	 */
	public AlertDialogNoTitleDoubleBtnUtil setonDisMissListener(final DialogDismissListener dialogConfirmBtnClick){
		alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (!isConfim) {
					dialogConfirmBtnClick.ondismissListener();
				}
			}
		});
		return this;
	}
		//设置取消的点击事件
	public AlertDialogNoTitleDoubleBtnUtil cancelBtnOnclickListener(final DialogConfirmBtnClick dialogConfirmBtnClick){
		// Stops show from installing the default cancel listener over this one.
		hasCustomCancelListener = true;
		cencalBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialogConfirmBtnClick.click();
				cancelDialog();
			}
		});
		return this;
	}




}
