/*
 * Turns AdMob banner events into statistics: a() sends a show, b() sends a click, and a failed
 * load sends its error code. c() and d() do nothing.
 */
package com.Mellano.Multiple.Accounts.Clone.App.ad;

import com.Mellano.Multiple.Accounts.Clone.App.util.statistics.StatisticsManager;
import com.google.android.gms.ads.AdListener;

final class AdmobBannerListener extends AdListener {
  final AdmobAd ad;

  AdmobBannerListener(AdmobAd ad) {
    this.ad = ad;
  }

  @Override
  public final void c() {
  }

  @Override
  public final void d() {
  }

  @Override
  public final void a() {
    StatisticsManager.getInstance().sendStatistics("ad_result", "admob_banner_show", false);
  }

  @Override
  public final void b() {
    StatisticsManager.getInstance().sendStatistics("ad_result", "admob_banner_click", false);
  }

  /**
   * The numeric error code is sent as text in the extra field.
   */
  @Override
  public final void onAdFailedToLoad(int errorCode) {
    StatisticsManager.getInstance().sendStatisticsWithExtra(
            "ad_result",
            "admob_banner_failed",
            String.valueOf(errorCode));
  }
}
