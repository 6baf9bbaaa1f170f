/*
 * Shows one group's members as a letter-indexed, searchable list and passes the member the user
 * taps to ImMentionManager, then closes. onCreated reads the group id and the caller's own member
 * record from the intent, wires the side bar, search box and all-members row, and builds the
 * RecyclerView, which starts the database load in getData. getData observes the group's members
 * and, on each emission, the friend list; it merges friend names and avatars into the members,
 * orders them by admin type, tags each with an initial letter and sorts them with PinyinComparator
 * into staticListData. Search, side-bar jumps and row binding all read that sorted list through
 * GroupListAdapter.
 */
package com.im.lib.im.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.alarm.UserAvatarLoader;

import com.bumptech.glide.Glide;
import com.common.lib.bean.FriendVoListDTO;
import com.common.lib.bean.GroupMemberVo;
import com.common.lib.db.BCDBManager;
import com.common.lib.mvp.IPresenter;
import com.selsatec.android.widget.ARecyclerViewAdapter;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.im.lib.im.R;
import com.im.lib.im.bean.GroupMemberChoose;
import com.im.lib.im.manager.DataManager;
import com.im.lib.im.mention.ImMentionManager;
import com.im.lib.im.utils.CharacterParser;
import com.sk.baselib.view.HeadView;
import com.renvovan.rainbowchat.logic.sns_group.GroupMemberActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import text.StringUtils;

public class GroupUserChooseActivity extends BaseActivity {

    /**
     * Row that mentions the whole group at once; it is shown only when the caller's admin type is
     * 30 or 20.
     */
    private RelativeLayout rl_group_member;
    /**
     * Empty-state view, shown in place of the list when the adapter has no items.
     */
    private ViewGroup addGroupLL = null;
    private Button btnOK = null;
    /**
     * Group id from the intent. getData parses it with Integer.valueOf, so it must hold a decimal
     * integer or loading throws NumberFormatException.
     */
    private String groupId;

    /**
     * Set to the entry whose member id matches the logged-in user each time members are rebuilt;
     * it keeps its last value if that user is absent.
     */
    private GroupMemberVo currentMemberInfo;
    /**
     * The caller's own member record from the intent. It must be non-null because onCreated reads
     * its admin type.
     */
    private GroupMemberVo groupMemberVo;
    private RecyclerView groupListView;
    /**
     * listView对应的适配器.
     */
    private GroupListAdapter groupListAdapter;
    /**
     * This holds the full sorted member list. Search filters copy from it.
     */
    private ArrayList<GroupMemberVo> staticListData = new ArrayList<GroupMemberVo>();
    /**
     * Members in role order (type 30 first, then 20, then the rest). It is cleared and refilled on
     * each friend-list emission, before letters are assigned.
     */
    private List<GroupMemberVo> groupMemberVos;
    /**
     * Kept so that a new member emission can detach the previous friend observer before attaching
     * a fresh one, leaving one friend observer live at a time.
     */
    private LiveData<List<FriendVoListDTO>> friendLiveData;
    private Observer<List<FriendVoListDTO>> friendObserver;


    /**
     * Sets up the list with a divider and a linear layout, attaches an adapter whose initial items
     * come from staticListData, then starts loading. It must run after groupListView and groupId
     * are set in onCreated.
     */
    private void _initRecyclerView() {
        groupListView.setHasFixedSize(true);

        final DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(this, R.drawable.user_choose_recycleview_divider));
        groupListView.addItemDecoration(divider);

        groupListView.setLayoutManager(new LinearLayoutManager(this));

        groupListAdapter = new GroupListAdapter(this, null);
        groupListView.setAdapter(groupListAdapter);
        groupListAdapter.notifyDataSetChanged();

        getData();
    }


    /**
     * When the group-member DAO is unavailable nothing is loaded and the list stays empty. Both
     * observers below are bound to this activity's lifecycle.
     */
    private void getData() {
        if (BCDBManager.getInstance(this).getGroupMemberInfoDao() != null) {
            int userId = DataManager.Companion.getInstance().getMyInfo().getMemberId();
            BCDBManager.getInstance(this)
                    .getGroupMemberInfoDao()
                    .getMemberAlls(Integer.valueOf(groupId), userId)
                    .observe(this, new Observer<List<GroupMemberVo>>() {
                        @Override
                        public void onChanged(List<GroupMemberVo> c) {
                            // A null or empty member list rebuilds nothing, so whatever the list
                            // showed before stays on screen.
                            if (c != null && c.size() > 0) {
                                List<GroupMemberVo> infos = new ArrayList<>();
                                if (friendLiveData != null) {
                                    friendLiveData.removeObserver(friendObserver);
                                }
                                friendLiveData = BCDBManager.getInstance(getContext()).getFriendDao().getAllFriendListDB();
                                friendObserver = new Observer<List<FriendVoListDTO>>() {
                                    @Override
                                    public void onChanged(List<FriendVoListDTO> friendDTOS) {
                                        // Returns early unless the activity is at least STARTED.
                                        if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                                            return;
                                        }
                                        if (infos != null) {
                                            infos.clear();
                                        }
                                        // Nested scan: every friend with the same member id
                                        // overwrites the member's nick name, group nick name and
                                        // avatar URLs. A non-empty remark name then replaces the
                                        // group nick name, which is the name the letter index is
                                        // built from. Members who are not friends keep their
                                        // database values. The cost is members times friends.
                                        for (int i = 0; i < c.size(); i++) {
                                            for (int j = 0; j < friendDTOS.size(); j++) {
                                                if (c.get(i).getMemberId() == friendDTOS.get(j).getMemberId()) {
                                                    c.get(i).setGroupNickName(friendDTOS.get(j).getNickName());
                                                    c.get(i).setSmallUrl(friendDTOS.get(j).getSmallUrl());
                                                    c.get(i).setOriginalUrl(friendDTOS.get(j).getOriginalUrl());
                                                    c.get(i).setNickName(friendDTOS.get(j).getNickName());
                                                    if (!TextUtils.isEmpty(friendDTOS.get(j).getRemarkName())) {
                                                        c.get(i).setGroupNickName(friendDTOS.get(j).getRemarkName());
                                                        c.get(i).setSmallUrl(friendDTOS.get(j).getSmallUrl());
                                                        c.get(i).setOriginalUrl(friendDTOS.get(j).getOriginalUrl());
                                                    }
                                                }
                                            }
                                            infos.add(c.get(i));
                                        }
                                        List<GroupMemberVo> infos30 = new ArrayList<>();
                                        List<GroupMemberVo> infos20 = new ArrayList<>();
                                        List<GroupMemberVo> infos10 = new ArrayList<>();
                                        GroupMemberVo info30 = null;
                                        if (groupMemberVos != null) {
                                            groupMemberVos.clear();
                                        }
                                        // infos holds the same members as c in the same order, so
                                        // indexing c here gives the same entries. Only one
                                        // admin-type-30 entry is held in info30; when several
                                        // exist, the last one seen is the one placed first.
                                        for (int i = 0; i < infos.size(); i++) {
                                            if (c.get(i).getAdminType() == 30) {
                                                info30 = c.get(i);
                                            } else if (c.get(i).getAdminType() == 20) {
                                                infos20.add(c.get(i));
                                            } else {
                                                infos10.add(c.get(i));
                                            }
                                            Log.e("TAG", "onChanged: " + c.get(i).getMemberId() + "------" + DataManager.Companion.getInstance().getMyInfo().getMemberId());
                                            // Records the logged-in user's own entry.
                                            if (c.get(i).getMemberId() == DataManager.Companion.getInstance().getMyInfo().getMemberId()) {
                                                currentMemberInfo = c.get(i);
                                            }
                                        }
                                        if (info30 != null) {
                                            groupMemberVos.add(info30);
                                        }
                                        groupMemberVos.addAll(infos20);
                                        groupMemberVos.addAll(infos10);

                                        // Each member gets a section letter from the first pinyin
                                        // character of its group nick name. A pinyin starting with
                                        // "zhang" gives "Z"; a pinyin that is empty, null or
                                        // starts with a digit or symbol gives "#".
                                        ArrayList<GroupMemberVo> listData = new ArrayList<>();
                                        for (int i = 0; i < groupMemberVos.size(); i++) {
                                            GroupMemberVo item = groupMemberVos.get(i);
                                            if (item != null) {
                                                String pinyin = CharacterParser.getInstance().getSelling(item.getGroupNickName());
                                                String firstWord = pinyin != null && pinyin.length() > 0 ? pinyin.substring(0, 1).toUpperCase() : "#";
                                                if (firstWord.matches("[A-Z]")) {
                                                    item.setLetter(firstWord.toUpperCase());
                                                } else {
                                                    item.setLetter("#");
                                                }
                                                listData.add(item);
                                            }
                                        }
                                        // Collections.sort is stable, so members that share a
                                        // letter keep the role order built above (type 30, then
                                        // 20, then others).
                                        Collections.sort(listData, PinyinComparator.getInstance());
                                        // staticListData is replaced by a new list, so later
                                        // searches filter this latest load.
                                        staticListData = listData;
                                        groupListAdapter.setItems(staticListData);
                                        groupListAdapter.notifyDataSetChanged();
                                    }
                                };
                                // Registered inside the member observer, so every member change
                                // re-runs the merge against the current friend list.
                                friendLiveData.observe(GroupUserChooseActivity.this, friendObserver);


                            }
                        }
                    });
        }
    }

    public String getDataToString(int userId, String userName) {

        GroupMemberChoose gmc = new GroupMemberChoose();
        return new Gson().toJson(gmc);

    }

    @Override
    protected void updateUIText() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_user_choose;
    }

    @NonNull
    @Override
    protected IPresenter onCreatePresenter() {
        return null;
    }

    @Override
    protected void onCreated(@Nullable Bundle savedInstanceState) {

        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .keyboardEnable(true)
                .statusBarDarkFont(true)
                .init();

        // The side bar shows the touched letter in rc_popup_bg and jumps to the first list row
        // with that letter.
        final com.sk.addressbook.view.SideBar sideBar = findViewById(R.id.rc_sidebar);
        sideBar.setTextView((TextView) findViewById(R.id.rc_popup_bg));
        final EditText editText = (EditText) findViewById(R.id.rc_edit_text);
        addGroupLL = (ViewGroup) findViewById(R.id.user_choose_list_view_addGroupLL);
        GroupMemberActivity.styleTitleButton(this, btnOK);
        groupMemberVos = new ArrayList<>();
        // groupId, groupMemberVo and groupListView are read before _initRecyclerView and the
        // visibility check, which both depend on them.
        groupId = getIntent().getStringExtra("groupId");
        groupMemberVo = getIntent().getParcelableExtra("groupMemberVo");
        this.groupListView = (RecyclerView) findViewById(R.id.user_choose_list_listView);
        rl_group_member = findViewById(R.id.rl_group_member);

        _initRecyclerView();


        // Only callers with admin type 30 or 20 see the all-members mention row.
        if (groupMemberVo.getAdminType() == 30 || groupMemberVo.getAdminType() == 20) {
            rl_group_member.setVisibility(View.VISIBLE);
        } else {
            rl_group_member.setVisibility(View.GONE);
        }

        findViewById(R.id.rc_btn_cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                finish();

            }
        });

        sideBar.setOnTouchingLetterChangedListener(new com.sk.addressbook.view.SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {

                // The touched letter's char code is matched against each row's letter. -1 means no
                // row has it, and then the list does not move.
                int position = groupListAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    moveToPosition(position);
                }

            }

        });

        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // An empty query shows the full sorted list. Otherwise a member matches if its
                // nick name contains the text or the pinyin of its nick name starts with it, so
                // typing "li" matches a name whose pinyin begins "li". Members with a null nick
                // name never match. Matching reads the nick name, while section letters come from
                // the group nick name.
                List<GroupMemberVo> filterDateList = new ArrayList<>();

                if (TextUtils.isEmpty(s.toString())) {
                    filterDateList = staticListData;
                } else {
                    filterDateList.clear();

                    ArrayList<GroupMemberVo> mList = staticListData;
                    for (GroupMemberVo sortModel : mList) {
                        String name = sortModel.getNickName();
                        if (name != null) {
                            if (name.contains(s)) {
                                filterDateList.add(sortModel);
                            } else if (CharacterParser.getInstance().getSelling(name).startsWith(s.toString())) {
                                filterDateList.add(sortModel);
                            }
                        }
                    }
                }

                // 根据a-z进行排序
                Collections.sort(filterDateList, PinyinComparator.getInstance());
                groupListAdapter.setItems(filterDateList);
                groupListAdapter.notifyDataSetChanged();

            }
        });




        // Closes the chooser and mentions a member built with id -1 and the localized all-members
        // name.
        rl_group_member.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                GroupMemberVo groupMemberVo = new GroupMemberVo();
                groupMemberVo.setMemberId(-1);
                groupMemberVo.setNickName(getResources().getString(R.string.group_all_member));
                ImMentionManager.getInstance().mentionMember(groupMemberVo);
            }
        });
    }

    /**
     * Binds members to contact-card rows and toggles the empty view. It implements SectionIndexer
     * over each item's one-letter tag; sections are the char codes of those letters, so
     * getSections returns an empty array and the side bar does not use it.
     */
    private class GroupListAdapter extends ARecyclerViewAdapter<GroupMemberVo> implements SectionIndexer {

        /**
         * One shared listener of each kind. onBindViewHolder sets the tapped row's member right
         * before calling onClick, so the listener acts on that row.
         */
        private MentionClickListener mentionClickListener = new MentionClickListener();
        private NoopClickListener noopClickListener = new NoopClickListener();

        public GroupListAdapter(final Activity context, final ARecyclerViewAdapter.OnItemClickListener clickListener) {
            super(context, R.layout.rc_list_item_contact_card, clickListener);
        }

        @Override
        protected List<GroupMemberVo> createItemList() {
            // The adapter starts with staticListData as its items; loads and searches later
            // replace them through setItems.
            return staticListData;
        }

        @Override
        protected void onDataChanged() {
            // Shows the list when it has rows, and the empty-state view when it has none.
            if (getItemCount() > 0) {
                addGroupLL.setVisibility(View.GONE);
                groupListView.setVisibility(View.VISIBLE);
            } else {

                addGroupLL.setVisibility(View.VISIBLE);
                groupListView.setVisibility(View.GONE);
            }
        }

        @Override
        public int getPositionForSection(int section) {

            // Linear scan for the first row whose letter starts with the given char code. The
            // items are sorted by letter, so that row starts its section.
            for (int i = 0; i < items.size(); i++) {
                String sortStr = items.get(i).getLetter();
                char firstChar = sortStr.toUpperCase().charAt(0);
                if (firstChar == section) {
                    return i;
                }
            }

            return -1;
        }

        @Override
        public int getSectionForPosition(int position) {

            // Returns the char code of the row's letter, so "A" gives 65.
            return items.get(position).getLetter().charAt(0);
        }

        @Override
        public Object[] getSections() {
            return new Object[0];
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder _viewHolder, final int position) {
            super.onBindViewHolder(_viewHolder, position);
            ContactViewHolder holder = (ContactViewHolder) _viewHolder;
            final GroupMemberVo member = items.get(position);

            holder.nameView.setText(member.getNickName());
            // Clears any pending Glide load on the view and resets the avatar to the default
            // before loading, so a recycled row does not keep the previous member's picture.
            Glide.with(context).clear(holder.portraitView);
            holder.portraitView.getRc_conversation_portrait().setImageResource(R.drawable.default_avatar_yuan_50_3x);
            // The avatar loader runs only when StringUtils.isEmpty reports the nick name as
            // non-empty; otherwise the default image stays.
            if (!StringUtils.isEmpty(member.getNickName(), true)) {
                String url = DataManager.Companion.getInstance().getAppConfig().getFileResourceUri() + member.getSmallUrl();
                UserAvatarLoader.refreshAvatarForContext(holder.portraitView.getRc_conversation_portrait(), context, member.getMemberId(), 8, false, false);
            }
            // Shows the letter header only on the first row of each section. With letters A, A, B,
            // rows 0 and 2 show "A" and "B", while row 1 hides it because the first A is at row 0,
            // not 1.
            if (position == getPositionForSection(getSectionForPosition(position))) {
                holder.letterView.setVisibility(View.VISIBLE);
                holder.letterView.setText(member.getLetter());
            } else {
                holder.letterView.setVisibility(View.GONE);
            }

            // Tapping the row content mentions this member and closes the chooser; tapping the
            // avatar does nothing.
            holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mentionClickListener.setMember(member);
                    mentionClickListener.onClick(v);
                }
            });
            holder.portraitView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    noopClickListener.setMember(member);
                    noopClickListener.onClick(v);
                }
            });


        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup _parent, int _viewType) {
            return new ContactViewHolder(inflater.inflate(layoutId, _parent, false));
        }

        private class MentionClickListener implements View.OnClickListener {

            private GroupMemberVo member = null;

            public void setMember(GroupMemberVo member) {
                this.member = member;
            }

            @Override
            public void onClick(View v) {
                // Does nothing until setMember has supplied a member. Otherwise it closes the
                // activity, then hands the member to ImMentionManager.
                if (member == null) {
                    return;
                }
                if (member != null) {
                    finish();

                    ImMentionManager.getInstance().mentionMember(member);
                }

            }
        }

        private class NoopClickListener implements View.OnClickListener {

            private GroupMemberVo member = null;

            public void setMember(GroupMemberVo member) {
                this.member = member;
            }

            @Override
            public void onClick(View v) {

            }
        }

        /**
         * groupListView中的列表项封装类.
         */
        class ContactViewHolder extends RecyclerView.ViewHolder {

            private ViewGroup contentLayout = null;
            private TextView nameView = null;
            private TextView letterView = null;
            private HeadView portraitView = null;

            public ContactViewHolder(View _customView) {
                super(_customView);

                this.contentLayout = (ViewGroup) _customView.findViewById(R.id.user_choose_list_item_contentLL);
                this.nameView = (TextView) _customView.findViewById(R.id.rc_user_name);
                this.letterView = (TextView) _customView.findViewById(R.id.letter);
                this.portraitView = (HeadView) _customView.findViewById(R.id.rc_user_portrait);
            }
        }

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Scrolls the list to row n. If n lies outside the children currently laid out, RecyclerView's
     * smooth scroll to that position is used. Otherwise it scrolls by the child's top offset so
     * the row lands at the top. With rows 10 to 20 laid out and n = 13, the child index is 3 and
     * the list scrolls by that child's top.
     */
    public void moveToPosition(int n) {
        int firstItem = groupListView.getChildLayoutPosition(groupListView.getChildAt(0));
        int lastItem = groupListView.getChildLayoutPosition(groupListView.getChildAt(groupListView.getChildCount() - 1));
        if (n < firstItem || n > lastItem) {
            groupListView.smoothScrollToPosition(n);
        } else {
            int child = n - firstItem;
            View moveChildView = groupListView.getChildAt(child);
            int top = moveChildView.getTop();
            groupListView.smoothScrollBy(0, top);
        }
    }

    /**
     * Orders section letters: "@" before everything, "#" after everything, and the rest
     * alphabetically by String.compareTo, so "B" comes before "Z", which comes before "#".
     */
    public static class PinyinComparator implements Comparator<GroupMemberVo> {

        public static PinyinComparator instance = null;

        /**
         * Lazily created shared instance; both sorts in this activity use it.
         */
        public static PinyinComparator getInstance() {
            if (instance == null) {
                instance = new PinyinComparator();
            }
            return instance;
        }

        @Override
        public int compare(GroupMemberVo o1, GroupMemberVo o2) {
            // equal letters must compare as 0 to keep the comparator contract
            if (o1.getLetter().equals(o2.getLetter())) {
                return 0;
            }
            // The branches agree in both directions. "@" against "#" returns -1 through the first
            // branch, and "#" against "@" returns 1 through the second.
            if (o1.getLetter().equals("@")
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
