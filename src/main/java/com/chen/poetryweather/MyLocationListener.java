/*
 * Relays each location callback to the CityUpdataListener given at construction, passing the
 * located city and the result type code unchanged, so deciding whether the fix succeeded is left
 * to the listener.
 */
package com.chen.poetryweather;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

/**
 * 定位回调：把定位到的城市和定位结果码交给监听者
 */
public class MyLocationListener implements BDLocationListener {

    private CityUpdataListener mListener;

    public MyLocationListener(CityUpdataListener listener, Context context) {
        mListener = listener;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        mListener.getMyCityData(location.getCity(), location.getLocType());
    }

    public interface CityUpdataListener {
        void getMyCityData(String currentCity, int type);
    }
}
