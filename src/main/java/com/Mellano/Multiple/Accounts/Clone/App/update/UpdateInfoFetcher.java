/*
 * Background job that asks the update service for the newest version and its release notes and
 * stores them in the owning UpdateManager. A missing network, parameters, body, errno or data ends
 * the run before the manager is changed.
 */
package com.Mellano.Multiple.Accounts.Clone.App.update;


import android.text.TextUtils;

import com.Mellano.Multiple.Accounts.Clone.App.base.AppConfig;
import com.Mellano.Multiple.Accounts.Clone.App.net.HttpClient;
import com.ludashi.framework.utils.CodecUtil;
import com.ludashi.framework.utils.NetworkUtils;
import com.ludashi.framework.utils.log.LogUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import okhttp3.FormBody;
import okhttp3.Request;

/**
 * 获取更新日志
 */
final class UpdateInfoFetcher implements Runnable {
    final UpdateManager owner;

    UpdateInfoFetcher(UpdateManager manager) {
        owner = manager;
    }

    @Override
    public final void run() {
        if (!NetworkUtils.isNetworkAvailable()) {
            return;
        }
        JSONObject baseParams = HttpClient.createBaseParams();
        if (baseParams == null) {
            return;
        }
        // The base params are sent as JSON text encoded by CodecUtil, not as plain JSON.
        String encodedParams = CodecUtil.encode(CodecUtil.encrypt(baseParams.toString()));
        FormBody formBody = new FormBody.Builder().add("data", encodedParams).build();
        // The language code from AppConfig is passed as the lang query parameter.
        String updateUrl = "https://config.example/cms/guoji/update/config.php?lang=" + AppConfig.language;
        Request request = new Request.Builder().url(updateUrl).post(formBody).build();
        String body = HttpClient.fetchBody(request);
        if (TextUtils.isEmpty(body)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(body);
            if (!json.has("errno")) {
                return;
            }
            int errno = json.optInt("errno");
            JSONObject data = json.optJSONObject("data");
            if (errno != 0 || data == null) {
                return;
            }
            // 新版
            owner.latestVersion = data.optInt("appver");
            if (owner.latestVersion > 8) {
                JSONArray infoArray = data.optJSONArray("update_info");
                if (infoArray != null && infoArray.length() > 0) {
                    // The notes are replaced only for a version above 8 with a non-empty array;
                    // otherwise the previous text stays.
                    owner.updateInfo = "";
                    for (int i = 0; i < infoArray.length(); i++) {
                        // Each entry is followed by a newline, so entries "Fix A" and "Fix B" give
                        // "Fix A", newline, "Fix B", newline. A non-string entry throws, is logged
                        // below, and leaves the text built so far.
                        String info = (String) infoArray.get(i);
                        owner.updateInfo += info;
                        owner.updateInfo += '\n';
                    }
                }
            }
        } catch (Throwable e) {
            LogUtil.error("requestUpdateInfo", e);
        }
    }
}
