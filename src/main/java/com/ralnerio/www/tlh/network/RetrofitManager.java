/*
 * Builds and caches one Retrofit for a base URL: getInstance returns the cached one while the URL
 * matches and replaces it when a different URL is asked for. All instances share one OkHttpClient,
 * so the connection pool and timeouts are common to every base URL.
 */
package com.ralnerio.www.tlh.network;

import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

/**
 * Retrofit over OkHttp for the backend at baseUrl, answers parsed by fastjson, calls as RxJava 1
 * Observables.
 */
public class RetrofitManager {
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .build();
    private static RetrofitManager instance;
    private final String baseUrl;
    private final Retrofit retrofit;

    private RetrofitManager(String baseUrl) {
        this.baseUrl = baseUrl;
        // Retrofit's builder throws IllegalArgumentException unless the base URL ends in "/",
        // since relative paths such as "api/User/Login" resolve against it.
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(CLIENT)
                .addConverterFactory(new Retrofit2ConverterFactory())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    public static synchronized RetrofitManager getInstance(String baseUrl) {
        if (instance == null || !instance.baseUrl.equals(baseUrl)) {
            instance = new RetrofitManager(baseUrl);
        }
        return instance;
    }

    /**
     * Each call builds a new proxy, e.g. createReq(RequestApi.class), bound to this instance's
     * base URL.
     */
    public <T> T createReq(Class<T> reqServer) {
        return retrofit.create(reqServer);
    }
}
