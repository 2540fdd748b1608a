package unnamed;

/** The seek positions around a time; both are the same when it is hit exactly. */
public final class PositionPair {
    public final PlaybackPosition first;
    public final PlaybackPosition second;

    public PositionPair(PlaybackPosition first, PlaybackPosition second) {
        this.first = first;
        this.second = second;
    }
}
