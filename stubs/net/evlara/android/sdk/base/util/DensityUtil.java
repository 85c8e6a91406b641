// Stands in for the missing part of the Evlara SDK: screen sizes and dp to pixels.
package net.evlara.android.sdk.base.util;

import android.content.Context;
import android.util.DisplayMetrics;

public final class DensityUtil {

    private final DisplayMetrics metrics;

    private DensityUtil(Context context) {
        metrics = context.getResources().getDisplayMetrics();
    }

    public static DensityUtil getInstance(Context context) {
        return new DensityUtil(context);
    }

    public int dipToPx(int dip) {
        return Math.round(dipToPxFloat(dip));
    }

    public float dipToPxFloat(float dip) {
        return dip * metrics.density;
    }

    public int getScreenWidth() {
        return metrics.widthPixels;
    }

    public int getScreenHeight() {
        return metrics.heightPixels;
    }
}
