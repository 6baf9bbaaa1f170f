/*
 * Shows the current user's groups in a RecyclerView, and switches to an "add group" layout when
 * the list is empty. A GroupsViewModel taken at activity scope publishes the list through
 * LiveData. createContentView builds the list and subscribes, and onResume or becoming visible
 * asks the view model to reload, with each delivered list landing in showGroupList. Tapping a row
 * opens that group's chat. Tapping the empty-state layout starts member selection under request
 * code 1014, and a successful result for that code refreshes the rows on screen.
 */
package com.renvovan.rainbowchat.logic.sns_group;

import app.alarm.GroupCache;
import app.alarm.UserAvatarLoader;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.selsatec.android.widget.ARecyclerViewAdapter;
import com.selsatec.android.widget.DataLoadableFragment;
import com.im.lib.im.R;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.http.logic.dto.GroupEntity;
import com.renvovan.rainbowchat.logic.sns_group.viewmodel.GroupsViewModel;
import com.renvovan.rainbowchat.utils.ActivityIntents;
import com.renvovan.rainbowchat.utils.PreferencesToolkits;

import java.util.List;

public class GroupsFragment extends DataLoadableFragment {
	private static final String TAG = GroupsFragment.class.getSimpleName();
	private RecyclerView recyclerView = null;
	private ViewGroup addGroupLayout = null;
	private GroupsViewModel viewModel;
	private LinearLayoutManager layoutManager = null;
	private GroupsAdapter adapter;

	/**
	 * Holds the views of one list row, looked up once per inflated row so that binding only has to
	 * set their contents.
	 */
	private class GroupViewHolder extends RecyclerView.ViewHolder{
		TextView nameView = null;
		TextView createTimeView = null;
		TextView memberCountView = null;
		ImageView avatarView = null;
		ImageView ownerView = null;
		ImageView silentIconView = null;

		public GroupViewHolder(View view) {
			super(view);
			ViewGroup contentLayout = (ViewGroup)view.findViewById(R.id.groupchat_groups_list_item_contentLL);
			this.nameView = (TextView) view.findViewById(R.id.groupchat_groups_list_item_nameView);
			this.memberCountView = (TextView) view.findViewById(R.id.groupchat_groups_list_item_membernumView);
			this.avatarView = (ImageView) view.findViewById(R.id.groupchat_groups_list_item_imageView);

			this.ownerView = (ImageView) view.findViewById(R.id.groupchat_groups_list_item_ownerView);
			this.createTimeView = (TextView) view.findViewById(R.id.groupchat_groups_list_item_createTimeView);
			this.silentIconView = (ImageView) view.findViewById(R.id.groupchat_groups_list_item_silentIconView);
		}
	}

	/**
	 * Binds GroupEntity items to rows inflated from the list-item layout, and forwards row clicks
	 * to the listener given at construction.
	 */
	private class GroupsAdapter extends ARecyclerViewAdapter<GroupEntity> {
		public GroupsAdapter(Activity context, ARecyclerViewAdapter.OnItemClickListener onItemClickListener) {
			super(context, R.layout.groupchat_groups_fragment_list_item, onItemClickListener);
		}

		@Override
		protected void onDataChanged() {
			// Exactly one of the list and the add-group layout is visible. With zero items the
			// add-group prompt shows and the list is hidden; otherwise it is the reverse.
			boolean hasItems = getItems().size() > 0;
			addGroupLayout.setVisibility(hasItems ? View.GONE : View.VISIBLE);
			recyclerView.setVisibility(hasItems ? View.VISIBLE : View.GONE);
		}

		@Override
		public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
			super.onBindViewHolder(holder, position);
			GroupViewHolder groupViewHolder = (GroupViewHolder)holder;
			GroupEntity item = items.get(position);
			groupViewHolder.nameView.setText(item.getG_name());
			// A member count of 12, for example, is shown as "(12人)".
			groupViewHolder.memberCountView.setText("(" + item.getG_member_count() + "人)");
			// The owner marker shows only when the local user owns the group. INVISIBLE rather
			// than GONE keeps its space, so the row layout does not shift between rows.
			groupViewHolder.ownerView.setVisibility(GroupCache.isLocalUser(item.getG_owner_user_uid())?View.VISIBLE:View.INVISIBLE);
			groupViewHolder.createTimeView.setText("创建于："+ item.getCreate_time());
			if (PreferencesToolkits.isGroupMuted(GroupsFragment.this.getActivity(), item.getG_id())) {
				groupViewHolder.silentIconView.setVisibility(View.GONE);
			} else {
				groupViewHolder.silentIconView.setVisibility(View.VISIBLE);
			}
			// Cancels any image request still bound to this recycled view and resets the default
			// icon before loading. Without this, a row reused from another group could show that
			// group's avatar while the new one loads. The load itself is skipped when the group id
			// is null, which leaves the default icon.
			Glide.with(context).clear(groupViewHolder.avatarView);
			groupViewHolder.avatarView.setImageResource(R.drawable.groupchat_groups_icon_default);
			// 群组图片的加载
			if(item.getG_id() != null) {
				// 启动异步并显示群头像
				UserAvatarLoader.loadGroupImageWithManager(Glide.with(getContext2()), item.getG_id(), groupViewHolder.avatarView, 7, false);
			}
		}

		@NonNull
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			// Every row uses the single layout passed to the constructor, whatever the viewType.
			return new GroupViewHolder(inflater.inflate(layoutId, parent, false));
		}
	}

	/**
	 * 获取群头像的下载URL（当前无登录用户信息时返回null）。
	 * 
	 * @param _avatarFileName 头像文件名
	 * @return 头像完整URL
	 */
	public static String getAvatarUrl(String _avatarFileName) {
		// Returns null when no local user info is available. Otherwise it builds the download
		// address from the local user's uid and the given file name with ".jpg" appended, so "g1"
		// becomes a file name of "g1.jpg".
		return MyApplication.getInstance().getImManager().getLocalUserInfo() != null
				? "http://files.example:8080/rainbowchat_pro/BinaryDownloader?action=gavartar_d&user_uid=" + MyApplication.getInstance().getImManager().getLocalUserInfo().getUser_uid() + "&file_name="+_avatarFileName+".jpg"
				: null;
	}

	public static void startSelectGroupForResult(Activity activity, String sharedUid) {
		// Launches the member-selection screen for a result under request code 1014, the same code
		// that onActivityResult checks for.
		activity.startActivityForResult(ActivityIntents.createGroupMemberActivityIntent(activity, 0, null, true, sharedUid), 1014);
	}

	@Override
	public void onPreCreate() {
		// Scoping the view model to the host activity lets it, and the group list it has loaded,
		// outlive this fragment's view. observeGroups relies on this field being set.
		viewModel = new ViewModelProvider(getActivity()).get(GroupsViewModel.class);
	}

	private void observeGroups() {
		// Each list the view model posts is handed to showGroupList.
		viewModel.getGroupsLiveData().observe(this, groups -> GroupsFragment.this.showGroupList(groups));
	}

	private void initRecyclerView(View rootView) {
		recyclerView = rootView.findViewById(R.id.groupchat_groups_list_listView);
		recyclerView.setHasFixedSize(true);
		DividerItemDecoration itemDecoration = new DividerItemDecoration(getHostContext(), DividerItemDecoration.VERTICAL);
		itemDecoration.setDrawable(ContextCompat.getDrawable(getHostContext(), R.drawable.groupchat_groups_listview_divider));
		recyclerView.addItemDecoration(itemDecoration);
		layoutManager = new LinearLayoutManager(getHostContext());
		recyclerView.setLayoutManager(layoutManager);
		// Row clicks report the adapter position, and onGroupItemClicked uses it to index the
		// adapter's current items.
		adapter = new GroupsAdapter(getHostActivity(), (position -> onGroupItemClicked(position)));
		recyclerView.setAdapter(adapter);
	}

	@Override
	protected int getContentLayoutRes() {
		return R.layout.groupchat_groups_fragment;
	}

	@Override
	protected View createContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
		View rootView = super.createContentView(inflater, container);
		// addGroupLayout has to be found before the adapter can report a data change, because
		// onDataChanged toggles its visibility.
		addGroupLayout = (ViewGroup) rootView.findViewById(R.id.groupchat_groups_list_view_addGroupLL);
		initRecyclerView(rootView);
		observeGroups();
		return rootView;
	}

	private void showGroupList(List<GroupEntity> groups) {
		// A null list leaves the current items in place. The adapter is still notified and
		// showContent still runs, so the loading state ends either way.
		if (groups!=null) {
			adapter.setItems(groups);
		}
		adapter.notifyDataSetChanged();
		showContent();
		Log.i(TAG,"@@@@2【GroupsFragment】收到reload完成的postValue！");
	}

	/**
	 * 点击“新建群聊”的操作处理。
	 *
	 * @param v
	 */
	private void onAddGroupClicked(View v) {
		startSelectGroupForResult(getActivity(), null);
	}

	/**
	 * 子项点击的操作处理：进入该群的聊天界面。
	 * @param position
	 */
	private void onGroupItemClicked(int position) {
		// The position comes from the click listener and indexes the same list the adapter is
		// showing.
		GroupEntity _itemData= adapter.getItems().get(position);
		if(_itemData != null) {
			startActivity(ActivityIntents.newGroupChattingIntent(getActivity(), _itemData.getG_id(), _itemData.getG_name()));
		}
	}

	@Override
	protected void initViews() {
		// The empty-state layout also serves as the "new group" button.
		addGroupLayout.setOnClickListener((v) -> onAddGroupClicked(v));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 1014 with RESULT_OK triggers a refresh, and it redraws just the rows the
		// layout manager currently shows. Other request codes are only logged.
		if (requestCode == 1014) {
			if(resultCode== Activity.RESULT_OK){
				refreshVisibleItems(layoutManager, adapter);
			}
		}else {
			Log.d(TAG, "!!! onActivityResult-> requestCode=" + requestCode );
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		super.onResume();

		Log.i(TAG,"@@@@2 AA-onResume已被调用，马上开始 loadGroupsData... "+System.currentTimeMillis());

		// Reloads on every resume, so the list picks up groups joined or left on other screens.
		this.viewModel.loadGroupsData();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The adapter stays null until the content view has been built, so a visibility hint that
		// arrives earlier starts no load. Once the view is built, becoming visible reloads just as
		// onResume does.
		if (adapter!=null && isVisibleToUser) {
			Log.i(TAG,"@@@@2 AA-setUserVisibleHint已被调用，马上开始 loadGroupsData... "+System.currentTimeMillis());
			this.viewModel.loadGroupsData();
		}
	}
}
