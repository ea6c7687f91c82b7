package com.melvorix.driver.utils;

/**
 * Numbers as Chinese numerals, for day labels such as "第三天".
 */
public class NumberUtils {
    private static final String[] DIGITS = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
    private static final String[] UNITS = {"", "十", "百", "千"};

    /**
     * 1 gives "一", 10 "十", 12 "十二", 20 "二十", 105 "一百零五"; numbers from 1 to 9999.
     */
    public static String translateNumber2Chinese(int number) {
        if (number <= 0 || number > 9999) {
            return String.valueOf(number);
        }
        String digits = String.valueOf(number);
        StringBuilder result = new StringBuilder();
        boolean pendingZero = false;
        for (int i = 0; i < digits.length(); i++) {
            int digit = digits.charAt(i) - '0';
            int unit = digits.length() - 1 - i;
            if (digit == 0) {
                pendingZero = true;
                continue;
            }
            if (pendingZero) {
                result.append(DIGITS[0]);
                pendingZero = false;
            }
            // "十二", not "一十二", when ten is the leading unit.
            if (!(digit == 1 && unit == 1 && result.length() == 0)) {
                result.append(DIGITS[digit]);
            }
            result.append(UNITS[unit]);
        }
        return result.toString();
    }
}
