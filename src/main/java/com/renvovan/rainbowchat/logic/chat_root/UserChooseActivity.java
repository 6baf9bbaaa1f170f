/*
 * Lets the user pick one friend from an alphabetically grouped contact list and returns it to the
 * caller as a ContactMeta under the extra "selected_user" with RESULT_OK. Friends come from a
 * database observer registered in onDataReceived. The observer drops the current user's own id,
 * blacklisted entries and member ids of 3 or less, gives each friend a first-letter index from the
 * nickname's pinyin, sorts with FriendComparator and pushes the list into the adapter. The
 * selectedFriends list is shared: it is the adapter's initial item list, the source that the
 * search box filters, and it is replaced on each database change. A side bar jumps to a letter's
 * first row through the adapter's SectionIndexer methods, and every adapter data change
 * re-evaluates the title bar confirm button.
 */
package com.renvovan.rainbowchat.logic.chat_root;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.alarm.UserAvatarLoader;
import com.common.lib.bean.FriendVoListDTO;
import com.common.lib.db.BCDBManager;
import com.selsatec.android.widget.ARecyclerViewAdapter;
import com.selsatec.android.widget.DataLoadableActivity;
import com.selsatec.android.widget.WidgetUtils;
import com.selsatec.framework.dto.DataFromServer;
import com.im.lib.im.R;
import com.im.lib.im.manager.DataManager;
import com.im.lib.im.utils.CharacterParser;
import com.sk.addressbook.view.SideBar;
import com.sk.baselib.view.HeadView;
import com.renvovan.rainbowchat.logic.chat_root.model.ContactMeta;
import com.renvovan.rainbowchat.logic.sns_group.GroupMemberActivity;
import com.renvovan.rainbowchat.utils.ActivityIntents;
import text.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 好友选择界面。
 */
public class UserChooseActivity extends DataLoadableActivity
{
	private static final String TAG = "UserChooseActivity";

	private ViewGroup addGroupLayout = null;
	private Button confirmButton = null;

	private RecyclerView recyclerView;
	/**
	 * Full, unfiltered friend list: the search filter reads from it and the database observer
	 * replaces it, while the adapter may hold only a filtered subset.
	 */
	private ArrayList<FriendVoListDTO> selectedFriends = new ArrayList<>();
	private ContactAdapter adapter;
	/**
	 * Chooser mode taken from the intent's first chat argument; it stays -1 until readIntentData
	 * runs, and only mode 0 enables the title, the confirm flow and a successful load.
	 */
	private int mode = -1;
	/**
	 * Set true in mode 0: a row tap then finishes at once with that friend, while false only
	 * toggles the friend's selected flag.
	 */
	private boolean multiSelect = false;

	/**
	 * Restores the disabled style and the plain label, dropping any count suffix that
	 * updateSelectionCount added.
	 */
	private void resetConfirmButton()
	{
		GroupMemberActivity.styleConfirmButton(this, confirmButton, false);
		confirmButton.setText("确定");
	}

	private void setConfirmMode(boolean isEnable)
	{
		{
			if(isEnable)
			{
				GroupMemberActivity.styleConfirmButton(this, confirmButton, true);
			}
			else
			{
				resetConfirmButton();
			}
		}
	}
	/**
	 * Returns the first selected item in the adapter's current, possibly filtered, list, or null;
	 * the confirm button returns just this one friend.
	 */
	private FriendVoListDTO findSelectedFriend()
	{
		for(FriendVoListDTO uif : adapter.getItems())
		{
			if(uif.isSelected())
			{
				return uif;
			}
		}

		return null;
	}
	/**
	 * Called from the adapter's onDataChanged. With a count of 3, mode 0 shows the plain label and
	 * other modes show "确定(3)"; a count of zero disables and resets the button.
	 */
	private void updateSelectionCount(int count)
	{
		if(count > 0)
		{
			setConfirmMode(true);
			if(mode==0){
				confirmButton.setText("确定");

			}else
				confirmButton.setText("确定("+count+")");
		}else
		{
			setConfirmMode(false);
		}
	}
	/**
	 * The adapter gets no item click listener because each row installs its own listeners in
	 * onBindViewHolder.
	 */
	private void _initRecyclerView(){
		recyclerView.setHasFixedSize(true);
		DividerItemDecoration mDivider= new DividerItemDecoration(this,DividerItemDecoration.VERTICAL);
		mDivider.setDrawable(ContextCompat.getDrawable(this,R.drawable.user_choose_recycleview_divider));
		recyclerView.addItemDecoration(mDivider);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		adapter = new ContactAdapter(this,null);
		recyclerView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}
	/**
	 * Counts only the adapter's current items, so selected friends hidden by a search filter are
	 * not counted.
	 */
	public int getSelectedCount(){
		int selectedCt = 0;
		// 遍历所有联系人，统计已选中的数量
		for(FriendVoListDTO uif : adapter.getItems())
		{
			if(uif.isSelected())
			{
				selectedCt ++;
			}
		}
		return selectedCt;
	}
	/**
	 * 滚动到指定位置
	 *
	 * @param pos
	 */
	public  void moveToPosition(int pos) {
		// 第一个可见位置
		int firstItem = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0));
		// 最后一个可见位置
		int lastItem = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1));

		// The target comes from the side bar. For a visible target, scrolling by its top offset
		// places it at the list top; for example, with 10 as the first visible position and pos
		// 13, the top of child 3, say 180px, is scrolled by.
		if (pos < firstItem || pos > lastItem) {
			// 如果跳转位置firstItem 之前(滑出屏幕的不可见item)或者lastItem之后(屏幕下方未显示的item)，则直接smoothScrollToPosition跳转
			recyclerView.smoothScrollToPosition(pos);
		} else {
			// 跳转位置可见时，按该项顶部到recyclerView顶部的距离滚动
			int movePosY = recyclerView.getChildAt(pos - firstItem).getTop();
			recyclerView.smoothScrollBy(0, movePosY);
		}

	}
	@Override
	protected void readIntentData()
	{
		// Index 0 must be an Integer and indexes 1 and 2 Strings; a differently shaped list throws
		// on the cast or the index.
		ArrayList<Object> a = ActivityIntents.parseChatArgs(getIntent());
		mode = (Integer) a.get(0);
		String uid = (String) a.get(1);

		String gid = (String) a.get(2);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Forces every visible row to rebind when the activity returns to the foreground.
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void bindListeners()
	{
		confirmButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Only mode 0 acts. The result carries the member id as a string, the nickname,
				// the account id and the small avatar url; with nothing selected an alert is shown
				// and the screen stays open.
				if(mode==0){
					FriendVoListDTO uif = findSelectedFriend();
					if(uif != null)
					{
						Log.i(TAG , "【好友选择】选择完成，uid="+uif.getMemberId()+", uname="+uif.getNickNameWithRemark());

						ContactMeta bu = new ContactMeta(uif.getMemberId()+"", uif.getNickName(),uif.getAccountId(),uif.getSmallUrl());
						Intent intent = new Intent();
						intent.putExtra("selected_user", bu);
						setResult(Activity.RESULT_OK, intent);
						finish();
					}
					else
					{
						WidgetUtils.showAlert(UserChooseActivity.this
								, getStringRes(R.string.general_prompt)
								, "选择结果是空的！");
					}
				}
			}
		});
	}

	@Override
	protected void setupViews(Bundle savedInstanceState)
	{
		this.titleBarId = R.id.user_choose_list_view_titleBar;

		setContentView(R.layout.user_choose_list);

		SideBar sideBar = (SideBar) findViewById(R.id.rc_sidebar);

		sideBar.setTextView((TextView) findViewById(R.id.rc_popup_bg));

		EditText et_search = (EditText) findViewById(R.id.rc_edit_text);

		this.addGroupLayout = (ViewGroup) findViewById(R.id.user_choose_list_view_addGroupLL);

		// 标题栏"确定"按钮
		this.confirmButton = getTitleBar().getRightGeneralButton();
		GroupMemberActivity.styleTitleButton(this, this.confirmButton);
		// 进入选择界面时，先禁用"确定"按钮，直到用户真正有选择动作时才启用之
		setConfirmMode(false);

		recyclerView = (RecyclerView) findViewById(R.id.user_choose_list_listView);
		_initRecyclerView();

		findViewById(R.id.rc_btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// In mode 0 this sets the title, shows the confirm button and turns multiSelect on, so
		// mode must already be read when setupViews runs.
		if(this.mode == 0)
		{
			setTitle("选择好友");
			confirmButton.setVisibility(View.VISIBLE);
			multiSelect = true;
		}
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// Only the first character of the touched label is used. The adapter returns -1
				// when no friend falls under that letter, and then nothing scrolls.
				char sc = s.charAt(0);
				//position是获取相应字母的首字母的position
				int position = adapter.getPositionForSection(sc);
				if (position != -1) {
					moveToPosition(position);
				}
			}
		});

		et_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				//根据搜索关键字过滤列表，然后更新数据
				List<FriendVoListDTO> filterItemList = new ArrayList<>();
				// An empty query shows the full list instance itself. Otherwise a friend matches
				// when the nickname contains the query or its pinyin starts with it,
				// case-sensitively; for example, "zh" matches a nickname whose pinyin begins "zh".
				if(TextUtils.isEmpty(s.toString())) {
					filterItemList = selectedFriends;
				}else{
					filterItemList.clear();
					for (FriendVoListDTO friendVoListDTO : selectedFriends) {
						String name = friendVoListDTO.getNickName();

						//昵称包含输入内容，或昵称拼音以输入内容开头
						if (name != null && (name.contains(s) || CharacterParser.getInstance().getSelling(name).startsWith(s.toString()))) {
							filterItemList.add(friendVoListDTO);
						}
					}
				}
				// Sorting keeps each letter group contiguous, so onBindViewHolder shows one header
				// per group; Collections.sort is stable, so the order inside a letter is kept.
				Collections.sort(filterItemList,  FriendComparator.getInstance());
				adapter.setItems(filterItemList);
				adapter.notifyDataSetChanged();
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}
	/**
	 * Binds nickname, avatar and letter header per row; the SectionIndexer methods work on the
	 * letter field set by the database observer and treat sections as character codes.
	 */
	private class ContactAdapter extends ARecyclerViewAdapter<FriendVoListDTO> implements SectionIndexer {
		private ItemClickListener itemClickListener2 = new ItemClickListener();
		private PlaceholderClickListener placeholderListener = new PlaceholderClickListener();
		public ContactAdapter(Activity context, OnItemClickListener onItemClickListener) {
			super(context, R.layout.rc_list_item_contact_card, onItemClickListener);
		}

		@Override
		protected List<FriendVoListDTO> createItemList() {
			// The starting item list is whatever selectedFriends instance exists when the adapter
			// is constructed.
			return selectedFriends;
		}

		@Override
		protected void onDataChanged() {
			// Switches between the list and the empty-state layout, then refreshes the confirm
			// button from the current selection count.
			if(getItemCount() >0){
				addGroupLayout.setVisibility(View.GONE);
				recyclerView.setVisibility(View.VISIBLE);
			}else{
				addGroupLayout.setVisibility(View.VISIBLE);
				recyclerView.setVisibility(View.GONE);
			}
			int selectedCt = getSelectedCount();
			updateSelectionCount(selectedCt);
		}

		@Override
		public int getPositionForSection(int sectionIndex) {
			// Linear scan in which sectionIndex is a character code: 'B' (66) matches the first
			// item whose letter upper-cases to start with "B".
			for (int i = 0; i < items.size(); i++) {
				String sortName = items.get(i).getLetter().toUpperCase();
				char firstChar = sortName.charAt(0);
				if (firstChar == sectionIndex) {
					return i;
				}
			}
			return -1;
		}

		@Override
		public int getSectionForPosition(int position) {
			String letter;
			// Returns the char code of the letter's first character, not an index into
			// getSections, which is empty.
			letter = items.get(position).getLetter().charAt(0) + "";
			return  letter.charAt(0);
		}

		@Override
		public Object[] getSections() {
			return new Object[0];
		}
		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			super.onBindViewHolder(holder, position);
			ContactViewHolder viewHolder = (ContactViewHolder) holder;
			FriendVoListDTO data = items.get(position);
			viewHolder.getNameView().setText(data.getNickName());
			// Cancels any pending image load on the recycled portrait before the default avatar is
			// set, so an image meant for an earlier row cannot land here.
			com.bumptech.glide.Glide.with(context).clear(viewHolder.getPortraitView());
			//默认的头像先加载
			viewHolder.getPortraitView().getRc_conversation_portrait().setImageResource(R.drawable.default_avatar_yuan_50_3x);
			// The avatar loader is keyed by member id and runs only for friends with a nickname;
			// otherwise the default image stays.
			if (!StringUtils.isEmpty(data.getNickName(), true)) {
				String url = DataManager.Companion.getInstance().getAppConfig().getFileResourceUri() + data.getSmallUrl();
				UserAvatarLoader.refreshAvatarForContext(viewHolder.getPortraitView().getRc_conversation_portrait(),context, data.getMemberId(),8, false,false);
			}
			// A header shows only on the first row of its letter group: if rows 4 to 6 are "C",
			// only row 4 maps back to its own position.
			if(position == getPositionForSection(getSectionForPosition(position))){
				viewHolder.getLetterView().setVisibility(View.VISIBLE);
				viewHolder.getLetterView().setText(data.getLetter());
			}else{
				viewHolder.getLetterView().setVisibility(View.GONE);
			}
			// One listener instance serves every row, so each tap first stores the tapped row's
			// friend before delegating.
			viewHolder.getContentLayout().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					itemClickListener2.setFriend(data);
					itemClickListener2.onClick(v);
				}
			});
			viewHolder.getPortraitView().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					placeholderListener.setFriend(data);
					placeholderListener.onClick(v);
				}
			});
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View cardView = inflater.inflate(layoutId, parent, false);
			return new ContactViewHolder(cardView);
		}
		/**
		 * Caches the four views looked up once from the contact card layout.
		 */
		class ContactViewHolder extends RecyclerView.ViewHolder{
			private ViewGroup contentLayout = null;
			private TextView nameView = null;
			private TextView letterView = null;
			private HeadView portraitView = null;

			public ContactViewHolder(View itemView) {
				super(itemView);
				contentLayout = (ViewGroup)itemView.findViewById(R.id.user_choose_list_item_contentLL);
				nameView = (TextView)itemView.findViewById(R.id.rc_user_name);
				letterView = (TextView)itemView.findViewById(R.id.letter);
				portraitView = (HeadView)itemView.findViewById(R.id.rc_user_portrait);
			}
			public ViewGroup getContentLayout() {
				return contentLayout;
			}
			public TextView getLetterView() {
				return letterView;
			}
			public HeadView getPortraitView() {
				return portraitView;
			}
			public TextView getNameView() {
				return nameView;
			}
		}
		/**
		 * Stores the friend, but its click does nothing, so portrait taps have no effect.
		 */
		private class PlaceholderClickListener implements View.OnClickListener{
			private FriendVoListDTO friend = null;

			public void setFriend(FriendVoListDTO friend) {
				this.friend = friend;
			}
			@Override
			public void onClick(final View v) {
			}
		}
		private class ItemClickListener implements View.OnClickListener{
			private FriendVoListDTO friend = null;

			public void setFriend(FriendVoListDTO friend) {
				this.friend = friend;
			}

			@Override
			public void onClick(final View v) {
				// When multiSelect is false a tap flips the selected flag; when true the tapped
				// friend is returned immediately with the same extras as the confirm button.
				if(friend != null) {
					if (!multiSelect) {
						friend.setSelected(!friend.isSelected());
					} else {
						if(friend != null)
						{
							Log.i(TAG , "【好友选择】选择完成，uid="+friend.getMemberId()+", uname="+friend.getNickNameWithRemark());

							ContactMeta bu = new ContactMeta(friend.getMemberId()+"", friend.getNickName(),friend.getAccountId(),friend.getSmallUrl());
							Intent intent = new Intent();
							intent.putExtra("selected_user", bu);
							setResult(Activity.RESULT_OK, intent);
							finish();
						}
					}
				}
			}
		}
	}
	@Override
	protected DataFromServer requestData(String... params)
	{
		// Builds the load result locally with no request; only mode 0 marks it successful.
		DataFromServer ds = new DataFromServer();
		if(this.mode == 0)
		{
			ds.setSuccess(true);
		}

		return ds;
	}
	@Override
	protected void onDataReceived(Object data)
	{
			if(this.mode == 0)
			{
				// A null result leaves an empty list. The friend list is then filled by the
				// database observer below, which is tied to this activity's lifecycle.
				// The load result is the DataFromServer of requestData; its return value (none
				// yet) would hold preselected friends.
				Object value = data instanceof DataFromServer ? ((DataFromServer) data).getReturnValue() : data;
				if (value == null) {
					selectedFriends = new ArrayList<>();
				} else
					selectedFriends= (ArrayList<FriendVoListDTO>) value;
			}
		BCDBManager.getInstance(this).getFriendDao().getAllFriendListDB()
				.observe(this, new Observer<List<FriendVoListDTO>>(){
				@Override
				public void onChanged(List<FriendVoListDTO> list) {
					Log.i("testst","getAllFriendListDB");
					List<FriendVoListDTO> mList = new ArrayList<>();
					mList.clear();
					for (int i = 0; i < list.size(); i++) {
						// Keeps friends whose id differs from the current user's, whose black flag
						// is 0 and whose member id is above 3.
						if(list.get(i).getMemberId()!=DataManager.Companion.getInstance().getMyInfo().getMemberId() && list.get(i).getBlack()==0 && list.get(i).getMemberId()>3){
							mList.add(list.get(i));
						}
					}
					ArrayList<FriendVoListDTO> mNewSelectedFriends = new ArrayList<>();
					for (int i = 0; i < mList.size(); i++) {
						FriendVoListDTO friendVoListDTO = mList.get(i);
						if(friendVoListDTO != null){
							//汉字转换成拼音
							String pinyin = CharacterParser.getInstance().getSelling(friendVoListDTO.getNickName());
							// The letter is the first pinyin character upper-cased, so pinyin
							// "zhang" gives "Z"; empty pinyin or a start outside A to Z, such as
							// "3", gives "#".
							String sortString = "#";
							if(pinyin != null && pinyin.length()>0) {
								sortString = pinyin.substring(0, 1).toUpperCase();
							}
							// 非字母开头的统一归到#
							if (sortString.matches("[A-Z]")) {
								friendVoListDTO.setLetter(sortString.toUpperCase());
							} else {
								friendVoListDTO.setLetter("#");
							}
							mNewSelectedFriends.add(friendVoListDTO);
						}
					}
					Log.i("testst","getAllFriendListDB");
					Collections.sort(mNewSelectedFriends, FriendComparator.getInstance());
					// Replaces the shared list so later searches use the new data; the search text
					// is not reapplied, so the full list shows after each change.
					selectedFriends = mNewSelectedFriends;
					adapter.setItems(selectedFriends);
					adapter.notifyDataSetChanged();
				}
			});
	}
	public static class FriendComparator implements Comparator<FriendVoListDTO> {

		/**
		 * Created lazily without synchronization and shared by both sorts in this activity.
		 */
		public static FriendComparator instance = null;

		public static FriendComparator getInstance() {
			if (instance == null) {
				instance = new FriendComparator();
			}
			return instance;
		}
		@Override
		public int compare(FriendVoListDTO o1, FriendVoListDTO o2) {
			// "@" sorts first, "#" sorts last and other letters use String.compareTo, with equal
			// letters tied. For "#" against "A", o2 is not "#" and o1 is "#", so the result is 1
			// and "#" comes after "A".
			if (o1.getLetter().equals(o2.getLetter())) {
				return 0;
			} else if (o1.getLetter().equals("@")
					|| o2.getLetter().equals("#")) {
				return -1;
			} else if (o1.getLetter().equals("#")
					|| o2.getLetter().equals("@")) {
				return 1;
			} else {
				return o1.getLetter().compareTo(o2.getLetter());
			}
		}
	}

}
