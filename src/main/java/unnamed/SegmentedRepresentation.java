package unnamed;

/** A DASH representation served as numbered segments. */
public final class SegmentedRepresentation extends MediaRepresentation {
    public SegmentedRepresentation(TrackFormat format) {
        super(format);
    }
}
