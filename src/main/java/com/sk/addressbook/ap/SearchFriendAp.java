/*
 * Renders friend search results, choosing the name line and subtitle by whether a keyword is set
 * and what it matches. With a keyword, an exact remark match shows the remark alone, a nickname
 * containing the keyword shows it (below the remark when there is one), and anything else shows
 * the name with the account id. Without a keyword, the row shows the nickname and region. Clicks
 * go to the listener set through setItemClickListener, with the row's current adapter position.
 */
package com.sk.addressbook.ap;

import app.alarm.UserAvatarLoader;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.common.lib.bean.FriendVoListDTO;
import com.sk.addressbook.R;
import com.sk.baselib.view.HeadView;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchFriendAp extends BaseQuickAdapter<FriendVoListDTO, BaseViewHolder> {


    /**
     * Set by setKeyword; null or empty selects the no-search layout, and rows already bound keep
     * their text until rebound.
     */
    private String keyword;


    public interface ItemClickListener {
        void onItemClick(int pos);
    }


    public SearchFriendAp(int layoutResId, List<FriendVoListDTO> data) {
        super(layoutResId, data);

    }

    private ItemClickListener itemClickListener;


    @Override
    protected void convert(BaseViewHolder helper, FriendVoListDTO item) {
        HeadView headView = helper.getView(R.id.vip_head);
        headView.setVip(item.getVipLevel());


        // Member ids 1, 2 and 3 get a placeholder from UserAvatarLoader instead of a fetched
        // avatar, and no sex icon.
        if (item.getMemberId() == 1 || item.getMemberId() == 2 || item.getMemberId() == 3) {
            UserAvatarLoader.setPlaceholderByType(headView.getRc_conversation_portrait(), item.getMemberId());
            helper.setGone(R.id.ivSex, true);
        } else {
            helper.setVisible(R.id.ivSex, true);
            UserAvatarLoader.refreshAvatarForContext(headView.getRc_conversation_portrait(), getContext(),item.getMemberId(),  8,false,false);
        }


        if (!TextUtils.isEmpty(getKeyword())) {
            // Example: keyword "bob" and remark "Bob" match ignoring case, so the remark is the
            // only line shown.
            if (!TextUtils.isEmpty(item.getRemarkName()) && item.getRemarkName().equalsIgnoreCase(getKeyword())) {
                helper.setText(R.id.nick_name_tv, item.getRemarkName());

                helper.getView(R.id.tvLocation).setVisibility(View.GONE);

            } else {
                // Containment, not equality: keyword "an" matches nickname "Daniel".
                if (isKeywordMatch(item.getNickName(), getKeyword())) {
                    if (TextUtils.isEmpty(item.getRemarkName())) {
                        helper.getView(R.id.tvLocation).setVisibility(View.GONE);
                        helper.setText(R.id.nick_name_tv, item.getNickName());

                    } else {
                        helper.setText(R.id.nick_name_tv, item.getRemarkName());
                        helper.getView(R.id.tvLocation).setVisibility(View.VISIBLE);
                        helper.setText(R.id.tvLocation, "昵稱:" + item.getNickName());
                    }
                } else {
                    // Nothing matched: remark if present, else nickname, with the account id as
                    // subtitle.
                    helper.setText(R.id.nick_name_tv, TextUtils.isEmpty(item.getRemarkName()) ? item.getNickName() : item.getRemarkName());
                    helper.getView(R.id.tvLocation).setVisibility(View.VISIBLE);
                    helper.setText(R.id.tvLocation, "小咚號:" + item.getAccountId());
                }
            }
        } else {

            helper.setText(R.id.nick_name_tv, item.getNickName());
            helper.getView(R.id.tvLocation).setVisibility(View.VISIBLE);


            // An empty or null address shows the unknown-region label.
            if (TextUtils.isEmpty(item.getAddress())) {
                helper.setText(R.id.tvLocation, "地區:未知");
            } else {
                helper.setText(R.id.tvLocation, "地區:" + item.getAddress());
            }
        }


        // Sex value 1 picks the man icon; every other value, 0 included, picks the women icon.
        helper.setImageResource(R.id.ivSex, item.getSex() == 1 ? R.mipmap.icon_man : R.mipmap.icon_women);


        // A new listener is set on each bind; it reads itemClickListener and the position at click
        // time, so a listener set after binding still receives clicks.
        helper.getView(R.id.rlUserInfo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(helper.getAdapterPosition());
                }
            }
        });
    }

    public String getKeyword() {
        return keyword;
    }

    public boolean isKeywordMatch(String text, String keyword) {
        // Case-insensitive literal search for the typed keyword
        Pattern pattern = Pattern.compile("(?i)" + Pattern.quote(keyword));
        // Example: keyword "a.b" matches only the text "a.b", not "axb".
        Matcher matcherSearchTitle = pattern.matcher(text);

        while (matcherSearchTitle.find()) {

            // find succeeded, so the group is the matched text and the first hit ends the search.
            if (matcherSearchTitle.group() != null) {
                Log.e("TAG", "matcherSearchTitle: " + matcherSearchTitle.group());
                return true;
            }
        }

        return false;
    }


    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }


}
