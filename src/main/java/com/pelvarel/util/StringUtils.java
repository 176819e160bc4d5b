package com.pelvarel.util;

import android.util.Patterns;

public class StringUtils {

    public static boolean isEmpty(String value) {
        return value == null || value.trim().length() == 0;
    }

    public static boolean isNullOrEmpty(String value) {
        return isEmpty(value) || value.trim().equalsIgnoreCase("null");
    }

    /**
     * @param allowEmpty whether an empty value counts as valid
     */
    public static boolean isValidEmail(String email, boolean allowEmpty) {
        if (isEmpty(email)) {
            return allowEmpty;
        }
        return Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }
}
