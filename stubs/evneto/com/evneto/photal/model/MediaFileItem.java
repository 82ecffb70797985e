// Stand-in for the com.evneto photal photo picker's MediaFileItem (stubs/evneto): one picked file, as a file
// path and as a content Uri string, passed back to the caller in the result Intent.
package com.evneto.photal.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MediaFileItem implements Parcelable {

    private final String path;
    private final String uriPath;

    public MediaFileItem(String path, String uriPath) {
        this.path = path;
        this.uriPath = uriPath;
    }

    private MediaFileItem(Parcel in) {
        path = in.readString();
        uriPath = in.readString();
    }

    public String getPath() {
        return path;
    }

    public String getUriPath() {
        return uriPath;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(uriPath);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MediaFileItem> CREATOR = new Creator<MediaFileItem>() {
        @Override
        public MediaFileItem createFromParcel(Parcel in) {
            return new MediaFileItem(in);
        }

        @Override
        public MediaFileItem[] newArray(int size) {
            return new MediaFileItem[size];
        }
    };
}
