/*
 * Image decoding with a shared size limit. Two static fields hold the limit and the accessors
 * expose it. decode buffers the stream, measures the image, picks a power-of-two sample size and
 * only then decodes the pixels.
 */
package com.mivorio.dev623844.app699877;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes images no larger than the limit, set once from the display size; 0 means no limit.
 */
final class ImageDecoder {
    static int maxWidth;
    static int maxHeight;

    private ImageDecoder() {
    }

    static boolean hasMaxSize() {
        return maxWidth > 0 && maxHeight > 0;
    }

    static int getMaxWidth() {
        return maxWidth;
    }

    static int getMaxHeight() {
        return maxHeight;
    }

    /**
     * Returns the image scaled down by the smallest power of two that fits it in width by height
     * (a size of 0 or less leaves that side free), or null when the data is no image.
     */
    static Bitmap decode(InputStream stream, int width, int height) throws IOException {
        // The stream is read twice over, first for the bounds and then for the pixels, and a
        // stream cannot in general be rewound, so it is buffered whole; it is read to its end but
        // not closed here.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8 * 1024];
        int bytesRead;
        while ((bytesRead = stream.read(buffer)) != -1) {
            out.write(buffer, 0, bytesRead);
        }
        byte[] data = out.toByteArray();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds only outWidth and outHeight are filled; for data that is no
        // image they stay -1, so the loop below never runs.
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        int sampleSize = 1;
        // For 640x480 into 300 by 1000: 640 > 300 gives 2, 320 > 300 gives 4, and 160 fits, so the
        // result is 160x120.
        while ((width > 0 && options.outWidth / sampleSize > width)
                || (height > 0 && options.outHeight / sampleSize > height)) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }
}
