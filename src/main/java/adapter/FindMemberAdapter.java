package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.common.lib.bean.FindMemberInfoBean;
import com.sk.addressbook.R;

import java.util.List;

import router.RouteNavigator;

/**
 * Members found by a search: avatar and name; a tap opens the member's profile.
 */
public class FindMemberAdapter extends BaseAdapter {

    private final Context context;
    private final List<FindMemberInfoBean> members;

    public FindMemberAdapter(Context context, List<FindMemberInfoBean> members) {
        this.context = context;
        this.members = members;
    }

    @Override
    public int getCount() {
        return members == null ? 0 : members.size();
    }

    @Override
    public FindMemberInfoBean getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_sort_contact, parent, false);
        final FindMemberInfoBean member = members.get(position);
        view.findViewById(R.id.tv_catalog).setVisibility(View.GONE);
        view.findViewById(R.id.cb_contact_check).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.tv_contact_name)).setText(member.getNickName());
        Glide.with(context).load(member.getSmallUrl()).placeholder(R.drawable.default_avatar_40_3x).circleCrop()
                .into((ImageView) view.findViewById(R.id.iv_contact_avatar));
        view.findViewById(R.id.ll_contact_row).setOnClickListener(v -> RouteNavigator.getInstance()
                .build("/live/addressbook_information")
                .withInt("memberId", member.getMemberId())
                .navigation(context));
        return view;
    }
}
