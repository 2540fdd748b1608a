package unnamed;

/** Owner of a view's lifecycle. */
public interface ViewOwner {
}
