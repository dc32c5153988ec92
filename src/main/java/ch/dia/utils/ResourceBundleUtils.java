/*
 * Looks up localized texts in the messages/messages and messages/errors bundles, using the JVM
 * default locale when none is given.
 */
package ch.dia.utils;

import java.util.Locale;
import java.util.ResourceBundle;

public class ResourceBundleUtils {

    public static String getLocalText(final String text, Locale locale) {
        if (null == locale) {
            locale = Locale.getDefault();
        }
       // getString throws MissingResourceException when the key is absent, and getBundle throws
       // the same when no matching bundle exists.
       return ResourceBundle.getBundle("messages/messages", locale).getString(text); 
    }

    public static String getErrorText(final String text, Locale locale) {
        if (null == locale) {
            locale = Locale.getDefault();
        }
       return ResourceBundle.getBundle("messages/errors", locale).getString(text); 
    }

    public static String getInternalServerErrorText(final Locale locale) {
        return getErrorText("errors.internal.server.error", locale);
    }
    
}
