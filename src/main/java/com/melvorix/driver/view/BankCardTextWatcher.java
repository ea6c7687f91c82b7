/*
 * Reformats a card-number field in place after each edit. It collects the digits, regroups them
 * with a space after every fourth, and puts the cursor back after the same number of digits it
 * followed before. bind attaches a new watcher to one EditText; the formatting flag keeps the
 * watcher from reacting to its own replace.
 */
package com.melvorix.driver.view;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Shows a bank card number in groups of four digits ("6222 0200 1234 5678"); anything but digits
 * is dropped. Readers of the field strip the spaces.
 */
public class BankCardTextWatcher implements TextWatcher {
    /**
     * True only while afterTextChanged rewrites the text, since that replace calls this watcher
     * again.
     */
    private boolean formatting;

    public static void bind(EditText editText) {
        editText.addTextChangedListener(new BankCardTextWatcher());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (formatting) {
            return;
        }
        String text = s.toString();
        int cursor = Selection.getSelectionEnd(s);
        // An unset selection gives -1; the cursor then counts as being at the end.
        if (cursor < 0 || cursor > text.length()) {
            cursor = text.length();
        }
        int digitsBeforeCursor = 0;
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c >= '0' && c <= '9') {
                digits.append(c);
                if (i < cursor) {
                    digitsBeforeCursor++;
                }
            }
        }
        StringBuilder formatted = new StringBuilder();
        int newCursor = 0;
        for (int i = 0; i < digits.length(); i++) {
            if (i > 0 && i % 4 == 0) {
                formatted.append(' ');
            }
            formatted.append(digits.charAt(i));
            // Example: "62220" with the cursor after the fifth digit becomes "6222 0" with the
            // cursor at 6, past the new space.
            if (i + 1 == digitsBeforeCursor) {
                newCursor = formatted.length();
            }
        }
        // Text already in this form is left alone, so the cursor is not moved.
        if (formatted.toString().equals(text)) {
            return;
        }
        formatting = true;
        s.replace(0, s.length(), formatted.toString());
        formatting = false;
        Selection.setSelection(s, Math.min(newCursor, s.length()));
    }
}
