/*
 * Declares a Retrofit GET to weather/query that sends key and city as query parameters and emits
 * the parsed WeatherBean.
 */
package com.chen.poetryweather.module.http;

import com.chen.poetryweather.module.bean.WeatherBean;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 请求天气数据接口
 */
public interface WeatherService {
    @GET("weather/query")
    Observable<WeatherBean>getData(@Query("key")String key,@Query("city")String city);
}
