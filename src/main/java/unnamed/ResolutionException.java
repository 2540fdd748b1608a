/*
 * Checked exception carrying a message; its context is null-checked but not stored.
 */
package unnamed;

public final class ResolutionException extends Exception {
    public ResolutionException(String str, ResolutionContext context) {
        super(str);
        NullChecks.check(context);
    }
}
