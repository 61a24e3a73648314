/*
 * Ends a failed Appnext preload. It clears the owner's loading flag so load may retry, and it
 * reports the error text. When reload is set, it asks AdManager for the slot's AdMob unit and
 * loads that.
 */
package com.Mellano.Multiple.Accounts.Clone.App.ad;

import android.content.Context;

import com.Mellano.Multiple.Accounts.Clone.App.util.statistics.StatisticsManager;
import com.appnext.core.callbacks.OnAdError;

/**
 * reload is the triggerFallback flag that was passed to AppnextAd.load.
 */
final class AppnextPreloadErrorCallback implements OnAdError {
  final AppnextAd owner;
  final boolean reload;
  final Context context;

  AppnextPreloadErrorCallback(AppnextAd owner, boolean reload, Context context) {
    this.owner = owner;
    this.reload = reload;
    this.context = context;
  }

  @Override
  public final void adError(String s) {
    owner.loading = false;
    StatisticsManager.getInstance().sendStatisticsWithExtra(
            "ad_preload_result",
            "appnext_main_insert_failed",
            s);
    // Fall back to the matching AdMob unit when requested.
    if (reload) {
      String adMobUnit = AdManager.getInstance().toAdMobUnit(owner.slotName);
      // A null unit means the slot has no AdMob counterpart, so nothing else is loaded.
      if (adMobUnit != null) {
        AdManager.getInstance().loadAdMobInsert(context, adMobUnit, owner.slotName, false);
      }
    }
  }
}
