/*
 * Reveals the delete zone: makes the delete view and its icon visible, then starts the given
 * translate animation on the view.
 */
package com.Mellano.Multiple.Accounts.Clone.App;

import android.view.View;
import android.view.animation.TranslateAnimation;

final class SlideInRunnable implements Runnable {
    final MainActivity activity;
    final TranslateAnimation animation;

    SlideInRunnable(MainActivity activity, TranslateAnimation animation) {
        this.activity = activity;
        this.animation = animation;
    }

    @Override
    public void run() {
        // The view is made visible first so the slide can be seen.
        activity.delView.setVisibility(View.VISIBLE);
        activity.deleteIcon.setVisibility(View.VISIBLE);
        activity.delView.startAnimation(animation);
    }
}
