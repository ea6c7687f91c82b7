/*
 * A WebView that puts a horizontal ProgressBar over its top edge as a child view. Every
 * constructor runs init, which creates the bar and installs a WebChromeClient. That client shows
 * the bar and fills it during loading, and hides it once progress reaches 100.
 */
package com.melvorix.driver.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

/**
 * A WebView with a thin progress bar along its top edge while a page loads.
 */
public class ProgressWebView extends WebView {
    private ProgressBar progressBar;

    public ProgressWebView(Context context) {
        super(context);
        init(context);
    }

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ProgressWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @SuppressWarnings("deprecation")
    private void init(Context context) {
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        // This converts 3 dp to pixels with rounding; at density 2.0 it gives (int)(6 + 0.5) = 6
        // px.
        int height = (int) (3 * context.getResources().getDisplayMetrics().density + 0.5f);
        // WebView is an AbsoluteLayout subclass, so its children take AbsoluteLayout params; x = 0
        // and y = 0 pin the bar to the top-left corner.
        progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, 0, 0));
        addView(progressBar);
        // A later setWebChromeClient call on this view replaces this client, and the bar then
        // stops updating.
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Any value below 100 makes the bar visible again, so a new page load brings it
                // back after a finished one.
                if (newProgress >= 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }
}
