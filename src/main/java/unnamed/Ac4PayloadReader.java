package unnamed;

/** Splits an AC-4 elementary stream into samples, one a sync frame. */
public final class Ac4PayloadReader {
    /** Samples a frame at 48 kHz by frame_rate_index (ETSI TS 103 190); 44.1 kHz frames hold 2048. */
    static final int[] SAMPLES_48K = {2002, 2000, 1920, 1601, 1600, 1001, 1000, 960, 800, 800, 480, 400, 400, 2048};

    public final int roleFlags;
    public final int trackType;
    public final String language;
    public final String mimeType;
    public final byte[] header = new byte[10];
    /** Time of the next sample. */
    public long timeUs;
    public String formatId;
    public TrackOutput output;
    public TrackFormat format;
    /** 0 finding the sync word, 1 reading the header, 2 reading the rest of the frame. */
    public int state;
    public boolean afterSyncByte;
    public int bytesRead;
    public int headerSize;
    public int frameSize;
    public long frameDurationUs;

    public Ac4PayloadReader(int roleFlags, int trackType, String language, String mimeType) {
        this.roleFlags = roleFlags;
        this.trackType = trackType;
        this.language = language;
        this.mimeType = mimeType;
    }

    public void seek() {
        state = 0;
        afterSyncByte = false;
    }

    public void createTracks(TrackOutputSink sink, TrackIdGenerator idGenerator) {
        int id = idGenerator.generateNewId();
        formatId = Integer.toString(id);
        output = sink.track(id, trackType);
    }

    public void consume(ByteScanner data) {
        while (data.bytesLeft() > 0) {
            if (state == 0) {
                int b = data.readUnsignedByte();
                if (afterSyncByte && (b == 0x40 || b == 0x41)) {
                    header[0] = (byte) 0xAC;
                    header[1] = (byte) b;
                    bytesRead = 2;
                    headerSize = 7;
                    state = 1;
                }
                afterSyncByte = b == 0xAC;
            } else {
                int count = Math.min(data.bytesLeft(), (state == 1 ? headerSize : frameSize) - bytesRead);
                if (state == 1) {
                    System.arraycopy(data.data, data.position, header, bytesRead, count);
                } else {
                    output.sampleData(data.data, data.position, count);
                }
                data.skipBytes(count);
                bytesRead += count;
                if (state == 1 && bytesRead == headerSize) {
                    readHeader();
                } else if (state == 2 && bytesRead == frameSize) {
                    output.sampleMetadata(timeUs, frameSize);
                    timeUs += frameDurationUs;
                    state = 0;
                }
            }
        }
    }

    /** Reads the frame size and the TOC's sample rate and frame rate, and passes the header on. */
    void readHeader() {
        int size = (header[2] & 255) << 8 | (header[3] & 255);
        int toc = 4;
        if (size == 65535) {
            if (headerSize == 7) {
                headerSize = 10;
                return;
            }
            size = (header[4] & 255) << 16 | (header[5] & 255) << 8 | (header[6] & 255);
            toc = 7;
        }
        frameSize = size + toc + (header[1] == 0x41 ? 2 : 0);
        int bits = (header[toc] & 255) << 16 | (header[toc + 1] & 255) << 8 | (header[toc + 2] & 255);
        // bitstream_version 2 bits, sequence_counter 10, b_wait_frames 1 (if set: wait_frames 3, and 2
        // more bits when wait_frames is not 0), then fs_index 1 and frame_rate_index 4.
        int bit = 13;
        if ((bits >> 11 & 1) == 1) {
            bit += (bits >> 8 & 7) != 0 ? 5 : 3;
        }
        int sampleRate = (bits >> (23 - bit) & 1) == 1 ? 48000 : 44100;
        int samples = sampleRate == 48000 ? SAMPLES_48K[bits >> (19 - bit) & 15] : 2048;
        frameDurationUs = samples * 1000000L / sampleRate;
        if (format == null) {
            format = new TrackFormat(formatId, mimeType, null, language, null, -1, -1, 2, sampleRate, -1, roleFlags);
            output.format(format);
        }
        output.sampleData(header, 0, headerSize);
        state = 2;
    }
}
