/*
 * Makes a fresh Retrofit client on each call, with the weather_api_url string resource as base
 * URL, RxJava call adapters and Gson JSON conversion, and returns the generated implementation of
 * the given service interface; nothing is cached between calls.
 */
package com.chen.poetryweather.module.http.util;

import android.content.Context;

import com.chen.poetryweather.R;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 创建网络请求接口，地址取自 R.string.weather_api_url
 */
public class RetrofitUtil {

    public static <T> T createApi(Context context, Class<T> service) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(context.getString(R.string.weather_api_url))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(service);
    }
}
