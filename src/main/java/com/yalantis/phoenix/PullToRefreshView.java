/*
 * Wraps one scrolling child and a header ImageView that shows a BaseRefreshView drawable. The
 * intercept step starts a drag only when the child is at its top and the finger moves down past
 * the touch slop. onTouchEvent then moves the child and the header drawable together by half the
 * finger's travel and feeds the pull ratio to the drawable. Every move goes through
 * setTargetOffsetTop, which keeps mCurrentOffsetTop as the child's current shift, so onLayout can
 * place the child at that same shift again.
 */
package com.yalantis.phoenix;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.yalantis.phoenix.refresh_view.BaseRefreshView;
import com.yalantis.phoenix.refresh_view.MoonRefreshView;
import com.yalantis.phoenix.refresh_view.SunRefreshView;
import com.yalantis.phoenix.util.Utils;

/**
 * 下拉刷新布局：包住一个可滚动的子视图，子视图在顶部时下拉露出头部视图，
 * 松手时超过总下拉距离则开始刷新，否则回到原位
 */
public class PullToRefreshView extends ViewGroup {

    public static final int STYLE_SUN = 0;
    public static final int STYLE_MOON = 1;
    /**
     * Total drag distance in dp, converted to pixels once in the constructor.
     */
    private static final int DRAG_MAX_DISTANCE = 120;
    /**
     * The content moves half as far as the finger does.
     */
    private static final float DRAG_RATE = .5f;

    /**
     * Replaced on each setRefreshStyle call; any type other than STYLE_MOON gives the sun
     * drawable.
     */
    public BaseRefreshView mBaseRefreshView;
    private View mTarget;
    private ImageView mRefreshView;
    private OnRefreshListener mListener;
    private int mTouchSlop;
    private int mTotalDragDistance;
    private int mCurrentOffsetTop;
    private float mInitialMotionY;
    private boolean mIsBeingDragged;
    private boolean mRefreshing;

    public PullToRefreshView(Context context) {
        this(context, null);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTotalDragDistance = Utils.convertDpToPixel(context, DRAG_MAX_DISTANCE);
        mRefreshView = new ImageView(context);
        // The header is added in the constructor, before any children come from the layout, so the
        // content child added afterwards is the last child.
        addView(mRefreshView);
        setRefreshStyle(STYLE_SUN);
    }

    /**
     * @param type 0 白天（太阳），1 夜间（月亮）
     */
    public void setRefreshStyle(int type) {
        if (type == STYLE_MOON) {
            mBaseRefreshView = new MoonRefreshView(getContext(), this);
        } else {
            mBaseRefreshView = new SunRefreshView(getContext(), this);
        }
        mRefreshView.setImageDrawable(mBaseRefreshView);
    }

    public int getTotalDragDistance() {
        return mTotalDragDistance;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    /**
     * Does nothing when the state is unchanged, so a repeated call cannot shift the content twice;
     * this path never calls the refresh listener.
     */
    public void setRefreshing(boolean refreshing) {
        if (mRefreshing != refreshing) {
            setRefreshing(refreshing, false);
        }
    }

    private void setRefreshing(boolean refreshing, boolean notify) {
        mRefreshing = refreshing;
        if (refreshing) {
            mBaseRefreshView.setPercent(1f, true);
            // The content moves by the difference, so it ends exactly at the drag distance
            // wherever it was: from 250 px with a 240 px distance it moves back 10 px.
            setTargetOffsetTop(mTotalDragDistance - mCurrentOffsetTop);
            mBaseRefreshView.start();
            if (notify && mListener != null) {
                mListener.onRefresh();
            }
        } else {
            mBaseRefreshView.stop();
            // Moving by the negative of the current offset returns the content to offset 0.
            setTargetOffsetTop(-mCurrentOffsetTop);
        }
    }

    /**
     * Call only after the first measure, because mTarget is set in onMeasure.
     */
    private void setTargetOffsetTop(int offset) {
        mTarget.offsetTopAndBottom(offset);
        mBaseRefreshView.offsetTopAndBottom(offset);
        mCurrentOffsetTop += offset;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The layout's one child is the scrolling content; the header view is ours.
        mTarget = getChildAt(getChildCount() - 1);
        // The content and the header are both measured to the same exact inner size, with padding
        // removed.
        int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY);
        mTarget.measure(width, height);
        mRefreshView.measure(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = getMeasuredWidth() - getPaddingRight();
        int bottom = getMeasuredHeight() - getPaddingBottom();
        // The content keeps its drag offset across layout passes, while the header view stays in
        // place and its drawable does the moving instead.
        mTarget.layout(left, top + mCurrentOffsetTop, right, bottom + mCurrentOffsetTop);
        mRefreshView.layout(left, top, right, bottom);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // No drag starts while the view is disabled, while it is refreshing, or while the content
        // can still scroll up.
        if (!isEnabled() || mRefreshing || mTarget.canScrollVertically(-1)) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialMotionY = ev.getY();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only downward motion beyond the slop counts, so an upward move never starts a
                // drag.
                if (ev.getY() - mInitialMotionY > mTouchSlop) {
                    mIsBeingDragged = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                break;
        }
        // Returning true takes the rest of the gesture away from the content.
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mIsBeingDragged) {
            return super.onTouchEvent(ev);
        }
        // Worked example: with a 240 px drag distance, a finger 600 px below its start gives 300,
        // a percent of 1.25 and a content offset of 300, which is under the 480 px cap.
        float scrollTop = (ev.getY() - mInitialMotionY) * DRAG_RATE;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                mBaseRefreshView.setPercent(Math.max(0f, scrollTop / mTotalDragDistance), true);
                // The content follows the finger down to twice the drag distance, never above its top.
                int targetTop = (int) Math.max(0f, Math.min(scrollTop, mTotalDragDistance * 2));
                setTargetOffsetTop(targetTop - mCurrentOffsetTop);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                // The pull must be strictly beyond the distance; a release at exactly the drag
                // distance springs back.
                if (scrollTop > mTotalDragDistance) {
                    setRefreshing(true, true);
                } else {
                    // Short of the drag distance: spring back without refreshing.
                    mBaseRefreshView.setPercent(0f, true);
                    setTargetOffsetTop(-mCurrentOffsetTop);
                }
                return false;
        }
        return true;
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
