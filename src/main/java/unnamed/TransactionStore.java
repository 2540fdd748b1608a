/*
 * Append-only list of a session's purchase transactions. Callers must hold the xq0.A lock around
 * M() and S(). forAccount takes that lock itself and returns a snapshot.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The transactions a session recorded; M() and S() are called holding xq0.A. */
public final class TransactionStore {
    private final List<PurchaseTransaction> records = new ArrayList<>();

    /**
     * Returns the backing list itself, so changes made through it change the store.
     */
    public List<PurchaseTransaction> M() {
        return records;
    }

    public void S(PurchaseTransaction transaction) {
        records.add(transaction);
    }

    public List<PurchaseTransaction> forAccount(AccountInfo account) {
        List<PurchaseTransaction> result = new ArrayList<>();
        // The shared lock keeps the loop from running while S() appends under the same lock.
        synchronized (xq0.A) {
            for (PurchaseTransaction transaction : records) {
                // Accounts are matched by reference, so an equal but different AccountInfo object
                // matches nothing.
                if (transaction.account == account) {
                    result.add(transaction);
                }
            }
        }
        return result;
    }
}
