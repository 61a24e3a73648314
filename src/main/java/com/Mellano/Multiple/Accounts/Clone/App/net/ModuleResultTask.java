/*
 * UI-thread half of a module upload. It tells the module whether any result came back and passes
 * the entry stored under the module's name, which can be null even when the flag is true.
 */
package com.Mellano.Multiple.Accounts.Clone.App.net;

import org.json.JSONObject;

final class ModuleResultTask implements Runnable {
    final ModuleRequestTask task;
    final JSONObject result;

    ModuleResultTask(ModuleRequestTask task, JSONObject result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public void run() {
        final JSONObject moduleData = result != null ? result.optJSONObject(task.module.getModuleName()) : null;
        task.module.onResult(result != null, moduleData);
    }
}
