/*
 * Confirm button of the update dialog: restores the main content, dismisses the dialog, opens the
 * update in the market through UpdateManager and reports click_ok under update_dlg.
 */
package com.Mellano.Multiple.Accounts.Clone.App;

import android.view.View;

import com.Mellano.Multiple.Accounts.Clone.App.update.UpdateManager;
import com.Mellano.Multiple.Accounts.Clone.App.util.statistics.StatisticsManager;

final class UpdateOkListener implements View.OnClickListener {
    final MainActivity activity;

    UpdateOkListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.mainContent.setVisibility(View.VISIBLE);
        activity.updateDialog.dismiss();
        UpdateManager.getInstance().openInMarket();
        StatisticsManager.getInstance().sendStatistics("update_dlg", "click_ok", false);
    }
}
