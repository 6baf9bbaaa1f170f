package adapter;

import android.content.Context;
import android.text.TextUtils;

import com.common.lib.bean.GroupMemberVo;

import java.util.List;

import app.pinyin.sort.SortItem;

/**
 * Group member list sorted by letter; after enableCheckMode a tap ticks or unticks a member.
 */
public class GroupMemberAdapter extends SortContactAdapter<GroupMemberVo> {

    public GroupMemberAdapter(Context context, List<SortItem<GroupMemberVo>> items) {
        super(context, items, false);
    }

    /** Rows get check boxes and taps toggle them. */
    public void enableCheckMode() {
        checkMode = true;
        notifyDataSetChanged();
    }

    public void updateData(List<SortItem<GroupMemberVo>> items) {
        replaceItems(items);
    }

    @Override
    protected String nameOf(GroupMemberVo value) {
        return TextUtils.isEmpty(value.getGroupNickName()) ? value.getNickName() : value.getGroupNickName();
    }

    @Override
    protected String avatarOf(GroupMemberVo value) {
        return value.getSmallUrl();
    }

    @Override
    protected int memberIdOf(GroupMemberVo value) {
        return value.getMemberId();
    }

    @Override
    protected boolean isChecked(GroupMemberVo value) {
        return value.isCheck();
    }

    @Override
    protected void setChecked(GroupMemberVo value, boolean checked) {
        value.setCheck(checked);
    }
}
