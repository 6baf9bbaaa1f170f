/*
 * Binds a plain text chat row. It shows the bubble for the message direction, converts emoji tags
 * in the text into inline 50x50 images, and passes the result to both bubbles' link-aware text
 * views.
 */
package app.chat.items;

import android.text.SpannableString;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.im.lib.im.R;
import com.im.lib.im.view.HttpTextView;
import com.renvovan.rainbowchat.logic.chat_root.face.EmojiSpanBuilder;
import com.renvovan.rainbowchat.logic.chat_root.model.Message;

/**
 * 普通文本消息
 */
public class TextMessageItemProvider extends BaseItemProvider<Message> {

    public TextMessageItemProvider() {

    }

    @Override
    public int getItemViewType() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.adapter_chatting_text_item;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, Message message) {

        // Rows are recycled between directions, so the opposite bubble must be hidden each time.
        if (message.isOutgoing()) {
            helper.setGone(R.id.fl_left, true);
            helper.setVisible(R.id.fl_right, true);
        } else {
            helper.setGone(R.id.fl_right, true);
            helper.setVisible(R.id.fl_left, true);
        }
        // The spannable is built once and shared by both sides.
        SpannableString spannableString =
                EmojiSpanBuilder.replaceTagsWithImages(getContext(), message.getText(), 50, 50, 0);
        // The text is set only when the view is a HttpTextView, so a layout that uses a plain view
        // here gets no text from this method.
        if (helper.getView(R.id.mv_chatcontent) instanceof HttpTextView) {
            ((HttpTextView) helper.getView(R.id.mv_chatcontent)).setUrlText(spannableString);
        }
        if (helper.getView(R.id.mv_chatcontent_left) instanceof HttpTextView) {
            ((HttpTextView) helper.getView(R.id.mv_chatcontent_left)).setUrlText(spannableString);
        }
    }
}
