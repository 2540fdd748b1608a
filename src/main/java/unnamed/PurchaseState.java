/*
 * Exposes a purchase's descriptor and its pending, acknowledged and auto-renewing flags.
 */
package unnamed;

public interface PurchaseState extends InventoryItemPurchaseState {

    StateDescriptor getDescriptor();

    boolean isPending();

    boolean isAcknowledged();

    boolean isAutoRenewing();
}
