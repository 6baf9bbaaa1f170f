package adapter;

import android.content.Context;
import android.text.TextUtils;

import com.common.lib.bean.FriendVoListDTO;

import java.util.List;

import app.pinyin.sort.SortItem;
import router.RouteNavigator;

/**
 * The contacts tab's friend list, sorted by letter; a tap opens the friend's profile, or for a
 * system account (member ids 1 to 3, which the first data load writes into the friend table) its card.
 */
public class FriendListAdapter extends SortContactAdapter<FriendVoListDTO> {

    public FriendListAdapter(Context context, List<SortItem<FriendVoListDTO>> items) {
        super(context, items, false);
    }

    public void updateData(List<SortItem<FriendVoListDTO>> items) {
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
    protected void openProfile(FriendVoListDTO value) {
        if (value.getMemberId() > 3) {
            super.openProfile(value);
        } else {
            RouteNavigator.getInstance().build("/live/address_hd_team").withObject("gW_bean", value).navigation(context);
        }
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
