package unnamed;

/** A built-in class registered as a member of a package. */
public interface BuiltInClass {
}
