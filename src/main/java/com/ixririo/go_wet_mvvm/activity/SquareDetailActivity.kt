/*
 * Shows one square post, with its author, text, images or video, like avatars and comments.
 * initData builds the title bar. It inflates a header view, adds it to the comment adapter and
 * stores its views in lateinit fields. It then observes viewModel.memberDetail and asks the model
 * to load the post named by the "sqCommDataId" and "sqCommType" extras. Each value that
 * memberDetail emits rebuilds the header through bindMessage and hands the comments to the
 * adapter. bindMessage also sets circleMessage, which the comment button later reads to decide
 * whether to open the input box and scroll to it.
 */
package com.ixririo.go_wet_mvvm.activity

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.KeyboardUtils
import com.common.lib.bean.SquareMemberBean
import com.common.lib.utils.GlideUtil
import com.gyf.immersionbar.ImmersionBar
import com.im.lib.im.manager.DataManager
import com.im.lib.im.utils.TimeUtils
import com.sk.baselib.utils.ScreenUtil
import com.sk.baselib.view.HeadView
import com.ixririo.go_wet_mvvm.R
import com.ixririo.go_wet_mvvm.adapter.SquareCommentAdapter
import com.ixririo.go_wet_mvvm.adapter.SquareImageAdapter
import com.ixririo.go_wet_mvvm.databinding.ActivitySquareDetailBinding
import com.ixririo.go_wet_mvvm.model.SquareDetailModel
import com.ixririo.go_wet_mvvm.BR
import io.github.rockerhieu.emojicon.EmojiconEditText
import me.goldze.mvvmhabit.base.BaseActivity

class SquareDetailActivity : BaseActivity<ActivitySquareDetailBinding, SquareDetailModel>() {

    /**
     * Read from the "sqCommType" extra, 0 when absent, and passed with commDataId to loadDetail.
     */
    private var commType = 0
    private var commentAdapter: SquareCommentAdapter? = null
    /**
     * Set by bindMessage once a post arrives. The comment icon choice and onCommentButtonClick
     * dereference it with !!, so they rely on bindMessage having stored it first.
     */
    private var circleMessage: SquareMemberBean.CircleMessageVoDTO? = null

    private var commDataId = 0
    /**
     * Every lateinit view below is assigned in initData before the memberDetail observer is
     * registered, so bindMessage never runs before they are set.
     */
    lateinit var rvImg: RecyclerView
    lateinit var ivSex: ImageView
    lateinit var fl_Img_priView: FrameLayout
    lateinit var iv_video: ImageView
    lateinit var ivPlay: ImageView
    lateinit var tvLocation: TextView
    lateinit var tv_title_right: TextView
    lateinit var vip_head: HeadView
    lateinit var nick_name_tv: TextView
    lateinit var tv_content_new: TextView
    lateinit var tvTimeDate: TextView
    lateinit var ibComment: ImageView
    lateinit var tvCommNum: TextView
    lateinit var likeAdd: ImageButton
    lateinit var llImgLike: LinearLayout
    lateinit var vLikeList: LinearLayout
    lateinit var vLikeListLine: View
    lateinit var llComment: LinearLayout
    lateinit var tvLikeNum: TextView
    lateinit var mChatEdit: EmojiconEditText

    /**
     * ViewModelProviders.of(this) scopes the model to this activity, so the same SquareDetailModel
     * instance is returned for the activity's lifetime.
     */
    override fun initViewModel(): SquareDetailModel =
        ViewModelProviders.of(this).get(SquareDetailModel::class.java)

    override fun initContentView(bundle: Bundle?): Int = R.layout.activity_square_detail

    /**
     * Binding variable id under which the view model is exposed to the layout.
     */
    override fun initVariableId(): Int = BR.viewModel

    override fun initData() {
        super.initData()
        // Dark status-bar text for the light title bar.
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .init()
        // Title views live inside the included lbTile layout, so they are looked up there rather
        // than in the activity root.
        val tvTitle: TextView = binding.lbTile.findViewById(R.id.tv_title_center)
        tv_title_right = binding.lbTile.findViewById(R.id.tv_title_right)
        binding.lbTile.findViewById<ImageView>(R.id.iv_title_left).setOnClickListener {
            onBackClick(
                this,
                it
            )
        }
        tvTitle.text = getString(R.string.xq)
        // Both ids default to 0 when the extra is missing, and 0 is still sent to loadDetail.
        commDataId = intent.getIntExtra("sqCommDataId", 0)
        commType = intent.getIntExtra("sqCommType", 0)
        intent.getIntExtra("wide", 0)
        intent.getIntExtra("high", 0)
        // The adapter must exist before the header is attached and before any list is set in
        // bindMessage.
        commentAdapter = SquareCommentAdapter()
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.listView.layoutManager = layoutManager
        binding.listView.adapter = commentAdapter

        // Inflated with no parent. The adapter hosts it as a header, so these views scroll with
        // listView and scrollToCommentBox can move them.
        val headView = layoutInflater.inflate(R.layout.layout_head_square, null)
        tvLikeNum = headView.findViewById(R.id.likeAdd)
        mChatEdit = headView.findViewById(R.id.mChatEdit)
        llComment = headView.findViewById(R.id.llComment)
        llImgLike = headView.findViewById(R.id.llImgLike)
        vLikeList = headView.findViewById(R.id.vLikeList)
        vLikeListLine = headView.findViewById(R.id.vLikeListLine)
        fl_Img_priView = headView.findViewById(R.id.fl_Img_priView)
        rvImg = headView.findViewById(R.id.rvImg)
        ivSex = headView.findViewById(R.id.ivSex)
        iv_video = headView.findViewById(R.id.iv_video)
        ivPlay = headView.findViewById(R.id.ivPlay)
        tvLocation = headView.findViewById(R.id.tvLocation)
        vip_head = headView.findViewById(R.id.vip_head)
        nick_name_tv = headView.findViewById(R.id.nick_name_tv)
        tv_content_new = headView.findViewById(R.id.tv_content_new)
        tvTimeDate = headView.findViewById(R.id.tvTimeDate)
        likeAdd = headView.findViewById(R.id.ivLike)
        ibComment = headView.findViewById(R.id.ivCommStatus)
        tvCommNum = headView.findViewById(R.id.ibComment)

        // The header is attached before observation starts, so the first bind already has it on
        // screen.
        commentAdapter?.addHeaderView(headView)
        // The observer is tied to this activity's lifecycle. Each new value rebinds the whole
        // header and comment list.
        viewModel.memberDetail.observe(this) {
            bindMessage(it)
        }
        // Starts the load. The result comes back only through memberDetail, not as a return value.
        viewModel.loadDetail(commType, commDataId)
    }

    /**
     * Fills the header from one SquareMemberBean. Author and media come from circleMessageVo, like
     * avatars from circleLikeVoList, and comments go to the adapter.
     */
    fun bindMessage(it: SquareMemberBean) {
        if ((it.circleLikeVoList != null && it.circleLikeVoList.size > 0)
            || (it.commentVoList != null && it.commentVoList.size > 0)
        ) {
            if (it.commentVoList != null && it.commentVoList.size > 0) {

            } else {
                // 没有评论数据
            }
        } else {
            // 点赞，评论都没
        }

        // With no post, the header is left as it was, circleMessage stays unset and no comment
        // list or click listener is installed.
        if (it.circleMessageVo == null) return
        // memberType 20 hides the sex icon, but the icon image below is still chosen.
        if (it.circleMessageVo.memberType == 20) {
            ivSex.visibility = View.GONE
        } else {
            ivSex.visibility = View.VISIBLE
        }
        // sex 1 selects the man icon. Any other value, including 0, selects the women icon.
        ivSex.setImageResource(if (it.circleMessageVo.sex == 1) R.mipmap.icon_man else R.mipmap.icon_women)
        if (!TextUtils.isEmpty(it.circleMessageVo.location)) {
            tvLocation.text = it.circleMessageVo.location
            tvLocation.visibility = View.VISIBLE
        } else {
            tvLocation.visibility = View.GONE
        }
        if (it.circleMessageVo != null) {
            circleMessage = it!!.circleMessageVo
            // The delete label appears only when the author's memberId equals the logged-in
            // member's. The !! throws if DataManager has no own info.
            if (it.circleMessageVo.memberId == DataManager.getInstance().getMyInfo()!!.memberId) {
                tv_title_right.background = resources.getDrawable(R.drawable.btn_bg)
                tv_title_right.setTextColor(resources.getColor(R.color.white))
                tv_title_right.text = "删除"
                tv_title_right.visibility = View.VISIBLE
            } else {
                tv_title_right.visibility = View.GONE
            }
            vip_head.setVip(it.circleMessageVo.vipLevel)


            // The avatar URL is the configured fileResourceUri prefix followed by the post's
            // smallUrl, with a corner radius of 10.
            GlideUtil.getInstance().loadRoundImage(
                vip_head.getRc_conversation_portrait(), DataManager
                    .getInstance().getAppConfig()?.fileResourceUri + it.circleMessageVo.smallUrl, 10
            )
            nick_name_tv.text = it.circleMessageVo.nickName
            tv_content_new.visibility =
                if (TextUtils.isEmpty(it.circleMessageVo.content)) View.GONE else View.VISIBLE
            tv_content_new.text = it.circleMessageVo.content
            // msgType 1 is an image grid, 2 is a single video preview, and any other type hides
            // the preview frame.
            if (it.circleMessageVo.msgType == 1) {
                var adapter: SquareImageAdapter
                // The column count follows the number of images. 1 image uses one column with
                // sq_item_img. 4 images use a 2x2 grid. Any other count uses 3 columns, so 5
                // images fill a row of 3 and then a row of 2.
                if (it.circleMessageVo.urlList.size == 1) {
                    if (TextUtils.isEmpty(it.circleMessageVo.urlList[0])) {
                        iv_video.visibility = View.GONE
                    } else {
                        iv_video.visibility = View.VISIBLE
                        fl_Img_priView.visibility = View.GONE
                    }
                    rvImg.layoutManager = GridLayoutManager(
                        this, 1
                    )
                    adapter =
                        SquareImageAdapter(this, R.layout.sq_item_img, it.circleMessageVo.urlList, it.circleMessageVo.id)
                } else if (it.circleMessageVo.urlList.size == 4) {
                    rvImg.layoutManager = GridLayoutManager(
                        this, 2
                    )
                    adapter =
                        SquareImageAdapter(this, R.layout.sq_item_img2, it.circleMessageVo.urlList, it.circleMessageVo.id)
                } else {
                    rvImg.layoutManager = GridLayoutManager(
                        this, 3
                    )
                    adapter =
                        SquareImageAdapter(this, R.layout.sq_item_img2, it.circleMessageVo.urlList, it.circleMessageVo.id)
                }

                rvImg.adapter = adapter

            } else if (it.circleMessageVo.msgType == 2) {
                // Only the first URL is used for video. A null or empty first entry hides the
                // preview image.
                if (it.circleMessageVo.urlList[0] == null || it.circleMessageVo.urlList[0] == "") {
                    iv_video.visibility = View.GONE
                } else {
                    fl_Img_priView.visibility = View.VISIBLE
                    iv_video.visibility = View.VISIBLE
                    ivPlay.visibility = View.VISIBLE
                    val appConfig = DataManager.getInstance().getAppConfig()
                    val url = appConfig!!.fileResourceUri + it.circleMessageVo.urlList[0]
                    // The stored high and wide of the post are passed along with the frame, so the
                    // loader can size the preview.
                    GlideUtil.getInstance().loadImageVideo(
                        iv_video, url, fl_Img_priView, it.circleMessageVo.high, it.circleMessageVo.wide
                    )
                }
            } else {
                fl_Img_priView.visibility = View.GONE
            }
        }
        // The release timestamp is turned into a relative description by TimeUtils.
        tvTimeDate.text = TimeUtils.getFriendlyTimeDesc(it.circleMessageVo.releaseTimeStamp)
        likeAdd.setImageResource(
            if (it.circleMessageVo.isLike == 1) R.mipmap.icon_sq_like else R.mipmap.icon_sq_like_no
        )
        // The comment icon has three states. isComment 1 shows the pressed icon. Otherwise
        // commentStats 1 shows the normal icon, and any other commentStats shows icon_jinji_pl.
        ibComment.setImageResource(
            if (it.circleMessageVo.isComment == 1) R.mipmap.icon_sq_msg_press else if (circleMessage!!.commentStats == 1) R.mipmap.icon_sq_msg else R.mipmap.icon_jinji_pl
        )
        it.circleMessageVo.isLike
        // 点赞头像，每行放满后换行
        if (it.circleLikeVoList != null) {
            // Rows from an earlier emission are cleared first, so repeated binds do not stack
            // duplicate avatar rows.
            llImgLike.removeAllViews()

            // An empty like list hides both the like row and its divider line.
            if (it.circleLikeVoList == null || it.circleLikeVoList.size == 0) {
                vLikeList.visibility = View.GONE
                vLikeListLine.visibility = View.GONE
            } else {
                vLikeList.visibility = View.VISIBLE
                vLikeListLine.visibility = View.VISIBLE
                tvLikeNum.text = "${it.circleLikeVoList.size}"
            }
            val screenWidth = ScreenUtil.getScreenWidth(this)
            // The row width is the screen width minus fixed insets. With a width of 1080 this
            // gives rowWidth = 1080 - 80 - 86 - 28 = 886, avatarSize = 886 / 9 - 4 = 94, and
            // maxSize = 886 / 94 = 9 avatars per row.
            val rowWidth = screenWidth - 20 * 2 * 2 - 86 - 28
            val avatarSize = rowWidth / 9 - 4
            val maxSize = rowWidth / avatarSize
            val size = it.circleLikeVoList.size
            var layoutTemp = LinearLayout(this)
            layoutTemp.layoutParams =
                LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutTemp.orientation = LinearLayout.HORIZONTAL
            layoutTemp.layoutParams.width = rowWidth
            layoutTemp.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            // Index 0 always starts a new row, so each avatar lands in a row that is added to
            // llImgLike.
            for (i in 0 until size) {
                // A new row starts at each multiple of maxSize. With 9 per row and 20 likes, rows
                // begin at indexes 0, 9 and 18, holding 9, 9 and 2 avatars.
                if (i % maxSize == 0) {
                    // 创建一个水平排列的LinearLayout
                    layoutTemp = LinearLayout(this)
                    layoutTemp.orientation = LinearLayout.HORIZONTAL
                    //设置宽度
                    val paramsTemp = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    // An 8 px gap separates rows. The first row also gets it.
                    paramsTemp.topMargin = 8

                    layoutTemp.layoutParams = paramsTemp
                    llImgLike.addView(layoutTemp)
                }

                val imageView = ImageView(this)
                val params =
                    LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                // Avatars are square at avatarSize with an 8 px left margin, loaded from
                // fileResourceUri plus each liker's smallUrl.
                params.width = avatarSize
                params.height = avatarSize
                params.leftMargin = 8
                imageView.layoutParams = params
                // The index is stored as the tag so the click handler can log which avatar was
                // tapped.
                imageView.tag = i
                GlideUtil.getInstance().loadRoundImage(
                    imageView, DataManager.getInstance().getAppConfig()!!.fileResourceUri + it.circleLikeVoList[i]
                        .smallUrl, 5
                )
                imageView.setOnClickListener(View.OnClickListener { v: View ->
                    Log.e(
                        "TAG", "onClick: " + v.tag
                    )
                })
                layoutTemp.addView(imageView)
            }
        }
        // Zero counts show a fixed label instead of the number. Any other count is shown as
        // digits.
        tvLikeNum.text = if (it.circleMessageVo.likeCount == 0) "點贊" else "${it.circleMessageVo.likeCount}"
        tvCommNum.text =
            if (it.circleMessageVo.commentCount == 0) "評論" else "${it.circleMessageVo.commentCount}"
        commentAdapter?.setList(it.commentVoList)
        // The listener is installed only after circleMessage has been assigned above, which the !!
        // in onCommentButtonClick depends on. Each bind replaces the previous listener.
        ibComment.setOnClickListener {
            onCommentButtonClick(this, it)
        }
        // A new CommentListener replaces the previous one on every bind.
        commentAdapter?.setCommentActionListener(CommentListener())
    }

    /**
     * Closes the screen. The tapped view is not used.
     */
    private fun onBackClick(c: SquareDetailActivity, v: View) {
        c.finish()
    }


    /**
     * 评论按钮：允许评论时显示输入框，并滚动到输入框位置
     */
    private fun onCommentButtonClick(target: SquareDetailActivity, v: View) {
        // Any commentStats other than 1 makes the tap do nothing.
        if (target.circleMessage!!.commentStats == 1) {
            // The button's bottom is measured before the input box is shown and the keyboard
            // opens, and is kept for the delayed scroll.
            val location = getLocationOnScreenY(target.ibComment)
            val btnHeight = target.ibComment.height
            val btnBottom = location + btnHeight
            target.llComment.visibility = View.VISIBLE
            target.mChatEdit.requestFocus()
            KeyboardUtils.showSoftInput()
            // The box position is read 300 ms later, after the visibility change and focus request
            // have had time to take effect.
            target.ibComment.postDelayed({ ->
                scrollToCommentBox(
                    target, btnBottom
                )
            }, 300L)
        }
    }

    /**
     * The scroll distance is btnBottom minus (box top minus 20). For example, with btnBottom 900
     * and box top 1200, the distance is 900 - 1180 = -280, which is passed to smoothScrollBy as
     * the vertical offset.
     */
    private fun scrollToCommentBox(c: SquareDetailActivity, btnBottom: Int) {
        val commentBoxTop = getLocationOnScreenY(c.llComment)
        val margin = 20
        val scrollY = commentBoxTop - margin
        val distance = btnBottom - scrollY
        c.binding.listView.smoothScrollBy(0, distance)
    }

    /**
     * Returns the view's top edge in screen coordinates, index 1 of the array that
     * getLocationOnScreen fills.
     */
    private fun getLocationOnScreenY(view: View): Int {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        return location[1]
    }

}
