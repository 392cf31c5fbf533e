/*
 * Shows the gallery's photos as a grid or list of asset thumbnails, opens a detail screen when one
 * is tapped, and offers a long-press menu to set a photo as wallpaper or share it. The wallpaper
 * path runs from onContextItemSelected through a WRITE_EXTERNAL_STORAGE check, which may end in
 * onRequestPermissionsResult, into setAsWallpaper. setAsWallpaper copies the asset to public
 * storage, resolves a MediaStore URI and launches a "Set as" chooser, or falls back to
 * WallpaperManager. selectedPosition carries the chosen photo across the permission round trip.
 * wallpaperPending links setStream calls to the receiver that shows the success toast.
 */
package com.mivorio.dev623844.app699877;

import android.Manifest;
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Acts as the OnItemClickListener handed to PhotoAdapter in onCreate, so every thumbnail tap
 * arrives in onPhotoClick.
 */
public class Gallery112962 extends MivorioActivity implements OnItemClickListener {

	/**
	 * Static so the static nested view holder can read it when it decides whether to offer a
	 * context menu and a share item.
	 */
	private static boolean shareEnabled = true;

	/**
	 * Computed once when the class loads. It gates the wallpaper menu item, the permission flow
	 * and setAsWallpaper itself, which returns at once when it is false.
	 */
	private static boolean adsEnabled = !LicenseCheck.isLicensed();

	/**
	 * Read only by isNoAdsMode.
	 */
	private static MivorioActivity.SettingsHelper settingsHelper
			= new MivorioActivity.SettingsHelper();

	PhotoAdapter adapter;
	/**
	 * -1 means not yet known, and onCreate fetches the id only in that case.
	 */
	int appId = -1;
	/**
	 * Stored before a permission request so that onRequestPermissionsResult sets the wallpaper for
	 * the same photo.
	 */
	private int selectedPosition;
	/**
	 * Set just before WallpaperManager.setStream and cleared on failure or after the toast, so the
	 * receiver toasts only while such a call from this activity is outstanding.
	 */
	private boolean wallpaperPending = false;
	/**
	 * Registered for ACTION_WALLPAPER_CHANGED in onCreate and unregistered in onDestroy; both
	 * calls must stay paired.
	 */
	private final WallpaperReceiver wallpaperReceiver = new WallpaperReceiver();
	private final class WallpaperReceiver
			extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent i) {
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}
	/**
	 * Read later by the rationale dialog's OK button as the request code, so it must be set before
	 * that dialog is shown.
	 */
	int pendingRequestCode;

	private Uri prepareWallpaperUri(int photoId, boolean saveToGallery) {
		String assetName = getAssetPath(photoId);
		Uri fileUri = null;
		if (assetName != "")
		{
			Uri mediaUri = Uri.parse(assetName);
			if (mediaUri != null) {
				// Keeps only the file name, so "Gallery112962/gallery_699877_623844_112962/a.png"
				// gives "a.png".
				String path = mediaUri.getLastPathSegment();
				// The extension keeps its dot, e.g. "a.png" gives ".png".
				String extension = path.substring(path.lastIndexOf("."));
				String prefix = path;
				if (saveToGallery) {
					if (path != null && !"".equals(path)) {
						extension = path.substring(path.lastIndexOf("."));
						prefix = "wallpaper";
					} else {
						prefix = "wallpaper";
						extension = ".jpg";
					}
				} else if (path == null || "".equals(path)) {
					prefix = "image";
					extension = ".jpg";
				}
				File targetDir = null;
				// From API 8 the public Pictures directory is asked for. Older versions build the
				// same folder from the external storage root.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					targetDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Music Wallpaper");

				} else {
					targetDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Music Wallpaper");
				}
				// Creates the folder and any missing parents before the free-name search and the
				// copy.
				if (!targetDir.exists()) {
					targetDir.mkdirs();
				}
				String targetUrl = targetDir.getAbsolutePath();
				if (targetUrl != null) {
					targetUrl = uniqueFileUrl(targetUrl, prefix, extension);
				}
				if (targetUrl != null) {
					fileUri = Uri.parse(targetUrl);
					File targetFile = null;
					if (fileUri != null) {
						targetFile = new File(fileUri.getPath());
					}
					if (targetFile != null) {
						try {
							// openFd throws an IOException for an asset stored compressed, and
							// that ends in the catch below.
							AssetFileDescriptor descriptor = getResources().getAssets().openFd(assetName);

							copyAssetToFile(descriptor, targetFile);

							// let MediaScanner know about the file
							Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri);
							// The scanner handles this broadcast asynchronously, so setAsWallpaper
							// may still not find the row and then inserts one itself.
							sendBroadcast(scannerIntent);
						} catch (IOException e) {
							e.printStackTrace();
							// A partial copy is not offered as the wallpaper.
							targetFile.delete();
						}
					}
				}
			}
		}
		// Returns null when the asset path is empty. An IOException during the copy is only
		// logged and the partial file deleted, so a URI can still be returned; setAsWallpaper
		// checks that the file exists.
		return fileUri;
	}

    /**
     * Streams the asset's own byte range into targetFile in 8 KiB chunks. Read and write errors
     * are logged and rethrown to the caller. A failure while closing is also rethrown.
     */
    private static void copyAssetToFile(AssetFileDescriptor descriptor, File targetFile)
            throws IOException
    {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            byte[] buffer = new byte[8 * 1024];
            inputStream = new BufferedInputStream(descriptor.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(targetFile));
            int bytesRead;
            // Writing only bytesRead bytes keeps the last short chunk from adding stale buffer
            // bytes; read returns -1 at the end of the asset.
            while ((bytesRead = inputStream.read(buffer)) != -1)
            {
                outputStream.write(buffer, 0, bytesRead);
            }
        } catch (IOException e)
        {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (inputStream != null)
                    inputStream.close();
                if (outputStream != null)
                    outputStream.close();
            }
            catch (IOException finalException)
            {
                finalException.printStackTrace();
                throw finalException;
            }
        }
    }

	private static String uniqueFileUrl(String targetDir, String prefix, String extension) {
		String extended = prefix + extension;
		File targetFile = new File(targetDir, extended);
		int i = 0;
		while (targetFile.exists()) {
			i++;
			extended = prefix + i + extension;
			targetFile = new File(targetDir, extended);
		}
		return "file://" + targetDir + File.separator + extended;
	}


	/**
	 * Maps an adapter position to an asset path. Thumbnails come from
	 * Gallery112962_photo_index_files but this reads Gallery112962_photo_files at the same index,
	 * so both arrays must list the photos in the same order. An index past the array's end throws.
	 */
	private String getAssetPath(int photoId) {
		String[] assetFiles = getResources().getStringArray(R.array.Gallery112962_photo_files);
		if (assetFiles[photoId] != "")
		{
			return "Gallery112962/gallery_699877_623844_112962/" + assetFiles[photoId];
		}
		return "";
	}

	/**
	 * Returns without doing anything unless adsEnabled. Otherwise it either writes the asset
	 * straight to WallpaperManager or hands a MediaStore copy to a "Set as" chooser, with
	 * fallbacks when no app answers.
	 */
	private void setAsWallpaper(int photoId)
	{
		if (!adsEnabled) {
			return;
		}
		// Below API 9, when WallpaperHelper.hasWallpaperService() is false, the asset is streamed
		// directly and no chooser is shown.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.hasWallpaperService()) {
			String assetPath = getAssetPath(photoId);
			if (assetPath != "") {
				InputStream assetStream = null;
				try {
					// Set before setStream so the WALLPAPER_CHANGED broadcast that follows finds
					// it and shows the success toast.
					wallpaperPending = true;
					assetStream = getResources().getAssets().open(assetPath);
					WallpaperManager manager = WallpaperManager.getInstance(this);
					try {
						manager.setStream(assetStream);
					} finally {
						assetStream.close();
					}
				} catch (IOException e) {
					wallpaperPending = false;
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
			}
		}
		else if (adsEnabled) {
			String assetPath = getAssetPath(photoId);
			if (assetPath != "") {
				// The file is copied first because the chooser needs a URI that other apps can
				// open, not an asset path.
				Uri imageUri = prepareWallpaperUri(photoId, adsEnabled);
				// obtain data uri to image for setAs() chooser
				File imageFile = new File(imageUri.getPath());
				String absolutePath = imageFile.getAbsolutePath();
				// Looks for an existing MediaStore row whose DATA column equals the copied file's
				// absolute path.
				Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.ImageColumns._ID}, MediaStore.Images.ImageColumns.DATA + "=? ", new String[]{absolutePath}, null);
				if (cursor != null && cursor.moveToFirst()) {
					// A row with _ID 42 gives EXTERNAL_CONTENT_URI followed by "/42".
					int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
					imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);
				} else if (imageFile.exists()) {
					// The file exists but is not indexed yet, so a row is inserted and its content
					// URI used.
					ContentValues values = new ContentValues();
					values.put(MediaStore.Images.Media.DATA, absolutePath);
					imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
				} else {
					// The copy failed and was deleted, so no chooser is started.
					imageUri = null;
				}
				if (cursor != null) {
					cursor.close();
				}
				if (imageUri != null) {
					Intent imageIntent = new Intent(Intent.ACTION_ATTACH_DATA);
					imageIntent.setDataAndType(imageUri, "image/*");
					imageIntent.putExtra("mimeType", "image/*");
					imageIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
							| Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					Intent chooserIntent = Intent.createChooser(imageIntent, getString(R.string.set_as_chooser_title));
					chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					try {
						startActivity(chooserIntent);
					} catch (ActivityNotFoundException ex) {
						if (WallpaperHelper.canOpenWallpaperPicker()) {
							WallpaperHelper.openWallpaperPicker(this);
						} else {
                            try {
                                if (assetPath != "") {
                                    InputStream assetStream = null;
                                    try {
                                        wallpaperPending = true;
                                        assetStream = getResources().getAssets().open(assetPath);
                                        WallpaperManager manager = WallpaperManager.getInstance(this);
                                        try {
                                            manager.setStream(assetStream);
                                        } finally {
                                            assetStream.close();
                                        }
                                    } catch (IOException e) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException nex) {
                                // ignored
                            }
                        }
					}
				}
			}
		}
	}

	/**
	 * Loads the detail activity by class name, passes the tapped position as "index_position" and
	 * starts it through ActivityLauncher. If the class is missing, the tap does nothing.
	 */
	@Override
	public final void onPhotoClick(int position) {
		try {
			String activityClassName = "com.mivorio.dev623844.app699877.Gallery112962_Content";
			Class activityClass = Class.forName(activityClassName);
			Intent activityIntent = new Intent(this, activityClass);
			activityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activityIntent.putExtra("index_position", position);
			ActivityLauncher.launch(this, activityIntent);
		} catch (ClassNotFoundException cnfe) {
		}
	}

	@Override
	protected final boolean isDetailActivity() {
		return false;
	}

	@Override
	public final String[] getActivityClassNames() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected final String getActivityTitle() {
		return getString(R.string.Gallery112962_activity_title);
	}

	@Override
	protected final boolean isNoAdsMode() {
		// True when settingsHelper.matches reports "none" for this activity.
		return settingsHelper.matches(this, "none");
	}

	@Override
	protected final void setContentLayout() {
		setContentView(R.layout.photo_index_main);
	}

	/**
	 * Runs the base loading first, then fills the contentAdLayout banner.
	 */
	@Override
	public final void loadAds() {
		super.loadAds();
		LinearLayout bannerContainer = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdBanner.load(this, bannerContainer, AdSettings.Placement.CONTENT);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean result = false;
		int contextItemId =  item.getItemId();
		int groupId = item.getGroupId();
		// The item id carries the adapter position given in onCreateContextMenu. Group 1 is
		// wallpaper and group 3 is share.
		int photoId = contextItemId;
		// NO_POSITION (-1) is the id when the holder had no adapter position while the menu was
		// built, so the item goes to the base class instead.
		if (contextItemId == RecyclerView.NO_POSITION)
		{
			result = super.onContextItemSelected(item);
		}
		else {
			switch (groupId) {
				case 1: // photo context menu
					if (adsEnabled) {
						// Both permission requests below use request code 2, which
						// onRequestPermissionsResult matches.
						pendingRequestCode = MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE;
						selectedPosition = contextItemId;
						// With the permission already granted, the wallpaper is set at once.
						// Otherwise the flow continues in the dialog or in
						// onRequestPermissionsResult.
						if (ContextCompat.checkSelfPermission(this,
								Manifest.permission.WRITE_EXTERNAL_STORAGE)
								!= PackageManager.PERMISSION_GRANTED) {

							// Should we show an explanation?
							if (ActivityCompat.shouldShowRequestPermissionRationale(this,
									Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

								// Show an explanation to the user *asynchronously* -- don't block
								// this thread waiting for the user's response! After the user
								// sees the explanation, try again to request the permission.
								String explanation =  getString(R.string.file_save_permission_request);

								// One listener serves both buttons. OK requests the permission,
								// and Cancel leaves the wallpaper unchanged.
								DialogInterface.OnClickListener confirmHandler = new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										switch (which) {

											case DialogInterface.BUTTON_POSITIVE:
												ActivityCompat.requestPermissions(Gallery112962.this,
														new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
														pendingRequestCode);
												break;

											case DialogInterface.BUTTON_NEGATIVE:
												// cancel
												break;
										}
									}
								};
								new AlertDialog.Builder(Gallery112962.this)
										.setMessage(explanation)
										.setNegativeButton(android.R.string.cancel, confirmHandler)
										.setPositiveButton(android.R.string.ok, confirmHandler)
										.create()
										.show();
							} else {
								// No explanation needed, we can request the permission.
								ActivityCompat.requestPermissions(this,
										new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
										MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
								// The callback method gets the result of the request.
							}
						} else {
							setAsWallpaper(selectedPosition);
						}
					}
					result = true;
					break;
				// Consumed with no action; the view holder adds no group 2 items.
				case 2:
					result = true;
					break;
				case 3: // share photo menu

					Intent shareIntent = null;
					// Shares through the FileAssetProvider authority plus the asset path, so the
					// receiving app reads the asset through that provider. The MIME type is
					// image/jpeg for every photo.
					if (shareEnabled) {
						Intent i = new Intent(android.content.Intent.ACTION_SEND);
						i.setType("image/jpeg");
						String assetPath = getAssetPath(photoId);
						if (assetPath != "") {

							Uri contentUri = Uri.parse("content://com.mivorio.dev623844.app699877.provider.FileAssetProvider/" + assetPath);
							i.putExtra(Intent.EXTRA_STREAM, contentUri);
							shareIntent = Intent.createChooser(i, getString(R.string.share_using));

						}
					}
					if (shareIntent != null) {
						startActivity(shareIntent);
					}
					result = true;
					break;
				default:
					result = super.onContextItemSelected(item);
					break;
			}
		}
		return result;
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Registered before any wallpaper can be set from this screen, so the success toast cannot
		// be missed.
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, filter);
		if (appId == -1) {
			appId = AppIdProvider.getAppId(this);
		}
		initializeLayout();
		recyclerView = (RecyclerView)findViewById(R.id.recycler);
		if (recyclerView != null) {
			// calculate columns
			WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();

			// Rounds the column count up so no column is wider than a third of the shorter side.
			// For a 1000x700 display: width min(333,233)=233, count 1000/233=4, 4 < 4.29 so 5, and
			// the final width is 1000/5=200.
			columnWidth = Math.min(display.getWidth()/3,display.getHeight()/3);
			columnCount = display.getWidth()/columnWidth;
			if (columnCount < (double)display.getWidth()/columnWidth) {
				columnCount++;
			}
			columnWidth = display.getWidth()/columnCount;

			recyclerView.setHasFixedSize(true);
			// 0 = list layout, 1 = grid layout
			switch (layoutType) {
				case 0:
					layoutManager = new LinearLayoutManager(this);
					break;
				case 1:
					layoutManager = new GridLayoutManager(this, columnCount);
					break;
				default:
					layoutManager = new LinearLayoutManager(this);
					break;
			}
			recyclerView.setLayoutManager(layoutManager);

			// The computed width becomes each square thumbnail's side, and this activity receives
			// the taps.
			adapter = new PhotoAdapter(this, columnWidth, this);

			if (layoutType == 1) {
				// Spacing is added only in grid mode.
				recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
			}
			recyclerView.setAdapter(adapter);
		}

		// Fills the banner when the screen is built.
		LinearLayout bannerContainer = (LinearLayout) findViewById(R.id.contentAdLayout);
		AdBanner.load(this, bannerContainer, AdSettings.Placement.CONTENT);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Undoes the registration from onCreate. Unregistering a receiver that is not registered
		// throws IllegalArgumentException.
		unregisterReceiver (wallpaperReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = super.onOptionsItemSelected(item);
		return result;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}


	/**
	 * Also the value stored in pendingRequestCode, so both request paths land in the same case.
	 */
	private static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 2;

	/**
	 * For request code 2, the wallpaper is set only when the first result is granted, and the
	 * method returns without calling super. Other codes go to the base class.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String permissions[], int[] grantResults) {
		switch (requestCode) {
			case MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

					setAsWallpaper(selectedPosition);

				}
				return;
			}

			// other 'case' lines to check for other
			// permissions this app might request
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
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

	/**
	 * Both are computed in onCreate from the display size.
	 */
	private int columnWidth = 0;
	private int columnCount = 0;
	protected RecyclerView recyclerView;

	private int lastPosition = -1;

	protected RecyclerView.LayoutManager layoutManager;

	/**
	 * Fixed at 1, so onCreate builds a grid with spacing.
	 */
	private int layoutType = 1;

	/**
	 * Static, so it reads only the outer class's static flags. It binds one square thumbnail for
	 * each entry of Gallery112962_photo_index_files.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter {


		/**
		 * Forwards taps to the listener and builds the long-press menu. Each holder is sized once,
		 * when it is created.
		 */
		public static final class PhotoViewHolder
				extends RecyclerView.ViewHolder
				implements View.OnClickListener, View.OnCreateContextMenuListener
		{
		    public PhotoViewHolder(View itemView, int size, OnItemClickListener listener) {
				super(itemView);
				this.clickListener = listener;
				itemView.setOnClickListener(this);
				// No context menu is attached when neither wallpaper nor share is enabled, because
				// it would have no items.
				if (adsEnabled || shareEnabled) {
					itemView.setOnCreateContextMenuListener(this);
				}
                thumbnail = (ImageView)itemView.findViewById(R.id.thumbnail);
				if (thumbnail != null)
				{
                    // Makes the thumbnail square, size pixels on a side.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(size, size));
				}
		    }
			ImageView thumbnail = null;
		    private OnItemClickListener clickListener;
		    @Override
		    public final void onClick(View view) {
		        if (clickListener != null) {
		            // This can be NO_POSITION (-1) while the layout is changing, and it is passed
		            // on unchanged.
		            int position = getAdapterPosition();
		            clickListener.onPhotoClick(position);
		        }
		    }
			@Override
			public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				int position = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (adsEnabled) {
					// The adapter position becomes the item id, and groups 1 and 3 are the cases
					// onContextItemSelected handles.
					menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				}
				if (shareEnabled) {
					menu.add(3, position, 0, R.string.photo_context_menu_share);
				}
			}
		}

		private final LayoutInflater inflater;
	    public PhotoAdapter(Context context, int size, OnItemClickListener listener) {
	        inflater = LayoutInflater.from(context);
	        imageLoader = ImageLoader.create(context);
			resources = context.getResources();
			// photoIndexResId already holds its value here, because field initializers run before
			// the rest of the constructor body.
			photoFiles = resources.getStringArray(photoIndexResId);
			thumbnailSize = size;
			this.clickListener = listener;
	    }

	    private OnItemClickListener clickListener;

		int photoIndexResId = R.array.Gallery112962_photo_index_files;

	    String[] photoFiles;
		Resources resources;

		private int thumbnailSize;

	    @Override
	    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
	        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
	        // attachToRoot is false because RecyclerView adds the item view itself.
	        View itemView = inflater.inflate(R.layout.index_grid_entry, parent, false);
	        return new PhotoViewHolder(itemView, thumbnailSize, clickListener);
	    }



	    private ImageLoader imageLoader = null;

	    @Override
	    public final void onBindViewHolder(RecyclerView.ViewHolder holderRaw, int position) {
   	    	PhotoViewHolder holder = (PhotoViewHolder)holderRaw;
			if (holder != null) {
				if (holder.thumbnail != null) {
					// Uses the same asset folder prefix as getAssetPath.
					String fullUrl = "Gallery112962/gallery_699877_623844_112962/" + photoFiles[position];
					ImageLoadRequest request = new ImageLoadRequest(holder.thumbnail, fullUrl);
					// The tag records the asset path this recycled view was last bound to. When
					// load returns a drawable, it is shown at once and the tag is cleared.
					holder.thumbnail.setTag(fullUrl);
					BitmapDrawable bitmap = imageLoader.load(fullUrl, request);
					if (bitmap != null) {
						holder.thumbnail.setImageDrawable(bitmap);
						holder.thumbnail.setTag(null);
					}
				}
			}



	    }


		@Override
		public final int getItemCount() {
			// The count follows the thumbnail array, so every position must also exist in the
			// array read by getAssetPath.
			int count =  photoFiles.length;
			return count;
		}

	}

}
