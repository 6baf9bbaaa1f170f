package app.chat.items;

import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.im.lib.im.R;
import com.im.lib.im.bean.ChatImageMessage;
import com.im.lib.im.bean.MessageExtend;
import com.im.lib.im.utils.DisplayUtil;
import com.renvovan.rainbowchat.logic.chat_root.model.Message;

/**
 * 语音消息
 */
public class VoiceMessageItemProvider extends BaseItemProvider<Message> {

    /**
     * Renders voice messages (view type 2).
     */
    public VoiceMessageItemProvider() {
    }

    @Override
    public int getItemViewType() {
        return 2;
    }

    @Override
    public int getLayoutId() {
        return R.layout.adapter_chatting_voice_item;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, Message message) {
        if (message.isOutgoing()) {
            helper.setGone(R.id.fl_left, true);
            helper.setVisible(R.id.fl_right, true);
        } else {
            helper.setGone(R.id.fl_right, true);
            helper.setVisible(R.id.fl_left, true);
        }
        String text = message.getText();
        // An empty body returns after the side toggle, leaving the duration and width from the
        // previous binding.
        if (TextUtils.isEmpty(text))
            return;
        try {
            ChatImageMessage chatImageMessage = new Gson().fromJson(text, ChatImageMessage.class);
            if (null != chatImageMessage) {
                int duration = chatImageMessage.getDuration();
                helper.setText(R.id.mv_chatcontent_left, String.valueOf(duration) + "''");
                helper.setText(R.id.mv_chatcontent, String.valueOf(duration) + "''");
                int maxVoiceLength = DisplayUtil.INSTANCE.dip2px(getContext(), 170f);
                int minVoiceLength = DisplayUtil.INSTANCE.dip2px(getContext(), 60f);
                int maxTextLength = DisplayUtil.INSTANCE.dip2px(getContext(), 90f);
                int height = DisplayUtil.INSTANCE.dip2px(getContext(), 38f);
                // Bubble width grows linearly from 60dp to 170dp over 0 to 60 seconds and is
                // capped at 170dp above 60s. Example: 30s gives 60 + 110 * 0.5 = 115dp.
                float percent = duration / 60f;
                int voiceWidth;
                if (percent > 1) {
                    voiceWidth = maxVoiceLength;
                } else if (percent == 0) {
                    voiceWidth = minVoiceLength;
                } else {
                    voiceWidth = (int) (minVoiceLength + (maxVoiceLength - minVoiceLength) * percent);
                }

                FrameLayout mv_chatcontent_main_layout =
                        helper.getView(R.id.mv_chatcontent_main_layout);
                FrameLayout mv_chatcontent_main_layout_left =
                        helper.getView(R.id.mv_chatcontent_main_layout_left);
                // Both sides get the same size, because only one side is visible.
                mv_chatcontent_main_layout.setLayoutParams(
                        new LinearLayout.LayoutParams(voiceWidth, height));
                mv_chatcontent_main_layout_left.setLayoutParams(new LinearLayout.LayoutParams(voiceWidth, height));
                // The unread marker is for incoming messages only. No extend data counts as
                // unplayed.
                if (!message.isOutgoing()) {
                    String messageExtend = message.getMessageExtend();
                    if (TextUtils.isEmpty(messageExtend)) {//已读隐藏未读
                        helper.setVisible(R.id.tv_voice_read, true);
                    } else {
                        MessageExtend extend = new Gson().fromJson(messageExtend, MessageExtend.class);
                        if (!extend.isPlay()) {
                            helper.setVisible(R.id.tv_voice_read, true);
                        } else {
                            helper.setGone(R.id.tv_voice_read, true);
                        }
                    }
                } else {
                    helper.setGone(R.id.tv_voice_read, true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
