// Stand-in for MoPub's MoPubErrorCode (the ad service can't be had here).
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NO_FILL
}
