// Stand-in for the ad service's settings, which are not part of this app: the placements it names.
package com.mivorio.dev623844.app699877;

final class AdSettings {
    private AdSettings() {
    }

    enum Placement {
        CONTENT
    }
}
