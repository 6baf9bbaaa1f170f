/*
 * Personal-center tab that shows the signed-in user's cached profile (nickname, account, avatar,
 * VIP, promotion and real-name expiry) and sends taps to other screens or to chats with a system
 * account. Its data comes from the CompleteInfoBean cached in DataManager: updateUIText reads it
 * whenever the tab is shown. EventBus messages then patch single parts of the screen: string
 * commands and the head-image event. loadUserInfo fetches the VIP level and timestamp from the
 * server, writes them into that cache and redraws the VIP rows on the UI thread. The view fields
 * are bound in initView, so the click, event and refresh code rely on it having run first.
 */
package com.sk.personalcenter.fg;

import app.alarm.UserAvatarLoader;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.common.lib.bean.CompleteInfoBean;
import com.common.lib.bean.SystemVoListBean;
import com.common.lib.db.BCDBManager;
import com.common.lib.db.ThreadManager;
import com.common.lib.event.UpdateHeadImgEvent;
import com.common.lib.mvp.IView;
import com.common.lib.network.HttpListener;
import com.common.lib.network.HttpMethods;
import com.common.lib.network.HttpObserver;
import com.common.lib.utils.GlideUtil;
import com.im.lib.im.fragment.BaseFragment;
import com.im.lib.im.manager.DataManager;
import com.im.lib.im.utils.TextDrawableUtils;
import com.im.lib.im.utils.TimeUtils;
import com.sk.baselib.pop.CommPopDialog;
import com.sk.baselib.pop.CommPreBtnPop;
import com.sk.baselib.view.HeadView;
import com.sk.personalcenter.R;
import com.sk.personalcenter.ui.LoginAc;
import com.sk.personalcenter.ui.MyCollectionAc;
import com.sk.personalcenter.ui.SettingAc;
import com.sk.personalcenter.ui.UserInfoAc;
import com.renvovan.rainbowchat.logic.chat_friend.FriendChattingNewActivity;

import mvp.contract.ReportPresenter;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.lxj.xpopup.XPopup;
import router.RouteNavigator;

/**
 * Creates no presenter. onClick dispatches on the tapped view's id, and each registered id matches
 * at most one of its separate if-blocks, so a tap triggers one action.
 */
public class PersonalCenterFg extends BaseFragment<ReportPresenter> implements IView {
    /**
     * Assigned in initView and null before it; the VIP layouts are shown one at a time, as either
     * the open or the cancel layout.
     */
    private RelativeLayout userInfoLayout, mySpaceLayout, myPersonLayout, openVipLayout, cancelVipLayout, kefuLayout;
    private HeadView vipHeadView;
    private TextView nickNameText;
    private TextView ktVipText, vipTextLabel, vipText;
    /**
     * Filled and coloured from the account id by TextDrawableUtils in updateUIText.
     */
    TextView phoneNumberText;


    /**
     * Only the DAO check runs on the calling thread. The bean lookup runs on a worker thread, and
     * the chat opens with the system bean's memberId as a string under the "__selected$friend__"
     * extra (memberId 1024 becomes "1024"). If there is no DAO or no bean, nothing opens and the
     * user gets no message.
     */
    private void openSystemBeanChat() {
        if (BCDBManager.getInstance(getContext()).getSystemDao() != null) {
            ThreadManager.getInstance().runOnWorkThread(new Runnable() {
                @Override
                public void run() {
                    SystemVoListBean bean = BCDBManager.getInstance(getContext()).getSystemDao().getSystemBean();
                    if (bean != null) {
                        Intent intent = new Intent(getContext(), FriendChattingNewActivity.class);
                        intent.putExtra("__selected$friend__", bean.getMemberId() + "");
                        startActivity(intent);
                    }
                }
            });

        }
    }

    /**
     * Same flow as openSystemBeanChat, but reads getSystemTBean; it is reached only from the
     * my_space confirm dialog.
     */
    private void openSystemTBeanChat() {
        if (BCDBManager.getInstance(getContext()).getSystemDao() != null) {
            ThreadManager.getInstance().runOnWorkThread(new Runnable() {
                @Override
                public void run() {
                    SystemVoListBean bean = BCDBManager.getInstance(getContext()).getSystemDao().getSystemTBean();
                    if (bean != null) {
                        Intent intent = new Intent(getContext(), FriendChattingNewActivity.class);
                        intent.putExtra("__selected$friend__", bean.getMemberId() + "");
                        startActivity(intent);
                    }
                }
            });


        }
    }


    @Override
    protected ReportPresenter onCreatePresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fg_personal_center;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // The left title icon is hidden because this fragment is a tab, not a pushed screen.
        setViewGone(R.id.iv_title_left, View.GONE);
        vipTextLabel = view.findViewById(R.id.tvVipText);
        ktVipText = view.findViewById(R.id.tvKtVip);
        vipText = view.findViewById(R.id.tvVIp);
        phoneNumberText = view.findViewById(R.id.phone_number_tv);
        RelativeLayout myCollectionLayout = view.findViewById(R.id.my_collection_rl);

        openVipLayout = view.findViewById(R.id.openVip);
        cancelVipLayout = view.findViewById(R.id.rlCanCelVip);
        ImageView vipLvImg = view.findViewById(R.id.ivVipLv);

        vipHeadView = view.findViewById(R.id.vip_head);
        kefuLayout = view.findViewById(R.id.kefu_rl);


        nickNameText = view.findViewById(R.id.nick_name_tv);
        userInfoLayout = view.findViewById(R.id.rl_toInfo);

        mySpaceLayout = view.findViewById(R.id.my_space_rl);
        myPersonLayout = view.findViewById(R.id.my_person);

        // Paints the status strip at the top of the layout with the page's background colour.
        view.findViewById(R.id.mergerStatus).
                setBackgroundColor(getResources().getColor(R.color.hd_font_f9));
        setViewsOnClickListener(R.id.my_tg);

        userInfoLayout.setOnClickListener(this);
        // The two VIP texts, the kefu row and my_code all lead to the same system-account chat in
        // onClick.
        vipTextLabel.setOnClickListener(this);
        ktVipText.setOnClickListener(this);
        kefuLayout.setOnClickListener(this);
        mySpaceLayout.setOnClickListener(this);
        myPersonLayout.setOnClickListener(this);
        setViewsOnClickListener(R.id.setting_rl);
        setViewsOnClickListener(R.id.my_code);
        setViewsOnClickListener(R.id.my_collection_rl);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.kefu_rl) {
            ArrayList<String> arr = new ArrayList<>();
            openSystemBeanChat();
        }
        if (v.getId() == R.id.tvKtVip
                || v.getId() == R.id.tvVipText) {
            openSystemBeanChat();
        }

        if (v.getId() == R.id.my_tg) {
            // adType 10 picks the renew wording; any other value, 0 included, picks the open
            // wording.
            String name = DataManager.Companion.getInstance().getMyInfo().getAdType() == 10 ?
                    "请联系客服续费推广" : "请联系客服开通推广";

            // The popup is built once. Its title is set again on every click, so it follows the
            // current adType.
            if (prePopBtn == null) {
                prePopBtn = new CommPreBtnPop(getContext());
                prePopBtn.setOnUpdateListener(new CommPreBtnPop.OnLoadListener() {
                    @Override
                    public void cancel() {

                    }

                    @Override
                    public void ok() {
                        prePopBtn.dismiss();
                    }
                });
                prePopBtn.openPopWindow(Gravity.CENTER);
                prePopBtn.setTitle(name);
                // The cancel-button setup runs only on the first build; later taps reuse the same
                // popup with that setup already applied.
                prePopBtn.setTvCancel();
            } else {
                prePopBtn.openPopWindow(Gravity.CENTER);
                prePopBtn.setTitle(name);
            }
        }
        if (v.getId() == R.id.rl_toInfo) {
            // A signed-out user taps the header and gets the login screen instead of the profile
            // screen.
            if (DataManager.Companion.getInstance().isLogin()) {
                startActivity(new Intent(getActivity(), UserInfoAc.class));
            } else {
                startActivity(new Intent(getActivity(), LoginAc.class));
            }

        }
        if (v.getId() == R.id.my_collection_rl) {
            Intent intent = new Intent(getActivity(), MyCollectionAc.class);
            // The collection screen is opened in personal mode, not from a conversation.
            intent.putExtra("isPerson", true);
            intent.putExtra("isConversation", false);
            startActivity(intent);
        }
        if (v.getId() == R.id.my_person) {
            // Opens the dynamics page through the router, keyed by the current user's own
            // memberId.
            RouteNavigator.getInstance().build("/go_wet_mvvm/MyDynamicActivity")
                    .withInt("memberId", DataManager.Companion.getInstance().getMyInfo().getMemberId()).navigation();
        }
        if (v.getId() == R.id.my_space_rl) {
            String strRc = getString(R.string.str_custom_rz_new);

            // The confirm dialog is built once with the R.string text and kept in confirmDialog.
            // Confirming opens the T-bean system chat first and then dismisses the dialog.
            if (confirmDialog == null) {
                confirmDialog = new CommPopDialog(getActivity(), strRc, true);
                confirmDialog.setOnConfirmListener(new CommPopDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        openSystemTBeanChat();
                        confirmDialog.dismiss();
                    }
                });
            }

            // Each tap wraps the same dialog instance in a fresh XPopup builder.
            new XPopup.Builder(getActivity())
                    .asCustom(confirmDialog)
                    .show();
        }
        if (v.getId() == R.id.setting_rl) {
            Intent intent = new Intent(getActivity(), SettingAc.class);
            startActivity(intent);
        }
        if (v.getId() == R.id.my_code) {
            openSystemBeanChat();
        }


    }


    /**
     * Runs on the main thread, and only for the "updateImg" payload. It redraws the VIP badge from
     * the cached level and reloads the avatar.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainThread(UpdateHeadImgEvent updateHeadImgEvent) {
        if (updateHeadImgEvent.getUpdateImg().equals("updateImg")) {
            int vipLevel = DataManager.Companion.getInstance().getMyInfo().getVipLevel();
            vipHeadView.setVip(vipLevel);
            // The image URL is the configured resource base and the stored relative path joined
            // as-is; 4 is passed as the rounding value (loadRoundImage2 would take it for a placeholder's resource id).
            GlideUtil.getInstance().
                    loadRoundImage(vipHeadView.getRc_conversation_portrait(), DataManager.Companion.getInstance().getAppConfig().getFileResourceUri() + DataManager.Companion.getInstance().getMyInfo().getOriginalUrl(), 4);
        }
    }


    /**
     * POSTING delivers on the poster's thread, so every UI change below is handed to
     * runOnUIThread. USERGET is not, because loadUserInfo only starts a request. Being sticky, a
     * message posted before this fragment registers is still delivered once it registers.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    public void onMainThreadVip(String msg) {
        if (msg.equals("USERGET")) {
            loadUserInfo();
        }

        if (msg.equals("open_vip")) {
            ThreadManager.getInstance().runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    openVipLayout.setVisibility(View.VISIBLE);
                    cancelVipLayout.setVisibility(View.GONE);
                    // Shows the cached VIP expiry as formatted time plus the expiry suffix. It
                    // matches what showVipLayout shows for level 20.
                    vipText.setText(TimeUtils.ss_long_2_str(DataManager.Companion.getInstance().getMyInfo().getVipTimestamp()) + "到期");
                }
            });
        }
        if (msg.equals("cancel_vip")) {
            ThreadManager.getInstance().runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    cancelVipLayout.setVisibility(View.VISIBLE);
                    openVipLayout.setVisibility(View.GONE);
                }
            });
        }
        if (msg.equals("open_ad")) {
            ThreadManager.getInstance().runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    // The promotion expiry comes from the cached adTimestamp. It is read when the
                    // message arrives, so the cache must already hold the new value.
                    setText(R.id.tvTgTime, TimeUtils.ss_long_2_str(DataManager.Companion.getInstance().getMyInfo().getAdTimestamp()) + "到期");
                }
            });
        }
        if (msg.equals("cancel_ad")) {
            ThreadManager.getInstance().runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    // Shows the not-opened text in place of an expiry date; the cancel_real_auth
                    // branch below does the same for the real-name row.
                    setText(R.id.tvTgTime, "未開通");
                }
            });
        }
        if (msg.equals("open_real_auth")) {
            ThreadManager.getInstance().runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    setText(R.id.tvRzTime, TimeUtils.ss_long_2_str(DataManager.Companion.getInstance().getMyInfo().getRealTimestamp()) + "到期");
                }
            });
        }
        if (msg.equals("cancel_real_auth")) {
            ThreadManager.getInstance().runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    setText(R.id.tvRzTime, "未開通");
                }
            });
        }

    }


    /**
     * Created lazily on the first my_space tap and reused afterwards.
     */
    CommPopDialog confirmDialog;
    /**
     * Created lazily on the first my_tg tap; only its title changes on later taps.
     */
    private CommPreBtnPop prePopBtn;


    /**
     * Each call makes its own CompositeDisposable for the request. Connection errors leave the
     * screen unchanged, and data errors show the server's message as a toast.
     */
    public void loadUserInfo() {
        HttpMethods.Companion.getInstance().getUserInfo(new HttpObserver<>(new HttpListener<CompleteInfoBean>() {
            @Override
            public void onSuccess(CompleteInfoBean t, String msg) {
                // Only vipLevel and vipTimestamp are copied into the cached object. Every other
                // cached field keeps its value, and saveMyInfo then stores the merged object.
                CompleteInfoBean info = DataManager.Companion.getInstance().getMyInfo();
                info.setVipLevel(t.getVipLevel());
                info.setVipTimestamp(t.getVipTimestamp());
                DataManager.Companion.getInstance().saveMyInfo(info);

                // On success this shows the open-VIP layout only for the active level 20.
                ThreadManager.getInstance().runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        showVipLayout();
                    }
                });
            }

            @Override
            public void connectError(Throwable e) {

            }

            @Override
            public void dataError(int code, String string) {
                ToastUtils.showShort(string);
            }

        }, new CompositeDisposable()));
    }


    /** Back on the tab (from the profile screens, which change the cached info), the texts are read again. */
    @Override
    public void refreshOnShow() {
        updateUIText();
    }

    @Override
    protected void updateUIText() {
        // With no cached info, nothing is touched and the views keep whatever they showed before.
        if (DataManager.Companion.getInstance().getMyInfo() != null) {
            nickNameText.setText(DataManager.Companion.getInstance().getMyInfo().getNickName());

            String acc = DataManager.Companion.getInstance().getMyInfo().getAccountId();
            TextDrawableUtils.isAccountColor(getContext(), acc, phoneNumberText);

            // The level is read once here and captured for the worker. That worker writes it into
            // the local friend table row of the user's own memberId, so that row agrees with the
            // cache.
            int vipLvl = DataManager.Companion.getInstance().getMyInfo().getVipLevel();
            ThreadManager.getInstance().runOnWorkThread(new Runnable() {
                @Override
                public void run() {
                    BCDBManager.getInstance(getContext()).getFriendDao()
                            .updateVip(DataManager.Companion.getInstance().getMyInfo().getMemberId(), vipLvl);
                }
            });

            vipHeadView.setVip(vipLvl, R.mipmap.icon_vip_fx);
            // Reloads the avatar for the user's memberId, passing 4 and false to the loader.
            UserAvatarLoader.refreshAvatarForFragment(vipHeadView.getRc_conversation_portrait(), this,
                    DataManager.Companion.getInstance().getMyInfo().getMemberId(), 4, false);

            // These rows have no else branch. When adType is not 10, or realAuth is not 1, the row
            // keeps its current text, for example a not-opened text set by a cancel message.
            if (DataManager.Companion.getInstance().getMyInfo().getAdType() == 10) {
                setText(R.id.tvTgTime,
                        TimeUtils.ss_long_2_str(DataManager.Companion.getInstance().getMyInfo().getAdTimestamp()) + "到期");
            }
            if (DataManager.Companion.getInstance().getMyInfo().getRealAuth() == 1) {
                setText(R.id.tvRzTime,
                        TimeUtils.ss_long_2_str(DataManager.Companion.getInstance().getMyInfo().getRealTimestamp()) + "到期");
            }
            showVipLayout();
        }
    }

    /**
     * Shows the open layout with the expiry only at level 20. Any other level, for example 10 or
     * 0, shows the cancel layout and leaves vipText as it was.
     */
    private void showVipLayout() {
        if (DataManager.Companion.getInstance().getMyInfo().getVipLevel() == 20) {
            openVipLayout.setVisibility(View.VISIBLE);
            cancelVipLayout.setVisibility(View.GONE);
            vipText.setText(TimeUtils.ss_long_2_str(DataManager.Companion.getInstance().getMyInfo().getVipTimestamp()) + "到期");
        } else {
            cancelVipLayout.setVisibility(View.VISIBLE);
            openVipLayout.setVisibility(View.GONE);
        }
    }
}
