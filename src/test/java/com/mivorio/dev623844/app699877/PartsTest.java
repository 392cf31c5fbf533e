/*
 * Unit tests of single parts, each building only what it needs: the column count of
 * ColumnGridLayoutManager by orientation, DetachingRecyclerView dropping its adapter, Glide
 * finding the manifest's module, BitFlags and AudioItem parcelling, the sampling in ImageDecoder,
 * and the tag check in ImageLoadRequest.
 */
package com.mivorio.dev623844.app699877;

import static com.mivorio.dev623844.app699877.GalleryTest.ASSETS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.module.ManifestParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PartsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private int columnsAt(int requested) {
        // A plain activity hosts the view, so the layout manager runs under the test's qualifiers
        // and display metrics and under no gallery code.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView view = new RecyclerView(activity);
        ColumnGridLayoutManager manager = new ColumnGridLayoutManager(activity, requested);
        view.setLayoutManager(manager);
        activity.setContentView(view);
        // Runs pending main-looper work, the layout included, before the span count is read.
        shadowOf(Looper.getMainLooper()).idle();
        return manager.getSpanCount();
    }

    @Test
    @Config(qualifiers = "w1080dp-h720dp-land-mdpi")
    public void inLandscapeTheColumnCountFollowsTheReferenceWidth() {
        // Landscape 1080x720 dp at mdpi makes shouldAdaptColumns true with a 720 px reference
        // width, and a request for 2 columns comes out as 3.
        assertEquals(3, columnsAt(2));
    }

    @Test
    public void inPortraitTheRequestedColumnCountStays() {
        // Robolectric's default qualifiers are portrait, so the requested count is kept.
        assertEquals(2, columnsAt(2));
    }

    @Test
    public void theGridDropsItsAdapterWhenItLeavesTheWindow() {
        Gallery112962 activity = Robolectric.buildActivity(Gallery112962.class).setup().get();
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
        assertTrue(grid instanceof DetachingRecyclerView);
        ((ViewGroup) grid.getParent()).removeView(grid);
        // Taking the grid out of its parent detaches it from the window, and that is when the
        // adapter is dropped.
        assertNull(grid.getAdapter());
    }

    @Test
    public void glideFindsTheModuleWhichAsksForArgb8888() {
        // ManifestParser collects the GlideModule classes declared as meta-data in the manifest;
        // exactly one must be there.
        List<GlideModule> modules = new ManifestParser(app).parse();
        assertEquals(1, modules.size());
        // A one-element array, because the anonymous class can capture only effectively final
        // locals yet must record a value.
        final DecodeFormat[] format = new DecodeFormat[1];
        // The overridden setter only records the format it is given, so the test sees what the
        // module asks for.
        modules.get(0).applyOptions(app, new GlideBuilder(app) {
            @Override
            public GlideBuilder setDecodeFormat(DecodeFormat decodeFormat) {
                format[0] = decodeFormat;
                return this;
            }
        });
        assertSame(DecodeFormat.PREFER_ARGB_8888, format[0]);
    }

    @Test
    public void bitFlagsAndAudioItemParcelling() {
        // 12 is 8 plus 4, so the 8 bit is set; 4 lacks it.
        assertTrue(BitFlags.hasFlagEight(12));
        assertFalse(BitFlags.hasFlagEight(4));
        Parcel parcel = Parcel.obtain();
        // Reads an AudioItem from an empty parcel, writes it back into the same parcel, then
        // rewinds so it can be read again.
        AudioItem.CREATOR.createFromParcel(parcel).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // Only shows that the second read succeeds, not what the fields hold.
        assertNotNull(AudioItem.CREATOR.createFromParcel(parcel));
        assertEquals(2, AudioItem.CREATOR.newArray(2).length);
        // Returns the parcel to the platform's pool.
        parcel.recycle();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void decoderHalvesUntilThePhotoFitsTheLimit() throws IOException {
        // The photo is 640x480.
        Bitmap fits = ImageDecoder.decode(app.getAssets().open(ASSETS + "photo_1.jpg"), 320, 320);
        // 640 > 320 gives a sample size of 2, and 320x240 fits within 320 by 320.
        assertEquals(320, fits.getWidth());
        assertEquals(240, fits.getHeight());
        // Halving to 320 is still over 300, so the sample size becomes 4: 160 wide.
        Bitmap quarter = ImageDecoder.decode(app.getAssets().open(ASSETS + "photo_1.jpg"), 300, 1000);
        assertEquals(160, quarter.getWidth());
        // A limit of 0 leaves both sides free, so the sample size stays 1.
        Bitmap whole = ImageDecoder.decode(app.getAssets().open(ASSETS + "photo_1.jpg"), 0, 0);
        assertEquals(640, whole.getWidth());
        // Three bytes are no image: the bounds stay -1, the loop is skipped and the final decode
        // returns null.
        assertNull(ImageDecoder.decode(new ByteArrayInputStream(new byte[] {1, 2, 3}), 320, 320));
    }

    @Test
    public void aLoadedImageGoesOnlyIntoTheViewThatStillWaitsForIt() {
        ImageView view = new ImageView(app);
        BitmapDrawable drawable = new BitmapDrawable(app.getResources(),
                Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        // The view waits for b.jpg, so a result for a.jpg is dropped and the tag is kept.
        view.setTag("b.jpg");
        new ImageLoadRequest(view, "a.jpg").onLoaded(drawable);
        assertNull(view.getDrawable());
        assertEquals("b.jpg", view.getTag());
        // The matching url fills the view and clears its tag.
        new ImageLoadRequest(view, "b.jpg").onLoaded(drawable);
        assertSame(drawable, view.getDrawable());
        assertNull(view.getTag());
    }
}
