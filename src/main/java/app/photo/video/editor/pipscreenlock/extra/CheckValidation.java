package app.photo.video.editor.pipscreenlock.extra;

/**
 * Input checks.
 */
public class CheckValidation {

    /**
     * True when text holds something other than whitespace; null and "" are not valid.
     */
    public static boolean isValidText(String text) {
        // trim() removes only characters up to U+0020, so a string of non-breaking spaces counts
        // as valid.
        return text != null && text.trim().length() > 0;
    }
}
