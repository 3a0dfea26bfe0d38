// Stand-in for the ad SDK's Parcel helper: d() writes a nullable Parcelable (a 0/1 flag, then it).
package com.google.android.gms.internal.ads;

import android.os.Parcel;
import android.os.Parcelable;

public final class hf2 {
    public static void d(Parcel parcel, Parcelable value) {
        if (value == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            value.writeToParcel(parcel, 0);
        }
    }
}
