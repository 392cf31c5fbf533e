/*
 * Shows the photos bundled as app assets in a swipeable pager, with captions the user can toggle,
 * and lets the user share the current photo or set it as wallpaper. The adapter builds one viewer
 * fragment per entry of the photo-file array. It keeps weak references to those fragments by
 * position, so the captions toggle can reach pages that already exist. Page-change callbacks apply
 * the shared captionsVisible flag to each page as it scrolls into view. Setting a wallpaper first
 * passes a storage-permission check, then exports the asset to public Pictures, finds or inserts
 * its MediaStore row and opens an attach-data chooser, falling back to the wallpaper picker or
 * WallpaperManager. The receiver registered in onCreate and unregistered in onDestroy shows a
 * toast only while a wallpaper write started here is pending.
 */
package com.mivorio.dev623844.app699877;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery112962_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    /**
     * Static, so one helper serves every instance; in the shown code only isNoAdsMode uses it.
     */
    private static MivorioActivity.SettingsHelper settingsHelper = new MivorioActivity.SettingsHelper();
    PhotoPagerAdapter adapter;
    /**
     * Decides whether the captions menu item exists, and gives the starting visibility when there
     * is no saved state.
     */
    private boolean captionsEnabled = true;
    /**
     * The one caption state that all pages follow; it is saved under "CaptionState" so it survives
     * recreation.
     */
    private boolean captionsVisible = captionsEnabled;
    private ImageLoader imageLoader = null;
    /**
     * When true, onCreate opens on the page given by the "index_position" extra.
     */
    private boolean honorIntentIndex = true;
    /**
     * Set to 2 before each check and passed by the rationale dialog's OK button;
     * onRequestPermissionsResult handles only code 2, so the two must stay equal.
     */
    private int permissionRequestCode;
    PhotoViewPager pager;
    private boolean shareEnabled = true;
    int selectedIndex = -1;
    /**
     * Wallpaper actions are offered only when LicenseCheck.isLicensed() returns false, and that is
     * checked once, when the activity is constructed.
     */
    private boolean wallpaperEnabled = !LicenseCheck.isLicensed();
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Set just before a direct WallpaperManager write and cleared by the receiver or on
     * IOException, so WALLPAPER_CHANGED broadcasts from other sources show no toast.
     */
    private boolean wallpaperPending = false;

    /**
     * Extends FragmentStatePagerAdapter, so pages far off screen are destroyed and their state
     * saved. Page count and content come from three parallel string arrays (files, titles,
     * captions), indexed by the same position.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Keyed by pager position. Entries are cleared but never removed, so a lookup can return a
         * reference whose get() is null.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap();

        @Override
        public final int getCount() {
            // Reads the resource array on every call; the count is the number of photo files.
            return Gallery112962_Content.this.getResources().getStringArray(R.array.Gallery112962_photo_files).length;
        }

        public PhotoPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public final Fragment getItem(int position) {
            Resources resources = Gallery112962_Content.this.getResources();
            if (resources != null) {
                String[] files = resources.getStringArray(R.array.Gallery112962_photo_files);
                String[] titles = resources.getStringArray(R.array.Gallery112962_photo_titles);
                String[] captions = resources.getStringArray(R.array.Gallery112962_photo_captions);
                if (!(files == null || titles == null || captions == null)) {
                    // The folder prefix matches the one in getPhotoAssetPath, so the viewer,
                    // sharing and wallpaper all use one asset path. Titles and captions must have
                    // at least as many entries as files, or indexing throws. Each new page starts
                    // with the current caption state and the shared image loader.
                    return PhotoViewerFragment.newInstance("Gallery112962/gallery_699877_623844_112962/" + files[position], titles[position], captions[position], Gallery112962_Content.this.captionsVisible, Gallery112962_Content.this.imageLoader);
                }
            }
            // Reached only when resources or one of the arrays is unavailable.
            return null;
        }

        @Override
        public final Object instantiateItem(ViewGroup viewGroup, int position) {
            // The superclass returns the fragment already held for this position, or creates one
            // through getItem. That is why applyCaptionState can call this to reach the live page.
            Object instantiateItem = super.instantiateItem(viewGroup, position);
            if (instantiateItem != null) {
                PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment) instantiateItem;
                WeakReference<Fragment> weakReference = this.fragmentRefs.get(position);
                if (weakReference != null) {
                    // Clears the old reference before it is replaced, so a stale fragment is not
                    // reachable through the map.
                    weakReference.clear();
                }
                this.fragmentRefs.put(position, new WeakReference<Fragment>(photoViewerFragment));
            }
            return instantiateItem;
        }

        @Override
        public final void destroyItem(ViewGroup viewGroup, int position, Object obj) {
            super.destroyItem(viewGroup, position, obj);
            // After destruction the reference is cleared, so the captions loop in
            // onOptionsItemSelected skips this page.
            WeakReference<Fragment> weakReference = this.fragmentRefs.get(position);
            if (weakReference != null) {
                weakReference.clear();
            }
        }
    }

    private final class WallpaperReceiver extends BroadcastReceiver {
        private WallpaperReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            // Only broadcasts that follow a write started by this activity produce the toast; the
            // flag is reset so later changes made elsewhere stay silent.
            if (Gallery112962_Content.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery112962_Content.this.wallpaperPending = false;
            }
        }
    }

    @Override
    public final void onPageSelected(int position) {
        // The pager's active view is cleared before the caption state is applied to the page.
        this.pager.activeView = null;
        // No animation, so the newly selected page shows the caption state right away.
        applyCaptionState(position, this.captionsVisible, false);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Both this page and the next can be on screen during a drag, so both get the current
        // state. On the last page position + 1 is out of range and skipped.
        applyCaptionState(position, this.captionsVisible, false);
        applyCaptionState(position + 1, this.captionsVisible, false);
    }

    /**
     * Does nothing for positions outside 0..count-1; for example, with 5 photos, position 5 from
     * onPageScrolled is ignored. The fragment is obtained through instantiateItem, so an existing
     * page is updated in place.
     */
    private void applyCaptionState(int position, boolean visible, boolean animate) {
        if (position >= 0 && position < this.adapter.getCount()) {
            PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment) this.adapter.instantiateItem(this.pager, position);
            if (photoViewerFragment != null) {
                photoViewerFragment.setCaptionVisible(visible, animate);
            }
        }
    }

    @Override
    public final String[] getActivityClassNames() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final boolean isNoAdsMode() {
        // Ads are off when the stored setting matches "none".
        return settingsHelper.matches(this, "none");
    }

    @Override
    protected final boolean isDetailActivity() {
        return true;
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery112962_activity_title);
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_main);
    }

    @Override
    protected final int getThemeStyle() {
        // A detail screen always uses a pinned style: each unpinned variant is mapped to its
        // pinned counterpart, and any other style is returned unchanged.
        int themeStyle = super.getThemeStyle();
        if (themeStyle == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            return R.style.DetailOverrides_PinnedWithBackgroundImage;
        }
        if (themeStyle == R.style.DetailOverrides_UnpinnedNoImage) {
            return R.style.DetailOverrides_PinnedNoImage;
        }
        return themeStyle;
    }

    @Override
    public final void loadAds() {
        super.loadAds();
        // The same banner placement is loaded directly at the end of onCreate.
        AdBanner.load(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        int extra;
        // Runs before any findViewById below, because the pager and ad layout come from this
        // layout.
        initializeLayout();
        // Saved state takes precedence over captionsEnabled; if the key is missing, captions
        // default to visible.
        this.captionsVisible = bundle != null ? bundle.getBoolean("CaptionState", true) : this.captionsEnabled;
        // Created before the adapter because getItem passes this loader to every fragment.
        this.imageLoader = ImageLoader.create(this);
        // Paired with unregisterReceiver in onDestroy; the receiver lives as long as the activity.
        registerReceiver(this.wallpaperReceiver, new IntentFilter("android.intent.action.WALLPAPER_CHANGED"));
        this.adapter = new PhotoPagerAdapter(getSupportFragmentManager());
        this.pager = (PhotoViewPager) findViewById(R.id.pager);
        // 16 dp becomes 32 px at density 2.0.
        this.pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, getResources().getDisplayMetrics()));
        this.pager.setAdapter(this.adapter);
        // Registered after the adapter is set, so callbacks always find a non-null adapter.
        this.pager.setOnPageChangeListener(this);
        if (this.honorIntentIndex) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                // -1 means no starting index was given; the pager then stays on its first page.
                extra = extras.getInt("index_position", -1);
            } else {
                extra = -1;
            }
            if (extra != -1) {
                // false jumps straight to the photo without a scroll animation.
                this.pager.setCurrentItem(extra, false);
            }
        }
        AdBanner.load(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onRestoreInstanceState(Bundle bundle) {
        if (bundle != null) {
            // Restores the same flag that onCreate read from the bundle, before the superclass
            // restores the views.
            this.captionsVisible = bundle.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(bundle);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        if (bundle != null) {
            // Written after super so the key sits in the bundle the superclass has already filled.
            bundle.putBoolean("CaptionState", this.captionsVisible);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in onCreate.
        unregisterReceiver(this.wallpaperReceiver);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            // Menu items for disabled features are removed after inflation rather than hidden.
            if (!this.captionsEnabled) {
                menu.removeItem(R.id.captions);
            }
            if (!this.wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (this.shareEnabled) {
            // Share is added in code and always shown as an action with an icon, whatever the
            // inflated menu holds.
            MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean result = true;
        switch (menuItem.getItemId()) {
            case R.id.captions:
                int currentItem;
                // The current page gets an animated change; every other live page is switched
                // instantly through the weak references. Pages created later pick up the flag in
                // getItem.
                this.captionsVisible = !this.captionsVisible;
                currentItem = this.pager.getCurrentItem();
                applyCaptionState(currentItem, this.captionsVisible, true);
                for (int i = 0; i < this.adapter.getCount(); i++) {
                    // A missing or cleared reference yields null, and that position is skipped.
                    PhotoViewerFragment photoViewerFragment = this.adapter.fragmentRefs.get(i) != null ? (PhotoViewerFragment) this.adapter.fragmentRefs.get(i).get() : null;
                    if (i != currentItem && photoViewerFragment != null) {
                        photoViewerFragment.setCaptionVisible(this.captionsVisible, false);
                    }
                }
                break;
            case R.id.set_as_wallpaper:
                // Wallpaper goes through the permission check first; the photo is the pager's
                // current item.
                checkPermissionThenSetWallpaper();
                break;
            case R.id.share:
                startActivity(createShareIntent(this.pager.getCurrentItem()));
                break;
            default:
                result = super.onOptionsItemSelected(menuItem);
                break;
        }
        return result;
    }

    @Override
    public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
        super.onCreateContextMenu(contextMenu, view, contextMenuInfo);
        contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
        if (this.wallpaperEnabled) {
            // Group ids identify the context items (1 for wallpaper, 3 for share), and
            // onContextItemSelected switches on the group.
            contextMenu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (this.shareEnabled) {
            contextMenu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        int currentItem = this.pager.getCurrentItem();
        // Guards against no current item before any action uses its index.
        if (currentItem != -1) {
            switch (menuItem.getGroupId()) {
                case 1:
                    // The flag is checked again here, because the item could only have been added
                    // while the flag was true.
                    if (this.wallpaperEnabled) {
                        checkPermissionThenSetWallpaper();
                    }
                    break;
                case 2:
                    break;
                case 3:
                    if (this.shareEnabled) {
                        Intent createShareIntent = createShareIntent(currentItem);
                        // createShareIntent returns null when sharing is off or the photo has no
                        // asset path.
                        if (createShareIntent != null) {
                            startActivity(createShareIntent);
                        }
                    }
                    break;
                default:
                    return super.onContextItemSelected(menuItem);
            }
            return true;
        }
        return super.onContextItemSelected(menuItem);
    }

    /**
     * Builds a SEND intent of type image/jpeg whose stream is a content URI made by appending the
     * asset path to the provider authority, then wraps it in a chooser titled with share_using.
     */
    private Intent createShareIntent(int position) {
        Intent intent = null;
        if (this.shareEnabled) {
            intent = new Intent("android.intent.action.SEND");
            intent.setType("image/jpeg");
            String photoAssetPath = getPhotoAssetPath(position);
            if (photoAssetPath != "") {
                intent.putExtra("android.intent.extra.STREAM", Uri.parse("content://com.mivorio.dev623844.app699877.provider.FileAssetProvider/" + photoAssetPath));
            } else {
                intent = null;
            }
            if (intent != null) {
                return Intent.createChooser(intent, getString(R.string.share_using));
            }
        }
        return null;
    }

    private String getPhotoAssetPath(int position) {
        Resources resources = getResources();
        String[] files = resources.getStringArray(R.array.Gallery112962_photo_files);
        // Out-of-range positions return the same value as an entry with no file name; for example,
        // with 3 files, position 3 or -1 returns "".
        if (position < 0 || position >= files.length || files[position] == "") {
            return "";
        }
        return "Gallery112962/gallery_699877_623844_112962/" + files[position];
    }

    /**
     * Does nothing unless wallpaper actions are enabled. The branch below picks the chooser route
     * on GINGERBREAD or later, or wherever a wallpaper service exists; otherwise the asset is
     * streamed straight to WallpaperManager.
     */
    private void setPhotoAsWallpaper(int position) {
        if (this.wallpaperEnabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.hasWallpaperService()) {
                Uri contentUri = null;
                if (this.wallpaperEnabled) {
                    String photoAssetPath = getPhotoAssetPath(position);
                    if (photoAssetPath != "") {
                        // Copies the asset to a new, uniquely named file under Pictures, so
                        // MediaStore can index it.
                        Uri exportPhotoToStorage = exportPhotoToStorage(position, this.wallpaperEnabled);
                        File file = new File(exportPhotoToStorage.getPath());
                        String absolutePath = file.getAbsolutePath();
                        String[] projection = new String[]{"_id"};
                        // Looks up an existing MediaStore row whose _data path equals the exported
                        // file, so the same file is not inserted twice.
                        Cursor query = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, "_data=? ", new String[]{absolutePath}, null);
                        if (query != null && query.moveToFirst()) {
                            contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(query.getInt(query.getColumnIndex("_id"))));
                        } else if (file.exists()) {
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("_data", absolutePath);
                            // The id of the new row is part of the returned content URI.
                            contentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                        }
                        if (query != null) {
                            query.close();
                        }
                        if (contentUri != null) {
                            // ATTACH_DATA lets the user choose which app uses the image, for
                            // example as wallpaper.
                            Intent intent = new Intent("android.intent.action.ATTACH_DATA");
                            intent.setDataAndType(contentUri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            // Lets the receiving app read and write the MediaStore URI.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            Intent createChooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                            // Needed so the chooser can start as a new task.
                            createChooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            try {
                                startActivity(createChooser);
                                return;
                            } catch (ActivityNotFoundException e) {
                                // If no app handles ATTACH_DATA, the system wallpaper picker is
                                // tried next; only after that is the wallpaper written directly.
                                if (WallpaperHelper.canOpenWallpaperPicker()) {
                                    WallpaperHelper.openWallpaperPicker(this);
                                    return;
                                }
                                // Fall back to setting the wallpaper directly from the asset
                                try {
                                    if (photoAssetPath != "") {
                                        try {
                                            // Set before the write so that the resulting
                                            // WALLPAPER_CHANGED broadcast shows the success toast.
                                            this.wallpaperPending = true;
                                            InputStream assetStream = getResources().getAssets().open(photoAssetPath);
                                            try {
                                                WallpaperManager.getInstance(this).setStream(assetStream);
                                            } finally {
                                                // The asset stream is closed whether or not
                                                // setStream succeeds.
                                                assetStream.close();
                                            }
                                            return;
                                        } catch (IOException e2) {
                                            // A failed write will not fire the receiver, so the
                                            // flag is reset and an error toast is shown.
                                            this.wallpaperPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            return;
                                        }
                                    }
                                    return;
                                } catch (NullPointerException e3) {
                                    return;
                                }
                            }
                        }
                        return;
                    }
                    return;
                }
                return;
            }
            // Direct route: no export and no MediaStore entry; the asset is streamed straight to
            // WallpaperManager.
            String photoAssetPath = getPhotoAssetPath(position);
            if (photoAssetPath != "") {
                try {
                    this.wallpaperPending = true;
                    InputStream assetStream = getResources().getAssets().open(photoAssetPath);
                    try {
                        WallpaperManager.getInstance(this).setStream(assetStream);
                    } finally {
                        assetStream.close();
                    }
                } catch (IOException e5) {
                    this.wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    private void checkPermissionThenSetWallpaper() {
        // This code is what onRequestPermissionsResult expects when it resumes the wallpaper
        // action.
        this.permissionRequestCode = 2;
        // Write access is needed because the export writes into public Pictures.
        if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
            // With permission already granted, the wallpaper is set at once for the current page.
            setPhotoAsWallpaper(this.pager.getCurrentItem());
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            // A rationale is shown first; the permission is requested only if the user taps OK.
            String message = getString(R.string.file_save_permission_request);
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            ActivityCompat.requestPermissions(Gallery112962_Content.this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, Gallery112962_Content.this.permissionRequestCode);
                            return;
                        // Any other button dismisses without requesting.
                        default:
                            return;
                    }
                }
            };
            // One listener serves both buttons; only the positive button leads to a request.
            new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setNegativeButton(android.R.string.cancel, listener).setPositiveButton(android.R.string.ok, listener).create().show();
        } else {
            // Uses the literal 2, the same value as permissionRequestCode.
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 2);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 2) {
            // An empty result array, as from a cancelled request, means the wallpaper action is
            // not carried out.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // The photo used is whichever page is current when the result arrives.
                setPhotoAsWallpaper(this.pager.getCurrentItem());
            }
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private Uri exportPhotoToStorage(int position, boolean saveToGallery) {
        String photoAssetPath = getPhotoAssetPath(position);
        if (photoAssetPath != "") {
            Uri uri = Uri.parse(photoAssetPath);
            File file = null;
            if (uri != null) {
                File targetDir;
                String lastPathSegment = uri.getLastPathSegment();
                // The extension keeps its dot; for example, "sunset.jpg" gives ".jpg".
                String extension = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
                if (saveToGallery) {
                    if (lastPathSegment != null && !"".equals(lastPathSegment)) {
                        extension = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
                        // For example, "sunset.jpg" becomes base "wallpaper" with extension
                        // ".jpg", so the export is named wallpaper.jpg, wallpaper1.jpg, and so on.
                        lastPathSegment = "wallpaper";
                    } else {
                        lastPathSegment = "wallpaper";
                        extension = ".jpg";
                    }
                } else if (lastPathSegment == null || "".equals(lastPathSegment)) {
                    lastPathSegment = "image";
                    extension = ".jpg";
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    // On FROYO and later the public Pictures directory comes from the platform;
                    // older versions build the same path from the storage root.
                    targetDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Music Wallpaper");
                } else {
                    targetDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Music Wallpaper");
                }
                if (!targetDir.exists()) {
                    // Creates any missing parent folders before the copy.
                    targetDir.mkdirs();
                }
                String absolutePath = targetDir.getAbsolutePath();
                if (absolutePath != null) {
                    absolutePath = buildUniqueFileUri(absolutePath, lastPathSegment, extension);
                }
                Uri fileUri;
                if (absolutePath != null) {
                    fileUri = Uri.parse(absolutePath);
                    if (fileUri != null) {
                        // getPath drops the scheme, so the File points at the plain filesystem
                        // path.
                        file = new File(fileUri.getPath());
                    }
                } else {
                    fileUri = null;
                }
                if (file != null) {
                    try {
                        copyAssetToFile(getResources().getAssets().openFd(photoAssetPath), file);
                        // Asks the media scanner to index the new file.
                        sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", fileUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A partial copy is not offered as the wallpaper.
                        file.delete();
                    }
                }
                return fileUri;
            }
        }
        return null;
    }

    /**
     * Tries prefix+extension, then prefix1, prefix2, and so on until no file by that name exists;
     * for example, if wallpaper.jpg and wallpaper1.jpg exist, the result ends in wallpaper2.jpg.
     */
    private static String buildUniqueFileUri(String targetDir, String prefix, String extension) {
        File file;
        String fileName = prefix + extension;
        int i = 0;
        while (true) {
            file = new File(targetDir, fileName);
            if (!file.exists()) {
                break;
            }
            fileName = prefix + (i + 1) + extension;
            i++;
        }
        return "file://" + targetDir + File.separator + fileName;
    }

    /**
     * Streams the asset into the file in 8 KB chunks through buffered streams.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFileDescriptor, File file) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            byte[] buffer = new byte[8192];
            inputStream = new BufferedInputStream(assetFileDescriptor.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(file));
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                outputStream.write(buffer, 0, read);
            }
        } catch (Throwable th) {
            if (th instanceof IOException) {
                th.printStackTrace();
            }
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
            throw th;
        }
        // On success, closing the output stream flushes the buffered bytes to the file.
        try {
            inputStream.close();
            outputStream.close();
        } catch (IOException e4) {
            e4.printStackTrace();
            throw e4;
        }
    }
}
