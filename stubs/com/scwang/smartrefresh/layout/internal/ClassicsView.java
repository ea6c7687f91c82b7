// Stand-in for the view SmartRefreshLayout's classic header and footer share
// (com.scwang.smartrefresh.layout.internal): a spinner and a line of text, 60dp high, coloured by
// the layout's primary colours. Subclasses say which text each state shows.
package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public abstract class ClassicsView extends LinearLayout {

    protected final ProgressBar progress;
    protected final TextView title;

    protected ClassicsView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setMinimumHeight(dp(60));
        // This stub uses a plain ProgressBar, shown only while refreshing or loading, unlike the
        // library, which draws its own arrow and spinner.
        progress = new ProgressBar(context);
        progress.setVisibility(GONE);
        addView(progress, new LayoutParams(dp(20), dp(20)));
        title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        title.setTextColor(Color.DKGRAY);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = dp(8);
        addView(title, lp);
        onStateChanged(RefreshState.None);
    }

    /** The text shown in a state; null keeps the current text. */
    protected abstract String textFor(RefreshState state);

    public View getView() {
        return this;
    }

    public void setPrimaryColors(int... colors) {
        if (colors.length > 0) {
            setBackgroundColor(colors[0]);
        }
        if (colors.length > 1) {
            title.setTextColor(colors[1]);
        }
    }

    public void onStateChanged(RefreshState state) {
        String text = textFor(state);
        if (text != null) {
            title.setText(text);
        }
        progress.setVisibility(state == RefreshState.Refreshing || state == RefreshState.Loading ? VISIBLE : GONE);
    }

    protected void setProgressSize(float dp) {
        LayoutParams lp = (LayoutParams) progress.getLayoutParams();
        // The size is cut to whole dp first, so 20.5 gives 20dp, unlike the library's
        // setDrawableSize, which keeps fractions.
        lp.width = lp.height = dp((int) dp);
        progress.setLayoutParams(lp);
    }

    protected int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
