/*
 * Static helpers: a random eight-character password, and a string hash for captcha codes.
 */
package ch.dia.utils;

import java.security.SecureRandom;

import org.apache.commons.lang.RandomStringUtils;

public class PasswordUtils {

    private PasswordUtils() {
    }

    public static String generatePassword() {
        // SecureRandom draws eight ASCII letters or digits.
        return RandomStringUtils.random(8, 0, 0, true, true, null, new SecureRandom());
    }

    /**
     * Hash du code captcha (jQuery RealPerson), calculé comme le client le fait.
     */
    public static String rpHash(String value) {
        int hash = 5381;
        value = value.toUpperCase();
        for (int i = 0; i < value.length(); i++) {
            // hash * 33 + char in int arithmetic, wrapping on overflow. For "A" this gives 5381 *
            // 33 + 65 = 177638.
            hash = ((hash << 5) + hash) + value.charAt(i);
        }
        return String.valueOf(hash);
    }
}
