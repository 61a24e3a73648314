/*
 * Background half of one module upload. It wraps the module in a one-item list, posts it through
 * HttpClient.postModules, then queues ModuleResultTask on the UI thread with whatever came back,
 * null included.
 */
package com.Mellano.Multiple.Accounts.Clone.App.net;

import com.ludashi.framework.utils.ThreadUtil;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class ModuleRequestTask implements Runnable {
    final HttpClient client;
    final HttpModule module;

    ModuleRequestTask(HttpClient client, HttpModule module) {
        this.client = client;
        this.module = module;
    }

    @Override
    public void run() {
        List<HttpModule> modules = new ArrayList<>();
        Collections.addAll(modules, module);
        final JSONObject result = HttpClient.postModules(modules);
        // A null module gets no callback, since there is no module to call.
        if (module != null) {
            ThreadUtil.runOnUiThread(new ModuleResultTask(this, result));
        }
    }
}
