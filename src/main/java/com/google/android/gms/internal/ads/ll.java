/*
 * Wraps an IBinder under the ISignalCallback interface descriptor. Each of the three methods
 * writes its arguments in order into a Parcel obtained from p0, then passes it to t1 with a fixed
 * code: 1 for f7, 2 for Q0, 3 for Y.
 */
package com.google.android.gms.internal.ads;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

public final class ll
  extends gf2
  implements jl
{
  ll(IBinder binder)
  {
    super(binder, "com.google.android.gms.ads.internal.signals.ISignalCallback");
  }
  
  @Override
  public final void Q0(String text)
  {
    Parcel parcel = p0();
    parcel.writeString(text);
    t1(2, parcel);
  }
  
  @Override
  public final void Y(String first, String second, Bundle bundle)
  {
    Parcel parcel = p0();
    parcel.writeString(first);
    parcel.writeString(second);
    // The Bundle is written after both strings and through hf2.d rather than by a direct Parcel
    // write.
    hf2.d(parcel, bundle);
    t1(3, parcel);
  }
  
  @Override
  public final void f7(String first, String second)
  {
    Parcel parcel = p0();
    parcel.writeString(first);
    parcel.writeString(second);
    t1(1, parcel);
  }
}
