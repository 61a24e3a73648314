/*
 * Click listener that sends taps on the feedback screen's back view to the activity's
 * onBackPressed.
 */
package com.Mellano.Multiple.Accounts.Clone.App.feedback;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    final FeedbackActivity activity;

    BackClickListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.onBackPressed();
    }
}
