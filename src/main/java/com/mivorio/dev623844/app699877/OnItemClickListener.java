/*
 * A callback that reports the position of a tapped photo.
 */
package com.mivorio.dev623844.app699877;

public interface OnItemClickListener {
    void onPhotoClick(int position);
}
