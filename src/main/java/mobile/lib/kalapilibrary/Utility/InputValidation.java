package mobile.lib.kalapilibrary.Utility;

/**
 * Reports whether a string holds anything beyond whitespace, trimming it before measuring.
 */
public class InputValidation {

    /**
     * false for null, "" and blanks only.
     */
    public static boolean isNotEmpty(String value) {
        return value != null && value.trim().length() > 0;
    }
}
