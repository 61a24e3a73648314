// Plain stand-in for the ad SDK's "ad error" callback, written for this project.
// Here the stand-in interstitial calls it when a load fails.
package com.appnext.core.callbacks;

public interface OnAdError {

    void adError(String error);
}
