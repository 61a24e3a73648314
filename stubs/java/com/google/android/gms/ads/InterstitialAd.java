// Plain stand-in for the ad SDK's interstitial ad, written for this project.
// Here a load answers on the main looper (a() with a unit id, onAdFailedToLoad(3) without);
// showing, a(), only records that it showed and puts up nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdListener adListener;
    private boolean shown;

    public InterstitialAd(Context context) {
        // No state is taken from the context in this stand-in.
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        mainHandler.post(() -> {
            AdListener listener = adListener;
            if (listener == null) {
                return;
            }
            if (adUnitId != null && !adUnitId.isEmpty()) {
                listener.a();
            } else {
                listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        });
    }

    /** Show: only records that it showed; nothing is put up. */
    public void a() {
        shown = true;
    }
}
