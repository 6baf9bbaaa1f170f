/*
 * Implements the comment adapter's click and long-click callbacks with empty bodies, so comment
 * taps have no effect.
 */
package com.ixririo.go_wet_mvvm.activity

import android.view.View
import com.common.lib.bean.CommentAddBean
import com.ixririo.go_wet_mvvm.adapter.SquareCommentAdapter

class CommentListener : SquareCommentAdapter.CommentActionListener {
    override fun onItemClick(item: CommentAddBean, pos: Int) {
    }

    override fun onItemLongClick(view: View, item: CommentAddBean, pos: Int) {
    }
}
