package unnamed;

/** A loader tried after the primary one of a chain fails. */
public interface FallbackLoader extends Loader {
}
