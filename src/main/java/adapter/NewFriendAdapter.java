package adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.common.lib.bean.NewFriendVoListDTO;
import com.sk.addressbook.R;

import java.util.List;

/**
 * Friend requests: avatar, name, signature, an accept button (shown as "added" once the request
 * is no longer pending, friendType other than 10) and a delete button. The actions go to the
 * OnItemActionListener.
 */
public class NewFriendAdapter extends BaseAdapter {

    /** friendType of a request still waiting for an answer. */
    public static final int TYPE_PENDING = 10;

    public interface OnItemActionListener {
        void onDeleteClick(int position);

        void onAcceptClick(NewFriendVoListDTO friend);

        void onUserClick(int userId);
    }

    private final Context context;
    private final List<NewFriendVoListDTO> friends;
    private OnItemActionListener listener;

    public NewFriendAdapter(Context context, List<NewFriendVoListDTO> friends) {
        this.context = context;
        this.friends = friends;
    }

    public void setOnItemActionListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return friends == null ? 0 : friends.size();
    }

    @Override
    public NewFriendVoListDTO getItem(int position) {
        return friends.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_new_friend, parent, false);
        final NewFriendVoListDTO friend = friends.get(position);
        String name = TextUtils.isEmpty(friend.getRemarkName()) ? friend.getNickName() : friend.getRemarkName();
        ((TextView) view.findViewById(R.id.tv_new_friend_name)).setText(name);
        ((TextView) view.findViewById(R.id.tv_new_friend_sign)).setText(friend.getSignature());
        ImageView avatar = view.findViewById(R.id.iv_new_friend_avatar);
        Glide.with(context).load(friend.getSmallUrl()).placeholder(R.drawable.default_avatar_40_3x).circleCrop().into(avatar);
        TextView accept = view.findViewById(R.id.tv_new_friend_accept);
        boolean pending = friend.getFriendType() == TYPE_PENDING;
        accept.setText(pending ? R.string.new_friend_accept : R.string.new_friend_added);
        accept.setEnabled(pending);
        accept.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAcceptClick(friend);
            }
        });
        view.findViewById(R.id.tv_new_friend_delete).setOnClickListener(v -> {
            if (listener != null) {
                listener.onDeleteClick(position);
            }
        });
        avatar.setOnClickListener(v -> {
            if (listener != null) {
                listener.onUserClick(friend.getMemberId());
            }
        });
        return view;
    }
}
