/*
 * Binds one comment per row for a post's detail list. Each row shows the sender's name, avatar and
 * a friendly time, and its text gets a reply prefix when the comment targets another member. Taps
 * and long presses are passed to the single CommentActionListener set through
 * setCommentActionListener. If no listener is set, they do nothing.
 */
package com.ixririo.go_wet_mvvm.adapter

import android.view.View
import android.widget.ImageView
import app.alarm.UserAvatarLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.common.lib.bean.CommentAddBean
import com.im.lib.im.utils.TimeUtils
import com.ixririo.go_wet_mvvm.R

class SquareCommentAdapter :
    BaseQuickAdapter<CommentAddBean, BaseViewHolder>(R.layout.item_square_detail) {

    private var commentActionListener: CommentActionListener? = null

    override fun convert(holder: BaseViewHolder, item: CommentAddBean) {
        holder.setText(R.id.tv_send_name, item.sendNickName)
        // The comment icon is shown only on the row at layout position 1.
        holder.setVisible(
            R.id.ivComment,
            holder.layoutPosition == 1
        )
        // A toMemberId above zero marks a reply. For example, toMemberId 7 shows "回复 " plus
        // toNickName, a colon and the content. Zero or below shows the content alone.
        val fromTo = if (item.toMemberId > 0) {
            "回复 ${item.toNickName}:${item.content}"
        } else {
            item.content
        }
        holder.setText(R.id.tvContent, fromTo)

        UserAvatarLoader.refreshAvatarForContextWithFlags(
            holder.getView<ImageView>(R.id.ivTitle),
            context,
            item.sendMemberId,
            5,
            false,
            false,
            false
        )

        holder.setText(
            R.id.tvDate,
            TimeUtils.getFriendlyTimeDesc(item.timestamp)
        )
        holder.itemView.setOnClickListener {
            handleItemClick(item, holder, it)
        }
        holder.itemView.setOnLongClickListener {
            handleItemLongClick(item, holder, it)
        }
    }

    private fun handleItemClick(item: CommentAddBean, holder: BaseViewHolder, view: View) {
        // The position is read at tap time rather than bind time, so it follows any moves since
        // the row was bound.
        commentActionListener?.onItemClick(item, holder.adapterPosition)
    }

    private fun handleItemLongClick(item: CommentAddBean, holder: BaseViewHolder, view: View): Boolean {
        commentActionListener?.onItemLongClick(view, item, holder.adapterPosition)
        // Returning true consumes the long press, even with no listener set.
        return true
    }

    interface CommentActionListener {
        fun onItemClick(bean: CommentAddBean, position: Int)
        fun onItemLongClick(view: View, bean: CommentAddBean, position: Int)
    }
    fun setCommentActionListener(listener: CommentActionListener?) {
        this.commentActionListener = listener
    }
}
