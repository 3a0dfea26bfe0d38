// Stand-in for IronSource's IronSourceError (the ad service can't be had here).
package com.ironsource.mediationsdk.logger;

public class IronSourceError {
}
