/*
 * Plain holder for the views and click listeners of one chat list row. It has only public fields
 * and no methods, so whatever creates or binds a row assigns each field directly.
 */
package app.chat.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.sk.baselib.view.HeadView;

/**
 * 聊天界面消息列表项的视图持有对象。
 *
 */
public class ChatItemViewHolder
{
    /**
     * Reference fields start as null whether or not they say "= null", so any view or listener
     * that was never assigned stays null and must be checked before use.
     */
    public TextView timeView;
    public TextView statusView;
    public View rootView;
    public TextView titleView;
    public LinearLayout bottomContainer;
    public ViewGroup contentContainer;
    public TextView footerView;
    public ImageView leftIcon = null;
    public HeadView leftHeadView = null;
    public TextView leftTextView = null;
    /**
     * Click handlers are kept on the holder next to the views they belong to, so they can be set
     * or read again when the row is bound.
     */
    public View.OnClickListener itemClickListener = null;
    public View.OnClickListener avatarClickListener = null;
    public View.OnClickListener retryClickListener = null;
    public View.OnLongClickListener itemLongClickListener = null;
    public TextView subtitleView = null;
    public TextView dateView;
    public View selectionView = null;
    public TextView nicknameView;
    public TextView badgeView;
    public TextView extraView;
    public TextView countView;
    public RoundedImageView roundAvatarView;
    public ImageView rightIcon;
    public ImageView avatarBadge;
    public HeadView headView;
    public ImageView sendStatusIcon = null;
    public ProgressBar progressBar = null;
    public FrameLayout leftFrame = null;
    public ImageView checkIcon = null;
    public FrameLayout rightFrame = null;
    public ImageView lockIcon;
    public ImageView errorIcon;

}
