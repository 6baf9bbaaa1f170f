package lib;

import android.content.res.Resources;
import android.util.TypedValue;

/**
 * dp to pixel conversion for the cashier sheet.
 */
public final class DensityUtils {
    private DensityUtils() {
    }

    public static int dpToPx(Resources resources, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics()));
    }
}
