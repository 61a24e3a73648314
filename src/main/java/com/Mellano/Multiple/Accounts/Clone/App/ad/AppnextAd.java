/*
 * Loads and shows Appnext banners and interstitials for one ad slot, caching at most one preloaded
 * interstitial together with its load time. tryShow schedules a fresh cached interstitial through
 * AppnextShowTask. On a miss it starts a preload via load and also sends a direct request, which
 * is shown as soon as it loads. The preload callbacks fill loadedAd and clear loading.
 * Interstitial calls that go ahead mark the matching placement as shown in AdManager.
 */
package com.Mellano.Multiple.Accounts.Clone.App.ad;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.Mellano.Multiple.Accounts.Clone.App.util.statistics.StatisticsManager;
import com.appnext.ads.interstitial.Interstitial;
import com.appnext.banners.BannerAdRequest;
import com.appnext.banners.BannerView;

import java.util.concurrent.TimeUnit;

public final class AppnextAd extends AdSlot {
  public AppnextAd(AdConfig.AdType adType, String placementId, String slotName) {
    super(adType, placementId, slotName, 3);
  }

  /**
   * Acts only for banner slots; the view must be a BannerView or the casts throw
   * ClassCastException.
   */
  @Override
  public final void bindView(View view) {
    if (adType == AdConfig.AdType.BANNER) {
      StatisticsManager.getInstance().sendStatistics("ad_result", "appnext_banner_loading", false);
      BannerAdRequest adRequest = new BannerAdRequest();
      ((BannerView) view).loadAd(adRequest);
      ((BannerView) view).setBannerListener(new AppnextBannerListener(this));
    }
  }

  /**
   * Guards load so only one preload runs at a time; the preload loaded and error callbacks clear
   * it.
   */
  boolean loading = false;
  LoadedInterstitial loadedAd;

  static final class LoadedInterstitial {
    Interstitial interstitial;
    long loadedTime;

    public LoadedInterstitial(Interstitial interstitial) {
      this.interstitial = interstitial;
      loadedTime = System.currentTimeMillis();
    }

    // A preloaded interstitial is only reused within 60 minutes of loading.
    public final boolean isFresh() {
      // Example: an ad loaded 45 minutes ago gives 2,700,000 ms, under the 3,600,000 ms limit, so
      // it is fresh; an AdMob ad of the same age would already be stale.
      return System.currentTimeMillis() - loadedTime < TimeUnit.MINUTES.toMillis(60L);
    }
  }

  /**
   * Returns false for non-interstitial slots and for a preloadedOnly miss; any other interstitial
   * call returns true, even when it only starts a load.
   */
  @Override
  public final boolean tryShow(Context context, boolean preloadedOnly) {
    boolean showed = false;
    if (adType == AdConfig.AdType.INSERT) {
      if (loadedAd != null && loadedAd.isFresh()) {
        new Handler().postDelayed(new AppnextShowTask(this, context), 300L);
        showed = true;
        StatisticsManager.getInstance().sendStatisticsWithExtra(
                "ad_result",
                "appnext_main_insert_show",
                placementId);
      } else {
        // Starts a preload only if none is running; the direct request below still runs either
        // way.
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
                "appnext_main_insert_loading",
                placementId);
        showed = true;
        Interstitial interstitial = new Interstitial(context, placementId);
        // AppnextLoadedCallback shows this interstitial when it loads, without storing it in
        // loadedAd.
        interstitial.setOnAdLoadedCallback(new AppnextLoadedCallback(this, interstitial));
        interstitial.setOnAdClickedCallback(new AppnextClickCallback(this));
        interstitial.setOnAdErrorCallback(new AppnextErrorCallback(this));
        interstitial.loadAd();
      }
      {
        // An id matching none of the three Appnext placements marks nothing in AdManager.
        if (AdConfig.AppnextPlacementIds.appnextMainInsertPlacement.equals(placementId)) {
          AdManager.getInstance().markMainInsertShown();
        }  else if (AdConfig.AppnextPlacementIds.appnextVappSplashPlacement.equals(placementId)) {
          AdManager.getInstance().markVappSplashInsertShown();
        } else if (AdConfig.AppnextPlacementIds.appnextBgScreenPlacement.equals(placementId)) {
          AdManager.getInstance().markBgScreenOnInsertShown();
        }
      }
      showed = true;
    }
    return showed;
  }

  /**
   * A stale cached ad is replaced. If triggerFallback is set, a failed preload loads the slot's
   * AdMob unit.
   */
  @Override
  public final synchronized void load(Context context, boolean triggerFallback) {
    if (adType == AdConfig.AdType.INSERT) {
      if (!loading && (loadedAd == null || !loadedAd.isFresh())) {
        loading = true;
        StatisticsManager.getInstance().sendStatisticsWithExtra(
                "ad_preload_result",
                "appnext_main_insert_loading",
                placementId);

        Interstitial interstitial = new Interstitial(context, placementId);
        interstitial.setOnAdLoadedCallback(new AppnextPreloadLoadedCallback(this, interstitial));
        interstitial.setOnAdClickedCallback(new AppnextPreloadClickCallback(this));
        interstitial.setOnAdErrorCallback(new AppnextPreloadErrorCallback(this, triggerFallback, context));
        interstitial.loadAd();
      }
    }
  }
}
