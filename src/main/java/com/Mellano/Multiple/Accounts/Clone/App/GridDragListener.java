/*
 * Connects DragGridView drag events to MainActivity and the app list. Starting a drag switches to
 * fullscreen and shows the delete zone. Ending it restores the system UI, hides the zone and
 * pushes the current list back to the activity. The grid reports positions within the visible
 * page, so delete, move and fixed-slot checks first turn them into list positions from the pager's
 * current page and its items per page.
 */
package com.Mellano.Multiple.Accounts.Clone.App;

import android.view.View;
import android.widget.Toast;

import com.Mellano.Multiple.Accounts.Clone.App.dualspace.model.AppInfo;
import com.Mellano.Multiple.Accounts.Clone.App.settings.VirtualAppManager;
import com.Mellano.Multiple.Accounts.Clone.App.ui.DragGridView;

final class GridDragListener implements DragGridView.DragListener {
    final MainActivity activity;

    GridDragListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDragStart() {
        activity.frameRoot.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        MainActivity.showDelView(activity);
    }

    @Override
    public void onDragEnd() {
        activity.frameRoot.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        MainActivity.hideDelView(activity);
        activity.onAppsUpdated(VirtualAppManager.getInstance().getAppList());
    }

    @Override
    public void onEnterDeleteZone() {
        MainActivity.setDeleteFocus(activity, true);
    }

    @Override
    public void onLeaveDeleteZone() {
        MainActivity.setDeleteFocus(activity, false);
    }

    @Override
    public void onItemDelete(int position) {
        // convert the position on the current page to the position in the whole list
        position = activity.viewPager.getCurrentItem() * activity.pagerAdapter.getItemsPerPage() + position;
        // The app is looked up before it is uninstalled so the toast can still name it. A null app
        // skips only the toast, and uninstallAt still runs.
        AppInfo app = VirtualAppManager.getInstance().getApp(position);
        if (app != null) {
            Toast.makeText(activity, String.format(activity.getString(R.string.app_deleted), app.label), Toast.LENGTH_SHORT).show();
        }
        VirtualAppManager.getInstance().uninstallAt(position);
    }

    @Override
    public void onItemMove(int from, int to) {
        // Example: with 12 items per page on page index 1, a move from 0 to 3 becomes a move of
        // list item 12 to 15. Both ends use the same page.
        int currentItem = activity.viewPager.getCurrentItem();
        from = currentItem * activity.pagerAdapter.getItemsPerPage() + from;
        to = currentItem * activity.pagerAdapter.getItemsPerPage() + to;
        VirtualAppManager.getInstance().moveApp(from, to);
    }

    @Override
    public boolean isFixedSlot(int position) {
        position = activity.viewPager.getCurrentItem() * activity.pagerAdapter.getItemsPerPage() + position;
        // True for the "+" placeholder and out-of-range slots, which DragGridView refuses as swap
        // targets, so clones swap only with clones.
        return VirtualAppManager.getInstance().isPlaceholder(position);
    }
}
