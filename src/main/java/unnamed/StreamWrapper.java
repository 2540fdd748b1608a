package unnamed;

/** Wraps one stream; it is prepared once its track groups are set. */
public final class StreamWrapper implements Loadable {
    public TrackGroupList trackGroups;

    public void assertPrepared() {
        if (trackGroups == null) {
            StateChecks.error("Stream wrapper is not prepared");
        }
    }
}
