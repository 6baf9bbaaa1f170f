package com.renvovan.rainbowchat.logic.sns_group;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.lib.db.ThreadManager;
import com.im.lib.im.R;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.logic.chat_group.GroupChattingNewActivity;
import com.sk.weichat.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import stubserver.ApiServer;
import testutil.AppStart;
import testutil.Looper;
import testutil.Screen;
import testutil.Servers;

/** The older group list: the groups the user is in, from the legacy API; a row opens the group's chat. */
@RunWith(RobolectricTestRunner.class)
public class GroupsActivityTest {
    private final ApiServer api = Servers.api();

    @After
    public void tearDown() {
        AppStart.logout();
    }

    @Test
    public void listsMyGroupsWithTheirSize_aRowOpensTheGroupChat() {
        int me = api.createAccount("13716600001", "123456", "Me");
        int bob = api.createAccount("13716600002", "123456", "Bob");
        int carol = api.createAccount("13716600003", "123456", "Carol");
        api.makeFriends(me, bob);
        int team = api.createGroup(bob, "Team", me, carol);
        api.createGroup(bob, "Not mine", carol);
        MainActivity main = loggedIn("13716600001", bob);
        Looper.idleUntil(() -> MyApplication.from(main).getImManager().getGroupsProvider().getGroupsListData(null, false).getDataList().size() == 1);

        ActivityController<GroupsActivity> screen = Robolectric.buildActivity(GroupsActivity.class, new Intent(main, GroupsActivity.class)).setup();
        GroupsActivity groups = screen.get();
        RecyclerView list = groups.findViewById(R.id.groupchat_groups_list_listView);
        Looper.idleUntil(() -> { Screen.frame(); return list.getChildCount() == 1; });
        assertEquals("Team", ((TextView) list.getChildAt(0).findViewById(R.id.groupchat_groups_list_item_nameView)).getText().toString());
        assertEquals("(3人)", ((TextView) list.getChildAt(0).findViewById(R.id.groupchat_groups_list_item_membernumView)).getText().toString());
        Screen.tap(list.getChildAt(0));
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GroupChattingNewActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(String.valueOf(team), chat.getStringExtra("__gid__"));
        screen.pause().stop().destroy();
    }

    @Test
    public void theEmptyListMakesANewGroupWithAPickedFriend() {
        int me = api.createAccount("13716600011", "123456", "Me");
        int bob = api.createAccount("13716600012", "123456", "Bob");
        api.makeFriends(me, bob);
        MainActivity main = loggedIn("13716600011", bob);
        ActivityController<GroupsActivity> screen = Robolectric.buildActivity(GroupsActivity.class, new Intent(main, GroupsActivity.class)).setup();
        Screen.tap(screen.get().findViewById(R.id.groupchat_groups_list_view_addGroupLL));
        ActivityController<GroupMemberActivity> pick = Robolectric.buildActivity(GroupMemberActivity.class, shadowOf(screen.get()).getNextStartedActivityForResult().intent).setup();
        ListView friends = pick.get().findViewById(R.id.groupchat_groupmember_list_listView);
        Looper.idleUntil(() -> { Screen.frame(); return friends.getChildCount() == 1; });
        Screen.tap(friends.getChildAt(0));
        Screen.tap(pick.get().getTitleBar().getRightGeneralButton());
        Looper.idleUntil(() -> pick.get().isFinishing());
        Intent chat = shadowOf(pick.get()).getNextStartedActivity();
        assertEquals(GroupChattingNewActivity.class.getName(), chat.getComponent().getClassName());
        int made = Integer.parseInt(chat.getStringExtra("__gid__"));
        assertEquals(List.of(me, bob), api.groupMemberIds(made));
        Looper.idleUntil(() -> MyApplication.from(main).getImManager().getGroupsProvider().containsGroup(String.valueOf(made)));
        pick.pause().stop().destroy();
        screen.pause().stop().destroy();
    }

    /** The main screen after a start, once the app has loaded the older group list (it does on an IM login, in the background). */
    static MainActivity loggedIn(String phone, int aFriend) {
        ApiServer api = Servers.api();
        int loads = api.calls("/legacy/queryGroupList");
        MainActivity main = AppStart.loggedIn(phone, aFriend);
        Looper.idleUntil(() -> api.calls("/legacy/queryGroupList") > loads);
        boolean[] done = new boolean[1];
        ThreadManager.getInstance().runOnWorkThread(() -> done[0] = true);
        Looper.idleUntil(() -> done[0]);
        return main;
    }
}
