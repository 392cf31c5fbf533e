/*
 * Display-size helpers for decoding images and choosing grid columns. The first reads the
 * system-wide metrics; the others read the given context's resources and configuration.
 */
package com.mivorio.dev623844.app699877;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

final class DisplayUtils {
    private DisplayUtils() {
    }

    /**
     * The display's longer side in pixels: no decoded image needs to be larger.
     */
    static int getMaxImageSize() {
        // Resources.getSystem() needs no context, so this works before any activity exists, but it
        // ignores per-context overrides.
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return Math.max(metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * The display's shorter side in pixels, the width that column counts are chosen for.
     */
    static int getReferenceWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The smaller side gives the same value in both orientations, e.g. 1080 for a 1080x1920
        // screen turned either way.
        return Math.min(metrics.widthPixels, metrics.heightPixels);
    }

    static boolean shouldAdaptColumns(Context context) {
        // Only ORIENTATION_LANDSCAPE gives true; portrait, square and undefined all give false.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
