/*
 * Turns ViewPager pages forward on a timer, wrapping from the last page to the first, and pauses
 * that timer while a finger is down or the hosting activity is paused. The constructor swaps in a
 * FixedScroller by reflection and builds one task that re-posts itself. startAutoRoll and
 * stopAutoRoll post or cancel that task on the view's message queue. Touch handlers and activity
 * lifecycle callbacks drive these two calls; the callbacks are registered on attach and removed on
 * detach or when the activity is destroyed.
 */
package cn.miritra.views.banner;

import lifecycle.ActivityLifecycleCallbacks;
import scroll.FixedScroller;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

public class BannerViewPager extends ViewPager implements View.OnTouchListener {
    /**
     * Delay in milliseconds between automatic page turns; each post of the task reads the value
     * current at that moment.
     */
    private long rollTime = 5000;
    /**
     * When false, startAutoRoll only cancels a pending turn and never posts a new one.
     */
    private boolean loop = true;
    private Runnable autoRollTask = null;
    private FixedScroller scroller;
    private Activity activity;

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            // Replace ViewPager's private scroller so the paging duration can be changed
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scroller = new FixedScroller(context, new LinearInterpolator());
            scrollerField.setAccessible(true);
            scrollerField.set(this, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Lifecycle handling needs the hosting activity; with any other context, activity stays
        // null and no callbacks are ever registered.
        if (context instanceof Activity) {
            activity = (Activity) context;
        }

        autoRollTask = new Runnable() {
            public void run() {
                int next = getCurrentItem() + 1;
                // Going past the last index jumps to 0 without animation. With 5 pages, leaving item
                // 4 goes straight to item 0.
                if (getAdapter() != null && next == getAdapter().getCount()) {
                    setCurrentItem(0, false);
                } else {
                    setCurrentItem(next);
                }
                // Re-posting from inside the task keeps the pager turning every rollTime until
                // something cancels it.
                startAutoRoll();
            }
        };
        setOnTouchListener(this);
    }

    private ActivityLifecycleCallbacks lifecycleCallbacks;

    private void registerActivityCallbacks() {
        if (activity == null) {
            return;
        }
        if (lifecycleCallbacks == null) {
            lifecycleCallbacks = new ActivityLifecycleCallbacks() {
                @Override
                public void onActivityResumed(Activity activity) {
                    // The application reports every activity's lifecycle, so each callback acts
                    // only for the activity that hosts this pager.
                    if (activity == BannerViewPager.this.activity) {
                        startAutoRoll();
                    }
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    if (activity == BannerViewPager.this.activity) {
                        stopAutoRoll();
                    }
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    if (activity == BannerViewPager.this.activity) {
                        // Must run before activity is cleared, because unregistering goes through
                        // activity.getApplication().
                        unregisterActivityCallbacks();
                        BannerViewPager.this.activity = null;
                        lifecycleCallbacks = null;
                    }
                }
            };
        }
        // Rolling is not started here; it begins on the activity's next resume or when a touch
        // ends.
        activity.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    private void unregisterActivityCallbacks() {
        try {
            stopAutoRoll();
            if (activity != null) {
                // lifecycleCallbacks is kept, so a later reattach registers the same object again.
                activity.getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Last x position seen in the current gesture, refreshed on each move.
     */
    int lastX;


    private int downX;

    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (Build.VERSION.SDK_INT < 11) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                stopAutoRoll();
                downX = (int) ev.getX();
                lastX = (int) ev.getX();
                // Clears any earlier disallow request so an enclosing parent may still intercept
                // the gesture.
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // A finished touch and a cancelled one both restart the countdown from a full
                // rollTime.
                startAutoRoll();
                int endX = lastX - downX;
                if (!loop) {
                    return super.dispatchTouchEvent(ev);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                lastX = (int) ev.getX();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }


    public void startAutoRoll() {
        if (null != autoRollTask) {
            // Cancelling before posting keeps at most one turn pending: with rollTime 5000, two
            // calls 1 s apart give a single turn 5 s after the second call.
            removeCallbacks(autoRollTask);
            if (loop) {
                postDelayed(autoRollTask, rollTime);
            }
        }
    }

    public void stopAutoRoll() {
        if (null != autoRollTask) {
            removeCallbacks(autoRollTask);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        registerActivityCallbacks();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops rolling and unregisters before super detaches the view.
        unregisterActivityCallbacks();
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Exceptions thrown by ViewPager while intercepting are swallowed
        try {
            // After a failure, returning false means the pager does not claim the gesture, so
            // events go on to its children.
            return super.onInterceptTouchEvent(ev);
        } catch (Throwable e) {
        }
        return false;
    }


    /**
     * Returning false leaves the event unconsumed, so the pager's own touch handling still runs.
     * The repeat of dispatchTouchEvent's stop and start is harmless because startAutoRoll cancels
     * before posting.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                stopAutoRoll();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                startAutoRoll();
                break;
        }
        return false;
    }

    /**
     * 设置循环翻页
     *
     * @param loop 是否循环
     */
    public void setLoop(boolean loop) {
        this.loop = loop;
        // Turning loop back on does not restart rolling; the next startAutoRoll call does.
        if (!loop) {
            stopAutoRoll();
        }
    }

    /**
     * 设置循环翻页时间
     *
     * @param rollTime 循环时间，单位毫秒
     */
    public void setRollTime(long rollTime) {
        this.rollTime = rollTime;
    }

    /**
     * 设置列表适配器
     *
     * @param adapter 适配器
     */
    public void setAdapter(BannerPagerAdapter adapter) {
        super.setAdapter(adapter);
    }

    public void setDuration(int dur) {
        // scroller is null when the reflective swap in the constructor failed, and then this call
        // does nothing.
        if (scroller != null) {
            scroller.setDuration(dur);
        }
    }
}
