/*
 * Supplies the entries of a chat screen's plus menu: six items, each pairing a label and an icon
 * with a listener that createItemListener builds from an integer code. Subclasses supply
 * createItemListener and so decide what each code does.
 */
package app.chat2;

import android.app.Activity;
import android.widget.FrameLayout;

import com.im.lib.im.R;

import java.util.ArrayList;

import chat.voice.PlusFunctionsPager;
import panel.FunctionPanel;

public abstract class ChatMenuPanel extends PlusFunctionsPager {

    public ChatMenuPanel(Activity context, FrameLayout root) {
        super(context, root, false);
    }


    @Override
    protected ArrayList<FunctionPanel.Item> createFunctionItems() {
        ArrayList<FunctionPanel.Item> items = new ArrayList<FunctionPanel.Item>();

        // The codes used are 1, 2, 4, 5, 6 and 7, with 3 skipped, so a createItemListener that
        // switches on the code must match these values and not the item positions in the list.
        items.add(new FunctionPanel.Item(createItemListener(activity, 1),
                "照片", activity.getResources().getDrawable(R.mipmap.icon_chat_img)));
        items.add(new FunctionPanel.Item(createItemListener(activity, 2),
                "拍照", activity.getResources().getDrawable(R.mipmap.icon_chat_take))
        );

        items.add(new FunctionPanel.Item(createItemListener(activity, 4),
                "短视频", activity.getResources().getDrawable(R.mipmap.icon_chat_video))
        );

        items.add(new FunctionPanel.Item(createItemListener(activity, 5),
                "名片", activity.getResources().getDrawable(R.mipmap.icon_chat_info))
        );
        items.add(new FunctionPanel.Item(createItemListener(activity, 6),
                "位置", activity.getResources().getDrawable(R.mipmap.icon_chat_location))
        );
        items.add(new FunctionPanel.Item(createItemListener(activity, 7),
                "收藏", activity.getResources().getDrawable(R.mipmap.icon_sc_chat))
        );
        // A new list is built on every call; nothing is cached between calls.
        return items;
    }

}
