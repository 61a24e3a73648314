/*
 * Completes an Appnext preload by caching the interstitial in the owner's loadedAd with the
 * current time, clearing loading, and reporting success.
 */
package com.Mellano.Multiple.Accounts.Clone.App.ad;

import com.Mellano.Multiple.Accounts.Clone.App.util.statistics.StatisticsManager;
import com.appnext.ads.interstitial.Interstitial;
import com.appnext.core.callbacks.OnAdLoaded;

final class AppnextPreloadLoadedCallback implements OnAdLoaded {
  final AppnextAd owner;
  final Interstitial interstitial;

  AppnextPreloadLoadedCallback(AppnextAd owner, Interstitial interstitial) {
    this.owner = owner;
    this.interstitial = interstitial;
  }

  @Override
  public final void adLoaded(String s) {
    // Freshness counts from this callback; the 60-minute window in isFresh starts here.
    owner.loadedAd = new AppnextAd.LoadedInterstitial(interstitial);
    owner.loading = false;
    StatisticsManager.getInstance().sendStatisticsWithExtra(
            "ad_preload_result",
            "appnext_main_insert_done",
            owner.placementId);
  }
}
