package unnamed;

/** A byte range of a URI; length -1 runs to the end. */
public final class UriRange {
    public final long start;
    public final String uri;
    public final long length;

    public UriRange(long start, String uri, long length) {
        this.start = start;
        this.uri = uri;
        this.length = length;
    }
}
