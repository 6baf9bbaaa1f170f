package com.sk.addressbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.common.lib.bean.FriendVoListDTO;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.im.lib.im.manager.DataManager;
import com.sk.addressbook.fg.AddressBookFg;
import com.sk.addressbook.ui.BlackListAc;
import com.sk.addressbook.ui.GroupChatAc;
import com.sk.addressbook.ui.NewFriendAc;
import com.sk.addressbook.view.SideBar;
import com.sk.personalcenter.ui.LoginAc;
import com.sk.weichat.LoadDataActivity;
import com.sk.weichat.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import app.pinyin.sort.SortItem;
import imcore.ImManager;
import stubserver.ApiServer;
import testutil.Looper;
import testutil.Servers;

/** The contacts tab and the screens it opens; the other user is a second account and a raw relay client. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class ContactsTest {
    private static final AtomicInteger NEXT = new AtomicInteger(100);
    private ApiServer api;
    private int me;
    private String phone;

    @Before
    public void servers() {
        api = Servers.api();
        Servers.relay();
        int n = NEXT.getAndIncrement();
        phone = "1370000" + n + "0";
        me = api.createAccount(phone, "pw", "Me" + n);
    }

    @After
    public void logout() {
        DataManager.Companion.getInstance().logout();
        ImManager.getInstance().logout();
    }

    /** Logs in through the login screen and the first data load; returns the main screen on its contacts tab. */
    private MainActivity contactsTab() {
        LoginAc login = Robolectric.buildActivity(LoginAc.class).setup().get();
        ((EditText) login.findViewById(com.sk.personalcenter.R.id.edPhoneNum)).setText(phone);
        ((EditText) login.findViewById(com.sk.personalcenter.R.id.edPassWord)).setText("pw");
        login.findViewById(com.sk.personalcenter.R.id.tvNext).performClick();
        Intent load = next(login);
        LoadDataActivity data = Robolectric.buildActivity(LoadDataActivity.class, load).setup().get();
        Intent main = next(data);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        Looper.idleUntil(() -> ImManager.getInstance().isLoggedIn());
        MainActivity ac = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        tap(withText(ac.getWindow().getDecorView(), ac.getString(com.renvovan.rainbowchat.R.string.main_tab_contacts)));
        passes(500);
        assertTrue(ac.getSupportFragmentManager().getFragments().get(ac.getCurrentTab()) instanceof AddressBookFg);
        return ac;
    }

    /** The next screen an activity (or the app) starts, waiting for it while answers arrive. */
    static Intent next(Activity from) {
        AtomicReference<Intent> next = new AtomicReference<>();
        Looper.idleUntil(() -> {
            passes(50);
            Intent i = shadowOf(from).getNextStartedActivity();
            if (i == null) i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            next.set(i);
            return i != null;
        });
        return next.get();
    }

    static <T extends Activity> T open(Activity from, Class<T> screen) {
        Intent i = next(from);
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(screen, i).setup().get();
    }

    static void passes(long ms) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A user can tap only what is shown, laid out with a size, on screen. */
    static void tap(View v) {
        assertNotNull(v);
        assertTrue("not shown: " + v, v.isShown() && v.getWidth() > 0 && v.getHeight() > 0);
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        assertTrue("off screen: " + v, at[1] < v.getRootView().getHeight());
        v.performClick();
    }

    /** The shown view whose text is {@code text} (or its nearest clickable parent). */
    static View withText(View root, String text) {
        List<View> found = new ArrayList<>();
        collect(root, text, found);
        for (View v : found) {
            View c = v;
            while (c != null && !c.isClickable() && c.getParent() instanceof View) c = (View) c.getParent();
            if (c != null && c.isClickable()) return c;
        }
        return found.isEmpty() ? null : found.get(0);
    }

    private static void collect(View v, String text, List<View> out) {
        if (!v.isShown()) return;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) out.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), text, out);
    }

    static void screenshot(Activity ac, String name) throws Exception {
        View root = ac.getWindow().getDecorView();
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        try (FileOutputStream out = new FileOutputStream(new File("target", name + ".png"))) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The names the contacts list shows, top to bottom, with their letter headers. */
    private static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView name = row.findViewById(R.id.tv_contact_name);
            if (name == null) continue;
            TextView letter = row.findViewById(R.id.tv_catalog);
            out.add((letter.getVisibility() == View.VISIBLE ? letter.getText() + ":" : "") + name.getText());
        }
        return out;
    }

    @Test
    public void friendsSortByPinyinUnderLettersAndTheEntriesOpenTheirScreens() throws Exception {
        for (String name : new String[]{"Zed", "李雷", "Amy", "韩梅梅", "Lily", "Wendy", "Yuki"}) api.makeFriends(me, api.createAccount("1380000" + NEXT.getAndIncrement() + "1", "p", name));
        int group = api.createGroup(me, "Club");
        MainActivity main = contactsTab();
        ListView list = ((PullToRefreshListView) main.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        Looper.idleUntil(() -> {
            passes(50);
            return list.getCount() == list.getHeaderViewsCount() + 7 + list.getFooterViewsCount();
        });
        List<String> sorted = new ArrayList<>();
        for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
            SortItem<?> item = (SortItem<?>) list.getItemAtPosition(i);
            sorted.add(item.getLetter() + ":" + ((FriendVoListDTO) item.getValue()).getNickName());
        }
        assertEquals(List.of("A:Amy", "H:韩梅梅", "L:李雷", "L:Lily", "W:Wendy", "Y:Yuki", "Z:Zed"), sorted);
        screenshot(main, "contacts-tab");
        assertEquals("A:Amy", rows(list).get(0));

        SideBar bar = main.findViewById(R.id.sidebar);
        float y = bar.getHeight() * (11.5f / SideBar.LETTERS.length);   // "L"
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, y, 0));
        passes(100);
        screenshot(main, "contacts-tab-l");
        assertEquals("L:李雷", rows(list).get(0));
        list.setSelection(0);   // back to the top, where the entries are
        passes(100);

        tap(main.findViewById(R.id.new_friend_rl));
        open(main, NewFriendAc.class);
        tap(main.findViewById(R.id.black_rl));
        open(main, BlackListAc.class);
        tap(main.findViewById(R.id.group_rl));
        GroupChatAc groups = open(main, GroupChatAc.class);
        screenshot(groups, "contacts-groups");
        Looper.idleUntil(() -> {
            passes(50);
            return withText(groups.getWindow().getDecorView(), "Club") != null;
        });
        tap(withText(groups.getWindow().getDecorView(), "Club"));
        Intent chat = next(groups);
        assertEquals("com.renvovan.rainbowchat.logic.chat_group.GroupChattingNewActivity", chat.getComponent().getClassName());
    }
}
