/*
 * Shows the gifts held in the user's package as paged grids of eight, with each cell showing name,
 * image, price and count, and switches to an empty notice when the summed quantity is not
 * positive. loadPackage drives the flow: buildGiftItems turns GiftInPackageMeta into items,
 * paginate makes one GridAdapter per page, createIndicators makes the dots, setViews installs both
 * lists, and then updateEmptyState runs. The observer returned by
 * getReceivedGiftObserverForGiftToolsUI rebuilds the whole package whenever it is notified.
 * Tapping a cell opens the gift history screen for the logged-in user and that gift's ident.
 */
package app.gift;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsatec.android.widget.SimpleViewPager;
import com.im.lib.im.R;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.logic.chat_friend.gift.model.GiftInPackage;
import com.renvovan.rainbowchat.logic.chat_friend.gift.model.GiftInPackageMeta;
import com.renvovan.rainbowchat.logic.chat_friend.gift.model.GiftsMeta;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.utils.ActivityIntents;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import app.util.DataMap;
import text.StringUtils;
import app.widget.GridAdapter;
import app.widget.GridAdapter.GridHolder;
import app.widget.GridAdapter.GridItem;
import app.widget.GridAdapter.ItemClickListener;

/**
 * 礼物包pager。
 */
public class GiftPackagePager extends SimpleViewPager {	
	
	/**
	 * Used by click handlers and by the observer to start activities and to reach the application.
	 */
	protected Activity activity = null;
	
	public GiftPackagePager(Activity activity)
	{
		super(activity, R.layout.chatting_gift_package_viewpager, R.id.chatting_gift_package_viewpager_layoutBottom, R.id.chatting_gift_package_viewpager_viewPager);
	
		this.activity = activity;
	}
	
	/**
	 * Binds one listener to one GiftInPackage; a tap on null or non-package data does nothing.
	 */
	protected ItemClickListener createPackageListener(Activity activity, Object data) {
		return new ItemClickListener(data)
		{
			@Override
			public void onItemClick(Object data)
			{
				if(data != null && data instanceof GiftInPackage)
				{	
					GiftInPackage gip = (GiftInPackage)data;
					sendGiftInPackage(gip);
				}
			}
		};
	}

	/**
	 * Each page's holder overrides notifyDataSetChanged to recount quantities across all pages
	 * after any change. This lets the empty notice appear as soon as the total reaches zero, not
	 * only on a full reload.
	 */
	protected GridAdapter createGridAdapter(Activity activity, ArrayList<GridItem> gridData) {
		return new GridAdapter(activity
				, R.layout.chatting_gift_package_gridview
				, R.id.chatting_gift_package_gridview_id
				, R.layout.chatting_gift_package_gridview_item
				, R.id.chatting_gift_package_gridview_item_nameView
				, R.id.chatting_gift_package_gridview_item_imageView
				, gridData)
		{
			@Override
			protected GridHolder createHolder(Activity activity, int layoutId, int nameViewId, int imageViewId, ArrayList<GridItem> gridData){
				PackageGridHolder holder = new PackageGridHolder(activity, layoutId, nameViewId, imageViewId)
				{
					@Override
					public void notifyDataSetChanged()
					{
						super.notifyDataSetChanged();
						
						// 检查更新后的礼物包总数
						updateEmptyState(getAllGiftsQuantity());
					}
				};
				holder.setItems(gridData);
				return holder;
			}
		};
	}

	/**
	 * Does nothing when gip is null or no local user is known. Otherwise it launches the history
	 * screen with the local user's uid, not a friend's.
	 */
	protected void sendGiftInPackage(GiftInPackage gip) {
		
		if(gip != null)
		{
			// 先要确保此用户已经登陆
			RosterElementEntity localUser = MyApplication.from(activity).getImManager().getLocalUserInfo();
			if(localUser != null)
			{
				String userUid = localUser.getUser_uid();
				String giftIdent = gip.getGift_ident();
				activity.startActivity(ActivityIntents.newGiftsHistoryIntent(this.activity, userUid, giftIdent));
			}
		}
	}

	/**
	 * Expects eventObject to be an Object array holding a uid string at index 0 and the
	 * GiftInPackageMeta at index 1. Only the meta is used, and every page is rebuilt from it.
	 */
	private Observer receivedObserver = new Observer()
	{
		public void update(Observable o, Object eventObject)
		{
			Object[] object = (Object[])eventObject;
			String userUid = (String)object[0];
			GiftInPackageMeta meta = (GiftInPackageMeta)object[1];
			loadPackage(activity, meta);
		}
	};
	
	/**
	 * Item order follows allGifts.keys(), and each item's listener is bound to its own
	 * GiftInPackage.
	 */
	protected ArrayList<GridItem> buildGiftItems(Activity activity, GiftInPackageMeta meta) {
		ArrayList<GridItem> pageList = new ArrayList<GridItem>();

		// 把礼物包中的所有礼物填充到面板中
		DataMap<String, GiftInPackage> allGifts =  meta.getGiftsInPackageData();
		for(String key : allGifts.keys())
		{
			GiftInPackage gip = allGifts.getValue(key);
			pageList.add(new GridItem(createPackageListener(activity, gip), gip.getGift_name(), null));
		}
		return pageList;
	}
	
	/**
	 * Casts every page view to GridAdapter and its grid adapter to PackageGridHolder, which holds
	 * because createGridAdapter builds every page. For example, pages summing to 3 and 2 return 5,
	 * and no pages return 0.
	 */
	public int getAllGiftsQuantity()
	{
		int allGiftsQuantity = 0;
		
		ArrayList<View> views = getViews();
		for(View v : views)
		{
			GridAdapter ga = (GridAdapter)v;
			PackageGridHolder pgh = (PackageGridHolder)ga.getGridViewAdapter();
			allGiftsQuantity += pgh.getQuantitySum();
		}
		
		return allGiftsQuantity;
	}

	public Observer getReceivedGiftObserverForGiftToolsUI() {
		return receivedObserver;
	}
	
	/**
	 * Builds StringUtils.pageCount(count, columns) dots; loadPackage passes the same 8 it uses as
	 * the page size, so dots and pages come from one number.
	 */
	protected ArrayList<PagerIndicator> createIndicators(Activity activity, int count, int columns) {
		// pager对应的小圆圈的ImageView集合
		ArrayList<PagerIndicator> indicatorImgs = new ArrayList<PagerIndicator>();

		int indSize = StringUtils.pageCount(count, columns);
		for (int i = 0; i < indSize; i++) {
			DefaultPaggerIndicatorImageView img = new DefaultPaggerIndicatorImageView(activity)
			{
				@Override
				public void setIndicatorSelected(boolean selected) {
					this.setImageResource(selected? R.drawable.chatting_morefunc_pager_indicator_selected_icon: R.drawable.chatting_morefunc_pager_indicator_unselected_icon);
				}
			};
			indicatorImgs.add(img);
		}
		return indicatorImgs;
	}

	/**
	 * Trace for 10 items with pageSize 8: index 0 opens page one, index 8 closes it as a grid of 8
	 * and opens page two, and index 9, the last, closes a grid of 2, giving two views. An empty
	 * list yields no views, and a pageSize of 0 throws ArithmeticException at the modulo.
	 */
	protected ArrayList<View> paginate(Activity activity, ArrayList<GridItem> list, int pageSize) {
		ArrayList<View> pageViews = new ArrayList<View>();

		ArrayList<GridItem> pageList = null;

		for (int index=0; index<list.size(); index++) 
		{
			if (index % pageSize == 0) 
			{
				// 每到新一页的开头，先为已填满的上一页创建Grid
				if(pageList != null)
				{
					View pagerItemView = createGridAdapter(activity, pageList);
					pageViews.add(pagerItemView);
				}
				
				// 新的一页使用新的列表
				pageList = new ArrayList<GridItem>();
			}

			pageList.add(list.get(index));

			// 最后一个元素时，为剩余未满一页的数据创建最后一个Grid
			if (index == list.size() - 1) 
			{
				View pagerItemView = createGridAdapter(activity, pageList);
				pageViews.add(pagerItemView);
			}
		}

		return pageViews;
		
	}

	/**
	 * 礼物总数变化时被调用，默认不做处理，供子类覆盖。
	 */
	protected void onQuantityChanged(int newAllGiftsQuantity)
	{
	}
	
	/**
	 * 根据礼物总数切换礼物列表与空提示的显示。
	 */
	public void updateEmptyState(int allGiftsQuantity)
	{
		// The subclass hook runs before the views switch, on every call, even when the total has
		// not changed.
		onQuantityChanged(allGiftsQuantity);
		
		// Both views are looked up in layoutView on each call, so the constructor's layout must
		// contain them or setVisibility throws NullPointerException.
		View rl = layoutView.findViewById(R.id.chatting_gift_package_viewpager_rl);
		View ll = layoutView.findViewById(R.id.chatting_gift_package_null_ll);
		
		// Only a positive total shows the grid; a total of zero shows the empty notice.
		if(allGiftsQuantity > 0)
		{
			rl.setVisibility(View.VISIBLE);
			ll.setVisibility(View.GONE);
		}
		else
		{
			rl.setVisibility(View.GONE);
			ll.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Replaces every page at once. The empty check must follow setViews, because
	 * getAllGiftsQuantity reads the newly installed views.
	 */
	public void loadPackage(Activity activity, GiftInPackageMeta meta)  {
		ArrayList<GridItem> dataList = buildGiftItems(activity,  meta);

		ArrayList<View> pagerList = paginate(activity, dataList, 8);
		ArrayList<PagerIndicator> indicatorList = createIndicators(activity, dataList.size(), 8);

		setViews(pagerList, indicatorList);
		
		// 检查当前礼物包总数
		updateEmptyState(getAllGiftsQuantity());
	}
	
	private class PackageGridHolder extends GridHolder{
		public PackageGridHolder(Activity activity, int layoutId, int nameViewId, int imageViewId)
		{
			super(activity, layoutId, nameViewId, imageViewId); 
		}

		/**
		 * Binds name, image, price and count from the item's GiftInPackage, inflating a view only
		 * when none is recycled.
		 */
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			boolean isCreate = convertView == null;
			GridItem gItem = items.get(position);
			// gridData里保存的数据是GiftInPackage对象
			GiftInPackage gPackage = (GiftInPackage)gItem.getData();

			if(isCreate)
				convertView = inflater.inflate(layoutId, null);
			TextView name = (TextView) convertView.findViewById(nameViewId);
			ImageView image = (ImageView) convertView.findViewById(imageViewId);
			TextView priceView = (TextView) convertView.findViewById(R.id.chatting_gift_package_gridview_item_priceView);
			TextView countView = (TextView) convertView.findViewById(R.id.chatting_gift_package_gridview_item_countView);
			
			name.setText(gPackage.getGift_name());
			GiftsMeta.showGiftDrawable(activity, image, gPackage.getRes_drawable_id());
			priceView.setText(String.valueOf(gPackage.getPrice()));
			countView.setText(String.valueOf(gPackage.getQuantity()));
			return convertView;
		}
		
		/**
		 * Adds up the quantity of each item, skipping null items and returning 0 for a null list;
		 * for example, quantities 2, 0 and 5 give 7.
		 */
		public int getQuantitySum()
		{
			int sumValue = 0;
			
			if(items != null)
			{
				for(GridItem gItem : (ArrayList<GridItem>) items)
				{
					if(gItem != null)
					{
						GiftInPackage gPackage = (GiftInPackage)gItem.getData();
						sumValue += gPackage.getQuantity();
					}
				}
			}
			
			return sumValue;
		}
	}
}
