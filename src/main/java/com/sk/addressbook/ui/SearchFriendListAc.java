/*
 * Lists members returned by a server-side member lookup. onCreated wraps an empty list in
 * FindMemberAdapter, under a search header view, and asks the presenter for members.
 * onMembersFound converts each FriendVoListDTO into a FindMemberInfoBean in that same list and
 * notifies the adapter. The other view callbacks do nothing.
 */
package com.sk.addressbook.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.common.lib.bean.FindMemberInfoBean;
import com.common.lib.bean.FriendVoListDTO;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.im.lib.im.activity.BaseActivity;
import com.sk.addressbook.R;

import java.util.ArrayList;
import java.util.List;

import adapter.FindMemberAdapter;

import contract.FriendInviteContract;
import contract.FriendInviteView;

import im.presenter.FriendInvitePresenter;

public class SearchFriendListAc extends BaseActivity<FriendInviteContract> implements FriendInviteView {
    private FindMemberAdapter adapter;
    private PullToRefreshListView listView;
    /**
     * Owned jointly with the adapter, so it must be changed in place and followed by
     * notifyDataSetChanged.
     */
    private List<FindMemberInfoBean> friends;

    @Override
    protected int getLayoutId() {
        return R.layout.ac_search_friend_list;
    }

    @Override
    protected void onCreated(Bundle savedInstanceState) {
        setText(R.id.tv_title_center, "新的朋友");
        listView = findViewById(R.id.lfListView);
        friends = new ArrayList<>();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.view_book_sousuo, null);
        // The header is added before setAdapter, the order ListView required on older Android
        // versions.
        listView.getRefreshableView().addHeaderView(view);
        adapter = new FindMemberAdapter(getContext(), friends);
        // The lookup starts before the adapter is attached; results reach the list only through
        // onMembersFound.
        getPresenter().findMember("13000000000");
        listView.setAdapter(adapter);
    }

    @Override
    protected void updateUIText() {

    }
    @Override
    protected FriendInviteContract onCreatePresenter() {
        return new FriendInvitePresenter(this);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onInviteSuccess(FriendVoListDTO friend) {

    }

    @Override
    public void onMemberFoundById(FriendVoListDTO friend) {

    }

    @Override
    public void onMembersFound(List<FriendVoListDTO> friend) {
        if(friends != null){
            friends.clear();
        }
        // Each result is copied field by field into a new bean, keeping the response order.
        for (FriendVoListDTO member : friend) {
            friends.add(new FindMemberInfoBean(member.getMemberId(), member.getNickName(), member.getSex(), member.getOriginalUrl(),
                    member.getSmallUrl(), member.getCountryId(), member.getProvinceId(), member.getCityId(), member.getSignature(), member.getVipLevel()));
        }
        adapter.notifyDataSetChanged();
    }
}
