// Stand-in for the ad service's SDK (not available here): no network, never an ad loaded.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
    }

    /** Asks for no ad: there is no ad service here. */
    public void loadAd() {
    }

    public boolean isAdLoaded() {
        return false;
    }

    /** Shows nothing, as no ad is ever loaded. */
    public boolean show() {
        return false;
    }

    /** Releases nothing: no ad is ever held here. */
    @Override
    public void destroy() {
    }
}
