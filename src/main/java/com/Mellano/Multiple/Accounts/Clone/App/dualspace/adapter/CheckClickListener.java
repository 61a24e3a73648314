/*
 * Click handler for one app row in AppSelectAdapter, bound to the holder and app current at bind
 * time.
 */
package com.Mellano.Multiple.Accounts.Clone.App.dualspace.adapter;

import android.view.View;

import com.Mellano.Multiple.Accounts.Clone.App.dualspace.model.AppInfo;

final class CheckClickListener implements View.OnClickListener {
    final AppSelectAdapter.SelectViewHolder holder;
    final AppInfo app;

    CheckClickListener(AppSelectAdapter.SelectViewHolder holder, AppInfo app) {
        this.holder = holder;
        this.app = app;
    }

    @Override
    public final void onClick(View v) {
        if(!holder.adapter.selectionLocked){
            holder.checkBox.toggle();
            // Reading the checkbox after the toggle keeps the model equal to what is shown; for
            // example, an unchecked row becomes checked and app.selected becomes true.
            app.selected = holder.checkBox.isChecked();
            if (holder.adapter.listener != null) {
                holder.adapter.listener.onSelectionChanged(holder.checkBox.isChecked(),holder.adapter.apps.size());
            }
        }
    }
}
