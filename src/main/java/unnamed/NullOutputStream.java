/*
 * Discards every byte written, while still rejecting a null array and passing the offset range to
 * IndexChecks.checkRange.
 */
package unnamed;

import java.io.OutputStream;

/**
 * Implementation of {@link OutputStream} that does nothing.
 *
 */
public final class NullOutputStream extends OutputStream {

   @Override
   public void write(byte[] b, int off, int len) {
      b.getClass();
      IndexChecks.checkRange(off, off + len, b.length);
   }

   @Override
   public void write(int b) {}

   @Override
   public void write(byte[] b) {
      b.getClass();
   }

   @Override
   public String toString() {
      return "ByteStreams.nullOutputStream()";
   }
}
