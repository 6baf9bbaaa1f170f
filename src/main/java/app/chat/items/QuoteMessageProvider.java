/*
 * Provides the row for view type 1004 with its quote layout. Binding only switches between the
 * left and right frames by message direction; no message content is written into the row.
 */
package app.chat.items;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.im.lib.im.R;
import com.renvovan.rainbowchat.logic.chat_root.model.Message;

public class QuoteMessageProvider extends BaseItemProvider<Message> {
    @Override
    public int getItemViewType() {
        return 1004;
    }

    @Override
    public int getLayoutId() {
        return R.layout.adapter_chatting_quto_item;
    }

    /**
     * Only side visibility is set; any text or views in the quote layout keep whatever the layout
     * inflates with.
     */
    @Override
    public void convert(@NonNull BaseViewHolder helper, Message item) {
        if (item.isOutgoing()) {
            helper.setGone(R.id.fl_left, true);
            helper.setVisible(R.id.fl_right, true);
        }else{
            helper.setGone(R.id.fl_right, true);
            helper.setVisible(R.id.fl_left, true);
        }

    }
}
