/*
 * Robolectric tests that log in against a stub API server and then run the first data load that
 * follows a login. `login` calls the login endpoint and idles the main looper until the reply
 * arrives. It then stores the profile, token, area code and saved login details and opens the
 * member's database, so later screens find a logged-in user. `loadData` runs `LoadDataActivity`
 * until it starts `MainActivity` and returns that intent; `MainActivityTest` reuses both helpers.
 * The test seeds a friendship and a group, then checks that the main screen opens and that the
 * friend and group rows reach the database.
 */
package com.sk.weichat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.common.lib.bean.BasicResponse;
import com.common.lib.bean.CompleteInfoBean;
import com.common.lib.bean.CreateGroupBean;
import com.common.lib.bean.FriendVoListDTO;
import com.common.lib.bean.RyTokenBean;
import com.common.lib.db.BCDBManager;
import com.common.lib.network.HttpListener;
import com.common.lib.network.HttpMethods;
import com.common.lib.network.HttpObserver;
import com.im.lib.im.manager.DataManager;
import com.renvovan.rainbowchat.logic.main.loginimpl.LoginInfoToSave;
import com.renvovan.rainbowchat.utils.PreferencesToolkits;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import stubserver.ApiServer;
import testutil.Servers;

@RunWith(RobolectricTestRunner.class)
public class LoadDataActivityTest {

    /** Logs in through the API and keeps the login as LoginAc.onCompleteLoaded and finishLogin do. */
    public static CompleteInfoBean login(String phone) {
        // The reply comes through a callback, so it is carried out in this reference and polled
        // below; null means no reply yet.
        AtomicReference<CompleteInfoBean> info = new AtomicReference<>();
        // The password matches the one every test account is created with, and the device id is
        // built from the phone, e.g. "dev-1557100001".
        HttpMethods.Companion.getInstance().pawLogin(phone, "123456", "dev-" + phone, "zh",
                new HttpObserver<BasicResponse<CompleteInfoBean>, CompleteInfoBean>(new HttpListener<CompleteInfoBean>() {
                    @Override
                    public void onSuccess(CompleteInfoBean data, String msg) {
                        info.set(data);
                    }

                    @Override
                    public void connectError(Throwable e) {
                        // Connection and data errors fail the test at once instead of leaving the
                        // wait below polling.
                        throw new AssertionError(e);
                    }

                    @Override
                    public void dataError(int code, String msg) {
                        throw new AssertionError(code + " " + msg);
                    }
                }, new CompositeDisposable()));
        // Everything after this reads `info.get()` and relies on `onSuccess` having set it.
        testutil.Looper.idleUntil(() -> info.get() != null);
        // Logout runs before the saves; in the other order it would run after the new login is
        // stored.
        DataManager.Companion.getInstance().logout();
        info.get().setRequestFriendList(false);
        DataManager.Companion.getInstance().saveMyInfo(info.get());
        DataManager.Companion.getInstance().savePhoneAreaCode(info.get().getAreaCode());
        RyTokenBean token = new RyTokenBean();
        token.setToken(info.get().getToken());
        DataManager.Companion.getInstance().saveToken(token);
        // The database is opened with the member id as text, e.g. member 42 opens "42"; the sync
        // test reads friends and groups from it.
        BCDBManager.getInstance(RuntimeEnvironment.getApplication()).openDb(info.get().getMemberId() + "");
        PreferencesToolkits.saveLoginInfo(RuntimeEnvironment.getApplication(), new LoginInfoToSave(info.get().getNickName(), info.get().getTelephone()));
        return info.get();
    }

    /** The first data load after a login (friends, groups, pins), up to the main screen it opens. */
    public static Intent loadData() {
        // `setup()` drives create, start and resume, which starts the load.
        Robolectric.buildActivity(LoadDataActivity.class).setup();
        AtomicReference<Intent> next = new AtomicReference<>();
        // Each poll advances the clock and takes the next started activity; intents for other
        // classes are consumed and skipped, so only a `MainActivity` start ends the wait.
        testutil.Looper.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // its 500 ms pause before the main screen
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (i != null && MainActivity.class.getName().equals(i.getComponent().getClassName())) next.set(i);
            return next.get() != null;
        });
        return next.get();
    }

    @Test
    public void syncsFriendsAndGroupsThenOpensMain() throws Exception {
        ApiServer api = Servers.api();
        int me = api.createAccount("1557100001", "123456", "Me");
        int friend = api.createAccount("1557100002", "123456", "Friend");
        api.makeFriends(me, friend);
        // The group is owned by me with the friend as member; its id is checked against the stored
        // row at the end.
        int group = api.createGroup(me, "Team", friend);
        login("1557100001");

        // Built here rather than through `loadData` because the activity instance is needed to
        // check that it finishes.
        LoadDataActivity activity = Robolectric.buildActivity(LoadDataActivity.class).setup().get();
        AtomicReference<Intent> next = new AtomicReference<>();
        // Unlike `loadData`, the first started activity of any class ends this wait, and the
        // assertion below requires it to be `MainActivity`.
        testutil.Looper.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next.set(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            return next.get() != null;
        });
        assertEquals(MainActivity.class.getName(), next.get().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // The rows are written on the app's worker thread; Room refuses reads on the main thread.
        BCDBManager db = BCDBManager.getInstance(activity);
        // A single worker thread runs the DAO reads while the main looper keeps being idled
        // between polls.
        ExecutorService reader = Executors.newSingleThreadExecutor();
        AtomicReference<List<CreateGroupBean>> groups = new AtomicReference<>();
        Set<Integer> friendIds = new HashSet<>();
        // Polls until the sync has written both the friend and the group; `friendIds` builds up
        // across polls as a set, while `groups` is replaced each time.
        testutil.Looper.idleUntil(() -> {
            try {
                return reader.submit(() -> {
                    for (FriendVoListDTO f : db.getFriendDao().getAllFriendList()) friendIds.add(f.getMemberId());
                    groups.set(db.getGroupDao().getAllGroupAdapter(me));
                    // the group, with no black list, is marked as having its members stored
                    return friendIds.contains(friend) && groups.get().size() == 1 && groups.get().get(0).getIsInsert() == 1;
                }).get();
            } catch (Exception e) {
                // A failed query or an interrupted wait becomes a test failure.
                throw new AssertionError(e);
            }
        });
        reader.shutdown();
        assertEquals(group, groups.get().get(0).getGroupId());
    }
}
