/*
 * Immutable pair of a time in microseconds and a position, with value equality; ZERO is a shared
 * instance with both set to zero.
 */
package unnamed;

public final class PlaybackPosition {
    public static final PlaybackPosition ZERO = new PlaybackPosition(0, 0);

    public final long timeUs;
    public final long position;

    public PlaybackPosition(long timeUs, long position) {
        this.timeUs = timeUs;
        this.position = position;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        PlaybackPosition that = (PlaybackPosition) o;
        return timeUs == that.timeUs && position == that.position;
    }

    @Override
    public int hashCode() {
        // Each long is cut to its low 32 bits before mixing; for example timeUs 1 and position 2
        // hash to 1 * 31 + 2 = 33.
        return ((int) timeUs) * 31 + ((int) position);
    }

    @Override
    public String toString() {
        return StringBuilderUtils.appendAndClose(new StringBuilder("[timeUs=").append(timeUs).append(", position="), position, "]");
    }
}
