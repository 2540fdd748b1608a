package unnamed;

/** Base class of identity marker objects. */
public abstract class Marker {
}
