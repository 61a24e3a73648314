/*
 * Click listener that starts a send by calling sendFeedback with the activity's own
 * FeedbackResponseCallback.
 */
package com.Mellano.Multiple.Accounts.Clone.App.feedback;

import android.view.View;

final class SendClickListener implements View.OnClickListener {
    final FeedbackActivity activity;

    SendClickListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.sendFeedback(activity.feedbackCallback);
    }
}
