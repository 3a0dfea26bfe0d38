/*
 * Subclass of a_2 that adds only a constructor taking an extra MediationRequestOptions argument.
 * Every other argument reaches a_2's constructor in its original relative order.
 */
package com.google.android.gms.ads.mediation;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import javax.annotation.ParametersAreNonnullByDefault;

import adoptions.MediationRequestOptions;

@ParametersAreNonnullByDefault
public class c_2
  extends a_2
{
  public c_2(Context context, String text, Bundle bundle, Bundle extraBundle, boolean flag, Location location, int firstValue, int secondValue, String secondText, MediationRequestOptions options, String thirdText)
  {
    // The super call takes ten arguments. options, which sits between secondText and thirdText in
    // this signature, is not among them.
    super(context, text, bundle, extraBundle, flag, location, firstValue, secondValue, secondText, thirdText);
  }
}
