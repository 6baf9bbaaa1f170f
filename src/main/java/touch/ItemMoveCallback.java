package touch;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Receives the swap and clear events for a dragged RecyclerView item.
 */
public interface ItemMoveCallback {
    /**
     * RecyclerView 交换两个item回调
     *
     * @param source item source
     * @param target item target
     * @return bool
     */
    boolean onItemMove(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target);

    /**
     * 清除item状态
     * @param viewHolder viewHolder
     */
    void onItemClear(RecyclerView.ViewHolder viewHolder);
}
