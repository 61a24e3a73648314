/*
 * Runs after FetchRecommendTask posts it. When errno is 0 and data is a non-empty array of package
 * names, it replaces the manager's recommendedPackages with those names that are not in
 * deletedRecommendApps, then calls refreshRecommended. An empty or null response, a missing or
 * nonzero errno, or a missing or empty array leaves the previous recommendations untouched.
 */
package com.Mellano.Multiple.Accounts.Clone.App.settings;

import android.text.TextUtils;

import com.ludashi.framework.utils.log.LogUtil;

import org.json.JSONArray;
import org.json.JSONObject;

final class ParseRecommendTask implements Runnable {
    final FetchRecommendTask owner;
    final String response;

    ParseRecommendTask(FetchRecommendTask owner, String response) {
        this.owner = owner;
        this.response = response;
    }

    @Override
    public final void run() {
        if (!TextUtils.isEmpty(this.response)) {
            try {
                JSONObject json = new JSONObject(this.response);
                if (json.has("errno") && json.optInt("errno") == 0) {
                    JSONArray jsonArray = json.optJSONArray("data");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        this.owner.owner.recommendedPackages.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String packageName = (String) jsonArray.get(i);
                            // packages the user removed after a recommendation are not offered again
                            if (this.owner.owner.deletedRecommendApps.get(packageName) == null) {
                                this.owner.owner.recommendedPackages.add(packageName);
                            }
                        }
                        this.owner.owner.refreshRecommended();
                    }
                }
            } catch (Throwable th) {
                // Any parse failure is only logged, including an array element that fails the
                // String cast. In that case recommendedPackages may already be cleared and partly
                // refilled, and refreshRecommended is not called.
                LogUtil.error("VaPkgMgr", th);
            }
        }
    }
}
