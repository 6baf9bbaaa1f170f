/*
 * Binds square feed posts, one MessageListBean per row. Each row shows the avatar with VIP level,
 * name, relative time, optional location and sex icon, like and comment counters, expandable body
 * text, and a media area chosen by msgType. Image posts get a nested grid; its SquareImageAdapter
 * is kept while it belongs to the same post id. Taps on the grid margins open the comment-detail
 * route with a type derived from listType. The body text's expand/contract state is written back
 * into the bean, so a rebound row restores it.
 */
package com.ixririo.go_wet_mvvm.adapter

import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.alarm.UserAvatarLoader
import com.blankj.utilcode.util.ClipboardUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.common.lib.bean.MessageListBean
import com.common.lib.utils.GlideUtil
import com.ctetin.expandabletextviewlibrary.ExpandableTextView
import com.ctetin.expandabletextviewlibrary.app.StatusType
import com.im.lib.im.manager.DataManager
import com.makeramen.roundedimageview.RoundedImageView
import com.sk.baselib.bean.MyExpandableStatusFix
import com.sk.baselib.utils.RecyclerMarginClickHelper
import com.sk.baselib.view.HeadView
import com.renvovan.rainbowchat.http.logic.dto.TimeToolKit
import com.ixririo.go_wet_mvvm.R
import com.lxj.xpopup.interfaces.OnSelectListener
import com.lxj.xpopup.XPopup
import router.RouteNavigator

/**
 * The row layout is always list_item_square_item_new. listType is read only through getListType
 * when building the navigation type.
 */
class SquareListAdapter( layoutResId: Int,data: List<MessageListBean>?,  private var listType:Int): BaseQuickAdapter<MessageListBean, BaseViewHolder>(R.layout.list_item_square_item_new, data?.toMutableList()) {
    override fun convert(holder: BaseViewHolder, item: MessageListBean) {
        var rc = holder.getView<RecyclerView>(R.id.rvImg)
        var fl_video =holder.getView<RoundedImageView>(R.id.iv_video)
        var fl_Img =holder.getView<FrameLayout>(R.id.fl_Img_priView)
        var vip_head = holder.getView<HeadView>(R.id.vip_head)
        val fileDtor = DataManager.getInstance().getAppConfig()?.fileResourceUri
        fileDtor+item.smallUrl
        vip_head.setVip(item.vipLevel)
        UserAvatarLoader.refreshAvatarForContext(vip_head.rc_conversation_portrait,context,item.memberId,8,false,false)

        val expandableTextView = holder.getView<ExpandableTextView>(R.id.tv_content_new)
        var dialogBuilder: XPopup.Builder = XPopup.Builder(expandableTextView.context).hasShadowBg(false).isDestroyOnDismiss(true)
            .atView(expandableTextView)

        // A long press copies the text to the clipboard immediately. It then shows a one-item
        // popup anchored to the text, and choosing that item only shows a toast. Returning false
        // leaves the long press unconsumed.
        expandableTextView.setOnLongClickListener(object : View.OnLongClickListener {
            //设置长按事件监听
            override fun onLongClick(v: View?): Boolean {
                ClipboardUtils.copyText(expandableTextView.text)
                dialogBuilder.asAttachList(arrayOf("複製"), null, object : OnSelectListener {
                    override fun onSelect(position: Int, text: String) {
                        Toast.makeText(context, "複製成功", Toast.LENGTH_SHORT).show()
                    }
                }).show()
                return false
            }
        })


        val myExpandableStatusFix: MyExpandableStatusFix =MyExpandableStatusFix()
        // The stored status is inverted before binding. A saved "STATUS_EXPAND" binds
        // STATUS_CONTRACT, while any other saved value, or none, binds STATUS_EXPAND.
        if (item.getSTATUS()!=null) {
            if (item.getSTATUS() == "STATUS_EXPAND") {
                myExpandableStatusFix.setStatus(StatusType.STATUS_CONTRACT)
            } else {
                myExpandableStatusFix.setStatus(StatusType.STATUS_EXPAND)
            }
        }else{
            myExpandableStatusFix.setStatus(StatusType.STATUS_EXPAND)
        }
        expandableTextView.bind(myExpandableStatusFix)
        expandableTextView.setContent(item.content)
        expandableTextView.setExpandOrContractClickListener{
            Log.i("tesxt",it.toString())
            // The clicked status's string is saved on the bean. It is the value compared against
            // "STATUS_EXPAND" above on the next bind.
            item.setSTATUS(it.toString())
        }
        //如果这个帖子的内容为空 我们将其隐藏起来
        val content: CharSequence = item.content
        // Visibility is set in both branches because holders are recycled. A row hidden for an
        // empty post must become visible again for one with text.
        if(content.length==0){
            expandableTextView.visibility=View.GONE
        }else{
            expandableTextView.visibility=View.VISIBLE
        }
        holder.setText(R.id.nick_name_tv,item.nickName)
        holder.setText(R.id.tvTimeDate,TimeToolKit.getTimeStringAutoShort2(TimeToolKit.getDateTime(item.releaseTimeStamp),false,false))
        // The sex icon appears only when memberId is above 3; otherwise it is removed from layout.
        if(item.memberId>3){
            holder.setVisible(R.id.ivSex,true)
            holder.setImageResource(R.id.ivSex,if (item.sex==1) R.mipmap.icon_man else R.mipmap.icon_women)
        }else{
            holder.setGone(R.id.ivSex,true)
        }
        if(item.location == "" || item.location==null){
            holder.getView<View>(R.id.tvLocation).visibility=View.GONE
        }else{
            holder.setText(R.id.tvLocation,item.location)
            holder.getView<View>(R.id.tvLocation).visibility=View.VISIBLE
        }
        // A zero count shows a label string instead of "0". For example, likeCount 0 shows
        // R.string.dz, while likeCount 5 shows "5".
        holder.setText(R.id.likeAdd,
            if(item.likeCount==0)context.getString(R.string.dz)else  item.likeCount.toString()
        )
        holder.setText(R.id.ibComment,
            if(item.commentCount==0)context.getString(R.string.pl)else  item.commentCount.toString()
        )
        holder.getView<ImageView>(R.id.ivLike).setImageResource(if (item.isLike==1)R.mipmap.icon_sq_like else R.mipmap.icon_sq_like_no)
        // isComment == 1 takes precedence. Otherwise commentStats == 1 picks icon_sq_msg, and
        // anything else gets icon_jinji_pl.
        holder.getView<ImageView>(R.id.ivCommStatus).setImageResource(
            if(item.isComment==1)R.mipmap.icon_sq_msg_press
            else if(item.commentStats==1)R.mipmap.icon_sq_msg
            else R.mipmap.icon_jinji_pl
        )
        when(item.msgType){
            0-> holder.setGone(R.id.fl_image_video,true)
            1-> {
                holder.setVisible(R.id.fl_image_video,true)

                rc.visibility=View.VISIBLE
                fl_Img.visibility=View.GONE
                // Column count follows the image count: 1 image gives 1 column, 4 images give a
                // 2x2 grid, and any other count gives 3 columns.
                if (item.urlList.size == 1) {
                    rc.layoutManager = GridLayoutManager(context, 1)
                }else if(item.urlList.size==4){
                    rc.layoutManager = GridLayoutManager(context, 2)
                }else{
                    rc.layoutManager = GridLayoutManager(context, 3)
                }
                val localAdapter2 = SquareImageAdapter(context, if (item.urlList.size == 1) R.layout.sq_item_img else R.layout.sq_item_img2, item.urlList,item.id)
                RecyclerMarginClickHelper.setOnMarginClickListener(rc, View.OnClickListener {
                    // List types 1 and 3 send sqCommType 0, and every other list type sends 1. The
                    // post's width and height are passed along too.
                    var i =if(getListType()==1|| getListType()==3){
                        0
                    }else{
                        1
                    }
                    var wide = item.wide
                    var high = item.high
                    RouteNavigator.getInstance().build("/square/square/details_comm")
                        .withInt("sqCommDataId",item.id)
                        .withInt("sqCommType",i)
                        .withInt("wide",wide)
                        .withInt("high",high)
                        .navigation()
                })

                // A new grid gets the freshly built adapter. If the existing adapter's squareId
                // differs from item.id, the recycled grid shows another post and is replaced.
                // Otherwise it is the same post and is only refreshed.
                if(rc.adapter==null){
                    rc.adapter = localAdapter2
                        Log.i("test","aaaaaaaaaaaaaaaaa")
                }else{
                        if (item.id != (holder.getView<RecyclerView>(R.id.rvImg).adapter as SquareImageAdapter).squareId) {
                            rc.adapter = localAdapter2
                            return
                        }else{
                        rc.adapter!!.notifyDataSetChanged()
                            Log.i("test","notifyDataSetChanged")
                    }
                }
            }
            2-> {
                holder.setVisible(R.id.fl_image_video,true)

                rc.visibility=View.GONE
                fl_video.visibility=View.VISIBLE
                fl_Img.visibility=View.VISIBLE
                holder.setVisible(R.id.ivPlay,true)
                // Expects the app config to be loaded and urlList to be non-empty. The first entry
                // is appended to fileResourceUri, then loaded as the video thumbnail into iv_video
                // using the post's height and width.
                val fileDtor = DataManager.getInstance().getAppConfig()!!.fileResourceUri
                val videoPri = fileDtor+item.urlList[0]
                GlideUtil.getInstance().loadImageVideo(fl_video,videoPri,fl_Img,item.high,item.wide)
            }
        }
    }

    fun getListType():Int{
        return listType
    }

    fun onItemChanged(b: Boolean, position: Int) {
        // Rebinds the row at position, which re-runs convert for that post.
        notifyItemChanged(position)
    }
}
