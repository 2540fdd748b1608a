/*
 * Fixed list of track groups, indexed from zero, whose size is set when it is made.
 */
package unnamed;

/** An immutable list of track groups. */
public final class TrackGroupList {
    public final int length;
    private final TrackGroupEntry[] groups;

    public TrackGroupList(TrackGroupEntry... groups) {
        this.groups = groups;
        this.length = groups.length;
    }

    public TrackGroupEntry get(int index) {
        // An index outside 0 to length - 1 throws ArrayIndexOutOfBoundsException.
        return groups[index];
    }
}
