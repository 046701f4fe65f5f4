/*
 * Keeps the running Application as a static instance for context lookups. It also builds one
 * shared Retrofit client whose requests are redirected by serverUrl and carry the stored Jwt
 * header. onCreate must have run before getAppContext is called, because instance is set only
 * there.
 */
package com.rennoTec.app.Utils;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.IOException;
import java.util.concurrent.Executor;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class BaseApplication extends Application {

    private static BaseApplication instance;
    private static Retrofit retrofit;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    /**
     * The URL a request goes to: the same URL with the origin of the "server.url" system property
     * (e.g. http://127.0.0.1:8080/) when it is set, or the URL as written when it is not.
     */
    public static String serverUrl(String url) {
        String server = System.getProperty("server.url");
        HttpUrl origin = TextUtils.isEmpty(server) ? null : HttpUrl.parse(server);
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (origin == null || httpUrl == null) {
            return url;
        }
        // Only scheme, host and port change; path and query stay. With server.url pointing at a
        // local host on port 8080, a request to the API host keeps its path and query but goes to
        // that host and port. A server.url or url that HttpUrl cannot parse leaves url unchanged.
        return httpUrl.newBuilder().scheme(origin.scheme()).host(origin.host()).port(origin.port()).build().toString();
    }

    public static Retrofit getRetrofitInstance() {
        // Built on the first call and reused after that, so every service created from it shares
        // the same client and interceptor.
        if (retrofit == null) {
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
                @Override
                public okhttp3.Response intercept(Chain chain) throws IOException {
                    Request.Builder builder = chain.request().newBuilder()
                            .url(serverUrl(chain.request().url().toString()));
                    // The token is read on each request, so a newly stored Jwt applies without
                    // rebuilding the client; an empty token sends no header.
                    String jwt = SharedPreference.getInstance().getString("Jwt");
                    if (!TextUtils.isEmpty(jwt)) {
                        builder.header("Jwt", jwt);
                    }
                    return chain.proceed(builder.build());
                }
            }).build();
            retrofit = new Retrofit.Builder()
                    .baseUrl("http://203.0.113.10/")
                    .client(client)
                    // Callbacks run on the main thread, where the screens handle them.
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            new Handler(Looper.getMainLooper()).post(command);
                        }
                    })
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
