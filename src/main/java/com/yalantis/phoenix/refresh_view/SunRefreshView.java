/*
 * Draws the daytime header as sky, buildings, a sun and a date text, clipped to the band between
 * the top of the view and the pulled-down content. mTop follows the content through
 * offsetTopAndBottom, starting one drag distance above, so nothing shows at rest. During a pull,
 * setPercent sets both the sun's height and its turn. While refreshing, an endless one-second
 * linear Animation started on the layout drives setRotate, so the sun turns a full circle every
 * second until stop clears the animation.
 */
package com.yalantis.phoenix.refresh_view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

import com.yalantis.phoenix.PullToRefreshView;
import com.yalantis.phoenix.R;

/**
 * 白天（太阳）下拉刷新视图：天空、建筑和随下拉升起、刷新时转动的太阳
 */
public class SunRefreshView extends BaseRefreshView {

    private static final int ANIMATION_DURATION = 1000;

    private Animation mAnimation;
    private Bitmap mSky, mTown, mSun;
    private Paint mDatePaint = new Paint();
    private int mTop;
    private float mPercent = 0f;
    private float mRotate = 0f;
    private boolean isRefreshing = false;
    private String date = "今天";

    public SunRefreshView(Context context, PullToRefreshView parent) {
        super(context, parent);
        // Starting one drag distance above keeps the clip band empty until the content moves down.
        mTop = -parent.getTotalDragDistance();
        mDatePaint.setColor(Color.BLACK);
        // The Animation serves only as a clock: applyTransformation turns its 0-to-1 time into the
        // sun's rotation.
        mAnimation = new Animation() {
            @Override
            public void applyTransformation(float interpolatedTime, Transformation t) {
                setRotate(interpolatedTime);
            }
        };
        mAnimation.setRepeatCount(Animation.INFINITE);
        mAnimation.setRepeatMode(Animation.RESTART);
        mAnimation.setInterpolator(new LinearInterpolator());
        mAnimation.setDuration(ANIMATION_DURATION);
        // The bitmaps are drawn scaled to the header's bounds, so they need no sizing here.
        mSky = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.sky);
        mTown = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.buildings);
        mSun = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.sun);
    }

    @Override
    public void setPercent(float percent, boolean invalidate) {
        mPercent = percent;
        if (invalidate) {
            // During a pull the rotation equals the ratio, so half a pull turns the sun 180
            // degrees.
            setRotate(percent);
        }
    }

    public void setRotate(float rotate) {
        mRotate = rotate;
        invalidateSelf();
    }

    @Override
    public void offsetTopAndBottom(int offset) {
        mTop += offset;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        // The header view gives the bounds once it is laid out.
        int width = getBounds().width();
        if (width <= 0) return;
        int drag = getRefreshLayout().getTotalDragDistance();
        int saveCount = canvas.save();
        // Only the part between the top of the view and the pulled-down content shows.
        canvas.translate(0, mTop);
        // After the translate, y = -mTop is the top of the view. Example: with a 240 px drag
        // distance and the content at 100 px, mTop is -140, and the screen band from 0 to 100
        // shows.
        canvas.clipRect(0, -mTop, width, drag);
        // Pulled past the drag distance, the sky also fills the gap above.
        canvas.drawBitmap(mSky, null, new RectF(0, -Math.max(0, mTop), width, drag), null);
        // The sun rises as the content is pulled and turns with the rotation.
        float sunSize = drag * 0.4f;
        float cx = width * 0.3f;
        // Worked example: with a 240 px drag distance, the sun's center rises from 192 at rest to
        // 96 at a full pull, and it stays at 96 beyond that.
        float cy = drag * (0.8f - 0.4f * Math.min(1f, Math.abs(mPercent)));
        canvas.save();
        // A rotate value of 1 is one full turn around the sun's own center.
        canvas.rotate(mRotate * 360, cx, cy);
        canvas.drawBitmap(mSun, null, new RectF(cx - sunSize / 2, cy - sunSize / 2, cx + sunSize / 2, cy + sunSize / 2), null);
        canvas.restore();
        canvas.drawBitmap(mTown, null, new RectF(0, drag * 0.7f, width, drag), null);
        mDatePaint.setTextSize(drag / 6f);
        canvas.drawText(date, width * 0.45f, drag * 0.4f, mDatePaint);
        canvas.restoreToCount(saveCount);
    }

    @Override
    public boolean isRunning() {
        return isRefreshing;
    }

    @Override
    public void start() {
        // Resetting makes each refresh begin its turn from zero.
        mAnimation.reset();
        isRefreshing = true;
        getRefreshLayout().startAnimation(mAnimation);
    }

    @Override
    public void stop() {
        getRefreshLayout().clearAnimation();
        isRefreshing = false;
        // Clearing the ratio puts the sun back low, ready for the next pull.
        mPercent = 0f;
        setRotate(0f);
    }

    public String getDate() {
        return date;
    }

    @Override
    public void setDate(String date) {
        // Takes effect on the next draw; this method does not invalidate.
        this.date = date;
    }
}
