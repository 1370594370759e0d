/*
 * Stand-in for the Baidu location SDK's location report (the SDK is a device service that cannot
 * be had here): the city and the result code (161 located, 62, 63, 167 failures).
 */
package com.baidu.location;

public class BDLocation {
    private String mCity;
    private int mLocType;

    public String getCity() {
        return mCity;
    }

    public void setCity(String city) {
        mCity = city;
    }

    public int getLocType() {
        return mLocType;
    }

    public void setLocType(int locType) {
        mLocType = locType;
    }
}
