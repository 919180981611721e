// Stand-in for the ad service's SDK (not available here): no network, never an ad loaded.
package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;

/** An empty layout in the banner's place: with no ad it takes no room. */
public class AdView extends RelativeLayout implements Ad {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    /** Asks for no ad: there is no ad service here. */
    public void loadAd() {
    }

    /** Releases nothing: no ad is ever held here. */
    @Override
    public void destroy() {
    }
}
