/*
 * Lists a group's black-listed members from the local database and lets the user select and remove
 * them. A database observer refills blackList and resets the edit state whenever the stored list
 * emits. The adapter reports checkbox changes through onSelectionChanged, which rebuilds the
 * selected items, ids and names. The title-right button then either toggles edit mode or sends
 * removeBlack for the selected ids. onGroupBlackRemoved deletes those members' rows locally on a
 * worker thread.
 */
package com.sk.addressbook.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.lib.bean.GroupBlackVo;
import com.common.lib.db.BCDBManager;
import com.common.lib.db.ThreadManager;
import com.im.lib.im.activity.BaseActivity;
import com.sk.addressbook.R;
import com.sk.addressbook.ap.GroupBlackManagerAp;
import com.sk.baselib.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

import contract.GroupBlackContract;
import contract.GroupBlackView;

import im.presenter.GroupBlackPresenter;

/****
 * 群黑名单管理
 */
public class GroupBlackListAc extends BaseActivity<GroupBlackContract> implements GroupBlackView, GroupBlackManagerAp.BlackManagerListener {
    private RecyclerView recyclerView;
    private GroupBlackManagerAp adapter;
    private int groupId;
    private TextView editButton;
    private boolean editing;//是否在编辑状态
    private List<GroupBlackVo> blackList;
    //保存当前选中的
    private List<GroupBlackVo> selectedItems;
    /**
     * Stays null until the first onSelectionChanged. removeBlack is only sent when selectedItems
     * is non-empty, and only that method fills it, so onGroupBlackRemoved sees a built list.
     */
    private List<Integer> selectedMemberIds;
    private List<String> selectedNames;

    @Override
    protected int getLayoutId() {
        return R.layout.ac_group_black_list;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_title_left) {
            finish();
        }
        if (view.getId() == R.id.tv_title_right) {
            // Trace: the first tap with nothing selected sets editing and calls
            // setEditable(false). The next tap, with nothing checked, finds editing set and
            // resets. Once onSelectionChanged finds a checked entry, editing is false, so the next
            // tap sends removeBlack for selectedMemberIds.
            if (editing) {
                resetEditView();
            } else {
                editButton.setText(R.string.yc);
                editButton.setBackgroundResource(R.drawable.btn_bg);
                editButton.setTextColor(getResources().getColor(R.color.white));
                if (selectedItems.size() == 0) {
                    editing = true;
                    adapter.setEditable(false);
                    adapter.notifyDataSetChanged();
                } else {
                    getPresenter().removeBlack(groupId, selectedMemberIds);
                }
            }
        }
    }

    @Override
    protected void onCreated(Bundle savedInstanceState) {
        blackList = new ArrayList<>();
        selectedItems = new ArrayList<>();
        recyclerView = findViewById(R.id.rv_manager);
        adapter = new GroupBlackManagerAp(GroupBlackListAc.this, blackList);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(GroupBlackListAc.this));
        groupId = getIntent().getIntExtra("groupId", 0);
        int memberId = getIntent().getIntExtra("memberId", 0);
        setText(R.id.tv_title_center, getString(R.string.qzhmd));
        editButton = findViewById(R.id.tv_title_right);
        findViewById(R.id.mergerStatus).setBackgroundColor(getResources().getColor(R.color.color_f5_f5_f5));
        setViewsOnClickListener(R.id.tv_title_right);
        editButton.setText(R.string.gl);
        setViewsOnClickListener(R.id.iv_title_left);
        // Sizes the title-right button to 64 by 28 dp, converted to pixels for this screen.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) editButton.getLayoutParams();
        layoutParams.width = ScreenUtil.dip2px(getContext(),64);
        layoutParams.height = ScreenUtil.dip2px(getContext(),28);


        // The activity is the lifecycle owner, so updates arrive on the main thread only while the
        // screen is active.
        BCDBManager.getInstance(this).getBlackGroupDao().getAllBlack(groupId).observe(this, new Observer<List<GroupBlackVo>>() {
            @Override
            public void onChanged(List<GroupBlackVo> groupBlackVos) {
                if (groupBlackVos != null && groupBlackVos.size() > 0) {
                    if (blackList != null) {
                        blackList.clear();
                    }
                    // drop duplicate entries of the same member in the same group
                    for (int i = 0; i < groupBlackVos.size(); i++) {
                        // j walks backward from the end so that removing index j does not shift
                        // entries still to be compared. Example: members [5, 7, 5] in one group;
                        // i=0 removes j=2, leaving [5, 7]. The emitted list itself is modified.
                        for (int j = groupBlackVos.size() - 1; j > i; j--) {
                            if (groupBlackVos.get(i).getMemberId() == groupBlackVos.get(j).getMemberId() && groupBlackVos.get(i).getGroupId() == groupBlackVos.get(j).getGroupId()) {
                                groupBlackVos.remove(j);
                            }
                        }
                    }

                    blackList.addAll(groupBlackVos);
                } else {
                    if (blackList != null) {
                        blackList.clear();
                    }
                    resetEditView();
                }
                adapter.notifyDataSetChanged();
                // Every update ends in resetEditView, so any selection made before a refresh is
                // dropped from selectedItems. The empty case also clears selectedMemberIds.
                if (blackList != null && blackList.size() > 0) {
                    resetEditView();
                } else {
                    if (blackList != null) {
                        blackList.clear();
                    }
                    if (selectedMemberIds != null) {
                        selectedMemberIds.clear();
                    }
                    resetEditView();
                    adapter.setEditable(true);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Returns the button to its manage label with no background, turns editing off, calls
     * setEditable(true) and redraws. selectedMemberIds and selectedNames are left as they are.
     */
    private void resetEditView() {
        if (selectedItems != null) {
            selectedItems.clear();
        }
        editButton.setText(getString(R.string.gl));
        editButton.setBackgroundResource(0);
        editing = false;
        editButton.setTextColor(getResources().getColor(R.color.hd_font_33));
        adapter.setEditable(true);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAddClicked() {
    }


    /**
     * Rebuilds the selection from each entry's isCheck flag, with fresh id and name lists on each
     * call. Example: three entries with only the second checked give ids [second id] and editing
     * false. With none checked, editing is true.
     */
    @Override
    public void onSelectionChanged() {
        if (selectedItems != null) {
            selectedItems.clear();
        }
        selectedMemberIds = new ArrayList<>();
        selectedNames = new ArrayList<>();
        for (int i = 0; i < blackList.size(); i++) {
            if (blackList.get(i).isCheck()) {
                selectedItems.add(blackList.get(i));
                selectedMemberIds.add(blackList.get(i).getMemberId());
                selectedNames.add(blackList.get(i).getNickName());
            }
        }
        editing = selectedMemberIds.size() <= 0;
    }

    @Override
    public void onGroupBlackAdded() {
    }

    @Override
    public void onMemberKicked() {

    }

    @Override
    public void onGroupBlackRemoved() {
        // For each selected id, the stored row is removed only if the DAO still returns one for
        // this group. The on-screen list is not changed here; it follows only from the database
        // observer.
        ThreadManager.getInstance().runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < selectedMemberIds.size(); i++) {
                    if (BCDBManager.getInstance(GroupBlackListAc.this).getBlackGroupDao().getGroupBlackMemberInfo(groupId, selectedMemberIds.get(i)) != null) {
                        BCDBManager.getInstance(GroupBlackListAc.this).getBlackGroupDao().removeBlack(groupId, selectedMemberIds.get(i).intValue());
                    }
                }
            }
        });

    }

    @Override
    protected GroupBlackContract onCreatePresenter() {
        return new GroupBlackPresenter(this);
    }

    @Override
    protected void updateUIText() {

    }
}
