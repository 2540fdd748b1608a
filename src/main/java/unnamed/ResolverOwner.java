package unnamed;

/** Owner of an index resolver. */
public interface ResolverOwner {
}
