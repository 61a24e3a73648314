package com.Mellano.Multiple.Accounts.Clone.App.ad;

import android.content.Context;

final class AppnextShowTask implements Runnable {
  final AppnextAd owner;
  final Context context;

  AppnextShowTask(AppnextAd owner, Context context) {
    this.owner = owner;
    this.context = context;
  }

  @Override
  public final void run() {
    // A second task posted for the same ad finds it already shown and cleared.
    if (owner.loadedAd == null) {
      return;
    }
    owner.loadedAd.interstitial.showAd();
    // Cleared before load(), so its null check starts a new preload immediately.
    owner.loadedAd = null;
    owner.load(context, true);
  }
}
