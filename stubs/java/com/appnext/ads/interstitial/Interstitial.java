// Plain stand-in for the ad SDK's interstitial ad, written for this project.
// Here a load answers on the main looper with no network (adLoaded with a placement id,
// adError("No Ads") without); showAd() only records that it showed.
package com.appnext.ads.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;

public class Interstitial {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private OnAdLoaded onAdLoaded;
    private OnAdClicked onAdClicked;
    private OnAdError onAdError;
    private boolean shown;

    public Interstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setOnAdLoadedCallback(OnAdLoaded onAdLoaded) {
        this.onAdLoaded = onAdLoaded;
    }

    public void setOnAdClickedCallback(OnAdClicked onAdClicked) {
        this.onAdClicked = onAdClicked;
    }

    public void setOnAdErrorCallback(OnAdError onAdError) {
        this.onAdError = onAdError;
    }

    public void loadAd() {
        mainHandler.post(() -> {
            if (placementId != null && !placementId.isEmpty()) {
                if (onAdLoaded != null) {
                    onAdLoaded.adLoaded(placementId);
                }
            } else if (onAdError != null) {
                onAdError.adError("No Ads");
            }
        });
    }

    /** Show: only records that it showed; nothing is put up. */
    public void showAd() {
        shown = true;
    }
}
