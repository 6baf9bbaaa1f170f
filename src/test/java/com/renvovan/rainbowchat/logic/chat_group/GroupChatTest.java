/*
 * Drives the group chat features end to end under Robolectric. Each test seeds accounts and groups
 * through the stub server's api, logs the app in to the main screen, and plays the other members
 * as RelayClient peers that read and send raw relay packets. The app side is worked by tapping its
 * real views, popups and dialogs. Outcomes are checked in three places: what the peers' inboxes
 * receive, what the server api reports, and what the app stored locally through its DAOs and
 * message table. Because delivery and storage happen asynchronously, nearly every check sits
 * inside Looper.idleUntil, and local database reads go through onWorker.
 */
package com.renvovan.rainbowchat.logic.chat_group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.lib.bean.CreateGroupBean;
import com.common.lib.db.BCDBManager;
import com.im.lib.im.R;
import com.im.lib.im.activity.GroupUserChooseActivity;
import com.renvovan.rainbowchat.utils.PreferencesToolkits;
import com.sk.addressbook.ui.GroupDetailsAc;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sk.weichat.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import app.chat.storage.GroupMessageTable;

import stubserver.ImRelay;
import testutil.Looper;
import testutil.RelayClient;
import testutil.Screen;

/**
 * Group chat as the signed-in user (the app) uses it from the main screen; the other members are
 * raw clients on the relay.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupChatTest extends GroupTestBase {
    /**
     * Creates a group from the title bar's plus popup. The first popup is the menu, and its
     * group-chat entry opens a second popup holding the name field and confirm button, which is
     * why getLatestPopupWindow is read twice.
     */
    @Test
    public void createFromPlusLandsInListAndRowOpensChat() throws Exception {
        int me = api.createAccount("13710000001", "pw", "Gina");
        MainActivity main = loginToMain("13710000001", me);
        tap(main.findViewById(R.id.iv_title_right));
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        // withText finds the label, and its parent row is what gets tapped rather than the label
        // itself.
        tap((View) withText(menu.getContentView(), "发起群聊").getParent());
        PopupWindow create = shadowOf(app).getLatestPopupWindow();
        ((EditText) create.getContentView().findViewById(com.sk.baselib.R.id.edName)).setText("Hikers");
        tap(create.getContentView().findViewById(com.sk.baselib.R.id.tvOk));
        // Idling until the create popup closes makes the list checks below start only after the
        // create step has finished on the app side.
        Looper.idleUntil(() -> !create.isShowing());

        RecyclerView list = main.findViewById(R.id.main_alarms_list_listView);
        // The list must hold exactly one row, titled with the new name; an empty list or a second
        // row keeps the loop idling.
        Looper.idleUntil(() -> rows(list).size() == 1 && "Hikers".equals(text(rows(list).get(0), R.id.main_alarms_list_item_titleView)));
        // Reading the group back from the local group DAO for this user shows the creation was
        // stored and not only drawn in the list.
        CreateGroupBean stored = onWorker(() -> BCDBManager.getInstance(app).getGroupDao().getAllGroupAdapter(me)).get(0);
        assertEquals("Hikers", stored.getGroupName());
        tap(rows(list).get(0));
        // started returns the intent the row tap launched, and open then starts the chat so its
        // startup runs within the test.
        Intent chat = started(main);
        assertEquals(GroupChattingNewActivity.class.getName(), chat.getComponent().getClassName());
        open(chat);
    }

    /**
     * Sends from the app to two peers, then receives from a peer, first inside the open chat and
     * then after leaving it.
     */
    @Test
    public void textGoesToEveryMemberAndAMembersTextIsStoredAndCountedOnTheRow() throws Exception {
        int me = api.createAccount("13710000011", "pw", "Hal");
        int bob = api.createAccount("13710000012", "pw", "Ivo");
        int cat = api.createAccount("13710000013", "pw", "Jo");
        int team = api.createGroup(me, "Crew", bob, cat);
        MainActivity main = loginToMain("13710000011", me);
        RelayClient b = peer("13710000012"), c = peer("13710000013");
        GroupChattingNewActivity chat = openGroup(main, "Crew");

        type(chat, "hello crew");
        // b and c must each receive the same packet: m is the text, t the group id and f the
        // sender id, all compared as strings.
        for (RelayClient member : List.of(b, c)) {
            JsonObject got = body(nextGroupMessage(member));
            assertEquals("hello crew", got.get("m").getAsString());
            assertEquals(String.valueOf(team), got.get("t").getAsString());
            assertEquals(String.valueOf(me), got.get("f").getAsString());
        }
        // After the send, the chat shows a single outgoing bubble and the input field has been
        // emptied.
        Looper.idleUntil(() -> shown(chat).size() == 1 && shown(chat).get(0).isOutgoing());
        assertEquals("", ((EditText) chat.findViewById(R.id.multi_chatting_list_view_msgEdit)).getText().toString());

        b.sendToGroup(team, "Ivo", "hi from ivo", null);
        Looper.idleUntil(() -> shown(chat).size() == 2 && "hi from ivo".equals(shown(chat).get(1).getText()));
        // The incoming text must also be stored, making two rows in the local table: the one sent
        // and the one received.
        Looper.idleUntil(() -> onWorker(() -> GroupMessageTable.getInstance(app).loadGroupMessages(String.valueOf(me), String.valueOf(team))).size() == 2);

        // With the chat left, c's message is expected on the main list's group row instead: an
        // unread count of 1 and a preview that only has to end with the text, so a sender prefix
        // before it is allowed.
        leave(chat);
        c.sendToGroup(team, "Jo", "while away", null);
        Looper.idleUntil(() -> "1".equals(text(groupRow(main, "Crew"), R.id.main_alarms_list_item_flagNumView))
                && text(groupRow(main, "Crew"), R.id.main_alarms_list_item_msgView).endsWith("while away"));
    }

    /**
     * The owner switches mute-all on through the server endpoint; the app, signed in as a plain
     * member, must then refuse its own send.
     */
    @Test
    public void aPlainMemberCannotSendWhileTheOwnerBansAll() throws Exception {
        int me = api.createAccount("13710000021", "pw", "Kim");
        int owner = api.createAccount("13710000022", "pw", "Lou");
        int team = api.createGroup(owner, "Quiet", me);
        MainActivity main = loginToMain("13710000021", me);
        RelayClient o = peer("13710000022");
        GroupChattingNewActivity chat = openGroup(main, "Quiet");

        // The test expects the endpoint to answer with code 1 when the ban is set.
        assertEquals(1, o.post("v1/server/group/changeGroupBan", "groupId=" + team + "&banStats=1").get("code").getAsInt());
        // The ban arrives as a tip in the chat, so one item is shown before anything is typed.
        Looper.idleUntil(() -> shown(chat).size() == 1); // the ban's tip
        type(chat, "may I?");
        Looper.idleUntil(() -> shown(chat).size() == 2);
        // The second item is the refusal text shown locally, not an outgoing bubble.
        assertEquals("群組已開啟全員禁言", shown(chat).get(1).getText());
        // Running the main looper for 500 ms gives any packet that did go out time to arrive
        // before the owner's inbox is checked for group messages.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(o.inbox.stream().noneMatch(p -> p.get("typeu").getAsInt() == ImRelay.TYPEU_GROUP_MESSAGE));

        // Lifting the ban adds a third tip; only after it appears is a new send made, and this
        // time the owner receives it.
        o.post("v1/server/group/changeGroupBan", "groupId=" + team + "&banStats=0");
        Looper.idleUntil(() -> shown(chat).size() == 3);
        type(chat, "now?");
        assertEquals("now?", body(nextGroupMessage(o)).get("m").getAsString());
    }

    /**
     * Typing a lone "@" with the cursor after it must launch the member picker for a result, and
     * the pick becomes a mention that goes out in the message body.
     */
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
        // A one-element array lets the lambda hand back the row it found, since a lambda can only
        // capture effectively final locals.
        View[] ned = new View[1];
        Looper.idleUntil(() -> {
            for (View r : rows(members)) if (withText(r, "Ned") != null) ned[0] = r;
            return ned[0] != null;
        });
        tap(ned[0].findViewById(R.id.user_choose_list_item_contentLL));
        // The pick finishes the picker at once and inserts "@Ned " with a trailing space, so the
        // appended "lunch?" reads as "@Ned lunch?".
        assertTrue(picker.isFinishing());
        assertEquals("@Ned ", input.getText().toString());
        input.append("lunch?");
        tap(chat.findViewById(R.id.multi_chatting_list_view_sendBtn));
        JsonObject got = body(nextGroupMessage(b));
        assertEquals("@Ned lunch?", got.get("m").getAsString());
        // m2 carries the mention as a JSON string nested in the body; mentionAll 0 with selectUser
        // holding bob's id marks a mention of one member.
        JsonObject mention = JsonParser.parseString(got.get("m2").getAsString()).getAsJsonObject();
        assertEquals(0, mention.get("mentionAll").getAsInt());
        assertEquals(String.valueOf(bob), mention.getAsJsonArray("selectUser").get(0).getAsString());

        leave(chat);
        // The reverse case: bob mentions me with the same m2 shape, and with the chat left, the
        // group row's preview carries the mention prefix ahead of the sender and text.
        b.sendToGroup(team, "Ned", "@Max yes", "{\"mentionAll\":0,\"selectUser\":[\"" + me + "\"]}");
        Looper.idleUntil(() -> text(groupRow(main, "Talk"), R.id.main_alarms_list_item_msgView).equals("[有人@我]Ned: @Max yes"));
    }

    /**
     * Opening two groups one after the other must keep their member rows apart: bob is in both, so
     * each group id counts exactly two stored members, me and bob.
     */
    @Test
    public void aMemberOfTwoGroupsStaysInBothAfterBothChatsOpen() throws Exception {
        int me = api.createAccount("13710000181", "pw", "Lee");
        int bob = api.createAccount("13710000182", "pw", "Moe");
        int hikers = api.createGroup(me, "Hikers", bob), crew = api.createGroup(me, "Crew", bob);
        MainActivity main = loginToMain("13710000181", me);
        openGroup(main, "Hikers");
        openGroup(main, "Crew");
        // both chats' member loads are stored: each group keeps its own two rows
        Looper.idleUntil(() -> onWorker(() -> BCDBManager.getInstance(app).getGroupMemberInfoDao().getMemberAllCount(hikers)) == 2
                && onWorker(() -> BCDBManager.getInstance(app).getGroupMemberInfoDao().getMemberAllCount(crew)) == 2);
    }

    /**
     * Renames through the details screen, whose name row opens a separate editor saved with its
     * title-right button.
     */
    @Test
    public void renameFromTheDetailsIsStoredAndReachesTheMembers() throws Exception {
        int me = api.createAccount("13710000041", "pw", "Ola");
        int bob = api.createAccount("13710000042", "pw", "Pia");
        int team = api.createGroup(me, "Old name", bob);
        MainActivity main = loginToMain("13710000041", me);
        RelayClient b = peer("13710000042");
        GroupDetailsAc details = openDetails(openGroup(main, "Old name"));
        Looper.idleUntil(() -> "Old name".equals(((TextView) details.findViewById(R.id.tvGroupName)).getText().toString()));
        // The tap is repeated on each round until an activity has been started, so a tap that
        // starts nothing yet is simply retried.
        Looper.idleUntil(() -> { tap(details.findViewById(R.id.rlChangeNike)); return shadowOf(details).peekNextStartedActivity() != null; });
        Activity rename = open(started(details));
        ((EditText) rename.findViewById(R.id.edName)).setText("Newname");
        tap(rename.findViewById(R.id.tv_title_right));
        Looper.idleUntil(rename::isFinishing);

        // Once the editor finishes, the server must already hold the new name.
        assertEquals("Newname", api.groupName(team));
        JsonObject[] push = new JsonObject[1];
        // Polls bob's inbox until a packet arrives; the array again carries it out of the lambda.
        // Type 51 and the nnewGroupName field, spelled as the packet uses it, carry the new name.
        Looper.idleUntil(() -> (push[0] = b.inbox.poll()) != null);
        assertEquals(51, push[0].get("typeu").getAsInt());
        assertEquals("Newname", body(push[0]).get("nnewGroupName").getAsString());
        // The local group row must pick up the new name as well.
        Looper.idleUntil(() -> "Newname".equals(onWorker(() -> BCDBManager.getInstance(app).getGroupDao().getGroup(team)).getGroupName()));
    }

    /**
     * Quits as a plain member of bob's group. The exit row sits low on the details screen, so it
     * is scrolled into view before the tap, and a confirm dialog follows.
     */
    @Test
    public void quitFromTheDetailsLeavesTheGroupAndTheOthersGetTheTip() throws Exception {
        int me = api.createAccount("13710000051", "pw", "Quin");
        int bob = api.createAccount("13710000052", "pw", "Rua");
        int team = api.createGroup(bob, "Leaving", me);
        MainActivity main = loginToMain("13710000051", me);
        RelayClient b = peer("13710000052");
        GroupDetailsAc details = openDetails(openGroup(main, "Leaving"));
        Screen.scrollTo(details.findViewById(R.id.rlOut));
        tap(details.findViewById(R.id.rlOut));
        android.app.Dialog confirm = ShadowDialog.getLatestDialog();
        tap(confirm.findViewById(R.id.tv_ok));

        // The server's member list must shrink to bob alone.
        Looper.idleUntil(() -> api.groupMemberIds(team).equals(List.of(bob)));
        JsonObject[] push = new JsonObject[1];
        Looper.idleUntil(() -> (push[0] = b.inbox.poll()) != null);
        assertEquals(50, push[0].get("typeu").getAsInt());
        // The tip's data names the operation quit and puts the leaving user's name in quotes
        // within its message.
        JsonObject data = body(push[0]).getAsJsonObject("data");
        assertEquals("quit", data.get("operation").getAsString());
        assertEquals("\"Quin\"退出了群聊", data.get("message").getAsString());
        // The group must disappear from the local group list, and the details screen must close.
        Looper.idleUntil(() -> onWorker(() -> BCDBManager.getInstance(app).getGroupDao().getAllGroupAdapter(me)).isEmpty());
        Looper.idleUntil(details::isFinishing);
    }

    /**
     * Posts a notice from the details: the server bulletin, a push to bob of type 47 with
     * operation change_bulletin and the text in m, and the local group's bulletin must all hold
     * it.
     */
    @Test
    public void noticeFromTheDetailsIsStoredAndTheMembersSeeIt() throws Exception {
        int me = api.createAccount("13710000061", "pw", "Sol");
        int bob = api.createAccount("13710000062", "pw", "Tia");
        int team = api.createGroup(me, "Posted", bob);
        MainActivity main = loginToMain("13710000061", me);
        RelayClient b = peer("13710000062");
        GroupDetailsAc details = openDetails(openGroup(main, "Posted"));
        Looper.idleUntil(() -> { tap(details.findViewById(R.id.rlGroupGg)); return shadowOf(details).peekNextStartedActivity() != null; });
        Activity notice = open(started(details));
        ((EditText) notice.findViewById(R.id.edName)).setText("Meet at 9");
        tap(notice.findViewById(R.id.tv_title_right));

        Looper.idleUntil(() -> "Meet at 9".equals(api.groupBulletin(team)));
        JsonObject[] push = new JsonObject[1];
        Looper.idleUntil(() -> (push[0] = b.inbox.poll()) != null);
        assertEquals(47, push[0].get("typeu").getAsInt());
        assertEquals("change_bulletin", body(push[0]).getAsJsonObject("data").get("operation").getAsString());
        assertEquals("Meet at 9", body(push[0]).get("m").getAsString());
        Looper.idleUntil(() -> "Meet at 9".equals(onWorker(() -> BCDBManager.getInstance(app).getGroupDao().getGroup(team)).getBulletin()));
    }

    /**
     * Adds a friend to the group. cat is made a friend first so the picker can list them, while
     * bob is already a member.
     */
    @Test
    public void addingAFriendFromTheDetailsJoinsThemAndTellsThem() throws Exception {
        int me = api.createAccount("13710000071", "pw", "Uli");
        int bob = api.createAccount("13710000072", "pw", "Val");
        int cat = api.createAccount("13710000073", "pw", "Wyn");
        api.makeFriends(me, cat);
        int team = api.createGroup(me, "Growing", bob);
        MainActivity main = loginToMain("13710000071", me);
        RelayClient b = peer("13710000072"), c = peer("13710000073");
        GroupDetailsAc details = openDetails(openGroup(main, "Growing"));
        RecyclerView grid = details.findViewById(R.id.rvGroup);
        View[] plus = new View[1];
        // Waits for the "+" cell to appear in the details member grid before tapping it.
        Looper.idleUntil(() -> {
            for (View r : rows(grid)) if (withText(r, "+") != null) plus[0] = withText(r, "+");
            return plus[0] != null;
        });
        Activity pick = open(startedForResult(details, () -> tap(plus[0])));
        // After the picker finishes, restart and resume bring the details back to the foreground
        // so its resume-time work runs as it would on a device.
        screens.get(details).pause().stop();    // the picker covers the details until it closes
        android.widget.ListView friends = ((com.handmark.pulltorefresh.library.PullToRefreshListView) pick.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        tap(GroupAdminTest.listRow(friends, "Wyn").findViewById(R.id.ll_contact_row));
        tap(pick.findViewById(R.id.tv_title_right));
        Looper.idleUntil(pick::isFinishing);
        screens.get(details).restart().resume();

        // The server's member order is me, bob, then cat, with the new member last.
        Looper.idleUntil(() -> api.groupMemberIds(team).equals(List.of(me, bob, cat)));
        JsonObject[] push = new JsonObject[1];
        // cat receives an invite tip of type 46 naming the inviter, and bob receives an added tip
        // naming both inviter and new member.
        Looper.idleUntil(() -> (push[0] = c.inbox.poll()) != null);
        assertEquals(46, push[0].get("typeu").getAsInt());
        assertEquals("\"Uli\"邀请你加入了群聊", body(push[0]).getAsJsonObject("data").get("inviteMessage").getAsString());
        Looper.idleUntil(() -> (push[0] = b.inbox.poll()) != null);
        assertEquals("\"Uli\"邀请\"Wyn\"加入了群聊", body(push[0]).getAsJsonObject("data").get("addMessage").getAsString());
        // the inviter's app learns the new member as the others do: Room holds him and the title counts him
        Looper.idleUntil(() -> onWorker(() -> BCDBManager.getInstance(app).getGroupMemberInfoDao().getMemberGroupInfo(team, cat)) != null
                && "聊天信息(3)".equals(((TextView) details.findViewById(R.id.tv_title_center)).getText().toString()));
    }

    /**
     * Pins the group and flips its mute switch from the details. The pin call count is read before
     * the chat opens, so pins + 1 later proves exactly one pin request.
     */
    @Test
    public void pinAndMuteFromTheDetailsAreKept() throws Exception {
        int me = api.createAccount("13710000081", "pw", "Xan");
        int bob = api.createAccount("13710000082", "pw", "Yul");
        int team = api.createGroup(me, "Pinned", bob);
        MainActivity main = loginToMain("13710000081", me);
        int pins = api.calls("/v1/server/conversation/top/add");
        GroupChattingNewActivity chat = openGroup(main, "Pinned");
        GroupDetailsAc details = openDetails(chat);
        Screen.scrollTo(details.findViewById(R.id.swTop));
        tap(details.findViewById(R.id.swTop));
        Screen.scrollTo(details.findViewById(R.id.swCheck));
        tap(details.findViewById(R.id.swCheck));

        Looper.idleUntil(() -> PreferencesToolkits.isConversationTop(app, String.valueOf(team)));
        // After the two taps, the group is pinned and isGroupMuted is false.
        Looper.idleUntil(() -> !PreferencesToolkits.isGroupMuted(app, String.valueOf(team)));
        assertEquals(pins + 1, api.calls("/v1/server/conversation/top/add"));
        // Leaving and reopening the details from the same chat shows the switch state is read back
        // rather than kept by the old screen.
        leave(details);
        GroupDetailsAc again = openDetails(chat);
        // its members load too (the owner's rows show), so none of it lands after the test
        Looper.idleUntil(() -> ((com.sk.baselib.view.SwitchButton) again.findViewById(R.id.swCheck)).isChecked()
                && again.findViewById(R.id.rlGroupManager).getVisibility() == View.VISIBLE);
    }

    /**
     * Sends an image picked in the album. The 1000 ms idle lets the album's tap throttle pass
     * before the plus button and photo entry are tapped.
     */
    @Test
    public void anImagePickedInTheAlbumReachesEveryMember() throws Exception {
        int me = api.createAccount("13710000091", "pw", "Zed");
        int bob = api.createAccount("13710000092", "pw", "Abe");
        int cat = api.createAccount("13710000093", "pw", "Bea");
        int team = api.createGroup(me, "Photos", bob, cat);
        MainActivity main = loginToMain("13710000091", me);
        RelayClient b = peer("13710000092"), c = peer("13710000093");
        GroupChattingNewActivity chat = openGroup(main, "Photos");
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1000)); // the album's tap throttle
        tap(chat.findViewById(R.id.multi_chatting_list_view_plusBtn));
        Intent picker = startedForResult(chat, () -> tap(withText(chat.findViewById(R.id.multi_chatting_list_view_bottomContentFL), "照片")));
        // A 64 by 48 PNG written to the cache is wrapped in LocalMedia and handed back to the chat
        // as the picker's RESULT_OK data.
        android.graphics.Bitmap bmp = android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888);
        java.io.File f = new java.io.File(chat.getCacheDir(), "picked.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(f)) { bmp.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out); }
        com.luck.picture.lib.entity.LocalMedia media = new com.luck.picture.lib.entity.LocalMedia();
        media.setPath(f.getAbsolutePath());
        media.setRealPath(f.getAbsolutePath());
        media.setMimeType("image/png");
        shadowOf(chat).receiveResult(picker, Activity.RESULT_OK, com.luck.picture.lib.basic.PictureSelector.putIntentResult(new java.util.ArrayList<>(List.of(media))));

        for (RelayClient member : List.of(b, c)) {
            JsonObject got = body(nextGroupMessage(member));
            // ty 1 is the type the test expects for the image; m is a JSON string whose width of
            // 64 matches the bitmap written above.
            assertEquals(1, got.get("ty").getAsInt());
            assertEquals(String.valueOf(team), got.get("t").getAsString());
            assertEquals(64, JsonParser.parseString(got.get("m").getAsString()).getAsJsonObject().get("width").getAsInt());
        }
    }

    /**
     * Fills a group with the owner plus fifteen members; the accounts get numbers 13710000120
     * through 13710000134, from "137100001" with 20 + i appended.
     */
    @Test
    public void theMoreLinkOfTheDetailsListsEveryMember() throws Exception {
        int me = api.createAccount("13710000101", "pw", "Cy");
        int[] others = new int[15];
        for (int i = 0; i < others.length; i++) others[i] = api.createAccount("137100001" + (20 + i), "pw", "M" + i);
        api.createGroup(me, "Big", others);
        MainActivity main = loginToMain("13710000101", me);
        GroupDetailsAc details = openDetails(openGroup(main, "Big"));
        // The more link is only tapped once the details screen shows it.
        Looper.idleUntil(() -> details.findViewById(R.id.tv_more_number).isShown());
        tap(details.findViewById(R.id.tv_more_number));
        Activity more = open(started(details));
        assertEquals(com.sk.addressbook.ui.GroupMemberMoreAc.class, more.getClass());
        RecyclerView grid = more.findViewById(R.id.rvGroup);
        // The grid must reach 17 rows before its contents are checked.
        Looper.idleUntil(() -> rows(grid).size() == 17);
        // Cy, M0 and M14 cover the owner and both ends of the created range, and each must be
        // visible, not just present.
        for (String name : List.of("Cy", "M0", "M14")) assertTrue(name, rows(grid).stream().anyMatch(r -> withText(r, name) != null && withText(r, name).isShown()));
    }

    /**
     * Two messages from bob are shown in the chat first; searching the details' history for
     * "lunch" must then return exactly one row, the matching one.
     */
    @Test
    public void historySearchFromTheDetailsFindsTheGroupsMessages() throws Exception {
        int me = api.createAccount("13710000141", "pw", "Dee");
        int bob = api.createAccount("13710000142", "pw", "Eli");
        int team = api.createGroup(me, "Findable", bob);
        MainActivity main = loginToMain("13710000141", me);
        RelayClient b = peer("13710000142");
        GroupChattingNewActivity chat = openGroup(main, "Findable");
        b.sendToGroup(team, "Eli", "lunch at noon", null);
        b.sendToGroup(team, "Eli", "see you", null);
        Looper.idleUntil(() -> shown(chat).size() == 2);
        GroupDetailsAc details = openDetails(chat);
        Screen.scrollTo(details.findViewById(R.id.rlLtjl));
        tap(details.findViewById(R.id.rlLtjl));
        Activity search = open(started(details));
        ((EditText) search.findViewById(R.id.search_edit)).setText("lunch");
        RecyclerView found = search.findViewById(R.id.rvC);
        Looper.idleUntil(() -> rows(found).size() == 1);
        assertEquals("lunch at noon", text(rows(found).get(0), R.id.tvContent));
    }

    /**
     * One message from bob is stored locally before the clear; after the confirm dialog the
     * group's stored messages must be gone.
     */
    @Test
    public void clearingFromTheDetailsEmptiesTheGroupsLocalHistory() throws Exception {
        int me = api.createAccount("13710000151", "pw", "Fay");
        int bob = api.createAccount("13710000152", "pw", "Gus");
        int team = api.createGroup(me, "Wiped", bob);
        MainActivity main = loginToMain("13710000151", me);
        RelayClient b = peer("13710000152");
        GroupChattingNewActivity chat = openGroup(main, "Wiped");
        b.sendToGroup(team, "Gus", "old news", null);
        Looper.idleUntil(() -> onWorker(() -> GroupMessageTable.getInstance(app).loadGroupMessages(String.valueOf(me), String.valueOf(team))).size() == 1);
        GroupDetailsAc details = openDetails(chat);
        Screen.scrollTo(details.findViewById(R.id.rlClear));
        tap(details.findViewById(R.id.rlClear));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));

        // Requiring a toast in the same wait means the assertion below always has one to read.
        Looper.idleUntil(() -> onWorker(() -> GroupMessageTable.getInstance(app).loadGroupMessages(String.valueOf(me), String.valueOf(team))).isEmpty()
                && org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null);
        assertTrue(org.robolectric.shadows.ShadowToast.getTextOfLatestToast().endsWith("聊天記錄清空成功！"));
    }

    /**
     * Opens the group's QR card from the details and saves it; waiting for the QR drawable means
     * the code has been drawn before the save is tapped.
     */
    @Test
    public void theQrCardFromTheDetailsIsSavedToTheGallery() throws Exception {
        int me = api.createAccount("13710000161", "pw", "Hob");
        int bob = api.createAccount("13710000162", "pw", "Ike");
        api.createGroup(me, "Carded", bob);
        MainActivity main = loginToMain("13710000161", me);
        GroupDetailsAc details = openDetails(openGroup(main, "Carded"));
        Looper.idleUntil(() -> details.findViewById(R.id.rlGroupCode).isShown());
        tap(details.findViewById(R.id.rlGroupCode));
        Activity card = open(started(details));
        Looper.idleUntil(() -> ((android.widget.ImageView) card.findViewById(R.id.qrcode)).getDrawable() != null);
        assertEquals("Carded", ((TextView) card.findViewById(R.id.tv_name)).getText().toString());
        tap(card.findViewById(R.id.iv_title_right));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.open_all));

        // The first insert must target a relative path under Pictures ending in the user id, and
        // the first update must set IS_PENDING to 0, so the saved image is published.
        android.content.ContentValues saved = shadowOf(card.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals("Pictures/Mingle/" + me, saved.getAsString(android.provider.MediaStore.MediaColumns.RELATIVE_PATH));
        assertEquals(0, (int) shadowOf(card.getContentResolver()).getUpdateStatements().get(0).getContentValues().getAsInteger(android.provider.MediaStore.MediaColumns.IS_PENDING));
        assertEquals(card.getString(R.string.tip_saved_qr_code), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /**
     * Picks a new group avatar in the details and checks that it is uploaded and that bob is told.
     * The file count is read beforehand so the upload can be counted exactly.
     */
    @Test
    public void anAvatarPickedInTheDetailsIsUploadedAndTheMembersAreTold() throws Exception {
        int me = api.createAccount("13710000171", "pw", "Jan");
        int bob = api.createAccount("13710000172", "pw", "Kit");
        int team = api.createGroup(me, "Faces", bob);
        MainActivity main = loginToMain("13710000171", me);
        RelayClient b = peer("13710000172");
        GroupDetailsAc details = openDetails(openGroup(main, "Faces"));
        Looper.idleUntil(() -> details.findViewById(R.id.rlGroupHeader).isShown());
        tap(details.findViewById(R.id.rlGroupHeader));
        Activity avatar = open(started(details));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1000)); // the album's tap throttle
        tap(avatar.findViewById(R.id.ivHead));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.open_xc));
        androidx.fragment.app.FragmentActivity album = open(started(avatar));
        java.io.File picked = new java.io.File(avatar.getCacheDir(), "picked.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picked)) {
            android.graphics.Bitmap.createBitmap(32, 32, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        com.luck.picture.lib.entity.LocalMedia media = new com.luck.picture.lib.entity.LocalMedia();
        media.setPath(picked.getAbsolutePath());
        media.setRealPath(picked.getAbsolutePath());
        media.setMimeType("image/png");
        int files = api.fileCount();
        // the user picks the picture and confirms: the album hands it to the crop, whose answer goes back to the screen
        com.luck.picture.lib.config.SelectorProviders.getInstance().getSelectorConfig().addSelectResult(media);
        ((com.luck.picture.lib.basic.PictureCommonFragment) album.getSupportFragmentManager().getFragments().get(0)).onOldCrop(new java.util.ArrayList<>(List.of(media)));

        JsonObject[] push = new JsonObject[1];
        // Each round also runs the main looper forward by 100 ms, letting timed work move on while
        // bob's inbox is polled.
        Looper.idleUntil(() -> { shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); return (push[0] = b.inbox.poll()) != null; });
        assertEquals(47, push[0].get("typeu").getAsInt());
        assertEquals("group_avatar", body(push[0]).getAsJsonObject("data").get("operation").getAsString());
        // Exactly one new file must have reached the server.
        assertEquals(files + 1, api.fileCount());
    }
}
