/*
 * Single-method test that reports whether an element is accepted.
 */
package unnamed;

public interface Predicate {
    boolean apply(Object element);
}
