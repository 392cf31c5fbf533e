/*
 * A load callback that remembers a view and the url it asked for, and checks that url against the
 * view's tag when the image arrives.
 */
package com.mivorio.dev623844.app699877;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Puts a loaded image into its view only while the view's tag still names that url: a recycled
 * view that now waits for another image keeps it.
 */
final class ImageLoadRequest implements ImageLoader.LoadCallback {
    private final ImageView view;
    private final String url;

    ImageLoadRequest(ImageView view, String url) {
        this.view = view;
        this.url = url;
    }

    @Override
    public void onLoaded(BitmapDrawable drawable) {
        // Comparing with equals on the url means a null tag never matches.
        if (url.equals(view.getTag())) {
            view.setImageDrawable(drawable);
            // Clearing the tag marks the view as filled, so a later callback, even one for the
            // same url, changes nothing.
            view.setTag(null);
        }
    }
}
