package unnamed;

import java.io.IOException;

/** Reading the upstream bytes failed. */
public final class StreamReadException extends IOException {
    public StreamReadException(IOException cause) {
        super(cause);
    }
}
