/*
 * Drives the vanity-number screens end to end against the API stub. It covers the shop's type
 * sections, the full list for one type, the search screen, the detail screen's rules checkbox and
 * payment path, and the owned-numbers screen that switches the account number. Each test gets a
 * fresh account, and both its phone and its number prefix come from a shared counter, so numbers
 * one test adds to the stub never match another test's search. Screens are reached by taking the
 * next started intent and building that activity with Robolectric.
 */
package com.ixririo.go_wet_mvvm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.im.lib.im.manager.DataManager;
import com.ixririo.go_wet_mvvm.R;
import com.ixlelio.sdk.PayActivity;
import com.sk.personalcenter.ui.UserInfoAc;
import com.sk.weichat.LoadDataActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import router.RouteNavigator;
import stubserver.ApiServer;
import testutil.Looper;
import testutil.Screen;
import testutil.Servers;

/** Vanity numbers: the shop's lists and search, buying one through the payment path, and switching to an owned one. */
@RunWith(RobolectricTestRunner.class)
public class BeautifulCodeTest {
    /**
     * Static because JUnit builds a new instance per test, so each test draws a distinct n,
     * starting at 10.
     */
    private static final AtomicInteger NEXT = new AtomicInteger(10);
    private final Application app = RuntimeEnvironment.getApplication();
    private ApiServer api;
    /**
     * me is the stub's account id. n is this test's prefix for its phone and its numbers.
     */
    private int me, n;

    @Before
    public void setUp() {
        api = Servers.api();
        n = NEXT.getAndIncrement();
        // With n = 10 the phone is 1558200100. Login happens before each test and logout after it.
        me = api.createAccount("1558200" + n + "0", "123456", "Nia" + n);
        LoadDataActivityTest.login("1558200" + n + "0");
    }

    @After
    public void tearDown() {
        DataManager.Companion.getInstance().logout();
    }

    /** Numbers of this test: "<n>8888x" are "triples", "<n>520x" are "lovers". */
    private String number(String body) {
        // With n = 10, number("88880") gives "1088880".
        return n + body;
    }

    /** The shop, opened by its route. */
    private BeautifulCodeActivity shop() {
        // The route call only starts an intent. open checks which screen was requested and builds
        // it.
        RouteNavigator.getInstance().build("/go_wet_mvvm/BeautifulCodeActivity").navigation();
        return open(BeautifulCodeActivity.class);
    }

    private <T extends Activity> T open(Class<T> screen) {
        Intent next = shadowOf(app).getNextStartedActivity();
        // If nothing was started, next is null and this line throws instead of asserting.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** The numbers (or header texts) a list shows on screen, once it shows at least min rows. */
    private static List<String> shown(RecyclerView list, int viewId, int min) {
        // Rows appear only after the stub answers and a frame is laid out, so each wait step draws
        // a frame before counting. Only attached children are read, so rows scrolled off screen
        // are not included.
        Looper.idleUntil(() -> { Screen.frame(); return list.getChildCount() >= min; });
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(viewId);
            // Rows without the requested view are skipped, such as section headers when numbers
            // are asked for.
            if (t != null) out.add(t.getText().toString());
        }
        return out;
    }

    private static View row(RecyclerView list, String number) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.tv_number);
            // Returns the row's cl_content area, which is what the tap goes to.
            if (t != null && t.getText().toString().equals(number)) return list.getChildAt(i).findViewById(R.id.cl_content);
        }
        throw new AssertionError("no row " + number);
    }

    @Test
    public void theShopListsNumbersByTypeOpensATypesFullListAndSearches() {
        // Eight numbers of one type and one of another. The type names carry n, so they are unique
        // to this test.
        for (int i = 0; i < 8; i++) api.addGoodNumber(number("8888" + i), "triples" + n, 1888);
        api.addGoodNumber(number("5201"), "lovers" + n, 520);

        BeautifulCodeActivity shop = shop();
        RecyclerView list = shop.findViewById(R.id.rl_bea);
        assertTrue(shown(list, R.id.tv_head_content, 1).contains("triples" + n));
        assertTrue(shown(list, R.id.tv_number, 1).contains(number("88880")));

        // Child 0 is expected to hold the tv_more link of the first type section.
        Screen.tap(list.getChildAt(0).findViewById(R.id.tv_more));
        BeautifulCodeTypeActivity type = open(BeautifulCodeTypeActivity.class);
        // Waits until eight number rows are on screen, then checks that exactly eight are shown.
        assertEquals(8, shown(type.findViewById(R.id.recycler_view), R.id.tv_number, 8).size());

        Screen.tap(shop.findViewById(R.id.rlSearch));
        BeautifulSeacherActivity search = open(BeautifulSeacherActivity.class);
        EditText query = search.findViewById(R.id.search_edit);
        query.setText(number("520"));
        // Runs the search the way the keyboard's search key would. With n = 10 the query 10520
        // should return only 105201.
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(List.of(number("5201")), shown(search.findViewById(R.id.recycler_view), R.id.tv_number, 1));
    }

    @Test
    public void aBoughtNumberIsOwnedOnlyOncePaidAndSwitchingToItShowsOnTheProfile() {
        String wanted = number("9999");
        api.addGoodNumber(wanted, "quads" + n, 999);
        BeautifulCodeActivity shop = shop();
        Screen.tap(shop.findViewById(R.id.rlSearch));
        BeautifulSeacherActivity search = open(BeautifulSeacherActivity.class);
        EditText query = search.findViewById(R.id.search_edit);
        query.setText(wanted);
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView found = search.findViewById(R.id.recycler_view);
        shown(found, R.id.tv_number, 1);
        Screen.tap(row(found, wanted));
        BeautifulCodeDetailActivity detail = open(BeautifulCodeDetailActivity.class);
        assertEquals(wanted, ((TextView) detail.findViewById(R.id.tv_account_text)).getText().toString());

        Screen.tap(detail.findViewById(R.id.tvRes));
        // Until the rules checkbox is ticked, the buy button only shows the rules toast, and no
        // order reaches the stub.
        assertEquals("请同意靓号规则", ShadowToast.getTextOfLatestToast());
        assertTrue(api.orders(me).isEmpty());

        Screen.tap(detail.findViewById(R.id.ck_text));
        // Ticking the box lets buy go through to the pay screen. Its unpaid result is handed back,
        // and the detail screen stays open.
        Intent pay = VipPrivilegeTest.buy(detail, detail.findViewById(R.id.tvRes));
        PayActivity unpaid = Robolectric.buildActivity(PayActivity.class, pay).setup().get();
        shadowOf(detail).receiveResult(pay, shadowOf(unpaid).getResultCode(), shadowOf(unpaid).getResultIntent());
        assertFalse(detail.isFinishing());

        Intent again = VipPrivilegeTest.buy(detail, detail.findViewById(R.id.tvRes));
        // Index 1 is the second order, from this retry. The first order was left unpaid.
        String order = api.orders(me).get(1);
        PayActivity.markPaid(order);
        // The order is marked paid on both the pay side and the stub backend, so the pay screen
        // reports success and the backend confirms it.
        api.markOrderPaid(order);
        PayActivity paid = Robolectric.buildActivity(PayActivity.class, again).setup().get();
        shadowOf(detail).receiveResult(again, shadowOf(paid).getResultCode(), shadowOf(paid).getResultIntent());
        // The detail screen closes itself once the paid result has been handled.
        Looper.idleUntil(detail::isFinishing);

        Screen.tap(shop.findViewById(R.id.iv_title_right));
        BeautifulCodeMyActivity mine = open(BeautifulCodeMyActivity.class);
        RecyclerView owned = mine.findViewById(R.id.recycler_view);
        Looper.idleUntil(() -> { Screen.frame(); return owned.getChildCount() >= 3; });     // the header, the number and "buy more"
        Screen.tap(row(owned, wanted));
        Looper.idleUntil(mine::isFinishing);
        // Tapping the owned number makes it the account's id on the stub, and the owned-numbers
        // screen closes.
        assertEquals(wanted, api.accountId(me));

        UserInfoAc profile = Robolectric.buildActivity(UserInfoAc.class).setup().get();
        // A freshly built profile screen shows the switched number.
        assertEquals(wanted, ((TextView) profile.findViewById(com.sk.personalcenter.R.id.name_id_edit)).getText().toString());

        // the list the screen's model keeps, and hands again to a turned screen, stays as the server sent it
        BeautifulCodeMyActivity reopened = Robolectric.buildActivity(BeautifulCodeMyActivity.class).setup().get();
        RecyclerView rows = reopened.findViewById(R.id.recycler_view);
        Looper.idleUntil(() -> { Screen.frame(); return rows.getAdapter().getItemCount() == 2; });   // the current number's header and "buy more"
        List<com.common.lib.bean.AccountNumber> kept = new androidx.lifecycle.ViewModelProvider(reopened)
                .get(com.ixririo.go_wet_mvvm.model.BeautifulCodeTypeModel.class).getMyAccountList().getValue();
        // The model list holds only the one number the server returned. The header and buy-more
        // rows exist only in the adapter.
        assertEquals(List.of(wanted), kept.stream().map(com.common.lib.bean.AccountNumber::getNumber).toList());
    }
}
