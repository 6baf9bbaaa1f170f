/*
 * Binds a system notice row. The time header is shown only when the message asks for it, and the
 * content block appears only when there is text.
 */
package app.chat.items;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.im.lib.im.R;
import com.renvovan.rainbowchat.logic.chat_root.model.Message;

/**
 * 系统消息
 */
public class SystemMessageItemProvider extends BaseItemProvider<Message> {

    public SystemMessageItemProvider() {
    }


    @Override
    public int getItemViewType() {
        return 90;
    }

    @Override
    public int getLayoutId() {
        return R.layout.adapter_chatting_system_item;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, Message message) {
        TextView tvTopSystemTime = helper.getView(R.id.mv_sendtime2020);
        tvTopSystemTime.setText(message.getDateHuman());
        // The header text is set even when it is hidden, so visibility alone decides whether it
        // shows.
        tvTopSystemTime.setVisibility(message.isShowTopTime() ? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(message.getText())) {
            helper.setVisible(R.id.ll_content, true);
            helper.setText(R.id.mv_chatcontent, message.getText());
        } else {
            // The block is hidden rather than left with text from a recycled row.
            helper.setGone(R.id.ll_content, true);
        }
    }
}
