/*
 * Drives DashboardActivity through a minimal subclass whose hooks are fixed answers. It checks the
 * share and Up items of the options menu, and the effect of a hidden action bar on the title flag
 * and on selectedIndex.
 */
package com.mivorio.dev623844.app699877;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.ActionBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {
    /** A dashboard screen, the second of the app's top-level screens. */
    public static class Screen extends DashboardActivity {
        /**
         * Static because Robolectric builds the activity itself and no constructor argument can
         * reach it; each test sets it before building.
         */
        static boolean hideActionBar;

        @Override
        public String[] getActivityClassNames() {
            // Screen is the second entry, which is why a successful lookup leaves selectedIndex at
            // 1.
            return new String[] {"Gallery112962", "DashboardActivityTest$Screen"};
        }

        @Override
        protected String getActivityTitle() {
            return "Screen";
        }

        @Override
        protected void setContentLayout() {
        }

        @Override
        protected boolean isDetailActivity() {
            return false;
        }

        @Override
        protected boolean isNoAdsMode() {
            // True keeps MivorioActivity.onCreate from calling loadAds.
            return true;
        }

        @Override
        protected boolean hasContentAd() {
            return true;
        }

        @Override
        protected boolean shouldHideActionBar() {
            return hideActionBar;
        }
    }

    @Test
    public void menuSharesTheAppAndUpFinishes() {
        Screen.hideActionBar = false;
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        assertEquals(1, screen.selectedIndex);

        RoboMenu menu = new RoboMenu(screen);
        screen.onCreateOptionsMenu(menu);
        assertNotNull(menu.findItem(R.id.share));
        // clickMenuItem goes through onOptionsItemSelected; the started intent is a chooser, and
        // the real send intent is its EXTRA_INTENT.
        shadowOf(screen).clickMenuItem(R.id.share);
        Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=" + screen.getPackageName()));

        shadowOf(screen).clickMenuItem(android.R.id.home);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void withTheActionBarHiddenTheTitleIsHiddenAndNoIndexLookedUp() {
        Screen.hideActionBar = true;
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        // Masking with DISPLAY_SHOW_TITLE gives 0 when the title flag is off.
        assertEquals(0, screen.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_SHOW_TITLE);
        // -1 shows that the class-name lookup never ran.
        assertEquals(-1, screen.selectedIndex);
    }
}
