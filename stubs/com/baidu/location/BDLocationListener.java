/*
 * Stand-in for the Baidu location SDK's listener interface (the SDK is a device service that
 * cannot be had here). Only what this app calls.
 */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
