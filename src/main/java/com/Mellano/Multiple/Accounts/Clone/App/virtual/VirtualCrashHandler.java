/*
 * Crash handler that VirtualAppManager.initialize registers with VirtualCore in server and
 * virtual-app processes. It passes each uncaught exception, with its thread, to CrashHandler2.
 */
package com.Mellano.Multiple.Accounts.Clone.App.virtual;

import com.Mellano.Multiple.Accounts.Clone.App.util.crash.CrashHandler2;
import com.lody.virtual.client.core.CrashHandler;

/**
 * VirtualCoreがクラッシュしたときの処理
 */
final class VirtualCrashHandler implements CrashHandler {
    final VirtualAppManager manager;

    VirtualCrashHandler(VirtualAppManager manager) {
        this.manager = manager;
    }

    @Override
    public final void handleUncaughtException(Thread thread, Throwable throwable) {
        // アプリのクラッシュハンドラに委譲する
        CrashHandler2.getInstance().uncaughtException(thread, throwable);
    }
}
