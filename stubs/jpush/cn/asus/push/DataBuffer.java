// Stand-in for the ASUS push channel's DataBuffer bundled in the JPush Android SDK (stubs/jpush): a Bundle
// carried across the binder.
package cn.asus.push;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class DataBuffer implements Parcelable {

    public Bundle bundle;

    public DataBuffer(Bundle bundle) {
        this.bundle = bundle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(bundle);
    }

    public static final Creator<DataBuffer> CREATOR = new Creator<DataBuffer>() {
        @Override
        public DataBuffer createFromParcel(Parcel source) {
            return new DataBuffer(source.readBundle(DataBuffer.class.getClassLoader()));
        }

        @Override
        public DataBuffer[] newArray(int size) {
            return new DataBuffer[size];
        }
    };
}
