// Stand-in for Facebook Audience Network's AdError (the ad service can't be had here).
package com.facebook.ads;

public class AdError {
}
