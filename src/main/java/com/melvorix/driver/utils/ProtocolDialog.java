/*
 * Shows an agreement dialog that cannot be cancelled. A WebView renders a bundled HTML asset with
 * the second party's name as a query parameter, and text views show today's date and the party
 * labels. The bottom layout with the confirm button stays invisible until the page finishes
 * loading, so it cannot be tapped before the content appears. setData loads the page, show
 * attaches the shared view to a new dialog, and the confirm listener runs the caller's callback.
 */
package com.melvorix.driver.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvorix.driver.R;
import com.melvorix.driver.bean.GuideDetailInfoBean;
import com.melvorix.driver.inter_face.DialogConfirmBtnClick;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ProtocolDialog {
    public AlertDialog alertDialog;
    private Context context;
    private AlertDialog.Builder builder;
    private View view;
    private TextView confirmBtn;
    private TextView tv1;
    private TextView tv2;

    private TextView tv3;
    private TextView tv4;
    private TextView tv5;
    private TextView tv6;
    private final WebView webView;

    private final LinearLayout linearLayout;
    private boolean isConfim=false;
    public ProtocolDialog(Context mContext){

        this.context=mContext;
        view= LayoutInflater.from(context).inflate(R.layout.dialog_protocol_with_webview, null);
        // The builder is created once, and every show() call that needs a new dialog creates one
        // from it.
        builder=new AlertDialog.Builder(context, R.style.transparentFrameWindowStyle);
        webView = view.findViewById(R.id.webView);
        linearLayout = view.findViewById(R.id.ll_bottom_layout);
        // INVISIBLE rather than GONE keeps the layout's space reserved, so the content does not
        // shift when the bar appears.
        linearLayout.setVisibility(View.INVISIBLE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setBackgroundColor(0xffffffff);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setBuiltInZoomControls(true);
        confirmBtn=view.findViewById(R.id.confirm);
        tv1=view.findViewById(R.id.tv_1);
        tv2=view.findViewById(R.id.tv_2);

        tv3=view.findViewById(R.id.tv_3);
        tv4=view.findViewById(R.id.tv_4);
        tv5=view.findViewById(R.id.tv_5);
        tv6=view.findViewById(R.id.tv_6);
        // The date is read when the dialog is constructed, so a dialog kept across midnight still
        // shows the earlier day.
        tv1.setText("日期 ：  "+getTimeString());
        tv2.setText("甲方 ：  某某企业");
        tv5.setText("日期 ：  "+getTimeString());
        // onPageFinished runs after each page load, including loads started by later setData
        // calls, and each time it reveals the bottom bar.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                linearLayout.setVisibility(View.VISIBLE);
            }
        });
    }
    /**
     * This must run after show(), because alertDialog is null until then. The key listener
     * consumes the back key by returning true, and returns false for other keys so they get
     * default handling.
     */
    public void setCancelOnTouchOutside(){
        alertDialog.setCanceledOnTouchOutside(false);//点击边缘不消失
        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
    }
    /**
     * Requires a prior show(). The reference is kept after dismiss, and isShown() then reports
     * false.
     */
    public ProtocolDialog cancelDialog(){
        alertDialog.dismiss();
        return this;
    }

    public ProtocolDialog show(){
        // A new dialog is created only when none is showing, so repeated show() calls do not stack
        // dialogs.
        if (alertDialog==null || !alertDialog.isShowing()) {
            alertDialog=builder.create();
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.setCancelable(false);
            alertDialog.show();
            // The shared view may still belong to an earlier dialog's window; it is detached first
            // because a View can have only one parent.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            alertDialog.getWindow().setContentView(view);
        }
        return this;
    }
    public boolean isShown(){
        if (alertDialog==null)
            return false;
        return alertDialog.isShowing();
    }
    public ProtocolDialog setConfirmBtnText(String confirText){
        confirmBtn.setText(confirText);
        return this;
    }
    public ProtocolDialog setConfirmBtnText(String confirText, int color){
        confirmBtn.setTextColor(color);
        confirmBtn.setText(confirText);
        return this;
    }
    /**
     * This replaces any earlier click listener. The button does not dismiss the dialog by itself,
     * so the callback must call cancelDialog if the dialog should close.
     */
    public ProtocolDialog confirmBtnOnclickListener(DialogConfirmBtnClick dialogConfirmBtnClick){
        confirmBtn.setOnClickListener(arg0 -> {
            isConfim=true;
            dialogConfirmBtnClick.click();
        });
        return this;
    }

    /**
     * guideDetailInfoBean and its guide must be non-null. The same name fills tv6 and is appended
     * to the asset URL as the name query parameter.
     */
    public void setData(GuideDetailInfoBean guideDetailInfoBean) {
        tv6.setText("乙方 ：  "+guideDetailInfoBean.guide.name);
        webView.loadUrl("file:///android_asset/agreement.html?name="+guideDetailInfoBean.guide.name);
    }
    /**
     * Formats today's date as year, month and day with zero-padded month and day, using the
     * device's default locale and time zone.
     */
    public String getTimeString() {
        SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日");//设置日期格式
        Calendar calendar = Calendar.getInstance();
        return df.format(calendar.getTime());
    }
}
