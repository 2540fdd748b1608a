package unnamed;

import java.io.IOException;

/** The stream's data breaks its format. */
public final class MalformedStreamException extends IOException {
}
