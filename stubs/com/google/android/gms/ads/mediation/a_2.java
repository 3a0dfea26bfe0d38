// Stand-in for AdMob's mediation ad configuration, the base of c_2: it only takes the parameters
// that c_2 passes on.
package com.google.android.gms.ads.mediation;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

public class a_2 {
    public a_2(Context context, String text, Bundle bundle, Bundle extraBundle, boolean flag, Location location,
               int firstValue, int secondValue, String secondText, String thirdText) {
    }
}
