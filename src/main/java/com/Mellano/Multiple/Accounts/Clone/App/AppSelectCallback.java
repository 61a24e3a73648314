/*
 * Receives the apps picked in the select dialog and, only if some were picked, locks the dialog's
 * selection and hands the list to the settings VirtualAppManager for install; AppItemClickListener
 * unlocks it on the next open.
 */
package com.Mellano.Multiple.Accounts.Clone.App;

import com.Mellano.Multiple.Accounts.Clone.App.dualspace.custom.AppSelectDialog;
import com.Mellano.Multiple.Accounts.Clone.App.settings.VirtualAppManager;

import java.util.List;

final class AppSelectCallback implements AppSelectDialog.OnAppsSelectedListener {
    final MainActivity activity;

    AppSelectCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAppsSelected(List list) {
        // A null or empty list does nothing and leaves the dialog unlocked.
        if (list != null && list.size() != 0) {
            activity.appSelectDialog.setSelectionLocked(true);
            VirtualAppManager.getInstance().installApps(list);
        }
    }
}
