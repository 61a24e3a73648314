/*
 * Cancel button of the update dialog: restores the main content, dismisses the dialog and reports
 * click_cancel under update_dlg, without opening the update.
 */
package com.Mellano.Multiple.Accounts.Clone.App;

import android.view.View;

import com.Mellano.Multiple.Accounts.Clone.App.util.statistics.StatisticsManager;

final class UpdateCancelListener implements View.OnClickListener {
    final MainActivity activity;

    UpdateCancelListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.mainContent.setVisibility(View.VISIBLE);
        activity.updateDialog.dismiss();
        StatisticsManager.getInstance().sendStatistics("update_dlg", "click_cancel", false);
    }
}
