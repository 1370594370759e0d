/*
 * Stand-in for the Baidu location SDK's client (the SDK is a device service that cannot be had
 * here). start() posts one report to the registered listeners on the main looper: locType 161
 * with the city of the system property "location.city" when it is set, else 62 (no fix) and no
 * city. stop() drops a report not yet delivered. The options change nothing here.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    public static final String CITY_PROPERTY = "location.city";

    private final List<BDLocationListener> mListeners = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mReport = new Runnable() {
        @Override
        public void run() {
            String city = System.getProperty(CITY_PROPERTY);
            BDLocation location = new BDLocation();
            location.setCity(city);
            location.setLocType(city == null || city.isEmpty() ? 62 : 161);
            for (BDLocationListener listener : new ArrayList<>(mListeners)) {
                listener.onReceiveLocation(location);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        mListeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void start() {
        mHandler.removeCallbacks(mReport);
        mHandler.post(mReport);
    }

    public void stop() {
        mHandler.removeCallbacks(mReport);
    }
}
