package com.cyrerio.library.uitils;

import java.util.regex.Pattern;

/**
 * Input format checks.
 */
public class RegularUtil {
    /** A mainland mobile number: 11 digits, starting with 1 and then 3–9. */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    /** A password of 8 to 10 English letters or digits. */
    private static final Pattern NUMBER_OR_LETTER = Pattern.compile("^[A-Za-z0-9]{8,10}$");

    private RegularUtil() {
    }

    public static boolean isPhone(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    public static boolean isNumberOrLetter(String text) {
        return text != null && NUMBER_OR_LETTER.matcher(text).matches();
    }
}
