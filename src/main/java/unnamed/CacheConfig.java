/*
 * Wraps one fixed size limit; the constructor accepts any int value.
 */
package unnamed;

/** Cache limits. */
public final class CacheConfig {
    public final int maxSize;

    public CacheConfig(int maxSize) {
        this.maxSize = maxSize;
    }
}
