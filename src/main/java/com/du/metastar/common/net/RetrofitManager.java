/*
 * Builds one shared Retrofit instance, created lazily through double-checked locking in
 * getInstance. Its OkHttp client adds token, cache and header interceptors and is wrapped by
 * RetrofitUrlManager. Timeouts, proxy, logging and the base URL all depend on AppUtils.isOnlineEnv
 * when the instance is constructed, so later environment changes do not affect it. Every service
 * comes from that single Retrofit through createService.
 */
package com.du.metastar.common.net;

import app.util.AppUtils;

import okhttp3.logging.HttpLoggingInterceptor;

import java.net.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import interceptors.CacheInterceptor;
import interceptors.HeaderInterceptor;
import interceptors.TokenInterceptor;

public class RetrofitManager {
    public static String globalUrl = "https://api-global.example";
    public static String serverUrl = "http://203.0.113.10:9181";



    /**
     * volatile is needed for the double-checked locking, so that another thread never sees a
     * partly constructed instance.
     */
    public static volatile RetrofitManager instance;
    public Retrofit retrofit;

    public static RetrofitManager getInstance() {
        if (instance == null) {
            synchronized (RetrofitManager.class) {
                if (instance == null) {
                    instance = new RetrofitManager();
                }
            }
        }
        return instance;
    }

    public RetrofitManager() {
        retrofit = createRetrofit(createClient());
    }

    public OkHttpClient createClient() {

        OkHttpClient.Builder builder = new OkHttpClient.Builder();


        builder.addInterceptor(new TokenInterceptor());
        builder.addInterceptor(new CacheInterceptor());
        builder.addInterceptor(new HeaderInterceptor());

        // Limits the client to HTTP/1.1, so HTTP/2 is never negotiated.
        List<Protocol> protocols = new ArrayList<>();
        protocols.add(Protocol.HTTP_1_1);
        builder.protocols(protocols);

        // Online: 15 s to connect and 60 s each to write and read; otherwise 5 s each.
        builder.connectTimeout(AppUtils.isOnlineEnv() ? 15 : 5, TimeUnit.SECONDS)
                .writeTimeout(AppUtils.isOnlineEnv() ? 60 : 5, TimeUnit.SECONDS)
                .readTimeout(AppUtils.isOnlineEnv() ? 60 : 5, TimeUnit.SECONDS);

        // Only online builds with ad logs hidden bypass any system proxy and skip body logging.
        // Every other combination logs full request and response bodies.
        if (AppUtils.isOnlineEnv() && !AppUtils.isAdLogShown()) {
            builder.proxy(Proxy.NO_PROXY);
        } else {
            builder.addInterceptor(new HttpLoggingInterceptor().setLevel(
                    HttpLoggingInterceptor.Level.BODY));
        }

        return RetrofitUrlManager.getInstance().with(builder).build();
    }


    public final Retrofit createRetrofit(OkHttpClient client) {

        Retrofit.Builder builder = new Retrofit.Builder().client(client)
                .baseUrl(AppUtils.isOnlineEnv() ? globalUrl : serverUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        return builder.build();
    }


    public <T> T createService(Class<T> serviceClass) {
        return retrofit.create(serviceClass);
    }
}
