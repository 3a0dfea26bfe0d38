/*
 * Declares a two-parameter generic interface whose only member, the deprecated X, takes a message
 * string.
 */
package com.google.android.gms.ads.mediation;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public abstract interface b_2<MediationAdT, MediationAdCallbackT>
{
  @Deprecated
  public abstract void X(String message);
}
