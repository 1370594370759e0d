package com.chen.poetryweather.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.chen.poetryweather.R;
import com.chen.poetryweather.TestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RainViewTest {

    private static Bitmap frame(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void testActivityShowsRainFallingBetweenFrames() {
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        RainView rain = activity.findViewById(R.id.rain);
        assertEquals(View.VISIBLE, rain.getVisibility());
        Bitmap first = frame(rain);
        Bitmap second = frame(rain);
        assertFalse(first.sameAs(second));
    }
}
