// Stand-in for the Play services status: a result code, 0 or less for success.
package com.google.android.gms.common.api;

import android.os.Parcel;
import android.os.Parcelable;

public final class Status implements Parcelable {
    public static final Status o = new Status(0);
    public static final Status q = new Status(8);

    public static final Parcelable.Creator<Status> CREATOR = new Parcelable.Creator<Status>() {
        @Override
        public Status createFromParcel(Parcel source) {
            return new Status(source.readInt());
        }

        @Override
        public Status[] newArray(int size) {
            return new Status[size];
        }
    };

    /**
     * Only the code is kept, unlike Play services' Status, which also holds a message and
     * resolution intent.
     */
    public final int k;

    public Status(int code) {
        this.k = code;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.k);
    }

    @Override
    public String toString() {
        return "Status{code=" + this.k + "}";
    }
}
