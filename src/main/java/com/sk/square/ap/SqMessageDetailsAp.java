/*
 * Shows notification rows for likes and comments on circle posts: the sender's avatar and name, a
 * relative time, a preview of the post, and whether the row is a like or a comment. The post
 * preview is text, an image, or an image with an ivPay overlay, depending on the message type.
 * Tapping the post area opens the post detail route with the post id and a type flag taken from
 * the circle type.
 */
package com.sk.square.ap;

import android.view.View;
import app.alarm.UserAvatarLoader;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.common.lib.bean.CircleCommBean;
import com.common.lib.utils.GlideUtil;
import com.im.lib.im.manager.DataManager;
import com.im.lib.im.utils.TimeUtils;
import com.sk.square.R;

import java.util.List;

import router.RouteNavigator;

public class SqMessageDetailsAp extends BaseQuickAdapter<CircleCommBean, BaseViewHolder> {
    public SqMessageDetailsAp(Context context, int layoutId, List<CircleCommBean> data) {
        super(layoutId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CircleCommBean item) {
        ImageView iv = helper.getView(R.id.ivHead);
        ImageView ivImage = helper.getView(R.id.ivImage);
        ImageView ivType = helper.getView(R.id.ivType);
        helper.setText(R.id.tvName, item.getNickName());
        helper.setText(R.id.tvDate, TimeUtils.getFriendlyTimeDesc(item.getTimestamp()));
        helper.setText(R.id.tvText, item.getMessage());
        UserAvatarLoader.refreshAvatarForContext(iv, getContext(), item.getMemberId(), 8, false, false);
        // The image URL is the configured file resource base URI followed by the message field.
        // This load runs for every row, and text rows just hide the image view below.
        GlideUtil.getInstance().loadRoundImage(ivImage, DataManager.Companion.getInstance().getAppConfig().getFileResourceUri() + item.getMessage(), 8);
        //0是文字 1是图片 2视频
        if (item.getCommentMsg().equals("")) {
            helper.setText(R.id.tvZan, "赞了");
            ivType.setImageResource(R.mipmap.icon_sq_like);
        } else {
            helper.setText(R.id.tvZan, item.getCommentMsg());
            ivType.setImageResource(R.mipmap.icon_sq_msg_press);
        }
        // The message type picks which preview views are visible. Type 0 shows only the text, type
        // 1 only the image, and any other value shows the image plus the ivPay overlay; for
        // example, type 2 is video.
        if (item.getMsgType() == 0) {
            helper.getView(R.id.tvText).setVisibility(View.VISIBLE);
            helper.getView(R.id.ivImage).setVisibility(View.GONE);
            helper.getView(R.id.ivPay).setVisibility(View.GONE);
        } else if (item.getMsgType() == 1) {
            helper.getView(R.id.tvText).setVisibility(View.GONE);
            helper.getView(R.id.ivImage).setVisibility(View.VISIBLE);
            helper.getView(R.id.ivPay).setVisibility(View.GONE);
        } else {//视频
            helper.getView(R.id.tvText).setVisibility(View.GONE);
            helper.getView(R.id.ivImage).setVisibility(View.VISIBLE);
            helper.getView(R.id.ivPay).setVisibility(View.VISIBLE);
        }
        // The detail route gets sqCommType 1 when the circle type is 2, and 0 for every other
        // circle type. In both cases the circle id is passed as sqCommDataId.
        helper.getView(R.id.rlDt).setOnClickListener(v -> {
            //跳转朋友圈详情
            if (item.getCireleType()==2){
                RouteNavigator.getInstance().build("/square/square/details_comm").withInt("sqCommDataId",item.getCireleId()).withInt("sqCommType",1).navigation();
            }else {
                RouteNavigator.getInstance().build("/square/square/details_comm").withInt("sqCommDataId",item.getCireleId()).withInt("sqCommType",0).navigation();
            }
        });
    }
}
