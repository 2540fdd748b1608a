package unnamed;

/** A DASH representation: one encoding of the media. */
public class MediaRepresentation {
    public final TrackFormat format;

    public MediaRepresentation(TrackFormat format) {
        this.format = format;
    }
}
