// Plain stand-in for the virtual engine's activity manager, written for this project.
// Here it starts the intent through the host context and reports the opening to the kept UiCallback.
package com.lody.virtual.client.ipc;

import android.content.Context;
import android.content.Intent;

import com.lody.virtual.client.core.VirtualCore;

public class VActivityManager {

    private static final VActivityManager INSTANCE = new VActivityManager();

    private VActivityManager() {
    }

    public static VActivityManager get() {
        return INSTANCE;
    }

    public int startActivity(Intent intent, int userId) {
        VirtualCore core = VirtualCore.get();
        Context context = core.getContext();
        if (context == null) {
            throw new IllegalStateException("VirtualCore.startup() was not called");
        }
        Intent start = new Intent(intent);
        start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(start);
        VirtualCore.UiCallback callback = core.uiCallbackFor(intent);
        if (callback != null) {
            callback.onAppOpened(packageOf(intent), userId);
        }
        return 0;
    }

    private static String packageOf(Intent intent) {
        if (intent.getComponent() != null) {
            return intent.getComponent().getPackageName();
        }
        return intent.getPackage();
    }
}
