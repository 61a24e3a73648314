/*
 * Finishes the delete bar's slide-out started by MainActivity.hideDelView by setting delView to
 * GONE once the animation ends; animation start and repeat are ignored.
 */
package com.Mellano.Multiple.Accounts.Clone.App;

import android.view.View;
import android.view.animation.Animation;

final class HideDelViewAnimationListener implements Animation.AnimationListener {
    final MainActivity activity;

    HideDelViewAnimationListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // GONE also takes the bar out of layout and touch handling, which fillAfter alone does
        // not.
        activity.delView.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
