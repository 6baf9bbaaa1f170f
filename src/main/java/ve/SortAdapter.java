package ve;

import android.content.Context;
import android.text.TextUtils;

import com.common.lib.bean.FriendVoListDTO;

import java.util.List;

import adapter.SortContactAdapter;
import app.pinyin.sort.SortItem;

/**
 * Member picker for choosing group managers (group members carried as FriendVoListDTO, the group nick name as remark): rows sorted by letter, a tap ticks or unticks.
 */
public class SortAdapter extends SortContactAdapter<FriendVoListDTO> {

    public SortAdapter(Context context, List<SortItem<FriendVoListDTO>> items) {
        super(context, items, true);
    }

    /** Shows the rows given at construction. */
    public void setup() {
        notifyDataSetChanged();
    }

    public void updateList(List<SortItem<FriendVoListDTO>> items) {
        replaceItems(items);
    }

    @Override
    protected String nameOf(FriendVoListDTO value) {
        return TextUtils.isEmpty(value.getRemarkName()) ? value.getNickName() : value.getRemarkName();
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
