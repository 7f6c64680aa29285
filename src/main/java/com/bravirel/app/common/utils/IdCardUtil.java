/*
 * isValidIdCard trims the id, upper-cases it, then checks it by length. For 15 digits it checks
 * the digits and the birth date. For 18 characters it checks the format and the birth date, then
 * computes a weighted sum of the first 17 digits modulo 11 and compares the check character with
 * CHECK_CODES.
 */
package com.bravirel.app.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 居民身份证号校验 (GB 11643): 18 characters, or the older 15 digits.
 */
public class IdCardUtil {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * 18 characters: 17 digits, a valid birth date at 7-14 and the check character (0-9 or X);
     * 15 digits: a valid birth date (yyMMdd) at 7-12.
     */
    public static boolean isValidIdCard(String id) {
        if (id == null) {
            return false;
        }
        // Surrounding spaces are dropped and a lowercase x is accepted as X.
        id = id.trim().toUpperCase(Locale.US);
        if (id.length() == 15) {
            // A 15-digit id is read as a 1900s birth date, with "19" put in front of its yyMMdd.
            return id.matches("\\d{15}") && isValidDate("19" + id.substring(6, 12));
        }
        if (id.length() != 18 || !id.matches("\\d{17}[0-9X]") || !isValidDate(id.substring(6, 14))) {
            return false;
        }
        // The remainder of the sum by 11 indexes CHECK_CODES: remainder 0 needs '1', and remainder
        // 2 needs 'X'.
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        return CHECK_CODES[sum % 11] == id.charAt(17);
    }

    private static boolean isValidDate(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        // Non-lenient parsing rejects dates such as 19990230 instead of rolling them over. Dates
        // later than now are rejected as well.
        format.setLenient(false);
        try {
            return format.parse(yyyyMMdd).getTime() <= System.currentTimeMillis();
        } catch (ParseException e) {
            return false;
        }
    }
}
