/*
 * Background job that, when the network is available, sends the base request parameters to the
 * recommendation config endpoint and hands the response body to ParseRecommendTask through
 * ThreadUtil.runOnUiThread. The parameters JSON is passed through CodecUtil.encrypt, then
 * CodecUtil.encode, and sent as the form field "data". Nothing is sent when there is no network or
 * no base parameters.
 */
package com.Mellano.Multiple.Accounts.Clone.App.settings;

import okhttp3.FormBody;
import okhttp3.Request;

import com.Mellano.Multiple.Accounts.Clone.App.net.HttpClient;
import com.ludashi.framework.utils.CodecUtil;
import com.ludashi.framework.utils.NetworkUtils;
import com.ludashi.framework.utils.ThreadUtil;

import org.json.JSONObject;

final class FetchRecommendTask implements Runnable {
    /**
     * This is the manager whose recommendedPackages the parse step replaces. ParseRecommendTask
     * reaches it as owner.owner.
     */
    final VirtualAppManager owner;

    FetchRecommendTask(VirtualAppManager owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (NetworkUtils.isNetworkAvailable()) {
            JSONObject paras = HttpClient.createBaseParams();
            if (paras != null) {
                String encrypted = CodecUtil.encrypt(paras.toString());
                FormBody formBody = new FormBody.Builder().add("data", CodecUtil.encode(encrypted)).build();
                Request request = new Request.Builder().url("https://apse-sstart.appconfig.example/cms/guoji/app_recommend/config.php?type=10").post(formBody).build();
                String body = HttpClient.getInstance().fetchBody(request);
                ThreadUtil.runOnUiThread(new ParseRecommendTask(this, body));
            }
        }
    }
}
