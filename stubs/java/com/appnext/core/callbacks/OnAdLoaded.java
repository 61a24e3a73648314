// Plain stand-in for the ad SDK's "ad loaded" callback, written for this project.
// Here the stand-in interstitial calls it when a load succeeds.
package com.appnext.core.callbacks;

public interface OnAdLoaded {

    void adLoaded(String bannerId);
}
