package unnamed;

/** Receives the tracks and the seek map an extractor finds; the caller hands it in. */
public interface TrackOutputSink {
    TrackOutput track(int id, int type);

    void endTracks();

    void setSeekMap(SeekMapping seekMap);
}
