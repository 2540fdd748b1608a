package unnamed;

/** The product id a purchase update is matched against. */
public class ProductQuery {
    public final Object productType;

    public ProductQuery(Object productType) {
        this.productType = productType;
    }
}
