package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Arrays;

/** Input over an InputStream that can peek ahead and rewind the peek without consuming. */
public final class BufferedInput implements InputSource {
    public final InputStream upstream;
    /** Peek position, counted from the read position. */
    public int peekPosition;
    /** Bytes taken from upstream by peeking and not read yet. */
    public byte[] buffer = new byte[0];
    public int buffered;

    public BufferedInput(InputStream upstream) {
        this.upstream = upstream;
    }

    @Override
    public int read(byte[] target, int offset, int length) throws StreamReadException {
        peekPosition = 0;
        if (buffered == 0) {
            try {
                return upstream.read(target, offset, length);
            } catch (IOException e) {
                throw new StreamReadException(e);
            }
        }
        int count = Math.min(length, buffered);
        System.arraycopy(buffer, 0, target, offset, count);
        buffered -= count;
        System.arraycopy(buffer, count, buffer, 0, buffered);
        return count;
    }

    /** Copies length bytes from the peek position and moves past them; bytes past the end of input read as 0. */
    public void peekFully(byte[] target, int offset, int length, boolean allowEnd) {
        int end = peekPosition + length;
        if (buffer.length < end) {
            buffer = Arrays.copyOf(buffer, Math.max(end, buffer.length * 2));
        }
        try {
            int count = 0;
            while (buffered < end && count != -1) {
                count = upstream.read(buffer, buffered, end - buffered);
                buffered += Math.max(count, 0);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        int available = Math.max(0, Math.min(length, buffered - peekPosition));
        System.arraycopy(buffer, peekPosition, target, offset, available);
        Arrays.fill(target, offset + available, offset + length, (byte) 0);
        peekPosition = end;
    }

    public void advancePeek(int length, boolean allowEnd) {
        peekPosition += length;
    }
}
