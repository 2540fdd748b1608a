package unnamed;

import java.util.Collections;
import java.util.List;

/** The product id list a purchase of one product carries. */
public final class ProductKeys {
    public static List<String> fromType(String productId) {
        return Collections.singletonList(productId);
    }
}
