/*
 * Abstract pager for giving gifts. Each cell shows a gift's name, image and price, and a tap opens
 * a confirmation dialog that quotes the price. Confirming while a local user is known runs
 * SendGiftTask, a GiftDataManager.GiftUpdateTask, whose conflict, rejection and success callbacks
 * report a score to the GiftPanel given to the constructor and show a dialog or a toast. On
 * success the task also sends a gift chat message; when that completes, the panel gets the
 * manager's score minus the price and onGiftSent runs. Subclasses supply onSendSuccess.
 */
package app.gift;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsatec.android.widget.WidgetUtils;
import com.selsatec.android.widget.alert.AlertDialog;
import com.im.lib.im.R;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.logic.chat_friend.gift.model.Gift;
import com.renvovan.rainbowchat.logic.chat_friend.gift.model.GiftsMeta;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import app.chat.ChatMessageSender;
import app.widget.GridAdapter;
import app.widget.GridAdapter.GridHolder;
import app.widget.GridAdapter.GridItem;

/**
 * 礼物发送pager基类。
 */
public abstract class GiftSendPager extends GiftPagerBase {

	/**
	 * getCallback's result is used without a null check, so callback must be non-null for any
	 * score report to succeed.
	 */
	public GiftSendPager(Activity activity, String friendUid, GiftPanel callback)
	{
		super(activity, friendUid, R.layout.widget_simple_viewpager, R.id.widget_simple_viewpager_layoutBottom, R.id.widget_simple_viewpager_viewPager);
		
		this.sendCallback = callback;
	}
	
	private GiftPanel sendCallback = null;
	
	/**
	 * Static accessor that lets the nested listener, task and observer reach the panel through the
	 * pager reference they hold.
	 */
	static GiftPanel getCallback(GiftSendPager inner)
	{
		return inner.sendCallback;
	}
	
	/**
	 * 礼物赠送成功后的回调方法。
	 */
	protected abstract void onSendSuccess();

	@Override
	protected GridAdapter createGridAdapter(Activity activity, ArrayList<GridItem> gridData) {
		return new GridAdapter(activity
				, R.layout.chatting_gift_forsend_gridview
				, R.id.chatting_gift_forsend_gridview_id
				, R.layout.chatting_gift_forsend_gridview_item
				, R.id.chatting_gift_forsend_gridview_item_nameView
				, R.id.chatting_gift_forsend_gridview_item_imageView
				, gridData)
		{
			@Override
			protected GridHolder createHolder(Activity activity, int layoutId, int nameViewId, int imageViewId, ArrayList<GridItem> gridData){
				GiftSendGridHolder holder = new GiftSendGridHolder(activity, layoutId, nameViewId, imageViewId);
				holder.setItems(gridData);
				return holder;
			}
		};
	}
	
	/**
	 * Nothing is sent here; sending starts only from the dialog's yes button. The no button has a
	 * null listener, so it only closes the dialog.
	 */
	@Override
	protected void onGiftChosen(final Gift gift)
	{
		new AlertDialog.Builder(activity)
		.setTitle(R.string.general_prompt)
		// 提示是否确定要赠送该礼物
		.setMessage(MessageFormat.format(
				activity.getString(R.string.chatting_gift_before_send_hint)
				, gift.getPrice()))
		       .setPositiveButton(R.string.general_yes, new ConfirmSendClickListener(this, gift))
		       .setNegativeButton(activity.getString(R.string.general_no), null)
		.show();
	}
	
	/** 
	 * 确认赠送后的事件监听器.<br>
	 */
	class ConfirmSendClickListener implements DialogInterface.OnClickListener
	{
		final GiftSendPager pager;
		final Gift gift;
		
		ConfirmSendClickListener(GiftSendPager pager, Gift gift)
		{
			this.pager = pager;
			this.gift = gift;
		}
		
		/**
		 * The local user is looked up at click time, not when the dialog opened. Without a local
		 * user, a warning toast is shown and no task starts.
		 */
		@Override
		public void onClick(DialogInterface dialog, final int which)
		{	
			// 自已的UID（本地）
			RosterElementEntity localUser = MyApplication.from(pager.activity).getImManager().getLocalUserInfo();
			if(localUser != null)
			{
				// The sender's uid comes from the local user and the receiver's uid from the
				// pager, and both go to the update task together with the gift ident.
				String userUid = localUser.getUser_uid();
				// 对方的UID（即我要给它送礼物的目标）
				String friendUid = pager.friendUid;
				String giftIdent = gift.getGift_ident();
				
				// 执行礼物赠送任务
				new SendGiftTask(this, pager.activity, userUid,friendUid, giftIdent).execute();
			}
			else
			{
				// 登录信息为空时的提示
				WidgetUtils.showToast(pager.activity, pager.activity.getString(R.string.chatting_gift_send_for_faild2), WidgetUtils.ToastType.WARN);
			}
		}
		
		class SendGiftTask extends GiftDataManager.GiftUpdateTask
		{
			final ConfirmSendClickListener confirmListener;
			
			SendGiftTask(ConfirmSendClickListener confirmListener
					, Context context, String userUid, String friendUid, String giftIdent)
			{
				super(context, userUid, friendUid, giftIdent);
				this.confirmListener = confirmListener;
			}
			
			/**
			 * All three task outcomes pass their score through here to the GiftPanel.
			 */
			private void reportScore(int value)
			{
				getCallback(confirmListener.pager).onScoreLoaded(value);
			}
			
			/**
			 * The value is reported unchanged before a dialog that names the gift.
			 */
			@Override
			protected void onUpdateConflict(int value)
			{
				reportScore(value);

				new AlertDialog.Builder(confirmListener.pager.activity)
				.setTitle(R.string.general_prompt)
				.setMessage(MessageFormat.format(
						confirmListener.pager.activity.getString(R.string.chatting_gift_send_for_faild)
						,confirmListener.gift.getGift_name()
						))
				    .setPositiveButton(R.string.general_got_it, null)
				.show();
			}
			
			/**
			 * The yes button's listener has an empty body, so both buttons just close the dialog
			 * after the score is reported.
			 */
			@Override
			protected void onUpdateRejected(int localTotalScore)
			{
				reportScore(localTotalScore);

				new AlertDialog.Builder(confirmListener.pager.activity)
				.setTitle(R.string.general_prompt)
				.setMessage(confirmListener.pager.activity.getString(R.string.chatting_gift_send_for_score_not_enough))
				       .setPositiveButton(R.string.general_yes, new DialogInterface.OnClickListener()
				    		    {
				    				public void onClick(DialogInterface dialog, int which)
				    				{
				    				}
				    		    }
				       )
				       .setNegativeButton(confirmListener.pager.activity.getString(R.string.general_no), null)
				.show();
			}
			
			/**
			 * The steps run in this order: toast, the subclass's onSendSuccess, a score report,
			 * then the chat message. The observer reports the score a second time once the message
			 * completes.
			 */
			@Override
			protected void onUpdateSucceeded(int localTotalScore)
			{
				// 显示赠送成功的提示信息
				WidgetUtils.showToast(confirmListener.pager.activity, MessageFormat.format(confirmListener.pager.activity.getString(R.string.chatting_gift_after_send_hint)
						,confirmListener.gift.getGift_name())
						, WidgetUtils.ToastType.OK);
				confirmListener.pager.onSendSuccess();
				
				reportScore(localTotalScore);
				
				// 发送礼物消息，完成后再刷新分数与界面
				ChatMessageSender.sendGiftSent(confirmListener.pager.activity
						, confirmListener.pager.friendUid, confirmListener.gift.getGift_ident(), new SendCompleteObserver(this));
			}
			
			class SendCompleteObserver implements Observer
			{
				final SendGiftTask sendTask;
				
				SendCompleteObserver(SendGiftTask task)
				{
					this.sendTask = task;
				}
				
				/**
				 * The score reported here is the manager's current score minus the price; for
				 * example, 120 with a price of 20 gives 100. It is sent to the panel after the
				 * localTotalScore reported in onUpdateSucceeded.
				 */
				@Override
				public void update(Observable o, Object arg)
				{
					// 向礼物对话框发出通知，更新GUI上的分数数据
					getCallback(sendTask.confirmListener.pager).onScoreLoaded(
							GiftDataManager.getInstance().getScore() - sendTask.confirmListener.gift.getPrice());
					
					// 通知界面礼物已送出
					sendTask.confirmListener.pager.onGiftSent(confirmListener.gift);
				}
			}
		}
	}
	
	private class GiftSendGridHolder extends GridHolder{
		
		public GiftSendGridHolder(Activity activity, int layoutId, int nameViewId, int imageViewId)
		{
			super(activity, layoutId, nameViewId, imageViewId); 
		}

		/**
		 * Inflates only when no recycled view is given, then writes the name, image and price of
		 * the item's Gift.
		 */
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			boolean isCreate = convertView == null;
			GridItem gItem = items.get(position);
			// gridData里保存的数据是Gift对象
			Gift gift  = (Gift)gItem.getData();

			if(isCreate)
				convertView = inflater.inflate(layoutId, null);
			TextView name = (TextView) convertView.findViewById(nameViewId);
			ImageView image = (ImageView) convertView.findViewById(imageViewId);
			TextView priceView = (TextView) convertView.findViewById(R.id.chatting_gift_forsend_gridview_item_priceView);

			name.setText(gift.getGift_name());
			GiftsMeta.showGiftDrawable(activity, image, gift.getRes_drawable_id());
			priceView.setText(String.valueOf(gift.getPrice()));
			return convertView;
		}
	}
}
