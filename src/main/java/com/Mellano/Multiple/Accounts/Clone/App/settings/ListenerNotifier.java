/*
 * Passes the singleton manager's current app list to the registered listener's onAppsUpdated.
 * Nothing happens when no listener is set.
 */
package com.Mellano.Multiple.Accounts.Clone.App.settings;

final class ListenerNotifier implements Runnable {
    final VirtualAppManager owner;

    ListenerNotifier(VirtualAppManager owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (this.owner.listener != null) {
            this.owner.listener.onAppsUpdated(VirtualAppManager.getInstance().appList);
        }
    }
}
