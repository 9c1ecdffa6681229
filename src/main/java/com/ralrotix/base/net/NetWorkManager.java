package com.ralrotix.base.net;

import android.text.TextUtils;

import app.cyremex.api.CyreMexApi;
import app.network.HostConfig;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client of the app's task server ({@link CyreMexApi}) on the app's host
 * setting ({@link HostConfig}). Without a host there is no client and {@link #getApi()} is null.
 */
public class NetWorkManager {

    private static final NetWorkManager INSTANCE = new NetWorkManager();
    private volatile CyreMexApi api;

    private NetWorkManager() {
    }

    public static NetWorkManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init() {
        String host = HostConfig.getInstance().getHost();
        if (TextUtils.isEmpty(host)) {
            api = null;
            return;
        }
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build();
        api = new Retrofit.Builder()
                .baseUrl(host.endsWith("/") ? host : host + "/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(CyreMexApi.class);
    }

    public CyreMexApi getApi() {
        if (api == null) {
            init();
        }
        return api;
    }
}
