// Plain stand-in for the ad SDK's ad request, written for this project.
// Here it carries nothing; it is only passed to loadAd().
// ERROR_CODE_NO_FILL is the code the stand-in ads report to onAdFailedToLoad when a load fails.
package com.google.android.gms.ads;

public class AdRequest {

    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
