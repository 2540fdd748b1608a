package unnamed;

/** Source that observers are registered with. */
public interface ObserverSource {
}
