/*
 * An EditText limited to six numeric password digits, which draws its own bordered row of six
 * cells and one filled dot per entered character, without calling the EditText's own drawing.
 * Every constructor runs init. init sets the input rules and paints, and attaches a TextWatcher.
 * After each change the watcher redraws, and when the text reaches six characters it hands the
 * value to the listener set through setComparePassword. onDraw uses only the current text length,
 * so what is shown always follows the text.
 */
package com.melvorix.driver.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The six-digit withdraw password box: six cells, a dot per digit typed, the digits themselves
 * never drawn. When the sixth digit is in, the listener's inputFinished gets the password.
 */
public class PayPsdInputView extends EditText {
    private static final int MAX_COUNT = 6;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private onPasswordListener mListener;

    public PayPsdInputView(Context context) {
        super(context);
        init();
    }

    public PayPsdInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PayPsdInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // The length filter drops input beyond six characters, so the text length never exceeds
        // MAX_COUNT and onDraw never draws more than six dots.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_COUNT)});
        setCursorVisible(false);
        setLongClickable(false);
        setTextIsSelectable(false);
        // With a transparent background, the only frame visible is the border drawn in onDraw.
        setBackgroundColor(Color.TRANSPARENT);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2f);
        borderPaint.setColor(Color.parseColor("#CCCCCC"));
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(Color.parseColor("#333333"));
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The redraw runs on every change, including the empty text set by cleanPsd, so
                // the dot count always matches the length.
                invalidate();
                // Reported from here, where the listener may clear the box again (cleanPsd).
                if (s.length() == MAX_COUNT && mListener != null) {
                    mListener.inputFinished(s.toString());
                }
            }
        });
    }

    /**
     * Only one listener is kept, and a later call replaces it; with null, nothing is reported.
     */
    public void setComparePassword(onPasswordListener listener) {
        this.mListener = listener;
    }

    /**
     * Empties the box so the password can be typed again.
     */
    public void cleanPsd() {
        // The afterTextChanged callback runs with length 0, which redraws an empty box and does
        // not call the listener.
        setText("");
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Example: a content width of 600 px gives cells of 100 px each.
        float cell = width / MAX_COUNT;
        float left = getPaddingLeft();
        float top = getPaddingTop();
        // The rectangle is inset by 1 px because the 2 px stroke is centred on the edge, and half
        // of it would otherwise fall outside the view.
        canvas.drawRect(new RectF(left + 1, top + 1, left + width - 1, top + height - 1), borderPaint);
        // This draws the five inner dividers, for i = 1 to 5; the outer edges come from the
        // rectangle above.
        for (int i = 1; i < MAX_COUNT; i++) {
            float x = left + cell * i;
            canvas.drawLine(x, top, x, top + height, borderPaint);
        }
        int length = getText() == null ? 0 : getText().length();
        // Example: cell 100 and height 80 give a radius of 80 / 8 = 10 px.
        float radius = Math.min(cell, height) / 8f;
        for (int i = 0; i < length; i++) {
            // Dot i sits at the centre of cell i; with cell 100 and left 0, the third dot (i = 2)
            // is at x = 250.
            canvas.drawCircle(left + cell * i + cell / 2, top + height / 2, radius, dotPaint);
        }
    }

    public interface onPasswordListener {
        void onDifference(String oldPsd, String newPsd);

        void onEqual(String psd);

        void inputFinished(String inputPsd);
    }
}
