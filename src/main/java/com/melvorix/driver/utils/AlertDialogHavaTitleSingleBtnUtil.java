/*
 * Builds a titled dialog with one confirm and one cancel text view. The layout is inflated once in
 * the constructor, and the chained setters each return this. show() creates a fresh AlertDialog
 * from the stored builder and installs the inflated view as its window content. It also blocks the
 * back key and outside taps, and wires the default cancel action unless a custom one was set.
 * Clicking either button dismisses through cancelDialog, which clears the class-wide isShowing
 * flag; the default cancel also posts CANCEN_BTN_CLICK to the optional Handler.
 */
package com.melvorix.driver.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvorix.driver.R;
import com.melvorix.driver.inter_face.DialogConfirmBtnClick;

public class AlertDialogHavaTitleSingleBtnUtil {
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
	private Handler handler;
	/**
	 * Set by cancelBtnOnclickListener so that show does not replace the custom cancel listener
	 * with the default one.
	 */
	private boolean hasCustomCancelListener = false;

	//点击取消后发送的handMessage
	public static final int CANCEN_BTN_CLICK=1;
	/**
	 * The handler may be null; a default cancel click then posts nothing.
	 */
	public AlertDialogHavaTitleSingleBtnUtil(Context context,Handler handler){
		this.handler=handler;
	view = LayoutInflater.from(context).inflate(R.layout.alertdialog_hava_title_single_btn_view, null);
	builder = new AlertDialog.Builder(context, R.style.transparentFrameWindowStyle);
	cencalBtn = (TextView) view.findViewById(R.id.alertdialog_single_cancle);
	confirmBtn =  (TextView) view.findViewById(R.id.alertdialog_single_confirm);
    this.context=context;
}
	public AlertDialogHavaTitleSingleBtnUtil(Context context){
	this.context=context;
	view = LayoutInflater.from(context).inflate(R.layout.alertdialog_hava_title_single_btn_view, null);
	builder = new AlertDialog.Builder(context, R.style.transparentFrameWindowStyle);
	cencalBtn = (TextView) view.findViewById(R.id.alertdialog_single_cancle);
	confirmBtn =  (TextView) view.findViewById(R.id.alertdialog_single_confirm);
	}

	//设置标题
	public AlertDialogHavaTitleSingleBtnUtil seTitle(CharSequence title){
		TextView titleTextView = (TextView) view.findViewById(R.id.alertdialog_single_title);
		// Only an empty string hides the title; nothing here sets the view visible again, so a
		// hidden title stays hidden for this instance.
		if ("".equals(title)){
			titleTextView.setVisibility(View.GONE);
		}else {
			titleTextView.setText(title);
		}

		return this;
	}
	//设置内容
	public AlertDialogHavaTitleSingleBtnUtil seContent(CharSequence content){
		TextView contentTextView = (TextView) view.findViewById(R.id.alertdialog_single_content);
		contentTextView.setText(content);
		return this;
	}
	/**
	 * Needs show to have run first, since alertDialog is only created there.
	 */
	private AlertDialogHavaTitleSingleBtnUtil cancelDialog(){
		isShowing=false;
		  alertDialog.dismiss();
     return this;
    }
	public AlertDialogHavaTitleSingleBtnUtil show(){
		  // Every show call creates a new AlertDialog, while the inflated content view is reused
		  // across calls.
		  alertDialog = builder.create();
		alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		alertDialog.getWindow().setBackgroundDrawableResource(R.drawable.shape_dialog_white);
		isShowing=true;
	  alertDialog.show();

			// An Android view can have only one parent, so the view is detached from an earlier
			// dialog's window before setContentView adds it again.
			if (view.getParent() instanceof ViewGroup) {
				((ViewGroup) view.getParent()).removeView(view);
			}
			alertDialog.getWindow().setContentView(view);
		// Must come after builder.create, because it configures alertDialog directly.
		setCancelOnTouchOutside();
		// 取消按钮的点击事件
		if (!hasCustomCancelListener) {
			// A custom listener set earlier is kept; calling cancelBtnOnclickListener after show
			// still takes effect, because setOnClickListener replaces the current listener.
			cencalBtnOnclickListener();
		}

		return this;
		}
	//设置取消的文字
	public AlertDialogHavaTitleSingleBtnUtil setCancelText(CharSequence cancelText){
		cencalBtn.setText(cancelText);
		return this;
	}

	//取消按钮的点击事件
	private AlertDialogHavaTitleSingleBtnUtil cencalBtnOnclickListener(){
		cencalBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				cancelDialog();
				if (handler!=null){
					// Sent after dismissal, and only from this default listener; a custom cancel
					// listener sends nothing to the handler.
					handler.sendEmptyMessage(CANCEN_BTN_CLICK);
				}
			}
		});
		return this;
	}
	//设置确认按钮的文字
	public AlertDialogHavaTitleSingleBtnUtil setConfirmBtnText(String confirText){
		confirmBtn.setText(confirText);
		return this;
	}
	//确定按钮的点击事件
	public AlertDialogHavaTitleSingleBtnUtil confirmBtnOnclickListener(final DialogConfirmBtnClick dialogConfirmBtnClick){
		confirmBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The callback runs before the dismissal, so the dialog is still showing while it
				// runs.
				dialogConfirmBtnClick.click();
				cancelDialog();
			}
		});
		return this;
	}
		//设置取消的点击事件
	public AlertDialogHavaTitleSingleBtnUtil cancelBtnOnclickListener(final DialogConfirmBtnClick dialogConfirmBtnClick){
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
		alertDialog.setCanceledOnTouchOutside(false);//点击外部不可消失
		alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

				if (keyCode == KeyEvent.KEYCODE_BACK) {
					// Consuming the back key, together with disabling outside taps, leaves the two
					// buttons as the user's way to close the dialog.
					return true;//true是屏蔽掉返回键
				}
				return false;
			}
		}
		);
	}




}
