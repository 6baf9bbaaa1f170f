/*
 * Attaches a listener to each AppBarLayout that is a direct child of a CoordinatorLayout. On every
 * offset change, the callback learns whether the bar is fully expanded (top) and whether it is
 * fully collapsed (bottom). Any other view type is ignored.
 */
package app.scroll;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

import pe.CoordinatorHolder;
import se.OffsetCallback;

/**
 * 滚动控制管理，AppBarLayout 偏移变化时回调是否已到顶部、是否已到底部
 */
public class CoordinatorScrollHelper {
    /**
     * 设置AppBarLayout偏移监听，回调顶部和底部状态
     */
    public static void setupScrollCallbacks(View view, CoordinatorHolder holder, OffsetCallback callback) {
        // Any Throwable, such as one from a null holder or refresh layout, is caught and only
        // printed, so a failed setup is silent.
        try {
            if (view instanceof CoordinatorLayout) {
                CoordinatorLayout coordinatorLayout = (CoordinatorLayout) view;
                // Turned off only when a CoordinatorLayout is found, before any listener is added.
                holder.getRefreshLayout().setEnableNestedScroll(false); // 禁用嵌套滚动
                View child;
                // Walks the children from last to first, and every AppBarLayout found gets its own
                // listener.
                for (int i = coordinatorLayout.getChildCount() - 1; i >= 0; i--) {
                    child = coordinatorLayout.getChildAt(i);
                    if (child instanceof AppBarLayout) {
                        ((AppBarLayout) child).addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                            @Override
                            public void onOffsetChanged(AppBarLayout layout, int offset) {
                                // The offset is 0 when the bar is expanded and goes negative as it
                                // collapses. For example, with a range of 300, offset 0 gives
                                // pullEnd true, offset -300 gives bottomEnd true since 300 + -300
                                // <= 0, and offset -120 gives both false.
                                boolean pullEnd = offset >= 0;  //偏移量>=0说明已经在顶部
                                boolean bottomEnd = layout.getTotalScrollRange() + offset <= 0; //当前偏移量+可以垂直滚动的范围<=0,说明滚到底部了
                                callback.onOffsetEdgeChanged(pullEnd, bottomEnd);
                            }
                        });
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
