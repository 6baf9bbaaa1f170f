/*
 * Renders a chat row for a shared contact card. It shows the frame for the message's side (left or
 * right) and parses the message text into contact metadata. It writes the nickname into the row
 * and loads the avatar of the contact into the head view on the visible side. A payload that fails
 * to parse leaves the row blank instead.
 */
package app.chat.items;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.im.lib.im.R;
import com.sk.baselib.view.HeadView;
import com.renvovan.rainbowchat.logic.chat_root.model.ContactMeta;
import com.renvovan.rainbowchat.logic.chat_root.model.Message;

import app.alarm.UserAvatarLoader;
import text.StringUtils;

public class ContactMessageProvider extends BaseItemProvider<Message> {
    /**
     * Does nothing when the view or uid is null; otherwise uid must be a decimal integer string,
     * because Integer.valueOf parses it before the loader is called.
     */
    private static void loadAvatar(Context context, String uid, ImageView imageView) {
        if (imageView == null || uid == null) return;
        UserAvatarLoader.refreshAvatarForContext(imageView, context, Integer.valueOf(uid),
                7, false, false
        );
    }

    @Override
    public int getItemViewType() {
        // Returns 7, the type under which the library's multi-type adapter hands items to this
        // provider; it must match the type given to contact messages elsewhere.
        return 7;
    }

    @Override
    public int getLayoutId() {
        return R.layout.adapter_chatting_contact_item;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, Message item) {
        // Both sides live in one layout and holders are recycled, so each bind sets both frames
        // explicitly; otherwise a reused row could show the previous message's side.
        if (item.isOutgoing()) {
            helper.setGone(R.id.fl_left, true);
            helper.setVisible(R.id.fl_right, true);
        }else{
            helper.setGone(R.id.fl_right, true);
            helper.setVisible(R.id.fl_left, true);
        }

        ContactMeta contactMeta = ContactMeta.fromJSON(item.getText());
        // When the payload does not parse, the row keeps its side visibility and its text and
        // avatar are cleared.
        if (contactMeta == null) {
            helper.setText(R.id.mv_chatcontent, "")
                    .setText(R.id.mv_chatcontent_left, "");
            // Only the head view on the shown side is cleared, matching the side picked above.
            HeadView emptyHead = helper.getView(item.isOutgoing() ? R.id.ev_chatcontent_headicon_forContact : R.id.ev_chatcontent_headicon_forContact_left);
            ImageView emptyPortrait = emptyHead.getRc_conversation_portrait();
            if (emptyPortrait != null) {
                emptyPortrait.setImageDrawable(null);
            }
            return;
        }

        String uid = contactMeta.getUid();
        String nickName = contactMeta.getNickName();
        String alias = contactMeta.getAccountId();
        // An empty nickname is replaced by a fixed placeholder text so the card never renders
        // blank.
        if (StringUtils.isEmpty(nickName)) {
            nickName = "昵称未定义";
        }
        // Both text views get the same name; only the one inside the visible frame is seen.
        helper.setText(R.id.mv_chatcontent, nickName)
                .setText(R.id.mv_chatcontent_left, nickName);

        HeadView headView = helper.getView(item.isOutgoing() ? R.id.ev_chatcontent_headicon_forContact : R.id.ev_chatcontent_headicon_forContact_left);
        loadAvatar(getContext(), uid, headView.getRc_conversation_portrait());
    }
}
