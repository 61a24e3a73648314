/*
 * Startup hooks passed to VirtualCore.initialize. Only the virtual-app process does work here; the
 * server process hook is empty.
 */
package com.Mellano.Multiple.Accounts.Clone.App.virtual;

import com.lody.virtual.client.core.VirtualCore;
import com.lody.virtual.client.hook.proxies.am.HCallbackStub;
import com.ludashi.framework.utils.log.LogUtil;

final class VirtualStartupInitializer extends VirtualCore.VirtualInitializer {
    final VirtualAppManager manager;

    VirtualStartupInitializer(VirtualAppManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onServerProcess() {
    }

    @Override
    public final void onVirtualProcess() {
        super.onVirtualProcess();
        // The stub is injected only when isEnvBad reports a problem, and any Throwable is logged
        // so process startup goes on.
        if (HCallbackStub.getDefault().isEnvBad()) {
            try {
                HCallbackStub.getDefault().inject();
            } catch (Throwable throwable) {
                LogUtil.error("onVirtualProcess", throwable);
            }
        }
    }
}
