/*
 * Feeds a raw AC-4 stream to one Ac4PayloadReader in chunks of up to 16384 bytes. sniff accepts
 * the input after skipping any ID3 tags and finding four sync frames in a row, each one where the
 * size of the frame before it says it should be. seek clears outputStarted, so the next read sets
 * the reader's timeUs back to 0 before consuming.
 */
package unnamed;

import java.io.InterruptedIOException;
import java.io.UnsupportedEncodingException;

public final class Ac4Extractor implements ContainerExtractor {

    public final Ac4PayloadReader ac4Reader;
    public final ByteScanner scratch;

    public boolean outputStarted;

    static {
        Object sentinel = ArgumentErrors.SENTINEL;
    }

    public Ac4Extractor() {
        this.ac4Reader = new Ac4PayloadReader(0, 1, null, "audio/ac4");
        this.scratch = new ByteScanner(16384);
    }

    @Override
    public final void seek(long position, long timeUs) {
        this.outputStarted = false;
        this.ac4Reader.seek();
    }

    @Override
    public final void init(TrackOutputSink output) {
        TrackIdGenerator idGenerator = new TrackIdGenerator(0, 1);
        this.ac4Reader.createTracks(output, idGenerator);
        output.endTracks();
        UnseekableMap seekMap = new UnseekableMap(-9223372036854775807L);
        output.setSeekMap(seekMap);
    }

    @Override
    public final int read(InputSource source, SeekTarget seekTarget) throws InterruptedIOException, UnsupportedEncodingException, MalformedStreamException, UnsupportedStreamException, StreamReadException {
        ByteScanner buffer = this.scratch;
        // A result of -1 is passed straight back to the caller. Otherwise the method returns 0,
        // and the chunk fills the buffer from offset 0 with its limit set to the number of bytes
        // actually read.
        int read = source.read(buffer.data, 0, 16384);
        if (read != -1) {
            buffer.setPosition(0);
            buffer.setLimit(read);
            if (!this.outputStarted) {
                this.ac4Reader.timeUs = 0L;
                this.outputStarted = true;
            }
            this.ac4Reader.consume(buffer);
            return 0;
        }
        return -1;
    }

    @Override
    public final boolean sniff(InputSource source) {
        ByteScanner header = new ByteScanner(10);
        int startPosition = 0;
        while (true) {
            byte[] buffer = header.data;
            BufferedInput input = (BufferedInput)source;
            input.peekFully(buffer, 0, 10, false);
            header.setPosition(0);
            // Skip leading ID3 tags.
            if (header.readUnsignedInt24() == 4801587) {
                // After the 3-byte tag id, this skips 3 more header bytes and reads the synch-safe
                // size from bytes 6 to 9. The outer loop then runs again, so several tags in a row
                // are skipped.
                header.skipBytes(3);
                int tagSize = header.readSynchSafeInt();
                // The tag body plus its 10-byte header is added, but peek already covers those 10
                // bytes, so only tagSize more is advanced. Example: a 1000-byte tag moves
                // startPosition to 1010.
                startPosition += tagSize + 10;
                input.advancePeek(tagSize, false);
            } else {
                input.peekPosition = 0;
                input.advancePeek(startPosition, false);
                int heartbeat = 0;
                int position = startPosition;
                while (true) {
                    byte[] data = header.data;
                    input.peekFully(data, 0, 7, false);
                    header.setPosition(0);
                    int syncWord = header.readUnsignedShort();
                    // AC-4 sync words, the second one with CRC.
                    if (syncWord == 44096 || syncWord == 44097) {
                        // Returns true on the fourth match in a row, before that frame's size is
                        // even read.
                        if (++heartbeat >= 4) {
                            return true;
                        }
                        int bytesLeft = header.data.length;
                        int frameSize = -1;
                        if (bytesLeft >= 7) {
                            // Bytes 2 and 3 hold a 16-bit frame size. The value 65535 means a
                            // 24-bit size follows in bytes 4 to 6, which makes the header 7 bytes
                            // instead of 4.
                            int size = (data[2] & 255) << 8 | (data[3] & 255);
                            if (size == 65535) {
                                size = (data[4] & 255) << 16 | (data[5] & 255) << 8 | (data[6] & 255);
                                bytesLeft = 7;
                            } else {
                                bytesLeft = 4;
                            }
                            // The second sync word adds 2 bytes to the frame length. Example: sync
                            // word 44097 with size field 100 gives frameSize 100 + 4 + 2 = 106.
                            if (syncWord == 44097) {
                                bytesLeft += 2;
                            }
                            frameSize = size + bytesLeft;
                        }
                        if (frameSize != -1) {
                            // Seven bytes are already peeked, so advancing by frameSize - 7 (99 in
                            // the example above) puts the peek on the next expected sync word.
                            input.advancePeek(frameSize - 7, false);
                            continue;
                        }
                        return false;
                    } else {
                        // With no sync word here, the peek restarts one byte further on and the
                        // match count drops to 0. The search gives up once 8192 bytes past
                        // startPosition have been tried.
                        input.peekPosition = 0;
                        position++;
                        if (position - startPosition >= 8192) {
                            return false;
                        }
                        input.advancePeek(position, false);
                        heartbeat = 0;
                    }
                }
            }
        }
    }

    @Override
    public final void release() {
    }
}
