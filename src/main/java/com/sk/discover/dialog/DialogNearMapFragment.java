/*
 * Shows a bottom-anchored dialog holding a horizontal pager of members, passed in as a parcelable
 * array under "list", and opens it on the page whose member id matches the "userId" argument.
 * onCreate sets a no-title style and onCreateView inflates the layout. onStart sizes and places
 * the window, and onViewCreated builds the pager and its button handling. Page buttons either open
 * a member page and close, just close, or look up the friend record on a worker thread and route
 * to a private conversation. Whenever the dialog is dismissed, it posts the string "location" on
 * the default EventBus.
 */
package com.sk.discover.dialog;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager2.widget.ViewPager2;

import com.common.lib.bean.FriendVoListDTO;
import com.common.lib.bean.RecommendDiscoverBean;
import com.common.lib.db.BCDBManager;
import com.common.lib.db.ThreadManager;
import com.im.lib.im.utils.DisplayUtil;
import com.sk.discover.R;
import com.sk.discover.adapter.ViewPagerAdapter2;

import org.greenrobot.eventbus.EventBus;

import router.RouteNavigator;

import app.util.DiscoverNavigator;

public class DialogNearMapFragment extends DialogFragment {
    /**
     * Keeps the view inflated in onCreateView; it is only returned from there.
     */
    private View rootView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate so the style is in place before the dialog is built; STYLE_NO_TITLE
        // removes the title area.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog_fragment);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_map_layout, container);

        return rootView;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Every EventBus subscriber that takes a String receives this text, whichever button or
        // gesture closed the dialog.
        EventBus.getDefault().post("location");

    }

    @Override
    public void onStart() {
        super.onStart();
        // Window changes are made here, once the dialog and its window exist.
        Window window = getDialog().getWindow();
        if (window != null) {
            // A transparent window background leaves only the layout's own drawing visible.
            window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));

            DisplayMetrics dm = new DisplayMetrics();
            if (getActivity() != null) {
                WindowManager windowManager = getActivity().getWindowManager();
                if (windowManager != null) {
                    windowManager.getDefaultDisplay().getMetrics(dm);

                    WindowManager.LayoutParams params = window.getAttributes();
                    params.gravity = Gravity.BOTTOM;
                    params.width = WindowManager.LayoutParams.MATCH_PARENT;
                    // The height is a fixed 260dp converted to pixels, the width spans the screen,
                    // and bottom gravity pins the window to the lower edge.
                    params.height = DisplayUtil.INSTANCE.dip2px(getContext(), 260f);
                    // FLAG_DIM_BEHIND is set with a dim amount of 0, so the screen behind the
                    // dialog stays undimmed.
                    params.dimAmount = 0f;
                    params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                    window.setAttributes(params);
                }
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Both arguments must be present: the loop below reads list.length, so the caller has to
        // supply a non-null array under "list".
        RecommendDiscoverBean[] list = (RecommendDiscoverBean[]) getArguments().getParcelableArray("list");
        String userId = getArguments().getString("userId");

        // The start page is the first member whose id, as a string, equals userId. For example,
        // ids [5, 9, 12] with userId "9" give position 1. If nothing matches, including a null
        // userId, the pager starts at 0.
        int position = 0;
        for (int i = 0; i < list.length; i++) {
            if (String.valueOf(list[i].getMemberId()).equals(userId)) {
                position = i;
                break;
            }
        }

        ViewPager2 vpMap = view.findViewById(R.id.vp_map);
        ViewPagerAdapter2 viewPagerAdapter2 = new ViewPagerAdapter2(list, new ViewPagerAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(int pos, RecommendDiscoverBean bean) {
                // 0: open the member's page, 1: close only, 2: open the private conversation
                switch (pos) {
                    // Opens the member's page with fixed extra arguments, then closes the dialog.
                    case 0:
                        DiscoverNavigator.openUserPage(bean.getMemberId(), -1, 1, 0);
                        dismiss();
                        break;
                    case 1:
                        dismiss();
                        break;
                    case 2:
                        // The friend lookup is a database read, so it runs on a worker thread. The
                        // dialog stays open, and navigation is started from that thread.
                        ThreadManager.getInstance()
                                .runOnWorkThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The record is read below without a null check, so this
                                        // branch expects the member to be in the local friend
                                        // table.
                                        FriendVoListDTO friendVoListDTO = BCDBManager.getInstance(getContext()).getFriendDao().getAllFriendListDB(bean.getMemberId());
                                        // A non-empty remark name takes priority over the nickname
                                        // for the conversation title.
                                        String nickName = TextUtils.isEmpty(friendVoListDTO.getRemarkName()) ? friendVoListDTO.getNickName() : friendVoListDTO.getRemarkName();
                                        RouteNavigator.getInstance()
                                                .build("/message/conversation/details")
                                                .withString("nameTitle", nickName)
                                                .withString("ConversationType",  "private")
                                                .withString("targetId", friendVoListDTO.getUserId())
                                                .navigation();
                                    }
                                });
                        break;
                }
            }
        });

        // Keeps three pages on each side of the visible one laid out, so nearby members are ready
        // when swiping.
        vpMap.setOffscreenPageLimit(3);
        vpMap.setAdapter(viewPagerAdapter2);
        // With smoothScroll set to false, the pager jumps straight to the matched member instead
        // of animating through the earlier pages.
        vpMap.setCurrentItem(position, false);
    }
}
