/*
 * Checks that the app's content provider serves bundled assets under URIs built as PROVIDER +
 * ASSETS + a file name, resolved through the app's own ContentResolver under Robolectric. One test
 * compares the bytes from both open paths with the asset read directly, then checks the MIME type
 * and the single query row. The other checks what a name with no asset gives: an exception from
 * open and a cursor without a size column. read drains every stream both tests compare.
 */
package com.mivorio.dev623844.app699877;

import static com.mivorio.dev623844.app699877.GalleryTest.ASSETS;
import static com.mivorio.dev623844.app699877.GalleryTest.PROVIDER;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class ProviderTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = app.getContentResolver();
    /**
     * The path after PROVIDER + ASSETS is the same relative path passed to AssetManager below, so
     * the tests expect the provider to map URI paths straight onto asset paths.
     */
    private final Uri photo = Uri.parse(PROVIDER + ASSETS + "photo_1.jpg");

    /**
     * Copies up to 8192 bytes per pass until read returns -1 at end of stream, then closes the
     * stream, so callers must not reuse it.
     */
    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    @Test
    public void servesSharedAssetsToOtherApps() throws IOException {
        // Flags 0 ask for no extra provider info; only the exported flag is checked, as other apps
        // can open the URI only when it is set.
        assertTrue(app.getPackageManager().resolveContentProvider(photo.getAuthority(), 0).exported);
        byte[] asset = read(app.getAssets().open(ASSETS + "photo_1.jpg"));
        try (AssetFileDescriptor file = resolver.openAssetFileDescriptor(photo, "r")) {
            assertArrayEquals(asset, read(file.createInputStream()));
        }
        try (AssetFileDescriptor file = resolver.openTypedAssetFileDescriptor(photo, "image/*", null)) {
            assertArrayEquals(asset, read(file.createInputStream()));
        }
        assertEquals("image/jpeg", resolver.getType(photo));
        // A null projection asks for the default columns; the row must give the bare file name in
        // both _display_name and _data, and the asset's byte count as _size.
        try (Cursor cursor = resolver.query(photo, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("photo_1.jpg", cursor.getString(cursor.getColumnIndexOrThrow("_display_name")));
            assertEquals(asset.length, cursor.getLong(cursor.getColumnIndexOrThrow("_size")));
            assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndexOrThrow("mime_type")));
            assertEquals("photo_1.jpg", cursor.getString(cursor.getColumnIndexOrThrow("_data")));
        }
    }

    @Test
    public void aPathWithNoAssetIsNotFoundAndHasNoSize() {
        Uri missing = Uri.parse(PROVIDER + ASSETS + "missing.jpg");
        try {
            resolver.openAssetFileDescriptor(missing, "r");
            fail();
        } catch (FileNotFoundException e) {
            // The expected text is the app's string resource formatted with the URI, so changing
            // that resource's format arguments changes this message.
            assertEquals(app.getString(R.string.unable_to_open_file, missing), e.getMessage());
        }
        try (Cursor cursor = resolver.query(missing, null, null, null, null)) {
            // The query must still return a non-null cursor, or the try block fails, but
            // getColumnIndex gives -1 because no _size column is present.
            assertEquals(-1, cursor.getColumnIndex("_size"));
        }
    }
}
