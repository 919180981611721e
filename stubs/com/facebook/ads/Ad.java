// Stand-in for the ad service's SDK (not available here): no network, never an ad loaded.
package com.facebook.ads;

public interface Ad {
    void destroy();
}
