package com.renvovan.rainbowchat.logic.chat_group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.UtilsFileProvider;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.lib.bean.CreateGroupBean;
import com.common.lib.db.BCDBManager;
import com.im.lib.im.R;
import com.im.lib.im.activity.GroupUserChooseActivity;
import com.im.lib.im.manager.DataManager;
import com.renvovan.rainbowchat.MyApplication;
import com.sk.addressbook.ui.GroupDetailsAc;
import com.renvovan.rainbowchat.logic.chat_root.model.Message;
import com.renvovan.rainbowchat.utils.AppCommonUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import app.chat.storage.GroupMessageTable;

import imcore.ImManager;
import stubserver.ApiServer;
import stubserver.ImRelay;
import testutil.Looper;
import testutil.RelayClient;
import testutil.Servers;

/**
 * Group chat as the signed-in user (the app) uses it from the main screen; the other members are
 * raw clients on the relay.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupChatTest {
    static final ApiServer api = Servers.api();
    static final ImRelay relay = Servers.relay();
    final Application app = RuntimeEnvironment.getApplication();
    final List<RelayClient> peers = new ArrayList<>();

    @Before
    public void setUp() {
        // the system creates the manifest's providers at process start; utilcode's one starts its activity tracking
        Robolectric.buildContentProvider(UtilsFileProvider.class).create();
        DataManager.Companion.getInstance().logout();
    }

    @After
    public void tearDown() {
        peers.forEach(RelayClient::close);
        screens.clear();
        if (DataManager.Companion.getInstance().isLogin()) AppCommonUtils.logoutAndRestart(app);
        Looper.idleUntil(() -> !ImManager.getInstance().isConnected());
    }

    /** Logs in on the login screen; the first data load runs and opens the main screen. */
    static MainActivity loginToMain(String phone, int me) {
        LoginAc login = Robolectric.buildActivity(LoginAc.class).setup().get();
        ((EditText) login.findViewById(com.sk.personalcenter.R.id.edPhoneNum)).setText(phone);
        ((EditText) login.findViewById(com.sk.personalcenter.R.id.edPassWord)).setText("pw");
        tap(login.findViewById(com.sk.personalcenter.R.id.tvNext));
        Intent load = started(login);
        LoadDataActivity loading = Robolectric.buildActivity(LoadDataActivity.class, load).setup().get();
        Intent main = started(loading, MainActivity.class);
        Looper.idleUntil(() -> relay.isOnline(String.valueOf(me)) && ImManager.getInstance().isConnected());
        return Robolectric.buildActivity(MainActivity.class, main).setup().get();
    }

    RelayClient peer(String phone) throws Exception {
        RelayClient c = RelayClient.login(phone, "pw");
        peers.add(c);
        return c;
    }

    /** A tap on a view the user can see. */
    static void tap(View v) {
        assertNotNull(v);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue("not shown: " + v, v.isShown() && v.getWidth() > 0 && v.getHeight() > 0);
        v.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** A tap on a view of another area's screen whose layout that area's work sizes (the main screen's tab). */
    static void press(View v) {
        assertNotNull(v);
        v.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static Intent started(Activity from) {
        Intent[] next = new Intent[1];
        Looper.idleUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    static Intent started(Activity from, Class<?> target) {
        Intent[] next = new Intent[1];
        Looper.idleUntil(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent i = shadowOf(from).getNextStartedActivity();
            if (i != null && target.getName().equals(i.getComponent().getClassName())) next[0] = i;
            return next[0] != null;
        });
        return next[0];
    }

    static final Map<Activity, ActivityController<?>> screens = new HashMap<>();

    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) {
        try {
            ActivityController<T> c = Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup();
            screens.put(c.get(), c);
            return c.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The user leaves a screen (back). */
    static void leave(Activity screen) {
        screen.finish();
        screens.remove(screen).pause().stop().destroy();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static <T> T onWorker(Callable<T> c) {
        try {
            return Executors.newSingleThreadExecutor().submit(c).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = withText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    static List<View> rows(RecyclerView list) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        if (list.getHeight() == 0 || list.isLayoutRequested()) { // the main tab's own layout (another area's work) does not size its list yet
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
        }
        List<View> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) out.add(list.getChildAt(i));
        return out;
    }

    static String text(View row, int id) {
        TextView v = row.findViewById(id);
        return v == null ? null : v.getText().toString();
    }

    static void shot(View screen, String name) {
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void createFromPlusLandsInListAndRowOpensChat() throws Exception {
        int me = api.createAccount("13710000001", "pw", "Gina");
        MainActivity main = loginToMain("13710000001", me);
        press(main.findViewById(R.id.iv_title_right));
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        tap((View) withText(menu.getContentView(), "发起群聊").getParent());
        PopupWindow create = shadowOf(app).getLatestPopupWindow();
        shot(create.getContentView().getRootView(), "create-group");
        ((EditText) create.getContentView().findViewById(com.sk.baselib.R.id.edName)).setText("Hikers");
        tap(create.getContentView().findViewById(com.sk.baselib.R.id.tvOk));
        Looper.idleUntil(() -> !create.isShowing());

        RecyclerView list = main.findViewById(R.id.main_alarms_list_listView);
        Looper.idleUntil(() -> rows(list).size() == 1 && "Hikers".equals(text(rows(list).get(0), R.id.main_alarms_list_item_titleView)));
        CreateGroupBean stored = onWorker(() -> BCDBManager.getInstance(app).getGroupDao().getAllGroupAdapter(me)).get(0);
        assertEquals("Hikers", stored.getGroupName());
        shot(main.getWindow().getDecorView(), "main-with-group");
        press(rows(list).get(0));
        Intent chat = started(main);
        assertEquals(GroupChattingNewActivity.class.getName(), chat.getComponent().getClassName());
        open(chat);
    }

    /** The group's row on the main screen. */
    static View groupRow(MainActivity main, String name) {
        RecyclerView list = main.findViewById(R.id.main_alarms_list_listView);
        View[] row = new View[1];
        Looper.idleUntil(() -> {
            for (View r : rows(list)) if (name.equals(text(r, R.id.main_alarms_list_item_titleView))) row[0] = r;
            return row[0] != null;
        });
        return row[0];
    }

    /** Opens the group's chat from the contacts tab's list of groups. */
    static GroupChattingNewActivity openGroup(MainActivity main, String name) {
        press((View) withText(main.getWindow().getDecorView(), "通讯录"));
        press(main.findViewById(R.id.group_rl));
        Activity groups = open(started(main));
        RecyclerView list = groups.findViewById(R.id.mRecyclerView);
        View[] row = new View[1];
        Looper.idleUntil(() -> {
            for (View r : rows(list)) if (withText(r, name) != null) row[0] = r;
            return row[0] != null;
        });
        press(row[0]);
        GroupChattingNewActivity chat = open(started(groups));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return chat;
    }

    static List<Message> shown(GroupChattingNewActivity chat) {
        RecyclerView list = chat.findViewById(R.id.multi_chatting_list_view_listView);
        List<Message> out = new ArrayList<>();
        for (Object o : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) out.add((Message) o);
        return out;
    }

    /** Types a text and taps send. */
    static void type(GroupChattingNewActivity chat, String text) {
        EditText input = chat.findViewById(R.id.multi_chatting_list_view_msgEdit);
        input.setText(text);
        tap(chat.findViewById(R.id.multi_chatting_list_view_sendBtn));
    }

    static JsonObject body(JsonObject packet) {
        return JsonParser.parseString(packet.get("data").getAsString()).getAsJsonObject();
    }

    /** The next chat message (typeu 45) a member gets. */
    static JsonObject nextGroupMessage(RelayClient c) {
        JsonObject[] got = new JsonObject[1];
        Looper.idleUntil(() -> {
            for (JsonObject p; got[0] == null && (p = c.inbox.poll()) != null; ) if (p.get("typeu").getAsInt() == ImRelay.TYPEU_GROUP_MESSAGE) got[0] = p;
            return got[0] != null;
        });
        return got[0];
    }

    @Test
    public void textGoesToEveryMemberAndAMembersTextIsStoredAndCountedOnTheRow() throws Exception {
        int me = api.createAccount("13710000011", "pw", "Hal");
        int bob = api.createAccount("13710000012", "pw", "Ivo");
        int cat = api.createAccount("13710000013", "pw", "Jo");
        int team = api.createGroup(me, "Crew", bob, cat);
        MainActivity main = loginToMain("13710000011", me);
        RelayClient b = peer("13710000012"), c = peer("13710000013");
        GroupChattingNewActivity chat = openGroup(main, "Crew");
        shot(chat.getWindow().getDecorView(), "group-chat");

        type(chat, "hello crew");
        for (RelayClient member : List.of(b, c)) {
            JsonObject got = body(nextGroupMessage(member));
            assertEquals("hello crew", got.get("m").getAsString());
            assertEquals(String.valueOf(team), got.get("t").getAsString());
            assertEquals(String.valueOf(me), got.get("f").getAsString());
        }
        Looper.idleUntil(() -> shown(chat).size() == 1 && shown(chat).get(0).isOutgoing());
        assertEquals("", ((EditText) chat.findViewById(R.id.multi_chatting_list_view_msgEdit)).getText().toString());

        b.sendToGroup(team, "Ivo", "hi from ivo", null);
        Looper.idleUntil(() -> shown(chat).size() == 2 && "hi from ivo".equals(shown(chat).get(1).getText()));
        Looper.idleUntil(() -> onWorker(() -> GroupMessageTable.getInstance(app).loadGroupMessages(String.valueOf(me), String.valueOf(team))).size() == 2);

        leave(chat);
        c.sendToGroup(team, "Jo", "while away", null);
        Looper.idleUntil(() -> "1".equals(text(groupRow(main, "Crew"), R.id.main_alarms_list_item_flagNumView)));
        assertTrue(text(groupRow(main, "Crew"), R.id.main_alarms_list_item_msgView).endsWith("while away"));
    }

    @Test
    public void aPlainMemberCannotSendWhileTheOwnerBansAll() throws Exception {
        int me = api.createAccount("13710000021", "pw", "Kim");
        int owner = api.createAccount("13710000022", "pw", "Lou");
        int team = api.createGroup(owner, "Quiet", me);
        MainActivity main = loginToMain("13710000021", me);
        RelayClient o = peer("13710000022");
        GroupChattingNewActivity chat = openGroup(main, "Quiet");

        assertEquals(1, o.post("v1/server/group/changeGroupBan", "groupId=" + team + "&banStats=1").get("code").getAsInt());
        Looper.idleUntil(() -> shown(chat).size() == 1); // the ban's tip
        type(chat, "may I?");
        Looper.idleUntil(() -> shown(chat).size() == 2);
        assertEquals("群組已開啟全員禁言", shown(chat).get(1).getText());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(o.inbox.stream().noneMatch(p -> p.get("typeu").getAsInt() == ImRelay.TYPEU_GROUP_MESSAGE));

        o.post("v1/server/group/changeGroupBan", "groupId=" + team + "&banStats=0");
        Looper.idleUntil(() -> shown(chat).size() == 3);
        type(chat, "now?");
        assertEquals("now?", body(nextGroupMessage(o)).get("m").getAsString());
    }

    @Test
    public void atOpensTheMemberPickerAndTheMentionGoesOut_aMentionOfMeMarksTheRow() throws Exception {
        int me = api.createAccount("13710000031", "pw", "Max");
        int bob = api.createAccount("13710000032", "pw", "Ned");
        int team = api.createGroup(me, "Talk", bob);
        MainActivity main = loginToMain("13710000031", me);
        RelayClient b = peer("13710000032");
        GroupChattingNewActivity chat = openGroup(main, "Talk");

        EditText input = chat.findViewById(R.id.multi_chatting_list_view_msgEdit);
        Intent pick = startedForResult(chat, () -> { input.setText("@"); input.setSelection(1); });
        assertEquals(GroupUserChooseActivity.class.getName(), pick.getComponent().getClassName());
        Activity picker = open(pick);
        RecyclerView members = picker.findViewById(R.id.user_choose_list_listView);
        View[] ned = new View[1];
        Looper.idleUntil(() -> {
            for (View r : rows(members)) if (withText(r, "Ned") != null) ned[0] = r;
            return ned[0] != null;
        });
        tap(ned[0].findViewById(R.id.user_choose_list_item_contentLL));
        assertTrue(picker.isFinishing());
        assertEquals("@Ned ", input.getText().toString());
        input.append("lunch?");
        tap(chat.findViewById(R.id.multi_chatting_list_view_sendBtn));
        JsonObject got = body(nextGroupMessage(b));
        assertEquals("@Ned lunch?", got.get("m").getAsString());
        JsonObject mention = JsonParser.parseString(got.get("m2").getAsString()).getAsJsonObject();
        assertEquals(0, mention.get("mentionAll").getAsInt());
        assertEquals(String.valueOf(bob), mention.getAsJsonArray("selectUser").get(0).getAsString());

        leave(chat);
        b.sendToGroup(team, "Ned", "@Max yes", "{\"mentionAll\":0,\"selectUser\":[\"" + me + "\"]}");
        Looper.idleUntil(() -> text(groupRow(main, "Talk"), R.id.main_alarms_list_item_msgView).equals("[有人@我]Ned: @Max yes"));
    }

    /** Runs what the user does, then the screen the app opens for a result. */
    static Intent startedForResult(Activity from, Runnable action) {
        while (shadowOf(from).getNextStartedActivityForResult() != null) ; // what earlier screens started
        action.run();
        Intent[] next = new Intent[1];
        Looper.idleUntil(() -> {
            org.robolectric.shadows.ShadowActivity.IntentForResult i = shadowOf(from).getNextStartedActivityForResult();
            if (i != null) next[0] = i.intent;
            return next[0] != null;
        });
        return next[0];
    }

    /** The chat's "group info" button opens the details screen. */
    static GroupDetailsAc openDetails(GroupChattingNewActivity chat) {
        Looper.idleUntil(() -> chat.findViewById(R.id.widget_title_right_viewGroupInfoBtn).isShown());
        tap(chat.findViewById(R.id.widget_title_right_viewGroupInfoBtn));
        GroupDetailsAc details = open(started(chat));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return details;
    }

    @Test
    public void renameFromTheDetailsIsStoredAndReachesTheMembers() throws Exception {
        int me = api.createAccount("13710000041", "pw", "Ola");
        int bob = api.createAccount("13710000042", "pw", "Pia");
        int team = api.createGroup(me, "Old name", bob);
        MainActivity main = loginToMain("13710000041", me);
        RelayClient b = peer("13710000042");
        GroupDetailsAc details = openDetails(openGroup(main, "Old name"));
        shot(details.getWindow().getDecorView(), "group-details");
        Looper.idleUntil(() -> "Old name".equals(((TextView) details.findViewById(R.id.tvGroupName)).getText().toString()));
        Looper.idleUntil(() -> { tap(details.findViewById(R.id.rlChangeNike)); return shadowOf(details).peekNextStartedActivity() != null; });
        Activity rename = open(started(details));
        ((EditText) rename.findViewById(R.id.edName)).setText("Newname");
        tap(rename.findViewById(R.id.tv_title_right));
        Looper.idleUntil(rename::isFinishing);

        assertEquals("Newname", api.groupName(team));
        JsonObject[] push = new JsonObject[1];
        Looper.idleUntil(() -> (push[0] = b.inbox.poll()) != null);
        assertEquals(51, push[0].get("typeu").getAsInt());
        assertEquals("Newname", body(push[0]).get("nnewGroupName").getAsString());
        Looper.idleUntil(() -> "Newname".equals(onWorker(() -> BCDBManager.getInstance(app).getGroupDao().getGroup(team)).getGroupName()));
    }

    @Test
    public void quitFromTheDetailsLeavesTheGroupAndTheOthersGetTheTip() throws Exception {
        int me = api.createAccount("13710000051", "pw", "Quin");
        int bob = api.createAccount("13710000052", "pw", "Rua");
        int team = api.createGroup(bob, "Leaving", me);
        MainActivity main = loginToMain("13710000051", me);
        RelayClient b = peer("13710000052");
        GroupDetailsAc details = openDetails(openGroup(main, "Leaving"));
        tap(details.findViewById(R.id.rlOut));
        android.app.Dialog confirm = ShadowDialog.getLatestDialog();
        tap(confirm.findViewById(R.id.tv_ok));

        Looper.idleUntil(() -> api.groupMemberIds(team).equals(List.of(bob)));
        JsonObject[] push = new JsonObject[1];
        Looper.idleUntil(() -> (push[0] = b.inbox.poll()) != null);
        assertEquals(50, push[0].get("typeu").getAsInt());
        JsonObject data = body(push[0]).getAsJsonObject("data");
        assertEquals("quit", data.get("operation").getAsString());
        assertEquals("\"Quin\"退出了群聊", data.get("message").getAsString());
        Looper.idleUntil(() -> onWorker(() -> BCDBManager.getInstance(app).getGroupDao().getAllGroupAdapter(me)).isEmpty());
        Looper.idleUntil(details::isFinishing);
    }
}
