/*
 * Parcelable type with no state: writeToParcel writes nothing and CREATOR returns a new instance
 * without reading the parcel, so unparcelling yields an equivalent empty object.
 */
package com.mivorio.dev623844.app699877;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable {
    public static final Parcelable.Creator<AudioItem> CREATOR = new Parcelable.Creator() {
        public final Object createFromParcel(Parcel parcel) {
            return new AudioItem();
        }

        public final Object[] newArray(int size) {
            return new AudioItem[size];
        }
    };
    private AudioItem() {
    }

    public final int describeContents() {
        return 0;
    }

    public final void writeToParcel(Parcel out, int flags) {
    }
}
