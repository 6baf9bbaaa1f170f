/*
 * Builds a framed panel by inflating a layout into itself, finding a GridView in it and attaching
 * a cell adapter supplied by the overridable createItemAdapter. Each GridItem pairs an optional
 * ItemHolder, which carries the cell's data object, with a text and a drawable. GridItemAdapter
 * inflates one cell layout per row, writes the text and icon into the views whose ids it was
 * given, and then calls the holder's bind with that data. The constructor calls createItemAdapter,
 * so an override runs before the subclass's own fields are initialised.
 */
package widget;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A panel holding a GridView (layoutId, its GridView gridViewId) whose cells (itemLayoutId) show a text
 * (textViewId) and an icon (imgViewId) per GridItem. Subclasses may supply their own cell adapter through
 * createItemAdapter (e.g. to draw the cells themselves).
 */
public class GridPanel extends FrameLayout {

    /** Wraps a cell's data object; bind draws it (where the adapter leaves that to the holder). */
    public abstract static class ItemHolder {
        /**
         * The value getData returns. It is fixed at construction and is not checked, so it may be
         * null.
         */
        private final Object data;

        public ItemHolder(Object data) {
            this.data = data;
        }

        public Object getData() {
            return data;
        }

        /**
         * GridItemAdapter.getView calls this with the holder's own data after setting the cell's
         * text and icon. That happens on every draw, including when a recycled view is reused.
         */
        public abstract void bind(Object item);
    }

    /** One cell: its holder (with the data), text and icon. */
    public static class GridItem {
        private final ItemHolder holder;
        private final String text;
        private final Drawable icon;

        public GridItem(ItemHolder holder, String text, Drawable icon) {
            this.holder = holder;
            this.text = text;
            this.icon = icon;
        }

        public ItemHolder getHolder() {
            return holder;
        }

        /**
         * Null when the item has no holder, so a cell without a holder carries no data.
         */
        public Object getData() {
            return holder == null ? null : holder.getData();
        }

        public String getText() {
            return text;
        }

        public Drawable getIcon() {
            return icon;
        }
    }

    /** The cells' adapter: inflates layoutId and sets textViewId / imgViewId from the GridItem. */
    public static class GridItemAdapter extends BaseAdapter {
        protected final Activity context;
        protected final LayoutInflater inflater;
        protected final int layoutId;
        protected final int textViewId;
        protected final int imgViewId;
        /**
         * setItems replaces null with an empty list, so getCount never sees null. The caller's
         * list is kept by reference, and setItems does not notify the grid of the change.
         */
        protected ArrayList<GridItem> items = new ArrayList<GridItem>();

        public GridItemAdapter(Activity context, int layoutId, int textViewId, int imgViewId) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.layoutId = layoutId;
            this.textViewId = textViewId;
            this.imgViewId = imgViewId;
        }

        public ArrayList<GridItem> getItems() {
            return items;
        }

        public void setItems(ArrayList<GridItem> items) {
            this.items = items == null ? new ArrayList<GridItem>() : items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public GridItem getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so they change whenever rows are inserted or removed.
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // A new cell is inflated only when the grid offers no recycled view. A reused view
            // keeps the earlier cell's content until the lines below overwrite it.
            if (view == null) {
                view = inflater.inflate(layoutId, parent, false);
            }
            GridItem item = items.get(position);
            TextView text = view.findViewById(textViewId);
            // The cell layout may lack either id. The matching field is then skipped instead of
            // throwing.
            if (text != null) {
                text.setText(item.getText());
            }
            ImageView img = view.findViewById(imgViewId);
            if (img != null) {
                img.setImageDrawable(item.getIcon());
            }
            if (item.getHolder() != null) {
                item.getHolder().bind(item.getData());
            }
            return view;
        }
    }

    private final GridView gridView;
    private final GridItemAdapter adapter;

    public GridPanel(Activity context, int layoutId, int gridViewId, int itemLayoutId, int textViewId, int imgViewId,
                     ArrayList<GridItem> items) {
        super(context);
        // With attachToRoot true, the layout is added as a child of this FrameLayout and the panel
        // itself is returned, so the search below covers the whole panel.
        View content = LayoutInflater.from(context).inflate(layoutId, this, true);
        gridView = content.findViewById(gridViewId);
        // An override runs here, before the subclass's field initialisers, so it can rely only on
        // its parameters.
        adapter = createItemAdapter(context, itemLayoutId, textViewId, imgViewId, items);
        // If gridViewId is missing from the layout, the adapter is still built and returned by
        // getGridViewAdapter, but nothing displays it and getGridView returns null.
        if (gridView != null) {
            gridView.setAdapter(adapter);
        }
    }

    protected GridItemAdapter createItemAdapter(Activity ctx, int layoutId, int textViewId, int imgViewId, ArrayList<GridItem> items) {
        GridItemAdapter a = new GridItemAdapter(ctx, layoutId, textViewId, imgViewId);
        a.setItems(items);
        return a;
    }

    public GridView getGridView() {
        return gridView;
    }

    public GridItemAdapter getGridViewAdapter() {
        return adapter;
    }
}
