/*
 * Supplies a fixed, data-free row (view type 10021) whose layout shows as-is, since convert binds
 * nothing from the message.
 */
package app.chat.items;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.im.lib.im.R;
import com.renvovan.rainbowchat.logic.chat_root.model.Message;

public class NewMessageProvider extends BaseItemProvider<Message> {
    @Override
    public int getItemViewType() {
        return 10021;
    }

    @Override
    public int getLayoutId() {
        return R.layout.adapter_chatting_new_message;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, Message item) {

    }
}
