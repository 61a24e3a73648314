/*
 * Handles the more-dots button: it logs a main_click/feedback_click event, then opens the feedback
 * screen.
 */
package com.Mellano.Multiple.Accounts.Clone.App;

import android.view.View;

import com.Mellano.Multiple.Accounts.Clone.App.feedback.FeedbackActivity;
import com.Mellano.Multiple.Accounts.Clone.App.util.statistics.StatisticsManager;

final class FeedbackClickListener implements View.OnClickListener {
    final MainActivity activity;

    FeedbackClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Logged before startActivity, so the event is sent even if the start throws.
        StatisticsManager.getInstance().sendStatistics("main_click", "feedback_click", false);
        activity.startActivity(FeedbackActivity.createIntent());
    }
}
