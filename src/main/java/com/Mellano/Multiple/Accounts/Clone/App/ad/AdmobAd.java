/*
 * Loads and shows AdMob banners and interstitials for one ad slot, caching at most one preloaded
 * interstitial together with its load time. tryShow schedules a fresh cached interstitial through
 * AdmobShowTask. On a miss it starts a preload via load and also sends a separate direct request.
 * load hands its request to AdmobPreloadListener, which fills loadedAd and clears loading. Those
 * listeners and the show task share both fields with this class.
 */
package com.Mellano.Multiple.Accounts.Clone.App.ad;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.Mellano.Multiple.Accounts.Clone.App.util.statistics.StatisticsManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.concurrent.TimeUnit;

public final class AdmobAd extends AdSlot {
  public AdmobAd(AdConfig.AdType adType, String placementId, String slotName) {
    super(adType, placementId, slotName, 2);
  }

  /**
   * Acts only for banner slots, where the view must be an AdView or the casts throw
   * ClassCastException.
   */
  @Override
  public final void bindView(View view) {
    if (adType == AdConfig.AdType.BANNER) {
      StatisticsManager.getInstance().sendStatistics("ad_result", "admob_banner_loading", false);
      AdRequest adRequest = new AdRequest.Builder().build();
      ((AdView) view).setAdListener(new AdmobBannerListener(this));
      ((AdView) view).loadAd(adRequest);
    }
  }

  /**
   * Set by load and cleared by AdmobPreloadListener on success or failure, so only one preload is
   * in flight at a time.
   */
  boolean loading = false;
  LoadedInterstitial loadedAd;

  static final class LoadedInterstitial {
    InterstitialAd interstitial;
    long loadedTime;

    public LoadedInterstitial(InterstitialAd interstitial) {
      this.interstitial = interstitial;
      loadedTime = System.currentTimeMillis();
    }

    // A preloaded interstitial is only reused within 30 minutes of loading.
    public final boolean isFresh() {
      // Example: an ad loaded 29 minutes ago gives 1,740,000 ms, under the 1,800,000 ms limit, so
      // it is fresh.
      return System.currentTimeMillis() - loadedTime < TimeUnit.MINUTES.toMillis(30L);
    }
  }

  /**
   * Returns false for non-interstitial slots and for a preloadedOnly miss; every other
   * interstitial call returns true, even when it only starts a load.
   */
  @Override
  public final boolean tryShow(Context context, boolean preloadedOnly) {
    boolean showed = false;
    if (adType == AdConfig.AdType.INSERT) {
      if (loadedAd != null && loadedAd.isFresh()) {
        // The cached ad stays in loadedAd until the task runs 300 ms later on the calling thread's
        // Looper.
        new Handler().postDelayed(new AdmobShowTask(this, context), 300L);
        showed = true;
        StatisticsManager.getInstance().sendStatisticsWithExtra(
                "ad_result",
                "admob_main_insert_show",
                placementId);
      } else {
        // On a miss without preloadedOnly, a background preload starts in addition to the direct
        // load below.
        if (!preloadedOnly) {
          load(context, true);
        }
      }
      if (!showed) {
        // A miss with preloadedOnly returns before anything is loaded or marked.
        if (preloadedOnly) {
          return false;
        }
        StatisticsManager.getInstance().sendStatisticsWithExtra(
                "ad_result",
                "admob_main_insert_loading",
                placementId);
        // AdmobInsertListener never stores this interstitial, so the direct request does not
        // refill the cache.
        InterstitialAd interstitial = new InterstitialAd(context);
        interstitial.setAdUnitId(placementId);
        interstitial.setAdListener(new AdmobInsertListener(this, interstitial));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);
      }
      {
        if (AdConfig.AdMobUnitIds.mainInsertUnitId.equals(placementId)) {
          AdManager.getInstance().markMainInsertShown();
        } else if (AdConfig.AdMobUnitIds.vappSplashUnitId.equals(placementId)) {
          AdManager.getInstance().markVappSplashInsertShown();
        } else if (AdConfig.AdMobUnitIds.bgScreenUnitId.equals(placementId)) {
          AdManager.getInstance().markBgScreenOnInsertShown();
        }
      }
      showed = true;
    }
    return showed;
  }

  /**
   * A stale cached ad is replaced. triggerFallback reaches AdmobPreloadListener, which on failure
   * loads the matching Appnext placement.
   */
  @Override
  public final synchronized void load(Context context, boolean triggerFallback) {
    if (adType == AdConfig.AdType.INSERT) {
      if(!loading && (loadedAd == null || !loadedAd.isFresh())) {
        loading = true;
        StatisticsManager.getInstance().sendStatisticsWithExtra(
                "ad_preload_result",
                "admob_main_insert_loading",
                placementId);
        InterstitialAd interstitial = new InterstitialAd(context);
        interstitial.setAdUnitId(placementId);
        interstitial.setAdListener(new AdmobPreloadListener(this, interstitial, triggerFallback, context));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);
      }
    }
  }
}
