/*
 * Records which kind of process the current one is, using VirtualCore checks. initProcessFlags
 * must run before the getters, which report false until then.
 */
package com.Mellano.Multiple.Accounts.Clone.App.util;

import com.lody.virtual.client.core.VirtualCore;

public final class ProcessType {
    public static boolean mainProcess = false;
    public static boolean serviceProcess = false;
    public static boolean serverProcess = false;
    public static boolean vAppProcess = false;

    /**
     * The checks run in priority order, and each call sets at most one flag. A process that
     * matches none, and whose name lacks ":service", sets nothing, and flags are never reset.
     */
    public static void initProcessFlags(){
        if (VirtualCore.get().isMainProcess()) {
            mainProcess = true;
        } else if (VirtualCore.get().isServerProcess()) {
            serverProcess = true;
        } else if (VirtualCore.get().isVAppProcess()) {
            vAppProcess = true;
        } else if (VirtualCore.get().getProcessName().contains(":service")) {
            serviceProcess = true;
        }
    }

    public static boolean isMainProcess() {
        return mainProcess;
    }

    public static boolean isServiceProcess() {
        return serviceProcess;
    }
}
