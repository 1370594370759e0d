/*
 * Base for the header drawables that PullToRefreshView shows in its header ImageView. It keeps the
 * context and the owning layout for subclasses, and leaves to them the pull ratio, the vertical
 * offset, the shown date and the Animatable start and stop. Alpha and color filters are ignored,
 * and the drawable always reports itself as translucent.
 */
package com.yalantis.phoenix.refresh_view;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import com.yalantis.phoenix.PullToRefreshView;

/**
 * 下拉刷新头部视图的基类，由 PullToRefreshView 画在内容之上方
 */
public abstract class BaseRefreshView extends Drawable implements Animatable {

    private Context mContext;
    private PullToRefreshView mRefreshLayout;

    public BaseRefreshView(Context context, PullToRefreshView layout) {
        mContext = context;
        mRefreshLayout = layout;
    }

    public Context getContext() {
        return mContext;
    }

    public PullToRefreshView getRefreshLayout() {
        return mRefreshLayout;
    }

    /**
     * @param percent 下拉距离占总下拉距离的比例
     * @param invalidate 是否重绘
     */
    public abstract void setPercent(float percent, boolean invalidate);

    /**
     * 头部随内容一起下移 offset 像素
     */
    public abstract void offsetTopAndBottom(int offset);

    /**
     * 头部显示的更新时间
     */
    public abstract void setDate(String date);

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
