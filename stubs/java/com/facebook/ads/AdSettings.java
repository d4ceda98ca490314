// Stand-in for the Facebook Audience Network SDK (com.facebook.ads), which is not to be had here.
package com.facebook.ads;

public class AdSettings {

    /** Without an ad network there are no test devices to register. */
    public static void addTestDevice(String deviceIdHash) {
    }
}
