/*
 * Drives the photo viewer activity under Robolectric, opened on position 1 through the
 * "index_position" extra and with the main looper idled so its pager pages exist. The helpers
 * reach into the adapter's stored fragment references for a page's views and build the long-press
 * menu the way the photo view fills it. The tests cover swiping, the captions toggle and its
 * survival across recreation, sharing, and saving a wallpaper after a permission request, with
 * fallbacks when no app takes it. After recreation, activity is reassigned, so the helpers read
 * the new instance.
 */
package com.mivorio.dev623844.app699877;

import static com.mivorio.dev623844.app699877.GalleryTest.ASSETS;
import static com.mivorio.dev623844.app699877.GalleryTest.PROVIDER;
import static com.mivorio.dev623844.app699877.GalleryTest.waitFor;
import static com.mivorio.dev623844.app699877.GalleryTest.withoutTakersButThePicker;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ViewerTest {
    private Application app;
    private ActivityController<Gallery112962_Content> controller;
    private Gallery112962_Content activity;

    @Before
    public void openViewerOnTheSecondPhoto() {
        app = RuntimeEnvironment.getApplication();
        // Positions are zero-based, so 1 is the second photo and the pager must start there.
        Intent intent = new Intent(app, Gallery112962_Content.class).putExtra("index_position", 1);
        controller = Robolectric.buildActivity(Gallery112962_Content.class, intent).setup();
        activity = controller.get();
        // Pager pages are created by posted work, so without idling the helpers would find no
        // fragment for a position.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View page(int position) {
        // Only positions next to the current one are touched, since a page with no created
        // fragment gives no reference here.
        return activity.adapter.fragmentRefs.get(position).get().getView();
    }

    private View captions(int position) {
        return page(position).findViewById(R.id.caption_panel);
    }

    /** The long-press menu of the current photo, as the activity fills it. */
    private MenuItem longPressItem(int index) {
        // createContextMenu runs the photo view's context menu listener, so the items and their
        // order are those the activity adds: index 0 sets the wallpaper and index 1 shares.
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        page(activity.pager.getCurrentItem()).findViewById(R.id.photo).createContextMenu(menu);
        return menu.getItem(index);
    }

    private Intent startedChooserTarget() {
        // getNextStartedActivity removes the intent from Robolectric's queue, so each call sees
        // the next start; the chooser wraps the real intent in EXTRA_INTENT.
        return shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void opensOnTheGivenPhotoAndSwipesToTheNext() throws InterruptedException {
        assertEquals(1, activity.pager.getCurrentItem());
        assertEquals("Green", ((TextView) page(1).findViewById(R.id.photo_title)).getText().toString());
        assertEquals(activity.getResources().getStringArray(R.array.Gallery112962_photo_captions)[1],
                ((TextView) page(1).findViewById(R.id.photo_caption)).getText().toString());
        final ImageView photo = (ImageView) page(1).findViewById(R.id.photo);
        // The drawable is not set at once, so the test polls for it instead of asserting right
        // away.
        waitFor(() -> photo.getDrawable() != null);

        // Passing false jumps to the page without a scroll animation.
        activity.pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Blue", ((TextView) page(2).findViewById(R.id.photo_title)).getText().toString());
        assertEquals(View.VISIBLE, captions(2).getVisibility());
    }

    @Test
    public void captionsItemTogglesCaptionsAndTheStateSurvivesRecreation() {
        // One toggle hides captions on every created page, but only the current page (1) gets an
        // animation; page 0 changes with none.
        shadowOf(activity).clickMenuItem(R.id.captions);
        assertEquals(View.GONE, captions(1).getVisibility());
        assertNotNull(captions(1).getAnimation());
        assertEquals(View.GONE, captions(0).getVisibility());
        assertNull(captions(0).getAnimation());

        shadowOf(activity).clickMenuItem(R.id.captions);
        assertEquals(View.VISIBLE, captions(1).getVisibility());
        assertEquals(View.VISIBLE, captions(2).getVisibility());

        // The third click leaves captions hidden; after recreation both the restored page and page
        // 2, created later, must keep that state.
        shadowOf(activity).clickMenuItem(R.id.captions);
        activity = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, captions(1).getVisibility());
        activity.pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, captions(2).getVisibility());
    }

    @Test
    public void shareFromTheOptionsAndTheLongPressMenu() {
        // Position 1 maps to "photo_2.jpg", so asset names are one-based while pager positions are
        // zero-based.
        Uri expected = Uri.parse(PROVIDER + ASSETS + "photo_2.jpg");
        shadowOf(activity).clickMenuItem(R.id.share);
        assertEquals(expected, startedChooserTarget().getParcelableExtra(Intent.EXTRA_STREAM));

        activity.onContextItemSelected(longPressItem(1));
        Intent send = startedChooserTarget();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(expected, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void setAsWallpaperFromTheOptionsAndTheLongPressMenu() {
        // With rationale set to true, the activity shows an explanatory dialog first, and only its
        // positive button leads to the permission request with code 2.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Result 0 is PERMISSION_GRANTED, which lets the activity go on to save the file.
        activity.onRequestPermissionsResult(2, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {0});
        // The media insert recorded by the shadow resolver carries the saved file's absolute path
        // in _data, under Pictures/Music Wallpaper.
        File wallpapers = new File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Music Wallpaper");
        assertEquals(new File(wallpapers, "wallpaper.jpg").getAbsolutePath(), shadowOf(app.getContentResolver())
                .getInsertStatements().get(0).getContentValues().getAsString("_data"));
        assertEquals(Intent.ACTION_ATTACH_DATA, startedChooserTarget().getAction());

        activity.onContextItemSelected(longPressItem(0));
        // Permission is already granted, so no dialog appears; the second save is named
        // "wallpaper1.jpg" rather than reusing "wallpaper.jpg".
        assertEquals(new File(wallpapers, "wallpaper1.jpg").getAbsolutePath(), shadowOf(app.getContentResolver())
                .getInsertStatements().get(1).getContentValues().getAsString("_data"));
        assertEquals(Intent.ACTION_ATTACH_DATA, startedChooserTarget().getAction());
    }

    @Test
    public void withNoTakerTheWallpaperIsSetThroughThePickerOrTheManager() {
        withoutTakersButThePicker(app);
        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        // With no taker for ACTION_ATTACH_DATA, the activity falls back to starting
        // ACTION_SET_WALLPAPER.
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(activity).getNextStartedActivity().getAction());

        // With the "picker" handler also gone, the activity must set the bitmap itself through
        // WallpaperManager.
        shadowOf(app.getPackageManager()).removeResolveInfosForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), "picker");
        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        // Two change broadcasts must produce only one toast.
        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
