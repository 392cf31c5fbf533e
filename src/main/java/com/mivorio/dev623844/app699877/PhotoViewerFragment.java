/*
 * newInstance puts a page's data into the fragment arguments, so the pager can re-create the page,
 * and hands the shared image loader to the object directly. onCreateView fills in the title and
 * caption and sets the caption state without animation. It then asks the loader for the photo,
 * tagging the view with the url so that an image arriving later lands only if the view still waits
 * for it. The host can call setCaptionVisible afterwards to fade the caption in or out.
 */
package com.mivorio.dev623844.app699877;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the viewer: the photo, with its title and caption over it.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String ASSET_PATH = "assetPath";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String CAPTION_VISIBLE = "captionVisible";

    /**
     * Kept only on this object, not in the arguments Bundle.
     */
    private ImageLoader imageLoader;
    /**
     * Null until onCreateView runs, which is why setCaptionVisible checks it.
     */
    private View captionPanel;

    static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
                                           boolean captionVisible, ImageLoader imageLoader) {
        Bundle arguments = new Bundle();
        arguments.putString(ASSET_PATH, assetPath);
        arguments.putString(TITLE, title);
        arguments.putString(CAPTION, caption);
        arguments.putBoolean(CAPTION_VISIBLE, captionVisible);
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(arguments);
        fragment.imageLoader = imageLoader;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
        ((TextView) view.findViewById(R.id.photo_title)).setText(arguments.getString(TITLE));
        ((TextView) view.findViewById(R.id.photo_caption)).setText(arguments.getString(CAPTION));
        captionPanel = view.findViewById(R.id.caption_panel);
        // No fade on first display; the panel simply starts visible or gone.
        setCaptionVisible(arguments.getBoolean(CAPTION_VISIBLE), false);

        ImageView photo = (ImageView) view.findViewById(R.id.photo);
        // Long-pressing the photo goes through the fragment's context-menu hook, which by default
        // forwards to the hosting activity.
        registerForContextMenu(photo);
        if (imageLoader == null) {
            // A page restored by the pager after recreation is not handed the activity's loader.
            imageLoader = ImageLoader.create(getActivity());
        }
        String url = arguments.getString(ASSET_PATH);
        // Set before load, so a result delivered later through ImageLoadRequest still finds this
        // url on the view.
        photo.setTag(url);
        BitmapDrawable drawable = imageLoader.load(url, new ImageLoadRequest(photo, url));
        // A drawable returned at once is shown directly and the tag cleared, the same end state
        // the callback leaves.
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            photo.setTag(null);
        }
        return view;
    }

    void setCaptionVisible(boolean visible, boolean animate) {
        if (captionPanel == null) {
            // No view yet: it is made with the state given to newInstance.
            return;
        }
        if (animate) {
            AlphaAnimation fade = visible ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
            // Uses the platform's short animation time.
            fade.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
            captionPanel.startAnimation(fade);
        }
        // Visibility is set whether or not a fade runs; GONE also gives up the panel's space in
        // the layout.
        captionPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
