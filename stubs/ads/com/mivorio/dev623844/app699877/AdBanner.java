// Stand-in for the ad service, which is not part of this app and is not rebuilt here: it shows no ad.
package com.mivorio.dev623844.app699877;

import android.app.Activity;
import android.widget.LinearLayout;

final class AdBanner {
    private AdBanner() {
    }

    /**
     * Would put an ad of the given placement into the layout; the stand-in leaves it empty.
     */
    static void load(Activity activity, LinearLayout layout, AdSettings.Placement placement) {
    }

    static void onActivityCreated() {
    }
}
