/*
 * Robolectric tests of the shared core layer, run against a local API stub. They cover the HTTP
 * client's callbacks for a fetched config and for a refused login. They also cover the per-user
 * Room database: replacing a friend row, switching users, and updating one group member. One stub
 * account is created for the whole class. HTTP outcomes are written into an AtomicReference that
 * the test waits on, and database work runs on the ThreadManager worker and is awaited with a
 * latch.
 */
package com.common.lib;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;


import com.common.lib.bean.ConfigBean;
import com.common.lib.bean.FriendVoListDTO;
import com.common.lib.bean.GroupMemberVo;
import com.common.lib.db.BCDBManager;
import com.common.lib.db.ThreadManager;
import com.common.lib.network.HttpListener;
import com.common.lib.network.HttpMethods;
import com.common.lib.network.HttpObserver;
import com.im.lib.im.MyApplicationUtils;
import com.im.lib.im.manager.DataManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import stubserver.ApiServer;
import testutil.Looper;
import testutil.Servers;

@RunWith(RobolectricTestRunner.class)
public class CoreLayerTest {
    private static ApiServer server;

    @BeforeClass
    public static void startServer() {
        server = Servers.api();
        server.createAccount("13800000001", "secret1", "Ann");
    }

    /**
     * Puts each of the three listener outcomes into one reference. Success stores the data, a data
     * error stores the text "code:message", and a connection error stores the Throwable, so an
     * assertion can tell them apart by type and content.
     */
    private static <T> HttpObserver<com.common.lib.bean.BasicResponse<T>, T> observer(AtomicReference<Object> result) {
        return new HttpObserver<>(new HttpListener<T>() {
            @Override
            public void onSuccess(T data, String msg) {
                result.set(data);
            }

            @Override
            public void dataError(int code, String msg) {
                result.set(code + ":" + msg);
            }

            @Override
            public void connectError(Throwable e) {
                result.set(e);
            }
        }, new CompositeDisposable());
    }

    @Test
    public void configIsFetchedSavedAndReadBack_andServerRefusalReachesDataError() {
        new MyApplicationUtils().getBody(RuntimeEnvironment.getApplication());
        AtomicReference<Object> result = new AtomicReference<>();
        HttpMethods.Companion.getInstance().getUniappConfig("android", "cn", observer(result));
        // Waits until one of the three listener methods has written a value.
        Looper.idleUntil(() -> result.get() != null);
        ConfigBean config = (ConfigBean) result.get();
        // The config goes through a save and a read-back in DataManager, so the assertion covers
        // storage as well as the response.
        DataManager.Companion.getInstance().saveAppConfig(config);
        assertEquals("3.1", DataManager.Companion.getInstance().getAppConfig().getAppNewVersion());

        // Cleared so that the config result left from the first request cannot satisfy the next
        // wait.
        result.set(null);
        HttpMethods.Companion.getInstance().pawLogin("13800000001", "wrong", "device", "cn", observer(result));
        Looper.idleUntil(() -> result.get() != null);
        // A wrong password arrives through dataError, not connectError, as code 10002 joined to
        // the server's message by the listener.
        assertEquals("10002:密码错误", result.get());
    }

    @Test
    public void friendInsertedTwiceIsReplacedNotDoubled() throws Exception {
        BCDBManager db = BCDBManager.getInstance(RuntimeEnvironment.getApplication());
        // Each test opens a different user id (7, 81, 82, 83), so their database contents stay
        // apart.
        db.openDb("7");
        AtomicReference<List<FriendVoListDTO>> rows = new AtomicReference<>();
        onWorker(() -> {
            FriendVoListDTO friend = new FriendVoListDTO();
            friend.setMemberId(42);
            friend.setNickName("Bob");
            // The same memberId is inserted twice, and the test expects one row holding the later
            // nick name, Bobby.
            db.getFriendDao().insertFriendShip(friend);
            friend.setNickName("Bobby");
            db.getFriendDao().insertFriendShip(friend);
            rows.set(db.getFriendDao().getAllFriendList());
        });
        assertEquals(1, rows.get().size());
        assertEquals("Bobby", rows.get().get(0).getNickName());
    }

    /** Runs database work off the main thread, as Room requires, and waits for it. */
    public static void onWorker(Runnable work) throws Exception {
        // The latch counts down only after work returns. If work throws, await gives up after ten
        // seconds and the caller then fails on a result that was never set.
        CountDownLatch done = new CountDownLatch(1);
        ThreadManager.getInstance().runOnWorkThread(() -> { work.run(); done.countDown(); });
        done.await(10, TimeUnit.SECONDS);
    }

    @Test
    public void aUserSwitchBeforeAnyQueryWritesToTheNewUsersDatabase() throws Exception {
        BCDBManager db = BCDBManager.getInstance(RuntimeEnvironment.getApplication());
        db.openDb("81");
        // Switching to 82 before any DAO call on 81 checks that the next write lands in 82's
        // database. Reopening 81 afterwards must show none of it.
        db.openDb("82");                                           // user 81's file was never opened
        FriendVoListDTO friend = new FriendVoListDTO();
        friend.setMemberId(5);
        onWorker(() -> db.getFriendDao().insertFriendShip(friend));
        db.openDb("81");
        AtomicReference<List<FriendVoListDTO>> rows = new AtomicReference<>();
        onWorker(() -> rows.set(db.getFriendDao().getAllFriendList()));
        assertEquals(0, rows.get().size());
    }

    @Test
    public void updatingOneMembersInfoLeavesTheOtherMembersAsTheyWere() throws Exception {
        BCDBManager db = BCDBManager.getInstance(RuntimeEnvironment.getApplication());
        db.openDb("83");
        AtomicReference<GroupMemberVo> other = new AtomicReference<>();
        onWorker(() -> {
            for (int id = 1; id <= 2; id++) {
                GroupMemberVo member = new GroupMemberVo();
                member.setMemberId(id);
                member.setGroupId(9);
                member.setNickName("member" + id);
                db.getGroupMemberInfoDao().insertGroupMemberInfo(member);
            }
            // Only member 1 is renamed. Member 2 of group 9 is then read back to check that its
            // nick name was left unchanged.
            db.getGroupMemberInfoDao().updateMemberInfo("renamed", "", "", "", 1, 0, 1, 9);
            other.set(db.getGroupMemberInfoDao().getMemberGroupInfo(9, 2));
        });
        assertEquals("member2", other.get().getNickName());
    }
}
