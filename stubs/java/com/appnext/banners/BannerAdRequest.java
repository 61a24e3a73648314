// Plain stand-in for the ad SDK's banner request, written for this project.
// Here it carries nothing; it is only passed to BannerView.loadAd().
package com.appnext.banners;

public class BannerAdRequest {

    public BannerAdRequest() {
    }
}
