package com.Mellano.Multiple.Accounts.Clone.App.virtual;

import android.content.Context;

import com.lody.virtual.client.core.VirtualCore;
import com.ludashi.framework.utils.ThreadUtil;

public class VirtualAppManager {

    /**
     * volatile makes the double-checked locking below publish a fully built instance to other
     * threads.
     */
    private static volatile VirtualAppManager instance = null;

    private VirtualAppManager() {}

    /**
     * @return The singleton
     */
    public static VirtualAppManager getInstance() {
        // The first check skips the lock once the instance exists. The second check, inside the
        // lock, stops two racing threads from each creating one.
        if (instance == null) {
            synchronized (VirtualAppManager.class) {
                if (instance == null) {
                    instance = new VirtualAppManager();
                }
            }
        }
        return instance;
    }

    /**
     * Starts VirtualCore.
     */
    public static void startVirtualCore(Context context) {
        // Any Throwable from startup is printed and swallowed, so the caller carries on even if
        // VirtualCore did not start.
        try {
            VirtualCore.get().startup(context);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Initializes components.
     */
    public final void initialize() {
        VirtualCore vc = VirtualCore.get();
        // The crash handler and initializer are set up only in the server and virtual-app
        // processes. Every other process skips both.
        if (vc.isServerProcess() || vc.isVAppProcess()) {
            vc.setCrashHandler(new VirtualCrashHandler(this));
            VirtualCore.get().initialize(new VirtualStartupInitializer(this));
        }
    }

    /**
     * Installs an app onto VirtualCore.
     */
    public final void installApp(final String packageName, InstallCallback callback) {
        // If the callback is null, the install still runs but no result is posted.
        ThreadUtil.runInBackground(new InstallTask(this, packageName, callback));
    }
    
    /**
     * Uninstalls an app from VirtualCore.
     */
    public static void uninstallApp(String packageName) {
        VirtualCore.get().uninstallPackage(packageName);
    }

    /**
     * Launches an app on VirtualCore.
     */
    public final void launchApp(String packageName, InstallCallback callback) {
        // This fails right away on the caller's thread, and no background task is started. As in
        // LaunchTask, a null callback is not told.
        if (!VirtualCore.get().isAppInstalled(packageName)) {
            if (callback != null) {
                callback.onFailure();
            }
            return;
        }
        ThreadUtil.runInBackground(new LaunchTask(this, packageName, callback));
    }

    public interface InstallCallback {
        void onSuccess();
        void onFailure();
    }
}
