/*
 * Base activity that fixes the start-up order: the theme first, then the platform's onCreate, then
 * ads unless the subclass opts out. Subclasses supply the title, layout and screen kind through
 * abstract hooks. initializeLayout is not called from onCreate here, so a subclass must run it
 * itself.
 */
package com.mivorio.dev623844.app699877;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens: the theme, the layout and title, and the ads unless the ad setting
 * turns them off.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /**
     * Compares a value with the app's ad setting.
     */
    public static class SettingsHelper {
        public boolean matches(Context context, String value) {
            return context.getString(R.string.ad_setting).equals(value);
        }
    }

    public abstract String[] getActivityClassNames();

    protected abstract String getActivityTitle();

    protected abstract void setContentLayout();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isNoAdsMode();

    protected int getThemeStyle() {
        // Detail screens get DetailOverrides_UnpinnedNoImage and every other screen gets AppTheme.
        return isDetailActivity() ? R.style.DetailOverrides_UnpinnedNoImage : R.style.AppTheme;
    }

    protected void initializeLayout() {
        setContentLayout();
        setTitle(getActivityTitle());
    }

    public void loadAds() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setTheme has to come before super.onCreate, because AppCompat builds the window decor
        // from the theme during that call.
        setTheme(getThemeStyle());
        super.onCreate(savedInstanceState);
        // isNoAdsMode is asked once per creation; the test screen in DashboardActivityTest returns
        // true, so loadAds never runs there.
        if (!isNoAdsMode()) {
            loadAds();
        }
    }
}
