package com.Mellano.Multiple.Accounts.Clone.App.ad;

import android.content.Context;

final class AdmobShowTask implements Runnable {
  final AdmobAd owner;
  final Context context;

  AdmobShowTask(AdmobAd owner, Context context) {
    this.owner = owner;
    this.context = context;
  }

  @Override
  public final void run() {
    // A second task posted for the same ad finds it already shown and cleared.
    if (owner.loadedAd == null) {
      return;
    }
    owner.loadedAd.interstitial.a();
    // Cleared before load(), so its null check starts a new preload immediately.
    owner.loadedAd = null;
    owner.load(context, true);
  }
}
