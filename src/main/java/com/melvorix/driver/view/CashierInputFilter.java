package com.melvorix.driver.view;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Money input: digits with at most one point and two decimals, no leading zeros ("05"), and a
 * point typed first becomes "0.". What it lets through always reads with Double.valueOf.
 */
public class CashierInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String input = source.subSequence(start, end).toString();
        if (input.isEmpty()) {
            // Deleting always leaves readable text.
            return null;
        }
        String result = dest.subSequence(0, dstart) + input + dest.subSequence(dend, dest.length());
        String check = result.startsWith(".") ? "0" + result : result;
        if (!check.matches("(0|[1-9]\\d*)(\\.\\d{0,2})?")) {
            return "";
        }
        if (dstart == 0 && input.startsWith(".")) {
            return "0" + input;
        }
        return null;
    }
}
