package com.Mellano.Multiple.Accounts.Clone.App.net;

import org.json.JSONObject;

public interface HttpModule {
    /**
     * @return 模块名，为空则不会上传本模块，其它返回值会post到服务器并且通过onResult返回最新数据
     */
    String getModuleName();

    /**
     * Called several times per post, so it should return the same data each time.
     */
    JSONObject getModuleData();

    /**
     * 最新模块的数据
     *
     * @param result 声明当前请求结果
     * @param data   将当前模块模块下的最新内容带出来
     */
    boolean onResult(boolean result, JSONObject data);
}
