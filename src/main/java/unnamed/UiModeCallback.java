/*
 * Declares an empty callback type, so implementers have no methods to provide.
 */
package unnamed;

public interface UiModeCallback {
}
