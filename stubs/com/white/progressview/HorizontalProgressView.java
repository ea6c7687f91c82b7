// Stand-in for the ProgressView library's com.white.progressview.HorizontalProgressView: a determinate
// ProgressBar (android:progress, android:max, setProgress) drawn as a bar with its percentage.
package com.white.progressview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

public class HorizontalProgressView extends ProgressBar {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public HorizontalProgressView(Context context) {
        this(context, null);
    }

    public HorizontalProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public HorizontalProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setIndeterminate(false);
        // Text size is fixed at 12sp and the colors in onDraw are fixed too, unlike the library,
        // whose bar colors and text size can be set through its own XML attributes.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (paint.getFontSpacing() + getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        float centerY = getHeight() / 2f;
        String text = (getMax() > 0 ? getProgress() * 100 / getMax() : 0) + "%";
        float textWidth = paint.measureText(text);
        float barRight = right - textWidth - 8;
        float reached = left + (barRight - left) * (getMax() > 0 ? (float) getProgress() / getMax() : 0);
        paint.setStrokeWidth(Math.max(4, getHeight() / 6f));
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(reached, centerY, barRight, centerY, paint);
        paint.setColor(Color.rgb(0x2E, 0x9B, 0xF5));
        canvas.drawLine(left, centerY, reached, centerY, paint);
        canvas.drawText(text, right - textWidth, centerY - (paint.descent() + paint.ascent()) / 2, paint);
    }
}
