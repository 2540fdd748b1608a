package unnamed;

/** The purchase in flight: the promise waiting for it and the requested product id. */
public final class ActivePurchase extends ProductQuery {
    public final Object promise;

    public ActivePurchase(Object promise, String productId) {
        super(productId);
        this.promise = promise;
    }
}
