package unnamed;

import java.io.IOException;

/** The stream uses a feature that is not supported. */
public final class UnsupportedStreamException extends IOException {
}
