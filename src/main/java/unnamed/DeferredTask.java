/*
 * Runs one of three deferred jobs, chosen by mode, as an Invokable callback. Mode 0 builds a
 * mode-1 task from its own fields and asks the BillingModule to run it only while active. Mode 1
 * records each purchase in the session and keeps those of the queried product type whose account
 * id matches the session account. It then passes a "submitted" or "pending" result to
 * resolveOrReject, or raises an error. Any other mode calls an AsyncMethod and turns a thrown
 * error into a rejection of the promise.
 */
package unnamed;

import expo.modules.kotlin.exception.CodedException;
import expo.modules.kotlin.exception.UnexpectedException;
import expo.modules.kotlin.jni.PromiseImpl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Pair;
import kotlin.Unit;

import org.json.JSONObject;

public final class DeferredTask implements Invokable {
    public final int mode;
    public final Object first;
    public final Object second;
    public final Object items;
    public final Object extra;
    public final Object context;

    /**
     * Builds a mode-1 task. The argument order differs from the field order: the module goes to
     * first, the promise to second, the purchase session to extra and the query to context.
     */
    public DeferredTask(List items, PurchaseSession purchasesWithProduct, BillingModule module, PromiseRef promise, ProductQuery type) {
        this.mode = 1;
        this.items = items;
        this.extra = purchasesWithProduct;
        this.first = module;
        this.second = promise;
        this.context = type;
    }

    /**
     * The caller picks the mode and must pass fields of the types invoke casts them to for that
     * mode, or a ClassCastException follows.
     */
    public DeferredTask(Object first, Object second, Object items, Object extra, Object context, int mode) {
        this.mode = mode;
        this.first = first;
        this.second = second;
        this.items = items;
        this.extra = extra;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        // Any mode other than 0 and 1 falls to the default branch, so every other value means an
        // async method call.
        switch (this.mode) {
            case 0:
                BillingModule billingModule = (BillingModule) this.first;
                PromiseRef promise = (PromiseRef) this.second;
                List productIds = (List) this.items;
                PurchaseSession productDetailsMap = (PurchaseSession) this.extra;
                ProductQuery productsType = (ProductQuery) this.context;
                // Reuses this task's own fields to build the mode-1 task, so the purchase check
                // runs later, only when runIfActive lets it run.
                billingModule.runIfActive(promise, new DeferredTask(productIds, productDetailsMap, billingModule, promise, productsType));
                return Unit.INSTANCE;
            case 1:
                Iterable purchaseList = (List) this.items;
                PurchaseSession params = (PurchaseSession) this.extra;
                AccountInfo cachedPurchases = params.account;
                BillingModule module = (BillingModule) this.first;
                PromiseRef paymentCompletionPromise = (PromiseRef) this.second;
                ProductQuery productsType2 = (ProductQuery) this.context;
                // A null purchase list is treated as empty, which leaves no matching purchases, so
                // the run ends in the "failed" error below.
                if (purchaseList == null) {
                    purchaseList = EmptyListHolder.INSTANCE;
                }
                // Every purchase is recorded in the session before any filtering, including
                // purchases of other product types or accounts.
                Iterator it = purchaseList.iterator();
                while (it.hasNext()) {
                    module.recordPurchase((PurchaseRecord) it.next(), params);
                }
                Iterable<PurchaseRecord> iterable = purchaseList;
                ArrayList purchases = new ArrayList();
                for (PurchaseRecord purchase : iterable) {
                    // Keeps only purchases whose product key equals the key derived from the
                    // query's product type.
                    if (purchase.productKey().equals(ProductKeys.fromType((String) productsType2.productType))) {
                        JSONObject purchaseJSON = purchase.json;
                        String accountId = purchaseJSON.optString("obfuscatedAccountId");
                        AccountIdentifiers identifiers = null;
                        String profileId = purchaseJSON.optString("obfuscatedProfileId");
                        if (!(accountId == null && profileId == null)) {
                            identifiers = new AccountIdentifiers(accountId, false);
                        }
                        Object purchaseAccountId = identifiers == null ? null : identifiers.accountId;
                        // A purchase is kept only when its account id equals the id of the
                        // session's account.
                        if (Equality.areEqual(purchaseAccountId, cachedPurchases.accountId)) {
                            purchases.add(purchase);
                        }
                    }
                }
                Iterable<PurchaseRecord> iterable2 = purchases;
                // Collects matching purchases in state 1; exactly one of them is needed to report
                // a submitted transaction.
                ArrayList acknowledgedList = new ArrayList();
                for (Object element : iterable2) {
                    if (((PurchaseRecord) element).getState() == 1) {
                        acknowledgedList.add(element);
                    }
                }
                // Example: matching purchases in states [1, 2] give one state-1 entry, so this
                // branch runs; states [1, 1] give two, and the next branch raises "failed".
                if (acknowledgedList.size() == 1) {
                    Object recentPurchase = null;
                    boolean found = false;
                    // Finds the single account transaction whose token equals the purchase's
                    // "token", read with "purchaseToken" as fallback; a second match raises an
                    // error instead of picking one.
                    for (Object transaction : params.transactions.forAccount(cachedPurchases)) {
                        String token = ((PurchaseTransaction) transaction).token;
                        JSONObject purchaseJSON2 = ((PurchaseRecord) CollectionUtils.single(acknowledgedList)).json;
                        if (token.equals(purchaseJSON2.optString("token", purchaseJSON2.optString("purchaseToken")))) {
                            if (found) {
                                ArgumentErrors.raise("Collection contains more than one matching element.");
                                return null;
                            }
                            recentPurchase = transaction;
                            found = true;
                        }
                    }
                    if (found) {
                        PurchaseTransaction completed = (PurchaseTransaction) recentPurchase;
                        // Only an unfinished transaction is reported as submitted, with its map
                        // built under the "purchase" label; a finished one raises "Check failed.".
                        if (!completed.finished) {
                            module.resolveOrReject(paymentCompletionPromise, PairMaps.of(new Pair[] {new Pair("outcome", "submitted"), new Pair("transaction", completed.toMap("purchase"))}), null);
                            return Unit.INSTANCE;
                        }
                        StateChecks.error("Check failed.");
                        return null;
                    }
                    // Reached when no transaction token matched the single state-1 purchase.
                    ElementChecks.error("Collection contains no element matching the predicate.");
                    return null;
                } else if (!acknowledgedList.isEmpty() || purchases.isEmpty()) {
                    StateChecks.error("failed");
                    return null;
                } else {
                    // Here no matching purchase is in state 1: the first in state 2 yields a
                    // "pending" outcome, and if none is in state 2 the loop ends in "failed".
                    Iterator it2 = purchases.iterator();
                    while (true) {
                        if (it2.hasNext()) {
                            if (((PurchaseRecord) it2.next()).getState() == 2) {
                                module.resolveOrReject(paymentCompletionPromise, SingletonMaps.of(new Pair("outcome", "pending")), null);
                                return Unit.INSTANCE;
                            }
                        } else {
                            StateChecks.error("failed");
                            return null;
                        }
                    }
                }
            default:
                PromiseImpl promiseImpl = (PromiseImpl) this.first;
                AsyncMethod method = (AsyncMethod) this.second;
                String methodName = (String) this.items;
                Object[] args = (Object[]) this.extra;
                CallContext callContext = (CallContext) this.context;
                // Errors from the call are converted: a CodedException passes through, a
                // PlatformException becomes a CodedException with code
                // ERR_UNSPECIFIED_ANDROID_EXCEPTION, and anything else becomes an
                // UnexpectedException, all inside a MethodCallException that names the method.
                try {
                    method.call(args, promiseImpl, callContext);
                } catch (Throwable error) {
                    try {
                        // Throwing here sends the MethodCallException straight into the inner
                        // catch, which converts it with the same three-way rule before rejecting.
                        throw new MethodCallException(method.name, methodName, error instanceof CodedException ? (CodedException) error : error instanceof PlatformException ? new CodedException("ERR_UNSPECIFIED_ANDROID_EXCEPTION", ((PlatformException) error).getMessage(), ((PlatformException) error).getCause()) : new UnexpectedException(error));
                    } catch (Throwable wrapped) {
                        // an already settled promise cannot be rejected, so the failure propagates
                        if (promiseImpl.settled.get()) {
                            throw rethrow(wrapped);
                        }
                        // After rejecting, the method still returns Unit, so the caller sees
                        // normal completion.
                        promiseImpl.reject(wrapped instanceof CodedException ? (CodedException) wrapped : wrapped instanceof PlatformException ? new CodedException("ERR_UNSPECIFIED_ANDROID_EXCEPTION", ((PlatformException) wrapped).getMessage(), ((PlatformException) wrapped).getCause()) : new UnexpectedException(wrapped));
                    }
                }
                return Unit.INSTANCE;
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Generic erasure makes this cast unchecked, so a checked exception leaves without a
        // throws clause; the RuntimeException return type lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
