/*
 * Reports a failed direct Appnext interstitial load with the SDK's error text. It leaves the
 * owner's loading flag and cache unchanged and starts no fallback.
 */
package com.Mellano.Multiple.Accounts.Clone.App.ad;

import com.Mellano.Multiple.Accounts.Clone.App.util.statistics.StatisticsManager;
import com.appnext.core.callbacks.OnAdError;

final class AppnextErrorCallback implements OnAdError {
  final AppnextAd owner;

  AppnextErrorCallback(AppnextAd owner) {
    this.owner = owner;
  }

  @Override
  public final void adError(String s) {
    StatisticsManager.getInstance().sendStatisticsWithExtra(
            "ad_result",
            "appnext_main_insert_failed",
            s);
  }
}
