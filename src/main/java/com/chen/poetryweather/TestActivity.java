/*
 * Minimal activity that only sets the test_drop_drain layout as its content and keeps no state.
 */
package com.chen.poetryweather;

import android.app.Activity;
import android.os.Bundle;

public class TestActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_drop_drain);
    }
}
