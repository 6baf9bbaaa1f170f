/*
 * Binds comment rows showing the sender name, content, avatar and friendly time. A tap on a row is
 * passed to the listener set through setOnCommentClickListener, together with the row's adapter
 * position.
 */
package com.sk.personalcenter.adapter;

import app.alarm.UserAvatarLoader;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.common.lib.bean.CommentAddBean;
import com.im.lib.im.utils.TimeUtils;
import com.sk.baselib.view.HeadView;
import com.sk.personalcenter.R;

import java.util.List;

public class SqCommItemAp extends BaseQuickAdapter<CommentAddBean, BaseViewHolder> {

    public SqCommItemAp(int layoutResId, List<CommentAddBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentAddBean item) {
        helper.setText(R.id.tv_send_name,item.getSendNickName());
        // A positive toMemberId turns the row into a reply, e.g. "回复 " + target name + ":" +
        // content; otherwise the plain content is shown.
        if (item.getToMemberId()>0){
            helper.setText(R.id.tvContent,"回复 "+item.getToNickName()+":"+item.getContent());
        }else{
            helper.setText(R.id.tvContent,item.getContent());

        }
        HeadView headView = helper.getView(R.id.ivTitle);
        UserAvatarLoader.refreshAvatarForContext(headView.getRc_conversation_portrait(), getContext(),  item.getSendMemberId(), 5, false, false);
        helper.setText(R.id.tvDate, TimeUtils.getFriendlyTimeDesc(item.getTimestamp()));
       helper.itemView.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               if (listener!=null){
                   // The position is read at click time, so it is RecyclerView.NO_POSITION (-1) if
                   // the row is no longer bound.
                   listener.onItemClick(item,helper.getAdapterPosition());
               }
           }
       });

    }

    /**
     * Null until set; clicks are ignored until then.
     */
    private OnCommentClickListener listener;

    public void setOnCommentClickListener(OnCommentClickListener listener) {
        this.listener = listener;
    }

    public interface OnCommentClickListener {
        void onItemClick(CommentAddBean contentInfo, int position);
    }
}
