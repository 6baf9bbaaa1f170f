/*
 * Shows a two-page feed, with recommendList on page 0 and nearList on page 1, under two header
 * tabs that updateTabs keeps in step with the pager. Both swipes and tab clicks lead into
 * updateTabs. initView must run before any handler, because every handler uses the views and list
 * fragments it assigns. A LiveData query on the circle comment DAO drives a message banner that
 * shows the first entry's avatar and the entry count; tapping the banner hides it and opens
 * SqMessageDetailsAc. The right title button opens a bottom popup whose choices start SqSendSSAc
 * with an "openType" extra, and a "circle_update" string event moves the pager to page 1 and
 * reloads it.
 */
package com.sk.square.fg;

import app.alarm.UserAvatarLoader;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.common.lib.bean.CircleCommBean;
import com.common.lib.db.BCDBManager;
import com.common.lib.mvp.IPresenter;
import com.im.lib.im.fragment.BaseFragment;
import com.im.lib.im.pop.BottomBasePop;
import com.sk.baselib.MergerStatus;
import com.sk.baselib.view.HeadView;
import com.sk.baselib.view.SelectCreamerWindow;
import com.sk.baselib.view.SelectWindow;
import com.sk.square.R;
import com.sk.square.ap.VpFg;
import com.sk.square.ui.SqMessageDetailsAc;
import com.sk.square.ui.SqSendSSAc;
import com.ixririo.go_wet_mvvm.fragment.SquareNewListFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.lxj.xpopup.XPopup;

import com.lxj.xpopup.interfaces.OnSelectListener;

public class SquareFg extends BaseFragment {
    private ViewPager viewPager;
    private List<Fragment> fragments;
    private VpFg pagerAdapter;
    private MergerStatus mergerStatus;
    private TextView tvRecommend, tvNear;
    private View vCommendLine, vNearLine;
    private SelectWindow selectWindow;
    private SquareNewListFragment recommendList, nearList;//推荐 附近
    /**
     * Set only by the left-title SelectWindow: open_zx gives 1, open_xc gives 0 and open_all gives
     * 2.
     */
    private int filterType;//0 女  1 男  2全部
    private LinearLayout messageLayout;
    private HeadView ivImg;
    private TextView tvCount;
    /**
     * Value sent as the "openType" extra to SqSendSSAc. The first popup choice sends 0 and the
     * third sends 2; the camera window sends 1 for open_zx, 4 for open_xc, and 0 if the clicked
     * view is neither.
     */
    private int openType;
    /**
     * Built on first use and then reused, so its listener reads openType at click time rather than
     * at creation.
     */
    private SelectCreamerWindow creamerWindow;

    /**
     * Position 0 makes the recommend tab bold at 20dp and shows its underline, while any other
     * position does the same for the near tab; the other tab drops to normal 18dp. Both tabs get
     * the same colour, so size, weight and underline are the only cues. Each call sets the full
     * state, so calling it twice for one click does no harm.
     */
    private void updateTabs(int position) {
        if (position == 0) {
            tvRecommend.setTextColor(getResources().getColor(R.color.hd_font_33));
            tvRecommend.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            tvRecommend.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tvNear.setTextColor(getResources().getColor(R.color.hd_font_33));
            tvNear.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            tvNear.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            vCommendLine.setVisibility(View.VISIBLE);
            vNearLine.setVisibility(View.INVISIBLE);
            // The publish button is made visible in both branches, so it shows on either tab.
            setViewVisible(R.id.iv_title_right);
        } else {
            tvRecommend.setTextColor(getResources().getColor(R.color.hd_font_33));
            tvRecommend.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            tvRecommend.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tvNear.setTextColor(getResources().getColor(R.color.hd_font_33));
            tvNear.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            tvNear.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            vCommendLine.setVisibility(View.INVISIBLE);
            vNearLine.setVisibility(View.VISIBLE);
            setViewVisible(R.id.iv_title_right);
        }

    }

    /**
     * 按下返回按钮时是否消耗返回事件
     */
    public boolean isCurrentListTop() {
        // Any page other than 1 falls back to recommendList; the back-press decision is left
        // entirely to that list fragment's consumeBackPress.
        SquareNewListFragment listFragment = viewPager.getCurrentItem() == 1 ? nearList : recommendList;
        return listFragment.consumeBackPress();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fg_square;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        setText(R.id.tvRecommend, getString(R.string.tuijian));
        setText(R.id.tvNear, getString(R.string.haoyou));
        setImage(R.id.iv_title_right, R.mipmap.icon_fb);
        // The left title button is hidden here, although its click listener is registered below
        // and the filter window is built when it is clicked.
        setViewGone(R.id.iv_title_left);
        setViewsOnClickListener(R.id.iv_title_right);
        messageLayout = view.findViewById(R.id.llMessage);
        ivImg = view.findViewById(R.id.ivImg);
        tvCount = view.findViewById(R.id.tvCount);
        vCommendLine = view.findViewById(R.id.vCommendLine);
        vNearLine = view.findViewById(R.id.vNearLine);
        tvNear = view.findViewById(R.id.tvNear);
        tvRecommend = view.findViewById(R.id.tvRecommend);
        mergerStatus = view.findViewById(R.id.mergerStatus);
        mergerStatus.setBackgroundColor(getResources().getColor(R.color.hd_view_line));
        viewPager = view.findViewById(R.id.vpSq);
        setViewsOnClickListener(R.id.tvNear);
        setViewsOnClickListener(R.id.tvRecommend);
        setViewsOnClickListener(R.id.iv_title_left);
        fragments = new ArrayList<>();
        recommendList = new SquareNewListFragment();
        Bundle bundle = new Bundle();
        // The "type" arguments differ per page (2 here, 1 for nearList), and the order of adds
        // below fixes recommendList at index 0 and nearList at index 1, matching the indexes used
        // by updateTabs, onClick and isCurrentListTop.
        bundle.putInt("type", 2); //推荐
        recommendList.setArguments(bundle);

        Bundle bundle1 = new Bundle();
        bundle1.putInt("type", 1); //附近
        nearList = new SquareNewListFragment();
        nearList.setArguments(bundle1);

        fragments.add(recommendList);
        fragments.add(nearList);
        // The child fragment manager nests both list pages under this fragment rather than the
        // host activity.
        pagerAdapter = new VpFg(getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps tab styling in sync when the user swipes instead of tapping a tab.
                updateTabs(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        messageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding the banner is only temporary: the next onChanged with a non-empty list
                // shows it again.
                messageLayout.setVisibility(View.GONE);
                Intent intent1 = new Intent(getActivity(), SqMessageDetailsAc.class);
                startActivity(intent1);
            }
        });

        // When the DAO is null, no observer is attached, so the banner keeps whatever visibility
        // the layout gives it.
        if (BCDBManager.getInstance(getActivity()).getCircleCommDao() != null) {
            // Observation is bound to this fragment's view lifecycle, so updates stop once the view
            // is destroyed.
            BCDBManager.getInstance(getActivity()).getCircleCommDao().getCircleAll().observe(getViewLifecycleOwner(), new Observer<List<CircleCommBean>>() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onChanged(List<CircleCommBean> list) {
                    Log.e("TAG", "onChanged:  onChanged");
                    // For example, three entries make the banner visible, load the avatar of the
                    // first entry's member, and set the count text to "3" followed by the txxx
                    // string. An empty or null list hides the banner.
                    if (list != null && list.size() > 0) {
                        messageLayout.setVisibility(View.VISIBLE);
                        UserAvatarLoader.refreshAvatarForContext(ivImg.getRc_conversation_portrait(), getContext() , list.get(0).getMemberId(), 8, false, false);
                        tvCount.setText(list.size() + getString(R.string.txxx));
                    } else
                        messageLayout.setVisibility(View.GONE);
                }
            });
        } else
            Log.e("TAG", "onEvent:  null");

    }

    /**
     * Holds the popup built on the latest publish-button click so that the select callback can
     * dismiss it; a new instance replaces it on each click.
     */
    BottomBasePop bottomPop;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getActivity();
    }

    @Override
    public void onClick(View v) {
        // These id checks are independent ifs, and since each view has one id, at most one branch
        // runs per click.
        if (v.getId() == R.id.tvRecommend) {
            updateTabs(0);
            viewPager.setCurrentItem(0);
        }
        if (v.getId() == R.id.tvNear) {
            updateTabs(1);
            viewPager.setCurrentItem(1);
        }
        if (v.getId() == R.id.iv_title_right) {
            // The popup reports the tapped entry's index in this array as i in onSelect; the
            // if-chain below dispatches on those indexes 0, 1 and 2.
            String listNames[] = new String[]{"發佈動態", "拍攝", "從相冊選擇"};
            bottomPop = new BottomBasePop(getContext())
                    .isShowOk(false, getString(R.string.sure))
                    .setStringData(null, listNames, null)
                    .setOnSelectListener(new OnSelectListener() {
                        @Override
                        public void onSelect(int i, String text) {
                            if (i == 0) {
                                openType = 0;
                                Intent intent = new Intent(getActivity(), SqSendSSAc.class);        //发帖
                                intent.putExtra("openType", openType);
                                startActivityForResult(intent, 1);
                            } else if (i == 1) {
                                // openType is reset to 0 before the camera window appears, so a
                                // click there on a view other than open_zx or open_xc still sends
                                // 0.
                                openType = 0;

                                if (creamerWindow == null) {
                                    creamerWindow = new SelectCreamerWindow(getActivity(), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (v.getId() == R.id.open_zx) {
                                                openType = 1;

                                            }
                                            if (v.getId() == R.id.open_xc) {
                                                openType = 4;
                                            }
                                            Intent intent = new Intent(getActivity(), SqSendSSAc.class);        //发帖
                                            intent.putExtra("openType", openType);
                                            // Request code 1 is used for every publish path, and
                                            // the result is delivered to onActivityResult.
                                            startActivityForResult(intent, 1);
                                            // The window is only dismissed, not discarded, so the
                                            // same instance is shown again on the next camera
                                            // choice.
                                            creamerWindow.dismiss();
                                        }
                                    });
                                }
                                creamerWindow.show();
                            } else if (i == 2) {
                                openType = 2;
                                Intent intent = new Intent(getActivity(), SqSendSSAc.class);        //发帖
                                intent.putExtra("openType", openType);
                                startActivityForResult(intent, 1);
                            }
                            // The bottom popup closes after every choice, including the camera
                            // choice, where the camera window has just been shown in its place.
                            bottomPop.dismiss();
                        }
                    })
                    .setOnConfirmListener(new BottomBasePop.OnConfirmListener() {
                        @Override
                        public void onConfirm() {

                        }

                        @Override
                        public void onCancel() {
                        }
                    });
            // XPopup hosts the custom BottomBasePop; touching outside it closes it without calling
            // onSelect.
            new XPopup.Builder(getContext()).dismissOnTouchOutside(true).asCustom(bottomPop).show();
        }

        if (v.getId() == R.id.iv_title_left) {
            // A new SelectWindow is created on every click, and only the newest one is reachable
            // through the field when its listener calls dismiss.
            selectWindow = new SelectWindow(getActivity(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == R.id.open_zx) {
                        filterType = 1;
                        setImage(R.id.iv_title_left, R.mipmap.icon_sql_boy);
                    }
                    if (v.getId() == R.id.open_xc) {
                        setImage(R.id.iv_title_left, R.mipmap.icon_sq_girl);
                        filterType = 0;
                    }
                    if (v.getId() == R.id.open_all) {
                        setImage(R.id.iv_title_left, R.mipmap.icon_discover_sex);
                        filterType = 2;
                    }
                    selectWindow.dismiss();
                }
            });
            selectWindow.show();
            // The three option labels are assigned after show, onto the window that is already
            // displayed.
            selectWindow.setOpenAll(getString(R.string.all));
            selectWindow.setOpenZx(getString(R.string.xsns));
            selectWindow.setOpenXc(getString(R.string.xxnv));
        }
    }

    @Override
    protected void updateUIText() {
    }

    @Override
    protected IPresenter onCreatePresenter() {
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainThread(String event) {
        Log.e("TAG", "onMainThread: " + event);
        // Only this exact string reacts. Moving to page 1 fires onPageSelected, which restyles the
        // tabs when the page actually changes, and nearList reloads even if it was already the
        // current page.
        if (event != null && event.equals("circle_update")) {
            viewPager.setCurrentItem(1);
            nearList.reloadData();
        }
    }
}
