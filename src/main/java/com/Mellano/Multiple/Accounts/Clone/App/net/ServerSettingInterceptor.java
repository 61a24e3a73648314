package com.Mellano.Multiple.Accounts.Clone.App.net;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends each request to the server that the system property "app.server" names, keeping its path
 * and query. Unset, the request goes to the URL the code gave.
 */
final class ServerSettingInterceptor implements Interceptor {
    static final String SETTING = "app.server";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl server = HttpUrl.parse(System.getProperty(SETTING, ""));
        if (server != null) {
            HttpUrl url = request.url().newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build();
            request = request.newBuilder().url(url).build();
        }
        return chain.proceed(request);
    }
}
