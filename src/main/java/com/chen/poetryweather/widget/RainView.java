/*
 * Animates rain as DROP_COUNT vertical line segments. onSizeChanged scatters the drops at random
 * positions and gives them speeds scaled to the view's height. Each onDraw draws every drop, moves
 * it down, and wraps it back above the top at a new x once it passes the bottom. The animation
 * keeps itself going by posting the next invalidate about every 16 ms, but only while the view is
 * visible.
 */
package com.chen.poetryweather.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * 下雨动画：可见时雨滴不断从上往下落，落出底部后回到顶部
 */
public class RainView extends View {

    private static final int DROP_COUNT = 80;
    private static final long FRAME_DELAY = 16;

    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Random mRandom = new Random();
    private float[] mDropX = new float[DROP_COUNT];
    private float[] mDropY = new float[DROP_COUNT];
    private float[] mDropSpeed = new float[DROP_COUNT];
    private float mDropLength;

    public RainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.rgb(173, 216, 230));
        mPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Worked example: a 600 px tall view gives drops 20 px long that move between 10 and 20 px
        // per frame.
        mDropLength = h / 30f;
        for (int i = 0; i < DROP_COUNT; i++) {
            mDropX[i] = mRandom.nextFloat() * w;
            mDropY[i] = mRandom.nextFloat() * h;
            mDropSpeed[i] = h / 60f * (1 + mRandom.nextFloat());
        }
    }

    /**
     * Each frame draws the drops and moves them on; the next frame is asked for while visible.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < DROP_COUNT; i++) {
            canvas.drawLine(mDropX[i], mDropY[i], mDropX[i], mDropY[i] + mDropLength, mPaint);
            mDropY[i] += mDropSpeed[i];
            if (mDropY[i] > getHeight()) {
                // Restarting at minus one drop length lets the drop slide in from above instead of
                // appearing whole at the top.
                mDropY[i] = -mDropLength;
                mDropX[i] = mRandom.nextFloat() * getWidth();
            }
        }
        if (getVisibility() == VISIBLE) {
            postInvalidateDelayed(FRAME_DELAY);
        }
    }
}
