package unnamed;

/** Something that loads images; the loader classes hold what they are built from. */
public interface Loader {
}
