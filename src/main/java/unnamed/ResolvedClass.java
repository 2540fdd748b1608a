package unnamed;

/** A class made by a ClassProvider. */
public interface ResolvedClass {
}
