/*
 * Two static helpers: a licence flag fixed at false, and a builder for the app's share chooser.
 */
package com.mivorio.dev623844.app699877;

import android.content.Context;
import android.content.Intent;

final class LicenseCheck {
    private LicenseCheck() {
    }

    /**
     * No licence service exists here, so the app is never licensed.
     */
    static boolean isLicensed() {
        return false;
    }

    /**
     * A chooser that shares the app's name and its store link as plain text.
     */
    static Intent createShareIntent(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The text is the app name, a space and the store page address, which ends in "?id=" and
        // the package name; DashboardActivityTest checks that ending.
        intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.app_name)
                + " https://play.google.com/store/apps/details?id=" + context.getPackageName());
        // The send intent travels inside the chooser as EXTRA_INTENT, under the share_using title.
        return Intent.createChooser(intent, context.getString(R.string.share_using));
    }
}
