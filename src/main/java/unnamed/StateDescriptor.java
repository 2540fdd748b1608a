/*
 * Marker interface with no methods; implementers need no members.
 */
package unnamed;

public interface StateDescriptor {
}
