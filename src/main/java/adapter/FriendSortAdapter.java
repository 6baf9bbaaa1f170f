package adapter;

import android.content.Context;
import android.text.TextUtils;

import com.common.lib.bean.FriendVoListDTO;

import java.util.List;

import app.pinyin.sort.SortItem;

/**
 * Friend picker list sorted by letter; with checkMode a tap ticks or unticks a friend.
 */
public class FriendSortAdapter extends SortContactAdapter<FriendVoListDTO> {

    public FriendSortAdapter(Context context, List<SortItem<FriendVoListDTO>> items, boolean checkMode) {
        super(context, items, checkMode);
    }

    /** Shows the rows given at construction. */
    public void init() {
        notifyDataSetChanged();
    }

    public void updateList(List<SortItem<FriendVoListDTO>> items) {
        replaceItems(items);
    }

    @Override
    protected String nameOf(FriendVoListDTO value) {
        String name = value.getNickNameWithRemark();
        return TextUtils.isEmpty(name) ? value.getNickName() : name;
    }

    @Override
    protected String avatarOf(FriendVoListDTO value) {
        return value.getSmallUrl();
    }

    @Override
    protected int memberIdOf(FriendVoListDTO value) {
        return value.getMemberId();
    }

    @Override
    protected boolean isChecked(FriendVoListDTO value) {
        return value.isCheck();
    }

    @Override
    protected void setChecked(FriendVoListDTO value, boolean checked) {
        value.setCheck(checked);
    }
}
