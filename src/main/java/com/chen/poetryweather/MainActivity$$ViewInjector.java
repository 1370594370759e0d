/*
 * Binds and unbinds MainActivity's view fields by layout id, for ButterKnife's injection. inject
 * looks up each view in the source through the finder and casts it to the field's declared type,
 * and reset sets the same eleven fields back to null. The two methods mirror the @InjectView
 * fields of MainActivity, so adding, renaming or retyping one of those fields needs a matching
 * change in both methods.
 */
package com.chen.poetryweather;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.chen.poetryweather.widget.RainView;
import com.yalantis.phoenix.PullToRefreshView;

public class MainActivity$$ViewInjector {
  /**
   * The string passed with each id names the target field for findRequiredView to report if no
   * view has that id, and each cast throws ClassCastException at runtime if the layout's view is
   * of another class.
   */
  public static void inject(ButterKnife.Finder finder, final com.chen.poetryweather.MainActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.weather, "field 'mWeather'");
    target.mWeather = (TextView) view;
    view = finder.findRequiredView(source, R.id.pull_to_refresh, "field 'mPullToRefreshView'");
    target.mPullToRefreshView = (PullToRefreshView) view;
    view = finder.findRequiredView(source, R.id.airCondition, "field 'mAirCondition'");
    target.mAirCondition = (TextView) view;
    view = finder.findRequiredView(source, R.id.temperature, "field 'mTemperature'");
    target.mTemperature = (TextView) view;
    view = finder.findRequiredView(source, R.id.city, "field 'mCity'");
    target.mCity = (TextView) view;
    view = finder.findRequiredView(source, R.id.future_weather, "field 'mFutureWeather'");
    target.mFutureWeather = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.poetry1, "field 'mPoetry1'");
    target.mPoetry1 = (TextView) view;
    view = finder.findRequiredView(source, R.id.poetry2, "field 'mPoetry2'");
    target.mPoetry2 = (TextView) view;
    view = finder.findRequiredView(source, R.id.rain, "field 'mRain'");
    target.mRain = (RainView) view;
    view = finder.findRequiredView(source, R.id.main_scrollview, "field 'mScrollView'");
    target.mScrollView = (ScrollView) view;
    view = finder.findRequiredView(source, R.id.activity_main, "field 'mActivity_main'");
    target.mActivity_main = (RelativeLayout) view;
  }

  /**
   * After this runs, any MainActivity code that touches these fields throws NullPointerException
   * until inject is called again.
   */
  public static void reset(com.chen.poetryweather.MainActivity target) {
    target.mWeather = null;
    target.mPullToRefreshView = null;
    target.mAirCondition = null;
    target.mTemperature = null;
    target.mCity = null;
    target.mFutureWeather = null;
    target.mPoetry1 = null;
    target.mPoetry2 = null;
    target.mRain = null;
    target.mScrollView = null;
    target.mActivity_main = null;
  }
}
