/*
 * Watches every touch in dispatchTouchEvent before the views see it. A press within 24 dp of the
 * left edge starts tracking with a VelocityTracker, and each move is fed to it. On release, the
 * screen closes through scrollToFinishActivity if the finger went right far enough or fast enough.
 * A cancel drops the tracker. The event still reaches the views unless that release closed the
 * screen.
 */
package com.priratia.image_preview.swipebacklayout.activity;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Activity that closes when the user swipes right from the left edge of the screen (like
 * pressing back). Swipe-back can be switched off with setSwipeBackEnable(false).
 */
public class SwipeBackActivity extends AppCompatActivity {
    /**
     * The width of the left edge zone in dp, converted to pixels on each event.
     */
    private static final float EDGE_DP = 24f;
    private boolean swipeBackEnable = true;
    /**
     * True only for a gesture whose press started inside the edge zone.
     */
    private boolean tracking;
    /**
     * The x of the press, used as the start point for the drag distance on release.
     */
    private float downX;
    private VelocityTracker velocityTracker;

    public void setSwipeBackEnable(boolean enable) {
        swipeBackEnable = enable;
    }

    public boolean isSwipeBackEnable() {
        return swipeBackEnable;
    }

    /** Closes the screen as a completed swipe does. */
    public void scrollToFinishActivity() {
        // Closing goes through onBackPressed, so any back handling an activity adds also runs on a
        // swipe.
        onBackPressed();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (swipeBackEnable) {
            float density = getResources().getDisplayMetrics().density;
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // At density 2.0 the edge zone is x <= 48 px. A press outside it is ignored
                    // until the next press.
                    tracking = ev.getX() <= EDGE_DP * density;
                    downX = ev.getX();
                    if (tracking) {
                        // A tracker is obtained for each tracked gesture and recycled on release
                        // or cancel.
                        velocityTracker = VelocityTracker.obtain();
                        velocityTracker.addMovement(ev);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (tracking && velocityTracker != null) {
                        velocityTracker.addMovement(ev);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (tracking && velocityTracker != null) {
                        velocityTracker.addMovement(ev);
                        // Units of 1000 give the velocity in pixels per second.
                        velocityTracker.computeCurrentVelocity(1000);
                        float dx = ev.getX() - downX;
                        float width = getWindow().getDecorView().getWidth();
                        // A fling needs a rightward speed above four times the system's minimum
                        // fling velocity.
                        boolean fling = velocityTracker.getXVelocity() > ViewConfiguration.get(this).getScaledMinimumFlingVelocity() * 4;
                        velocityTracker.recycle();
                        velocityTracker = null;
                        tracking = false;
                        // Closes when the drag is more than a third of the window width, e.g. over
                        // 360 px on a 1080 px window, or on any rightward fling. Returning true
                        // keeps this release from reaching the views.
                        if (dx > width / 3f || (dx > 0 && fling)) {
                            scrollToFinishActivity();
                            return true;
                        }
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // A cancelled gesture never closes the screen.
                    tracking = false;
                    if (velocityTracker != null) {
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                    break;
                default:
                    break;
            }
        }
        // Also reached when swipe-back is off or the gesture did not close the screen, so normal
        // touch handling goes on.
        return super.dispatchTouchEvent(ev);
    }
}
