package com.renvovan.rainbowchat.logic.sns_group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.im.lib.im.R;
import com.king.zxing.DefaultCameraScan;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.logic.chat_group.GroupChattingNewActivity;
import com.renvovan.rainbowchat.logic.qrcode.QRCodeGenerateActivity;
import com.renvovan.rainbowchat.logic.qrcode.QRCodeScanActivity;
import com.renvovan.rainbowchat.utils.ActivityIntents;
import com.sk.weichat.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import helper.QrCodeHelper;
import qrcode.QrCodeEncoder;
import stubserver.ApiServer;
import testutil.AppStart;
import testutil.Looper;
import testutil.Opened;
import testutil.RelayClient;
import testutil.Screen;
import testutil.Servers;

/** The older join screen: a group's code, scanned from the older card screen, joins the group through the legacy API. */
@RunWith(RobolectricTestRunner.class)
public class JoinGroupActivityTest {
    private final ApiServer api = Servers.api();
    private final Opened opened = new Opened();
    private RelayClient peer;

    @Before
    public void setUp() {
        // the system creates the manifest's providers at process start; utilcode's one starts its activity tracking
        Robolectric.buildContentProvider(com.blankj.utilcode.util.UtilsFileProvider.class).create();
    }

    @After
    public void tearDown() {
        opened.closeAll();
        if (peer != null) peer.close();
        AppStart.logout();
    }

    @Test
    public void aScannedGroupCodeJoinsTheGroup_theMembersAreTold() throws Exception {
        int me = api.createAccount("13716800001", "123456", "Me");
        int bob = api.createAccount("13716800002", "123456", "Bob");
        api.makeFriends(me, bob);
        int team = api.createGroup(bob, "Team");
        peer = RelayClient.login("13716800002", "123456");
        MainActivity main = GroupsActivityTest.loggedIn("13716800001", bob);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        // my card's menu "scan", and the camera sees the code Bob's card shows for the group
        QRCodeGenerateActivity card = opened.open(QRCodeGenerateActivity.class, ActivityIntents.newAddUserIntent(main));
        ViewGroup titleRight = (ViewGroup) card.getTitleBar().getRightGeneralButton().getParent();
        Screen.tap(titleRight.getChildAt(titleRight.getChildCount() - 1));
        Screen.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.qrcode_generator_activity_popmenu_dialog_btn_scan));
        ShadowActivity.IntentForResult scan = shadowOf(card).getNextStartedActivityForResult();
        QRCodeScanActivity scanner = opened.open(QRCodeScanActivity.class, scan.intent);
        ((DefaultCameraScan) scanner.getCameraScan()).scanFrame(QrCodeEncoder.createQrBitmap(QrCodeHelper.buildGroupQrContent(String.valueOf(team), String.valueOf(bob)), 300, 300));
        shadowOf(card).receiveResult(scan.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        JoinGroupActivity join = opened.open(JoinGroupActivity.class, shadowOf(card).getNextStartedActivity());

        Looper.idleUntil(() -> "Team".equals(text(join, R.id.groupchat_join_group_nameView)));
        assertEquals("（共1人）", text(join, R.id.groupchat_join_group_descView));
        assertEquals("加入群聊", text(join, R.id.groupchat_join_group_okBtn));
        Screen.tap(join.findViewById(R.id.groupchat_join_group_okBtn));
        Looper.idleUntil(join::isFinishing);
        Intent chat = shadowOf(join).getNextStartedActivity();
        assertEquals(GroupChattingNewActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(String.valueOf(team), chat.getStringExtra("__gid__"));
        assertEquals(List.of(bob, me), api.groupMemberIds(team));
        assertEquals(1, MyApplication.from(main).getImManager().getGroupsProvider().getGroupsListData(main, false).getDataList().stream()
                .filter(g -> g.getG_id().equals(String.valueOf(team))).count());
        assertTrue(GroupInfoActivityTest.push(peer, 46).contains("Me"));
    }

    @Test
    public void aClosedGroupRefusesTheJoin_aDismissedGroupIsGone_aJoinedGroupOpensItsChat() throws Exception {
        int me = api.createAccount("13716800011", "123456", "Me");
        int bob = api.createAccount("13716800012", "123456", "Bob");
        api.makeFriends(me, bob);
        int closed = api.createGroup(bob, "Closed"), gone = api.createGroup(bob, "Gone");
        peer = RelayClient.login("13716800012", "123456");
        peer.post("v1/server/group/changeAllowAddStats", "groupId=" + closed + "&allowAddStats=0");
        peer.post("v1/server/group/dismiss", "groupId=" + gone);
        MainActivity main = GroupsActivityTest.loggedIn("13716800011", bob);

        JoinGroupActivity join = opened.open(JoinGroupActivity.class, ActivityIntents.newJoinGroupIntent(main, closed + "_" + bob));
        Looper.idleUntil(() -> "Closed".equals(text(join, R.id.groupchat_join_group_nameView)));
        Screen.tap(join.findViewById(R.id.groupchat_join_group_okBtn));
        Looper.idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith("该群已关闭扫码进群"));
        int joins = api.calls("/legacy/joinGroup");
        assertEquals(List.of(bob), api.groupMemberIds(closed));

        opened.open(JoinGroupActivity.class, ActivityIntents.newJoinGroupIntent(main, gone + "_" + bob));
        String goneText = main.getString(R.string.join_group_activity_group_not_exists);
        Looper.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && goneText.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        Screen.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));

        int mine = api.createGroup(bob, "Mine", me);
        Looper.idleUntil(() -> MyApplication.from(main).getImManager().getGroupsProvider().reload(main)
                && MyApplication.from(main).getImManager().getGroupsProvider().containsGroup(String.valueOf(mine)));
        JoinGroupActivity joined = opened.open(JoinGroupActivity.class, ActivityIntents.newJoinGroupIntent(main, mine + "_" + bob));
        assertEquals("进入群聊", text(joined, R.id.groupchat_join_group_okBtn));
        Screen.tap(joined.findViewById(R.id.groupchat_join_group_okBtn));
        assertEquals(String.valueOf(mine), shadowOf(joined).getNextStartedActivity().getStringExtra("__gid__"));
        assertEquals(0, api.calls("/legacy/joinGroup") - joins);
    }


    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
