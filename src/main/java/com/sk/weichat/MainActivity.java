package com.sk.weichat;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.common.lib.bean.ConfigBean;
import com.common.lib.network.CodeApi;
import com.im.lib.im.manager.DataManager;
import com.renvovan.rainbowchat.R;
import com.renvovan.rainbowchat.logic.alarm.AlarmsFragment;
import com.sk.addressbook.fg.AddressBookFg;
import com.sk.baselib.pop.UpdateDialog;
import com.sk.discover.fg.DiscoverFg;
import com.sk.personalcenter.fg.PersonalCenterFg;
import com.sk.square.fg.SquareFg;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import router.RouteNavigator;

/**
 * The main screen ("/app/MainActivity"): a content area hosting the tab fragments (conversations,
 * contacts, discover, square, me) over a bottom row of tabs. A tap on a tab shows its fragment
 * and hides the others; the fragments are created once and kept. It also answers the sticky
 * update events posted at start and login (CodeApi.Q_UPDATE_APP forced, CodeApi.UPDATE_APP
 * optional) with the update dialog, whose update button opens the configured download address.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String KEY_TAB = "main_tab";
    /** Posted by the contacts tab when its data is missing and the user asks to load it again. */
    private static final String EVENT_RELOAD_CONTACTS = "book_re_load";
    private static final int[] TAB_TITLES = {R.string.main_tab_message, R.string.main_tab_contacts,
            R.string.main_tab_discover, R.string.main_tab_square, R.string.main_tab_me};

    private final TextView[] tabViews = new TextView[TAB_TITLES.length];
    private int containerId;
    private int currentTab;
    private UpdateDialog updateDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        FrameLayout container = new FrameLayout(this);
        containerId = View.generateViewId();
        container.setId(containerId);
        root.addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        LinearLayout tabBar = new LinearLayout(this);
        tabBar.setOrientation(LinearLayout.HORIZONTAL);
        tabBar.setBackgroundColor(Color.WHITE);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < TAB_TITLES.length; i++) {
            TextView tab = new TextView(this);
            tab.setText(TAB_TITLES[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, padding, 0, padding);
            tab.setTag(i);
            tab.setOnClickListener(this);
            tabViews[i] = tab;
            tabBar.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        }
        root.addView(tabBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        selectTab(savedInstanceState == null ? 0 : savedInstanceState.getInt(KEY_TAB, 0));
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Update notices raised by the version check (start screen, login), and the contacts tab's
     * "book_re_load" (its reload prompt), which runs the post-login sync again. Other strings are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onUpdateEvent(String event) {
        if (EVENT_RELOAD_CONTACTS.equals(event)) {
            RouteNavigator.getInstance().build("/app/LoadDataActivity").navigation(this);
            return;
        }
        if (!CodeApi.Q_UPDATE_APP.equals(event) && !CodeApi.UPDATE_APP.equals(event)) {
            return;
        }
        EventBus.getDefault().removeStickyEvent(event);
        if (updateDialog != null && updateDialog.isShowing()) {
            return;
        }
        final ConfigBean config = DataManager.Companion.getInstance().getAppConfig();
        String version = config != null && config.getAppNewVersion() != null ? "v" + config.getAppNewVersion() : null;
        final boolean forced = CodeApi.Q_UPDATE_APP.equals(event);
        updateDialog = new UpdateDialog(this, this, forced, version, new UpdateDialog.ConfirmOnClickListener() {
            @Override
            public void confirm(boolean cancelled) {
                if (!cancelled && config != null && !TextUtils.isEmpty(config.getAppDownloadUrl())) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(config.getAppDownloadUrl())));
                    } catch (Exception e) {
                        Log.w("MainActivity", e);
                    }
                }
                if (!forced) {
                    updateDialog.dismiss();
                }
            }
        });
        updateDialog.show();
    }

    @Override
    public void onClick(View v) {
        selectTab((Integer) v.getTag());
    }

    /** The tab now shown (0 conversations, 1 contacts, 2 discover, 3 square, 4 me). */
    public int getCurrentTab() {
        return currentTab;
    }

    /** Shows the fragment of the given tab, creating it the first time, and hides the others. */
    public void selectTab(int index) {
        currentTab = index;
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < TAB_TITLES.length; i++) {
            Fragment fragment = fm.findFragmentByTag(KEY_TAB + i);
            if (i == index) {
                if (fragment == null) {
                    ft.add(containerId, createTab(i), KEY_TAB + i);
                } else {
                    ft.show(fragment);
                }
            } else if (fragment != null) {
                ft.hide(fragment);
            }
            tabViews[i].setTextColor(i == index ? 0xFF1E88E5 : 0xFF666666);
        }
        ft.commitNow();
    }

    private Fragment createTab(int index) {
        switch (index) {
            case 0:
                return new AlarmsFragment();
            case 1:
                return new AddressBookFg();
            case 2:
                return new DiscoverFg();
            case 3:
                return new SquareFg();
            default:
                return new PersonalCenterFg();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_TAB, currentTab);
    }
}
