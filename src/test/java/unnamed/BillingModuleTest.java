/*
 * Drives BillingModule through its module definition the way a host would. Each function is called
 * with its arguments and a PromiseImpl, then the main looper is idled until the promise settles.
 * setUp resets BillingClientWrapper's static catalogue, owned set and deliverState before
 * registering two products, because those statics outlive each test. tearDown emits MODULE_DESTROY
 * after every test. Assertions read the promise's code, message and value, and some look into
 * module.session directly.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import expo.modules.kotlin.events.EventName;
import expo.modules.kotlin.jni.PromiseImpl;
import expo.modules.kotlin.modules.ModuleDefinitionData;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Robolectric supplies the Android classes and the main looper that settle() idles.
 */
@RunWith(RobolectricTestRunner.class)
public class BillingModuleTest {
    private BillingModule module;
    private ModuleDefinitionData host;

    @Before
    public void setUp() {
        BillingClientWrapper.catalogue.clear();
        BillingClientWrapper.owned.clear();
        // The tests below expect deliverState 0 to give outcome "cancelled", 1 "submitted" and 2
        // "pending".
        BillingClientWrapper.deliverState = 0;
        BillingClientWrapper.register("coins", "Coins", 990000L, "EUR");
        BillingClientWrapper.register("gems", "Gems", 1990000L, "EUR");
        module = new BillingModule();
        module.activityProvider().activity = Robolectric.buildActivity(Activity.class).setup().get();
        host = module.definition();
    }

    @After
    public void tearDown() {
        host.emit(EventName.MODULE_DESTROY);
    }

    /**
     * The promise is returned unsettled, so a test can start a second call before the first
     * finishes.
     */
    private PromiseImpl call(String function, Object... args) {
        PromiseImpl promise = new PromiseImpl();
        host.callAsync(function, args, promise);
        return promise;
    }

    private static PromiseImpl settle(PromiseImpl promise) throws InterruptedException {
        // Polls up to 2000 times with a 2 ms sleep, then fails the test if the promise is still
        // open.
        for (int i = 0; i < 2000 && !promise.settled.get(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(2);
        }
        assertTrue("promise not settled", promise.settled.get());
        return promise;
    }

    private Object ok(String function, Object... args) throws InterruptedException {
        PromiseImpl promise = settle(call(function, args));
        // The rejection message is used as the failure text, so an unexpected error shows its
        // reason.
        assertNull(promise.message, promise.code);
        return promise.value;
    }

    private String error(String function, Object... args) throws InterruptedException {
        // Only the code is returned; a call that resolves gives null here.
        return settle(call(function, args)).code;
    }

    private void initializeAndLoad() throws InterruptedException {
        ok("initialize", Collections.singletonMap("accountId", "acct-1"));
        ok("loadProducts", Arrays.asList("coins", "gems"));
    }

    @Test
    public void getCapabilitiesAnswers() {
        // getCapabilities answers synchronously, with no promise.
        Map<?, ?> capabilities = (Map<?, ?>) host.callSync("getCapabilities");
        assertEquals(Collections.singletonList("inapp"), capabilities.get("productTypes"));
        assertEquals("ViNanoBilling", host.name);
    }

    @Test
    public void initializeHoldsTheSlotUntilConnected() throws InterruptedException {
        PromiseImpl first = call("initialize", Collections.singletonMap("accountId", "acct-1"));
        // While the first initialize is still open, a second one rejects with
        // ERR_BILLING_UNAVAILABLE; the first then resolves.
        assertEquals("ERR_BILLING_UNAVAILABLE", settle(call("initialize", Collections.singletonMap("accountId", "a2"))).code);
        assertNull(settle(first).code);
        assertEquals("acct-1", module.session.account.accountId);
        assertNotNull(module.session.client);
    }

    @Test
    public void loadProductsResolvesRegisteredOnesAndRejectsOthers() throws InterruptedException {
        initializeAndLoad();
        // Checks the stored entry by value, which relies on PendingProduct.equals.
        assertEquals(new PendingProduct(1990000L, "offer-gems", "Gems", "EUR"), module.session.pendingProducts.get("gems"));
        List<?> products = (List<?>) ok("loadProducts", Arrays.asList("coins", "gems"));
        assertEquals(2, products.size());
        assertEquals("coins", ((Map<?, ?>) products.get(0)).get("productId"));
        // 990000 micros is 0.99 in the registered currency; products come back in the order asked.
        assertEquals(990000L, ((Map<?, ?>) products.get(0)).get("priceMicros"));
        // An empty id list rejects with ERR_BILLING_FAILED. One unknown id makes the whole call
        // reject with ERR_BILLING_UNAVAILABLE, even alongside a known one.
        assertEquals("ERR_BILLING_FAILED", error("loadProducts", Collections.emptyList()));
        assertEquals("ERR_BILLING_UNAVAILABLE", error("loadProducts", Arrays.asList("coins", "nope")));
        // The failed loads leave the session usable.
        assertNotNull(ok("loadProducts", Collections.singletonList("gems")));
    }

    @Test
    public void purchaseFromTheUnpaidStoreIsCancelledAndFailuresReject() throws InterruptedException {
        // Before any initialize there is no session, so purchase rejects with
        // ERR_BILLING_UNAVAILABLE.
        assertEquals("ERR_BILLING_UNAVAILABLE", error("purchase", "coins"));
        ok("initialize", Collections.singletonMap("accountId", "acct-1"));
        // A purchase without a loaded product fails and ends the session.
        assertEquals("ERR_BILLING_FAILED", error("purchase", "coins"));
        assertNull(module.session);
        assertEquals("ERR_BILLING_UNAVAILABLE", error("purchase", "coins"));
        initializeAndLoad();
        // A cancelled purchase resolves rather than rejects, clears activePurchase and leaves
        // nothing owned.
        assertEquals(Collections.singletonMap("outcome", "cancelled"), ok("purchase", "coins"));
        assertNull(module.session.activePurchase);
        assertTrue(BillingClientWrapper.owned.isEmpty());
    }

    @Test
    public void deliveredPurchasesSettleAndStayUnfinishedUntilFinished() throws InterruptedException {
        initializeAndLoad();
        // pendingState is false until a purchase comes back pending.
        assertEquals(false, ok("pendingState"));
        BillingClientWrapper.deliverState = 1;
        Map<?, ?> submitted = (Map<?, ?>) ok("purchase", "coins");
        assertEquals("submitted", submitted.get("outcome"));
        Map<?, ?> transaction = (Map<?, ?>) submitted.get("transaction");
        assertEquals("coins", transaction.get("productId"));
        // The order id and token are the ones the wrapper hands out for its first delivery.
        assertEquals("order-1", transaction.get("orderId"));
        assertEquals("token-1", transaction.get("token"));
        // The store lists the purchase again; recording it twice keeps one transaction.
        assertEquals(Collections.singletonList(transaction), ok("unfinished"));
        assertNull(ok("acknowledge", "order-1", "token-1"));
        // finish with a token that does not match rejects, and the transaction stays unfinished
        // until the matching pair is given.
        assertEquals("ERR_BILLING_FAILED", error("finish", "order-1", "other"));
        assertNull(ok("finish", "order-1", "token-1"));
        assertEquals(Collections.emptyList(), ok("unfinished"));

        BillingClientWrapper.deliverState = 2;
        // A pending purchase records no transaction, but pendingState turns true.
        assertEquals(Collections.singletonMap("outcome", "pending"), ok("purchase", "gems"));
        assertEquals(true, ok("pendingState"));
        assertEquals(Collections.emptyList(), ok("unfinished"));
    }

    @Test
    public void retireEndsTheSessionAndNothingRunsAfterDestroy() throws InterruptedException {
        initializeAndLoad();
        assertNull(ok("retire"));
        assertNull(module.session);
        // A second retire with no session still resolves, so retire can be repeated.
        assertNull(ok("retire"));
        assertEquals("ERR_BILLING_UNAVAILABLE", error("purchase", "coins"));

        initializeAndLoad();
        PromiseImpl purchase = call("purchase", "coins");
        // The module is destroyed while the purchase is in flight.
        host.emit(EventName.MODULE_DESTROY);
        // One idle lets queued main-looper work run before the checks. The purchase promise must
        // still be open, the session gone and the executor shut down.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(purchase.settled.get());
        assertNull(module.session);
        assertTrue(module.executor.isShutdown());
        // After destroy, even initialize rejects with ERR_BILLING_UNAVAILABLE.
        assertEquals("ERR_BILLING_UNAVAILABLE", error("initialize", Collections.singletonMap("accountId", "acct-1")));
    }

    @Test
    public void aThrowingBodyRejectsWithItsCode() throws InterruptedException {
        // A string where a list is expected gives ERR_ARGUMENT_CAST, and a missing argument gives
        // ERR_INVALID_ARGS_NUMBER.
        assertEquals("ERR_ARGUMENT_CAST", error("loadProducts", "coins"));
        assertEquals("ERR_INVALID_ARGS_NUMBER", error("purchase"));
        // An integer accountId makes initialize reject with ERR_UNEXPECTED.
        PromiseImpl unexpected = settle(call("initialize", Collections.singletonMap("accountId", 7)));
        assertEquals("ERR_UNEXPECTED", unexpected.code);
        // The slot was never taken, so initialize still runs.
        assertNull(ok("initialize", Collections.singletonMap("accountId", "acct-1")));
    }
}
