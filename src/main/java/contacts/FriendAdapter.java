package contacts;

import android.content.Context;
import android.text.TextUtils;

import com.common.lib.bean.FriendVoListDTO;

import java.util.List;

import adapter.SortContactAdapter;
import app.pinyin.sort.SortItem;

/**
 * Friend list for adding members to a group: rows sorted by letter; with checkMode a tap ticks
 * or unticks a friend and tells the OnCheckListener.
 */
public class FriendAdapter extends SortContactAdapter<FriendVoListDTO> {

    public interface OnCheckListener {
        void onCheckChanged(FriendVoListDTO friendVo, boolean check);
    }

    private final OnCheckListener checkListener;

    public FriendAdapter(Context context, List<SortItem<FriendVoListDTO>> items, boolean checkMode) {
        this(context, items, checkMode, null);
    }

    public FriendAdapter(Context context, List<SortItem<FriendVoListDTO>> items, boolean checkMode, OnCheckListener checkListener) {
        super(context, items, checkMode);
        this.checkListener = checkListener;
    }

    /** Shows the rows given at construction, with check boxes: the member picker (AddressBookAc) reads the ticks. */
    public void init() {
        checkMode = true;
        notifyDataSetChanged();
    }

    public void updateList(List<SortItem<FriendVoListDTO>> items) {
        replaceItems(items);
    }

    @Override
    protected void onCheckChanged(FriendVoListDTO value, boolean checked) {
        if (checkListener != null) {
            checkListener.onCheckChanged(value, checked);
        }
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
