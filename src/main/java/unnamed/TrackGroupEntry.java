package unnamed;

/** A group of tracks. */
public final class TrackGroupEntry {
    public final TrackFormat[] formats;

    public TrackGroupEntry(TrackFormat... formats) {
        this.formats = formats;
    }
}
