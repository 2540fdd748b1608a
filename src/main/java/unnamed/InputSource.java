package unnamed;

/** Source of stream bytes; read returns -1 at the end of input. */
public interface InputSource {
    int read(byte[] target, int offset, int length) throws StreamReadException;
}
