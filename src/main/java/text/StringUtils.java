package text;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * String helpers shared by the chat, roster and file code: emptiness checks (optionally ignoring
 * surrounding blanks), lenient number parsing with a default, and human-readable file sizes.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /** True for null or "". */
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    /** True for null or ""; with trim, also for a string of blanks only. */
    public static boolean isEmpty(CharSequence s, boolean trim) {
        if (s == null) {
            return true;
        }
        return trim ? s.toString().trim().length() == 0 : s.length() == 0;
    }

    /** The int in s (blanks ignored), or 0 when s is empty or not a number. */
    public static int toInt(String s) {
        return toInt(s, 0);
    }

    /** The int in s (blanks ignored), or defaultValue when s is empty or not a number. */
    public static int toInt(String s, int defaultValue) {
        if (isEmpty(s, true)) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            try {
                // values such as "12.0" coming from JSON numbers
                return (int) Double.parseDouble(s.trim());
            } catch (NumberFormatException e2) {
                return defaultValue;
            }
        }
    }

    /** The long in s (blanks ignored; e.g. a millisecond timestamp), or 0 when s is empty or not a number. */
    public static long parseLong(String s) {
        if (isEmpty(s, true)) {
            return 0L;
        }
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            try {
                return (long) Double.parseDouble(s.trim());
            } catch (NumberFormatException e2) {
                return 0L;
            }
        }
    }

    /**
     * A byte count as text in B, KB, MB or GB with the given number of decimals, e.g.
     * formatFileSize(1.048576E07, 0) = "10MB".
     */
    public static String formatFileSize(double bytes, int decimals) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        double value = bytes < 0 ? 0 : bytes;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        BigDecimal rounded = new BigDecimal(value).setScale(Math.max(0, decimals), RoundingMode.HALF_UP);
        return rounded.toPlainString() + units[unit];
    }

    /** Pages needed to show count items at perPage a page (0 for no items). */
    public static int pageCount(int count, int perPage) {
        if (count <= 0 || perPage <= 0) {
            return 0;
        }
        return (count + perPage - 1) / perPage;
    }

    /** s cut to at most maxLength characters (null stays null). */
    public static String truncate(String s, int maxLength) {
        if (s == null || maxLength < 0 || s.length() <= maxLength) {
            return s;
        }
        return s.substring(0, maxLength);
    }
}
