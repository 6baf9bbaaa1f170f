/*
 * Detects the soft keyboard opening and closing by measuring the activity window's visible display
 * height on each global layout pass. The constructor registers a layout listener that compares
 * each new height with the last recorded one. When the difference exceeds 200 pixels, it calls
 * keyBoardShow or keyBoardHide with that difference. setListener builds an instance and attaches
 * the callback.
 */
package com.common.lib.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 类说明：纯Androdi现实软键盘的显示和隐藏的监听，针对不同的屏幕大小
 */
public class SoftKeyBoardListener {
    // 用来计算键盘是否显示和隐藏
    int rootViewVisibleHeight;
    private final View rootView;

    private OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener;

    public SoftKeyBoardListener(Activity activity) {
        //获取activity的根视图
        rootView = activity.getWindow().getDecorView();

        // 监听软键盘弹出：根视图的高度会变化，然后计算出键盘的高度
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //获取view的可见区域，保存在rect
                Rect r = new Rect();
                getRootView(SoftKeyBoardListener.this).getWindowVisibleDisplayFrame(r);//获取屏幕的可见区域

                //获取可见区域的高度
                int screenHeight = r.height();
                System.out.println(screenHeight + "");
                //首次记录可见区域的高度
                if(rootViewVisibleHeight == 0){
                    // The field starts at zero, so the first layout pass only stores a baseline
                    // height and reports nothing.
                    rootViewVisibleHeight = screenHeight;
                    return;
                }

                //屏幕没有变化，则软键盘没有弹起或者隐藏
                if(rootViewVisibleHeight == screenHeight){
                    return;
                }

                //减少超过200，认为是软键盘弹出
                if(rootViewVisibleHeight - screenHeight > 200){
                    // The callback can still be null before setListener attaches it; the baseline
                    // is then updated anyway. Example: a baseline of 1920 and a new height of 1100
                    // differ by 820, so keyBoardShow(820) runs and 1100 becomes the baseline.
                    if(getOnSoftKeyBoardChangeListener(SoftKeyBoardListener.this) != null){
                        getOnSoftKeyBoardChangeListener(SoftKeyBoardListener.this).keyBoardShow(rootViewVisibleHeight-screenHeight);
                    }
                }else if(screenHeight - rootViewVisibleHeight > 200){ //键盘隐藏
                    // Example: going from 1100 back to 1920 calls keyBoardHide(820).
                    if(getOnSoftKeyBoardChangeListener(SoftKeyBoardListener.this) != null){
                        getOnSoftKeyBoardChangeListener(SoftKeyBoardListener.this).keyBoardHide(screenHeight-rootViewVisibleHeight);
                    }
                }else{
                    // Changes of 200 or less keep the old baseline, so later heights are still
                    // compared against it.
                    return;
                }
                // 更新
                rootViewVisibleHeight = screenHeight;
            }
        });
    }

    static OnSoftKeyBoardChangeListener getOnSoftKeyBoardChangeListener(SoftKeyBoardListener listener) {
        return listener.onSoftKeyBoardChangeListener;
    }

    static View getRootView(SoftKeyBoardListener listener) {
        return listener.rootView;
    }

    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener) {
        SoftKeyBoardListener softKeyBoardListener = new SoftKeyBoardListener(activity);
        softKeyBoardListener.setOnSoftKeyBoardChangeListener(onSoftKeyBoardChangeListener);
    }

    /**
     * Both methods receive a positive pixel difference greater than 200.
     */
    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);
        void keyBoardHide(int height);
    }

    private void setOnSoftKeyBoardChangeListener(OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener) {
        this.onSoftKeyBoardChangeListener = onSoftKeyBoardChangeListener;
    }
}
