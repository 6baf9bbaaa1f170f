/*
 * Common base for gift pagers fed by GiftsMeta. loadGifts builds one clickable item per Gift,
 * splits the items into pages of eight through the subclass's createGridAdapter, creates one
 * indicator per page and passes both lists to setViews. A click on a Gift item reaches the
 * abstract onGiftChosen. onGiftSent is an empty hook that subclasses call when a send completes.
 * activity and friendUid are set once in the constructor and are read by subclasses.
 */
package app.gift;

import android.app.Activity;
import android.view.View;

import com.selsatec.android.widget.SimpleViewPager;
import com.im.lib.im.R;
import com.renvovan.rainbowchat.logic.chat_friend.gift.model.Gift;
import com.renvovan.rainbowchat.logic.chat_friend.gift.model.GiftsMeta;

import java.util.ArrayList;

import app.util.DataMap;
import text.StringUtils;
import app.widget.GridAdapter;
import app.widget.GridAdapter.GridItem;
import app.widget.GridAdapter.ItemClickListener;

public abstract class GiftPagerBase extends SimpleViewPager {
	protected String friendUid = null;
	protected Activity activity = null;
	
	public GiftPagerBase(Activity activity,String friendUid, int layoutId, int layoutBottomId, int viewPagerId)
	{
		super(activity, layoutId, layoutBottomId, viewPagerId);

		this.activity = activity;
		this.friendUid = friendUid;
	}
	
	/**
	 * Null or non-Gift data is dropped here, which is why onGiftChosen can count on a non-null
	 * Gift.
	 */
	protected ItemClickListener createListener(Activity activity, Object data) {
		return new ItemClickListener(data)
		{
			@Override
			public void onItemClick(Object data)
			{
				if(data != null && data instanceof Gift)
				{	
					Gift gift = (Gift)data;
					onGiftChosen(gift);
				}
			}
		};
	}
	
	/**
	 * 当礼物被选中时被调用。
	 * 
	 * @param gift 被选中的礼物，不可能为null
	 */
	protected abstract void onGiftChosen(final Gift gift);

	/**
	 * paginate calls this once per page, passing only that page's items; the returned adapter
	 * itself becomes the page View.
	 */
	protected abstract GridAdapter createGridAdapter(Activity activity, ArrayList<GridItem> gridData);

	/**
	 * Empty by default; the completion observers in GiftForgetPager and GiftSendPager call it.
	 */
	protected void onGiftSent(Gift gift){}

	/**
	 * Item order follows the keys of meta.getGiftsData(), and each gift's name becomes its cell
	 * label.
	 */
	protected ArrayList<GridItem> buildGiftItems(Activity activity, GiftsMeta meta) {
		ArrayList<GridItem> pageList = new ArrayList<GridItem>();

		// 把所有礼物元数据填充到面板中
		DataMap<String, Gift> allGifts =  meta.getGiftsData();
		for(String key : allGifts.keys())
		{
			Gift gift = allGifts.getValue(key);
			pageList.add(new GridItem(createListener(activity, gift ), gift.getGift_name(), null));
		}
		return pageList;
	}
	
	/**
	 * Creates one dot for each page that StringUtils.pageCount reports. Each dot swaps between the
	 * selected and unselected icons when the pager changes its state.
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
	 * A page closes when the next page boundary or the last index is reached. For example, 17
	 * items with pageSize 8 give pages of 8, 8 and 1, and an empty list gives no pages.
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
	 * Eight is used both as the page size and as the indicator columns, so the two arguments must
	 * change together.
	 */
	public void loadGifts(Activity activity, GiftsMeta meta) {
		ArrayList<GridItem> dataList = buildGiftItems(activity,  meta);

		ArrayList<View> pagerList = paginate(activity, dataList, 8);
		ArrayList<PagerIndicator> indicatorList = createIndicators(activity, dataList.size(), 8);

		setViews(pagerList, indicatorList);
	}
}
