/*
 * Upper-cases the first letter of each word, where a word begins after whitespace or at the start
 * of the string. All other characters are kept as they were, including existing capitals.
 */
package app.photo.video.editor.pipscreenlock.adapters;

import android.text.TextUtils;

public class Utilitses {

  static public  String capitalize(final String line) {
        // Null and empty strings are returned as given.
        if (TextUtils.isEmpty(line)) {
            return line;
        }
        char[] array = line.toCharArray();
        boolean capitalizeNext = true;
        String phrase = "";
        for (char c : array) {
            // The flag stays set across characters that are neither letters nor whitespace. For
            // example, "hello (world" becomes "Hello (World" because the '(' leaves the flag true
            // for the 'w'.
            if (capitalizeNext && Character.isLetter(c)) {
                phrase += Character.toUpperCase(c);
                capitalizeNext = false;
                continue;
            } else if (Character.isWhitespace(c)) {
                capitalizeNext = true;
            }
            phrase += c;
        }
        return phrase;
    }
}
