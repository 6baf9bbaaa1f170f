/*
 * Shows one user's dynamics feed by hosting a SquareNewListFragment in fl_content. It also shows a
 * banner built from circle comment rows and, when the page belongs to the current user in
 * DataManager, a title icon that opens a message-list menu. The target user arrives as a
 * "memberId" or a "userId" intent extra. With a memberId the fragment is attached at once; with a
 * zero memberId the user is first read from the local database on a worker thread, and the
 * fragment is attached back on the UI thread. The banner follows a LiveData observer on the circle
 * comment DAO.
 */
package com.ixririo.go_wet_mvvm.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import app.alarm.UserAvatarLoader;

import com.common.lib.bean.CircleCommBean;
import com.common.lib.bean.CompleteInfoBean;
import com.common.lib.db.BCDBManager;
import com.common.lib.db.ThreadManager;
import com.gyf.immersionbar.ImmersionBar;
import com.im.lib.im.manager.DataManager;
import com.im.lib.im.pop.BottomBasePop;
import com.sk.baselib.view.HeadView;
import com.trello.rxlifecycle4.components.support.RxAppCompatActivity;
import com.ixririo.go_wet_mvvm.R;
import com.ixririo.go_wet_mvvm.fragment.SquareNewListFragment;

import java.util.List;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;

import router.RouteNavigator;

public class MyDynamicActivity extends RxAppCompatActivity {
    private ImageView rightIcon;
    /**
     * Set to 0 when the intent has no "memberId" extra, which switches the screen over to the
     * userId path.
     */
    int memberId;
    private LinearLayout messageLayout;
    private HeadView portraitView;
    private TextView countView;
    String userId;
    BottomBasePop moreMenuPop;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_mine);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();
        findViewById(R.id.iv_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_title_center)).setText("動態圈");
         rightIcon = findViewById(R.id.iv_title_right);
         messageLayout = findViewById(R.id.llMessage);
         portraitView = findViewById(R.id.ivImg);
         countView = findViewById(R.id.tvCount);
        memberId = getIntent().getIntExtra("memberId",0);
        userId = getIntent().getStringExtra("userId");
        boolean isMine;
        // A positive memberId is compared by number. Otherwise the user id strings are compared,
        // and a missing userId extra makes equals(null) false, so the menu icon is hidden.
        if (memberId > 0){
            isMine = DataManager.Companion.getInstance().getMyInfo().getMemberId() == memberId;
        }else {
            isMine = DataManager.Companion.getInstance().getMyInfo().getUserId().equals(userId);
        }

        if (isMine){
            rightIcon.setVisibility(View.VISIBLE);
        }else {
            rightIcon.setVisibility(View.GONE);
        }
        rightIcon.setImageResource(R.mipmap.dt_message_icon);
        SquareNewListFragment fragment = new SquareNewListFragment();
        // Both branches give the fragment "type" 3 and a member id; they differ only in where the
        // member id comes from.
        if (memberId == 0) {
            // Without a member id, look the user up in the local database first
            ThreadManager.getInstance().runOnWorkThread(new Runnable() {
                @Override
                public void run() {
                    // The database query runs off the main thread. If no row matches userId,
                    // nothing is posted and fl_content stays empty.
                    CompleteInfoBean mCurrentUserBean = BCDBManager.getInstance(getApplication()).getUserDao().getUserById(userId);
                    if (mCurrentUserBean != null) {
                        // The fragment transaction is posted back to the UI thread because the
                        // lookup finished on a worker thread.
                        ThreadManager.getInstance().runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                Bundle bundle = new Bundle();
                                bundle.putInt("memberId", mCurrentUserBean.getMemberId());
                                bundle.putInt("type", 3);
                                fragment.setArguments(bundle);
                                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                                transaction.replace(R.id.fl_content, fragment);
                                // commitAllowingStateLoss lets the commit go through even if the
                                // lookup finishes after the activity has saved its state.
                                transaction.commitAllowingStateLoss();
                            }
                        });
                    }
                }
            });
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("memberId", memberId);
            bundle.putInt("type", 3);
            fragment.setArguments(bundle);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fl_content, fragment);
            transaction.commitAllowingStateLoss();
        }


        // The banner is hidden as soon as it is tapped; the observer shows it again on the next
        // change that has rows.
        messageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageLayout.setVisibility(View.GONE);
                RouteNavigator.getInstance().build("/square/square/details_message").navigation();
            }
        });
        // When the DAO is null no observer is registered, and the banner keeps the visibility set
        // in the layout.
        if (BCDBManager.getInstance(this).getCircleCommDao() != null){
            BCDBManager.getInstance(this).getCircleCommDao().getCircleAll().observe(this, new Observer<List<CircleCommBean>>() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onChanged(List<CircleCommBean> circleCommBeans) {
                    // For example, with 3 rows the banner appears with the avatar of the first
                    // row's member and the text "3" followed by R.string.txxx. An empty or null
                    // list hides it.
                    if (circleCommBeans != null  && circleCommBeans.size() > 0){
                        messageLayout.setVisibility(View.VISIBLE);
                        UserAvatarLoader.refreshAvatarForContext(portraitView.getRc_conversation_portrait(),MyDynamicActivity.this,circleCommBeans.get(0).getMemberId(),8,false,false);
                        countView.setText(circleCommBeans.size()+getString(R.string.txxx));
                    }else {
                        messageLayout.setVisibility(View.GONE);
                    }
                }
            });

        }else {
            Log.e("TAG", "onEvent:  null");
        }
        rightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String strings[] = {"推薦消息列表", "好友消息列表"};
                // A new popup is built on every tap and kept in the field so the select listener
                // below can dismiss it.
                moreMenuPop = new BottomBasePop(MyDynamicActivity.this).isShowOk(false, getString(R.string.sure)).setStringData(null, strings, null)
                        .setOnSelectListener(new OnSelectListener() {
                            @Override
                            public void onSelect(int position, String tv) {
                                // Position 0 opens the message details with messageType "GC" and
                                // position 1 with "HY". The popup is dismissed after any
                                // selection.
                                if (position == 0){
                                    RouteNavigator.getInstance().build("/personalcenter/MyMessageDetailsAc").withString("messageType","GC").navigation();

                                }else if (position == 1){
                                    RouteNavigator.getInstance().build("/personalcenter/MyMessageDetailsAc").withString("messageType","HY").navigation();
                                }

                                moreMenuPop.dismiss();

                            }
                        }).setOnConfirmListener(new BottomBasePop.OnConfirmListener() {
                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onConfirm() {
                            }
                        });
                new XPopup.Builder(MyDynamicActivity.this)
                        .dismissOnTouchOutside(true)
                        .asCustom(moreMenuPop)
                        .show();
            }
        });
    }
}
