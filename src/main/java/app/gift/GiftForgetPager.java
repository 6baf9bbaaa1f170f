/*
 * Shows a paged grid of gifts the user can ask a friend for, and a tap sends a chat message
 * through ChatMessageSender.sendGiftReceived carrying that gift's ident. GiftPagerBase builds the
 * items from GiftsMeta, splits them into pages of eight and routes clicks to onGiftChosen. This
 * class supplies the grid layouts and a holder that draws each cell. When the sender reports
 * completion, it calls onGiftSent with the chosen gift.
 */
package app.gift;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.im.lib.im.R;
import com.renvovan.rainbowchat.logic.chat_friend.gift.model.Gift;
import com.renvovan.rainbowchat.logic.chat_friend.gift.model.GiftsMeta;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import app.chat.ChatMessageSender;
import app.widget.GridAdapter;
import app.widget.GridAdapter.GridHolder;
import app.widget.GridAdapter.GridItem;

/**
 * 索要礼物的pager。
 */
public class GiftForgetPager extends GiftPagerBase {
	
	/**
	 * Uses the shared simple view pager layout; friendUid is the chat partner the message is
	 * addressed to.
	 */
	public GiftForgetPager(Activity activity, String friendUid)
	{
		super(activity, friendUid, R.layout.widget_simple_viewpager, R.id.widget_simple_viewpager_layoutBottom, R.id.widget_simple_viewpager_viewPager);
	}

	/**
	 * Every page grid gets a ForgetGridHolder instead of the default holder, so each cell shows a
	 * hint line in addition to the name and image.
	 */
	@Override
	protected GridAdapter createGridAdapter(final Activity activity, ArrayList<GridItem> gridData)
	{
		return new GridAdapter(activity
				, R.layout.chatting_gift_forget_gridview
				, R.id.chatting_gift_forget_gridview_id
				, R.layout.chatting_gift_forget_gridview_item
				, R.id.chatting_gift_forget_gridview_item_nameView
				, R.id.chatting_gift_forget_gridview_item_imageView
				, gridData)
		{
			@Override
			protected GridHolder createHolder(Activity activity, int layoutId, int nameViewId, int imageViewId, ArrayList<GridItem> gridData){
				ForgetGridHolder holder = new ForgetGridHolder(activity, layoutId, nameViewId, imageViewId);
				holder.setItems(gridData);
				return holder;
			}
		};
	}

	/**
	 * gift is never null here because the base class listener filters it out. The observer keeps
	 * the whole Gift object, so onGiftSent receives the gift itself and not just the ident that
	 * went into the message.
	 */
	@Override
	protected void onGiftChosen(Gift gift)
	{
		ChatMessageSender.sendGiftReceived(activity, friendUid, gift.getGift_ident(), new SendCompleteObserver(gift));
	}

	/**
	 * Bridges the sender's completion callback back to this pager; update ignores both of its
	 * arguments.
	 */
	class SendCompleteObserver implements Observer
	{
		private Gift gift = null;
		
		public SendCompleteObserver(Gift gift)
		{
			this.gift = gift;
		}
		
		public void update(Observable o, Object arg)
		{
			GiftForgetPager.this.onGiftSent(gift);
		}
	}
	
	private class ForgetGridHolder extends GridHolder{
		public ForgetGridHolder(Activity activity, int layoutId, int nameViewId, int imageViewId)
		{
			super(activity, layoutId, nameViewId, imageViewId); 
		}

		/**
		 * Inflates the item layout only when the grid passes no recycled view. If an item's data
		 * were not a Gift, the cast would throw ClassCastException.
		 */
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			boolean isCreate = convertView == null;
			GridItem gItem = items.get(position);
			// gridData里保存的数据是Gift对象
			Gift gift = (Gift)gItem.getData();

			if(isCreate)
				convertView = inflater.inflate(layoutId, null);
			TextView name = (TextView) convertView.findViewById(nameViewId);
			ImageView image = (ImageView) convertView.findViewById(imageViewId);
			TextView hintView = (TextView) convertView.findViewById(R.id.chatting_gift_forget_gridview_item_hintView);
			
			name.setText(gift.getGift_name());
			GiftsMeta.showGiftDrawable(activity, image, gift.getRes_drawable_id());
			
			// The hint is rewritten on every bind, so a recycled cell never keeps the previous
			// gift's name.
			hintView.setText("我想要 "+gift.getGift_name());
			return convertView;
		}
	}
}
