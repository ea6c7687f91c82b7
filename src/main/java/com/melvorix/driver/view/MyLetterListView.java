/*
 * Draws a vertical index of labels, each in an equal share of the view's height, and turns touches
 * into label picks. A down or move event maps the finger's y to a label index, highlights it and
 * tells the listener. Up or cancel clears the highlight and the dimmed background. choose is
 * shared by drawing and touch handling, and setLetterWordArr replaces the labels and resets it.
 */
package com.melvorix.driver.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The letter bar beside an A–Z list. It draws its letters top to bottom; touching or sliding over
 * it reports the letter under the finger (once per change) and the finger's position.
 */
public class MyLetterListView extends View {
    /**
     * The default labels until setLetterWordArr replaces them with a copy, so later changes to the
     * caller's list do not reach the view.
     */
    private List<String> letters = new ArrayList<>(Arrays.asList(
            "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"));
    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Index of the highlighted label, or -1 when none; a pick is reported only when it differs
     * from this.
     */
    private int choose = -1;
    /**
     * The y of the ACTION_DOWN, passed to the listener with every later pick of the same touch.
     */
    private float startY;
    /**
     * True from down until up or cancel; while set, a translucent dark background is drawn.
     */
    private boolean showBkg = false;

    public MyLetterListView(Context context) {
        super(context);
        init();
    }

    public MyLetterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyLetterListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // 12sp converted to pixels for this screen's density.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * The letters to show, in order, e.g. only the initials the list holds.
     */
    public void setLetterWordArr(ArrayList<String> letterWordArr) {
        letters = new ArrayList<>(letterWordArr);
        // Cleared because the old index may be out of range in the new list, or name a different
        // label there.
        choose = -1;
        invalidate();
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showBkg) {
            canvas.drawColor(Color.parseColor("#40000000"));
        }
        int count = letters.size();
        if (count == 0) {
            return;
        }
        // Example: 540 px high with 27 labels gives 20 px per label, so label 0 is centred at y
        // 10.
        float singleHeight = (float) getHeight() / count;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == choose ? Color.parseColor("#FF9800") : Color.parseColor("#666666"));
            paint.setFakeBoldText(i == choose);
            // ascent is negative, so subtracting the mean of descent and ascent moves the baseline
            // down until the glyphs sit centred on the row's middle.
            float y = singleHeight * i + singleHeight / 2 - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(letters.get(i), getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int count = letters.size();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startY = y;
                showBkg = true;
                select(y, count);
                break;
            case MotionEvent.ACTION_MOVE:
                select(y, count);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                showBkg = false;
                choose = -1;
                invalidate();
                break;
            default:
                break;
        }
        // Always true, so this view keeps getting the move and up events of a touch it began.
        return true;
    }

    private void select(float y, int count) {
        // Nothing can be picked before layout or with no labels, and this also avoids dividing by
        // zero.
        if (count == 0 || getHeight() == 0) {
            return;
        }
        // The same mapping as in onDraw: with 540 px and 27 labels, y 105 gives 105 / 540 * 27 =
        // 5.25, index 5 ("F"). A finger dragged above or below the view is clamped to the first or
        // last label.
        int index = (int) (y / getHeight() * count);
        if (index < 0) {
            index = 0;
        } else if (index >= count) {
            index = count - 1;
        }
        if (onTouchingLetterChangedListener != null) {
            // The position call goes out on every down and move; the label call goes out only when
            // the index has changed.
            onTouchingLetterChangedListener.onTouchingLetterChanged(y, startY);
            if (index != choose) {
                onTouchingLetterChangedListener.onTouchingLetterChanged(letters.get(index));
            }
        }
        // Updated even without a listener, so the highlight still follows the finger.
        choose = index;
        invalidate();
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);

        /**
         * The finger's y now and where the touch started, both in this view's coordinates.
         */
        void onTouchingLetterChanged(float y, float startY);
    }
}
