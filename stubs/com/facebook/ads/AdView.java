// Stand-in for the ad service's SDK (not available here): no network, never an ad loaded.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/** An empty view in the banner's place. */
public class AdView extends View implements Ad {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    /** Asks for no ad: there is no ad service here. */
    public void loadAd() {
    }
}
