/*
 * Drives the VIP purchase page against the API stub. A non-VIP user reaches the page from
 * Settings, the test checks the products and their default selection, and then follows the
 * pay-type sheet to either the pay screen or a web pay page. Each test registers two stub products
 * and a fresh phone from a shared counter. The pay screen's result is fed back to the page with
 * receiveResult, after which the tests check the stub's VIP level, the cached user info and, in
 * one test, MainActivity's Me tab. The static helpers are also called from BeautifulCodeTest.
 */
package com.ixririo.go_wet_mvvm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.common.lib.bean.VipProduct;
import com.im.lib.im.activity.WebsiteActivity;
import com.im.lib.im.manager.DataManager;
import com.ixlelio.sdk.PayActivity;
import com.sk.personalcenter.ui.SettingAc;
import com.sk.weichat.LoadDataActivityTest;
import com.sk.weichat.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.ApiServer;
import testutil.Looper;
import testutil.Screen;
import testutil.Servers;

/** The VIP page: products, the order, the (stand-in, unpaid) payment and what a paid order does. */
@RunWith(RobolectricTestRunner.class)
public class VipPrivilegeTest {
    private static final AtomicInteger NEXT = new AtomicInteger(10);
    private ApiServer api;
    private int me;

    @Before
    public void setUp() {
        api = Servers.api();
        // The month product is expected first and preselected, with HK$98 shown in the total.
        api.addVipProduct("vip_month", 30, 98, 68);
        api.addVipProduct("vip_year", 365, 698, 698);
        // With the counter at 10 the phone is 1558000100. The 1558000 prefix keeps it apart from
        // BeautifulCodeTest's 1558200 phones.
        String phone = "1558000" + NEXT.getAndIncrement() + "0";
        me = api.createAccount(phone, "123456", "Vera");
        LoadDataActivityTest.login(phone);
    }

    /**
     * Set only by the test that shows MainActivity. tearDown skips it when it is null.
     */
    private org.robolectric.android.controller.ActivityController<MainActivity> shown;

    @After
    public void tearDown() throws InterruptedException {
        if (shown != null) shown.pause().stop().destroy();   // the user leaves: the Me tab stops hearing the app's events
        // the Me tab's last answers land while the user is still signed in
        for (long end = System.currentTimeMillis() + 300; System.currentTimeMillis() < end; Thread.sleep(10)) shadowOf(android.os.Looper.getMainLooper()).idle();
        DataManager.Companion.getInstance().logout();
    }

    /** Settings → mass send → "VIP群發" as a non-VIP: the VIP prompt's OK opens the VIP page. */
    static VipPrivilegeActivity vipPageFromSettings(SettingAc settings) {
        Screen.tap(settings.findViewById(com.sk.personalcenter.R.id.send_gMessage_rl));
        // Row 0 of the mass-send dialog is the VIP option. For a non-VIP user it opens a prompt
        // popup instead of the feature.
        tapRow(ShadowDialog.getLatestDialog(), 0);
        PopupWindow prompt = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(prompt.isShowing());
        Screen.tap(prompt.getContentView().findViewById(com.sk.baselib.R.id.tvOk));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VipPrivilegeActivity.class.getName(), next.getComponent().getClassName());
        // Built from the intent that the OK button started, so any extras the app set reach the
        // page.
        return Robolectric.buildActivity(VipPrivilegeActivity.class, next).setup().get();
    }

    /** Taps row i of the first list in a shown dialog, once it is laid out. */
    static void tapRow(Dialog dialog, int i) {
        RecyclerView list = find(dialog.getWindow().getDecorView(), RecyclerView.class);
        // Waits until row i is attached, drawing a frame on each step.
        Looper.idleUntil(() -> { Screen.frame(); return list.getChildCount() > i; });
        Screen.tap(list.getChildAt(i));
    }

    static <T extends View> T find(View v, Class<T> type) {
        // Depth-first search that returns the first view of the given type, including the root
        // itself, or null if there is none.
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup g)
            for (int i = 0; i < g.getChildCount(); i++) {
                T t = find(g.getChildAt(i), type);
                if (t != null) return t;
            }
        return null;
    }

    /** Picks Alipay (code 1) in the pay-type sheet and confirms; returns the pay screen the app started. */
    static Intent buy(Activity page, View payButton) {
        Screen.tap(payButton);
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Row index 2 picks the pay type that goes through PayActivity, and tv_zf confirms the
        // choice.
        tapRow(sheet, 2);
        Screen.tap(sheet.findViewById(com.sk.baselib.R.id.tv_zf));
        AtomicReference<Intent> pay = new AtomicReference<>();
        // Reads started-for-result intents until one targets PayActivity, skipping any other
        // screen started first.
        Looper.idleUntil(() -> {
            org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
            if (started != null && started.intent.getComponent().getClassName().equals(PayActivity.class.getName())) pay.set(started.intent);
            return pay.get() != null;
        });
        return pay.get();
    }

    @Test
    public void buyingVipCreatesAnOrderAndTheUnpaidAnswerLeavesTheAccountAsItWas() {
        VipPrivilegeActivity page = vipPageFromSettings(Robolectric.buildActivity(SettingAc.class).setup().get());
        // Waits until both stub products have loaded into the adapter.
        Looper.idleUntil(() -> page.getVipAdapter().getData().size() == 2);
        List<VipProduct> shown = page.getVipAdapter().getData();
        assertEquals("vip_month", shown.get(0).getProductTag());
        assertTrue(shown.get(0).isSelect());
        assertTrue(((TextView) page.findViewById(com.ixririo.go_wet_mvvm.R.id.tv_total)).getText().toString().contains("HK$98"));

        Intent pay = buy(page, page.findViewById(com.ixririo.go_wet_mvvm.R.id.tv_pay));
        List<String> orders = api.orders(me);
        // Confirming the sheet creates exactly one order on the stub before any payment happens.
        assertEquals(1, orders.size());
        PayActivity screen = Robolectric.buildActivity(PayActivity.class, pay).setup().get();
        // Hands the pay screen's own result code and intent to the page, as if the pay screen had
        // finished.
        shadowOf(page).receiveResult(pay, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        // Waits for the page's progress dialog to close, which marks the end of its handling of
        // the result.
        Looper.idleUntil(() -> !com.sk.baselib.utils.DialogHelper.isShowing());

        // Neither the stub nor the cached user info became VIP, and the page stays open for
        // another attempt.
        assertEquals(0, api.vipLevel(me));
        assertFalse(DataManager.Companion.getInstance().getMyInfo().isVipUser());
        assertFalse(page.isFinishing());
    }

    @Test
    public void aPaidOrderMakesTheAccountVipOnTheServerAndOnTheMeTab() {
        shown = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = shown.get();
        // Selects tab index 4 and takes the last fragment the manager holds as the Me tab.
        main.selectTab(4);
        Fragment meTab = main.getSupportFragmentManager().getFragments().get(main.getSupportFragmentManager().getFragments().size() - 1);
        View tab = meTab.getView();
        // openVip starts hidden for a non-VIP user. Below, the test waits for it to become visible
        // without reopening the tab.
        assertEquals(View.GONE, tab.findViewById(com.sk.personalcenter.R.id.openVip).getVisibility());
        Screen.scrollTo(tab.findViewById(com.sk.personalcenter.R.id.setting_rl));
        Screen.tap(tab.findViewById(com.sk.personalcenter.R.id.setting_rl));
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        VipPrivilegeActivity page = vipPageFromSettings(Robolectric.buildActivity(SettingAc.class, settings).setup().get());
        Looper.idleUntil(() -> page.getVipAdapter().getData().size() == 2);

        Intent pay = buy(page, page.findViewById(com.ixririo.go_wet_mvvm.R.id.tv_pay));
        String order = api.orders(me).get(0);
        PayActivity.markPaid(order);          // the payment provider: the user paid
        api.markOrderPaid(order);             // and the provider told the backend
        PayActivity screen = Robolectric.buildActivity(PayActivity.class, pay).setup().get();
        shadowOf(page).receiveResult(pay, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());

        Looper.idleUntil(() -> tab.findViewById(com.sk.personalcenter.R.id.openVip).getVisibility() == View.VISIBLE);
        // The stub reports VIP level 20 once the paid order is handled.
        assertEquals(20, api.vipLevel(me));
        assertTrue(DataManager.Companion.getInstance().getMyInfo().isVipUser());
        assertEquals(View.GONE, tab.findViewById(com.sk.personalcenter.R.id.rlCanCelVip).getVisibility());
        assertTrue(((TextView) tab.findViewById(com.sk.personalcenter.R.id.tvVIp)).getText().toString().endsWith("到期"));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void payingByPayPalOpensTheOrdersPayPageInsteadOfThePaySdk() {
        VipPrivilegeActivity page = vipPageFromSettings(Robolectric.buildActivity(SettingAc.class).setup().get());
        Looper.idleUntil(() -> page.getVipAdapter().getData().size() == 2);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        Screen.tap(page.findViewById(com.ixririo.go_wet_mvvm.R.id.tv_pay));
        Screen.tap(ShadowDialog.getLatestDialog().findViewById(com.sk.baselib.R.id.tv_zf));   // the first row, PayPal, is chosen
        AtomicReference<Intent> web = new AtomicReference<>();
        // Started activities were drained before the tap, so the first intent found now is the one
        // the pay choice opened. The wait ends once that intent has been captured.
        Looper.idleUntil(() -> (web.get() != null || web.compareAndSet(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity())) && web.get() != null);
        assertEquals(WebsiteActivity.class.getName(), web.get().getComponent().getClassName());
        // The web page's address is passed in the extra named "extra". It must be the stub's base
        // URL plus pay/ and the order id, and no VIP level is granted.
        assertEquals(api.baseUrl() + "pay/" + api.orders(me).get(0), web.get().getStringExtra("extra"));
        assertEquals(0, api.vipLevel(me));
    }

    @Test
    public void aPayScreenSayingPaidForAnOrderTheBackendHasNotSeenPaidChangesNothing() {
        VipPrivilegeActivity page = vipPageFromSettings(Robolectric.buildActivity(SettingAc.class).setup().get());
        Looper.idleUntil(() -> page.getVipAdapter().getData().size() == 2);
        Intent pay = buy(page, page.findViewById(com.ixririo.go_wet_mvvm.R.id.tv_pay));
        PayActivity.markPaid(api.orders(me).get(0));      // the provider's answer, but no word reached the backend
        // The call count is taken before the result is delivered, so the wait below can tell when
        // the page has asked the backend about this order.
        int asked = api.calls("/v1/server/order/goAllPay/pay");
        PayActivity screen = Robolectric.buildActivity(PayActivity.class, pay).setup().get();
        shadowOf(page).receiveResult(pay, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());

        // A paid answer from the pay screen makes the page query the backend. The stub still holds
        // the order as unpaid, so the account stays unchanged.
        Looper.idleUntil(() -> api.calls("/v1/server/order/goAllPay/pay") == asked + 1);
        // One more frame lets any toast or view change from that answer appear before the
        // assertions run.
        Screen.frame();
        assertEquals(0, api.vipLevel(me));
        assertFalse("支付成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(DataManager.Companion.getInstance().getMyInfo().isVipUser());
    }
}
