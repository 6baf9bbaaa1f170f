/*
 * Binds each comment row with the sender's name, the comment text, the sender's avatar and a short
 * time label. Taps and long presses go to one optional OnCommentActionListener, set through
 * setListener. The listener field is read when the event fires, not when the row is bound.
 */
package com.sk.square.ap;

import app.alarm.UserAvatarLoader;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.common.lib.bean.CommentAddBean;
import com.sk.baselib.view.HeadView;
import com.sk.square.R;
import com.renvovan.rainbowchat.http.logic.dto.TimeToolKit;

import java.util.List;

/**
 * 详情item适配器
 */
public class SqCommItemAp extends BaseQuickAdapter<CommentAddBean, BaseViewHolder> {

    // 声明接口，定义点击回调方法
    public interface OnCommentActionListener {
        void onItemClick(CommentAddBean comment,int position);

        void onItemLongClick(View view, CommentAddBean comment,int position);
    }

    // 回调接口的实例引用
    private OnCommentActionListener listener;

    public SqCommItemAp(int layoutResId, List<CommentAddBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, CommentAddBean comment) {
        holder.setText(R.id.tv_send_name, comment.getSendNickName());
        // A positive target member id means the comment is a reply, so the text gets a reply
        // prefix and the target's nickname. Zero or a negative id shows the content alone.
        if (comment.getToMemberId() > 0) {
            holder.setText(R.id.tvContent, "回复 " + comment.getToNickName() + ":" + comment.getContent());
        } else {
            holder.setText(R.id.tvContent, comment.getContent());
        }
        UserAvatarLoader.refreshAvatarForContext(((HeadView) holder.getView(R.id.ivTitle)).getRc_conversation_portrait(),
                getContext(), comment.getSendMemberId(), 5, false, false);
        // The timestamp becomes a date-time first, then a short display label.
        holder.setText(R.id.tvDate, TimeToolKit.getTimeStringAutoShort2(TimeToolKit.getDateTime(comment.getTimestamp()), false, false));


        // The position comes from getAdapterPosition at tap time rather than at bind time, so it
        // follows later inserts and removals.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 调用接口方法，传递当前项的信息
                if (listener != null) {
                    listener.onItemClick(comment, holder.getAdapterPosition());
                }
            }
        });
        // 长按事件监听
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onItemLongClick(v, comment, holder.getAdapterPosition());
                }
                // Returning true consumes the long press, so the row's click listener does not
                // also fire.
                return true;
            }
        });
    }

    // 提供设置回调的方法
    public void setListener(OnCommentActionListener listener) {
        this.listener = listener;
    }
}
