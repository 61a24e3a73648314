// Plain stand-in for the ad SDK's ad request, written for this project.
// Here it carries nothing; it is only passed to loadAd().
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
