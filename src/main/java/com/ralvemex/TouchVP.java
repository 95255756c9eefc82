package com.ralvemex;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

/**
 * A ViewPager that reports a swipe at the last page through MoveEndListener.
 */
public class TouchVP extends ViewPager {

    double oldX = 0;
    private MoveEndListener mMoveEndListener;

    public TouchVP(Context context) {
        super(context);
    }

    public TouchVP(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN: {
                // The down position is stored here because the pager can take over the gesture,
                // after which onTouchEvent gets no ACTION_DOWN.
                oldX = event.getX();
            }
            break;

        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_MOVE: {
                // Fires on every move event while the finger has moved less than 20 px right of
                // the down point, including any leftward drag, and the current item is the
                // adapter's last page. The listener must be set before such a move.
                if ((ev.getX() - oldX < 20) && getCurrentItem() >= getAdapter().getCount() - 1) {
                    mMoveEndListener.onMoveEnd();
                }
                Log.d("test", "test");
            }
            break;
            case MotionEvent.ACTION_UP: {
                Log.d("test", "test");
            }
            break;

        }
        return super.onTouchEvent(ev);
    }

    public void setMoveEndListener(MoveEndListener moveEndListener) {
        this.mMoveEndListener = moveEndListener;
    }

    public interface MoveEndListener {
        public void onMoveEnd();
    }
}
