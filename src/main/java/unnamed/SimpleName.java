/*
 * Wraps one identifier string and hands it back unchanged.
 */
package unnamed;

/** A simple identifier. */
public final class SimpleName {
    private final String name;

    public SimpleName(String name) {
        this.name = name;
    }

    public String asString() {
        return name;
    }
}
