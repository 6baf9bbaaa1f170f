/*
 * Holds a list of items for a RecyclerView and passes item clicks and long clicks to listeners by
 * adapter position. The constructor stores the context, inflater, layout id and listeners, builds
 * the list through createItemList, and registers an observer. That observer routes every change
 * notification, including the one setItems raises, to onDataChanged. Lookups go by index: getItem
 * returns null past the end, and item ids are the positions themselves. onBindViewHolder attaches
 * listeners that read the holder's position when the click happens.
 */
package com.selsatec.android.widget;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * ARecyclerView控件所用adapter.
 */
public class ARecyclerViewAdapter<T> extends RecyclerView.Adapter {
	//可见项长点
	public  interface OnItemLongClickListener{
		 boolean  onItemLongClick(int position);
	}
	//可见项单击
	public	 interface OnItemClickListener{
		 void  onItemClick(int position);
	}
	
	protected OnItemLongClickListener itemLongClickListener;
	protected OnItemClickListener itemClickListener;
	//绘制适配器数据集合；
	protected  List<T> items=null;
	//执行上下文；
	protected  Context context=null;
	//Item布局文件id；
	protected int layoutId;
	//Item布局填充器；
	protected LayoutInflater inflater;

	/**
	 * @param context 上下文
	 * @param layoutId Item的布局ID
	 * @param onItemClickListener 项单击事件侦听器
	 */
	public ARecyclerViewAdapter(Context context, int layoutId, OnItemClickListener onItemClickListener) {
		this(context, layoutId, onItemClickListener, null);
	}

	/**
	 * @param context 上下文
	 * @param layoutId Item的布局ID
	 * @param onItemClickListener 项单击事件侦听器
	 * @param onItemLongClickListener 项长单击事件侦听器
	 */
	public ARecyclerViewAdapter(Context context, int layoutId, OnItemClickListener onItemClickListener, OnItemLongClickListener onItemLongClickListener) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.layoutId=layoutId;
		this.itemClickListener = onItemClickListener;
		this.itemLongClickListener = onItemLongClickListener;
		// createItemList runs inside this constructor, so an override in a subclass executes
		// before that subclass's own field initialisers have run.
		items = createItemList();  // 创建数据集合;
		registerDataObserver();  // 注册数据观察者;
	}

	/**
	 * @param obj 被点击的视图
	 */
	private void onItemClick(int position, View obj) {
		// Reached only from the click handler set in onBindViewHolder, and that handler is
		// attached only when this listener is non-null.
		itemClickListener.onItemClick(position);
	}
	/**
	 *
	 * @param obj 被长按的视图
	 */
	private boolean onItemLongClick(int position,View obj ) {
		return itemLongClickListener.onItemLongClick(position);
	}

	/**
	 * 判断索引是否有效；
	 *
	 * @param itemIndex int 特定项索引；
	 * @return true 有效，否则false；
	 */
	public boolean isValidPosition(int itemIndex) {
		int childCount = items.size();
		// With three items, indices 0 to 2 pass and 3 or -1 fail.
		return itemIndex >= 0 && itemIndex <= (childCount - 1);
	}
	/**
	 * 创建数据集合；
	 * @return
	 */
	protected  List<T> createItemList()
	{
		return  new ArrayList<T>();
	}

	/**
	 * 数据单元改变；
	 */
	protected void onDataChanged() {
	}
	/**
	 * 获取执行上下文；
	 * @return
	 */
	public Context getContext2()
	{
		return this.context;
	}
	/**
	 * 获取特定项对象；
	 *
	 * @param itemIndex int 特定项索引；
	 * @return 特定项对象，索引越界时返回null；
	 */
	public T getItem(int itemIndex) {
		if (itemIndex < 0) {
			throw new IllegalArgumentException("无效的参数,rowIndex=" + itemIndex);
		}
		// For a list of size 3, getItem(3) logs and returns null, while getItem(-1) has already
		// thrown above; an index inside the range returns the element.
		if(items!=null&&items.size()<=itemIndex){
			Log.i("TAG",items.size()+"  itemIndex "+itemIndex);
			return  null;
		}
		return items.get(itemIndex);
	}
	/**
	 * 项总数；
	 */
	@Override
	public int getItemCount() {
		return items.size();
	}

	/**
	 * 获取特定项ID；
	 *
	 * @param itemIndex int 特定项索引；
	 * @return long 项ID；
	 */
	@Override
	public  long getItemId(int itemIndex) {
		// Ids equal positions, so an item's id changes when items before it are inserted or
		// removed.
		return itemIndex;
	}
	/**
	 * 获取数据项集合；
	 * @return  返回项集合；
	 */
	public List<T> getItems() {
		return this.items;
	}

	/**
	 * 注册数据观察者；
	 */
	protected  void registerDataObserver() {
		this.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
			@Override
			public void onChanged() {
				onDataChanged();
			}

			@Override
			public void onItemRangeChanged(int positionStart, int itemCount) {
				onDataChanged();
			}

			@Override
			public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
				onDataChanged();
			}

			@Override
			public void onItemRangeInserted(int positionStart, int itemCount) {
				onDataChanged();
			}

			@Override
			public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
				onDataChanged();
			}

			@Override
			public void onItemRangeRemoved(int positionStart, int itemCount) {
				onDataChanged();
			}
		});
	}
	/**
	 * 设置数据集合；
	 * @param items
	 */
	public void   setItems(List<T> items)
	{
		// The given list is stored as is, so later changes the caller makes to it show up here;
		// notifyDataSetChanged also reaches onDataChanged through the registered observer.
		this.items=items;
		notifyDataSetChanged();
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
		return null;
	}

	@Override
	public void  onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
		if (itemClickListener != null) {
			// The listener reports the holder's current adapter position at click time.
			viewHolder.itemView.setOnClickListener(v -> {
				// A holder that has been removed reports NO_POSITION, and in that case the click
				// is ignored.
				int current = viewHolder.getAdapterPosition();
				if (current != RecyclerView.NO_POSITION) {
					ARecyclerViewAdapter.this.onItemClick(current, v);
				}
			});
		}
        if (itemLongClickListener != null) {
        	viewHolder.itemView.setOnLongClickListener(v -> {
        		int current = viewHolder.getAdapterPosition();
        		// Returns false, leaving the long click unconsumed, when the holder has no
        		// position; otherwise the listener's result decides.
        		return current != RecyclerView.NO_POSITION && ARecyclerViewAdapter.this.onItemLongClick(current, v);
        	});
        }
	}
}
