/*
 * Draws the night pull-to-refresh header: a sky, a town silhouette, a moon and a line of date
 * text. Each is placed and scaled from the pull fraction that the parent PullToRefreshView
 * supplies through setPercent. Sizes depend on the parent's width, so they are computed after
 * layout in a posted Runnable, and nothing is drawn until then. offsetTopAndBottom shifts the
 * drawing with the drag. start and stop run an endlessly repeating one-second animation on the
 * parent that feeds setRotate and forces redraws.
 */
package com.yalantis.phoenix.refresh_view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

import com.yalantis.phoenix.PullToRefreshView;
import com.yalantis.phoenix.R;
import com.yalantis.phoenix.util.Utils;

/**
 * 夜间（月亮）下拉刷新视图
 */
public class MoonRefreshView extends BaseRefreshView implements Animatable {

    private static final int ANIMATION_DURATION = 1000;

    private static final float SKY_INITIAL_SCALE = 1.05F;
    private static final float SKY_RATIO = 0.65F;

    private static final float TOWN_INITIAL_SCALE = 1.2F;
    private static final float TOWN_FINAL_SCALE = 1.3F;
    private static final float TOWN_RATIO = 0.22F;

    private static final float MOON_INITIAL_ROTATE_GROWTH = 1.2f;
    private static final float MOON_FINAL_ROTATE_GROWTH = 1.5f;
    private static final float MOON_FINAL_SCALE = 0.75f;

    //超过该下拉百分比后开始缩放
    private static final float SCALE_START_PERCENT = 0.5f;
    private static final Interpolator LINEAR_INTERPOLATOR = new LinearInterpolator();

    private Animation mAnimation;
    private PullToRefreshView mParent;
    //三张图片
    private Bitmap mSky, mTown, mMoon;
    private Matrix mMatrix;

    private int mScreenWidth;
    private int mSkyHeight;
    private float mSkyTopOffset;
    private float mSkyMoveOffset;
    private int mTownHeight;
    private float mTownInitialTopOffset, mTownFinalTopOffset;
    private float mTownMoveOffset;
    private int mMoonSize = 100;
    private float mMoonLeftOffset;
    private float mMoonTopOffset;

    private float mPercent = 0f;
    private float mRotate = 0;
    /**
     * Vertical offset of the drawing; it starts at minus the total drag distance, so the header
     * sits above the visible area, and each drag offset adds to it.
     */
    private int mTop;

    private boolean isRefreshing = false;

    private String date="今天";

    public MoonRefreshView(Context context, PullToRefreshView parent) {
        super(context, parent);
        mParent = parent;
        mMatrix = new Matrix();

        setupAnimations();

        // Posting waits for the parent's layout pass, when getWidth returns a real width.
        parent.post(new Runnable() {
            @Override
            public void run() {
                initiateDimens(parent.getWidth());
            }
        });
    }

    /**
     * 根据视图宽度计算尺寸和偏移
     * @param width 视图宽度
     */
    public void initiateDimens(int width) {
        // Skips zero widths and repeated widths, so the bitmaps are decoded again only when the
        // width changes.
        if (width <= 0 || width == mScreenWidth) {
            return;
        }
        //图片的尺寸以及偏移
        mScreenWidth = width;
        // For a 1000 px width: sky height 650, sky top offset 247, town height 220 and moon left
        // offset 300; with drag distance D, the town starts at D - 264 and ends at D - 286.
        mSkyHeight = (int) (SKY_RATIO * mScreenWidth);
        mSkyTopOffset = mSkyHeight * 0.38F;
        mSkyMoveOffset = Utils.convertDpToPixel(getContext(), 15);
        mTownHeight = (int) (TOWN_RATIO * mScreenWidth);
        mTownInitialTopOffset = mParent.getTotalDragDistance()
                - mTownHeight * TOWN_INITIAL_SCALE;
        mTownFinalTopOffset = mParent.getTotalDragDistance() - mTownHeight*TOWN_FINAL_SCALE;
        mTownMoveOffset = Utils.convertDpToPixel(getContext(), 10);
        mMoonLeftOffset = mScreenWidth * 0.3F;
        mMoonTopOffset = mParent.getTotalDragDistance() * 0.1F;
        mTop = -mParent.getTotalDragDistance();
        createBitmaps();
    }

    /**
     * 创建bitmap
     */
    private void createBitmaps() {
        //使用RGB_565以节约内存
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 uses two bytes per pixel instead of four for the three bitmaps.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        //创建位图
        mSky = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.sky_night, options);
        mSky = Bitmap.createScaledBitmap(mSky, mScreenWidth, mSkyHeight, true);
        mTown = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.buildings_night, options);
        mTown = Bitmap.createScaledBitmap(mTown, mScreenWidth,(int) (TOWN_RATIO * mScreenWidth), true);
        //月亮
        mMoon = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.moon, options);
        // The moon is always scaled to 100 by 100 pixels, whatever the screen width.
        mMoon = Bitmap.createScaledBitmap(mMoon, mMoonSize, mMoonSize, true);
    }

    /**
     * 设置下拉百分比
     * @param percent 下拉百分比
     * @param invalidate 是否同时更新旋转并重绘
     */
    @Override
    public void setPercent(float percent, boolean invalidate) {
        // setPercent alone does not redraw; only the invalidate path calls setRotate, which
        // invalidates.
        setPercent(percent);
        if (invalidate) {
            setRotate(percent);
        }
    }

    @Override
    public void offsetTopAndBottom(int offset) {
        mTop += offset;
        invalidateSelf();
    }

    /**
     * 背景重绘
     * @param canvas
     */
    @Override
    public void draw(Canvas canvas) {
        // The bitmaps do not exist before initiateDimens has run, so nothing is drawn.
        if (mScreenWidth <= 0) return;
        final int saveCount = canvas.save();
        canvas.translate(0, mTop);
        // After translating by mTop, clipping from -mTop keeps drawing inside the strip from the
        // canvas top down to the drag distance. The layers are painted back to front.
        canvas.clipRect(0, -mTop, mScreenWidth, mParent.getTotalDragDistance());
        drawSky(canvas);
        drawTown(canvas);
        drawMoon(canvas);
        drawDate(canvas);
        canvas.restoreToCount(saveCount);
    }

    /**
     * 绘制文字
     * @param canvas
     */
    private void drawDate(Canvas canvas) {
        Paint p=new Paint();
        p.setColor(Color.WHITE);
        p.setTextSize(40F);
        // The text sits at fixed pixel coordinates with a 40 px size and is not scaled to the
        // screen width.
        canvas.drawText(date,400,320,p);
    }

    /**
     * 绘制背景天空
     *
     * @param canvas
     */
    private void drawSky(Canvas canvas) {
        final Matrix matrix = mMatrix;
        matrix.reset();

        // A pull beyond full is clamped to 1. At 0.75 the stretch factor is 0.5, so scale is 1.05
        // - 0.05 * 0.5 = 1.025; at or below 0.5 it stays 1.05, and at 1 it reaches 1.0.
        float scalePercent = Math.min(1f, Math.abs(mPercent));
        float scale;
        if (scalePercent - SCALE_START_PERCENT > 0) {
            float stretchScalePercent = (scalePercent - SCALE_START_PERCENT) / (1 - SCALE_START_PERCENT);
            scale = SKY_INITIAL_SCALE - (SKY_INITIAL_SCALE - 1f) * stretchScalePercent;
        } else {
            scale = SKY_INITIAL_SCALE;
        }
        // Shifts left by half the extra width so the enlarged image stays horizontally centred; dy
        // also lowers the sky by up to 15 dp as the pull grows.
        float dx = -(mScreenWidth * scale - mScreenWidth) / 2;
        float dy = (1f - scalePercent) * mParent.getTotalDragDistance() - mSkyTopOffset - mSkyHeight * (scale - 1f) / 2 + mSkyMoveOffset * scalePercent;
        matrix.postScale(scale, scale);
        matrix.postTranslate(dx, dy);
        canvas.drawBitmap(mSky, matrix, null);
    }

    /**
     * 绘制背景建筑
     *
     * @param canvas
     */
    private void drawTown(Canvas canvas) {
        final Matrix matrix = mMatrix;
        matrix.reset();

        float scalePercent = Math.min(1f, Math.abs(mPercent));
        float scale;
        float top;
        float moveOffset;
        // Above half, the town grows from 1.2 to 1.3 and moves down by up to a tenth of its height
        // while the 10 dp move offset falls back to zero. Below half, it keeps 1.2 and the move
        // offset rises from zero to 10 dp.
        if (scalePercent - SCALE_START_PERCENT > 0) {
            float stretchScalePercent = (scalePercent - SCALE_START_PERCENT) / (1 - SCALE_START_PERCENT);
            scale = TOWN_INITIAL_SCALE + (TOWN_FINAL_SCALE - TOWN_INITIAL_SCALE) * stretchScalePercent;
            top = mTownInitialTopOffset - (mTownFinalTopOffset - mTownInitialTopOffset) * stretchScalePercent;
            moveOffset = mTownMoveOffset * (1f - stretchScalePercent);
        } else {
            float stretchScalePercent = scalePercent / SCALE_START_PERCENT;
            scale = TOWN_INITIAL_SCALE;
            top = mTownInitialTopOffset;
            moveOffset = mTownMoveOffset * stretchScalePercent;
        }
        float dx = -(mScreenWidth * scale - mScreenWidth) / 2;
        float dy = (1f - scalePercent) * mParent.getTotalDragDistance() + top - mTownHeight * (scale - 1f) / 2 + moveOffset;
        matrix.postScale(scale, scale);
        matrix.postTranslate(dx, dy);
        canvas.drawBitmap(mTown, matrix, null);
    }

    /**
     * 绘制月亮
     *
     * @param canvas
     */
    private void drawMoon(Canvas canvas) {
        final Matrix matrix = mMatrix;
        matrix.reset();

        float percent = mPercent;
        if (percent > 1) {
            // Overshoot is damped to a tenth, so a pull of 1.5 becomes 1.05.
            percent = (9 + percent) / 10;
        }
        float scale, dx, dy;
        // moonRadius is 50, by integer division of 100. The dy below subtracts mTop, cancelling
        // the canvas translation, so the moon follows the pull fraction rather than the drag
        // offset.
        float moonRadius = mMoonSize / 2;
        //固定的水平偏移
        dx = mMoonLeftOffset;
        //随下拉程度下移
        dy = mMoonTopOffset + (mParent.getTotalDragDistance() / 2) * (1 - percent) - mTop;
        //超过起始百分比后逐渐缩小
        if (percent - SCALE_START_PERCENT > 0) {
            float stretchPercent = (percent - SCALE_START_PERCENT) / (1 - SCALE_START_PERCENT);
            scale = 1 - (1 - MOON_FINAL_SCALE) * stretchPercent;
            // The scale is applied first and then the translation. The added moonRadius * (1 -
            // scale) keeps the moon's horizontal centre at dx + 50, and at a full pull the scale
            // is 0.75.
            matrix.preTranslate(moonRadius - moonRadius * scale + dx, (2 - scale) * dy);//平移
            matrix.preScale(scale, scale);//缩放
        } else {
            matrix.postTranslate(dx, dy);
        }
        canvas.drawBitmap(mMoon, matrix, null);
    }

    public void setPercent(float percent) {
        mPercent = percent;
    }

    public void setRotate(float rotate) {
        mRotate = rotate;
        invalidateSelf();
    }

    public void resetOriginals() {
        setPercent(0f);
        setRotate(0);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {//边界
        super.onBoundsChange(bounds);
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        // The bottom passed in is ignored; the drawable is always as tall as the sky bitmap.
        super.setBounds(left, top, right, mSkyHeight + top);
    }

    @Override
    public boolean isRunning() {
        // Reports not running even while the refresh animation plays.
        return false;
    }

    @Override
    public void start() {
        // Resetting first makes the animation restart from time zero on each refresh.
        mAnimation.reset();
        isRefreshing = true;
        mParent.startAnimation(mAnimation);//立即开始
    }

    @Override
    public void stop() {
        mParent.clearAnimation();//清除动画
        isRefreshing = false;
        // resetOriginals also redraws, through setRotate.
        resetOriginals();//恢复原状
    }

    /**
     * 设置动画
     */
    private void setupAnimations() {
        mAnimation = new Animation() {
            @Override
            public void applyTransformation(float interpolatedTime, Transformation t) {
                // With linear interpolation and infinite restart, the value climbs from 0 to 1
                // each second, and each frame triggers a redraw.
                setRotate(interpolatedTime);
            }
        };
        mAnimation.setRepeatCount(Animation.INFINITE);//动画重复的次数
        mAnimation.setRepeatMode(Animation.RESTART);//动画重复的模式
        mAnimation.setInterpolator(LINEAR_INTERPOLATOR);//动画变化的速率
        mAnimation.setDuration(ANIMATION_DURATION);//动画的时间
    }

    public String getDate() {
        return date;
    }

    @Override
    public void setDate(String date) {
        // Replaces the text that drawDate paints; it shows on the next redraw.
        this.date = date;
    }
}
