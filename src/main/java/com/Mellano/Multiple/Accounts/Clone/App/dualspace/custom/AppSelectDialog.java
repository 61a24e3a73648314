package com.Mellano.Multiple.Accounts.Clone.App.dualspace.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.GridView;

import com.Mellano.Multiple.Accounts.Clone.App.R;
import com.Mellano.Multiple.Accounts.Clone.App.dualspace.adapter.AppSelectAdapter;
import com.Mellano.Multiple.Accounts.Clone.App.dualspace.model.AppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the apps that can be cloned, a check box each; confirm hands the ticked ones to the
 * listener.
 */
public final class AppSelectDialog extends Dialog implements View.OnClickListener {

    public interface OnAppsSelectedListener {
        void onAppsSelected(List list);
    }

    private final AppSelectAdapter adapter;
    private final View confirmButton;
    private OnAppsSelectedListener listener;

    public AppSelectDialog(Context context) {
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_app_select);
        adapter = new AppSelectAdapter(context, new ArrayList());
        ((GridView) findViewById(R.id.gv_apps)).setAdapter(adapter);
        confirmButton = findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);
    }

    public final void setOnAppsSelectedListener(OnAppsSelectedListener listener) {
        this.listener = listener;
    }

    public final void setApps(List apps) {
        adapter.setApps(apps);
    }

    /**
     * True once the chosen apps' install has started: the selection is locked and confirm is off
     * until the next open resets it with false.
     */
    public final void setSelectionLocked(boolean locked) {
        adapter.selectionLocked = locked;
        confirmButton.setEnabled(!locked);
    }

    /**
     * Back is consumed while the install started here runs.
     */
    public final boolean handleBack() {
        return adapter.selectionLocked;
    }

    @Override
    public void onClick(View view) {
        List<AppInfo> chosen = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            AppInfo app = (AppInfo) adapter.getItem(i);
            if (app.selected) {
                chosen.add(app);
            }
        }
        if (listener != null) {
            listener.onAppsSelected(chosen);
        }
    }
}
