/*
 * Builds a one-button message dialog from one inflated layout. The constructor wires the button,
 * the setters write into that same view and return this for chaining, and show() creates the
 * dialog, puts the view in its window and leaves the button as the only way out. A click calls the
 * stored listener, if any, and then dismisses the dialog.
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

/**
 * A dialog with no title and one button. show() makes the button close the dialog; a listener
 * set with confirmBtnOnclickListener (before or after show()) runs first, then the dialog closes.
 */
public class AlertDialogNoTitleSingleBtnUtil {
	private AlertDialog alertDialog;
	private AlertDialog.Builder builder;
	private TextView confirmBtn;
	private View view;
	private Context context;
	private DialogConfirmBtnClick dialogConfirmBtnClick;

	public AlertDialogNoTitleSingleBtnUtil(Context context) {
		this.context = context;
		view = LayoutInflater.from(context).inflate(R.layout.alertdialog_no_title_single_btn_view, null);
		builder = new AlertDialog.Builder(context, R.style.transparentFrameWindowStyle);
		confirmBtn = (TextView) view.findViewById(R.id.alertdialog_no_title_single_btn_confirm);
		confirmBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (dialogConfirmBtnClick != null) {
					dialogConfirmBtnClick.click();
				}
				cancelDialog();
			}
		});
	}

	//设置内容
	public AlertDialogNoTitleSingleBtnUtil seContent(String content) {
		TextView contentTextView = (TextView) view.findViewById(R.id.alertdialog_no_title_single_btn_content);
		contentTextView.setText(content);
		return this;
	}

	//设置确认按钮的文字
	public AlertDialogNoTitleSingleBtnUtil setConfirmBtnText(String confirText) {
		confirmBtn.setText(confirText);
		return this;
	}

	//确定按钮的点击事件
	public AlertDialogNoTitleSingleBtnUtil confirmBtnOnclickListener(final DialogConfirmBtnClick dialogConfirmBtnClick) {
		this.dialogConfirmBtnClick = dialogConfirmBtnClick;
		return this;
	}

	public AlertDialogNoTitleSingleBtnUtil show() {
		// Each call builds a new dialog from the same builder and reuses the one view.
		alertDialog = builder.create();
		alertDialog.show();
		// After an earlier show() the view is still attached to the first dialog's window, and a
		// view can have only one parent, so it is detached first.
		if (view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		alertDialog.getWindow().setContentView(view);
		// Only the button closes this dialog: outside taps and the back key are ignored.
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Returning true consumes the back key, so it never cancels the dialog; other keys
				// are handled as usual.
				return keyCode == KeyEvent.KEYCODE_BACK;
			}
		});
		return this;
	}

	private void cancelDialog() {
		// alertDialog is set only by show(), so it is null until then.
		if (alertDialog != null) {
			alertDialog.dismiss();
		}
	}
}
