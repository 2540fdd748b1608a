/*
 * Pairs a lookup key with a supplier; equality and hashing use only the key, so two instances with
 * equal keys but different suppliers count as the same key.
 */
package unnamed;

public final class CacheKey {
    public final Object key;
    public final Invokable supplier;

    public CacheKey(Object key, Invokable supplier) {
        this.key = key;
        this.supplier = supplier;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        CacheKey cacheKey = (CacheKey) o;
        return this.key.equals(cacheKey.key);
    }

    @Override
    public final int hashCode() {
        return this.key.hashCode();
    }
}
