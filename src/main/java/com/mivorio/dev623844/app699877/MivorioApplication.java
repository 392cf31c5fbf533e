/*
 * Keeps a static handle on the application object, so helpers can reach it without being passed a
 * context.
 */
package com.mivorio.dev623844.app699877;

import android.app.Application;

public class MivorioApplication extends Application {
    private static MivorioApplication instance;

    /**
     * The running application, for code that is handed no Context.
     */
    public static MivorioApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned only after super.onCreate, so getInstance returns null until the application
        // has started.
        instance = this;
    }
}
