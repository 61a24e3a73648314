/*
 * Passes AnimFrameLayout's close event to the activity: once the layout reports that it has
 * closed, MainActivity is finished.
 */
package com.Mellano.Multiple.Accounts.Clone.App;

import com.Mellano.Multiple.Accounts.Clone.App.dualspace.custom.AnimFrameLayout;

final class CloseListener implements AnimFrameLayout.OnCloseListener {
    final MainActivity activity;

    CloseListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClose() {
        activity.finish();
    }
}
