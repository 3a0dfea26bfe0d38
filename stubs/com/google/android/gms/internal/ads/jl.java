// Stand-in for the ad SDK's ISignalCallback interface, under its short names.
package com.google.android.gms.internal.ads;

import android.os.Bundle;

public interface jl {
    void f7(String first, String second);

    void Q0(String text);

    void Y(String first, String second, Bundle bundle);
}
