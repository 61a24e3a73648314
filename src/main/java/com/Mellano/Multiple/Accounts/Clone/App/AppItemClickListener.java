/*
 * Routes each tap on the home grid down one of three paths. A tile whose view carries the
 * plus-sign tag opens the shared app picker dialog, an item flagged isSystem is launched as a
 * clone, and any other item is installed from its source path. Launch and install share the
 * activity's busy flag: it is set before the async call, and a tap while it is set does nothing.
 * Both paths hide the two banners and start the spinning open-tips overlay, which the launch or
 * install callbacks and onResume later clear.
 */
package com.Mellano.Multiple.Accounts.Clone.App;

import android.view.View;
import android.widget.AdapterView;

import com.Mellano.Multiple.Accounts.Clone.App.dualspace.custom.AppSelectDialog;
import com.Mellano.Multiple.Accounts.Clone.App.dualspace.model.AppInfo;
import com.Mellano.Multiple.Accounts.Clone.App.settings.AppSettings;
import com.Mellano.Multiple.Accounts.Clone.App.settings.VirtualAppManager;
import com.Mellano.Multiple.Accounts.Clone.App.util.statistics.StatisticsManager;

final class AppItemClickListener implements AdapterView.OnItemClickListener {
    final MainActivity activity;

    AppItemClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // The item is read for every branch, including the plus tile that ignores it, so the
        // adapter must return an AppInfo at every position.
        AppInfo item = (AppInfo) parent.getAdapter().getItem(position);
        // This is an identity check against Boolean.TRUE, so the tag must be that boxed constant,
        // which autoboxing of true gives. A missing tag reads as null and falls through to the app
        // branches.
        if (view.getTag(R.id.plus_sign_tag) == Boolean.TRUE) {
            StatisticsManager.getInstance().sendStatistics("main_click", "add_item_click", false);
            // The dialog is built once and reused. The selection is unlocked and the app list
            // reloaded on every open.
            if (activity.appSelectDialog == null) {
                activity.appSelectDialog = new AppSelectDialog(activity);
                activity.appSelectDialog.setCanceledOnTouchOutside(true);
                activity.appSelectDialog.setCancelable(true);
                // Picking apps locks the selection and starts the installs in AppSelectCallback.
                activity.appSelectDialog.setOnAppsSelectedListener(new AppSelectCallback
                        (activity));
                // Lets the dialog take the back key before the normal cancel applies.
                activity.appSelectDialog.setOnKeyListener(new DialogBackKeyListener(activity));
            }
            activity.appSelectDialog.setSelectionLocked(false);
            activity.appSelectDialog.setApps(VirtualAppManager.getInstance().getSortedApps());
            activity.appSelectDialog.show();
        } else if (item.isSystem) {
            // A tap while a launch or install is in flight is dropped, not queued.
            if (!activity.busy) {
                activity.busy = true;
                StatisticsManager.getInstance().sendStatistics("main_click", "app_item_click", false);
                activity.appnextBanner.setVisibility(View.INVISIBLE);
                activity.mainAdBanner.setVisibility(View.INVISIBLE);
                String appName = item.label;
                activity.openTipsView.setVisibility(View.VISIBLE);
                // The app label is the single format argument of R.string.app_start.
                activity.openTipsText.setText(String.format(activity.getString(R.string.app_start), appName));
                // Checked so that an animation still attached to the icon is not replaced and
                // restarted.
                if (activity.circleIcon.getAnimation() == null) {
                    activity.circleIcon.startAnimation(MainActivity.createRotateAnimation());
                }
                // Remembered so that DualAppOnResumeReceiver can match this package's resume
                // broadcast and decide on the launch insert ad.
                activity.pendingPackage = item.packageInfo.packageName;
                // Recording the first launch is one of the conditions the rating dialog checks in
                // MainActivity.onCreate.
                AppSettings.markExperiencedDual();
                // Fully qualified because this VirtualAppManager is a different class from the
                // imported settings one that supplies the app list.
                com.Mellano.Multiple.Accounts.Clone.App.virtual.VirtualAppManager.getInstance().launchApp(item.packageInfo.packageName, new
                        AppStartCallback(activity, item));
            }
        } else if (!activity.busy) {
            activity.busy = true;
            activity.appnextBanner.setVisibility(View.INVISIBLE);
            activity.mainAdBanner.setVisibility(View.INVISIBLE);
            StatisticsManager.getInstance().sendStatistics("main_click", "app_item_click", false);
            activity.openTipsView.setVisibility(View.VISIBLE);
            activity.openTipsText.setText(String.format(activity.getString(R.string.app_installing), item.label));
            if (activity.circleIcon.getAnimation() == null) {
                activity.circleIcon.startAnimation(MainActivity.createRotateAnimation());
            }
            // Installs from the item's source path. AppInstallListener receives this listener, the
            // item and the tapped view, and busy stays set until it is reset.
            com.Mellano.Multiple.Accounts.Clone.App.virtual.VirtualAppManager.getInstance().installApp(item.getSourcePath(), new
                    AppInstallListener(this, item, view));
        }
    }
}
