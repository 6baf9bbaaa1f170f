/*
 * Shows a list of GridItem objects as an icon-and-name grid inside this FrameLayout. The
 * constructor inflates the layout into itself, finds the GridView or builds one, and asks
 * createHolder for the adapter. It then sets a click listener that looks up the tapped item in
 * that same adapter. Each item's click hands its ItemClickListener the data that listener was
 * built with. GridHolder keeps the item list and fills each cell; subclasses can swap it out by
 * overriding createHolder.
 */
package app.widget;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 一页网格视图：从布局layoutId中取出id为gridViewId的GridView，用GridHolder把GridItem列表
 * 显示为“图标+名称”的网格，点击某项时回调该项的ItemClickListener。
 */
public class GridAdapter extends FrameLayout {

	protected Activity activity;
	protected GridView gridView;
	protected GridHolder gridViewAdapter;

	public GridAdapter(Activity activity, int layoutId, int gridViewId, int itemLayoutId,
			int nameViewId, int imageViewId, ArrayList<GridItem> gridData) {
		super(activity);
		this.activity = activity;
		// With attachToRoot true, inflate returns this frame, so findViewById searches only the
		// freshly inflated children.
		View root = LayoutInflater.from(activity).inflate(layoutId, this, true);
		View gv = root.findViewById(gridViewId);
		if (gv instanceof GridView)
			gridView = (GridView) gv;
		else {
			// 布局里没有指定的GridView时，自建一个4列的网格
			gridView = new GridView(activity);
			gridView.setNumColumns(4);
			// The fallback grid is added after the inflated content, so it fills the frame on top
			// of whatever that layout holds.
			addView(gridView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
		// This override hook runs inside the constructor, before any subclass constructor body, so
		// an override cannot rely on its own fields being set yet.
		gridViewAdapter = createHolder(activity, itemLayoutId, nameViewId, imageViewId, gridData);
		gridView.setAdapter(gridViewAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position comes from the grid this adapter backs, so it indexes the current
				// item list; a tap on an item without a listener does nothing.
				Object o = gridViewAdapter.getItem(position);
				if (o instanceof GridItem) {
					GridItem item = (GridItem) o;
					if (item.getListener() != null)
						item.getListener().onItemClick(item.getData());
				}
			}
		});
	}

	/**
	 * 创建网格的数据适配器，子类可覆盖以自定义每一项的显示。
	 */
	protected GridHolder createHolder(Activity activity, int layoutId, int nameViewId, int imageViewId, ArrayList<GridItem> gridData) {
		GridHolder holder = new GridHolder(activity, layoutId, nameViewId, imageViewId);
		// The holder keeps this list itself, without a copy, so later changes by the caller need
		// notifyDataSetChanged on the holder.
		holder.setItems(gridData);
		return holder;
	}

	public GridHolder getGridViewAdapter() {
		return gridViewAdapter;
	}

	public GridView getGridView() {
		return gridView;
	}

	/**
	 * 网格中的一项：点击监听器（其中带有该项的数据）、名称和可选的图标。
	 */
	public static class GridItem {
		private final ItemClickListener listener;
		private final String name;
		private final Drawable icon;

		public GridItem(ItemClickListener listener, String name, Drawable icon) {
			this.listener = listener;
			this.name = name;
			this.icon = icon;
		}

		public ItemClickListener getListener() {
			return listener;
		}

		public String getName() {
			return name;
		}

		public Drawable getIcon() {
			return icon;
		}

		public Object getData() {
			// The data is stored on the listener, so an item built with a null listener always
			// reports null.
			return listener == null ? null : listener.getData();
		}
	}

	/**
	 * 网格项点击监听器，构造时带入该项的数据，点击时原样传回。
	 */
	public static abstract class ItemClickListener {
		private final Object data;

		public ItemClickListener(Object data) {
			this.data = data;
		}

		public Object getData() {
			return data;
		}

		public abstract void onItemClick(Object data);
	}

	/**
	 * 网格数据适配器：默认把每项的名称和图标填入nameViewId、imageViewId指向的视图。
	 */
	public static class GridHolder extends BaseAdapter {
		protected Activity activity;
		protected LayoutInflater inflater;
		protected int layoutId;
		protected int nameViewId;
		protected int imageViewId;
		protected List<GridItem> items = new ArrayList<GridItem>();

		public GridHolder(Activity activity, int layoutId, int nameViewId, int imageViewId) {
			this.activity = activity;
			this.inflater = LayoutInflater.from(activity);
			this.layoutId = layoutId;
			this.nameViewId = nameViewId;
			this.imageViewId = imageViewId;
		}

		public void setItems(ArrayList<GridItem> items) {
			// A null list becomes an empty one, so getCount returns 0 and getView is never asked
			// for a cell.
			this.items = items == null ? new ArrayList<GridItem>() : items;
			notifyDataSetChanged();
		}

		public List<GridItem> getItems() {
			return items;
		}

		@Override
		public int getCount() {
			return items == null ? 0 : items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are simply positions, so they change whenever items are inserted or removed.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled cells are rebound in full below, so text and icon from an earlier item
			// never stay; a null icon clears the image.
			if (convertView == null)
				convertView = inflater.inflate(layoutId, null);
			GridItem item = items.get(position);
			View name = convertView.findViewById(nameViewId);
			if (name instanceof TextView)
				((TextView) name).setText(item.getName());
			View image = convertView.findViewById(imageViewId);
			if (image instanceof ImageView)
				((ImageView) image).setImageDrawable(item.getIcon());
			return convertView;
		}
	}
}
