/*
 * Base class for the app's screens; tip shows the given text as a short Toast on this activity.
 */
package com.chen.poetryweather;

import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

/**
 * 所有界面的基类，提供提示方法
 */
public class BaseActivity extends AppCompatActivity {

    public void tip(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }
}
