/*
 * Uploads app data to a stats server and runs plain blocking OkHttp requests. Device and app
 * fields are gathered once into a JSON string when the class loads. Each upload copies that
 * string, adds a timestamp, nests each named module's data under modules, and posts the whole
 * through CodecUtil's encrypt and encode as one form field. requestModule runs this on a
 * background thread, and ModuleRequestTask and ModuleResultTask hand the result back to the module
 * on the UI thread.
 */
package com.Mellano.Multiple.Accounts.Clone.App.net;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import android.os.Build;
import android.text.TextUtils;

import com.Mellano.Multiple.Accounts.Clone.App.base.AppConfig;
import com.Mellano.Multiple.Accounts.Clone.App.util.CpuHelper;
import com.Mellano.Multiple.Accounts.Clone.App.util.DeviceIdentity;
import com.Mellano.Multiple.Accounts.Clone.App.util.MemoryInfo;
import com.Mellano.Multiple.Accounts.Clone.App.util.SdCardInfo;
import com.ludashi.framework.utils.CodecUtil;
import com.ludashi.framework.utils.ThreadUtil;
import com.ludashi.framework.utils.collection.CollectionUtil;
import com.ludashi.framework.utils.log.LogUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class HttpClient {
    private static HttpClient instance = null;
    private static OkHttpClient client;

    /**
     * JSON text of the fixed device fields, built once by the static block. It is assigned last,
     * so it stays null if any put throws.
     */
    private static String baseParams = null;

    static {
        JSONObject json = new JSONObject();
        try {
            json.put("model", Build.MODEL);
            json.put("brand", Build.BRAND);
            json.put("appVer", 8);
            json.put("channel", "dualspace");

            json.put("mid", DeviceIdentity.getDeviceUid());
            json.put("cpu_id", CpuHelper.getCpuId());

            json.put("ram_size", MemoryInfo.getTotalMemoryMb());
            // The total byte count is divided by 1024*1024 to give whole megabytes, e.g.
            // 68719476736 bytes becomes 65536.
            json.put("rom_size", SdCardInfo.getSdCardTotalBytes() / (1024 * 1024));
            json.put("lang", AppConfig.language);
            json.put("area", "apse");
            baseParams = json.toString();
        } catch (JSONException e) {
            LogUtil.error("HttpClient", e);
        }
    }

    private HttpClient() {

    }

    public static HttpClient getInstance() {
        if (instance == null) {
            instance = new HttpClient();
        }
        return instance;
    }

    /**
     * One OkHttpClient is shared by every request here. When the system property "app.server"
     * names a server (e.g. http://127.0.0.1:8080), every request goes there, keeping its path and
     * query.
     */
    public static OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder().addInterceptor(new ServerSettingInterceptor()).build();
        }
        return client;
    }

    /**
     * Returns at once. The upload and the module's callback then run through ModuleRequestTask.
     */
    public void requestModule(HttpModule module) {
        // 上报任务
        ThreadUtil.runInBackground(new ModuleRequestTask(this, module));
    }

    /**
     * Blocks on the network. It returns the server's modules object only when the HTTP call
     * succeeds, the body is non-empty JSON and errno is 0. Every other path returns null,
     * including an empty list and a failure while building the data.
     */
    static JSONObject postModules(List<HttpModule> modules) {
        JSONObject result = null;
        if (CollectionUtil.isEmpty(modules)) {
            LogUtil.error("HttpClient", "shit, module list is empty");
            return result;
        }
        JSONObject postData;
        // 1.构造上报参数
        try {
            // 基础参数
            postData = createBaseParams();

            // 具体模块数据
            JSONObject moduleData = new JSONObject();
            // A module with an empty name is logged and left out. A repeated name overwrites the
            // earlier entry. A null getModuleData makes the debug log's toString throw, so the
            // whole upload ends with null.
            for (HttpModule module : modules) {
                if (!TextUtils.isEmpty(module.getModuleName())) {
                    module.getModuleData();
                    moduleData.put(module.getModuleName(), module.getModuleData());
                    LogUtil.debug("HttpClient", module.getModuleName(), module.getModuleData().toString());
                } else {
                    LogUtil.error("HttpClient", String.format("shit, module %s got empty moduleName", module.getClass().getSimpleName()));
                }
            }
            postData.put("modules", moduleData);
        } catch (Throwable t) {
            LogUtil.debug("HttpClient", "shit, construct post data failed, module list: " + modules.toString(), t);
            return result;
        }

        // 2.进行网络请求，并返回结果
        String data = CodecUtil.encode(CodecUtil.encrypt(postData.toString()));
        String url = String.format("https://stats.example/intf/index?token=%s", CodecUtil.encode(String.format("acme_%s_mobile_sstart", CodecUtil.encode(data))));
        FormBody requestBody = new FormBody.Builder().add("data", data).build();
        Request request = new Request.Builder().url(url).post(requestBody).build();

        try {
            // The body is read in full before the success check so that it can be logged when the
            // call fails.
            Response response = HttpClient.getClient().newCall(request).execute();
            String body = response.body().string();
            if (response.isSuccessful() && !TextUtils.isEmpty(body)) {
                try {
                    JSONObject json = new JSONObject(body);
                    // A missing errno reads as -1, so only an explicit 0 counts. A success without
                    // a modules object still gives null.
                    boolean success = json.optInt("errno", -1) == 0;
                    LogUtil.debug("HttpClient", String.format("success to get result from acme server, errno=%d, msg=%s", json.optInt("errno", -1), json.optString("msg")));
                    if (success) {
                        result = json.optJSONObject("modules");
                    }
                } catch (Throwable t) {
                    LogUtil.debug("HttpClient", "invalid response: " + body, t);
                }
            } else {
                LogUtil.error("HttpClient", "post failed, responseCode:" + response.code() + " str:" + body);
            }
        } catch (Throwable t) {
            LogUtil.debug("HttpClient", "post failed becoz of unknown reason", t);
        }
        return result;
    }

    /**
     * 构建post数据的基础数据
     */
    public static JSONObject createBaseParams() {
        JSONObject json = null;
        try {
            json = new JSONObject(baseParams);
            // timestamp
            json.put("t", System.currentTimeMillis());
        } catch (Throwable t) {
            LogUtil.error("HttpClient", "build base object failed", t);
        }
        return json;
    }

    /**
     * 同步请求当前request是否成功
     */
    public static boolean isRequestSuccessful(Request request) {
        boolean success = false;
        try {
            Response response = getClient().newCall(request).execute();
            if (response.isSuccessful()) {
                success = true;
            }
            response.close();
        } catch (Throwable t) {
            LogUtil.warn("HttpClient", t);
        }
        return success;
    }

    /**
     * 获取当前请求的结果，在IO线程处理，小心
     */
    public static String fetchBody(Request request) {
        String body = null;
        try {
            Response response = getClient().newCall(request).execute();
            body = response.body().string();
            if (!response.isSuccessful()) {
                body = null;
            }
        } catch (Throwable t) {
            LogUtil.warn("HttpClient", t);
        }
        return body;
    }

}
