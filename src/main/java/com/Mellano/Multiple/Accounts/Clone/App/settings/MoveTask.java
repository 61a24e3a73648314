/*
 * Moves one entry of the manager's list from one index to another, shifting the entries in between
 * by one place, and then persists the new order.
 */
package com.Mellano.Multiple.Accounts.Clone.App.settings;

import com.Mellano.Multiple.Accounts.Clone.App.dualspace.model.AppInfo;

import java.util.Collections;

final class MoveTask implements Runnable {
    final VirtualAppManager owner;
    final int fromIndex;
    final int toIndex;

    MoveTask(VirtualAppManager owner, int fromIndex, int toIndex) {
        this.owner = owner;
        this.fromIndex = fromIndex;
        this.toIndex = toIndex;
    }

    @Override
    public final void run() {
        AppInfo appInfo = this.owner.appList.get(this.fromIndex);
        // Adjacent swaps carry the item one step at a time. For example, moving index 1 to 3 in
        // [A,B,C,D] gives [A,C,B,D] and then [A,C,D,B]. Equal indices do no swaps, and an index
        // outside the list throws.
        if (this.fromIndex < this.toIndex) {
            for (int i = this.fromIndex; i < this.toIndex; i++) {
                Collections.swap(this.owner.appList, i, i + 1);
            }
        } else if (this.fromIndex > this.toIndex) {
            for (int i2 = this.fromIndex; i2 > this.toIndex; i2--) {
                Collections.swap(this.owner.appList, i2, i2 - 1);
            }
        }
        owner.appList.set(this.toIndex, appInfo);
        this.owner.saveToDisk();
    }
}
