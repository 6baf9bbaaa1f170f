/*
 * Exercises the favourites screens against the stub API server and relay. meWithFavourites creates
 * user A, friend B and three favourites of A's, connects B to the relay through a RelayPeer, and
 * opens A's Me tab. The first test plays the video, opens each detail and per-type list, and
 * deletes the text favourite. The second sends favourites to B, once picked from the chat's plus
 * panel and once forwarded from the list, and reads what B receives. The fields peer, a and b are
 * filled by meWithFavourites and read by the tests, and close shuts the peer and the login after
 * each test.
 */
package com.sk.personalcenter.ui;

import static com.sk.personalcenter.ui.UserInfoAcTest.meTab;
import static com.sk.personalcenter.ui.UserInfoAcTest.open;
import static com.sk.personalcenter.ui.UserInfoAcTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renvovan.rainbowchat.logic.chat_friend.FriendChattingNewActivity;
import com.renvovan.rainbowchat.logic.chat_friend.RelayPeer;
import com.renvovan.rainbowchat.utils.ActivityIntents;
import com.renvovan.rainbowchat.logic.chat_root.sendlocation.ViewLocationActivity;
import com.sk.personalcenter.R;
import com.sk.personalcenter.fg.PersonalCenterFg;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.ApiServer;
import testutil.Looper;
import testutil.Screen;
import testutil.Servers;

/** Favourites: the list from the Me tab, its detail and list screens, removing one, and sending one into a chat. */
@RunWith(RobolectricTestRunner.class)
public class MyCollectionAcTest {
    /**
     * Content of the location favourite, stored with type 4; rows are later found by its title
     * text.
     */
    private static final String PLACE = "{\"locationTitle\":\"Harbour\",\"locationContent\":\"Pier 3\",\"longitude\":114.1,\"latitude\":22.3}";
    /**
     * Content of the video favourite, stored with type 2; the player is expected to end up on its
     * videoPath.
     */
    private static final String CLIP = "{\"videoPath\":\"files/10001/clip.mp4\",\"fileMd5\":\"c0ffee\",\"fileName\":\"clip.mp4\",\"duration\":3}";
    /**
     * B's relay connection, kept so the test can read the messages A sends; null until
     * meWithFavourites runs.
     */
    private RelayPeer peer;
    private int a, b;

    @After
    public void close() throws Exception {
        // The null check covers a test that failed before the peer was connected.
        if (peer != null) peer.close();
        UserInfoAcTest.close();
    }

    /** A with friend B (online on the relay) and three favourites: a text, a place and a short video B sent. */
    private PersonalCenterFg meWithFavourites(String phoneA, String phoneB) throws Exception {
        ApiServer api = Servers.api();
        a = api.createAccount(phoneA, "123456", "Ann");
        b = api.createAccount(phoneB, "pb", "Bob");
        api.makeFriends(a, b);
        // Added in the order text, place, video, with type codes 0, 4 and 2, each from B.
        api.addCollect(a, b, 0, "meet at noon");
        api.addCollect(a, b, 4, PLACE);
        api.addCollect(a, b, 2, CLIP);
        peer = new RelayPeer(api, Servers.relay().port(), phoneB, "pb");
        return meTab(phoneA);
    }

    /**
     * Waits until the adapter reports exactly rows items, running 100 ms of work between checks;
     * rows counts the type-tab header as one, so three favourites need 4.
     */
    private static RecyclerView list(MyCollectionAc fav, int rows) {
        RecyclerView list = fav.findViewById(R.id.recyclerView);
        Looper.idleUntil(() -> { UserInfoAcTest.passes(100); return list.getAdapter() != null && list.getAdapter().getItemCount() == rows; });
        return list;
    }

    /** The shown row holding a view with the text. */
    private static View row(RecyclerView list, String text) {
        // Only children laid out on screen are searched, so a row scrolled out of view is reported
        // missing through the AssertionError.
        for (int i = 0; i < list.getChildCount(); i++)
            if (holds(list.getChildAt(i), text)) return list.getChildAt(i);
        throw new AssertionError("no row " + text);
    }

    /**
     * Also applied to a whole list, to show that a text is gone.
     */
    private static boolean holds(View v, String text) {
        return find(v, text) != null;
    }

    @Test
    public void favouritesOpenListAndRemove() throws Exception {
        PersonalCenterFg me = meWithFavourites("1581300201", "1581300202");
        MyCollectionAc fav = open(me.getView().findViewById(R.id.my_collection_rl), MyCollectionAc.class);
        RecyclerView list = list(fav, 4);                          // the type tabs, then the three favourites
        shadowOf(fav.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(   // on Wi-Fi: the player asks nothing
                org.robolectric.shadows.ShadowNetworkInfo.newInstance(null, android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
        View clip = null;                                          // the video favourite plays full screen
        // Keeps the last shown row that holds an rlImg view, the video favourite's thumbnail.
        for (int i = 0; i < list.getChildCount(); i++) if (list.getChildAt(i).findViewById(R.id.rlImg) != null) clip = list.getChildAt(i).findViewById(R.id.rlImg);
        tap(clip);
        assertTrue(fav.findViewById(fm.jiecao.jcvideoplayer_lib.JCVideoPlayer.FULLSCREEN_ID).isShown());
        assertTrue(fm.jiecao.jcvideoplayer_lib.JCMediaManager.CURRENT_PLAYING_URL.endsWith("files/10001/clip.mp4"));
        tap(clip);                                                 // again: the first playing ends

        CollectTextDetails text = open(row(list, "meet at noon").findViewById(R.id.tlText), CollectTextDetails.class);
        assertEquals("meet at noon", ((TextView) text.findViewById(R.id.tvDes)).getText().toString());
        open(row(list, "Harbour").findViewById(R.id.rlChoose), ViewLocationActivity.class);

        // Child 0 is the type-tab header that list(fav, 4) counted.
        View tabs = list.getChildAt(0);
        TextListAc texts = open(tabs.findViewById(R.id.tvText), TextListAc.class);
        RecyclerView textRows = texts.findViewById(R.id.rvRc);
        // Here the laid-out child count is waited on, since each filtered list should show exactly
        // one row.
        Looper.idleUntil(() -> { UserInfoAcTest.passes(100); return textRows.getAdapter() != null && textRows.getChildCount() == 1; });
        assertNotNull(row(textRows, "meet at noon"));
        LocationListAc places = open(tabs.findViewById(R.id.Location), LocationListAc.class);
        RecyclerView placeRows = places.findViewById(R.id.rvRc);
        Looper.idleUntil(() -> { UserInfoAcTest.passes(100); return placeRows.getAdapter() != null && placeRows.getChildCount() == 1; });
        assertNotNull(row(placeRows, "Harbour"));

        CollectVideoDetails media = open(tabs.findViewById(R.id.tvMedio), CollectVideoDetails.class);
        ViewGroup grid = media.findViewById(R.id.xGridlayout);
        Looper.idleUntil(() -> { UserInfoAcTest.passes(100); return grid.getChildCount() == 1; });
        // The single media cell shows a play icon because its favourite is a video.
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.ivPlay).getVisibility());
        tap(grid.getChildAt(0).findViewById(R.id.rlImg));          // its video plays full screen too
        assertTrue(media.findViewById(fm.jiecao.jcvideoplayer_lib.JCVideoPlayer.FULLSCREEN_ID).isShown());

        // The first id stored for A, taken as the text favourite because it was added first, is
        // read before deleting.
        int textId = Servers.api().collectIds(a).get(0);
        Screen.longPress(row(list, "meet at noon"));
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(menu.getContentView().findViewById(R.id.add_friends));   // 删除
        // Waits for the server to drop that id, then for the list to shrink to the header plus two
        // favourites.
        Looper.idleUntil(() -> !Servers.api().collectIds(a).contains(textId));
        list(fav, 3);
        assertFalse(holds(list, "meet at noon"));
    }

    @Test
    public void aFavouriteGoesIntoAChatPickedInTheChatOrFromTheList() throws Exception {
        PersonalCenterFg me = meWithFavourites("1581300203", "1581300204");
        String uidA = String.valueOf(a);
        Intent open = ActivityIntents.newFriendChattingIntentDefault(RuntimeEnvironment.getApplication(), peer.uid);
        FriendChattingNewActivity chat = Robolectric.buildActivity(FriendChattingNewActivity.class, open).setup().get();
        while (shadowOf(chat).getNextStartedActivityForResult() != null) ;
        UserInfoAcTest.passes(1000);
        tap(chat.findViewById(com.im.lib.im.R.id.chatting_list_view_plusBtn));
        // Searches the chat's bottom panel for the item labelled with that text.
        View item = find(chat.findViewById(com.im.lib.im.R.id.chatting_list_view_bottomContentFL), "收藏");
        assertNotNull(item);
        MyCollectionAc pick = open(item, MyCollectionAc.class);
        // Tapping a favourite here brings up a popup, and its OK sends the favourite.
        tap(row(list(pick, 4), "meet at noon").findViewById(R.id.tlText));
        PopupWindow sure = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(sure.getContentView().findViewById(R.id.tvOk));
        // The wait ends when B has received exactly one message from A; that message's body field
        // m carries the favourite's text.
        Looper.idleUntil(() -> peer.messagesFrom(uidA).size() == 1);
        assertEquals("meet at noon", RelayPeer.body(peer.messagesFrom(uidA).get(0)).get("m").getAsString());
        assertTrue(pick.isFinishing());

        MyCollectionAc fav = open(me.getView().findViewById(R.id.my_collection_rl), MyCollectionAc.class);
        // Long pressing the place favourite opens its row menu.
        Screen.longPress(row(list(fav, 4), "Harbour"));
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ConverListAc chats = open(menu.getContentView().findViewById(R.id.create_group), ConverListAc.class);   // 转发
        RecyclerView rows = chats.findViewById(R.id.rvRc);
        Looper.idleUntil(() -> { UserInfoAcTest.passes(100); return rows.getChildCount() > 0; });
        tap(row(rows, "Bob"));
        PopupWindow ok = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(ok.getContentView().findViewById(R.id.tvOk));
        // A second message reaches B, carrying the place's title in its text.
        Looper.idleUntil(() -> peer.messagesFrom(uidA).size() == 2);
        assertTrue(RelayPeer.body(peer.messagesFrom(uidA).get(1)).get("m").getAsString().contains("Harbour"));
    }

    /**
     * Depth-first search returning the first TextView whose text equals the string, or null if
     * none does; contentEquals compares against any CharSequence, styled text included.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup g)
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }
}
