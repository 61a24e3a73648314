/*
 * Listens to a direct, uncached AdMob interstitial request from AdmobAd.tryShow and records its
 * events under the owner's placement id. d() sends a click, and a() calls the interstitial's a()
 * before sending a show.
 */
package com.Mellano.Multiple.Accounts.Clone.App.ad;

import com.Mellano.Multiple.Accounts.Clone.App.util.statistics.StatisticsManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

final class AdmobInsertListener extends AdListener {
  final AdmobAd owner;
  final InterstitialAd interstitial;

  AdmobInsertListener(AdmobAd owner, InterstitialAd interstitial) {
    this.owner = owner;
    this.interstitial = interstitial;
  }

  @Override
  public final void c() {
  }

  @Override
  public final void d() {
    StatisticsManager.getInstance().sendStatisticsWithExtra(
            "ad_result",
            "admob_main_insert_click",
            owner.placementId);
  }

  @Override
  public final void a() {
    // Uses the interstitial captured at construction rather than the owner's loadedAd, so the
    // cache is never touched.
    interstitial.a();
    StatisticsManager.getInstance().sendStatisticsWithExtra(
            "ad_result",
            "admob_main_insert_show",
            owner.placementId);
  }

  @Override
  public final void b() {
  }

  /**
   * Failure only reports the error code; the owner's loading flag is left alone and no fallback
   * starts.
   */
  @Override
  public final void onAdFailedToLoad(int errorCode) {
    StatisticsManager.getInstance().sendStatisticsWithExtra(
            "ad_result",
            "admob_main_insert_failed",
            String.valueOf(errorCode));
  }
}
