/*
 * Runs when product details arrive for a purchase request. It checks that they match the single
 * requested product and the offer cached for it, then launches the billing flow on the current
 * activity. Two critical sections on billingManager.lock guard the shared state. The first
 * compares the pending offer. The second checks that the session is still the live one for this
 * promise and generation, then marks it with an ActivePurchase before launching. A failed launch
 * clears that mark, and response code 1 resolves the promise as cancelled.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PurchaseFlowCallback implements Function1 {

    public final String productId;
    public final BillingModule billingManager;
    public final AccountInfo purchaseParams;
    public final PromiseRef reference;
    public final PurchaseSession purchaseCache;
    /**
     * Session generation captured when the request was made; the launch goes ahead only if the
     * session's generation still equals it.
     */
    public final long timestamp;
    public final BillingClientWrapper billingLauncher;

    public PurchaseFlowCallback(PurchaseSession session, AccountInfo options, BillingModule module,
                                PromiseRef promise, BillingClientWrapper client, String id, long time) {
        this.productId = id;
        this.billingManager = module;
        this.purchaseParams = options;
        this.reference = promise;
        this.purchaseCache = session;
        this.timestamp = time;
        this.billingLauncher = client;
    }

    @Override
    public Object invoke(Object list) {
        List<ProductInfo> products = (List<ProductInfo>)list;
        products.getClass();
        // Exactly one product is required, and its productId must equal the requested id.
        // Otherwise ArgumentErrors.raise is called and null is returned.
        if (products.size() != 1 || !Equality.areEqual(((ProductInfo)CollectionUtils.first(products)).productId, this.productId)) {
            ArgumentErrors.raise("Failed requirement.");
            return null;
        }
        ProductInfo product = (ProductInfo)CollectionUtils.first(products);
        ValidatedProduct validated = BillingModule.requireSingleOffer(this.billingManager, product);
        Object lock = this.billingManager.lock;
        PurchaseSession session = this.purchaseCache;
        String id = this.productId;
        synchronized (lock) {
            // The offer validated now must equal the PendingProduct stored under this id, compared
            // on price, token, title and currency. An offer that no longer matches stops the flow
            // with an IllegalStateException.
            Object pending = session.pendingProducts.get(id);
            String offerToken = validated.offerToken;
            if (offerToken == null) {
                throw new IllegalStateException("unavailable");
            }
            String title = validated.title;
            title.getClass();
            long priceMicros = validated.priceMicros;
            String currency = validated.currency;
            currency.getClass();
            if (!Equality.areEqual(pending, new PendingProduct(priceMicros, offerToken, title, currency))) {
                throw new IllegalStateException("Check failed.");
            }
        }
        // With no current activity the flow cannot launch, and StateChecks.error("unavailable") at
        // the end is reached instead.
        Activity activity = this.billingManager.activityProvider().currentActivity();
        if (activity != null) {
            String accountId = this.purchaseParams.accountId;
            ProductParamsBuilder builder = new ProductParamsBuilder(20, false);
            builder.product = product;
            // The token from offerDetails is set first, but it is replaced below by
            // validated.offerToken whenever the flow continues. That token must be non-null and
            // non-empty.
            if (product.offerDetails() != null) {
                product.offerDetails().getClass();
                String token = product.offerDetails().offerToken;
                if (token != null) {
                    builder.offerToken = token;
                }
            }
            String token = validated.offerToken;
            if (token != null) {
                if (!TextUtils.isEmpty(token)) {
                    builder.offerToken = token;
                    List singleList = ListFactory.listOf(new ProductParams(builder));
                    ArrayList<ProductParams> paramsList = new ArrayList<ProductParams>(singleList);
                    if (!paramsList.isEmpty()) {
                        for (ProductParams params : paramsList) {
                            if (params != null) {
                                continue;
                            }
                            ArgumentErrors.raise("ProductDetailsParams cannot be null.");
                            return null;
                        }
                        FlowParams flowParams = new FlowParams();
                        // hasPackageName is true when the product JSON has a non-empty packageName
                        // entry.
                        flowParams.hasPackageName = !((ProductParams)paramsList.get(0)).product.json.optString("packageName").isEmpty();
                        flowParams.accountId = accountId;
                        boolean value = !TextUtils.isEmpty((CharSequence)null) || !TextUtils.isEmpty((CharSequence)null);
                        boolean value2 = TextUtils.isEmpty((CharSequence)null);
                        if (value && !value2) {
                            ArgumentErrors.raise("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
                            return null;
                        }
                        flowParams.updateParams = new UpdateParams(15);
                        flowParams.extraParams = new ArrayList<>();
                        flowParams.productParamsList = ImmutableLists.copyOf(paramsList);
                        BillingModule module = this.billingManager;
                        Object purchaseLock = module.lock;
                        PurchaseSession currentSession = this.purchaseCache;
                        PromiseRef promise = this.reference;
                        long time = this.timestamp;
                        String requestedId = this.productId;
                        BillingClientWrapper client = this.billingLauncher;
                        BillingOutcome outcome;
                        synchronized (purchaseLock) {
                            // Every condition must hold. The module is neither destroyed nor
                            // executing, this session is current and neither completed nor
                            // cancelled, and the same promise is pending. The generation must also
                            // be unchanged, with no purchase active. Because activePurchase is set
                            // inside the lock before launching, a second callback for the same
                            // session fails this check.
                            if (!module.destroyed && !module.executing &&
                                 module.isCurrentSession(currentSession) && module.pendingPromise == promise &&
                                   !currentSession.completed && !currentSession.cancelled && currentSession.generation == time && currentSession.activePurchase == null) {
                                currentSession.activePurchase = new ActivePurchase(promise, requestedId);
                                outcome = client.launchBillingFlow(activity, flowParams);
                            } else {
                                throw new IllegalStateException("Check failed.");
                            }
                        }
                        outcome.getClass();
                        // Response code 0 returns Unit with activePurchase left set; any other
                        // code first releases the mark.
                        if (outcome.responseCode != 0) {
                            Object releaseLock = this.billingManager.lock;
                            PurchaseSession releaseSession = this.purchaseCache;
                            PromiseRef releasePromise = this.reference;
                            synchronized (releaseLock) {
                                ActivePurchase active = releaseSession.activePurchase;
                                PromiseRef promiseReference = active != null ? (PromiseRef)active.promise : null;
                                // The mark is cleared only while it still belongs to this promise,
                                // so a newer purchase's mark is left alone.
                                if (promiseReference == releasePromise) {
                                    releaseSession.activePurchase = null;
                                }
                            }
                            // Code 1 resolves the promise with outcome cancelled. Any other
                            // non-zero code goes to StateChecks.error and returns null.
                            if (outcome.responseCode != 1) {
                                StateChecks.error(
                                   "Check failed.");
                                return null;
                            }
                            this.billingManager.resolveOrReject(this.reference,
                                MapFactory.mapOf(new Pair<>("outcome", "cancelled")), null);
                            return Unit.INSTANCE;
                        }
                        return Unit.INSTANCE;
                    }
                    ArgumentErrors.raise("Details of the products must be provided.");
                    return null;
                }
                ArgumentErrors.raise("offerToken can not be empty");
                return null;
            }
            StateChecks.error("unavailable");
            return null;
        }
        StateChecks.error("unavailable");
        return null;
    }
}
