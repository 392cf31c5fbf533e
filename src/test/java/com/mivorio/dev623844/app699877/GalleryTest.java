package com.mivorio.dev623844.app699877;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    @Test
    public void startShowsTitleAndOneThumbnailPerPhoto() {
        Gallery112962 activity = Robolectric.buildActivity(Gallery112962.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
        assertEquals("Photo Gallery", activity.getTitle().toString());
        assertEquals(3, grid.getChildCount());
    }
}
