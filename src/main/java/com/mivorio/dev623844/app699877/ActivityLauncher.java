/*
 * Starts the given intent from the given activity, one shared place for launching screens.
 */
package com.mivorio.dev623844.app699877;

import android.app.Activity;
import android.content.Intent;

final class ActivityLauncher {
    private ActivityLauncher() {
    }

    static void launch(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
