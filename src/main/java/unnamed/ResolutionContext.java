package unnamed;

/** The context a resolution runs in. */
public interface ResolutionContext {
}
