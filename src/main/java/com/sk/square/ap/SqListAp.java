/*
 * Adapts a list of square posts for a RecyclerView and chooses one of three delegates by the
 * post's msgType: 0 for text, 1 for images, 2 for video. Only these three values have a delegate.
 * All three inflate the same item layout and fill the author header, counters and like and comment
 * icons by the same rules; they differ only in the media area. A tap on the row opens the post
 * detail route. A tap on the avatar reads the local database on a worker thread and routes to a
 * profile or team screen. A tap on the like icon goes to an optional LikeListener with the
 * position the row was bound at.
 */
package com.sk.square.ap;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.lib.bean.MessageListBean;
import com.common.lib.bean.SystemVoListBean;
import com.common.lib.db.BCDBManager;
import com.common.lib.db.ThreadManager;
import com.common.lib.utils.GlideUtil;
import com.im.lib.im.manager.DataManager;
import com.im.lib.im.utils.TimeUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.sk.baselib.view.HeadView;
import com.sk.square.R;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import com.zhy.adapter.recyclerview.base.ItemViewDelegate;

import router.RouteNavigator;

import java.util.List;

public class SqListAp extends MultiItemTypeAdapter<MessageListBean> {
    /**
     * Used for string resources, grid layout managers, database access and creating the video
     * player.
     */
    private final Context context;

    /**
     * Shared by the image and video delegates and reassigned on every bind, so it refers only to
     * the most recently bound row's nested list.
     */
    private RecyclerView recyclerView;
    /**
     * Callback for like taps. It receives the adapter position captured when the row was bound,
     * and the implementer decides what a like does.
     */
    public interface LikeListener{
        void addLike(int position);
    }
    private  LikeListener likeListener;
    /**
     * Click handlers read the field at tap time, so a listener set after rows are bound still
     * receives their taps. While the field is null, like taps do nothing.
     */
    public void setLikeListener(LikeListener likeListener){
        this.likeListener = likeListener;
    }
    /**
     * Registers the delegates under view types 0, 1 and 2, matching the msgType each one accepts.
     */
    public SqListAp(Context context, List<MessageListBean> datas) {

        super(context, datas);
        this.context =context;
        // Text post
        addItemViewDelegate(0, new ItemViewDelegate<MessageListBean>() {

            @Override
            public boolean isForViewType(MessageListBean item, int position) {
                // Accepts text posts only.
                return item.getMsgType()==0;
            }

            @Override
            public int getItemViewLayoutId() {
                return R.layout.list_item_square_item;
            }

            @Override
            public void convert(ViewHolder holder, MessageListBean messageListBean, int position) {

                int isnum = R.id.likeAdd;
                // A zero like count shows the dz string instead of a number, and other counts
                // appear as digits, so 12 shows "12". The comment count follows the same rule with
                // the pl string.
                holder.setText(isnum, (messageListBean.getLikeCount()==0 ?context.getString(R.string.dz):messageListBean.getLikeCount()+""));
                holder.setText(R.id.ibComment, (messageListBean.getCommentCount()==0 ?context.getString(R.string.pl):messageListBean.getCommentCount()+""));
                holder.setText(R.id.nick_name_tv,messageListBean.getNickName());
                // The time_tv view shows the post content and is hidden when the content is null
                // or empty.
                if(TextUtils.isEmpty(messageListBean.getContent())){
                    holder.getView(R.id.time_tv).setVisibility(View.GONE);
                }else {
                    holder.getView(R.id.time_tv).setVisibility(View.VISIBLE);
                }
                holder.setText(R.id.time_tv,messageListBean.getContent());

                int id = R.id.vip_head;
                HeadView vip_head = (HeadView) holder.getView(id);
                // Sex 1 picks the man icon and any other value the women icon. The next check
                // shows the icon only for member type 10.
                if (messageListBean.getSex()==1){
                    holder.setImageResource(R.id.ivSex, R.mipmap.icon_man);
                }else {
                    holder.setImageResource(R.id.ivSex, R.mipmap.icon_women);
                }
                if(messageListBean.getMemberType() !=10 ){
                    holder.getView(R.id.ivSex).setVisibility(View.GONE);
                }else {
                    holder.getView(R.id.ivSex).setVisibility(View.VISIBLE);
                }
                // Location is hidden when it is null or empty; otherwise it is shown as text.
                if (messageListBean.getLocation()==null||messageListBean.getLocation().equals("")){
                    holder.getView(R.id.tvLocation).setVisibility(View.GONE);
                }else {
                    int ivLocation = R.id.tvLocation;
                    holder.setText(ivLocation, messageListBean.getLocation());
                    holder.getView(ivLocation).setVisibility(View.VISIBLE);
                }
                int likeId = R.id.ivLike;
                ImageView likeImage = (ImageView) holder.getView(likeId);
                // The VIP level is set on the HeadView, and its inner portrait loads the small
                // avatar URL with corner radius 8.
                vip_head.setVip(messageListBean.getVipLevel());
                GlideUtil.getInstance().loadRoundImage(vip_head.getRc_conversation_portrait(), DataManager.Companion.getInstance().getAppConfig().getFileResourceUri()+messageListBean.getSmallUrl(),8);
                holder.setText(R.id.tvTimeDate,TimeUtils.getFriendlyTimeDesc(messageListBean.getReleaseTimeStamp()));
                // A tap on the row opens the detail route with the post id and sqCommType 1.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RouteNavigator.getInstance().build("/square/square/details_comm")
                                .withInt("sqCommDataId", messageListBean.getId())
                                .withInt("sqCommType", 1)
                                .navigation();
                    }
                });
                // An avatar tap for member type 10 goes to the address book profile, and any other
                // member type goes to the team screen.
                holder.getView(id).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (messageListBean.getMemberType() != 10) {
                            // The system entry is looked up by nickname on a worker thread,
                            // because it reads the local database. Navigation starts inside the
                            // same runnable, so it carries the lookup result as st_bean.
                            ThreadManager.getInstance().runOnWorkThread(new Runnable() {
                                @Override
                                public void run() {
                                    SystemVoListBean stManger = BCDBManager.getInstance(context).getSystemDao().getSystemBean(messageListBean.getNickName());
                                    RouteNavigator.getInstance().build("/live/address_hd_team").withObject("st_bean", stManger).navigation();
                                }
                            });

                        } else {
                            ThreadManager.getInstance().runOnWorkThread(new Runnable() {
                                @Override
                                public void run() {
                                    // isFriend is 0 when the friend table has no record for the
                                    // member id and 1 otherwise. The member id is passed along
                                    // either way.
                                    if (BCDBManager.getInstance(context).getFriendDao().getAllFriendListDB(messageListBean.getMemberId()) == null) {
                                        RouteNavigator.getInstance().build("/live/addressbook_information").withInt("isFriend", 0).withInt("memberId", messageListBean.getMemberId()).navigation();
                                    } else {
                                        RouteNavigator.getInstance().build("/live/addressbook_information").withInt("isFriend", 1).withInt("memberId", messageListBean.getMemberId()).navigation();
                                    }
                                }
                            });
                        }

                    }
                });
                int anInt = messageListBean.getIsLike();
                // isLike 1 shows the filled like icon, and any other value shows the empty one.
                if (anInt == 1) {
                    likeImage.setImageResource(R.mipmap.icon_sq_like);
                } else {
                    likeImage.setImageResource(R.mipmap.icon_sq_like_no);
                }
                ImageView ivCommStatus = (ImageView) holder.getView(R.id.ivCommStatus);
                TextView likeAdd1 = (TextView) holder.getView(isnum);
                // The comment icon has three states: pressed when isComment is 1; otherwise normal
                // when commentStats is 1; otherwise the icon_jinji_pl icon for any other
                // commentStats value.
                if(messageListBean.getIsComment() ==1){
                    ivCommStatus.setImageResource(R.mipmap.icon_sq_msg_press);
                }else{
                    if(messageListBean.getCommentStats() == 1){
                        ivCommStatus.setImageResource(R.mipmap.icon_sq_msg);
                    }else{
                        ivCommStatus.setImageResource(R.mipmap.icon_jinji_pl);
                    }
                }
                // Hands the bind-time position to the listener, if one is set.
                holder.getView(likeId).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(likeListener!=null){
                            likeListener.addLike(position);
                        }
                    }
                });
            }
        });
        // Image post
        addItemViewDelegate(1, new ItemViewDelegate<MessageListBean>() {
            @Override
            public boolean isForViewType(MessageListBean item, int position) {
                // Accepts image posts only. getUrlList must be non-null here, because its size
                // picks the grid below.
                return item.getMsgType()==1;
            }

            @Override
            public int getItemViewLayoutId() {
                return R.layout.list_item_square_item;
            }

            @Override
            public void convert(ViewHolder holder, MessageListBean messageListBean, int position) {
                // The nested grid's layout manager and adapter are replaced on every bind of this
                // row.
                recyclerView =  holder.getView(R.id.rvImg);

                int isID;
                // The grid follows the image count: 1 image uses one column and the sq_item_img
                // layout, exactly 4 use two columns as two rows of two, and any other count uses
                // three columns, so 5 images fill a row of 3 and then 2.
                if(messageListBean.getUrlList().size()==1){
                    recyclerView.setLayoutManager(new GridLayoutManager(context, 1));
                    isID =R.layout.sq_item_img;
                }else {

                    if(messageListBean.getUrlList().size()==4){
                        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
                        isID =R.layout.sq_item_img2;
                    }else{
                        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));

                        isID =R.layout.sq_item_img2;
                    }
                }
                // The header, location, counters and content below follow the same rules as the
                // text delegate.
                if (messageListBean.getSex()==1){
                    holder.setImageResource(R.id.ivSex, R.mipmap.icon_man);
                }else {
                    holder.setImageResource(R.id.ivSex, R.mipmap.icon_women);
                }
                if(messageListBean.getMemberType() !=10 ) {
                    holder.getView(R.id.ivSex).setVisibility(View.GONE);
                }else {
                    holder.getView(R.id.ivSex).setVisibility(View.VISIBLE);
                }
                if (messageListBean.getLocation()==null||messageListBean.getLocation().equals("")){
                    holder.getView(R.id.tvLocation).setVisibility(View.GONE);
                }else {
                    int ivLocation = R.id.tvLocation;
                    holder.setText(ivLocation, messageListBean.getLocation());
                    holder.getView(ivLocation).setVisibility(View.VISIBLE);
                }
                int isnum = R.id.likeAdd;
                holder.setText(isnum, (messageListBean.getLikeCount()==0 ?context.getString(R.string.dz):messageListBean.getLikeCount()+""));
                holder.setText(R.id.ibComment, (messageListBean.getCommentCount()==0 ?context.getString(R.string.pl):messageListBean.getCommentCount()+""));
                int id = R.id.vip_head;
                HeadView vip_head = (HeadView) holder.getView(id);
                vip_head.setVip(messageListBean.getVipLevel());
                GlideUtil.getInstance().loadRoundImage(vip_head.getRc_conversation_portrait(), DataManager.Companion.getInstance().getAppConfig().getFileResourceUri()+messageListBean.getSmallUrl(),8);
                holder.setText(R.id.tvTimeDate,TimeUtils.getFriendlyTimeDesc(messageListBean.getReleaseTimeStamp()));
                holder.setText(R.id.nick_name_tv,messageListBean.getNickName());

                if(TextUtils.isEmpty(messageListBean.getContent())){
                    holder.getView(R.id.time_tv).setVisibility(View.GONE);
                }else {
                    holder.getView(R.id.time_tv).setVisibility(View.VISIBLE);
                }
                holder.setText(R.id.time_tv,messageListBean.getContent());
                // SqItemAP receives the relative paths and builds full URLs itself. With one path
                // it uses its fixed-box single-image sizing, which pairs with the one-column grid
                // chosen above.
                SqItemAP sqItemAP = new SqItemAP(context, isID, messageListBean.getUrlList());
                recyclerView.setAdapter(sqItemAP);
                // A tap on the row opens the same detail route as a text post.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RouteNavigator.getInstance().build("/square/square/details_comm")
                                .withInt("sqCommDataId", messageListBean.getId())
                                .withInt("sqCommType", 1)
                                .navigation();
                    }
                });
                // Avatar routing matches the text delegate: type 10 goes to the profile after a
                // friend check, other types go to the team screen, and each lookup runs on a
                // worker thread.
                holder.getView(id).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (messageListBean.getMemberType() != 10) {
                            ThreadManager.getInstance().runOnWorkThread(new Runnable() {
                                @Override
                                public void run() {
                                    SystemVoListBean stManger = BCDBManager.getInstance(context).getSystemDao().getSystemBean(messageListBean.getNickName());
                                    RouteNavigator.getInstance().build("/live/address_hd_team").withObject("st_bean", stManger).navigation();
                                }
                            });

                        } else {
                            ThreadManager.getInstance().runOnWorkThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (BCDBManager.getInstance(context).getFriendDao().getAllFriendListDB(messageListBean.getMemberId()) == null) {
                                        RouteNavigator.getInstance().build("/live/addressbook_information").withInt("isFriend", 0).withInt("memberId", messageListBean.getMemberId()).navigation();
                                    } else {
                                        RouteNavigator.getInstance().build("/live/addressbook_information").withInt("isFriend", 1).withInt("memberId", messageListBean.getMemberId()).navigation();
                                    }
                                }
                            });
                        }

                    }
                });
                // The like and comment icons take the same states as in the text delegate.
                int anInt = messageListBean.getIsLike();
                int likeId = R.id.ivLike;
                ImageView likeImage = (ImageView) holder.getView(likeId);
                if (anInt == 1) {
                    likeImage.setImageResource(R.mipmap.icon_sq_like);
                } else {
                    likeImage.setImageResource(R.mipmap.icon_sq_like_no);
                }
                ImageView ivCommStatus = (ImageView) holder.getView(R.id.ivCommStatus);
                if(messageListBean.getIsComment() ==1){
                    ivCommStatus.setImageResource(R.mipmap.icon_sq_msg_press);
                }else{
                    if(messageListBean.getCommentStats() == 1){
                        ivCommStatus.setImageResource(R.mipmap.icon_sq_msg);
                    }else{
                        ivCommStatus.setImageResource(R.mipmap.icon_jinji_pl);
                    }
                }
                // Hands the bind-time position to the listener, if one is set.
                holder.getView(likeId).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(likeListener!=null){
                            likeListener.addLike(position);
                        }
                    }
                });

            }
        });
        // Video post
        addItemViewDelegate(2, new ItemViewDelegate<MessageListBean>() {
            @Override
            public boolean isForViewType(MessageListBean item, int position) {
                // Accepts video posts only. urlList needs at least two entries: index 0 is read
                // for the cover when binding and index 1 for the video when the cover is tapped.
                return item.getMsgType()==2;
            }

            @Override
            public int getItemViewLayoutId() {
                return R.layout.list_item_square_item;
            }

            @Override
            public void convert(ViewHolder holder, MessageListBean messageListBean, int position) {
                // The avatar, sex icon, counters and location follow the same rules as the text
                // delegate.
                int id = R.id.vip_head;
                HeadView vip_head = (HeadView) holder.getView(id);
                vip_head.setVip(messageListBean.getVipLevel());
                GlideUtil.getInstance().loadRoundImage(vip_head.getRc_conversation_portrait(), DataManager.Companion.getInstance().getAppConfig().getFileResourceUri()+messageListBean.getSmallUrl(),8);

                if (messageListBean.getSex()==1){
                    holder.setImageResource(R.id.ivSex, R.mipmap.icon_man);
                }else {
                    holder.setImageResource(R.id.ivSex, R.mipmap.icon_women);
                }
                if(messageListBean.getMemberType() !=10 ) {
                    holder.getView(R.id.ivSex).setVisibility(View.GONE);
                }else {
                    holder.getView(R.id.ivSex).setVisibility(View.VISIBLE);
                }
                int isnum = R.id.likeAdd;
                holder.setText(isnum, (messageListBean.getLikeCount()==0 ?context.getString(R.string.dz):messageListBean.getLikeCount()+""));
                holder.setText(R.id.ibComment, (messageListBean.getCommentCount()==0 ?context.getString(R.string.pl):messageListBean.getCommentCount()+""));
                if (messageListBean.getLocation()==null||messageListBean.getLocation().equals("")){
                    holder.getView(R.id.tvLocation).setVisibility(View.GONE);
                }else {
                    int ivLocation = R.id.tvLocation;
                    holder.setText(ivLocation, messageListBean.getLocation());
                    holder.getView(ivLocation).setVisibility(View.VISIBLE);
                }

                int iv_video = R.id.iv_video;
                // A tap on the cover opens a full-screen player for the second path in urlList,
                // rather than playing inside the row.
                holder.getView(iv_video).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JCVideoPlayerStandard jcVideoPlayerStandard = new JCVideoPlayerStandard(context);
                        // The url and objects fields read on the next line are the values given to
                        // setUp here, so this player object only carries them into
                        // startFullscreen.
                        jcVideoPlayerStandard.setUp(DataManager.Companion.getInstance().getAppConfig().getFileResourceUri()+messageListBean.getUrlList().get(1), 33797);
                        JCVideoPlayerStandard.startFullscreen(context, JCVideoPlayerStandard.class, jcVideoPlayerStandard.url, jcVideoPlayerStandard.objects);
                    }
                });
                int anInt = messageListBean.getIsLike();
                int likeId = R.id.ivLike;
                ImageView likeImage = (ImageView) holder.getView(likeId);
                if (anInt == 1) {
                    likeImage.setImageResource(R.mipmap.icon_sq_like);
                } else {
                    likeImage.setImageResource(R.mipmap.icon_sq_like_no);
                }
                ImageView ivCommStatus = (ImageView) holder.getView(R.id.ivCommStatus);
                if(messageListBean.getIsComment() ==1){
                    ivCommStatus.setImageResource(R.mipmap.icon_sq_msg_press);
                }else{
                    if(messageListBean.getCommentStats() == 1){
                        ivCommStatus.setImageResource(R.mipmap.icon_sq_msg);
                    }else{
                        ivCommStatus.setImageResource(R.mipmap.icon_jinji_pl);
                    }
                }
                holder.getView(likeId).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(likeListener!=null){
                            likeListener.addLike(position);
                        }
                    }
                });
                // Avatar routing matches the other delegates, with database lookups on a worker
                // thread.
                holder.getView(id).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (messageListBean.getMemberType() != 10) {
                            ThreadManager.getInstance().runOnWorkThread(new Runnable() {
                                @Override
                                public void run() {
                                    SystemVoListBean stManger = BCDBManager.getInstance(context).getSystemDao().getSystemBean(messageListBean.getNickName());
                                    RouteNavigator.getInstance().build("/live/address_hd_team").withObject("st_bean", stManger).navigation();
                                }
                            });

                        } else {
                            ThreadManager.getInstance().runOnWorkThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (BCDBManager.getInstance(context).getFriendDao().getAllFriendListDB(messageListBean.getMemberId()) == null) {
                                        RouteNavigator.getInstance().build("/live/addressbook_information").withInt("isFriend", 0).withInt("memberId", messageListBean.getMemberId()).navigation();
                                    } else {
                                        RouteNavigator.getInstance().build("/live/addressbook_information").withInt("isFriend", 1).withInt("memberId", messageListBean.getMemberId()).navigation();
                                    }
                                }
                            });
                        }

                    }
                });
                // The time, nickname and content follow the same rules as the text delegate.
                holder.setText(R.id.tvTimeDate, TimeUtils.getFriendlyTimeDesc(messageListBean.getReleaseTimeStamp()));
                holder.setText(R.id.nick_name_tv,messageListBean.getNickName());
                if(TextUtils.isEmpty(messageListBean.getContent())){
                    holder.getView(R.id.time_tv).setVisibility(View.GONE);
                }else {
                    holder.getView(R.id.time_tv).setVisibility(View.VISIBLE);
                }
                holder.setText(R.id.time_tv,messageListBean.getContent());
                recyclerView = (RecyclerView) holder.getView(R.id.rvImg);
             final RoundedImageView videoView = (RoundedImageView) holder.getView(iv_video);
                // The cover view is made visible on each video bind.
                videoView.setVisibility(View.VISIBLE);
                // The first path is the cover image. loadImageVideo gets the cover view, the
                // fl_Img_priView frame and the post's high and wide values.
                String url = DataManager.Companion.getInstance().getAppConfig().getFileResourceUri()+messageListBean.getUrlList().get(0);
                GlideUtil.getInstance().loadImageVideo(videoView,url, (FrameLayout) holder.getView(com.sk.baselib.R.id.fl_Img_priView),messageListBean.getHigh(),messageListBean.getWide());

                // The row tap adds the cover's current layout-param width and height as wide and
                // high, read at tap time rather than at bind time. If those params still hold a
                // match_parent or wrap_content constant, that negative value is what gets sent.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewGroup.LayoutParams layoutParams = videoView.getLayoutParams();
                        RouteNavigator.getInstance().build("/square/square/details_comm")
                                .withInt("sqCommDataId", messageListBean.getId())
                                .withInt("sqCommType", 1)
                                .withInt("wide", layoutParams.width)
                                .withInt("high", layoutParams.height)
                                .navigation();
                    }
                });
                // Only this delegate makes the play icon and preview frame visible. The text and
                // image delegates leave these views as the layout defines them.
                holder.getView(com.sk.square.R.id.ivPlay).setVisibility(View.VISIBLE);
                holder.getView(com.sk.square.R.id.fl_Img_priView).setVisibility(View.VISIBLE);


            }
        });

    }





}
