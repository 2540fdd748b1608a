package unnamed;

/** Storage manager handed on to the classes it backs. */
public interface Storage {
}
