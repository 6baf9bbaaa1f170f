/*
 * Binds chat-list rows of view type 5 to adapter_chatting_file_item: the message text is read as
 * FileMeta JSON, and its file name and formatted size fill both the left and right text views
 * while only one side's frame stays visible.
 */
package app.chat.items;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.im.lib.im.R;
import com.renvovan.rainbowchat.logic.chat_root.model.FileMeta;
import com.renvovan.rainbowchat.logic.chat_root.model.Message;

/** A file message (type 5): the file's name and size, on the sender's side. */
public class FileMessageProvider extends BaseItemProvider<Message> {
    @Override
    public int getItemViewType() {
        return 5;
    }

    @Override
    public int getLayoutId() {
        return R.layout.adapter_chatting_file_item;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, Message item) {
        // Outgoing messages hide fl_left and show fl_right; incoming ones do the reverse.
        helper.setGone(R.id.fl_left, item.isOutgoing()).setGone(R.id.fl_right, !item.isOutgoing());
        FileMeta meta = FileMeta.fromJSON(item.getText());
        // When the text isn't parseable FileMeta, all four views are blanked so a recycled holder
        // never shows a previous row's file.
        if (meta == null) {
            helper.setText(R.id.mv_chatcontent, "").setText(R.id.mv_chatcontent_left, "")
                    .setText(R.id.ev_chatcontent_filesize_forFile, "").setText(R.id.ev_chatcontent_filesize_forFile_left, "");
            return;
        }
        String size = text.StringUtils.formatFileSize(meta.getFileLength(), 2);
        helper.setText(R.id.mv_chatcontent, meta.getFileName()).setText(R.id.mv_chatcontent_left, meta.getFileName())
                .setText(R.id.ev_chatcontent_filesize_forFile, size).setText(R.id.ev_chatcontent_filesize_forFile_left, size);
    }
}
