package com.sk.square.utils;

import android.graphics.Canvas;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.sk.square.ap.PostArticleImgAp;
import com.sk.square.bean.BitMapBean;

import java.util.Collections;
import java.util.List;

/**
 * Drag handling for the publish screen's picture grid: a long press lifts a picture tile, moving it
 * over another tile swaps them, and dropping it over the delete zone (the view passed in, shown
 * while dragging) removes it. The trailing "add" tile (view type 1) never moves.
 */
public class MyRecyleViewUtils extends ItemTouchHelper.Callback {

    /**
     * Told about the drag so the screen can show the delete zone and keep its own lists in step.
     */
    public interface DragListener {
        /** The dragged tile is (true) or is no longer (false) over the delete zone. */
        void setOutOfBounds(boolean isOutOfBounds);

        /** A drag started (true) or ended (false). */
        void setDragActive(boolean active);

        /** The dragged tile was released and put back in place. */
        void onDragFinished();

        /** The tile at this position was dropped on the delete zone and removed. */
        void removeItemAt(int position);
    }

    private final View deleteView;
    private final PostArticleImgAp adapter;
    private final List<BitMapBean> images;
    private final List<String> originImages;
    private DragListener listener;
    private boolean up;

    public MyRecyleViewUtils(View deleteView, PostArticleImgAp adapter, List<BitMapBean> images, List<String> originImages) {
        this.deleteView = deleteView;
        this.adapter = adapter;
        this.images = images;
        this.originImages = originImages;
    }

    public void setListener(DragListener listener) {
        this.listener = listener;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        if (viewHolder.getItemViewType() == 1) {
            return makeMovementFlags(0, 0);
        }
        int dragFlags;
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm instanceof GridLayoutManager || lm instanceof StaggeredGridLayoutManager) {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        } else {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        }
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        if (from < 0 || to < 0 || from >= images.size() || to >= images.size()) {
            return false;
        }
        if (from < to) {
            for (int i = from; i < to; i++) {
                Collections.swap(images, i, i + 1);
                if (originImages != null && i + 1 < originImages.size()) {
                    Collections.swap(originImages, i, i + 1);
                }
            }
        } else {
            for (int i = from; i > to; i--) {
                Collections.swap(images, i, i - 1);
                if (originImages != null && i < originImages.size()) {
                    Collections.swap(originImages, i, i - 1);
                }
            }
        }
        adapter.notifyItemMoved(from, to);
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && listener != null) {
            listener.setDragActive(true);
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public long getAnimationDuration(@NonNull RecyclerView recyclerView, int animationType, float animateDx, float animateDy) {
        // A release over the delete zone skips the settle animation so the tile can go at once.
        up = true;
        return super.getAnimationDuration(recyclerView, animationType, animateDx, animateDy);
    }

    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (deleteView != null && actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            int[] zone = new int[2];
            deleteView.getLocationOnScreen(zone);
            int[] item = new int[2];
            viewHolder.itemView.getLocationOnScreen(item);
            float bottom = item[1] + dY + viewHolder.itemView.getHeight() - viewHolder.itemView.getTranslationY();
            boolean over = deleteView.getHeight() > 0 && bottom >= zone[1];
            if (listener != null) {
                listener.setOutOfBounds(over);
            }
            if (over && up) {
                viewHolder.itemView.setVisibility(View.INVISIBLE);
                int position = viewHolder.getAdapterPosition();
                if (position >= 0 && position < images.size()) {
                    images.remove(position);
                    if (originImages != null && position < originImages.size()) {
                        originImages.remove(position);
                    }
                    if (listener != null) {
                        listener.removeItemAt(position);
                    }
                    adapter.notifyItemRemoved(position);
                    adapter.notifyDataSetChanged();
                }
                up = false;
                return;
            }
        }
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        viewHolder.itemView.setVisibility(View.VISIBLE);
        up = false;
        adapter.notifyDataSetChanged();
        if (listener != null) {
            listener.setOutOfBounds(false);
            listener.setDragActive(false);
            listener.onDragFinished();
        }
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }
}
