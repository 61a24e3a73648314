/*
 * Click handler for the intro dialog: shows the main content, dismisses the dialog, then refreshes
 * the guide position.
 */
package com.Mellano.Multiple.Accounts.Clone.App;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    final MainActivity activity;

    DismissClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.mainContent.setVisibility(View.VISIBLE);
        activity.introDialog.dismiss();
        activity.updateGuidePosition();
    }
}
