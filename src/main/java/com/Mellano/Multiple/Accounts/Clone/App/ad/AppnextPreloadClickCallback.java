/*
 * Records clicks on a preloaded Appnext interstitial under the same click event as direct loads,
 * so statistics do not tell the two sources apart.
 */
package com.Mellano.Multiple.Accounts.Clone.App.ad;

import com.Mellano.Multiple.Accounts.Clone.App.util.statistics.StatisticsManager;
import com.appnext.core.callbacks.OnAdClicked;

final class AppnextPreloadClickCallback implements OnAdClicked {
  final AppnextAd owner;

  AppnextPreloadClickCallback(AppnextAd owner) {
    this.owner = owner;
  }

  @Override
  public final void adClicked() {
    StatisticsManager.getInstance().sendStatisticsWithExtra(
            "ad_result",
            "appnext_main_insert_click",
            owner.placementId);
  }
}
