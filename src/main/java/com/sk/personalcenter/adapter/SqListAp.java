/*
 * Binds a feed of MessageListBean items into a RecyclerView, using one of three bindings chosen by
 * msgType: 0 for text, 1 for text with images, and 2 for video. All three bindings inflate the
 * same row layout and fill in the same shared parts: nickname, avatar through HeadView, sex icon,
 * like and comment icons and counts, relative release time and location. A row click opens the
 * comment detail route for the item's id. Clicks on the like icon or the like count pass the bound
 * position to the LikeListener set through setLikeListener. Type 1 fills a nested image grid whose
 * column count depends on the number of images, and type 2 shows a video cover that starts a
 * fullscreen player.
 */
package com.sk.personalcenter.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.lib.bean.MessageListBean;
import com.common.lib.utils.GlideUtil;
import com.im.lib.im.manager.DataManager;
import com.im.lib.im.utils.TimeUtils;
import com.sk.baselib.R;
import com.sk.baselib.view.HeadView;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import com.zhy.adapter.recyclerview.base.ItemViewDelegate;

import router.RouteNavigator;

import java.util.List;

public class SqListAp extends MultiItemTypeAdapter<MessageListBean> {
    
    /**
     * Serves as the Context for the grid layout managers, the nested image adapter and the video
     * player.
     */
    private final AppCompatActivity activity;
    /**
     * Reassigned by every type 1 and type 2 bind to the current holder's rvImg, so it only refers
     * to the row bound most recently.
     */
    private RecyclerView recyclerView;
    /**
     * May stay null, and every like click checks it first, so like taps do nothing until
     * setLikeListener is called.
     */
    private LikeListener likeListener;
    
    public SqListAp(final AppCompatActivity activity, List<MessageListBean> data) {
        super(activity, data);
        this.activity = activity;
        // View type 0 is picked for items whose msgType is 0, which carry only text.
        addItemViewDelegate(0, new ItemViewDelegate<MessageListBean>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.list_item_square;
            }
            
            @Override
            public boolean isForViewType(MessageListBean item, int position) {
                return item.getMsgType() == 0;
            }
            
            @Override
            public void convert(ViewHolder holder, MessageListBean info, final int i) {
                // msgType 0: text only
                holder.setText(R.id.likeAdd, info.getLikeCount() == 0 ? "點贊" : "" + info.getLikeCount());
                // A count of zero shows placeholder text instead of the number: 0 shows "評論",
                // while 5 shows "5". The like label above follows the same rule.
                holder.setText(R.id.ibComment, info.getCommentCount() == 0 ? "評論" : info.getCommentCount() + "");
                holder.setText(R.id.nick_name_tv, info.getNickName());
                // The post body goes into time_tv, while the relative release time goes into
                // tvTimeDate further down.
                holder.setText(R.id.time_tv, info.getContent());
                HeadView headView = holder.getView(R.id.vip_head);
                ((ImageView) holder.getView(R.id.ivLike)).setImageResource(info.getIsLike() == 1 ? R.mipmap.icon_sq_like : R.mipmap.icon_sq_like_no);
                ((ImageView) holder.getView(R.id.ivCommStatus)).setImageResource(info.getIsComment() == 1 ? R.mipmap.icon_sq_msg_press : info.getCommentStats() == 1 || info.getCommentStats() == 1 ? R.mipmap.icon_sq_msg : R.mipmap.icon_jinji_pl);
                holder.setImageResource(R.id.ivSex, info.getSex() == 1 ? R.mipmap.icon_man : R.mipmap.icon_women);
                headView.setVip(info.getVipLevel());
                // The avatar URL is the app config's file resource URI followed by the item's
                // smallUrl, loaded with a corner radius of 8.
                GlideUtil.getInstance().loadRoundImage(headView.getRc_conversation_portrait(), DataManager.Companion.getInstance().getAppConfig().getFileResourceUri() + info.getSmallUrl(), 8);
                holder.setText(R.id.tvTimeDate, TimeUtils.getFriendlyTimeDesc(info.getReleaseTimeStamp()));
                // A null or empty location hides the view with GONE, so it takes no space. Both
                // branches set visibility because holders are recycled, and a row reused from an
                // item with a location would otherwise stay visible.
                if (info.getLocation() == null || info.getLocation().equals("")) {
                    holder.getView(R.id.tvLocation).setVisibility(View.GONE);
                } else {
                    holder.setText(R.id.tvLocation, info.getLocation());
                    holder.getView(R.id.tvLocation).setVisibility(View.VISIBLE);
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the detail screen with the item id and sqCommType 0. All three
                        // bindings pass that same type.
                        RouteNavigator.getInstance().build("/square/square/details_comm").withInt("sqCommDataId", info.getId()).withInt("sqCommType", 0).navigation();
                    }
                });
                // The like icon and the like count below both report the position this row was
                // bound at, i. The adapter itself never changes isLike or likeCount.
                holder.getView(R.id.ivLike).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (likeListener != null) {
                            likeListener.addLike(i);
                        }
                    }
                });
                holder.getView(R.id.likeAdd).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (likeListener != null) {
                            likeListener.addLike(i);
                        }
                    }
                });
            }
        });
        
        // View type 1 handles msgType 1, which is text with images shown in the nested rvImg grid.
        addItemViewDelegate(1, new ItemViewDelegate<MessageListBean>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.list_item_square;
            }
            
            @Override
            public boolean isForViewType(MessageListBean item, int position) {
                return item.getMsgType() == 1;
            }
            
            @Override
            public void convert(ViewHolder holder, MessageListBean info, final int i) {
                // msgType 1: text with images
                recyclerView = holder.getView(R.id.rvImg);
                // The image count sets both the grid and the cell layout. One image gives 1 column
                // with sq_item_img, and four images give 2 columns, a 2x2 grid. Any other count,
                // empty included, gives 3 columns with sq_item_img2, so 5 images lay out as rows
                // of 3 and 2.
                int itemLayout;
                if (info.getUrlList().size() == 1) {
                    // A new layout manager is set on every bind because a recycled row may have
                    // been bound earlier with a different image count.
                    recyclerView.setLayoutManager(new GridLayoutManager(activity, 1));
                    itemLayout = R.layout.sq_item_img;
                } else {
                    if (info.getUrlList().size() == 4) {
                        recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
                    } else {
                        recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
                    }
                    itemLayout = R.layout.sq_item_img2;
                }
                ((ImageView) holder.getView(R.id.ivLike)).setImageResource(info.getIsLike() == 1 ? R.mipmap.icon_sq_like : R.mipmap.icon_sq_like_no);
                ((ImageView) holder.getView(R.id.ivCommStatus)).setImageResource(info.getIsComment() == 1 ? R.mipmap.icon_sq_msg_press : info.getCommentStats() == 1 ? R.mipmap.icon_sq_msg : R.mipmap.icon_jinji_pl);
                holder.setImageResource(R.id.ivSex, info.getSex() == 1 ? R.mipmap.icon_man : R.mipmap.icon_women);
                holder.setText(R.id.likeAdd, info.getLikeCount() == 0 ? "點贊" : "" + info.getLikeCount());
                holder.setText(R.id.ibComment, info.getCommentCount() == 0 ? "評論" : info.getCommentCount() + "");
                HeadView headView = holder.getView(R.id.vip_head);
                headView.setVip(info.getVipLevel());
                GlideUtil.getInstance().loadRoundImage(headView.getRc_conversation_portrait(), DataManager.Companion.getInstance().getAppConfig().getFileResourceUri() + info.getSmallUrl(), 8);
                holder.setText(R.id.tvTimeDate, TimeUtils.getFriendlyTimeDesc(info.getReleaseTimeStamp()));
                holder.setText(R.id.nick_name_tv, info.getNickName());
                // Body text is shown only when it is non-empty. Visibility is set in both branches
                // so a recycled row does not keep the previous item's state.
                if (!TextUtils.isEmpty(info.getContent()) && info.getContent() != "") {
                    holder.setVisible(R.id.time_tv, true);
                    holder.setText(R.id.time_tv, info.getContent());
                } else {
                    holder.setVisible(R.id.time_tv, false);
                }
                if (info.getLocation() == null || info.getLocation().equals("")) {
                    holder.getView(R.id.tvLocation).setVisibility(View.GONE);
                } else {
                    holder.setText(R.id.tvLocation, info.getLocation());
                    holder.getView(R.id.tvLocation).setVisibility(View.VISIBLE);
                }
                // A fresh nested adapter is built on each bind from the chosen cell layout, the
                // URL list and the item's high and wide values.
                recyclerView.setAdapter(new SqItemAP(activity, itemLayout, info.getUrlList(), info.getHigh(), info.getWide()));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RouteNavigator.getInstance().build("/square/square/details_comm").withInt("sqCommDataId", info.getId()).withInt("sqCommType", 0).navigation();
                    }
                });
                
                holder.getView(R.id.ivLike).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (likeListener != null) {
                            likeListener.addLike(i);
                        }
                    }
                });
                holder.getView(R.id.likeAdd).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (likeListener != null) {
                            likeListener.addLike(i);
                        }
                    }
                });
            }
        });
        // View type 2 handles msgType 2, which is a video post shown as a cover image over the
        // fl_Img_priView frame.
        addItemViewDelegate(2, new ItemViewDelegate<MessageListBean>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.list_item_square;
            }
            
            @Override
            public boolean isForViewType(MessageListBean item, int position) {
                return item.getMsgType() == 2;
            }
            
            @Override
            public void convert(ViewHolder holder, MessageListBean info, int i) {
                // msgType 2: video
                HeadView headView = holder.getView(R.id.vip_head);
                headView.setVip(info.getVipLevel());
                GlideUtil.getInstance().loadRoundImage(headView.getRc_conversation_portrait(), DataManager.Companion.getInstance().getAppConfig().getFileResourceUri() + info.getSmallUrl(), 8);
                holder.setImageResource(R.id.ivSex, info.getSex() == 1 ? R.mipmap.icon_man : R.mipmap.icon_women);
                ((ImageView) holder.getView(R.id.ivLike)).setImageResource(info.getIsLike() == 1 ? R.mipmap.icon_sq_like : R.mipmap.icon_sq_like_no);
                ((ImageView) holder.getView(R.id.ivCommStatus)).setImageResource(info.getIsComment() == 1 ? R.mipmap.icon_sq_msg_press : info.getCommentStats() == 1 ? R.mipmap.icon_sq_msg : R.mipmap.icon_jinji_pl);
                holder.setText(R.id.likeAdd, info.getLikeCount() == 0 ? "點贊" : "" + info.getLikeCount());
                holder.setText(R.id.ibComment, info.getCommentCount() == 0 ? "評論" : "" + info.getCommentCount());
                if (info.getLocation() == null || info.getLocation().equals("")) {
                    holder.getView(R.id.tvLocation).setVisibility(View.GONE);
                } else {
                    holder.setText(R.id.tvLocation, info.getLocation());
                    holder.getView(R.id.tvLocation).setVisibility(View.VISIBLE);
                }
                // Builds a JCVideoPlayerStandard only to read back its url and objects, then hands
                // them to the static startFullscreen call. The video path is index 1 of urlList
                // and the cover is index 0, so this binding needs at least two entries.
                holder.getView(R.id.iv_video).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JCVideoPlayerStandard jcVideoPlayerStandard = new JCVideoPlayerStandard(activity);
                        // The video URL gets the same file resource URI prefix as the avatar and
                        // cover.
                        jcVideoPlayerStandard.setUp(DataManager.Companion.getInstance().getAppConfig().getFileResourceUri() + info.getUrlList().get(1), 33797);
                        JCVideoPlayerStandard.startFullscreen(activity, JCVideoPlayerStandard.class, jcVideoPlayerStandard.url, jcVideoPlayerStandard.objects);
                    }
                });
                holder.setText(R.id.tvTimeDate, TimeUtils.getFriendlyTimeDesc(info.getReleaseTimeStamp()));
                holder.setText(R.id.nick_name_tv, info.getNickName());
                holder.setText(R.id.time_tv, info.getContent());
                recyclerView = holder.getView(R.id.rvImg);
                ImageView imageVideo = holder.getView(R.id.iv_video);
                // The cover view is made visible on every bind because all three types share one
                // row layout.
                imageVideo.setVisibility(View.VISIBLE);
                String videoImg = DataManager.Companion.getInstance().getAppConfig().getFileResourceUri() + info.getUrlList().get(0);
                // Loads the cover through loadImageVideo, passing the preview frame and the item's
                // high and wide values along with the image view.
                GlideUtil.getInstance().loadImageVideo(imageVideo, videoImg, holder.getView(R.id.fl_Img_priView), info.getHigh(), info.getWide());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The cover's layout params are read at click time, so the width and
                        // height sent reflect whatever sizing was applied after binding. If the
                        // params were never set to pixel sizes, they can be the negative
                        // MATCH_PARENT or WRAP_CONTENT constants.
                        ViewGroup.LayoutParams lp = imageVideo.getLayoutParams();
                        // Unlike the other two types, the detail route here also carries the
                        // cover's width and height as "wide" and "high".
                        RouteNavigator.getInstance().build("/square/square/details_comm")
                                .withInt("sqCommDataId", info.getId())
                                .withInt("sqCommType", 0)
                                .withInt("wide", lp.width)
                                .withInt("high", lp.height)
                                .navigation();
                    }
                });
                // The like handlers report position i in the same way as the text and image
                // bindings.
                holder.getView(R.id.ivLike).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (likeListener != null) {
                            likeListener.addLike(i);
                        }
                    }
                });
                holder.getView(R.id.likeAdd).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (likeListener != null) {
                            likeListener.addLike(i);
                        }
                    }
                });
                // The play icon and preview frame are shown explicitly for video rows, like the
                // cover view above.
                holder.getView(R.id.ivPlay).setVisibility(View.VISIBLE);
                holder.getView(R.id.fl_Img_priView).setVisibility(View.VISIBLE);
                // Loads the cover from the same index 0 URL into imageVideo again, this time with
                // rounded corners of radius 8.
                GlideUtil.getInstance().loadRoundImage(imageVideo, DataManager.Companion.getInstance().getAppConfig().getFileResourceUri() + info.getUrlList().get(0), 8);
            }
        });
    }
    
    /**
     * Can be called at any time, because the click handlers read the field when a click happens.
     * Passing null turns like taps off again.
     */
    public void setLikeListener(LikeListener likeListener) {
        this.likeListener = likeListener;
    }
    
    /**
     * Receives the adapter position of the row whose like icon or count was tapped. Any change to
     * the like state only shows once the item's data changes and the row is bound again.
     */
    public interface LikeListener {
        void addLike(int position);
    }
}
