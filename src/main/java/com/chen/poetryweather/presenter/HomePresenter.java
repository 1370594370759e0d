/*
 * Finds the device's city with the Baidu location client and fetches weather for a city through
 * Retrofit and RxJava, reporting both to MainActivity. The constructor configures and starts
 * locating. The first callback to getMyCityData updates mCurrentCity, stops the client and passes
 * the city to MainActivity's requestData with a normalized status code. getData delivers network
 * results on the main thread to loadData or loadDataFail. The context passed in must be a
 * MainActivity, because each result path casts it.
 */
package com.chen.poetryweather.presenter;

import android.content.Context;
import android.util.Log;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.chen.poetryweather.Contents;
import com.chen.poetryweather.MainActivity;
import com.chen.poetryweather.MyLocationListener;
import com.chen.poetryweather.module.bean.WeatherBean;
import com.chen.poetryweather.module.http.WeatherService;
import com.chen.poetryweather.module.http.util.RetrofitUtil;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HomePresenter implements MyLocationListener.CityUpdataListener {

    //声明定位回调监听器
    public BDLocationListener myListener;
    //声明LocationClient类
    public LocationClient mLocationClient = null;

    /**
     * Starts as 北京 so a city exists before any location result arrives; it is replaced only by a
     * non-null located name that differs ignoring case.
     */
    private String mCurrentCity="北京";
    private Context mContext;
    private WeatherService mWeatherService;

    /**
     * Order matters: the listener is registered and the options are set before start() begins
     * locating, so the first result reaches getMyCityData with the configured settings.
     */
    public HomePresenter(Context context) {
        this.myListener=new MyLocationListener(this,mContext);
        this.mContext=context;
        this.mWeatherService= RetrofitUtil.createApi(context,WeatherService.class);
        //声明LocationClient类
        mLocationClient = new LocationClient(context.getApplicationContext());
        //注册监听函数
        mLocationClient.registerLocationListener(myListener);

        //配置参数
        initLocation();
        //开始定位
        mLocationClient.start();
    }

    /**
     * 获取城市数据（去掉最后一个字）
     */
    public String getCityData(){
        String city=null;
        if (mCurrentCity!=null){
            Log.d("HomePresenter","initCityData: "+mCurrentCity);
            int l=mCurrentCity.length();
            // Drops the final character, so a three-character name returns its first two; a null
            // mCurrentCity leaves city null.
            city=mCurrentCity.substring(0,l-1);
            Log.d("HomePresenter","getCityData: "+city);
        }
        return city;
    }

    /**
     * 百度定位配置参数
     */
    private void initLocation() {
        // The options take effect only once they reach setLocOption at the end. The 1000 ms scan
        // span asks for repeated fixes, though getMyCityData stops the client after the first
        // callback.
        LocationClientOption option = new LocationClientOption();
        //可选，设置定位模式，默认高精度
        //LocationMode.Hight_Accuracy：高精度；
        //LocationMode. Battery_Saving：低功耗；
        //LocationMode. Device_Sensors：仅使用设备；
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);

        //可选，设置返回经纬度坐标类型，默认gcj02
        //gcj02：国测局坐标；
        //bd09ll：百度经纬度坐标；
        //bd09：百度墨卡托坐标；
        //海外地区定位，无需设置坐标类型，统一返回wgs84类型坐标
        option.setCoorType("bd09ll");

        //可选，设置发起定位请求的间隔，int类型，单位ms
        //如果设置为0，则代表单次定位，即仅定位一次，默认为0
        //如果设置非0，需设置1000ms以上才有效
        option.setScanSpan(1000);

        //可选，设置是否使用gps，默认false
        //使用高精度和仅用设备两种定位模式的，参数必须设置为true
        option.setOpenGps(true);

        //可选，设置是否当GPS有效时按照1S/1次频率输出GPS结果，默认false
        option.setLocationNotify(true);

        //可选，是否需要位置描述信息
        option.setIsNeedLocationDescribe(true);

        //可选，是否需要周边POI信息
        option.setIsNeedLocationPoiList(true);

        //可选，定位SDK内部是一个service，并放到了独立进程。
        //设置是否在stop的时候杀死这个进程，默认（建议）不杀死，即setIgnoreKillProcess(true)
        option.setIgnoreKillProcess(false);

        /**
         * 可选，设置是否收集Crash信息，默认收集，即参数为false
         */
        option.SetIgnoreCacheException(false);

        //可选，设置是否需要过滤GPS仿真结果，默认需要，即参数为false
        option.setEnableSimulateGps(false);

        //可选，是否需要地址信息，默认为不需要，即参数为false
        //如果开发者需要获得当前点的地址信息，此处必须为true
        option.setIsNeedAddress(true);


        //需将配置好的LocationClientOption对象，通过setLocOption方法传递给LocationClient对象使用
        mLocationClient.setLocOption(option);
    }

    /**
     * 请求服务器数据显示
     */
    public void getData(String city){
        // The request runs on an IO thread and results arrive on the main thread, so MainActivity
        // can update its views directly. An emitted WeatherBean goes to loadData and any error
        // goes to loadDataFail.
        mWeatherService.getData("YOUR_API_KEY",city)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<WeatherBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Log.d("HomePresenter", "onError: "+throwable);
                        ((MainActivity) mContext).loadDataFail();
                    }

                    @Override
                    public void onNext(WeatherBean weatherBean) {
                        Log.d("HomePresenter", "onNext: "+weatherBean);
                        ((MainActivity) mContext).loadData(weatherBean);
                    }
                });
    }

    /**
     * 获取我的城市数据
     */
    @Override
    public void getMyCityData(String currentCity,int type) {
        // A null name keeps the previous city, but the client is still stopped and the status is
        // still reported below.
        if (currentCity!=null){
            // Any name containing 市 loses its last character, e.g. 上海市 becomes 上海.
            if(currentCity.contains("市")) {
                currentCity=currentCity.substring(0,currentCity.length()-1);
            }
            if (!mCurrentCity.equalsIgnoreCase(currentCity)){
                mCurrentCity=currentCity;
            }
        }
        //获取数据后关闭获取城市请求
        mLocationClient.stop();
        Log.d("HomePresenter", "getMyCityData: "+mCurrentCity);
        // Only the four listed status codes pass through unchanged; any other type is reported as
        // OTHER_EXCEPTION.
        switch (type){
            case Contents.ACCESSABLE_LOCATION_FAIL:case Contents.LOCATION_PERMISSION_ACCESS_FAIL:
            case Contents.LOCATION_SUCCESS:case Contents.NET_EXCEPTION:
                break;
            default:
                type=Contents.OTHER_EXCEPTION;
                break;
        }
        ((MainActivity)mContext).requestData(mCurrentCity,type);
    }

    public String getmCurrentCity() {
        return mCurrentCity;
    }
}
