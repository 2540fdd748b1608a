/*
 * Mutable state of one billing session, kept in public fields that callers read and write
 * directly. The account, transaction store and module generation are fixed at construction. The
 * client, flags, generation and active purchase start as null, false or zero. pendingProducts,
 * keyed by product id, starts empty and is filled later.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/** One initialized billing session: its account, transactions, client and purchase state. */
public final class PurchaseSession {
    public final AccountInfo account;
    public final TransactionStore transactions;
    public final long moduleGeneration;
    public BillingClientWrapper client;
    public boolean cancelled;
    public boolean pending;
    public long generation;
    public boolean completed;
    public ActivePurchase activePurchase;
    public final Map<String, PendingProduct> pendingProducts = new HashMap<>();

    public PurchaseSession(AccountInfo account, TransactionStore transactions, long moduleGeneration) {
        this.account = account;
        this.transactions = transactions;
        this.moduleGeneration = moduleGeneration;
    }
}
