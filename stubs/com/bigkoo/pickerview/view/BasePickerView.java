// Stand-in for Android-PickerView 3.x's com.bigkoo.pickerview.view.BasePickerView: what the options
// and time pickers share. A dialog at the bottom of the screen with a cancel and a confirm button
// over the picker; confirm hands the choice to the subclass, then closes the dialog.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class BasePickerView {

    protected final Context context;
    protected final FrameLayout contentContainer;
    private final Dialog dialog;
    private final TextView btnCancel;
    private final TextView btnSubmit;

    protected BasePickerView(Context context) {
        this.context = context;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(Color.rgb(0xF5, 0xF5, 0xF5));
        btnCancel = button("取消", Gravity.START | Gravity.CENTER_VERTICAL);
        btnSubmit = button("确定", Gravity.END | Gravity.CENTER_VERTICAL);
        bar.addView(btnCancel, new LinearLayout.LayoutParams(0, dp(44), 1));
        bar.addView(btnSubmit, new LinearLayout.LayoutParams(0, dp(44), 1));
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        contentContainer = new FrameLayout(context);
        root.addView(contentContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // In this stub the picker always sits in its own Dialog at the bottom of the window. The
        // library by default adds it to the activity's content view, sliding it in, and uses a
        // dialog only when set to dialog mode.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmit(v);
                dialog.dismiss();
            }
        });
    }

    /** Called when confirm is pressed, with the confirm button. */
    protected abstract void onSubmit(View v);

    public void show() {
        dialog.show();
    }

    protected void setOutSideCancelable(boolean cancelable) {
        dialog.setCanceledOnTouchOutside(cancelable);
    }

    protected void setButtonColors(Integer cancelColor, Integer submitColor) {
        if (cancelColor != null) {
            btnCancel.setTextColor(cancelColor);
        }
        if (submitColor != null) {
            btnSubmit.setTextColor(submitColor);
        }
    }

    private TextView button(String text, int gravity) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(Color.rgb(0x05, 0x7D, 0xFF));
        button.setGravity(gravity);
        button.setPadding(dp(16), 0, dp(16), 0);
        return button;
    }

    protected int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }
}
