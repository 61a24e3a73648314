// Plain stand-in for the ad SDK's ad listener, written for this project.
// Here the stand-in ads call a() when a load succeeds and onAdFailedToLoad(3) (no fill) when it fails.
package com.google.android.gms.ads;

public abstract class AdListener {

    /** The ad loaded. */
    public void a() {
    }

    public void b() {
    }

    public void c() {
    }

    public void d() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
