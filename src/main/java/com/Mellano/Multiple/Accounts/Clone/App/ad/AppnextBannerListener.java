/*
 * Reports Appnext banner impressions, clicks and errors as statistics, calling each superclass
 * method first; onAdLoaded only calls super.
 */
package com.Mellano.Multiple.Accounts.Clone.App.ad;

import com.Mellano.Multiple.Accounts.Clone.App.util.statistics.StatisticsManager;
import com.appnext.banners.BannerListener;
import com.appnext.core.AppnextError;

final class AppnextBannerListener extends BannerListener {
  final AppnextAd owner;

  AppnextBannerListener(AppnextAd owner) {
    this.owner = owner;
  }

  @Override
  public final void onAdLoaded(String s) {
    super.onAdLoaded(s);
  }

  /**
   * The error message text from AppnextError, not a numeric code, goes into the extra field.
   */
  @Override
  public final void onError(AppnextError adError) {
    super.onError(adError);
    StatisticsManager.getInstance().sendStatisticsWithExtra(
            "ad_result",
            "appnext_banner_failed",
            adError.getErrorMessage());
  }

  /**
   * Impressions, not load completions, are counted as banner shows.
   */
  @Override
  public final void adImpression() {
    super.adImpression();
    StatisticsManager.getInstance().sendStatistics("ad_result", "appnext_banner_show", false);
  }


  @Override
  public final void onAdClicked() {
    super.onAdClicked();
    StatisticsManager.getInstance().sendStatistics("ad_result", "appnext_banner_click", false);
  }
}
