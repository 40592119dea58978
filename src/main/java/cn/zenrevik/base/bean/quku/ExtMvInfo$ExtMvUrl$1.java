/*
 * Parcelable creator for ExtMvInfo$ExtMvUrl. createFromParcel rebuilds one instance through its
 * Parcel constructor, and newArray makes an empty typed array of the requested length.
 */
package cn.zenrevik.base.bean.quku;

import android.os.Parcel;
import android.os.Parcelable;

final class ExtMvInfo$ExtMvUrl$1
implements Parcelable.Creator {
    ExtMvInfo$ExtMvUrl$1() {
        super();
    }

    @Override
    public Object createFromParcel(Parcel arg2) {
        return this.fromParcel(arg2);
    }

    @Override
    public Object[] newArray(int arg1) {
        return this.newArray2(arg1);
    }

    public ExtMvInfo$ExtMvUrl fromParcel(Parcel in) {
        return new ExtMvInfo$ExtMvUrl(in);
    }

    public ExtMvInfo$ExtMvUrl[] newArray2(int size) {
        return new ExtMvInfo$ExtMvUrl[size];
    }
}
