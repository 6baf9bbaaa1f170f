/*
 * Shows the gift exchange history between two users in a list. readIntentData pulls the owner and
 * friend uids from the launching intent, and requestData passes both to ChatApi.queryGiftHistory.
 * onDataReceived turns the returned JSON rows into GiftHistory objects and hands them to the inner
 * adapter that setupViews attached to the ListView. The two uid fields are the only state shared
 * between the intent step and the request step, so the request relies on readIntentData having
 * filled them.
 */
package com.renvovan.rainbowchat.logic.chat_friend.gift;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import adapter.ArrayListAdapter;
import app.net.ChatApi;

import com.selsatec.android.widget.DataLoadableActivity;
import com.selsatec.framework.dto.DataFromServer;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.im.lib.im.R;
import com.renvovan.rainbowchat.http.logic.dto.TimeToolKit;
import com.renvovan.rainbowchat.logic.chat_friend.gift.model.GiftHistory;
import com.renvovan.rainbowchat.logic.chat_friend.gift.model.GiftsMeta;
import com.renvovan.rainbowchat.utils.ActivityIntents;

import java.util.ArrayList;
import java.util.Vector;

/**
 * 礼品历史记录界面。
 */
public class GiftsHistoryActivity extends DataLoadableActivity {
	private ListView listView = null;
	private GiftHistoryAdapter adapter = null;

	private String ownerUid = null;
	private String friendUid = null;

	@Override
	protected void readIntentData()
    {
		// The parsed list is positional: index 0 is the owner uid and index 1 the friend uid.
		ArrayList intentIn =  ActivityIntents.parseGiftsHistoryArgs(this.getIntent());
		ownerUid = (String) intentIn.get(0);
		friendUid = (String) intentIn.get(1);
	}

	@Override
	protected void bindListeners()
	{
	}

	@Override
	protected void setupViews(Bundle pSavedInstanceState)
	{
		this.titleBarId = R.id.chatting_gift_history_titleBar;

		setContentView(R.layout.chatting_gift_history);

		setTitle(R.string.chatting_gift_history_title);

		this.listView = (ListView) findViewById(R.id.chatting_gift_history_list_view);
		this.adapter = new GiftHistoryAdapter(this);
		this.listView.setAdapter(this.adapter);
	}

	@Override
	protected DataFromServer requestData(String... param)
	{
		return ChatApi.queryGiftHistory(ownerUid, friendUid);
	}

	@Override
	protected void onDataReceived(Object returnValue)
	{
		Gson gson = new Gson();
		// The reply is a JSON array of rows, each an array of cells. With a raw inner Vector, Gson
		// yields a String only for a JSON string, so every cell read below must arrive as a string
		// or null for the casts to succeed.
		Vector<Vector> vs = gson.fromJson((String)returnValue, new TypeToken<Vector<Vector>>(){}.getType());
		ArrayList<GiftHistory> hists = new ArrayList<>();
		// A null or empty reply still reaches the adapter as an empty list, which replaces any
		// rows shown before.
		if(vs != null && vs.size()>0)
		{
			for(Vector v : vs)
			{
				GiftHistory gh = new GiftHistory();

				// Columns are read by fixed position, 0 to 9, so a row with fewer than ten cells
				// makes Vector.get throw ArrayIndexOutOfBoundsException.
				gh.setMy_gift_rec_id((String) v.get(0));
				gh.setUser_uid((String) v.get(1));
				gh.setFrom_user_uid((String) v.get(2));
				gh.setGet_time((String) v.get(3));
				gh.setGet_time2((String) v.get(4));
				gh.setSrc_consume_id((String) v.get(5));
				gh.setGift_ident((String) v.get(6));
				gh.setFriendNickName((String) v.get(7));
				gh.setPrice((String) v.get(8));
				gh.setRes_drawable_id((String) v.get(9));

				hists.add(gh);
			}
		}

		adapter.setListData(hists);
		// Makes the ListView redraw from the replaced list.
		adapter.notifyDataSetChanged();
	}

	/**
	 * 数据适配器.
	 */
	private class GiftHistoryAdapter extends ArrayListAdapter<GiftHistory>
    {
		public GiftHistoryAdapter(Activity context)
        {
			super(context, R.layout.chatting_gift_history_list_item);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
        {
			// Rows are recycled: a view is inflated only when the ListView supplies none. Every
			// field below is rebound either way, so no values from an earlier row remain.
			boolean needInflate = convertView == null;
			GiftHistory my = this.listData.get(position);

			if(needInflate)
				convertView = this.layoutInflater.inflate(this.itemResId, null);

			ImageView imageView = (ImageView)convertView.findViewById(R.id.chatting_gift_history_list_item_imageView);
			TextView nickName = (TextView)convertView.findViewById(R.id.chatting_gift_history_list_item_nickname);
			TextView giveTime = (TextView)convertView.findViewById(R.id.chatting_gift_history_list_item_givetime);
			TextView desc = (TextView)convertView.findViewById(R.id.chatting_gift_history_list_item_desc);

			GiftsMeta.showGiftDrawable(this.context, imageView, my.getRes_drawable_id());
			// 显示本次礼品的描述信息
			nickName.setText(my.getFriendNickName());
			// get_time2, not get_time, is the value shown. It is converted to the default time
			// zone and formatted as year-month-day with 24-hour time and seconds.
			giveTime.setText(TimeToolKit.convertTimstampToDefaultTimeZone(my.getGet_time2(), "yyyy-MM-dd HH:mm:ss"));
			// The description line shows the price string exactly as received.
			desc.setText(my.getPrice());

			return convertView;
		}
	}
}
