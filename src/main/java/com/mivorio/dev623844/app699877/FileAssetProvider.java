/*
 * Content provider that serves files bundled in the app's assets, mapping a URI's path to an asset
 * path and reporting every file as image/jpeg. Both open methods read through AssetManager.openFd
 * and turn any failure into FileNotFoundException. query returns one metadata row with the file
 * name and, when it can be measured, the size. Insert, update and delete change nothing, and
 * openFile returns null.
 */
package com.mivorio.dev623844.app699877;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider
  extends ContentProvider
{
  /**
   * Set in onCreate; every open and query call depends on it.
   */
  private AssetManager assetManager;
  
  private static String getOpenErrorMessage(Uri uri)
  {
    return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, new Object[] { uri });
  }
  
  /**
   * The asset path is the URI path without its leading slash, e.g. "/img/a.jpg" gives
   * "img/a.jpg"; a URI with no path has none (null).
   */
  private static String getAssetPath(Uri uri)
  {
    String path = uri.getPath();
    return TextUtils.isEmpty(path) ? null : path.substring(1);
  }
  
  public int delete(Uri uri, String selection, String[] selectionArgs)
  {
    return 0;
  }
  
  public String getType(Uri uri)
  {
    return "image/jpeg";
  }
  
  public Uri insert(Uri uri, ContentValues values)
  {
    return null;
  }
  
  public boolean onCreate()
  {
    assetManager = getContext().getAssets();
    return true;
  }
  
  public AssetFileDescriptor openAssetFile(Uri uri, String mode)
    throws FileNotFoundException
  {
    String path = getAssetPath(uri);
    if (path == null)
      throw new FileNotFoundException(getOpenErrorMessage(uri));
    try
    {
      // openFd throws IOException for assets stored compressed in the APK, so such files end up as
      // FileNotFoundException here.
      return assetManager.openFd(path);
    }
    catch (IOException e)
    {
      throw new FileNotFoundException(getOpenErrorMessage(uri));
    }
  }
  
  public ParcelFileDescriptor openFile(Uri uri, String mode)
  {
    return null;
  }
  
  /**
   * Same lookup as openAssetFile; the MIME filter and options are not consulted.
   */
  public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts)
    throws FileNotFoundException
  {
    String path = getAssetPath(uri);
    if (path == null)
      throw new FileNotFoundException(getOpenErrorMessage(uri));
    try
    {
      return assetManager.openFd(path);
    }
    catch (IOException e)
    {
      throw new FileNotFoundException(getOpenErrorMessage(uri));
    }
  }
  
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
  {
    String path = getAssetPath(uri);
    // Zero stands for both an unreadable asset and an empty one; either way the _size column is
    // left out below.
    long length = 0L;
    if (path != null)
    {
      try
      {
        AssetFileDescriptor descriptor = assetManager.openFd(path);
        if (descriptor != null)
        {
          length = descriptor.getLength();
          try
          {
            // Only the length was needed, so the descriptor is closed right away.
            descriptor.close();
          }
          catch (IOException e)
          {
            // the size is already known
          }
        }
      }
      catch (IOException e)
      {
        // size stays unknown (0)
      }
    }
    String[] columns;
    if (length == 0L)
      columns = new String[] { "_display_name", "mime_type", "_data" };
    else
      columns = new String[] { "_display_name", "_size", "mime_type", "_data" };
    MatrixCursor cursor = new MatrixCursor(columns);
    // The last path segment fills _data too, so "/img/a.jpg" yields "a.jpg" for both name and
    // data, and a 2048-byte asset would add 2048 as _size.
    if (length == 0L)
      cursor.addRow(new Object[] { uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment() });
    else
      cursor.addRow(new Object[] { uri.getLastPathSegment(), Long.valueOf(length), "image/jpeg", uri.getLastPathSegment() });
    return cursor;
  }
  
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
  {
    return 0;
  }
}
