/*
 * Hides the add-flag guide tips when they are tapped, reaching the activity through the runnable
 * that set this listener.
 */
package com.Mellano.Multiple.Accounts.Clone.App;

import android.view.View;

final class GuideTipCloseListener implements View.OnClickListener {
    final GuidePositionRunnable runnable;

    GuideTipCloseListener(GuidePositionRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public final void onClick(View view) {
        runnable.activity.addFlagGuideTips.setVisibility(View.GONE);
    }
}
