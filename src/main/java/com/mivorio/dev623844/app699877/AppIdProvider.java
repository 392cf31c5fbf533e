/*
 * Two small static helpers. One scans the package name for its first dot-separated part made of
 * "app" and digits, and returns that part's number. The other answers the Up button by finishing
 * the activity.
 */
package com.mivorio.dev623844.app699877;

import android.app.Activity;
import android.content.Context;
import android.view.MenuItem;

final class AppIdProvider {
    private AppIdProvider() {
    }

    /**
     * The number in the package's "app" part, e.g. 699877 for com.mivorio.dev623844.app699877,
     * or -1 when there is none.
     */
    static int getAppId(Context context) {
        // split takes a regex, so the dot is escaped; matches must fit the whole part, so a part
        // like "app12x" is skipped.
        for (String part : context.getPackageName().split("\\.")) {
            if (part.matches("app\\d+")) {
                // Skips the three letters of "app"; a digit run beyond int range makes parseInt
                // throw NumberFormatException.
                return Integer.parseInt(part.substring(3));
            }
        }
        return -1;
    }

    /**
     * Up (android.R.id.home) finishes the activity; any other item is left to the caller.
     */
    static boolean handleOptionsItem(Activity activity, MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            activity.finish();
            return true;
        }
        return false;
    }
}
