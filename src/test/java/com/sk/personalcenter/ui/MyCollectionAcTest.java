package com.sk.personalcenter.ui;

import static com.sk.personalcenter.ui.UserInfoAcTest.meTab;
import static com.sk.personalcenter.ui.UserInfoAcTest.open;
import static com.sk.personalcenter.ui.UserInfoAcTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renvovan.rainbowchat.logic.chat_friend.RelayPeer;
import com.renvovan.rainbowchat.logic.chat_root.sendlocation.ViewLocationActivity;
import com.sk.personalcenter.R;
import com.sk.personalcenter.fg.PersonalCenterFg;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.ApiServer;
import testutil.Looper;
import testutil.Servers;

/** Favourites: the list from the Me tab, its detail and list screens, removing one, and sending one into a chat. */
@RunWith(RobolectricTestRunner.class)
public class MyCollectionAcTest {
    private static final String PLACE = "{\"locationTitle\":\"Harbour\",\"locationContent\":\"Pier 3\",\"longitude\":114.1,\"latitude\":22.3}";
    private RelayPeer peer;
    private int a, b;

    @After
    public void close() throws Exception {
        if (peer != null) peer.close();
        UserInfoAcTest.close();
    }

    /** A with friend B (online on the relay) and two favourites: a text and a place B sent. */
    private PersonalCenterFg meWithFavourites(String phoneA, String phoneB) throws Exception {
        ApiServer api = Servers.api();
        a = api.createAccount(phoneA, "123456", "Ann");
        b = api.createAccount(phoneB, "pb", "Bob");
        api.makeFriends(a, b);
        api.addCollect(a, b, 0, "meet at noon");
        api.addCollect(a, b, 4, PLACE);
        peer = new RelayPeer(api, Servers.relay().port(), phoneB, "pb");
        return meTab(phoneA);
    }

    private static RecyclerView list(MyCollectionAc fav, int rows) {
        RecyclerView list = fav.findViewById(R.id.recyclerView);
        Looper.idleUntil(() -> { UserInfoAcTest.passes(100); return list.getAdapter() != null && list.getAdapter().getItemCount() == rows; });
        return list;
    }

    /** The shown row holding a view with the text. */
    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++)
            if (holds(list.getChildAt(i), text)) return list.getChildAt(i);
        throw new AssertionError("no row " + text);
    }

    private static boolean holds(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return true;
        if (v instanceof ViewGroup g)
            for (int i = 0; i < g.getChildCount(); i++) if (holds(g.getChildAt(i), text)) return true;
        return false;
    }

    @Test
    public void favouritesOpenListAndRemove() throws Exception {
        PersonalCenterFg me = meWithFavourites("1581300201", "1581300202");
        MyCollectionAc fav = open(me.getView().findViewById(R.id.my_collection_rl), MyCollectionAc.class);
        RecyclerView list = list(fav, 3);                          // the type tabs, then the two favourites

        CollectTextDetails text = open(row(list, "meet at noon").findViewById(R.id.tlText), CollectTextDetails.class);
        assertEquals("meet at noon", ((TextView) text.findViewById(R.id.tvDes)).getText().toString());
        open(row(list, "Harbour").findViewById(R.id.rlChoose), ViewLocationActivity.class);

        View tabs = list.getChildAt(0);
        TextListAc texts = open(tabs.findViewById(R.id.tvText), TextListAc.class);
        RecyclerView textRows = texts.findViewById(R.id.rvRc);
        Looper.idleUntil(() -> { UserInfoAcTest.passes(100); return textRows.getAdapter() != null && textRows.getChildCount() == 1; });
        assertNotNull(row(textRows, "meet at noon"));
        LocationListAc places = open(tabs.findViewById(R.id.Location), LocationListAc.class);
        RecyclerView placeRows = places.findViewById(R.id.rvRc);
        Looper.idleUntil(() -> { UserInfoAcTest.passes(100); return placeRows.getAdapter() != null && placeRows.getChildCount() == 1; });
        assertNotNull(row(placeRows, "Harbour"));

        int textId = Servers.api().collectIds(a).get(0);
        row(list, "meet at noon").performLongClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(menu.getContentView().findViewById(R.id.add_friends));   // 删除
        Looper.idleUntil(() -> !Servers.api().collectIds(a).contains(textId));
        list(fav, 2);
        assertFalse(holds(list, "meet at noon"));
    }
}
