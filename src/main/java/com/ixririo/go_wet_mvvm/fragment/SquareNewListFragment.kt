/*
 * Shows a paged list of square posts in a RecyclerView, loading them through SquareNewViewModel
 * and drawing them with SquareListAdapter. initParam reads type and memberId, initData builds the
 * adapter and starts the first load, and initViewObservable wires the LiveData results and click
 * listeners; its adapter!! calls need initData to have run first. Paging state (page for type 2,
 * lastId for types 1 and 3, and the refresh flag) is shared by the refresh and load-more
 * listeners, reloadData and handleListResult. Like and comment results are re-posted as SquareLike
 * events on EventBus and applied to the list in onMainThread, while DownloadInfo events offer to
 * save a video.
 */
package com.ixririo.go_wet_mvvm.fragment

import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator

import router.RouteNavigator
import com.chad.library.adapter.base.BaseQuickAdapter
import com.common.lib.bean.MessageListBean
import com.common.lib.db.BCDBManager
import com.common.lib.db.ThreadManager
import com.common.lib.dialog.CommonProgressDialog
import com.im.lib.im.manager.DataManager
import com.im.lib.im.pop.OptionsPopupDialog
import com.im.lib.im.utils.FileConverUtil
import com.im.lib.im.utils.HttpDownFileUtils
import com.sk.baselib.bean.SquareLike
import com.ixririo.go_wet_mvvm.BR
import com.ixririo.go_wet_mvvm.R
import com.ixririo.go_wet_mvvm.adapter.SquareListAdapter
import com.ixririo.go_wet_mvvm.databinding.FragmentSquareNewListBinding
import com.ixririo.go_wet_mvvm.model.SquareNewViewModel

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerNewStandard

import square.LikeResult

import app.media.DownloadInfo

import app.util.DiscoverNavigator

import java.io.File

import me.goldze.mvvmhabit.base.BaseFragment

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import com.scwang.smartrefresh.layout.api.RefreshLayout

import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

class SquareNewListFragment : BaseFragment<FragmentSquareNewListBinding, SquareNewViewModel>() {
    /**
     * Chooses the paging scheme: 2 pages by page number, while 1 and 3 page by the lastId cursor.
     * It is also passed to the adapter, the player and the details route. It defaults to 2 unless
     * the arguments override it.
     */
    var type = 2

    var page = 1
    var sortType = 2
    var pageSize = 10
    var memberId = 0
    /**
     * Cursor for types 1 and 3: the id of the last bean in the most recent non-empty result. It is
     * reset to 0 on refresh.
     */
    var lastId = 0
    /**
     * When true, the next result replaces the list; when false, it is appended after duplicates
     * are dropped.
     */
    var refresh = true
    var adapter: SquareListAdapter? = null
    /**
     * Holds the player made by the latest video tap, which is the only one consumeBackPress
     * inspects.
     */
    private var videoPlayer: JCVideoPlayerNewStandard? = null
    private var progressDialog: CommonProgressDialog? = null
    /**
     * Kept so that a DownloadInfo event arriving while the options dialog is open does not stack a
     * second dialog.
     */
    private var optionsDialog: OptionsPopupDialog? = null
    /**
     * On a non-empty result, load-more is enabled and the rows are replaced or appended. On an
     * empty result, load-more is disabled, rows are cleared only when refreshing, and the empty
     * view is set. An empty load-more page therefore keeps the rows already shown.
     */
    private fun handleListResult(beans: MutableList<MessageListBean>?) {
        if (beans != null && beans.size > 0) {
            binding.smartRefreshLayout.setEnableLoadMore(true)
            if ((type == 3 || type == 1) && beans.size > 0) {
                // For example, a page ending with id 57 makes the next load-more request pass
                // lastId 57.
                lastId = beans[beans.size - 1].id
            }
            if (refresh) {
                adapter!!.setList(beans)
                // After a replace, the list scrolls back to the top so the first new row is
                // visible.
                binding.recyclerView.smoothScrollToPosition(0)
            } else {
                // Beans whose id is already shown are dropped before appending, so an overlapping
                // page does not add rows twice. Note that this mutates beans.
                adapter!!.addData(subtractList(beans, adapter!!.data))
            }
        } else {
            binding.smartRefreshLayout.setEnableLoadMore(false)
            if (refresh) {
                adapter!!.setList(null)
            }
            val view = LayoutInflater.from(context).inflate(R.layout.empt_adapter_image, null)
            adapter!!.setEmptyView(view)
        }
    }

    /**
     * The SquareLike event is posted only if the id is still in the list. onMainThread, not this
     * method, updates the row. On failure, the server message is toasted.
     */
    private fun handleLikeResult(result: LikeResult) {
        if (result.isSuccess) {
            for (bean in adapter!!.data) {
                if (bean.id == result.id) {
                    val like = SquareLike(true, false, result.id)
                    EventBus.getDefault().post(like)
                    break
                }
            }
        } else {
            Toast.makeText(context, result.message, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Same flow as handleLikeResult, but the event is built with true as its second argument.
     */
    private fun handleCommentResult(result: LikeResult) {
        if (result.isSuccess) {
            for (bean in adapter!!.data) {
                if (bean.id == result.id) {
                    val like = SquareLike(true, true, result.id)
                    EventBus.getDefault().post(like)
                    break
                }
            }
        } else {
            Toast.makeText(context, result.message, Toast.LENGTH_SHORT).show()
        }
    }

    private fun handleItemClick(adapters: BaseQuickAdapter<*, *>?, view: View?, i: Int) {
        val bean = adapter!!.data[i]
        // sqCommType is 0 for the cursor types 1 and 3 and 1 for every other type. The bean's wide
        // and high values are passed along to the details screen.
        val param = if (type == 1 || type == 3) 0 else 1
        RouteNavigator.getInstance().build("/square/square/details_comm")
            .withInt("sqCommDataId", bean.id)
            .withInt("sqCommType", param)
            .withInt("type", type)
            .withInt("wide", bean.wide)
            .withInt("high", bean.high)
            .navigation()
    }

    private fun handleChildClick(adapters: BaseQuickAdapter<*, *>?, view: View, i: Int) {
        if (view.id == R.id.likeAdd || view.id == R.id.ivLike) {
            // Toggles the like: isLike 1 sends unlike, and anything else sends like. The outcome
            // comes back through likeResultEvent.
            if (adapter!!.data[i].isLike == 1) {
                viewModel.unlikeItem(adapter!!.data[i].id, i,type)
            } else {
                viewModel.likeItem(adapter!!.data[i].id, i,type)
            }
        } else if (view.id == R.id.vip_head) {
            val bean = adapter!!.data[i]
            // Both paths query the database, so they run on a worker thread. A memberType of 10
            // uses the friend path, and every other value uses the system lookup by nickname.
            if (bean.memberType != 10) {
                ThreadManager.getInstance().runOnWorkThread { openChatWithMember(bean) }
            } else {
                ThreadManager.getInstance().runOnWorkThread { openChatWithFriend(bean) }
            }
        } else if (view.id == R.id.iv_video) {
            val bean = adapter!!.data[i]
            // Each tap creates a new player and replaces the reference. The URL is set only when
            // urlList has at least two entries, using index 1 appended to fileResourceUri.
            // prepareMediaPlayer is called whether or not setUp ran.
            videoPlayer = JCVideoPlayerNewStandard(context,type)
            if (bean.urlList != null && bean.urlList.size > 1) {
                if (videoPlayer != null) {
                    videoPlayer!!.setUp(DataManager.getInstance()
                        .getAppConfig()!!.fileResourceUri + bean.urlList[1], 33797)
                }
            }
            if (videoPlayer != null) {
                videoPlayer!!.prepareMediaPlayer()
            }
        }
    }

    private fun openChatWithMember(bean: MessageListBean) {
        // Resolves the member id through the system table keyed by nickName, then opens that
        // user's page with mode 3.
        val systemBean = BCDBManager.getInstance(context)
            .systemDao
            .getSystemBean(bean.nickName)
        DiscoverNavigator.openUserPage(systemBean.memberId,-1,3,0)
    }

    private fun openChatWithFriend(bean: MessageListBean) {
        BCDBManager.getInstance(context)
            .friendDao
            .getAllFriendListDB(bean.memberId)
        // Opens the page for the bean's own memberId with mode 1.
        DiscoverNavigator.openUserPage(bean.memberId,-1,1,0)
    }

    /**
     * The dialog is created once, lazily, and reused for later shows.
     */
    fun showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = CommonProgressDialog(context)
            progressDialog!!.setCanceledOnTouchOutside(false)
        }
        progressDialog!!.show()
    }

    /**
     * Safe to call when the dialog was never created or is already hidden.
     */
    fun dismissProgressDialog() {
        if (progressDialog != null) {
            if (progressDialog!!.isShowing) {
                progressDialog!!.dismiss()
            }
        }
    }



    /**
     * Applies SquareLike events to the list on the main thread. A delete event removes the
     * matching bean. A like-comment event changes isLike and likeCount and refreshes a single row.
     * Any other event changes isComment and commentCount and redraws the whole list. A null event
     * changes nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMainThread(like: SquareLike?) {
        if (like == null || !like.isDelMessage()) {
            if (like != null) {
                if (like.isLikeComment()) {
                    // index is incremented only past non-matching beans, so it equals the matching
                    // bean's position. For example, a match on the third bean gives index 2.
                    var index = 0
                    if (like.isIslike()) {
                        for (bean in adapter!!.data) {
                            if (bean.id == like.fcmId) {
                                bean.isLike = 1
                                bean.likeCount = bean.likeCount + 1
                                Log.i("test", "$index  index")
                                adapter!!.onItemChanged(like.isMelike(), index)
                                break
                            }
                            index++
                        }
                    } else {
                        for (bean in adapter!!.data) {
                            if (bean.id == like.fcmId) {
                                bean.isLike = 0
                                bean.likeCount = bean.likeCount - 1
                                adapter!!.onItemChanged(like.isMelike(), index)
                                break
                            }
                            index++
                        }
                    }
                } else {
                    if (like.isIslike()) {
                        for (bean in adapter!!.data) {
                            if (bean.id == like.fcmId) {
                                bean.isComment = 1
                                bean.commentCount = bean.commentCount + 1
                                adapter!!.notifyDataSetChanged()
                                break
                            }
                        }
                    } else {
                        for (bean in adapter!!.data) {
                            if (bean.id == like.fcmId) {
                                bean.isComment = 0
                                bean.commentCount = bean.commentCount - 1
                                adapter!!.notifyDataSetChanged()
                                break
                            }
                        }
                    }
                }
            }
        } else {
            for (bean in adapter!!.data) {
                if (bean.id == like.fcmId) {
                    // The loop breaks right after removing, so the for-each never advances past
                    // the change, which would throw ConcurrentModificationException.
                    adapter!!.data.remove(bean)
                    adapter!!.notifyDataSetChanged()
                    break
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMainThread2(info: DownloadInfo) {
        // Only reacts when the event's total equals this fragment's type, so among several
        // instances only the matching one offers to save.
        if (info.total == type){
            val strings = arrayOf(getString(R.string.sava_video))
            // The check `!= true` also covers the case where no dialog has been created yet
            // (null).
            if (optionsDialog?.isShowing != true) {
                val dialog = OptionsPopupDialog.newInstance(context, strings)
                optionsDialog = dialog
                dialog
                    .setOptionsPopupDialogListener { position ->
                        showProgressDialog()
                        downloadVideo(info.url)
                    }.show()
            }
        }
    }

    /**
     * Downloads into the public Pictures directory. Status 1 is the only one handled: the saved
     * result, either a File or a Uri, is recorded, the success toast is shown and the progress
     * dialog is dismissed. All other statuses are ignored.
     */
    fun downloadVideo(mVideoPath: String) {
            HttpDownFileUtils.getInstance().downFileFromServiceToPublicDir(
                mVideoPath, context, Environment.DIRECTORY_PICTURES,
            object: com.sk.baselib.loadutils.OnFileDownListener {
                var savedUri: Uri? = null
                var savedFile: File? = null
                override fun onFileDownStatus(
                    status: Int, saved: Any?, progress: Int, speed: Long, size: Long) {
                    if (status == 1){
                        if (saved is File) {
                            savedFile = saved
                            Log.e("TAG", "onFileDownStatus:  File" + saved.getPath())
                        } else if (saved is Uri) {
                            savedUri = saved
                            Log.e("TAG", "onFileDownStatus:  Uri" + saved.getPath())
                        }

                        // A File gives its path directly, while a Uri is converted through
                        // FileConverUtil.
                        val path = if (savedFile == null) {
                            FileConverUtil.getPath(context, savedUri)
                        } else {
                            savedFile!!.path
                        }

                        Toast.makeText(requireContext(),
                            requireContext().getString(R.string.video_saved_jv),Toast.LENGTH_SHORT).show()
                        dismissProgressDialog()
                    }
                }
            })
    }

    override fun onPause() {
        super.onPause()
        // Stops every player when the fragment leaves the foreground.
        JCVideoPlayer.releaseAllVideos()
    }

    override fun initVariableId(): Int {
        return BR.viewModel
    }

    override fun initData() {
        super.initData()
        // Registered here and unregistered in onDestroy, so events keep arriving while the view is
        // hidden.
        EventBus.getDefault().register(this@SquareNewListFragment)
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        adapter = SquareListAdapter(R.layout.list_item_square_item_new, null,type)
        (binding.recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        binding.recyclerView.adapter = adapter
        // The first load uses the initial values page 1 and lastId 0.
        viewModel.loadSquareList(type, lastId, sortType, page, pageSize, memberId)
        binding.smartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                refresh = false
                // Only type 2 advances page. The cursor types rely on the lastId that
                // handleListResult set.
                if (type == 2) {
                    page += 1
                }
                // The spinner is stopped at once, before the ViewModel returns any data.
                binding.smartRefreshLayout.finishLoadMore()
                viewModel.loadSquareList(type, lastId, sortType, page, pageSize, memberId)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                refresh = true
                if (type == 2) {
                    page = 1
                } else if (type == 1 || type == 3) {
                    // For types other than 1, 2 or 3, neither page nor lastId is reset.
                    lastId = 0
                }
                binding.smartRefreshLayout.finishRefresh()
                viewModel.loadSquareList(type, lastId, sortType, page, pageSize, memberId)
            }
        })
    }

    override fun initParam() {
        val data = arguments
        if (data != null) {
            // Missing keys keep the defaults of type 2 and memberId 0.
            type = data.getInt("type", 2)
            memberId = data.getInt("memberId", 0)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initContentView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): Int {
        return R.layout.fragment_square_new_list
    }

    override fun initViewObservable() {
        viewModel.messageListEvent.observe(this, Observer { beans -> handleListResult(beans) })
        viewModel.likeResultEvent.observe(this, Observer { result -> handleLikeResult(result) })
        viewModel.commentResultEvent.observe(this, Observer { result -> handleCommentResult(result) })
        // These ids must match the branches in handleChildClick. Any other child view click does
        // nothing.
        adapter!!.addChildClickViewIds(R.id.likeAdd,R.id.ivLike,R.id.vip_head,R.id.iv_video)
        adapter!!.setOnItemClickListener({adapter, view, position ->
            handleItemClick(
                adapter,
                view,
                position
            )
        })
        adapter!!.setOnItemChildClickListener({adapter, view, position ->
            handleChildClick(
                adapter,
                view,
                position
            )
        })
    }

    /**
     * Removes from listA every item whose id also appears in listB and returns listA.
     */
    fun subtractList(
        listA: MutableList<MessageListBean>,
        listB: List<MessageListBean>
    ): List<MessageListBean> {
        // Uses iterator.remove so elements can be dropped in place during the scan. For example,
        // listA ids [5,6,7] and listB ids [6] leave [5,7].
        val iterator = listA.iterator()
        while (iterator.hasNext()) {
            val msg = iterator.next()
            for (itemBean in listB) {
                if (msg.id == itemBean.id) {
                    iterator.remove()
                }
            }
        }
        return listA
    }

    /**
     * Resets paging the same way onRefresh does, but does not touch the refresh header. It is
     * meant for callers outside the swipe gesture.
     */
    fun reloadData() {
        refresh = true
        if (type == 2) {
            page = 1
        } else if (type == 1 || type == 3) {
            lastId = 0
        }
        viewModel.loadSquareList(type, lastId, sortType, page, pageSize, memberId)
    }

    /**
     * Returns true only when the player's currentState is 1, after calling JCVideoPlayer.releaseAllVideos(). The
     * caller then skips its own back handling.
     */
    fun consumeBackPress(): Boolean {
        // Only the player from the latest video tap is checked. With no tap yet, this always
        // returns false.
        if (videoPlayer != null) {
            if (videoPlayer!!.currentState == 1) {
                JCVideoPlayer.releaseAllVideos()
                return true
            }
        }
        return false
    }
}
