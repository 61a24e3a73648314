// Plain stand-in for the virtual engine's activity-manager callback hook, written for this project.
// Here there are no hooks: the environment is never reported bad and inject() does nothing.
package com.lody.virtual.client.hook.proxies.am;

public class HCallbackStub {

    private static final HCallbackStub DEFAULT = new HCallbackStub();

    private HCallbackStub() {
    }

    public static HCallbackStub getDefault() {
        return DEFAULT;
    }

    public boolean isEnvBad() {
        return false;
    }

    public void inject() {
        // Nothing to inject: this stand-in installs no hooks.
    }
}
