/*
 * Lets the user tick several friends from the local address-book database, then either adds them
 * to a group or forwards them to a chat screen as a group message. Friends come from a LiveData
 * query that is filtered, sorted by nickname and pushed to the adapter, and the side bar jumps to
 * letter sections. The tick state lives on the friend objects held in friendItems, and a search
 * screen can return a new selection that replaces it. The confirm button collects the ticked
 * friends into parallel id and nickname lists before either path runs, and the presenter's
 * callbacks close the screen or show an error.
 */
package com.sk.addressbook.ui;

import app.pinyin.sort.ItemComparator;
import app.pinyin.sort.SortHelper;
import app.pinyin.sort.SortItem;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.common.lib.bean.FriendVoListDTO;
import com.common.lib.db.BCDBManager;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.im.lib.im.activity.BaseActivity;
import com.im.lib.im.manager.DataManager;
import com.sk.addressbook.R;
import com.sk.addressbook.view.SideBar;
import com.sk.baselib.MergerStatus;
import com.sk.baselib.pop.CommPreBtnPop;
import com.renvovan.rainbowchat.logic.chat_friend.FriendChattingNewActivity;

import im.presenter.GroupJoinPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import util.ToastUtil;

import org.greenrobot.eventbus.Subscribe;

import adapter.FriendSortAdapter;

import contract.GroupJoinContract;
import contract.GroupJoinView;

/**
 * 选择通讯录成员（多选）
 */
public class SelectAddressBookMemberAc extends BaseActivity<GroupJoinContract> implements GroupJoinView  {

    /**
     * Injected from the intent extra of the same name; when it is empty the confirm button joins a
     * group, otherwise it opens a group-message chat.
     */
    @Autowired(name = "nameTitle")
    String nameTitle;

    private TextView rightTitleView;
    private TextView dialogTextView;

    private View headView;
    RelativeLayout searchLayout;
    private SideBar sideBar;
    private FriendSortAdapter adapter;
    /**
     * Rows shown by the adapter; each holds a friend whose check flag is the selection state, and
     * the whole list is replaced on every database emission.
     */
    private List<SortItem<FriendVoListDTO>> friendItems;
    private List<SortItem<FriendVoListDTO>> sortedItems;

    private MergerStatus mergerStatusView;
    private CommPreBtnPop loadingPop;

    /**
     * Read from the "groupId" intent extra, 0 when absent, and passed to the presenter when
     * joining.
     */
    private int groupId;
    /**
     * Rebuilt by collectCheckedFriends together with memberIds and memberNicknames, which stay
     * index-aligned: entry i of each list describes the same friend.
     */
    private List<FriendVoListDTO> checkedFriends;
    private List<Integer> memberIds;
    private List<String> memberNicknames;
    private PullToRefreshListView listView;

    @Override
    protected int getLayoutId() {
        return R.layout.fg_addressbook;
    }

    @Override
    protected void updateUIText() {
    }

    /**
     * Builds the title bar, the list with its header and footer, and the side bar, then loads
     * friends either at once or after the user confirms a popup.
     */
    @Override
    protected void onCreated(Bundle savedInstanceState) {
        setText(R.id.tv_title_center,nameTitle);
        rightTitleView = findViewById(R.id.tv_title_right);
        rightTitleView.setText(getString(R.string.ok));
        rightTitleView.setBackgroundResource(R.drawable.btn_bg);
        rightTitleView.setTextColor(getResources().getColor(R.color.white));
        mergerStatusView = (MergerStatus) findViewById(R.id.mergerStatus);
        mergerStatusView.setBackgroundColor(getResources().getColor(R.color.hd_view_line));
        friendItems = new ArrayList<>();
        new ArrayList<>();
        ItemComparator<FriendVoListDTO> comparator = new ItemComparator<>();
        listView = findViewById(R.id.pull_refresh_list);
        LayoutInflater inflater=LayoutInflater.from(getContext());
        sideBar = findViewById(R.id.sidebar);
        dialogTextView =findViewById(R.id.text_dialog);
        sideBar.setTextView(dialogTextView);
        setViewsOnClickListener(new int[]{R.id.iv_title_left});
        headView = inflater.inflate(R.layout.select_address_headview,null);
        searchLayout = headView.findViewById(R.id.rlSearch);
        TextView numTv = headView.findViewById(R.id.num_tv);
        rightTitleView.setOnClickListener(this);
        setViewsOnClickListener(new int[]{R.id.iv_title_right});
        View footView = inflater.inflate(R.layout.footer_friend_fragment,listView.getRefreshableView(),false);
        TextView friendCountTv = footView.findViewById(R.id.tvFriendCount);
        adapter = new FriendSortAdapter(this, friendItems,true);
        adapter.init();

        groupId = getIntent().getIntExtra("groupId",0);
        String targetId = getIntent().getStringExtra("targetId");

        listView.getRefreshableView().addHeaderView(headView);
        listView.getRefreshableView().addFooterView(footView,null,false);
        listView.getRefreshableView().setAdapter(adapter);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Maps the touched letter to the adapter's first row for that section; -1 means no
                // friend starts with it, so the list does not move. Header views take the list's
                // first positions, so with one header a section at adapter row 5 is selected at
                // list position 6.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    listView.getRefreshableView().setSelection(position + listView.getRefreshableView().getHeaderViewsCount());
                }
            }
        });
        List<FriendVoListDTO> friendVoListDTOS = getIntent().getParcelableArrayListExtra("groupData");
        // When the friend DAO already exists the list loads immediately; otherwise a popup asks
        // first, and only its ok button triggers loadFriends, which opens the database before
        // querying.
        if (BCDBManager.getInstance(this).getFriendDao() != null) {
            reloadFriends();
        } else {
            //刷新数据
            loadingPop = new CommPreBtnPop(getContext());
            loadingPop.setOnUpdateListener(new CommPreBtnPop.OnLoadListener() {
                @Override
                public void cancel() {

                }

                @Override
                public void ok() {
                    loadFriends();
                    loadingPop.dismiss();
                }
            });
            loadingPop.openPopWindow(Gravity.CENTER);/*居中*/
            loadingPop.setTitle(getString(R.string.res_load));
            loadingPop.setConfig(getString(R.string.cxjz));
            loadingPop.setTvCancel();
        }

        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This call rebuilds checkedFriends, which the bundle below sends; without it the
                // search screen would get the previous selection, or null on first use.
                List<FriendVoListDTO> selectedFriends = collectCheckedFriends();
                Intent intent = new Intent(SelectAddressBookMemberAc.this, AddressNameActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("sortList", (ArrayList<? extends Parcelable>) checkedFriends);
                intent.putExtras(bundle);
                // Request code 200 is matched in onActivityResult.
                startActivityForResult(intent,200);
            }
        });
    }

    /**
     * Opens the current user's database, keyed by their member id, and observes all friends; each
     * emission rebuilds the sorted rows and side-bar letters while the activity is alive.
     */
    private void loadFriends() {
        BCDBManager mDBManager = BCDBManager.getInstance(this);
        mDBManager.openDb(DataManager.Companion.getInstance().getMyInfo().getMemberId()+"");
        LiveData<List<FriendVoListDTO>> listLiveData = mDBManager.getFriendDao().getAllFriendListDB();
        listLiveData.observe(this, new Observer<List<FriendVoListDTO>>() {
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void onChanged(List<FriendVoListDTO> friendVoListDTOS) {
                HashMap<String, Integer> existMap = new HashMap<>();
                List<FriendVoListDTO>  newlists = new ArrayList<>();
                newlists.clear();
                for (int i = 0; i < friendVoListDTOS.size(); i++) {
                    // Keeps a friend only if it is not the current user, has a member id above 3
                    // and a black value of 0, so ids 1 to 3 never appear.
                    if(friendVoListDTOS.get(i).getMemberId()!= DataManager.Companion.getInstance().getMyInfo().getMemberId()&&friendVoListDTOS.get(i).getMemberId()>3&&friendVoListDTOS.get(i).getBlack()==0) {
                        newlists.add(friendVoListDTOS.get(i));
                    }
                }
                // Sorts by nickname into SortItem rows; existMap is handed to the sort and then to
                // the side bar.
                List<SortItem<FriendVoListDTO>> sorted = SortHelper.sortedFrom(newlists, existMap, FriendVoListDTO::getNickName);
                sideBar.setExistMap(existMap);
                // Both fields now refer to the same sorted list, which collectCheckedFriends and
                // onActivityResult read.
                friendItems = sorted;
                sortedItems = sorted;
                adapter.updateList(sorted);
            }
        });
    }

    /**
     * Same as loadFriends, including reopening the database and adding another observer.
     */
    private void reloadFriends() {
        loadFriends();
    }

    /**
     * EventBus handler: the string "message_qf" closes this screen, and any other string is
     * ignored.
     */
    @Subscribe
    public void onMainThread(String msg){
        if (msg.equals("message_qf")){
            finish();
        }
    }

    /**
     * Walks friendItems in order and copies each checked friend, its member id and its nickname
     * into fresh lists, so earlier results never accumulate; returns an empty list when nothing is
     * checked.
     */
    private List<FriendVoListDTO> collectCheckedFriends() {
        memberIds = new ArrayList<>();
        memberNicknames = new ArrayList<>();
        checkedFriends = new ArrayList<>();
        for (int i = 0; i < friendItems.size(); i++) {
            if(friendItems.get(i).getValue().isCheck()){
                checkedFriends.add(friendItems.get(i).getValue());
                memberIds.add(friendItems.get(i).getValue().getMemberId());
                memberNicknames.add(friendItems.get(i).getValue().getNickName());
            }
        }
        return checkedFriends;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the search screen's request 200 answered with result code 200 is handled.
        if(requestCode==200&&resultCode==200){
            List<FriendVoListDTO> groups = data.getParcelableArrayListExtra("sortList");
            // Every check is cleared first so the returned list fully replaces the old selection
            // instead of adding to it.
            for (int i = 0; i < friendItems.size(); i++) {
                friendItems.get(i).getValue().setCheck(false);
            }
            if(groups!=null&&friendItems.size()>0) {
                for (int i = 0; i < groups.size(); i++) {
                    for (int j = 0; j < friendItems.size(); j++) {
                        // Matches by member id and copies the returned friend's own check flag, so
                        // a friend returned unchecked stays unchecked; returned ids 7 and 9 with 9
                        // unchecked leave only 7 ticked.
                        if (groups.get(i).getMemberId()==friendItems.get(j).getValue().getMemberId()) {
                            friendItems.get(j).getValue().setCheck(groups.get(i).isCheck());
                        }
                    }
                }
                // The adapter is refreshed only when a list came back and there are rows to show.
                adapter.updateList(friendItems);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_title_right){
            // Also fills memberIds and memberNicknames, which joinGroup needs; an empty selection
            // shows a toast and stops here.
            List<FriendVoListDTO> checkFriends = collectCheckedFriends();
            if(checkFriends.size()==0){
                ToastUtil.show(getContext(), getString(R.string.qxzqcy));
                return;
            }
            // A null or empty title means the screen was opened to join a group; any title
            // switches to forwarding the selection to the chat screen as a group message.
            if(TextUtils.isEmpty(nameTitle)) {
                getPresenter().joinGroup(groupId, memberIds, memberNicknames);
            }else {
                Intent intent = new Intent(this, FriendChattingNewActivity.class);
                intent.putExtra("transmit",true);
                intent.putExtra("nameTitle","群發消息");
                intent.putExtra("memberList", (ArrayList<? extends Parcelable>) checkedFriends);
                startActivity(intent);
            }

        }
        // Checked separately from the confirm branch; the back arrow just closes the screen.
        if(v.getId() == R.id.iv_title_left){
            finish();
        }
    }

    @Override
    public void onJoinFailed(String emergenceError) {
        ToastUtil.show(getContext(),emergenceError);
    }

    @Override
    public void onJoinSuccess(String group) {
        finish();
    }

    @Override
    protected GroupJoinContract onCreatePresenter() {
        return new GroupJoinPresenter(this);
    }
}
