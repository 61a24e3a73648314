/*
 * Dialog key listener that, when the back key is pressed, shows the main content again and
 * refreshes the guide position.
 */
package com.Mellano.Multiple.Accounts.Clone.App;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;

final class BackKeyListener implements DialogInterface.OnKeyListener {
    final MainActivity activity;

    BackKeyListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // Only ACTION_DOWN acts, so a press, which also sends an up event, updates once.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                activity.mainContent.setVisibility(View.VISIBLE);
                activity.updateGuidePosition();
            }
        }
        // Returning false leaves the key to the dialog's own handling.
        return false;
    }
}
