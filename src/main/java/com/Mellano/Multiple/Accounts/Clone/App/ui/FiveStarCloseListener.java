/*
 * Handles clicks on the rating dialog's close text: it sends a five_star_close statistics event
 * under five_star_praise, then dismisses the dialog.
 */
package com.Mellano.Multiple.Accounts.Clone.App.ui;

import android.view.View;

import com.Mellano.Multiple.Accounts.Clone.App.util.statistics.StatisticsManager;

final class FiveStarCloseListener implements View.OnClickListener {
    final FiveStarDialog dialog;

    FiveStarCloseListener(FiveStarDialog fiveStarDialog) {
        dialog = fiveStarDialog;
    }

    @Override
    public final void onClick(View v) {
        StatisticsManager.getInstance().sendStatistics("five_star_praise", "five_star_close", false);
        dialog.dismiss();
    }
}
