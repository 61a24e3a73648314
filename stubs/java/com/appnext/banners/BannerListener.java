// Plain stand-in for the ad SDK's banner listener, written for this project.
// Here every method is a no-op for the app's subclass to override.
package com.appnext.banners;

import com.appnext.core.AppnextError;

public class BannerListener {

    public void onAdLoaded(String bannerId) {
    }

    public void onError(AppnextError error) {
    }

    public void adImpression() {
    }

    public void onAdClicked() {
    }
}
