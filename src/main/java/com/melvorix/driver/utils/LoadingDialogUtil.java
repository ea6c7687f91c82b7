/*
 * Shows a non-cancelable, undimmed dialog whose content is an inflated layout with an animated GIF
 * loaded into an ImageView by Glide. The constructor inflates that view once and starts the GIF
 * load. Each show() builds a fresh Dialog and reattaches the same view. dismiss() closes the
 * dialog unless its Activity is finishing or destroyed, then drops the reference so the next
 * show() starts over.
 */
package com.melvorix.driver.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.melvorix.driver.R;

public class LoadingDialogUtil {
    private AlertDialog.Builder builder;
    private Dialog alertDialog;
    private View view;
    private ImageView loadingView;
    private Activity activity;

    /**
     * The Activity is kept because show() builds each Dialog against it, and the inflated view is
     * reused by every later show().
     */
    public LoadingDialogUtil(Activity context) {
        this.activity = context;
        view = LayoutInflater.from(context).inflate(R.layout.loading_dialog_lr, null);
        builder = new AlertDialog.Builder(context, R.style.CustomDialog);
        loadingView = (ImageView) view.findViewById(R.id.progressBar1);
        Glide.with(context).load(R.mipmap.ic_loading_bg).asGif()
            .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(loadingView);
    }

    public LoadingDialogUtil setContent(String str) {
        return this;
    }

    public LoadingDialogUtil show() {
        // A new Dialog is created on every call, so calling show() twice without dismiss()
        // replaces the reference, and dismiss() can then reach only the newest dialog.
        alertDialog = new Dialog(activity, R.style.transparentFrameWindowStyle);
        Window window = alertDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // A dim amount of 0 leaves the screen behind the loading indicator undimmed.
        lp.dimAmount = 0f;
        window.setAttributes(lp);
        alertDialog.show();
        alertDialog.setCancelable(false);
        // A View can have only one parent, so the shared view is detached from a previous dialog's
        // container before setContentView; otherwise attaching it again throws
        // IllegalStateException.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeAllViews();
        }
        alertDialog.getWindow().setContentView(view);
        return this;
    }

    public LoadingDialogUtil dismiss() {
        if (alertDialog != null) {
            if (alertDialog.isShowing()) {
                Context context = alertDialog.getContext();
                if (context instanceof Activity) {//若为一个activity
                    // Dismiss is skipped when the owning Activity is finishing or destroyed, but
                    // the reference is still cleared below.
                    if (!((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
                        alertDialog.dismiss();
                    }
                } else {//若不是Activity
                    alertDialog.dismiss();
                }
            }
            // The reference is cleared even when the dialog was not showing, so a repeated
            // dismiss() does nothing.
            alertDialog = null;
        }
        return this;
    }
}
