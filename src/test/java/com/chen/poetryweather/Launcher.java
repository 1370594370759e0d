package com.chen.poetryweather;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import weatherapi.WeatherServer;

/**
 * The start: does the host's part, as a phone's launcher would. It starts the weather API
 * stand-in on the port of the app's setting, launches MainActivity, runs the main looper until
 * the weather is on screen (at most 20 s), then prints the screen's texts, the toasts and the
 * notification, and saves the window as target/screen.png. The located city is the system
 * property location.city (none: location fails as on a phone without a fix). The window is
 * phone-sized, 360 x 640 dp, so that the whole screen fits in the picture.
 * Not part of the default test run: mvn test -Dtest=Launcher [-Dlocation.city=上海市]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class Launcher {

    @Test
    public void start() throws Exception {
        WeatherServer server = startWeatherServer();
        try {
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
            idleUntil(() -> activity.mWeather.getText().length() > 0 || ShadowToast.shownToastCount() > 1);
            // Both poem lines take about two seconds to fade in.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            System.out.println("== screen");
            print(activity.getWindow().getDecorView());
            System.out.println("== toasts (latest)\n" + ShadowToast.getTextOfLatestToast());
            System.out.println("== notification");
            NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
            for (Notification notification : shadowOf(manager).getAllNotifications()) {
                print(notification.contentView.apply(activity, null));
            }
            View window = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            // Drawn at the current time, as a frame would be, so that the poem lines' fade-in is over.
            Object attachInfo = ReflectionHelpers.getField(window, "mAttachInfo");
            ReflectionHelpers.setField(attachInfo, "mDrawingTime", SystemClock.uptimeMillis());
            window.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== window saved as target/screen.png");
        } finally {
            server.stop();
        }
    }

    /** The weather API stand-in, listening where R.string.weather_api_url points. */
    static WeatherServer startWeatherServer() throws Exception {
        String url = RuntimeEnvironment.getApplication().getString(R.string.weather_api_url);
        WeatherServer server = new WeatherServer(Uri.parse(url).getPort());
        server.start();
        return server;
    }

    /** Runs the main looper until the condition holds, for 20 s at most. */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId()) + ": ";
            System.out.println(id + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
