/*
 * Completes a preload started by AdmobAd.load. a() stores the interstitial with the current time
 * in the owner's loadedAd, and a failure reports the error code; both clear the owner's loading
 * flag to end the in-flight state. When reload is set, a failure asks AdManager for the slot's
 * Appnext placement and loads that instead.
 */
package com.Mellano.Multiple.Accounts.Clone.App.ad;

import android.content.Context;

import com.Mellano.Multiple.Accounts.Clone.App.util.statistics.StatisticsManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

final class AdmobPreloadListener extends AdListener {
  final AdmobAd owner;
  final InterstitialAd interstitial;
  final boolean reload;
  final Context context;

  AdmobPreloadListener(AdmobAd owner, InterstitialAd interstitial, boolean reload, Context context) {
    this.owner = owner;
    this.interstitial = interstitial;
    this.reload = reload;
    this.context = context;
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
    // The load time is taken here, so freshness counts from this callback, not from when the
    // request was sent.
    owner.loadedAd = new AdmobAd.LoadedInterstitial(interstitial);
    owner.loading = false;
    StatisticsManager.getInstance().sendStatisticsWithExtra("ad_preload_result", "admob_main_insert_done", owner.placementId);
  }

  @Override
  public final void b() {
  }

  @Override
  public final void onAdFailedToLoad(int errorCode) {
    owner.loading = false;
    StatisticsManager.getInstance().sendStatisticsWithExtra(
            "ad_preload_result",
            "admob_main_insert_failed",
            String.valueOf(errorCode));

    // Fall back to the matching Appnext placement when requested.
    if (reload) {
      String appnextPlacement = AdManager.getInstance().toAppnextPlacement(owner.slotName);
      // A null placement means the slot has no Appnext counterpart, and nothing more is loaded.
      if (appnextPlacement != null) {
        AdManager.getInstance().loadAppnextInsert(context, appnextPlacement, owner.slotName, false);
      }
    }
  }
}
