package unnamed;

/** Turns cache keys into file-system-safe names. */
public final class SafeKeyMaker {
}
