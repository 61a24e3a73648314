package com.Mellano.Multiple.Accounts.Clone.App;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class DialogBackKeyListener implements DialogInterface.OnKeyListener {
    final MainActivity activity;

    DialogBackKeyListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // The back key is consumed only when the dialog handles back
        // itself; otherwise the normal cancel applies.
        return KeyEvent.KEYCODE_BACK == keyCode && activity.appSelectDialog.handleBack();
    }
}
