/*
 * One recorded purchase: the account and product it belongs to, the store's order id and token,
 * and a finished flag that stays mutable so it can be set later.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/** A recorded purchase of one product for an account; finished once the app has delivered it. */
public final class PurchaseTransaction {
    public final AccountInfo account;
    public final String productId;
    public final String orderId;
    public final String token;
    public boolean finished;

    public PurchaseTransaction(AccountInfo account, String productId, String orderId, String token, boolean finished) {
        this.account = account;
        this.productId = productId;
        this.orderId = orderId;
        this.token = token;
        this.finished = finished;
    }

    /**
     * The map is insertion-ordered, so its keys come out as kind, productId, orderId, token. The
     * account and finished flag are left out, and kind is whatever label the caller passes.
     */
    public Map<String, Object> toMap(String kind) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("kind", kind);
        map.put("productId", productId);
        map.put("orderId", orderId);
        map.put("token", token);
        return map;
    }
}
