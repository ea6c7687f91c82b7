/*
 * Builds a titled confirm/cancel dialog from a layout inflated once in the constructor, with
 * chained setters that return this. show() creates a new AlertDialog from the stored builder and
 * puts the inflated view in its window. It also installs a default cancel listener that just
 * dismisses, unless cancelBtnOnclickListener ran first. show does not apply back-key and
 * outside-tap blocking; setCancelOnTouchOutside must be called separately after show, because it
 * works on the dialog that show creates. Button dismissals go through cancelDialog, which clears
 * the class-wide isShowing flag.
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

public class AlertDialogHavaTitleUtil {
	private AlertDialog alertDialog;
	private AlertDialog.Builder builder;
	private TextView cencalBtn ;
	private TextView confirmBtn ;
	private View view;
	private Context context;
	/**
	 * Shared by every instance of this class: show sets it true and cancelDialog sets it false.
	 */
	public static boolean  isShowing=false;
	/**
	 * Set by cancelBtnOnclickListener so that show keeps the custom cancel listener instead of
	 * installing the default one.
	 */
	private boolean hasCustomCancelListener = false;
	public AlertDialogHavaTitleUtil(Context context){
	view = LayoutInflater.from(context).inflate(R.layout.alertdialog_hava_title_view, null);
	builder = new AlertDialog.Builder(context, R.style.transparentFrameWindowStyle);
	cencalBtn = (TextView) view.findViewById(R.id.alertdialog_cancle);
	confirmBtn = (TextView) view.findViewById(R.id.alertdialog_confirm );
    this.context=context;
}

	//设置标题
	public AlertDialogHavaTitleUtil seTitle(String title){
		TextView titleTextView = (TextView) view.findViewById(R.id.alertdialog_title);
		// Only an empty string hides the title; any other value makes the view visible again, so
		// one instance can switch between a hidden and a shown title.
		if ("".equals(title)){
			titleTextView.setVisibility(View.GONE);
		}else {
			titleTextView.setVisibility(View.VISIBLE);
			titleTextView.setText(title);
		}

		return this;
	}
	//设置内容
	public AlertDialogHavaTitleUtil seContent(String content){
		TextView contentTextView = (TextView) view.findViewById(R.id.alertdialog_content);
		contentTextView.setText(content);
		return this;
	}
	/**
	 * Public, so callers can dismiss the dialog directly; it needs show to have created
	 * alertDialog first.
	 */
	public AlertDialogHavaTitleUtil cancelDialog(){
		isShowing=false;
		  alertDialog.dismiss();
     return this;
    }
	public AlertDialogHavaTitleUtil show(){
		  alertDialog = builder.create();
		alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		alertDialog.getWindow().setBackgroundDrawableResource(R.drawable.shape_dialog_white);
		isShowing=true;
	  alertDialog.show();

		// An Android view can have only one parent, so the reused view is removed from an earlier
		// dialog's window before it is set as content again.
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
	public AlertDialogHavaTitleUtil setCancelText(String cancelText){
		cencalBtn.setText(cancelText);
		return this;
	}

	//取消按钮的点击事件
	private AlertDialogHavaTitleUtil cencalBtnOnclickListener(){
		cencalBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				cancelDialog();
			}
		});
		return this;
	}
	//设置确认按钮的文字
	public AlertDialogHavaTitleUtil setConfirmBtnText(String confirText){
		confirmBtn.setText(confirText);
		return this;
	}
	//确定按钮的点击事件
	public AlertDialogHavaTitleUtil confirmBtnOnclickListener(final DialogConfirmBtnClick dialogConfirmBtnClick){
		confirmBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The callback runs before the dismissal, so the dialog is still showing while it
				// executes.
				dialogConfirmBtnClick.click();
				cancelDialog();
			}
		});
		return this;
	}
		//设置取消的点击事件
	public AlertDialogHavaTitleUtil cancelBtnOnclickListener(final DialogConfirmBtnClick dialogConfirmBtnClick){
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

	/**
	 * 监听返回按钮、点击外部
	 */
	public void setCancelOnTouchOutside(){
		// Works on the dialog that show created, so this must be called after show; tapping
		// outside no longer closes the dialog.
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




}
