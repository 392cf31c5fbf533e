/*
 * Answers whether wallpaper-related activities exist by building an intent and asking the running
 * application's package manager whether anything resolves it, and starts the system picker.
 */
package com.mivorio.dev623844.app699877;

import android.app.Activity;
import android.content.Intent;

/**
 * Asks the running application which wallpaper activities the device has.
 */
final class WallpaperHelper {
    private WallpaperHelper() {
    }

    /**
     * True when an activity takes images through ACTION_ATTACH_DATA ("set as").
     */
    static boolean hasWallpaperService() {
        return hasActivityFor(new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*"));
    }

    /**
     * True when the system wallpaper picker (ACTION_SET_WALLPAPER) is there.
     */
    static boolean canOpenWallpaperPicker() {
        return hasActivityFor(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    static void openWallpaperPicker(Activity activity) {
        // startActivity throws ActivityNotFoundException when no picker exists, so callers check
        // canOpenWallpaperPicker first.
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    private static boolean hasActivityFor(Intent intent) {
        // Depends on MivorioApplication.onCreate having run, since getInstance is null before
        // that; flags 0 adds no filter beyond the intent.
        return !MivorioApplication.getInstance().getPackageManager()
                .queryIntentActivities(intent, 0).isEmpty();
    }
}
