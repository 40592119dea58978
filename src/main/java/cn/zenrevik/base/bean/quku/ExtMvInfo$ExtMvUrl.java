/*
 * Holds one MV stream URL with its size and quality; the class is both serializable and
 * parcelable. The Parcel constructor and writeToParcel must keep the same field order.
 */
package cn.zenrevik.base.bean.quku;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ExtMvInfo$ExtMvUrl implements Parcelable, Serializable {
    public static final Parcelable.Creator CREATOR;
    String url;
    long size;
    int quality;

    public ExtMvInfo$ExtMvUrl() {
        super();
    }

    protected ExtMvInfo$ExtMvUrl(Parcel in) {
        super();
        // Reads url, size and quality in the order writeToParcel writes them; reordering either
        // side misreads the data.
        this.url = in.readString();
        this.size = in.readLong();
        this.quality = in.readInt();
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getSize() {
        return this.size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
        dest.writeLong(this.size);
        dest.writeInt(this.quality);
    }

    static {
        // Android requires Parcelable types to expose a static CREATOR; it is set once, when the
        // class loads.
        CREATOR = new ExtMvInfo$ExtMvUrl$1();
    }
}
