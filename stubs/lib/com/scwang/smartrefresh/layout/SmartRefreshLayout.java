// Stand-in for SmartRefreshLayout: pulling its content down calls the refresh listener, pulling it up calls the load-more listener.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private float headerHeight;
    private float footerHeight;
    private float dragRate = 0.5f;
    private OnRefreshListener refreshListener;
    private OnLoadmoreListener loadmoreListener;
    private boolean noMoreData;
    private boolean busy;
    private float downY;
    private final int touchSlop;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setHeaderHeight(100);
        setFooterHeight(100);
    }

    /** Header height in dp: the pull-down distance that starts a refresh. */
    public void setHeaderHeight(float dp) {
        headerHeight = dp * getResources().getDisplayMetrics().density;
    }

    /** Footer height in dp: the pull-up distance that starts a load-more. */
    public void setFooterHeight(float dp) {
        footerHeight = dp * getResources().getDisplayMetrics().density;
    }

    /** Share of the finger's movement that moves the content. */
    public void setDragRate(float rate) {
        dragRate = rate;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadmoreListener(OnLoadmoreListener listener) {
        loadmoreListener = listener;
    }

    private View content() {
        return getChildAt(0);
    }

    private boolean canPull(float dy) {
        View content = content();
        if (busy || content == null) {
            return false;
        }
        if (dy > 0) {
            return refreshListener != null && !content.canScrollVertically(-1);
        }
        return dy < 0 && loadmoreListener != null && !noMoreData && !content.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - downY;
            return Math.abs(dy) > touchSlop && canPull(dy);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                content().setTranslationY(canPull(dy) ? dy * dragRate : 0);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float offset = content().getTranslationY();
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && offset >= headerHeight && canPull(dy)) {
                    busy = true;
                    // Only the content is shifted here; no header view is drawn in the gap, unlike
                    // the library, which shows its refresh header there.
                    content().animate().translationY(headerHeight);
                    refreshListener.onRefresh(this);
                } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && -offset >= footerHeight && canPull(dy)) {
                    busy = true;
                    content().animate().translationY(-footerHeight);
                    loadmoreListener.onLoadmore(this);
                } else {
                    content().animate().translationY(0);
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void finish() {
        busy = false;
        content().animate().translationY(0);
    }

    @Override
    public void finishRefresh() {
        finish();
    }

    @Override
    public void setLoadmoreFinished(boolean finished) {
        noMoreData = finished;
    }

    @Override
    public void finishLoadmore() {
        finish();
    }

    @Override
    public void finishLoadmoreWithNoMoreData() {
        noMoreData = true;
        finish();
    }
}
