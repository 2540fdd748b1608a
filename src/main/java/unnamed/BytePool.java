package unnamed;

/** Lends byte buffers and takes them back. */
public interface BytePool {
    byte[] get(int size);

    void put(byte[] buffer);
}
