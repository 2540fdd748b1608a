package unnamed;

import java.io.IOException;

/** Reads one container format into tracks and samples. */
public interface ContainerExtractor {
    void seek(long position, long timeUs);

    void init(TrackOutputSink output);

    int read(InputSource source, SeekTarget seekTarget) throws IOException;

    boolean sniff(InputSource source);

    void release();
}
