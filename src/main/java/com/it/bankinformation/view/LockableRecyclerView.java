/*
 * A RecyclerView whose touch scrolling can be turned off by a flag. Only the touch callbacks are
 * overridden, so scrolling started from code still works while it is locked.
 */
package com.it.bankinformation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class LockableRecyclerView extends RecyclerView {
    /**
     * Starts true, so the view acts as a plain RecyclerView until setScrollingEnabled(false) is
     * called.
     */
    private boolean mScrollable = true;

    public LockableRecyclerView(Context context) {
        super(context);
    }

    public LockableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LockableRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollingEnabled(boolean enabled) {
        mScrollable = enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // When locked, a down event returns false, so the view does not claim the gesture;
                // move events of a gesture that began while unlocked still reach super.
                return mScrollable && super.onTouchEvent(e);
        }
        return super.onTouchEvent(e);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // While locked it never intercepts, so child views still receive their touches.
        if (!mScrollable) return false;
        return super.onInterceptTouchEvent(e);
    }
}
