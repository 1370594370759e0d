/*
 * Robolectric tests that drive MainActivity end to end against a local WeatherServer listening on
 * the port of the app's URL setting, and that read the activity's views, presenter and saved
 * settings directly. Each test starts with SPUtil's static instance cleared and the server
 * running. tearDown stops the server, drops the location.city property and restores the time zone,
 * so tests can set both freely. The located city comes from location.city; with none set, location
 * reports no fix. Waiting uses Launcher.idleUntil, which runs the main looper until a condition
 * holds or 20 s pass.
 */
package com.chen.poetryweather;

import static com.chen.poetryweather.Launcher.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.chen.poetryweather.module.bean.WeatherBean;
import com.chen.poetryweather.presenter.HomePresenter;
import com.chen.poetryweather.utils.SPUtil;
import com.yalantis.phoenix.PullToRefreshView;
import com.yalantis.phoenix.refresh_view.MoonRefreshView;
import com.yalantis.phoenix.refresh_view.SunRefreshView;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.Arrays;
import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import weatherapi.WeatherServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Expected tip when there is no fix, compared by its exact text.
     */
    private static final String NO_FIX_TIP = "无法获取有效定位依据，定位失败，请检查运营商网络或者WiFi网络是否正常开启，尝试重新请求定位";

    /**
     * Captured when the test instance is created, so tearDown can undo setHour.
     */
    private final TimeZone mTimeZone = TimeZone.getDefault();
    private WeatherServer mServer;

    @Before
    public void setUp() throws Exception {
        // SPUtil keeps its first context for the process; each test has an application of its own.
        Field instance = SPUtil.class.getDeclaredField("mSpUtil");
        instance.setAccessible(true);
        instance.set(null, null);
        // The server must be up before any launch, because launchWithWeather waits for weather
        // fetched right after start.
        mServer = Launcher.startWeatherServer();
    }

    @After
    public void tearDown() {
        mServer.stop();
        // Without clearing, a city set in one test would also be located in the next.
        System.clearProperty("location.city");
        TimeZone.setDefault(mTimeZone);
    }

    /** The time zone in which it is now the given hour. */
    private static void setHour(int hour) {
        // Worked example: at 09 UTC, setHour(18) gives an offset of +9 h and setHour(6) gives -3
        // h.
        int utcHour = ZonedDateTime.now(ZoneOffset.UTC).getHour();
        TimeZone.setDefault(new SimpleTimeZone((hour - utcHour) * 3600000, "test"));
    }

    private static MainActivity launch() {
        // setup runs the activity through create, start and resume, so it is showing when
        // returned.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Launches, waits for the weather and lets the poem lines fade in. */
    private static MainActivity launchWithWeather() throws InterruptedException {
        MainActivity activity = launch();
        idleUntil(() -> activity.mWeather.getText().length() > 0);
        // Three seconds covers the poem lines' fade-in, which takes about two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return activity;
    }

    private static HomePresenter presenter(MainActivity activity) throws Exception {
        Field field = MainActivity.class.getDeclaredField("mPresenter");
        // setAccessible lets the test read the field whatever its access.
        field.setAccessible(true);
        return (HomePresenter) field.get(activity);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Sends down at y 50, two moves and an up, all at x 100. The first move is intercepted, and
     * the second move and the up reach onTouchEvent at half the distance. At density 1 the drag
     * distance is 120 px, so drag(300) releases at 150 and refreshes, while drag(100) releases at
     * 50 and springs back.
     */
    private static void drag(PullToRefreshView view, float distance) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 50 + distance / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 50 + distance, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 50 + distance, 0));
    }

    @Test
    public void startAsksPermissionsLocatesAndLooksByTheHour() {
        // Hours 6 and 19 should count as night and 7 and 18 as day, which checks both sides of
        // each boundary.
        int[] hours = {6, 7, 18, 19};
        boolean[] night = {true, false, false, true};
        for (int i = 0; i < hours.length; i++) {
            setHour(hours[i]);
            MainActivity activity = launch();
            // Night is expected to give white city text and the moon header; day gives black text
            // and the sun header.
            assertEquals(night[i] ? Color.WHITE : Color.BLACK, activity.mCity.getCurrentTextColor());
            assertEquals(night[i], activity.mPullToRefreshView.mBaseRefreshView instanceof MoonRefreshView);
            assertEquals(!night[i], activity.mPullToRefreshView.mBaseRefreshView instanceof SunRefreshView);
            // Each launch is expected to ask for fine location with request code 100.
            assertEquals(100, shadowOf(activity).getLastRequestedPermission().requestCode);
            assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                    .contains(Manifest.permission.ACCESS_FINE_LOCATION));
        }
        // With no city set, the location stand-in reports no fix.
        assertTrue(ShadowToast.showedToast(NO_FIX_TIP));
    }

    @Test
    public void locatedCityShowsItsWeatherPoemsAndNotification() throws Exception {
        // Noon keeps the sun header, whose date is checked below.
        setHour(12);
        System.setProperty("location.city", "上海市");
        MainActivity activity = launchWithWeather();
        assertTrue(ShadowToast.showedToast("定位成功"));
        // A located 上海市 is expected as 上海 on screen, in the saved mCity and in the presenter,
        // while getCityData gives only its first character.
        assertEquals("上海", activity.mCity.getText().toString());
        assertEquals("上海", SPUtil.getSpUtil(activity).getDataString("mCity"));
        assertEquals("上海", presenter(activity).getmCurrentCity());
        assertEquals("上", presenter(activity).getCityData());
        assertEquals("12°", activity.mTemperature.getText().toString());
        assertEquals("小雨", activity.mWeather.getText().toString());
        assertEquals("輕度污染", activity.mAirCondition.getText().toString());
        assertEquals(View.VISIBLE, activity.mRain.getVisibility());
        assertEquals(3, activity.mFutureWeather.getAdapter().getItemCount());
        View firstDay = activity.mFutureWeather.getChildAt(0);
        // The date is formatted in the default time zone that setHour set, which is the same zone
        // the activity uses.
        assertEquals(new SimpleDateFormat("MM-dd").format(new Date()), text(firstDay, R.id.date));
        assertTrue(text(firstDay, R.id.week).startsWith("星期"));
        assertEquals("東風 3級", text(firstDay, R.id.wind));
        // The second day has no day-time weather: the night's is shown.
        assertEquals("小雨", text(activity.mFutureWeather.getChildAt(1), R.id.weather));
        assertEquals(View.VISIBLE, activity.mPoetry2.getVisibility());
        String couplet = activity.mPoetry1.getText() + "，" + activity.mPoetry2.getText();
        // Only the presence of 雨 is checked, not the exact lines.
        assertTrue(couplet, couplet.contains("雨"));
        String time = SPUtil.getSpUtil(activity).getDataString("time");
        // The saved update time is expected as the sun header's date.
        assertEquals(time, ((SunRefreshView) activity.mPullToRefreshView.mBaseRefreshView).getDate());

        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(0);
        // The weather notification must be ongoing.
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // Inflating the RemoteViews lets the test read its texts and click its content.
        View content = notification.contentView.apply(activity, null);
        assertEquals("上海", text(content, R.id.widget_city));
        assertEquals("小雨", text(content, R.id.widget_weather));
        assertEquals("12℃", text(content, R.id.widget_temperature));
        assertEquals(activity.mPoetry1.getText().toString(), text(content, R.id.widget_poetry1));
        content.performClick();
        // A click on the notification content is expected to start MainActivity.
        assertEquals(MainActivity.class.getName(),
                shadowOf((Application) activity.getApplicationContext()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachLocationFailureTipsAndFallsBackToTheSavedCity() throws Exception {
        // With no city set, launch fails to locate and falls back to 北京.
        MainActivity activity = launchWithWeather();
        assertTrue(ShadowToast.showedToast(NO_FIX_TIP));
        assertEquals("北京", activity.mCity.getText().toString());
        SPUtil.getSpUtil(activity).setDataString("mCity", "杭州");
        // Each code is paired with the tip expected for it.
        int[] codes = {63, 167, 505};
        String[] tips = {"网络异常，没有成功向服务器发起请求，请确认当前测试手机网络是否通畅，尝试重新请求定位",
                "服务端定位失败，请您检查是否禁用获取位置信息权限，尝试重新请求定位",
                "发生了未知的错误，请尝试开启数据或者重启手机"};
        for (int i = 0; i < codes.length; i++) {
            // Clearing the text first keeps the check below from passing on the old value.
            activity.mCity.setText("");
            BDLocation location = new BDLocation();
            location.setLocType(codes[i]);
            // Fed straight to the presenter's listener after 杭州 was saved, to stand for a failure
            // at that point.
            presenter(activity).myListener.onReceiveLocation(location);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(tips[i], ShadowToast.getTextOfLatestToast());
            assertEquals("杭州", activity.mCity.getText().toString());
        }
        // The fallback also fetches weather for the saved 杭州, which the server answers as 陰.
        idleUntil(() -> activity.mWeather.getText().toString().equals("陰"));
        assertEquals("陰", activity.mWeather.getText().toString());
    }

    @Test
    public void failedRequestShowsTheSavedWeatherOrStopsRefreshing() throws Exception {
        MainActivity activity = launchWithWeather();
        // With the server stopped, the request for 北京 fails; the weather saved at launch, 晴, is
        // expected back on screen with a failure toast.
        mServer.stop();
        activity.mWeather.setText("");
        presenter(activity).getData("北京");
        idleUntil(() -> activity.mWeather.getText().length() > 0);
        assertTrue(ShadowToast.showedToast("获取天气数据失败"));
        assertEquals("晴", activity.mWeather.getText().toString());

        // Nothing saved: the pull's refreshing ends with the failure.
        activity.getSharedPreferences("Config", Context.MODE_PRIVATE).edit().clear().commit();
        ShadowToast.reset();
        drag(activity.mPullToRefreshView, 300);
        // A pull of 300 starts a refresh, so the content sits at the drag distance until the
        // failed request ends it.
        assertEquals(activity.mPullToRefreshView.getTotalDragDistance(), activity.mScrollView.getTop());
        idleUntil(() -> ShadowToast.showedToast("获取天气数据失败"));
        assertEquals(0, activity.mScrollView.getTop());
    }

    @Test
    public void unknownCityToastsAndChangesNothing() throws Exception {
        // A city the server does not know is expected to give 获取数据失败 and to leave both the screen
        // and the saved weather as they were.
        MainActivity activity = launchWithWeather();
        presenter(activity).getData("火星");
        idleUntil(() -> ShadowToast.showedToast("获取数据失败"));
        assertTrue(ShadowToast.showedToast("获取数据失败"));
        assertEquals("晴", activity.mWeather.getText().toString());
        WeatherBean saved = (WeatherBean) SPUtil.getSpUtil(activity).getObject("mWeather");
        assertEquals("晴", saved.getResult().get(0).getWeather());

        // After a pull, the refreshing ends and the hidden poem lines come back.
        System.setProperty("location.city", "火星市");
        ShadowToast.reset();
        drag(activity.mPullToRefreshView, 300);
        idleUntil(() -> ShadowToast.showedToast("获取数据失败"));
        assertEquals(0, activity.mScrollView.getTop());
        // The poem lines, hidden while refreshing, must be visible again once the refresh ends.
        assertEquals(View.VISIBLE, activity.mPoetry1.getVisibility());
        assertEquals(View.VISIBLE, activity.mPoetry2.getVisibility());
    }

    @Test
    public void pullPastTheDragDistanceRefreshesAndShortPullDoesNot() throws Exception {
        setHour(12);
        MainActivity activity = launchWithWeather();
        PullToRefreshView pull = activity.mPullToRefreshView;
        int toasts = ShadowToast.shownToastCount();
        // A short pull is expected to change nothing: the content is back at 0, the poem lines
        // stay, and no new toast appears.
        drag(pull, 100);
        assertEquals(0, activity.mScrollView.getTop());
        assertEquals(View.VISIBLE, activity.mPoetry1.getVisibility());
        assertEquals(toasts, ShadowToast.shownToastCount());

        System.setProperty("location.city", "广州市");
        // A long pull is expected to hold the content at the drag distance, run the header and
        // hide the poem lines until locating 广州市 and fetching its weather finish and bring the
        // content back to 0.
        drag(pull, 300);
        assertEquals(pull.getTotalDragDistance(), activity.mScrollView.getTop());
        assertTrue(pull.mBaseRefreshView.isRunning());
        assertEquals(View.INVISIBLE, activity.mPoetry1.getVisibility());
        idleUntil(() -> activity.mWeather.getText().toString().equals("多雲"));
        assertEquals("广州", activity.mCity.getText().toString());
        assertEquals(0, activity.mScrollView.getTop());
    }

    @Test
    public void typedCityIsAskedForUnlessItIsADistrict() throws Exception {
        MainActivity activity = launchWithWeather();
        // Expected cases: a plain city is kept; 昆山县市 is expected as 昆山县; a name ending in 区 is
        // refused with a toast and keeps the previous city; Cancel also keeps it.
        String[] typed = {"杭州", "昆山县市", "朝阳区", "取消"};
        String[] shown = {"杭州", "昆山县", "昆山县", "昆山县"};
        for (int i = 0; i < typed.length; i++) {
            activity.mCity.performClick();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("请输入城市", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
            // The input field is the first child of the dialog's custom frame.
            EditText input = (EditText) ((ViewGroup) dialog.findViewById(R.id.custom)).getChildAt(0);
            input.setText(typed[i]);
            int button = typed[i].equals("取消") ? DialogInterface.BUTTON_NEGATIVE : DialogInterface.BUTTON_POSITIVE;
            dialog.getButton(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The dialog must close on every case, including the refused district.
            assertFalse(dialog.isShowing());
            assertEquals(shown[i], activity.mCity.getText().toString());
            assertEquals(shown[i], SPUtil.getSpUtil(activity).getDataString("mCity"));
            // Only 杭州's weather is awaited; the server answers 陰 for it.
            if (i == 0) {
                idleUntil(() -> activity.mWeather.getText().toString().equals("陰"));
                assertEquals("陰", activity.mWeather.getText().toString());
            }
        }
        assertTrue(ShadowToast.showedToast("暂时不能精确到区"));
    }

    @Test
    public void savedCityTimeAndWeatherOutliveTheScreen() throws Exception {
        System.setProperty("location.city", "广州市");
        MainActivity activity = launchWithWeather();
        String time = SPUtil.getSpUtil(activity).getDataString("time");
        // A new SPUtil on the application context must read back the city, time and weather saved
        // during launch.
        SPUtil later = new SPUtil(activity.getApplicationContext());
        assertEquals("广州", later.getDataString("mCity"));
        assertEquals(time, later.getDataString("time"));
        WeatherBean saved = (WeatherBean) later.getObject("mWeather");
        // The saved text is 多云, while the screen shows 多雲 for the same city, so stored and shown
        // text differ.
        assertEquals("多云", saved.getResult().get(0).getWeather());
        assertEquals("东北风 2级", saved.getResult().get(0).getFuture().get(1).getWind());
        // An unset string key is expected to read 北京, and an unset object key null.
        assertEquals("北京", later.getDataString("unset"));
        assertNull(later.getObject("unset"));
    }

    @Test
    public void refusedPermissionForTheSentRequestEndsTheScreen() {
        MainActivity activity = launch();
        String[] permissions = {Manifest.permission.READ_PHONE_STATE};
        // Request code 100 with a grant must leave the screen open; a denial for the same code
        // must finish it.
        activity.onRequestPermissionsResult(100, permissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertFalse(activity.isFinishing());
        activity.onRequestPermissionsResult(100, permissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(activity.isFinishing());
    }
}
