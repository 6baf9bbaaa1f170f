package touch;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Notified once an item has been swiped away, with its position.
 */
public interface ItemSwipeCallback {
    /**
     * item onSwipe callback
     *
     * @param viewHolder ViewHolder
     * @param position   position
     */
    void onSwiped(RecyclerView.ViewHolder viewHolder, int position);
}
