/*
 * Immutable value object for one loaded product: price in micros, offer token, title and currency.
 * equals and hashCode both cover all four fields, so two instances built from the same values
 * compare equal and hash alike. That lets a stored entry be checked against one built on the spot.
 */
package unnamed;

import java.util.Objects;

/** A product as loadProducts saw it; equal when price, offer token, title and currency are. */
public final class PendingProduct {
    public final long priceMicros;
    public final String offerToken;
    public final String title;
    public final String currency;

    public PendingProduct(long priceMicros, String offerToken, String title, String currency) {
        this.priceMicros = priceMicros;
        this.offerToken = offerToken;
        this.title = title;
        this.currency = currency;
    }

    @Override
    public boolean equals(Object o) {
        // Strings are compared with Objects.equals, so two null tokens, titles or currencies count
        // as equal; a null argument fails instanceof and gives false.
        return o instanceof PendingProduct && ((PendingProduct) o).priceMicros == priceMicros
                && Objects.equals(((PendingProduct) o).offerToken, offerToken)
                && Objects.equals(((PendingProduct) o).title, title)
                && Objects.equals(((PendingProduct) o).currency, currency);
    }

    @Override
    public int hashCode() {
        return Objects.hash(priceMicros, offerToken, title, currency);
    }
}
