/*
 * Ends a clone launch started by AppItemClickListener; either outcome clears the activity's busy
 * flag so the grid takes taps again.
 */
package com.Mellano.Multiple.Accounts.Clone.App;

import android.view.View;

import com.Mellano.Multiple.Accounts.Clone.App.dualspace.model.AppInfo;
import com.Mellano.Multiple.Accounts.Clone.App.virtual.VirtualAppManager;

final class AppStartCallback implements VirtualAppManager.InstallCallback {
    final MainActivity activity;
    final AppInfo item;

    AppStartCallback(MainActivity activity, AppInfo item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void onSuccess() {
        activity.busy = false;
        // On success hideOpenTips stops the spinner and hides the whole overlay.
        activity.hideOpenTips();
    }

    @Override
    public final void onFailure() {
        // On failure the overlay stays up showing the failure text, but the spinner is stopped and
        // removed. circleIcon is null-checked as in hideOpenTips.
        if (activity.circleIcon != null) {
            activity.circleIcon.clearAnimation();
            activity.circleIcon.setVisibility(View.GONE);
        }
        activity.busy = false;
        activity.openTipsText.setText(String.format(activity.getString(R.string.app_start_failed),
                item.label));
    }
}
