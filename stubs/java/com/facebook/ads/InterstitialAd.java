// Stand-in for the Facebook Audience Network SDK (com.facebook.ads), which is not to be had here.
// There is no ad network: every load is answered at once as no fill.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {

    private final String placementId;
    private InterstitialAdListener listener;

    /**
     * The context is ignored here, while the SDK uses it to load and show the ad.
     */
    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (listener != null) {
            listener.onError(this, new AdError("No fill for placement " + placementId));
        }
    }

    /** Nothing was loaded, so there is nothing to show. */
    public boolean show() {
        return false;
    }
}
