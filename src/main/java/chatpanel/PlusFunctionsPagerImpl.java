package chatpanel;

import android.app.Activity;
import android.widget.FrameLayout;

import com.im.lib.im.R;
import com.renvovan.rainbowchat.logic.chat_friend.FriendChattingActivity;

import java.util.ArrayList;

import chat.voice.PlusFunctionsPager;
import panel.FunctionPanel;

/**
 * The "+" panel of one-to-one (and temporary) chats. Item ids, as the friend chat screens handle them:
 * 1 photos, 2 camera, 6 file, 7 short video, 8 contact card, 9 location, 10 favourites; the older chat
 * (FriendChattingActivity) also calls: 3 video, 4 voice, 5 gifts. In transmit mode
 * (one message to several friends) only what that mode can send is offered: photos, file and location.
 */
public abstract class PlusFunctionsPagerImpl extends PlusFunctionsPager {

    public PlusFunctionsPagerImpl(Activity activity, FrameLayout root) {
        super(activity, root, false);
    }

    public PlusFunctionsPagerImpl(Activity activity, FrameLayout root, boolean transmitMode) {
        super(activity, root, transmitMode);
    }

    @Override
    protected ArrayList<FunctionPanel.Item> createFunctionItems() {
        ArrayList<FunctionPanel.Item> items = new ArrayList<FunctionPanel.Item>();
        items.add(item(1, "照片", R.mipmap.icon_chat_img));
        if (!transmitMode) {
            items.add(item(2, "拍照", R.mipmap.icon_chat_take));
            items.add(item(7, "短视频", R.mipmap.icon_chat_video));
        }
        items.add(item(6, "文件", R.mipmap.icon_chat_file));
        if (!transmitMode) {
            items.add(item(8, "名片", R.mipmap.icon_chat_info));
        }
        items.add(item(9, "位置", R.mipmap.icon_chat_location));
        if (!transmitMode) {
            items.add(item(10, "收藏", R.mipmap.icon_sc_chat));
        }
        if (activity instanceof FriendChattingActivity) {
            items.add(item(3, "视频通话", R.drawable.sns_friend_info_form_video_ico));
            items.add(item(4, "语音通话", R.mipmap.icon_voice));
            items.add(item(5, "礼物", R.drawable.gifts_1_default));
        }
        return items;
    }

    private FunctionPanel.Item item(int id, String text, int icon) {
        return new FunctionPanel.Item(createItemListener(activity, id), text, activity.getResources().getDrawable(icon));
    }
}
