/*
 * Tests the group owner's and admins' screens and joining a group by a scanned code, using the
 * stub API server and RelayClients for the other members. Helpers such as tap, open, started,
 * body, onWorker, peer and the api and app fields are inherited from GroupTestBase, since this
 * file neither imports nor declares them. Each test sets up accounts and a group on the server,
 * logs in, then moves from the chat to the details screen to the manager screen by taps. It checks
 * three places: server state through api queries, pushes to other members through nextPush, and
 * the local database through BCDBManager DAOs read by onWorker. The static helpers here are reused
 * by other tests in the package.
 */
package com.renvovan.rainbowchat.logic.chat_group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.common.lib.db.BCDBManager;
import com.google.gson.JsonObject;
import com.im.lib.im.R;
import com.sk.addressbook.ui.GroupDetailsAc;
import com.sk.addressbook.ui.GroupManagerAc;
import com.sk.addressbook.ui.JoinGroupAc;
import com.sk.baselib.view.SwitchButton;
import com.sk.weichat.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import testutil.Looper;
import testutil.RelayClient;
import testutil.Screen;

/** The owner's and admins' screens of a group, and joining a group by its code. */
@RunWith(RobolectricTestRunner.class)
public class GroupAdminTest extends GroupTestBase {

    /** Details, then "group management" (shown to the owner and admins). */
    static GroupManagerAc openManager(GroupDetailsAc details) {
        // The row only shows once the role check has run for an owner or admin.
        Looper.idleUntil(() -> details.findViewById(R.id.rlGroupManager).isShown());
        tap(details.findViewById(R.id.rlGroupManager));
        // started() takes the intent the tap recorded, and open() builds it into the screen.
        return open(started(details));
    }

    /** The next push of a kind (typeu, and the operation in its data if given) a member gets from the server. */
    static JsonObject nextPush(RelayClient c, int typeu, String operation) {
        // The lambda cannot assign a local, so the match is carried out in a one-element array.
        JsonObject[] got = new JsonObject[1];
        Looper.idleUntil(() -> {
            // Each pass drains the inbox up to the first match and discards the pushes that do not
            // match. A later call can therefore never see them; waiting for (47, "ban") drops any
            // other typeu on the way.
            for (JsonObject p; got[0] == null && (p = c.inbox.poll()) != null; )
                if (p.get("typeu").getAsInt() == typeu && (operation == null || operation.equals(body(p).getAsJsonObject("data").get("operation").getAsString()))) got[0] = p;
            return got[0] != null;
        });
        return got[0];
    }

    @Test
    public void banAllIsStoredReachesTheMembersAndReadsBackOnTheNextOpen() throws Exception {
        int me = api.createAccount("13720000001", "pw", "Sam");
        int bob = api.createAccount("13720000002", "pw", "Tom");
        int team = api.createGroup(me, "Ruled", bob);
        MainActivity main = loginToMain("13720000001", me);
        RelayClient b = peer("13720000002");
        GroupDetailsAc details = openDetails(openGroup(main, "Ruled"));
        GroupManagerAc manager = openManager(details);
        SwitchButton ban = manager.findViewById(R.id.swiButtonJy);
        // A single tap turns the ban on; no confirm dialog is involved.
        tap(ban);

        // The other member receives typeu 47 with operation "ban" and banStats 1.
        JsonObject data = body(nextPush(b, 47, "ban")).getAsJsonObject("data");
        assertEquals("ban", data.get("operation").getAsString());
        assertEquals(1, data.get("banStats").getAsInt());
        // The DAO is read through onWorker, off the main thread, until the stored group shows
        // banStats 1.
        Looper.idleUntil(() -> onWorker(() -> BCDBManager.getInstance(app).getGroupDao().getGroup(team)).getBanStats() == 1);
        leave(manager);
        // The manager is reopened from the same details screen, so the switch state has to come
        // from storage.
        GroupManagerAc again = openManager(details);
        Looper.idleUntil(() -> ((SwitchButton) again.findViewById(R.id.swiButtonJy)).isChecked());
        // the ban's answer keeps the server's allow-add (still 1) in Room and on the switch
        assertEquals(1, onWorker(() -> BCDBManager.getInstance(app).getGroupDao().getGroup(team)).getAllowAddStats());
        assertTrue(((SwitchButton) again.findViewById(R.id.sb_group_chat)).isChecked());
    }

    @Test
    public void aVipOwnersAllowAddSwitchIsStoredAndReadsBackOnTheNextOpen() throws Exception {
        int me = api.createAccount("13720000091", "pw", "Yan");
        int team = api.createGroup(me, "Gated", api.createAccount("13720000092", "pw", "Zed"));
        // A VIP product is created and bought so that the owner is a VIP, which is the case this
        // test covers.
        api.addVipProduct("vip_month", 30, 98, 68);
        api.buyVip(me, "vip_month");
        MainActivity main = loginToMain("13720000091", me);
        // Call counts are taken before any taps, so the assertions at the end measure deltas.
        int pins = api.calls("/v1/server/conversation/top/add"), changes = api.calls("/v1/server/group/changeAllowAddStats");
        GroupChattingNewActivity chat = openGroup(main, "Gated");
        GroupDetailsAc pinned = openDetails(chat);
        // The pin switch is scrolled into view before it is tapped.
        Screen.scrollTo(pinned.findViewById(R.id.swTop));
        tap(pinned.findViewById(R.id.swTop));
        Looper.idleUntil(() -> api.calls("/v1/server/conversation/top/add") == pins + 1);
        leave(pinned);
        GroupDetailsAc details = openDetails(chat);          // shows the pin without sending it again
        Looper.idleUntil(((SwitchButton) details.findViewById(R.id.swTop))::isChecked);
        GroupManagerAc manager = openManager(details);
        SwitchButton allowAdd = manager.findViewById(R.id.sb_group_chat);
        // The switch starts checked, because a new group allows joining by code.
        Looper.idleUntil(allowAdd::isChecked);
        tap(allowAdd);

        // The server value is checked first, then the stored copy.
        Looper.idleUntil(() -> api.groupAllowAddStats(team) == 0);
        Looper.idleUntil(() -> onWorker(() -> BCDBManager.getInstance(app).getGroupDao().getGroup(team)).getAllowAddStats() == 0);
        leave(manager);
        GroupManagerAc again = openManager(details);
        SwitchButton stored = again.findViewById(R.id.sb_group_chat);
        Looper.idleUntil(() -> stored.isShown() && !stored.isChecked());
        // Reopening the screens did not repeat the pin call.
        assertEquals(pins + 1, api.calls("/v1/server/conversation/top/add"));
        assertEquals(changes + 1, api.calls("/v1/server/group/changeAllowAddStats"));   // only the tap: no "已允许扫码进群" on opening
    }

    @Test
    public void ownerDismissesTheGroupAndItLeavesEveryMembersList() throws Exception {
        int me = api.createAccount("13720000011", "pw", "Uma");
        int bob = api.createAccount("13720000012", "pw", "Vic");
        int team = api.createGroup(me, "Ending", bob);
        MainActivity main = loginToMain("13720000011", me);
        RelayClient b = peer("13720000012");
        GroupManagerAc manager = openManager(openDetails(openGroup(main, "Ending")));
        // The dismiss row opens a confirm dialog, and its ok button sends the request.
        tap(manager.findViewById(R.id.rlJsQz));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));

        // The server has no members left in the group.
        Looper.idleUntil(() -> api.groupMemberIds(team).isEmpty());
        // Typeu 48 names the group only by its id, in the body's "t" field.
        assertEquals(String.valueOf(team), body(nextPush(b, 48, null)).get("t").getAsString());
        // My local group list is empty once the dismissal has been stored.
        Looper.idleUntil(() -> onWorker(() -> BCDBManager.getInstance(app).getGroupDao().getAllGroupAdapter(me)).isEmpty());
        Looper.idleUntil(manager::isFinishing);
    }

    /** "+" on the conversations tab, then "scan", which the scanner answers with the code's text. */
    static Intent scan(MainActivity main, String code) {
        // The scanner needs the camera permission before the menu entry will start it.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        tap(main.findViewById(R.id.iv_title_right));
        PopupWindow menu = shadowOf(app()).getLatestPopupWindow();
        // The tap goes to the parent of the text that reads "扫一扫", and the intent for the scanner
        // is captured.
        Intent scanner = startedForResult(main, () -> tap((View) withText(menu.getContentView(), "扫一扫").getParent()));
        // The scanner's result is faked by returning the code text under result_content.
        shadowOf(main).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("result_content", code));
        // Returns whatever screen the app starts for that code.
        return started(main);
    }

    /**
     * Static, so that static helpers such as scan can reach the application.
     */
    static android.app.Application app() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }

    @Test
    public void scanningAGroupCodeJoinsAndTheMembersSeeIt_aClosedGroupRefuses() throws Exception {
        int me = api.createAccount("13720000021", "pw", "Wes");
        int owner = api.createAccount("13720000022", "pw", "Xia");
        int open = api.createGroup(owner, "Open door");
        int closed = api.createGroup(owner, "Closed door");
        MainActivity main = loginToMain("13720000021", me);
        RelayClient o = peer("13720000022");
        // The owner closes joining by code on the second group through the server, which answers
        // with code 1.
        assertEquals(1, o.post("v1/server/group/changeAllowAddStats", "groupId=" + closed + "&allowAddStats=0").get("code").getAsInt());

        // The code names the group and the member who shared it.
        Intent join = scan(main, "rainbowchat://group?type=1&groupId=" + open + "&memberId=" + owner);
        assertEquals(JoinGroupAc.class.getName(), join.getComponent().getClassName());
        JoinGroupAc screen = open(join);
        Looper.idleUntil(() -> "Open door".equals(((android.widget.TextView) screen.findViewById(R.id.tvGroupName)).getText().toString()));
        tap(screen.findViewById(R.id.tvJoin));
        Looper.idleUntil(screen::isFinishing);
        // The member order puts the owner first, then me.
        assertEquals(List.of(owner, me), api.groupMemberIds(open));
        JsonObject data = body(nextPush(o, 46, "add")).getAsJsonObject("data");
        // The join message names both the joiner and the member who shared the code.
        assertEquals("\"Wes\"通过扫描\"Xia\"分享的二维码加入群聊", data.get("addMessage").getAsString());
        Looper.idleUntil(() -> onWorker(() -> BCDBManager.getInstance(app).getGroupDao().getGroup(open)) != null);

        JoinGroupAc refused = open(scan(main, "rainbowchat://group?type=1&groupId=" + closed + "&memberId=" + owner));
        Looper.idleUntil(() -> "Closed door".equals(((android.widget.TextView) refused.findViewById(R.id.tvGroupName)).getText().toString()));
        tap(refused.findViewById(R.id.tvJoin));
        Looper.idleUntil(() -> "该群已关闭扫码进群".equals(ShadowToast.getTextOfLatestToast()));
        // The closed group keeps only its owner, and the join screen stays open.
        assertEquals(List.of(owner), api.groupMemberIds(closed));
        assertTrue(!refused.isFinishing());
    }

    /** The row of a list (ListView or RecyclerView) that shows a text. */
    static View listRow(android.view.ViewGroup list, String text) {
        View[] row = new View[1];
        Looper.idleUntil(() -> {
            // Each pass lets a frame run so the list lays out new rows, and only the child views
            // it currently holds are searched.
            Screen.frame();
            // When several rows match, the last one wins.
            for (int i = 0; i < list.getChildCount(); i++) if (withText(list.getChildAt(i), text) != null) row[0] = list.getChildAt(i);
            return row[0] != null;
        });
        return row[0];
    }

    @Test
    public void ownerHandsTheGroupToAMemberAndBecomesAMember() throws Exception {
        int me = api.createAccount("13720000031", "pw", "Yan");
        int bob = api.createAccount("13720000032", "pw", "Zed");
        int team = api.createGroup(me, "Handover", bob);
        MainActivity main = loginToMain("13720000031", me);
        RelayClient b = peer("13720000032");
        GroupManagerAc manager = openManager(openDetails(openGroup(main, "Handover")));
        tap(manager.findViewById(R.id.rlQzZr));
        Activity pick = open(started(manager));
        // The picker's ListView sits inside a pull-to-refresh wrapper and is taken out of it.
        android.widget.ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) pick.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        tap(listRow(list, "Zed").findViewById(R.id.ll_contact_row));
        // The title's right button confirms the choice.
        tap(pick.findViewById(R.id.tv_title_right));

        // The server now records the member as the owner.
        Looper.idleUntil(() -> api.groupOwner(team) == bob);
        JsonObject data = body(nextPush(b, 47, "transfer")).getAsJsonObject("data");
        assertEquals(bob, data.get("transferMemberId").getAsInt());
        // My own stored admin type drops to 10, the value used for a plain member.
        Looper.idleUntil(() -> onWorker(() -> BCDBManager.getInstance(app).getGroupMemberInfoDao().getMemberGroupInfo(team, me)).getAdminType() == 10);
        Looper.idleUntil(pick::isFinishing);
    }

    /** A member's tile on the details screen opens their profile; waits until its group-management row can act. */
    static Activity memberProfile(GroupDetailsAc details, String name) throws Exception {
        RecyclerView grid = details.findViewById(R.id.rvGroup);
        View[] tile = new View[1];
        Looper.idleUntil(() -> {
            // The member tiles are searched until one shows the name.
            for (View r : rows(grid)) if (withText(r, name) != null) tile[0] = r;
            return tile[0] != null;
        });
        tap(tile[0].findViewById(R.id.ivHeader));
        Activity profile = open(started(details));
        // The private friendData field is read by reflection because the screen exposes no other
        // sign that the server's profile has arrived.
        java.lang.reflect.Field loaded = profile.getClass().getDeclaredField("friendData");
        loaded.setAccessible(true);
        Looper.idleUntil(() -> { // the row shows, and the profile the server answered is in (the remove window names it)
            try {
                // The access error cannot happen after setAccessible(true), so it is rethrown as a
                // test failure.
                return profile.findViewById(R.id.rlQzManager).getVisibility() == View.VISIBLE && loaded.get(profile) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        return profile;
    }

    @Test
    public void ownerBlacklistsAMemberFromTheProfileWhoCannotJoinUntilTheBlacklistScreenLiftsIt() throws Exception {
        int me = api.createAccount("13720000041", "pw", "Abe");
        int bob = api.createAccount("13720000042", "pw", "Bea");
        int cat = api.createAccount("13720000043", "pw", "Cy");
        int team = api.createGroup(me, "Strict", bob, cat);
        MainActivity main = loginToMain("13720000041", me);
        RelayClient b = peer("13720000042"), c = peer("13720000043");
        GroupDetailsAc details = openDetails(openGroup(main, "Strict"));
        Activity profile = memberProfile(details, "Bea");
        tap(profile.findViewById(R.id.rlQzManager));
        PopupWindow pop = shadowOf(app()).getLatestPopupWindow();
        tap(pop.getContentView().findViewById(R.id.lick));   // "and put on the blacklist"
        // The popup's ok button removes the member, with the blacklist box already ticked.
        tap(pop.getContentView().findViewById(R.id.tvOk));

        // Only the owner and the third member remain on the server.
        Looper.idleUntil(() -> api.groupMemberIds(team).equals(List.of(me, cat)));
        // Both the other member and the removed member receive typeu 49 add_black naming the
        // removed member.
        JsonObject data = body(nextPush(c, 49, "add_black")).getAsJsonObject("data");
        assertEquals(bob, data.getAsJsonArray("groupBlackVoList").get(0).getAsJsonObject().get("memberId").getAsInt());
        assertEquals(bob, body(nextPush(b, 49, "add_black")).getAsJsonObject("data").getAsJsonArray("groupBlackVoList").get(0).getAsJsonObject().get("memberId").getAsInt());
        Looper.idleUntil(profile::isFinishing);
        // A join by the owner's code is refused with the blacklist message.
        JsonObject again = b.post("v1/server/group/microcode/join", "groupId=" + team + "&codeMemberId=" + me);
        assertEquals("你已被移入该群黑名单，无法加入", again.get("msg").getAsString());

        GroupManagerAc manager = openManager(details);
        tap(manager.findViewById(R.id.rlBlackList));
        Activity blacks = open(started(manager));
        RecyclerView list = blacks.findViewById(R.id.rv_manager);
        // The wait makes sure the row has loaded before manage mode is turned on.
        listRow(list, "Bea");
        tap(blacks.findViewById(R.id.tv_title_right));   // "manage"
        tap(listRow(list, "Bea").findViewById(R.id.rlUserInfo));
        tap(blacks.findViewById(R.id.tv_title_right));   // "remove"
        // Removing the entry deletes the local blacklist record.
        Looper.idleUntil(() -> onWorker(() -> BCDBManager.getInstance(app).getBlackGroupDao().getGroupBlackMemberInfo(team, bob)) == null);
        // With the blacklist lifted, joining by code succeeds with code 1.
        assertEquals(1, b.post("v1/server/group/microcode/join", "groupId=" + team + "&codeMemberId=" + me).get("code").getAsInt());
    }

    @Test
    public void ownerMakesAMemberAnAdminAndRemovesIt() throws Exception {
        int me = api.createAccount("13720000051", "pw", "Dee");
        int bob = api.createAccount("13720000052", "pw", "Eli");
        int team = api.createGroup(me, "Staffed", bob);
        MainActivity main = loginToMain("13720000051", me);
        RelayClient b = peer("13720000052");
        GroupManagerAc manager = openManager(openDetails(openGroup(main, "Staffed")));
        // The admin screen is started for a result, so it is captured with startedForResult.
        Activity admins = open(startedForResult(manager, () -> tap(manager.findViewById(R.id.rlSettingManager))));
        RecyclerView list = admins.findViewById(R.id.rv_manager);
        View[] add = new View[1];
        Looper.idleUntil(() -> {
            // The add tile is found as whichever row holds rlAdd.
            for (View r : rows(list)) if (r.findViewById(R.id.rlAdd) != null) add[0] = r.findViewById(R.id.rlAdd);
            return add[0] != null;
        });
        Activity pick = open(startedForResult(admins, () -> tap(add[0])));
        android.widget.ListView members = ((com.handmark.pulltorefresh.library.PullToRefreshListView) pick.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        tap(listRow(members, "Eli").findViewById(R.id.ll_contact_row));
        tap(pick.findViewById(R.id.tv_title_right));

        // The server gives the new admin the type 20.
        Looper.idleUntil(() -> api.groupAdminType(team, bob) == 20);
        JsonObject data = body(nextPush(b, 47, "add_admin")).getAsJsonObject("data");
        assertEquals(String.valueOf(bob), data.getAsJsonArray("memberIdList").get(0).getAsString());
        Looper.idleUntil(() -> onWorker(() -> BCDBManager.getInstance(app).getGroupMemberInfoDao().getMemberGroupInfo(team, bob)).getAdminType() == 20);

        listRow(list, "Eli");   // the list has taken the new admin (each change of it leaves the manage mode)
        tap(admins.findViewById(R.id.tv_title_right));   // "manage": the rows take ticks
        tap(listRow(list, "Eli").findViewById(R.id.rlUserInfo));
        tap(admins.findViewById(R.id.tv_title_right));   // "remove"
        // Removing the admin brings the type back to 10 on the server.
        Looper.idleUntil(() -> api.groupAdminType(team, bob) == 10);
        assertEquals("remove_admin", body(nextPush(b, 47, "remove_admin")).getAsJsonObject("data").get("operation").getAsString());
        Looper.idleUntil(() -> onWorker(() -> BCDBManager.getInstance(app).getGroupMemberInfoDao().getMemberGroupInfo(team, bob)).getAdminType() == 10);
    }

    @Test
    public void aPlainMemberSeesNoManagementEntryAndAnAdminDoes() throws Exception {
        int me = api.createAccount("13720000061", "pw", "Fay");
        int owner = api.createAccount("13720000062", "pw", "Gus");
        int team = api.createGroup(owner, "Ranked", me);
        MainActivity main = loginToMain("13720000061", me);
        RelayClient o = peer("13720000062");
        GroupChattingNewActivity chat = openGroup(main, "Ranked");
        GroupDetailsAc details = openDetails(chat);
        Looper.idleUntil(() -> details.findViewById(R.id.rlGroupCode).getVisibility() == View.GONE);   // the role check ran
        assertTrue(!details.findViewById(R.id.rlGroupManager).isShown());
        leave(details);

        // The owner promotes me through the server, not through the UI.
        assertEquals(1, o.post("v1/server/group/admin/add", "groupId=" + team + "&memberIdList=" + me + "&nameList=Fay").get("code").getAsInt());
        // The push updates my stored admin type before the details screen is reopened.
        Looper.idleUntil(() -> onWorker(() -> BCDBManager.getInstance(app).getGroupMemberInfoDao().getMemberGroupInfo(team, me)).getAdminType() == 20);
        GroupDetailsAc again = openDetails(chat);
        // The reopened screen now shows the management row.
        Looper.idleUntil(() -> again.findViewById(R.id.rlGroupManager).isShown());
    }

    @Test
    public void ownerRemovesAMemberFromTheProfile() throws Exception {
        int me = api.createAccount("13720000071", "pw", "Hal");
        int bob = api.createAccount("13720000072", "pw", "Ida");
        int team = api.createGroup(me, "Trimmed", bob);
        MainActivity main = loginToMain("13720000071", me);
        RelayClient b = peer("13720000072");
        Activity profile = memberProfile(openDetails(openGroup(main, "Trimmed")), "Ida");
        tap(profile.findViewById(R.id.rlQzManager));
        // Tapping ok without ticking the blacklist box only removes the member.
        tap(shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.tvOk));

        Looper.idleUntil(() -> api.groupMemberIds(team).equals(List.of(me)));
        // The removed member receives typeu 50 "kicked" carrying their own id.
        assertEquals(bob, body(nextPush(b, 50, "kicked")).getAsJsonObject("data").get("kickId").getAsInt());
        Looper.idleUntil(profile::isFinishing);
        Looper.idleUntil(() -> onWorker(() -> BCDBManager.getInstance(app).getGroupMemberInfoDao().getMemberGroupInfo(team, bob)) == null);
        assertEquals(1, b.post("v1/server/group/microcode/join", "groupId=" + team + "&codeMemberId=" + me).get("code").getAsInt());   // not blacklisted
    }
}
