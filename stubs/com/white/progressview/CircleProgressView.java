// Stand-in for the ProgressView library's com.white.progressview.CircleProgressView: a determinate
// ProgressBar (android:progress, android:max) drawn as a ring filled clockwise, its percentage inside.
package com.white.progressview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

public class CircleProgressView extends ProgressBar {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public CircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setIndeterminate(false);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This stub uses a fixed 48dp default size, unlike the library's view, which sizes itself
        // from its radius attribute.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        float stroke = Math.max(4, Math.min(getWidth(), getHeight()) / 12f);
        float radius = (Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) - stroke) / 2f;
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        // Colours, stroke and text size are fixed in this stub, unlike the library's
        // CircleProgressView, which takes them from its own XML attributes that this stub never
        // reads.
        paint.setColor(Color.LTGRAY);
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setColor(Color.rgb(0x2E, 0x9B, 0xF5));
        float fraction = getMax() > 0 ? (float) getProgress() / getMax() : 0;
        canvas.drawArc(oval, -90, 360 * fraction, false, paint);
        paint.setStyle(Paint.Style.FILL);
        String text = (int) (fraction * 100) + "%";
        canvas.drawText(text, cx - paint.measureText(text) / 2, cy - (paint.descent() + paint.ascent()) / 2, paint);
    }
}
