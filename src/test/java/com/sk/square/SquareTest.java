package com.sk.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.im.lib.im.manager.DataManager;
import com.luck.picture.lib.entity.LocalMedia;
import com.renvovan.rainbowchat.logic.chat_friend.RelayPeer;
import com.sk.weichat.LoadDataActivityTest;
import com.sk.weichat.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.ApiServer;
import testutil.Looper;
import testutil.Opened;
import testutil.Screen;
import testutil.Servers;

/** The square tab (feed, likes, posting, post details), and my posts and their notices from the Me tab, as a user with one friend has them. */
@RunWith(RobolectricTestRunner.class)
public class SquareTest {

    private static final AtomicInteger NEXT = new AtomicInteger(10);
    private ApiServer api;
    private int me, pal;
    private String palName, palPhone;

    /** Me and my friend Pal, logged in as me. */
    @Before
    public void accounts() {
        com.bumptech.glide.Glide.tearDown();   // a new process's image loader, not one an earlier test's app shut down
        api = Servers.api();
        EventBus.getDefault().removeAllStickyEvents();
        int n = NEXT.getAndIncrement();
        me = api.createAccount("15580" + n + "001", "123456", "Me" + n);
        palName = "Pal" + n;
        palPhone = "15580" + n + "002";
        pal = api.createAccount(palPhone, "123456", palName);
        api.makeFriends(me, pal);
        LoadDataActivityTest.login("15580" + n + "001");
        DataManager.Companion.getInstance().saveArgeePrivate(true);
    }

    /** Both lists load with text, picture and video rows; pulling reloads, paging adds; likes count on the row and server. */
    @Test
    public void feedLoadsPagesAndLikes() throws Exception {
        for (int i = 1; i <= 12; i++) api.addPost(pal, "post " + i, 0);
        api.addPost(pal, "pics", 1, "a.jpg", "b.jpg");
        int video = api.addPost(pal, "video", 2, "v.jpg", "v.mp4");
        for (String key : new String[]{"a.jpg", "b.jpg", "v.jpg"}) store(key);
        MainActivity main = main();
        tap(main, main.getString(com.renvovan.rainbowchat.R.string.main_tab_square));
        RecyclerView recommend = list(main, 0);
        Looper.idleUntil(() -> count(recommend) == 10);
        View videoRow = row(recommend, "video");
        assertEquals(View.VISIBLE, videoRow.findViewById(R.id.fl_Img_priView).getVisibility());
        assertEquals(2, ((RecyclerView) row(recommend, "pics").findViewById(R.id.rvImg)).getChildCount());

        // like and unlike on the recommend list (the square's own like calls)
        Screen.tap(videoRow.findViewById(R.id.ivLike));
        Looper.idleUntil(() -> "1".contentEquals(((TextView) row(recommend, "video").findViewById(R.id.likeAdd)).getText()));
        assertEquals(List.of(me), api.post(video).get("likes"));
        Screen.tap(row(recommend, "video").findViewById(R.id.ivLike));
        Looper.idleUntil(() -> main.getString(R.string.dz).contentEquals(((TextView) row(recommend, "video").findViewById(R.id.likeAdd)).getText()));
        assertEquals(List.of(), api.post(video).get("likes"));

        // paging: dragging up at the list's end loads the next page
        recommend.scrollToPosition(9);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        drag((View) recommend.getParent(), -300);
        Looper.idleUntil(() -> count(recommend) == 14);
        // pulling down reloads the first page, with a new post on top
        api.addPost(pal, "fresh", 0);
        recommend.scrollToPosition(0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        drag((View) recommend.getParent(), 300);
        Looper.idleUntil(() -> count(recommend) == 10 && row(recommend, "fresh") != null);

        // the friends' list likes through the circle's calls
        tap(main, main.getString(R.string.haoyou));
        RecyclerView friends = list(main, 1);
        slide(main.findViewById(R.id.vpSq));
        Looper.idleUntil(() -> row(friends, "video") != null);
        Screen.tap(row(friends, "video").findViewById(R.id.ivLike));
        Looper.idleUntil(() -> "1".contentEquals(((TextView) row(friends, "video").findViewById(R.id.likeAdd)).getText()));
        assertEquals(List.of(me), api.post(video).get("likes"));

        // the video post's details play it full screen
        Screen.tap(row(friends, "video"));
        Activity details = open(com.sk.square.ui.SqCommDetailsAc.class);
        Looper.idleUntil(() -> details.findViewById(R.id.iv_video).isShown());
        Screen.tap(details.findViewById(R.id.iv_video));
        assertTrue(details.findViewById(fm.jiecao.jcvideoplayer_lib.JCVideoPlayer.FULLSCREEN_ID).isShown());
    }

    /** Two pictures from the album (through the picker's compress step) and a place: the post goes up and tops the friends' feed. */
    @Test
    public void albumPicturesAndPlacePostTopTheFeed() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        api.addPost(pal, "older", 0);
        MainActivity main = main();
        tap(main, main.getString(com.renvovan.rainbowchat.R.string.main_tab_square));
        fromTheAlbum(main);
        Activity send = open(com.sk.square.ui.SqSendSSAc.class);
        // the album answers with two pictures; the picker runs its compress step, then the screen's result listener
        com.luck.picture.lib.config.SelectorConfig picker = com.luck.picture.lib.config.SelectorProviders.getInstance().getSelectorConfig();
        ArrayList<LocalMedia> picked = new ArrayList<>(List.of(picture(send, "one.png", Color.RED), picture(send, "two.png", Color.BLUE)));
        AtomicReference<ArrayList<LocalMedia>> compressed = new AtomicReference<>();
        picker.compressEngine.onStartCompress(send, picked, compressed::set);
        Looper.idleUntil(() -> { shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); return compressed.get() != null; });
        picker.onResultCallListener.onResult(compressed.get());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(3, ((RecyclerView) send.findViewById(R.id.rcv_img)).getAdapter().getItemCount());

        tap(send, send.getString(R.string.szwz));
        android.content.Intent pick = shadowOf(send).getNextStartedActivityForResult().intent;
        assertEquals(com.sk.square.ui.SqLocationAc.class.getName(), pick.getComponent().getClassName());
        com.sk.square.bean.MyPoiItemBean place = new com.sk.square.bean.MyPoiItemBean();
        place.setTitle("天安门");
        place.setLongitude(116.3975);
        place.setLatitude(39.9087);
        shadowOf(send).receiveResult(pick, Activity.RESULT_OK, new android.content.Intent().putExtra("sqData", place));
        ((TextView) send.findViewById(R.id.text_edit)).setText("two pictures");
        tap(send, send.getString(R.string.fb));

        Looper.idleUntil(send::isFinishing);
        RecyclerView friends = list(main, 1);
        Looper.idleUntil(() -> friends.getChildCount() == 2 && row(friends, "two pictures") == friends.getChildAt(0));
        assertEquals(2, ((RecyclerView) friends.getChildAt(0).findViewById(R.id.rvImg)).getChildCount());
        assertEquals("天安门", ((TextView) friends.getChildAt(0).findViewById(R.id.tvLocation)).getText().toString());
        // both pictures were uploaded to the file store under the keys the post lists
        int id = ((com.ixririo.go_wet_mvvm.adapter.SquareListAdapter) friends.getAdapter()).getData().get(0).getId();
        List<?> keys = (List<?>) api.post(id).get("urlList");
        assertEquals(2, keys.size());
        for (Object key : keys) {
            try (java.io.InputStream in = new java.net.URL(DataManager.Companion.getInstance().getAppConfig().getFileResourceUri() + key).openStream()) {
                assertEquals(true, in.readAllBytes().length > 0);
            }
        }
    }

    /** A text post with nothing written is refused on the screen and nothing is sent; so is one from the album with the picker cancelled. */
    @Test
    public void emptyPostIsRefused() throws Exception {
        MainActivity main = main();
        tap(main, main.getString(com.renvovan.rainbowchat.R.string.main_tab_square));
        Screen.tap(((View) main.findViewById(R.id.vpSq).getParent()).findViewById(R.id.iv_title_right));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "發佈動態");
        Activity send = open(com.sk.square.ui.SqSendSSAc.class);
        tap(send, send.getString(R.string.fb));
        assertEquals(send.getString(R.string.qtxwbnr), ShadowToast.getTextOfLatestToast());
        assertEquals(0, api.calls("/v1/server/circle/message/add"));
        assertEquals(false, send.isFinishing());

        send.finish();
        fromTheAlbum(main);
        Activity album = open(com.sk.square.ui.SqSendSSAc.class);
        com.luck.picture.lib.config.SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onCancel();
        int toasts = ShadowToast.shownToastCount();
        tap(album, album.getString(R.string.fb));
        Looper.idleUntil(() -> ShadowToast.shownToastCount() > toasts || api.calls("/v1/server/circle/message/add") > 0);
        assertEquals(album.getString(R.string.qtxwbnr), ShadowToast.getTextOfLatestToast());
        assertEquals(0, api.calls("/v1/server/circle/message/add"));
    }

    /** The square's + menu, then 從相冊選擇, which opens the post screen and its picker. */
    private static void fromTheAlbum(MainActivity main) throws Exception {
        Screen.tap(((View) main.findViewById(R.id.vpSq).getParent()).findViewById(R.id.iv_title_right));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // PictureSelector ignores a call within 600 ms of its last one (a static, from an earlier test) or of the clock's start
        java.lang.reflect.Field last = com.luck.picture.lib.utils.DoubleUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.set(null, 0L);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "從相冊選擇");
    }

    /** A picture in the stand-in file store under this key, as an uploader with my token puts it. */
    public static void store(String key) throws Exception {
        Bitmap bmp = Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.GREEN);
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(Servers.api().fileBaseUrl() + key).openConnection();
        c.setRequestMethod("PUT");
        c.setDoOutput(true);
        c.setRequestProperty("token", DataManager.Companion.getInstance().getToken().getToken());
        bmp.compress(Bitmap.CompressFormat.PNG, 100, c.getOutputStream());
        assertEquals(200, c.getResponseCode());
    }

    private static LocalMedia picture(Activity a, String name, int color) throws Exception {
        Bitmap bmp = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(color);
        File f = new File(a.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LocalMedia m = new LocalMedia();
        m.setPath(f.getAbsolutePath());
        m.setRealPath(f.getAbsolutePath());
        m.setMimeType("image/png");
        m.setWidth(64);
        m.setHeight(48);
        return m;
    }

    /** From the Me tab: my posts list shows mine, newest first; its notice menu lists Pal's like and comment on them; a notice opens the post. */
    @Test
    public void myPostsAndTheCommentsOnThem() {
        api.addPost(pal, "not mine", 0);
        int first = api.addPost(me, "first of mine", 0);
        api.addPost(me, "second of mine", 0);
        api.addComment(pal, first, "cool");
        api.addLike(pal, first);
        MainActivity main = main();
        tap(main, main.getString(com.renvovan.rainbowchat.R.string.main_tab_me));
        View meTab = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.sk.personalcenter.fg.PersonalCenterFg).findFirst().get().getView();
        Screen.tap(meTab.findViewById(R.id.my_person));
        Activity mine = open(com.ixririo.go_wet_mvvm.activity.MyDynamicActivity.class);
        RecyclerView posts = mine.findViewById(R.id.recycler_view);
        Looper.idleUntil(() -> count(posts) == 2 && posts.getChildCount() == 2);
        assertEquals(posts.getChildAt(0), row(posts, "second of mine"));
        assertNotNull(row(posts, "first of mine"));

        Screen.tap(mine.findViewById(R.id.iv_title_right));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "推薦消息列表");
        Activity notices = open(com.sk.personalcenter.ui.MyMessageDetailsAc.class);
        RecyclerView list = notices.findViewById(R.id.rvMessageDetailes);
        Looper.idleUntil(() -> list.getChildCount() == 2);
        assertEquals("赞了", ((TextView) list.getChildAt(0).findViewById(R.id.tvZan)).getText().toString());
        assertEquals("cool", ((TextView) list.getChildAt(1).findViewById(R.id.tvZan)).getText().toString());
        assertEquals(palName, ((TextView) list.getChildAt(1).findViewById(R.id.tvName)).getText().toString());
        Screen.tap(list.getChildAt(1));
        Activity details = open(com.sk.square.ui.SqCommDetailsAc.class);
        Looper.idleUntil(() -> "first of mine".contentEquals(((TextView) details.findViewById(R.id.tv_content_new)).getText()));
    }

    /** Pal likes and comments on my square post through the server: its IM notices reach me, the square tab's banner counts them and opens their list. */
    @Test
    public void palsLikeAndCommentShowInTheSquareBanner() throws Exception {
        int mine = api.addPost(me, "mine", 0);
        MainActivity main = main();
        tap(main, main.getString(com.renvovan.rainbowchat.R.string.main_tab_square));
        Looper.idleUntil(() -> Servers.relay().isOnline(String.valueOf(me)));
        String token = RelayPeer.post(api.baseUrl() + "v1/server/login/passwd", null, "telephone=" + palPhone + "&passwd=123456")
                .getAsJsonObject("data").get("token").getAsString();
        RelayPeer.post(api.baseUrl() + "v1/server/circle/square/like/add", token, "scmId=" + mine);
        RelayPeer.post(api.baseUrl() + "v1/server/circle/square/comment/add", token, "scmId=" + mine + "&content=cool");
        TextView count = main.findViewById(R.id.tvCount);
        Looper.idleUntil(() -> count.isShown() && ("2" + main.getString(R.string.txxx)).contentEquals(count.getText()));
        Screen.tap(main.findViewById(R.id.llMessage));
        Activity notices = open(com.sk.square.ui.SqMessageDetailsAc.class);
        RecyclerView list = notices.findViewById(R.id.rvMessageDetailes);
        Looper.idleUntil(() -> list.getChildCount() == 2);
        assertEquals("赞了", ((TextView) list.getChildAt(0).findViewById(R.id.tvZan)).getText().toString());
        assertEquals("cool", ((TextView) list.getChildAt(1).findViewById(R.id.tvZan)).getText().toString());
        assertEquals(palName, ((TextView) list.getChildAt(1).findViewById(R.id.tvName)).getText().toString());
    }

    /** My post's details from the feed: a comment is added and removed, a like shows in the like list, then the post is deleted. */
    @Test
    public void postDetailsCommentLikeAndDelete() throws Exception {
        int mine = api.addPost(me, "mine", 0);
        MainActivity main = main();
        tap(main, main.getString(com.renvovan.rainbowchat.R.string.main_tab_square));
        RecyclerView recommend = list(main, 0);
        Looper.idleUntil(() -> row(recommend, "mine") != null);
        Screen.tap(row(recommend, "mine"));
        Activity details = open(com.sk.square.ui.SqCommDetailsAc.class);
        Looper.idleUntil(() -> "mine".contentEquals(((TextView) details.findViewById(R.id.tv_content_new)).getText()));

        tap(details, "評論");
        Looper.idleUntil(() -> details.findViewById(R.id.llComment).isShown());
        ((TextView) details.findViewById(R.id.mChatEdit)).setText("nice");
        tap(details, details.getString(com.renvovan.rainbowchat.R.string.chat_sendpic_image_view_sendpic));
        RecyclerView comments = details.findViewById(R.id.rvComm);
        Looper.idleUntil(() -> comments.getChildCount() == 1);
        assertEquals("nice", ((TextView) comments.getChildAt(0).findViewById(R.id.tvContent)).getText().toString());
        assertEquals(List.of("nice"), api.post(mine).get("comments"));

        Screen.tap(details.findViewById(R.id.ivLike));
        Looper.idleUntil(() -> "1".contentEquals(((TextView) details.findViewById(R.id.likeAdd)).getText()));
        assertEquals(List.of(me), api.post(mine).get("likes"));

        Screen.longPress(comments.getChildAt(0));
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Screen.tap(menu.getContentView().findViewById(R.id.add_friends));
        Looper.idleUntil(() -> ((List<?>) api.post(mine).get("comments")).isEmpty());

        tap(details, details.getString(R.string.delete));
        PopupWindow confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Screen.tap(confirm.getContentView().findViewById(R.id.tvOk));
        Looper.idleUntil(details::isFinishing);
        assertNull(api.post(mine));
    }

    /** The screen the app started last (through its router or an intent), built as the host would. */
    public static Activity open(Class<? extends Activity> screen) {
        android.content.Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen started", next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return opened.open(screen, next);
    }

    private static org.robolectric.android.controller.ActivityController<MainActivity> shown;
    private static final Opened opened = new Opened();

    /** The screens go away at the end, as the user leaves the app (its image loads stop with them, and no late one lays out a screen of the next test). */
    @After
    public void leave() {
        closeMain();
    }

    public static void closeMain() {
        opened.closeAll();
        if (shown != null) shown.pause().stop().destroy();
        shown = null;
    }

    /** The app's start as a user has it after a saved login: WelcomeAc fetches the config, then the main screen. */
    public static MainActivity main() {
        com.sk.weichat.WelcomeAc welcome = Robolectric.buildActivity(com.sk.weichat.WelcomeAc.class).setup().get();
        java.util.concurrent.atomic.AtomicReference<android.content.Intent> next = new java.util.concurrent.atomic.AtomicReference<>();
        Looper.idleUntil(() -> next.updateAndGet(i -> i != null ? i : shadowOf(welcome).getNextStartedActivity()) != null);
        shown = Robolectric.buildActivity(MainActivity.class, next.get()).setup();
        return shown.get();
    }

    private static RecyclerView list(MainActivity main, int page) {
        ViewPager pager = main.findViewById(R.id.vpSq);
        return (RecyclerView) ((ViewGroup) pager.getChildAt(page)).findViewById(R.id.recycler_view);
    }

    private static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The pager's slide to its page runs on drawn frames, which this host does not draw: its frames are run here. */
    private static void slide(ViewPager pager) {
        for (int i = 0; i < 100 && pager.getScrollX() != pager.getCurrentItem() * pager.getWidth(); i++) {
            pager.computeScroll();
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
        }
    }

    /** The shown row whose post text is this. */
    static View row(RecyclerView list, String content) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.tv_content_new);
            if (t != null && content.contentEquals(t.getText())) return list.getChildAt(i);
        }
        return null;
    }

    /** A finger dragging over the view by dy pixels (down > 0). */
    public static void drag(View v, int dy) {
        long t = android.os.SystemClock.uptimeMillis();
        int y = dy > 0 ? 20 : v.getHeight() - 20;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, y + dy / 2f, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 50, y + dy, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 50, y + dy, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    public static void tap(Activity a, String text) {
        tap(a.getWindow().getDecorView(), text);
    }

    /** Taps what shows this text: the view itself or the row around it that listens for taps. */
    public static void tap(View root, String text) {
        View v = find(root, text);
        assertNotNull("nothing shows " + text, v);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        Screen.tap(v);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
