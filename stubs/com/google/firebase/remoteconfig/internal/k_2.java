// Stand-in for Firebase Remote Config's internal fetch defaults, under the short names the app uses.
package com.google.firebase.remoteconfig.internal;

public class k_2 {
    /** Default minimum interval between fetches: 12 hours, in seconds. */
    public static final long j = 12 * 60 * 60;
}
