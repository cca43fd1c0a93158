package com.torsaza.xianghuihui.net;

import android.content.Context;

import com.sollalor.network.base.NetworkApi;
import com.torsaza.xianghuihui.net.interceptor.ParameterInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit used by UserApi and XhhApi: Gson bodies, RxJava 1 Observables, and every
 * request signed by ParameterInterceptor.
 * 用法: new Novate.NetworkApiBuilder(context)[.addBaseUrl(url)].build().getRetrofit().create(UserApi.class)
 */
public class Novate {
    /**
     * The shop backend that UserApi talks to when no base URL is given.
     */
    public static final String BASE_URL = "https://203.0.113.10:8102/mobile/";

    private static OkHttpClient okHttpClient;

    private Retrofit retrofit;

    private Novate(Retrofit retrofit) {
        this.retrofit = retrofit;
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }

    /**
     * One client for all requests, so they share its connection pool.
     */
    private static synchronized OkHttpClient getClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder()
                    .addInterceptor(new ParameterInterceptor())
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .writeTimeout(20, TimeUnit.SECONDS)
                    .build();
        }
        return okHttpClient;
    }

    public static class NetworkApiBuilder {
        private String baseUrl = BASE_URL;

        /**
         * The context is not kept; callers pass their activity or fragment's context.
         */
        public NetworkApiBuilder(Context context) {
        }

        /**
         * Replaces the default base URL. It must end with "/".
         */
        public NetworkApiBuilder addBaseUrl(String url) {
            this.baseUrl = url;
            return this;
        }

        public Novate build() {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(NetworkApi.serverUrl(baseUrl))
                    .client(getClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
            return new Novate(retrofit);
        }
    }
}
