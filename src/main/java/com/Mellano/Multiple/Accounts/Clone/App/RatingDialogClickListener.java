/*
 * One listener serves both buttons of the rating dialog and tells them apart by the clicked view's
 * text.
 */
package com.Mellano.Multiple.Accounts.Clone.App;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.Mellano.Multiple.Accounts.Clone.App.feedback.FeedbackActivity;
import com.Mellano.Multiple.Accounts.Clone.App.settings.AppSettings;
import com.Mellano.Multiple.Accounts.Clone.App.util.statistics.StatisticsManager;

final class RatingDialogClickListener implements View.OnClickListener {
    final MainActivity activity;

    RatingDialogClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Text equal to the submit string records five_star_submit, marks the rating as submitted
        // and opens the market. Any other text records five_star_feedback and opens
        // FeedbackActivity. The dialog is dismissed in both cases.
        if (TextUtils.equals(((TextView) v).getText(), activity.getString(R.string.submit))) {
            StatisticsManager.getInstance().sendStatistics("five_star_praise", "five_star_submit", false);
            AppSettings.markFiveStarSubmitted();
            MainActivity.openMarket(activity);
        } else {
            StatisticsManager.getInstance().sendStatistics("five_star_praise", "five_star_feedback", false);
            activity.startActivity(FeedbackActivity.createIntent());
        }
        activity.ratingDialog.dismiss();
    }
}
