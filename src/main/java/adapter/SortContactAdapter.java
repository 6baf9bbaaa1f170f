package adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sk.addressbook.R;

import java.util.ArrayList;
import java.util.List;

import app.pinyin.sort.SortItem;
import router.RouteNavigator;

/**
 * Base of the letter-sorted contact lists (contacts tab, member pickers): rows of SortItems, a
 * letter header above the first row of each letter, an avatar and a name. In check mode a tap
 * toggles the row's check state (and tells onCheckChanged); otherwise a tap opens the member's
 * profile.
 */
public abstract class SortContactAdapter<T> extends BaseAdapter {

    protected final Context context;
    protected List<SortItem<T>> items;
    protected boolean checkMode;

    protected SortContactAdapter(Context context, List<SortItem<T>> items, boolean checkMode) {
        this.context = context;
        this.items = items != null ? items : new ArrayList<>();
        this.checkMode = checkMode;
    }

    protected abstract String nameOf(T value);

    protected abstract String avatarOf(T value);

    protected abstract int memberIdOf(T value);

    protected abstract boolean isChecked(T value);

    protected abstract void setChecked(T value, boolean checked);

    /** Called after a tap changed a row's check state. */
    protected void onCheckChanged(T value, boolean checked) {
    }

    /** Shows the given rows (the list is kept, not copied). */
    protected void replaceItems(List<SortItem<T>> newItems) {
        items = newItems != null ? newItems : new ArrayList<>();
        notifyDataSetChanged();
    }

    /** Position of the first row whose letter starts with section, or -1 when there is none. */
    public int getPositionForSection(char section) {
        for (int i = 0; i < items.size(); i++) {
            String letter = items.get(i).getLetter();
            if (!TextUtils.isEmpty(letter) && Character.toUpperCase(letter.charAt(0)) == Character.toUpperCase(section)) {
                return i;
            }
        }
        return -1;
    }

    /** The letter (first char) of the row at position. */
    public char getSectionForPosition(int position) {
        String letter = items.get(position).getLetter();
        return TextUtils.isEmpty(letter) ? '#' : Character.toUpperCase(letter.charAt(0));
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public SortItem<T> getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_sort_contact, parent, false);
        TextView catalog = view.findViewById(R.id.tv_catalog);
        CheckBox check = view.findViewById(R.id.cb_contact_check);
        ImageView avatar = view.findViewById(R.id.iv_contact_avatar);
        TextView name = view.findViewById(R.id.tv_contact_name);
        final T value = items.get(position).getValue();

        boolean firstOfSection = position == 0 || getSectionForPosition(position - 1) != getSectionForPosition(position);
        catalog.setVisibility(firstOfSection ? View.VISIBLE : View.GONE);
        catalog.setText(String.valueOf(getSectionForPosition(position)));
        name.setText(nameOf(value));
        Glide.with(context).load(avatarOf(value)).placeholder(R.drawable.default_avatar_40_3x).circleCrop().into(avatar);
        check.setVisibility(checkMode ? View.VISIBLE : View.GONE);
        check.setChecked(checkMode && isChecked(value));
        view.findViewById(R.id.ll_contact_row).setOnClickListener(v -> {
            if (checkMode) {
                boolean now = !isChecked(value);
                setChecked(value, now);
                check.setChecked(now);
                onCheckChanged(value, now);
            } else {
                openProfile(value);
            }
        });
        return view;
    }

    /** A tap outside check mode: the member's profile. */
    protected void openProfile(T value) {
        RouteNavigator.getInstance().build("/live/addressbook_information")
                .withInt("memberId", memberIdOf(value))
                .navigation(context);
    }
}
