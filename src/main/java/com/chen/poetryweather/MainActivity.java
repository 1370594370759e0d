/*
 * Main weather screen: it finds a city, fetches its weather through HomePresenter, and shows
 * conditions, a horizontal forecast list, two poem lines picked by weather type, and an ongoing
 * notification. A pull refresh starts the presenter's location client, and requestData turns each
 * location result type into a Handler message that requests data for the located city or for the
 * city saved in preferences. Weather comes back through loadData or loadDataFail, which on
 * success, or on failure with a saved bean, reach setUpData through the Handler. The fields
 * mCityName, mBean and the two poem names carry state between these steps, and SPUtil keeps the
 * last city, weather bean and update time across runs.
 */
package com.chen.poetryweather;

import android.Manifest;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.chen.poetryweather.adapter.FutureWeatherAdapter;
import com.chen.poetryweather.module.bean.WeatherBean;
import com.chen.poetryweather.module.entity.PoetryEntity;
import com.chen.poetryweather.presenter.HomePresenter;
import com.chen.poetryweather.utils.SPUtil;
import com.chen.poetryweather.widget.RainView;
import com.yalantis.phoenix.PullToRefreshView;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import taobe.tec.jcc.JChineseConvertor;

public class MainActivity extends BaseActivity {

    @InjectView(R.id.weather)
    public      TextView              mWeather;
    @InjectView(R.id.pull_to_refresh)
    public      PullToRefreshView     mPullToRefreshView;
    @InjectView(R.id.airCondition)
    public      TextView              mAirCondition;
    @InjectView(R.id.temperature)
    public      TextView              mTemperature;
    @InjectView(R.id.city)
    public      TextView              mCity;
    @InjectView(R.id.future_weather)
    public      RecyclerView          mFutureWeather;
    @InjectView(R.id.poetry1)
    public      TextView              mPoetry1;
    @InjectView(R.id.poetry2)
    public      TextView              mPoetry2;
    @InjectView(R.id.rain)
    public      RainView              mRain;
    @InjectView(R.id.main_scrollview)
    public      ScrollView            mScrollView;
    @InjectView(R.id.activity_main)
    public      RelativeLayout        mActivity_main;
    /**
     * Set in initView, and its s2t is applied to every string the screen and the notification
     * show.
     */
    public      JChineseConvertor     mJChineseConvertor;
    private     FutureWeatherAdapter  mAdapter;
    private     HomePresenter         mPresenter;
    private     WeatherBean           mBean;
    /**
     * The two poem lines chosen by setUpBG and read later by the fade-in animation and the
     * notification; they keep their earlier values when the weather name matches none of setUpBG's
     * characters.
     */
    private     String                mPoetyName1;
    private     String                mPoetyName2;
    private     SPUtil                mSpUtil;
    private     PoetryEntity          mPoetryEntity;
    /**
     * City now in use, set by a location success, by the saved preference or by the city dialog;
     * requestDataFromNet and the notification read it.
     */
    private     String                mCityName    = null;
    /**
     * Assigned only in initTextColor and never reset to false, so it reflects the hour when the
     * activity was created.
     */
    private     boolean               isNight       = false;
    /**
     * Request code given to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private static final int BAIDU_READ_PHONE_STATE =100;



    /**
     * Both location outcomes end in a presenter request (live city or saved city), and both
     * weather outcomes render through setUpData, which reads mBean. The no-argument Handler is
     * bound to the looper of the thread that constructs the activity.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Contents.LOCATION_FAIL_REQUEST_DATA:
                    requestDataFromSP();
                    break;
                case Contents.LOCATION_SUCESS_REQUEST_DATA:
                    Log.d("MainActivity", "handleMessage:  LOCATION_SUCESS_REQUEST_DATA");
                    requestDataFromNet();
                    break;
                case      Contents.REQUEST_WEATHER_DATA_SUCCESS:
                    setUpData();
                    break;
                // A failure still renders, because loadDataFail sends this only after putting the
                // saved bean into mBean.
                case Contents.REQUEST_WEATHER_DATA_FAIL:
                    setUpData();
            }
        }
    };

    /**
     * The city is saved under "mCity" before the request, so a later location failure in
     * requestDataFromSP falls back to it.
     */
    private void requestDataFromNet() {
        mCity.setText(mCityName);
        mSpUtil.setDataString("mCity",mCityName);
        mPresenter.getData(mCityName);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Fills the @InjectView fields, and every view access below depends on this running first.
        ButterKnife.inject(this);
        // The permission answer arrives later through onRequestPermissionsResult, not before the
        // presenter and views are set up.
        checkPermisstion();
        mPoetryEntity = new PoetryEntity();
        mPresenter = new HomePresenter(this);
        initView();
    }

    private void initView() {
        try {
            mJChineseConvertor = JChineseConvertor.getInstance();
        } catch (IOException e) {
            e.printStackTrace();
        }
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_to_refresh);
        mPullToRefreshView.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The poem lines stay hidden until setUpAniamtion fades them back in, or until
                // loadData's error branch shows them again.
                mPoetry1.setVisibility(View.INVISIBLE);
                mPoetry2.setVisibility(View.INVISIBLE);
                // A refresh starts from a new location fix rather than a direct weather request.
                mPresenter.mLocationClient.start();//location request

            }
        });
        mAdapter = new FutureWeatherAdapter(this);
        mFutureWeather.setAdapter(mAdapter);
        // Horizontal orientation, so the forecast days scroll sideways.
        mFutureWeather.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mSpUtil = SPUtil.getSpUtil(this);
        // Must follow the creation of mAdapter, since initTextColor calls mAdapter.setNight.
        initTextColor();

    }

    private void initTextColor() {
       // Night is any hour above 18 or below 7 in 24-hour form: "19" to "23" and "00" to "06". For
       // example, 18:59 parses as 18 and counts as day.
       if(Integer.parseInt(getCurrentHourTime())>18||Integer.parseInt(getCurrentHourTime())<7) {
           isNight=true;
        }
        if(isNight){
            mCity.setTextColor(Color.WHITE);
            mWeather.setTextColor(Color.WHITE);
            mAirCondition.setTextColor(Color.WHITE);
            mPoetry1.setTextColor(Color.WHITE);
            mPoetry2.setTextColor(Color.WHITE);
            mTemperature.setTextColor(Color.WHITE);
            mAdapter.setNight(true);
            mActivity_main.setBackgroundColor(Color.BLACK);
            mRain.setBackgroundColor(Color.BLACK);
            // The moon refresh style pairs with the dark theme and the sun with the light one.
            mPullToRefreshView.setRefreshStyle(PullToRefreshView.STYLE_MOON);
		 }else{
		    mCity.setTextColor(Color.BLACK);
		    mWeather.setTextColor(Color.BLACK);
		    mAirCondition.setTextColor(Color.BLACK);
		    mPoetry1.setTextColor(Color.BLACK);
		    mPoetry2.setTextColor(Color.BLACK);
		    mTemperature.setTextColor(Color.BLACK);
		    mAdapter.setNight(false);
		    // Day background; setUpBG may replace it later for overcast or clear weather.
		    mActivity_main.setBackgroundColor(Color.GRAY);
		    mRain.setBackgroundColor(Color.GRAY);
            mPullToRefreshView.setRefreshStyle(PullToRefreshView.STYLE_SUN);
		 }
	 }

    /**
     * Only the success type stores newCity; each listed failure type shows its tip and falls back
     * to the saved city, and any unlisted type does nothing, so no data request follows.
     */
    public void requestData(String newCity, int locType) {
        switch (locType){
            case Contents.LOCATION_SUCCESS:
                tip("定位成功");
                mCityName = newCity;
                // Posted rather than called directly, so the request runs when the handler's
                // thread processes the message.
                mHandler.sendMessage(mHandler.obtainMessage(Contents.LOCATION_SUCESS_REQUEST_DATA));
                break;
            case Contents.LOCATION_PERMISSION_ACCESS_FAIL:
                tip("服务端定位失败，请您检查是否禁用获取位置信息权限，尝试重新请求定位");
                mHandler.sendMessage(mHandler.obtainMessage(Contents.LOCATION_FAIL_REQUEST_DATA));
                break;
            case Contents.ACCESSABLE_LOCATION_FAIL:
                tip("无法获取有效定位依据，定位失败，请检查运营商网络或者WiFi网络是否正常开启，尝试重新请求定位");
                mHandler.sendMessage(mHandler.obtainMessage(Contents.LOCATION_FAIL_REQUEST_DATA));
                break;
            case Contents.NET_EXCEPTION:
                tip("网络异常，没有成功向服务器发起请求，请确认当前测试手机网络是否通畅，尝试重新请求定位");
                mHandler.sendMessage(mHandler.obtainMessage(Contents.LOCATION_FAIL_REQUEST_DATA));
                break;
            case Contents.OTHER_EXCEPTION:
                tip("发生了未知的错误，请尝试开启数据或者重启手机");
                mHandler.sendMessage(mHandler.obtainMessage(Contents.LOCATION_FAIL_REQUEST_DATA));
                break;
            default:
                break;
        }
    }

    /**
     * The "mCity" key is written by requestDataFromNet and by the city dialog, so this reuses the
     * last located or typed city.
     */
    private void requestDataFromSP() {
        mCityName = mSpUtil.getDataString("mCity");
        mCity.setText(mCityName);
        mPresenter.getData(mCityName);
    }

    public void loadData(WeatherBean bean){
        // The return code is compared case-insensitively. Any other code shows a toast and ends a
        // pull's refreshing with the poem lines shown again, so mBean and the saved copy stay unchanged.
        if(bean.getRetCode().equalsIgnoreCase("200")){
            // The saved copy is what loadDataFail draws from when a later request fails.
            mBean=bean;
            mSpUtil.setObject("mWeather",mBean);
            mHandler.sendEmptyMessage(Contents.REQUEST_WEATHER_DATA_SUCCESS);
         }else{
            Toast.makeText(this,"获取数据失败",Toast.LENGTH_SHORT).show();
            mPoetry1.setVisibility(View.VISIBLE);
            mPoetry2.setVisibility(View.VISIBLE);
            mPullToRefreshView.setRefreshing(false);
            }
           }

     /**
      * An exception in any rendering step is logged and skips the steps after it, but the refresh
      * indicator is cleared after the try in every case.
      */
     private void setUpData() {
        try {
            String time=getCurrentTime();
            mSpUtil.setDataString("time",time);
            // Only the first result entry is shown; an empty list throws here and skips all the
            // rendering.
            WeatherBean.Result result=mBean.getResult().get(0);
            String weatherName = result.getWeather();
            String temperatureCount = result.getTemperature();
            // Keeps the text before the first ℃: "12℃" becomes "12", shown as "12°". Without a ℃
            // sign, indexOf gives -1, substring throws and the catch below takes over.
            temperatureCount=temperatureCount.substring(0,temperatureCount.indexOf("℃"));
            String airConditionName = result.getAirCondition();
            Log.d("MainActivity", "setUpData: " + weatherName + "\n" + temperatureCount + "\n" + airConditionName);
            mTemperature.setText(mJChineseConvertor.s2t(temperatureCount) + "°");
            mWeather.setText(mJChineseConvertor.s2t(weatherName));
            mAirCondition.setText(mJChineseConvertor.s2t(airConditionName));
            mAdapter.addData(result.getFuture());
            setUpBG(weatherName);
            // The refresh header shows the update time saved at the start of this method, read
            // back from preferences.
            mPullToRefreshView.mBaseRefreshView.setDate(mSpUtil.getDataString("time"));
            setUpAniamtion();
            // Runs last, after setUpBG has chosen the poem lines that the notification shows.
            showNotificationManager();
        } catch (Exception e) {
            Log.d("MainActivty","Exception"+e);
        }
        mPullToRefreshView.setRefreshing(false);
    }

    /**
     * Checks the weather name for 雨, 阴, 晴, 云 and 雪 in that order, and the first match wins, so a
     * name with both 雨 and 云 gets the rain poems. Only the rain case shows RainView. The overcast
     * and daytime clear cases change the background, and the other cases keep the one from
     * initTextColor. Each poem array is read at indexes 0 and 1.
     */
    private void setUpBG(String weatherName) {
        // Hidden first so the rain from an earlier rainy render does not stay on screen.
        mRain.setVisibility(View.INVISIBLE);
        if (weatherName.indexOf("雨")!=-1) {
            mRain.setVisibility(View.VISIBLE);
          String[] poetrys= mPoetryEntity.getRainPetry();
            mPoetyName1=poetrys[0];
            mPoetyName2=poetrys[1];
         } else if (weatherName.indexOf("阴")!=-1) {
            mActivity_main.setBackgroundColor(Color.GRAY);
            String[] poetrys= mPoetryEntity.getOvercastPetry();
            mPoetyName1=poetrys[0];
            mPoetyName2=poetrys[1];
        } else if (weatherName.indexOf("晴")!=-1) {
            // At night the black background from initTextColor is kept.
            if(!isNight) {
                mActivity_main.setBackgroundColor(getResources().getColor(R.color.sky));
            }
            String[] poetrys= mPoetryEntity.getClearPetry();
            mPoetyName1=poetrys[0];
            mPoetyName2=poetrys[1];
        }else if (weatherName.indexOf("云")!=-1) {
            String[] poetrys= mPoetryEntity.getCloudyPetry();
            mPoetyName1=poetrys[0];
            mPoetyName2=poetrys[1];
        }else if (weatherName.indexOf("雪")!=-1) {
            String[] poetrys= mPoetryEntity.getSnowPetry();
            mPoetyName1=poetrys[0];
            mPoetyName2=poetrys[1];
        }
            }

    private String getCurrentTime() {
        Date    date = new Date();    //格式化为所需的格式
        SimpleDateFormat formatter = new SimpleDateFormat("MM月dd日 HH:mm:ss");
        return formatter.format(date);
    }
    /**
     * Two-digit 24-hour hour, which initTextColor parses with Integer.parseInt.
     */
    private String getCurrentHourTime() {
        Date    date = new Date();    //格式化为所需的格式
        SimpleDateFormat formatter = new SimpleDateFormat("HH");
        return formatter.format(date);
    }

    /**
     * Fades the first poem line in over 1000 ms. Only when that fade ends is the second line set,
     * shown and faded in over another 1000 ms, so the lines appear one after the other.
     * setFillAfter keeps each line fully opaque once its fade is done.
     */
    private void setUpAniamtion() {
        final AnimationSet set1 = new AnimationSet(true);
        AlphaAnimation alpha1 = new AlphaAnimation(0.0f, 1.0f);
        alpha1.setDuration(1000);
        set1.addAnimation(alpha1);
        set1.setFillAfter(true);
        alpha1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                AnimationSet set2 = new AnimationSet(true);
                AlphaAnimation alpha2 = new AlphaAnimation(0.0f, 1.0f);
                alpha2 .setDuration(1000);
                set2.addAnimation(alpha2 );
                set2.setFillAfter(true);
                mPoetry2.setText(mJChineseConvertor.s2t(mPoetyName2));
                mPoetry2.setVisibility(View.VISIBLE);
                mPoetry2.startAnimation(set2);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mPoetry1.setText(mJChineseConvertor.s2t(mPoetyName1));
        mPoetry1.setVisibility(View.VISIBLE);
        mPoetry1.startAnimation(set1);
    }


    /**
     * Public with a single View parameter, the signature a layout's android:onClick handler needs;
     * only the city view reacts.
     */
    public void onClick(View view ){
        switch (view.getId()){
            case R.id.city:
                showMyDialog();
                break;
            default:
        }
    }

    private void showMyDialog() {
        final EditText editText=new EditText(this);
        new AlertDialog.Builder(this).setTitle("请输入城市").setView(editText).
                setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A name containing both 县 and 市 loses its last character, so a
                        // five-character input keeps its first four. Otherwise a name containing 区
                        // is refused with a tip, and nothing is saved or requested.
                        mCityName = String.valueOf(editText.getText()).trim();
                        if (mCityName.indexOf("县")!=-1&&mCityName.indexOf("市")!=-1){
                            int index=mCityName.length();
                            mCityName=mCityName.substring(0,index-1);
                        }else if (mCityName.contains("区")){
                            tip("暂时不能精确到区");
                            return;
                        }
                        mCity.setText(mCityName);
                        mSpUtil.setDataString("mCity",mCityName);
                        // Unlike a location result, a typed city skips the Handler and calls the
                        // presenter directly.
                        mPresenter.getData(mCityName);
                    }
                }).setNegativeButton("取消", null).show();
    }

    /**
     * Posts an ongoing notification with id 0, so each call replaces the last one instead of
     * adding another, and tapping its layout opens MainActivity. It reads mBean's first result
     * again and the poem names set by setUpBG.
     */
    public void showNotificationManager() {
        //获得通知管理器
        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(ns);
        //加载一个通知图形资源
        int icon = R.drawable.cloud_rain_moon;
        //创建一个通知
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
                mBuilder.setOngoing(true);
        //创建一个启动其他Activity的通知
        Intent notificationIntent = new Intent(this, MainActivity.class);

        PendingIntent contentIntent = PendingIntent.getActivity(this,0,notificationIntent,0);
        //定义通知栏展现的内容信息
        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.widget_layout);
        contentView.setTextViewText(R.id.widget_city, mCityName);
        contentView.setTextViewText(R.id.widget_weather, mJChineseConvertor.s2t(mBean.getResult().get(0).getWeather()));
        contentView.setTextViewText(R.id.widget_temperature, mJChineseConvertor.s2t(mBean.getResult().get(0).getTemperature()));
        contentView.setTextViewText(R.id.widget_poetry1,mJChineseConvertor.s2t(mPoetyName1));
        contentView.setTextViewText(R.id.widget_poetry2,mJChineseConvertor.s2t(mPoetyName2));
        contentView.setOnClickPendingIntent(R.id.widget_layout,contentIntent);
        mBuilder.setSmallIcon(icon);
        mBuilder.setContent(contentView);
        //发出通知
        mNotificationManager.notify(0, mBuilder.build());
        }

    /**
     * Only the request sent by checkPermisstion (BAIDU_READ_PHONE_STATE) is acted on, and only its
     * first permission result is checked.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode){
            case BAIDU_READ_PHONE_STATE:
                    // The first entry is READ_PHONE_STATE, the first permission in
                    // checkPermisstion's array; refusing it closes the activity, and the answers
                    // for the other permissions are not examined.
                    if (grantResults[0]!= PackageManager.PERMISSION_GRANTED) {
                        finish();
                      }
                break;
            default:
        }
    }

    /**
     * Only on API 23 and above, and only when fine location is not yet granted, does it ask for
     * all five permissions in a single request under BAIDU_READ_PHONE_STATE.
     */
    private void  checkPermisstion() {
        super.onResume();
        if (Build.VERSION.SDK_INT >= 23) {
            Log.d("Main","onResume: 1");
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                Log.d("Main","onResume: 2");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE}, BAIDU_READ_PHONE_STATE);
                     }
            }
    }

    /**
     * Falls back to the bean saved by loadData; with none saved, it only stops the refresh
     * indicator and leaves the screen as it is.
     */
    public void loadDataFail() {
        tip("获取天气数据失败");
        WeatherBean saveBean = (WeatherBean) mSpUtil.getObject("mWeather");
        if (saveBean != null) {
            mBean = saveBean;
            // setUpData then redraws the saved weather and also stores the current time as the
            // update time.
            mHandler.sendEmptyMessage(Contents.REQUEST_WEATHER_DATA_FAIL);
        }else {
        mPullToRefreshView.setRefreshing(false);
         }
    }
}
