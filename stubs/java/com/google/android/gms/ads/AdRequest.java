// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which is not to be had here.
package com.google.android.gms.ads;

public class AdRequest {

    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {

        /** Without an ad network there are no test devices to register. */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            // Always returns an empty request, unlike the SDK, whose request keeps what was set on
            // the builder.
            return new AdRequest();
        }
    }
}
