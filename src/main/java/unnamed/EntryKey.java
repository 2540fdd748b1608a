package unnamed;

/** Key of a KeyedEntry; value() is what indexes are looked up by. */
public interface EntryKey {
    Object value();
}
