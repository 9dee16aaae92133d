package com.huawei.hwireader;

import static com.huawei.hwireader.ListenDetailJobTest.openDetail;
import static com.huawei.hwireader.ListenDetailJobTest.shown;
import static com.huawei.hwireader.ListenDetailJobTest.startOnline;
import static com.huawei.hwireader.Start.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import android.app.Activity;
import com.huawei.reader.common.account.impl.hmslogin.SignInAgentActivity;
import com.huawei.reader.common.payment.impl.HwPayActivity;
import com.huawei.reader.hrwidget.dialog.CommonBottomSheetDialog;
import com.huawei.reader.hrwidget.view.CategoryPosterView;
import com.huawei.reader.launch.api.IOpenAbilityService;
import com.huawei.reader.purchase.api.IVipService;
import com.huawei.reader.purchase.impl.listenvip.ListenVipPurchaseActivity;
import com.huawei.reader.purchase.impl.result.PayResultActivity;
import com.huawei.reader.purchase.impl.subscribemanager.SubscribeManagerActivity;
import com.huawei.reader.user.impl.listensdk.personal.PersonalCenterActivity;
import com.huawei.reader.user.impl.orderhistory.OrderHistoryActivity;
import com.huawei.reader.user.impl.orderhistory.OrderPackageDetailSubActivity;
import com.huawei.reader.http.bean.Order;
import com.huawei.reader.http.bean.OrderGroup;
import com.huawei.reader.http.bean.OrderProductPackage;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import unnamed.ComponentManager;
import stubserver.StubServer;
import unnamed.LoginManager3;
import unnamed.OrderDataStore;
import unnamed.UserAccount;
import com.huawei.reader.common.account.constant.LoginStatus;
import unnamed.SubscriptionManager;

/**
 * Purchase / VIP of the listen module: the subscription manager and the VIP page, opened through IVipService
 * (which the listen start registers with the purchase component), ask the server stand-in (PurchaseRoutes) for the VIP
 * rights and offer their products.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xxhdpi")
public class PurchaseJobTest {
    /** Each test starts signed out of the listen module (its account outlives a test in this JVM). */
    @Before
    public void signedOut() {
        LoginManager3.getInstance().setAccountInfo(null);
    }

    /** Signed out, nothing is subscribed: the page offers the server's renewing product with its first-time offer. */
    @Test
    public void theSubscriptionManagerOffersTheServersRenewingProduct() throws Exception {
        View page = open(SubscribeManagerActivity.class, false).getWindow().getDecorView();
        assertTrue("the server's product is not offered", waitFor(() -> shown(page, "Monthly Listen VIP, renews")));
        assertTrue("the offered product has no room", Start.findText(page, "Monthly Listen VIP, renews").getHeight() > 0);
        assertTrue(shown(page, "First month at half price"));
        assertFalse(shown(page, "One month Listen VIP"));
    }

    /**
     * Signed out: the VIP page lists the server's products, its price panel shows the renewing product's server price,
     * and buying it asks for sign-in: no purchase starts.
     */
    @Test
    public void theVipPageSellsTheServersProductsOnlyAfterSignIn() throws Exception {
        View page = open(ListenVipPurchaseActivity.class, true).getWindow().getDecorView();
        assertTrue("the server's products are not listed", waitFor(() -> shown(page, "One month Listen VIP")));
        assertTrue("the user's card has no room for the sign-in note", page.findViewById(R.id.tv_nick_name).getHeight() > 0);
        TextView name = page.findViewById(R.id.tv_vip_name);
        TextView price = page.findViewById(R.id.tv_price_info);
        assertEquals("Monthly Listen VIP, renews", name.getText().toString());
        assertTrue(price.getText().toString(), price.getText().toString().endsWith(": 12"));
        // the page's book list is the server's VIP operation column (getOPColumns, opType 8)
        assertTrue("the VIP books are not listed", waitFor(() -> shown(page, "The Glass Orchard")));

        page.findViewById(R.id.vip_purchase_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SignInAgentActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(SubscriptionManager.getInstance().isVipInProgress());
    }

    /**
     * A priced audio book's detail page does not call it free for members. Signed out, its buy button (its player's
     * order icon) asks for sign-in first: no purchase dialog opens.
     */
    @Test
    public void buyingAListenBookAsksSignInFirst() throws Exception {
        Activity detail = openDetail("ld-1003");
        View page = detail.getWindow().getDecorView();
        assertTrue("the book is not shown", waitFor(() -> shown(page, "The Glass Orchard")));
        assertFalse("a priced book is labelled free for members", Start.findId(page, "tvVipFree").isShown());
        View buy = Start.findId(page, "iv_order");
        assertTrue("the buy button is not shown", waitFor(buy::isShown));
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        buy.performClick();
        assertEquals(SignInAgentActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(ShadowDialog.getLatestDialog() instanceof CommonBottomSheetDialog);
    }

    /**
     * Signed in (the test signs in as the sign-in service would), the buy button of the priced book asks the server for
     * the user's right to it (none), its product and the product's price, and opens the whole-book purchase dialog with
     * that price.
     */
    @Test
    public void buyingAListenBookShowsTheServersPrice() throws Exception {
        signIn();
        View page = openDetail("ld-1003").getWindow().getDecorView();
        assertTrue("the book is not shown", waitFor(() -> shown(page, "The Glass Orchard")));
        View buy = Start.findId(page, "iv_order");
        assertTrue("the buy button is not shown", waitFor(buy::isShown));
        buy.performClick();

        assertTrue("no purchase dialog", waitFor(() -> ShadowDialog.getLatestDialog() instanceof CommonBottomSheetDialog));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(waitFor(() -> shown(dialog, "The Glass Orchard")));
        TextView price = (TextView) Start.findId(dialog, "tv_price_final");
        assertTrue(price.getText().toString(), price.isShown() && price.getText().toString().endsWith("¥ 6"));
        View pay = Start.findId(dialog, "btn_purchase");
        assertTrue(pay.isShown());

        // paying: the server makes an order and the client hands it to HMS pay, whose stand-in answers unpaid
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        pay.performClick();
        Intent hmsPay = nextStarted();
        assertEquals(HwPayActivity.class.getName(), hmsPay.getComponent().getClassName());
        Robolectric.buildActivity(HwPayActivity.class, hmsPay).setup();
        Intent result = nextStarted();
        assertEquals(PayResultActivity.class.getName(), result.getComponent().getClassName());
        View resultPage = Robolectric.buildActivity(PayResultActivity.class, result).setup().get().getWindow().getDecorView();
        assertTrue("the failure is not shown", Start.findId(resultPage, "pay_result_failure").isShown());
        assertFalse(Start.findId(resultPage, "pay_result_success").isShown());
    }

    /**
     * Signed in with no coins, paying for a book priced in coins (ld-1005) needs a top-up, which the server's price
     * names without a product to buy it with: the dialog tells that the balance is short.
     */
    @Test
    public void payingForACoinBookWithNoTopUpOfferedTellsTheBalanceIsShort() throws Exception {
        signIn();
        View page = openDetail("ld-1005").getWindow().getDecorView();
        assertTrue("the book is not shown", waitFor(() -> shown(page, "The Copper Kettle")));
        View buy = Start.findId(page, "iv_order");
        assertTrue("the buy button is not shown", waitFor(buy::isShown));
        buy.performClick();
        assertTrue("no purchase dialog", waitFor(() -> ShadowDialog.getLatestDialog() instanceof CommonBottomSheetDialog));
        Start.findId(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "btn_purchase").performClick();
        String isShort = page.getContext().getString(com.huawei.reader.listen.R.string.purchase_balance_not_enough);
        assertTrue("the short balance is not told", waitFor(() -> ShadowToast.showedToast(isShort)));
    }

    /**
     * Signed in, a purchase link (a one-key purchase: type 1, the book as merchandiseId) handed to the open-ability
     * service of the listen start orders the book's product at the server's price and hands the order to HMS pay, whose
     * stand-in answers unpaid: the pay result page follows.
     */
    @Test
    public void aPurchaseLinkOrdersTheBookAndPays() throws Exception {
        signIn();
        FragmentActivity host = startOnline();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        ComponentManager.getService(IOpenAbilityService.class)
                .jumpFromInner(host, "hwread://com.huawei.hwread.dz/purchase?type=1&merchandiseId=ld-1003");
        Intent hmsPay = nextStarted();
        assertEquals(HwPayActivity.class.getName(), hmsPay.getComponent().getClassName());
        Robolectric.buildActivity(HwPayActivity.class, hmsPay).setup();
        assertEquals(PayResultActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** Signed in, the personal centre's "my orders" row opens the order history. */
    @Test
    public void myOrdersRowOpensTheOrderHistory() throws Exception {
        signIn();
        startOnline();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Activity centre = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        assertTrue(centre.findViewById(com.huawei.reader.listen.R.id.listen_sdk_my_order).performClick());
        Intent orders = Start.declared(nextStarted());
        assertEquals(OrderHistoryActivity.class.getName(), orders.getComponent().getClassName());
        Activity history = Robolectric.buildActivity(OrderHistoryActivity.class, orders).setup().get();
        // nothing is paid here: the server's order list is empty
        String none = history.getString(com.huawei.reader.listen.R.string.user_activity_order_history_no_order_record);
        assertTrue("the order history shows no empty list", waitFor(() -> Start.findText(history.getWindow().getDecorView(), none) != null));
    }

    /**
     * A package order's book list (a package of 45 books, 20 a page) whose second page fails to load once: loading more
     * again asks that page again and lists its book.
     */
    @Test
    public void aPackagesBookPageThatFailedToLoadIsListedWhenLoadingMoreAgain() throws Exception {
        signIn();
        startOnline();
        AtomicInteger secondPageAsked = new AtomicInteger();
        String[] books = {"ld-1003", "ld-1005", "ld-1001"};
        StubServer.register("/readorderservice/v1/order/getPackageBooks", request -> {
            int page = StubServer.cloudData(request, true).optInt("page");
            if (page == 1 && secondPageAsked.incrementAndGet() == 1) {
                return new StubServer.Response(503, "text/plain", new byte[0]);
            }
            return StubServer.cloudAnswer(0, "success", new JSONObject().put("bookList",
                    new JSONArray().put(new JSONObject().put("bookId", books[Math.min(page, 2)]))));
        });
        Order order = new Order();
        order.setOrderId("package-order");
        OrderProductPackage bookPackage = new OrderProductPackage();
        bookPackage.setBookNum(45);
        order.setOrderProductPackage(bookPackage);
        OrderGroup group = new OrderGroup();
        group.setOrders(Collections.singletonList(order));
        OrderDataStore.getInstance().getOrderHistoryInfoList().add(order);
        OrderDataStore.getInstance().orderGroup = group;
        try {
            OrderPackageDetailSubActivity list = Robolectric.buildActivity(OrderPackageDetailSubActivity.class).setup().get();
            View page = list.getWindow().getDecorView();
            assertTrue("the package's first page is not listed", waitFor(() -> shown(page, "The Glass Orchard")));
            // loading more (the list pulled up at its end): the second page fails
            list.pullLoadMoreLayout.pullLoadMoreListener.onLoadMore();
            assertTrue(waitFor(() -> secondPageAsked.get() == 1 && !list.presenter.getLoadStatus()));
            Start.idle();
            list.pullLoadMoreLayout.pullLoadMoreListener.onLoadMore();
            assertTrue("the failed page's book is not listed", waitFor(() -> shown(page, "The Copper Kettle")));
        } finally {
            OrderDataStore.getInstance().clearOrderHistoryInfoList();
            OrderDataStore.getInstance().clearOrderGroup();
        }
    }

    /**
     * An order's package poster (CategoryPosterView) laid out with two covers and switched to one (showError, as its
     * covers fail) centres the one cover at the same size; switched back, it shows both again from the left.
     */
    @Test
    public void aPackagePosterSwitchedBetweenOneAndTwoCoversPlacesThem() throws Exception {
        FragmentActivity host = startOnline(); // the module's context, with which the poster sizes its covers
        CategoryPosterView poster = new CategoryPosterView(host);
        int width = View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY);
        poster.measure(width, View.MeasureSpec.UNSPECIFIED);
        poster.layout(0, 0, 600, poster.getMeasuredHeight());
        poster.showError();
        poster.measure(width, View.MeasureSpec.UNSPECIFIED);
        poster.layout(0, 0, 600, poster.getMeasuredHeight());
        assertEquals("the one cover is not centred", (600 - poster.coverWidth) / 2, poster.mainCover.getLeft());
        poster.setDoubleMode(true);
        poster.measure(width, View.MeasureSpec.UNSPECIFIED);
        poster.layout(0, 0, 600, poster.getMeasuredHeight());
        assertEquals(0, poster.mainCover.getLeft());
    }

    /** Signs in to the listen module as the sign-in service would. */
    static void signIn() {
        UserAccount account = new UserAccount();
        account.setLoginStatus(LoginStatus.LOGIN_SUCCEED);
        account.setAccessToken("test-token");
        LoginManager3.getInstance().setAccountInfo(account);
    }

    /** The activity started next, waited for. */
    private static Intent nextStarted() throws InterruptedException {
        Intent[] next = new Intent[1];
        assertTrue("nothing started", waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity()) != null));
        return next[0];
    }

    /** Starts the listen module as the app does (DFFMHelper), with a network up, and opens a page through IVipService. */
    private static <T extends Activity> T open(Class<T> page, boolean vipPage) throws Exception {
        FragmentActivity host = startOnline();
        IVipService vip = ComponentManager.getService(IVipService.class);
        if (vipPage) {
            vip.launchMyVipActivity(host);
        } else {
            vip.launchSubscribeManagerActivity(host);
        }
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(page, started).setup().get();
    }
}
