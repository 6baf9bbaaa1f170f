/*
 * Binds message-detail notifications to rows: sender avatar, name, friendly time, text or image,
 * and an icon for the message type. The row click routes to the comment details page with the
 * circle id and a type flag.
 */
package com.sk.personalcenter.adapter;

import app.alarm.UserAvatarLoader;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.common.lib.bean.MessgeDetailsBean;
import com.common.lib.utils.GlideUtil;
import com.im.lib.im.manager.DataManager;
import com.im.lib.im.utils.TimeUtils;
import com.sk.baselib.view.HeadView;
import com.sk.personalcenter.R;

import java.util.List;

import router.RouteNavigator;

public class MyMessageDetailsAp extends BaseQuickAdapter<MessgeDetailsBean, BaseViewHolder> {
    private Context context;

    public MyMessageDetailsAp(Context context, int layoutResId, List<MessgeDetailsBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MessgeDetailsBean item) {
        HeadView iv = helper.getView(R.id.ivHead);
        ImageView ivImage = helper.getView(R.id.ivImage);
        ImageView iv_comm_type = helper.getView(R.id.ivType);
        // Avatar loaded for the sender's member id.
        UserAvatarLoader.refreshAvatarForContext(iv.getRc_conversation_portrait(), context,  item.getSendMemberId(), 8, false, false);

        helper.setText(R.id.tvName,item.getSendNickName());
        helper.setText(R.id.tvDate, TimeUtils.getFriendlyTimeDesc(item.getTimestamp()));
        helper.setText(R.id.tvText,item.getMessage());
        // Image URL is the configured file resource base plus the message text; it is loaded for
        // every row, and msgType only decides whether it is visible.
        GlideUtil.getInstance().loadRoundImage(ivImage, DataManager.Companion.getInstance().getAppConfig().getFileResourceUri()+item.getMessage(),8);
        // An empty commentMsg means a like: it shows the fixed "赞了" label and the like icon;
        // otherwise it shows the comment text and the message icon.
        if (item.getCommentMsg().equals("")){
            helper.setText(R.id.tvZan,"赞了");
            iv_comm_type.setImageResource(R.mipmap.icon_sq_like);

        }else{
            helper.setText(R.id.tvZan,item.getCommentMsg());
            iv_comm_type.setImageResource(R.mipmap.icon_sq_msg_press);

        }

        // msgType 0 shows only the text. 1 shows the image without the pay marker. Any other value
        // shows the image and ivPay.
        if (item.getMsgType()==0){
            helper.getView(R.id.tvText).setVisibility(View.VISIBLE);
            helper.getView(R.id.ivImage).setVisibility(View.GONE);
            helper.getView(R.id.ivPay).setVisibility(View.GONE);

        }else{
            int msgType = item.getMsgType();
            helper.getView(R.id.tvText).setVisibility(View.GONE);
            helper.getView(R.id.ivImage).setVisibility(View.VISIBLE);

            if (msgType!=1){
                helper.getView(R.id.ivPay).setVisibility(View.VISIBLE);

            }else{
                helper.getView(R.id.ivPay).setVisibility(View.GONE);
            }



        }
       // Set on every bind, so a recycled row always navigates for its current item.
       helper.getView(R.id.rlDt).setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               // cireleType 2 opens the details page with sqCommType 1; any other value opens it
               // with 0.
               if (item.getCireleType()==2){
                   RouteNavigator.getInstance().build("/square/square/details_comm").withInt("sqCommDataId", item.getCireleId()).withInt("sqCommType",1).navigation();

               }else{
                   RouteNavigator.getInstance().build("/square/square/details_comm").withInt("sqCommDataId", item.getCireleId()).withInt("sqCommType",0).navigation();

               }

           }
       });
    }
}
