/*
 * Renders square feed entries in three layouts chosen by msgType: 0 for text only, 1 for an image
 * grid and 2 for a video cover. All three inflate the same row layout. Each delegate fills in the
 * author's avatar with VIP level, nickname, sex icon, optional location, release time, content,
 * and the like and comment counts and icons. Tapping a row opens the detail route with the entry
 * id. Taps on the like text or heart call the one LikeListener set through setLikeListener,
 * passing the position captured at bind time.
 */
package com.sk.square.ap;

import router.RouteNavigator;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.lib.bean.MessageListBean;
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

import java.util.List;

public class SqFriendsListAp extends MultiItemTypeAdapter<MessageListBean> {

    /**
     * imageAdapter and recyclerView are shared across all rows and overwritten on each image or
     * video bind, so they always refer to the row bound last.
     */
    private SqItemAP imageAdapter;
    /**
     * With no listener set, like taps do nothing.
     */
    private SqListAp.LikeListener listener;
    private RecyclerView recyclerView;
    private final Context context;

    public SqFriendsListAp(Context context, List<MessageListBean> list) {
        super(context, list);
        this.context = context;
        // Handles entries whose msgType is 0; this delegate binds no image grid or video.
        addItemViewDelegate(0, new ItemViewDelegate<MessageListBean>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.list_item_square_item;
            }

            @Override
            public boolean isForViewType(MessageListBean item, int position) {
                return item.getMsgType() == 0;
            }

            @Override
            public void convert(ViewHolder holder, MessageListBean bean, int position) {
                // A zero count shows a string resource in place of the number, so a likeCount of 0
                // shows the dz string and 12 shows "12". The same rule applies to comments with
                // the pl string.
                holder.setText(R.id.likeAdd,bean.getLikeCount() == 0 ? context.getString(R.string.dz): bean.getLikeCount() + "");
                holder.setText(R.id.ibComment,bean.getCommentCount() == 0 ? context.getString(R.string.pl): bean.getCommentCount() + "");
                holder.setText(R.id.nick_name_tv, bean.getNickName());
                // The content view is hidden when the content is null or empty, but setText still
                // runs so no old text is left behind.
                if (TextUtils.isEmpty(bean.getContent())) {
                    holder.getView(R.id.time_tv).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.time_tv).setVisibility(View.VISIBLE);
                }
                holder.setText(R.id.time_tv, bean.getContent());

                HeadView headView = holder.getView(R.id.vip_head);
                // The avatar URL is the app config's file resource URI followed by the entry's
                // smallUrl, loaded with rounded corners of radius 8.
                String file = DataManager.Companion.getInstance().getAppConfig().getFileResourceUri() + bean.getSmallUrl();
                headView.setVip(bean.getVipLevel());
                GlideUtil.getInstance().loadRoundImage(headView.getRc_conversation_portrait(),file, 8);

                holder.setText(R.id.tvTimeDate, TimeUtils.getFriendlyTimeDesc(bean.getReleaseTimeStamp()));
                // Only a sex value of 1 picks the man icon; every other value, including 0, picks
                // the women icon.
                if (bean.getSex() == 1) {
                    holder.setImageResource(R.id.ivSex, R.mipmap.icon_man);
                } else {
                    holder.setImageResource(R.id.ivSex, R.mipmap.icon_women);
                }
                // The location is shown only when it is neither null nor empty; otherwise its view
                // is hidden.
                if (bean.getLocation() != null && !bean.getLocation().equals("")) {
                    holder.setText(com.sk.baselib.R.id.tvLocation, bean.getLocation());
                    holder.getView(com.sk.baselib.R.id.tvLocation).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(com.sk.baselib.R.id.tvLocation).setVisibility(View.GONE);
                }
                ((ImageView)holder.getView(R.id.ivLike)).setImageResource(bean.getIsLike() == 1 ? R.mipmap.icon_sq_like : R.mipmap.icon_sq_like_no);
                ((ImageView)holder.getView(R.id.ivCommStatus)).setImageResource(bean.getIsComment() == 1 ? R.mipmap.icon_sq_msg_press
                        : bean.getCommentStats() == 1 ? R.mipmap.icon_sq_msg : R.mipmap.icon_jinji_pl);
                // The heart icon above follows isLike == 1. The comment icon shows the pressed
                // image when isComment is 1; otherwise a commentStats of 1 picks the normal icon
                // and any other value picks a third one. Both like targets report the bind-time
                // position, which can be stale if items move without a rebind.
                holder.getView(R.id.likeAdd).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.addLike(position);
                        }
                    }
                });
                holder.getView(R.id.ivLike).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.addLike(position);
                        }
                    }
                });

                // Opens the detail screen by route with the entry id and type 0. Only the video
                // delegate also passes a size.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 跳转到详情
                        RouteNavigator.getInstance()
                                .build("/square/square/details_comm")
                                .withInt("sqCommDataId", bean.getId())
                                .withInt("sqCommType", 0)
                                .navigation();
                    }
                });
            }
        });
        // Handles entries whose msgType is 1, showing their urlList as a nested image grid.
        addItemViewDelegate(1, new ItemViewDelegate<MessageListBean>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.list_item_square_item;
            }

            @Override
            public boolean isForViewType(MessageListBean item, int position) {
                return item.getMsgType() == 1;
            }

            @Override
            public void convert(ViewHolder holder, MessageListBean bean, int position) {
                recyclerView = holder.getView(R.id.rvImg);
                int resId;//根据图片数量设置显示样式
                // The layout and column count depend on the image count: 1 image uses sq_item_img
                // in a single column, and 4 images use sq_item_img2 in 2 columns as a 2x2 block.
                // Any other count, 0 included, uses sq_item_img2 in 3 columns, so 5 images fill
                // rows of 3 and 2.
                if (bean.getUrlList().size() == 1) {
                    resId = R.layout.sq_item_img;
                    recyclerView.setLayoutManager(new GridLayoutManager(context, 1));
                } else {
                    resId = R.layout.sq_item_img2;
                    if (bean.getUrlList().size() == 4) {
                        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
                    } else {
                        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
                    }
                }
                if (bean.getSex() == 1) {
                    holder.setImageResource(R.id.ivSex, R.mipmap.icon_man);
                } else {
                    holder.setImageResource(R.id.ivSex, R.mipmap.icon_women);
                }
                if (bean.getLocation() != null && !bean.getLocation().equals("")) {
                    holder.setText(com.sk.baselib.R.id.tvLocation, bean.getLocation());
                    holder.getView(com.sk.baselib.R.id.tvLocation).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(com.sk.baselib.R.id.tvLocation).setVisibility(View.GONE);
                }
                holder.setText(R.id.likeAdd,bean.getLikeCount() == 0 ? context.getString(R.string.dz): bean.getLikeCount() + "");
                holder.setText(R.id.ibComment,bean.getCommentCount() == 0 ? context.getString(R.string.pl): bean.getCommentCount() + "");

                HeadView headView = holder.getView(R.id.vip_head);
                headView.setVip(bean.getVipLevel());
                GlideUtil.getInstance().loadRoundImage(headView.getRc_conversation_portrait(),DataManager.Companion.getInstance().getAppConfig().getFileResourceUri() + bean.getSmallUrl(), 8);
                holder.setText(R.id.tvTimeDate, TimeUtils.getFriendlyTimeDesc(bean.getReleaseTimeStamp()));
                holder.setText(R.id.nick_name_tv, bean.getNickName());
                if (TextUtils.isEmpty(bean.getContent())) {
                    holder.getView(R.id.time_tv).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.time_tv).setVisibility(View.VISIBLE);
                }
                holder.setText(R.id.time_tv, bean.getContent());

                // Each bind builds a fresh SqItemAP from this entry's urls and high/wide values
                // and installs it on the grid, replacing the adapter left by the previous entry.
                imageAdapter = new SqItemAP(context, resId, bean.getUrlList(), bean.getHigh(), bean.getWide());
                recyclerView.setAdapter(imageAdapter);
                ((ImageView)holder.getView(R.id.ivLike)).setImageResource(bean.getIsLike() == 1 ? R.mipmap.icon_sq_like : R.mipmap.icon_sq_like_no);
                ((ImageView)holder.getView(R.id.ivCommStatus)).setImageResource(bean.getIsComment() == 1 ? R.mipmap.icon_sq_msg_press
                        : bean.getCommentStats() == 1 ? R.mipmap.icon_sq_msg : R.mipmap.icon_jinji_pl);
                holder.getView(R.id.likeAdd).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (listener != null) {
                            listener.addLike(position);
                        }
                    }
                });
                // The heart tap sets the entry's load flag to true before reporting the like,
                // while the like-count tap reports it directly. Both do nothing when no listener
                // is set.
                holder.getView(R.id.ivLike).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            if (!bean.isLoad()) {
                                bean.setLoad(true);
                            }
                            listener.addLike(position);
                        }
                    }
                });
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 跳转到详情
                        RouteNavigator.getInstance()
                                .build("/square/square/details_comm")
                                .withInt("sqCommDataId", bean.getId())
                                .withInt("sqCommType", 0)
                                .navigation();
                    }
                });
            }
        });

        // Handles entries whose msgType is 2: a video shown by its cover image with a play icon.
        addItemViewDelegate(2, new ItemViewDelegate<MessageListBean>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.list_item_square_item;
            }

            @Override
            public boolean isForViewType(MessageListBean item, int position) {
                return item.getMsgType() == 2;
            }

            @Override
            public void convert(ViewHolder holder, MessageListBean bean, int position) {
                HeadView headView = holder.getView(R.id.vip_head);
                headView.setVip(bean.getVipLevel());
                GlideUtil.getInstance().loadRoundImage(headView.getRc_conversation_portrait(),DataManager.Companion.getInstance().getAppConfig().getFileResourceUri() + bean.getSmallUrl(), 8);
                holder.setText(R.id.likeAdd,bean.getLikeCount() == 0 ? context.getString(R.string.dz): bean.getLikeCount() + "");
                holder.setText(R.id.ibComment,bean.getCommentCount() == 0 ? context.getString(R.string.pl): bean.getCommentCount() + "");
                holder.setText(R.id.tvTimeDate, TimeUtils.getFriendlyTimeDesc(bean.getReleaseTimeStamp()));
                holder.setText(R.id.nick_name_tv, bean.getNickName());
                if (TextUtils.isEmpty(bean.getContent())) {
                    holder.getView(R.id.time_tv).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.time_tv).setVisibility(View.VISIBLE);
                }
                holder.setText(R.id.time_tv, bean.getContent());
                recyclerView = holder.getView(R.id.rvImg);
                RoundedImageView iv_video = holder.getView(R.id.iv_video);
                iv_video.setVisibility(View.VISIBLE);
                // urlList element 0 is the cover image, loaded into iv_video with the preview
                // frame and the entry's high/wide values, so the list needs at least one entry.
                String file = DataManager.Companion.getInstance().getAppConfig().getFileResourceUri() + bean.getUrlList().get(0);
                GlideUtil.getInstance().loadImageVideo(iv_video, file, (FrameLayout) holder.getView(R.id.fl_Img_priView), bean.getHigh(), bean.getWide());
                // The play icon and preview frame are made visible on every bind of this type.
                holder.getView(R.id.ivPlay).setVisibility(View.VISIBLE);
                holder.getView(R.id.fl_Img_priView).setVisibility(View.VISIBLE);
                if (bean.getSex() == 1) {
                    holder.setImageResource(R.id.ivSex, R.mipmap.icon_man);
                } else {
                    holder.setImageResource(R.id.ivSex, R.mipmap.icon_women);
                }
                if (bean.getLocation() != null && !bean.getLocation().equals("")) {
                    holder.setText(com.sk.baselib.R.id.tvLocation, bean.getLocation());
                    holder.getView(com.sk.baselib.R.id.tvLocation).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(com.sk.baselib.R.id.tvLocation).setVisibility(View.GONE);
                }
                holder.getView(R.id.iv_video).setOnClickListener(new View.OnClickListener() {
                    // There is one player per click listener. It is created on the first tap, and
                    // every tap plays its video full screen. Each bind sets a new listener, so a
                    // rebound row starts without a player.
                    private JCVideoPlayerStandard player;
                    @Override
                    public void onClick(View v) {
                        if (player == null) {
                            player = new JCVideoPlayerStandard(context);
                            // urlList element 1 is the video source, so a video entry needs at
                            // least two urls or this tap throws.
                            player.setUp(DataManager.Companion.getInstance().getAppConfig().getFileResourceUri() + bean.getUrlList().get(1), 33797);
                        }
                        // Full-screen playback reuses the url and objects that setUp stored on the
                        // player.
                        JCVideoPlayerStandard.startFullscreen(context, JCVideoPlayerStandard.class, player.url, player.objects);
                    }
                });
                ((ImageView)holder.getView(R.id.ivLike)).setImageResource(bean.getIsLike() == 1 ? R.mipmap.icon_sq_like : R.mipmap.icon_sq_like_no);
                ((ImageView)holder.getView(R.id.ivCommStatus)).setImageResource(bean.getIsComment() == 1 ? R.mipmap.icon_sq_msg_press
                        : bean.getCommentStats() == 1 ? R.mipmap.icon_sq_msg : R.mipmap.icon_jinji_pl);
                holder.getView(R.id.ivLike).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.addLike(position);
                        }
                    }
                });
                holder.getView(R.id.likeAdd).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.addLike(position);
                        }
                    }
                });
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The width and height sent to the detail screen are read from iv_video's
                        // layout params at tap time, not at bind time.
                        ViewGroup.LayoutParams layoutParams = iv_video.getLayoutParams();
                        // 跳转到详情
                        RouteNavigator.getInstance()
                                .build("/square/square/details_comm")
                                .withInt("sqCommDataId", bean.getId())
                                .withInt("sqCommType", 0)
                                .withInt("wide", layoutParams.width)
                                .withInt("high", layoutParams.height)
                                .navigation();
                    }
                });
            }
        });
    }

    /**
     * Replaces the one listener used by all three delegates; passing null turns like taps off.
     */
    public void setLikeListener(SqListAp.LikeListener listener) {
        this.listener = listener;
    }
}
