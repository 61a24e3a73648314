/*
 * Dialog key listener that makes the main content visible again when the back key is seen.
 */
package com.Mellano.Multiple.Accounts.Clone.App;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;

final class BackKeyShowListener implements DialogInterface.OnKeyListener {
    final MainActivity activity;

    BackKeyShowListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // There is no action check, so both the down and the up event run this, and false leaves
        // the key to the dialog.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            activity.mainContent.setVisibility(View.VISIBLE);
        }
        return false;
    }
}
