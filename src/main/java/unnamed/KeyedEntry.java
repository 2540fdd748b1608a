package unnamed;

/** An item with a key. */
public final class KeyedEntry {
    public final EntryKey key;

    public KeyedEntry(EntryKey key) {
        this.key = key;
    }
}
