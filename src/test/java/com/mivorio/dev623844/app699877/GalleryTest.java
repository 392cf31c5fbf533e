/*
 * End-to-end tests of the Gallery112962 screen under Robolectric. Each test starts a fresh
 * activity and then drives it by tapping grid entries or by feeding onContextItemSelected the
 * items that an entry's long-press menu creates. Results are read back from Robolectric shadows:
 * started intents, permission requests, broadcasts, media-store inserts, the wallpaper and toasts.
 * Work from the image loader's thread is waited for by sleeping and idling the main looper.
 */
package com.mivorio.dev623844.app699877;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    /**
     * Asset folder of the photos, relative to the assets root; files are numbered from 1, so grid
     * position 1 is photo_2.jpg.
     */
    static final String ASSETS = "Gallery112962/gallery_699877_623844_112962/";
    /**
     * A shared uri is this prefix followed by the asset path, e.g. PROVIDER + ASSETS +
     * "photo_2.jpg".
     */
    static final String PROVIDER = "content://com.mivorio.dev623844.app699877.provider.FileAssetProvider/";

    private Application app;
    private Gallery112962 activity;
    private RecyclerView grid;

    @Before
    public void startGallery() {
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Gallery112962.class).setup().get();
        // Runs whatever the activity posted to the main looper during start-up before the grid is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        grid = (RecyclerView) activity.findViewById(R.id.recycler);
    }

    /** Runs the main looper until the condition holds, while the image loader works on its thread. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 400 rounds of 25 ms cap the wait at about ten seconds; the sleep lets the loader thread
        // work, and the idle delivers what it posted.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more, so a condition still false after the last round fails with "timed
        // out".
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Storage granted; no activity takes ATTACH_DATA, only the system wallpaper picker is there. */
    static void withoutTakersButThePicker(Application app) {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With checkActivities on, starting an intent that no registered activity resolves throws
        // instead of just being recorded.
        shadowOf(app).checkActivities(true);
        ResolveInfo picker = new ResolveInfo();
        picker.activityInfo = new ActivityInfo();
        // The package name "picker" is the key that removeResolveInfosForIntent later uses to take
        // this entry away.
        picker.activityInfo.packageName = "picker";
        picker.activityInfo.name = "Picker";
        // ACTION_ATTACH_DATA for images now resolves nothing, so
        // WallpaperHelper.hasWallpaperService is false while canOpenWallpaperPicker is true.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), picker);
    }

    /** The long-press menu of a grid entry, as the entry's own listener fills it. */
    private MenuItem longPressItem(int position, int index) {
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        // createContextMenu lets the entry's own context-menu listener add its items; the tests
        // below use index 0 as the wallpaper item and index 1 as the share item.
        grid.getChildAt(position).createContextMenu(menu);
        return menu.getItem(index);
    }

    @Test
    public void startShowsTitleAndOneThumbnailPerPhoto() {
        assertEquals(activity.getString(R.string.Gallery112962_activity_title), activity.getTitle().toString());
        // The child count equals the photo count only while every entry fits the test screen,
        // since RecyclerView lays out just the visible ones.
        assertEquals(activity.getResources().getStringArray(R.array.Gallery112962_photo_index_files).length,
                grid.getChildCount());
    }

    @Test
    public void thumbnailsLoadUnderTheDisplayLimitIntoTheirViews() throws InterruptedException {
        for (int i = 0; i < grid.getChildCount(); i++) {
            final ImageView thumbnail = (ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail);
            // A drawable arrives after the loader thread finishes, and the null tag then shows the
            // tag check in ImageLoadRequest let it through.
            waitFor(() -> thumbnail.getDrawable() != null);
            assertNull(thumbnail.getTag());
        }
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // The decode limit is the display's longer side, the same value
        // DisplayUtils.getMaxImageSize computes.
        assertEquals(Math.max(metrics.widthPixels, metrics.heightPixels), ImageDecoder.getMaxWidth());

        // A second bind of a cached url is shown at once.
        Gallery112962.PhotoAdapter adapter = (Gallery112962.PhotoAdapter) grid.getAdapter();
        // A fresh holder, not one of the grid's children, so nothing is already drawn into it.
        Gallery112962.PhotoAdapter.PhotoViewHolder holder =
                (Gallery112962.PhotoAdapter.PhotoViewHolder) adapter.onCreateViewHolder(grid, 0);
        // The looper is not idled between the bind and the check, so the drawable must come
        // straight from the cache.
        adapter.onBindViewHolder(holder, 0);
        assertNotNull(holder.thumbnail.getDrawable());
    }

    @Test
    public void tapOpensTheViewerOnThatPhoto() {
        grid.getChildAt(2).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery112962_Content.class.getName(), started.getComponent().getClassName());
        // A default of -1 makes a missing extra fail instead of passing as 0.
        assertEquals(2, started.getIntExtra("index_position", -1));
    }

    @Test
    public void longPressShareSendsTheAssetThroughTheProvider() {
        // Position 1 with item 1 shares the second photo; onContextItemSelected returns true for
        // an item it handled.
        assertTrue(activity.onContextItemSelected(longPressItem(1, 1)));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(activity.getString(R.string.share_using), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // EXTRA_STREAM points into the content provider, not at a file path.
        assertEquals(Uri.parse(PROVIDER + ASSETS + "photo_2.jpg"), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void longPressWallpaperAsksForStorageFirst() {
        // When a rationale is due, the dialog comes first and its OK asks.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        activity.onContextItemSelected(longPressItem(0, 0));
        assertNull(shadowOf(activity).getLastRequestedPermission());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest afterDialog = shadowOf(activity).getLastRequestedPermission();
        // The request code is the one the activity passes for its storage request.
        assertEquals(2, afterDialog.requestCode);

        // Else it asks at once.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, false);
        activity.onContextItemSelected(longPressItem(0, 0));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // assertNotSame shows that a fresh request was made, not the one left over from the
        // dialog.
        assertNotSame(afterDialog, request);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
    }

    @Test
    public void longPressWallpaperExportsThePhotoAndOffersIt() throws IOException {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onContextItemSelected(longPressItem(0, 0));
        // The export lands in a "Music Wallpaper" folder under the public Pictures directory.
        File wallpapers = new File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Music Wallpaper");
        File exported = new File(wallpapers, "wallpaper.jpg");
        // Only the length is compared with the asset, not the content.
        assertEquals(assetSize("photo_1.jpg"),
                exported.length());
        // The exported file is announced to the media scanner and also inserted into the media
        // store with its path as _data.
        Intent scan = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(exported.getAbsolutePath(), scan.getData().getPath());
        assertEquals(exported.getAbsolutePath(), shadowOf(app.getContentResolver())
                .getInsertStatements().get(0).getContentValues().getAsString("_data"));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(activity.getString(R.string.set_as_chooser_title), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The ATTACH_DATA uri is the insert uri plus "/" and an id; replaceAll strips the trailing
        // "/digits" so the two can be compared.
        assertEquals(shadowOf(app.getContentResolver()).getInsertStatements().get(0).getUri().toString(),
                attach.getData().toString().replaceAll("/\\d+$", ""));

        // The next export takes the next free name.
        activity.onContextItemSelected(longPressItem(1, 0));
        // Compared against photo_2.jpg because position 1 exports the second photo.
        assertEquals(assetSize("photo_2.jpg"), new File(wallpapers, "wallpaper1.jpg").length());
    }

    @Test
    public void withNoTakerTheWallpaperIsSetThroughThePickerOrTheManager() throws Exception {
        withoutTakersButThePicker(app);
        // With nothing taking ATTACH_DATA, the wallpaper item falls back to the picker.
        activity.onContextItemSelected(longPressItem(0, 0));
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(activity).getNextStartedActivity().getAction());

        // With the picker removed no activity is left, so the photo at position 2 is set directly
        // through WallpaperManager.
        shadowOf(app.getPackageManager()).removeResolveInfosForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), "picker");
        activity.onContextItemSelected(longPressItem(2, 0));
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        // Two change broadcasts, yet only one toast is expected.
        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        // Sent broadcasts reach their receivers only when the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(activity.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }

    private long assetSize(String name) throws IOException {
        // openFd works only for assets stored uncompressed, and its length is the stored size.
        try (AssetFileDescriptor descriptor = app.getAssets().openFd(ASSETS + name)) {
            return descriptor.getLength();
        }
    }
}
