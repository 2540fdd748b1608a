/*
 * Stateless Marker subclass, normally used through its shared INSTANCE field.
 */
package unnamed;

public final class Sentinel extends Marker {

    public static final Sentinel INSTANCE = new Sentinel();

}
