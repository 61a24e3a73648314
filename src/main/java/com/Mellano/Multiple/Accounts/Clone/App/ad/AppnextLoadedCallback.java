/*
 * Shows a directly requested Appnext interstitial as soon as the SDK reports it loaded, then
 * records a show for the owner's placement id.
 */
package com.Mellano.Multiple.Accounts.Clone.App.ad;

import com.Mellano.Multiple.Accounts.Clone.App.util.statistics.StatisticsManager;
import com.appnext.ads.interstitial.Interstitial;
import com.appnext.core.callbacks.OnAdLoaded;

final class AppnextLoadedCallback implements OnAdLoaded {
  final AppnextAd owner;
  final Interstitial interstitial;

  AppnextLoadedCallback(AppnextAd owner, Interstitial interstitial) {
    this.owner = owner;
    this.interstitial = interstitial;
  }

  @Override
  public final void adLoaded(String s) {
    // Uses the captured interstitial, so the owner's loadedAd stays untouched.
    interstitial.showAd();
    StatisticsManager.getInstance().sendStatisticsWithExtra(
            "ad_result",
            "appnext_main_insert_show",
            owner.placementId);
  }
}
