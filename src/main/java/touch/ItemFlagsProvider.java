package touch;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Supplies direction flags for each holder, so swipe and drag directions can differ from item to
 * item.
 */
public interface ItemFlagsProvider {

    /**
     * 滑动方向
     *
     * @param recyclerView RecyclerView
     * @param viewHolder   ViewHolder
     * @return int flags
     */
    int getSwipeFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);

    /**
     * 拖动方向
     *
     * @param recyclerView RecyclerView
     * @param viewHolder   ViewHolder
     * @return int flags
     */
    int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);
}
