/*
 * Renders a revoked-message notice. It shows the message's human-readable time above the notice
 * only when the message asks for a top timestamp. The body is a preview text built by MessageExt
 * from the revocation metadata parsed out of the message text.
 */
package app.chat.items;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.im.lib.im.R;
import com.renvovan.rainbowchat.im.dto.RevokedMeta;
import com.renvovan.rainbowchat.logic.chat_root.model.Message;
import com.renvovan.rainbowchat.logic.chat_root.model.MessageExt;

public class RevokedMessageProvider extends BaseItemProvider<Message> {
    @Override
    public int getItemViewType() {
        return 91;
    }

    @Override
    public int getLayoutId() {
        return R.layout.adapter_chatting_revoked_item;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, Message item) {
        TextView view = helper.getView(R.id.mv_sendtime2020);
        view.setText(item.getDateHuman());
        // Visibility is set on every bind, both ways, so a recycled row never keeps a timestamp
        // that belongs to another message.
        view.setVisibility(item.isShowTopTime() ? View.VISIBLE: View.GONE);
        helper.setText(R.id.mv_chatcontent,
                MessageExt.getMessageContentPreviewForRevoked(getContext(),
                        RevokedMeta.fromJSON(item.getText())));
    }
}
