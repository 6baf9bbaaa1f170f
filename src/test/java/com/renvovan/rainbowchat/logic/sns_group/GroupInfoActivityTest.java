package com.renvovan.rainbowchat.logic.sns_group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.im.lib.im.R;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.http.logic.dto.GroupEntity;
import com.sk.weichat.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.ApiServer;
import testutil.AppStart;
import testutil.Looper;
import testutil.Opened;
import testutil.RelayClient;
import testutil.Screen;
import testutil.Servers;

/**
 * The older group screens: a group's info (nothing in the app starts it, so the test opens it with the
 * group the older list holds, as its intent reads it), its members, transfer and dismiss, all through
 * the legacy API; the other members hear of each change over the IM relay.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupInfoActivityTest {
    private final ApiServer api = Servers.api();
    private final Opened opened = new Opened();
    private final List<RelayClient> peers = new ArrayList<>();
    private Intent started;

    @Before
    public void setUp() {
        // the system creates the manifest's providers at process start; utilcode's one starts its activity tracking
        Robolectric.buildContentProvider(com.blankj.utilcode.util.UtilsFileProvider.class).create();
    }

    @After
    public void tearDown() {
        opened.closeAll();
        peers.forEach(RelayClient::close);
        AppStart.logout();
    }

    @Test
    public void ownerSeesTheGroupAndRenamesIt_theMembersAreTold() throws Exception {
        int me = api.createAccount("13716700001", "123456", "Me");
        int bob = api.createAccount("13716700002", "123456", "Bob");
        api.makeFriends(me, bob);
        int team = api.createGroup(me, "Team", bob);
        RelayClient bobsPhone = peer("13716700002");
        GroupInfoActivity info = openInfo(GroupsActivityTest.loggedIn("13716700001", bob), team);
        assertEquals("Team", text(info, R.id.groupchat_groupinfo_groupName_text));
        assertEquals("Me", text(info, R.id.groupchat_groupinfo_ownerName_text));
        assertEquals("2人", text(info, R.id.groupchat_groupinfo_members_count));
        assertEquals("管理群员", text(info, R.id.groupchat_groupinfo_membersBtn));

        Screen.tap(info.findViewById(R.id.groupchat_groupinfo_groupNameBtn));
        AlertDialog edit = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) edit.findViewById(R.id.groupchat_groupinfo_edit_gnameView)).setText("Team Two");
        Screen.tap(edit.getButton(AlertDialog.BUTTON_POSITIVE));
        Looper.idleUntil(() -> "Team Two".equals(text(info, R.id.groupchat_groupinfo_groupName_text)));
        assertEquals("Team Two", api.groupName(team));
        assertTrue(push(bobsPhone, 51).contains("Team Two"));
    }

    @Test
    public void aMemberMayNotRenameNorRemove_andQuitsWithTheMemberButton() throws Exception {
        int me = api.createAccount("13716700011", "123456", "Me");
        int bob = api.createAccount("13716700012", "123456", "Bob");
        api.makeFriends(me, bob);
        int team = api.createGroup(bob, "Team", me);
        RelayClient bobsPhone = peer("13716700012");
        MainActivity main = GroupsActivityTest.loggedIn("13716700011", bob);
        GroupInfoActivity info = openInfo(main, team);
        assertEquals("查看群员", text(info, R.id.groupchat_groupinfo_membersBtn));
        assertFalse(info.findViewById(R.id.groupchat_groupinfo_invite_dismissBtn).isShown());

        Screen.tap(info.findViewById(R.id.groupchat_groupinfo_groupNameBtn));
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("只有群主可以修改群名称!"));
        Screen.tap(info.findViewById(R.id.groupchat_groupinfo_membersBtn));
        GroupMemberActivity members = openMembers(info, 1008);
        ListView list = members.findViewById(R.id.groupchat_groupmember_list_listView);
        Looper.idleUntil(() -> { Screen.frame(); return list.getChildCount() == 2; });
        assertFalse(row(list, "Bob").findViewById(R.id.groupchat_groupmember_list_item_selectCb).isShown());
        assertFalse(members.getTitleBar().getRightGeneralButton().isShown());
        Screen.tap(scrolledTo(info.findViewById(R.id.groupchat_groupinfo_invite_exitGroupBtn)));
        Screen.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        Looper.idleUntil(() -> info.isFinishing());
        assertEquals(2002, shadowOf(info).getResultCode());
        assertEquals(List.of(bob), api.groupMemberIds(team));
        assertNull(MyApplication.from(main).getImManager().getGroupsProvider().getGroupInfoByGid(String.valueOf(team)));
        assertTrue(push(bobsPhone, 50).contains("quit"));
    }

    @Test
    public void ownerListsMembers_removesOne_invitesAFriendNotYetIn() throws Exception {
        int me = api.createAccount("13716700021", "123456", "Me");
        int bob = api.createAccount("13716700022", "123456", "Bob");
        int carol = api.createAccount("13716700023", "123456", "Carol");
        int dave = api.createAccount("13716700024", "123456", "Dave");
        api.makeFriends(me, bob);
        api.makeFriends(me, dave);
        int team = api.createGroup(me, "Team", bob, carol);
        RelayClient carolsPhone = peer("13716700023"), davesPhone = peer("13716700024");
        GroupInfoActivity info = openInfo(GroupsActivityTest.loggedIn("13716700021", bob), team);

        Screen.tap(info.findViewById(R.id.groupchat_groupinfo_membersBtn));
        GroupMemberActivity members = openMembers(info, 1008);
        ListView list = members.findViewById(R.id.groupchat_groupmember_list_listView);
        Looper.idleUntil(() -> { Screen.frame(); return list.getChildCount() == 3; });
        View mine = row(list, "Me");
        assertTrue(mine.findViewById(R.id.groupchat_groupmember_list_item_ownerFlagView).isShown());
        assertTrue(mine.findViewById(R.id.groupchat_groupmember_list_item_myselfFlagView).isShown());
        assertFalse(mine.findViewById(R.id.groupchat_groupmember_list_item_selectCb).isShown());
        Screen.tap(row(list, "Carol"));
        Button delete = members.getTitleBar().getRightGeneralButton();
        assertEquals("删除(1)", delete.getText().toString());
        Screen.tap(delete);
        Looper.idleUntil(() -> members.isFinishing());
        assertEquals(List.of(me, bob), api.groupMemberIds(team));
        assertTrue(push(carolsPhone, 50).contains("kicked"));
        shadowOf(info).receiveResult(started, shadowOf(members).getResultCode(), shadowOf(members).getResultIntent());
        assertEquals("2人", text(info, R.id.groupchat_groupinfo_members_count));

        Screen.tap(info.findViewById(R.id.groupchat_groupinfo_inviteBtn));
        GroupMemberActivity invite = openMembers(info, 1009);
        ListView friends = invite.findViewById(R.id.groupchat_groupmember_list_listView);
        Looper.idleUntil(() -> { Screen.frame(); return friends.getChildCount() == 1; });
        Screen.tap(row(friends, "Dave"));
        Screen.tap(invite.getTitleBar().getRightGeneralButton());
        Looper.idleUntil(() -> invite.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("邀请成功！"));
        assertEquals(List.of(me, bob, dave), api.groupMemberIds(team));
        assertTrue(push(davesPhone, 46).contains("邀请你加入了群聊"));
    }

    @Test
    public void ownerTransfersTheGroup_aMemberWhoLeftMeanwhileIsRefused() throws Exception {
        int me = api.createAccount("13716700031", "123456", "Me");
        int bob = api.createAccount("13716700032", "123456", "Bob");
        int carol = api.createAccount("13716700033", "123456", "Carol");
        api.makeFriends(me, bob);
        int team = api.createGroup(me, "Team", bob, carol);
        RelayClient bobsPhone = peer("13716700032"), carolsPhone = peer("13716700033");
        GroupInfoActivity info = openInfo(GroupsActivityTest.loggedIn("13716700031", bob), team);

        Screen.tap(scrolledTo(info.findViewById(R.id.groupchat_groupinfo_invite_transferBtn)));
        GroupMemberActivity pick = openMembers(info, 1010);
        ListView list = pick.findViewById(R.id.groupchat_groupmember_list_listView);
        Looper.idleUntil(() -> { Screen.frame(); return list.getChildCount() == 2; });
        carolsPhone.post("v1/server/group/quit", "groupId=" + team);
        Screen.tap(row(list, "Carol"));
        Screen.tap(pick.getTitleBar().getRightGeneralButton());
        Looper.idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith("Carol不在群内，本次转让失败！"));
        assertEquals(me, api.groupOwner(team));

        Screen.tap(row(list, "Bob"));
        Screen.tap(pick.getTitleBar().getRightGeneralButton());
        Looper.idleUntil(() -> pick.isFinishing());
        assertEquals(bob, api.groupOwner(team));
        assertTrue(push(bobsPhone, 47).contains("transfer"));
        shadowOf(info).receiveResult(started, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        assertEquals("查看群员", text(info, R.id.groupchat_groupinfo_membersBtn));
        assertTrue(info.findViewById(R.id.groupchat_groupinfo_invite_exitGroupBtn).isShown());
    }

    @Test
    public void ownerDismissesTheGroup_theMembersAreTold() throws Exception {
        int me = api.createAccount("13716700041", "123456", "Me");
        int bob = api.createAccount("13716700042", "123456", "Bob");
        api.makeFriends(me, bob);
        int team = api.createGroup(me, "Team", bob);
        RelayClient bobsPhone = peer("13716700042");
        GroupInfoActivity info = openInfo(GroupsActivityTest.loggedIn("13716700041", bob), team);

        Screen.tap(scrolledTo(info.findViewById(R.id.groupchat_groupinfo_invite_dismissBtn)));
        Screen.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        Looper.idleUntil(() -> info.isFinishing());
        assertEquals(2001, shadowOf(info).getResultCode());
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("此群已被您成功解散！"));
        assertEquals(List.of(), api.groupMemberIds(team));
        assertTrue(push(bobsPhone, 48).contains("dismiss"));
    }

    /** The info screen of a group the older group list holds, opened with it as its intent carries it. */
    private GroupInfoActivity openInfo(MainActivity main, int groupId) {
        String gid = String.valueOf(groupId);
        Looper.idleUntil(() -> MyApplication.from(main).getImManager().getGroupsProvider().getGroupInfoByGid(gid) != null);
        GroupEntity group = MyApplication.from(main).getImManager().getGroupsProvider().getGroupInfoByGid(gid);
        return opened.open(GroupInfoActivity.class, new Intent(main, GroupInfoActivity.class).putExtra("__groupInfo__", group));
    }

    private GroupMemberActivity openMembers(GroupInfoActivity info, int requestCode) {
        ShadowActivity.IntentForResult next = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(requestCode, next.requestCode);
        return opened.open(GroupMemberActivity.class, started = next.intent);
    }


    private RelayClient peer(String phone) throws Exception {
        RelayClient c = RelayClient.login(phone, "123456");
        peers.add(c);
        return c;
    }

    /** The body of the next push of this typeu the member gets from the server. */
    static String push(RelayClient to, int typeu) {
        String[] got = new String[1];
        Looper.idleUntil(() -> {
            for (JsonObject p; got[0] == null && (p = to.inbox.poll()) != null; )
                if (p.get("typeu").getAsInt() == typeu) got[0] = p.get("data").getAsString();
            return got[0] != null;
        });
        return got[0];
    }

    /** The user scrolls the info screen down to a button. */
    private static View scrolledTo(View v) {
        Screen.scrollTo(v);
        return v;
    }

    private static View row(ListView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++)
            if (name.equals(text(list.getChildAt(i), R.id.groupchat_groupmember_list_item_nameView))) return list.getChildAt(i);
        throw new AssertionError("no row " + name);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
