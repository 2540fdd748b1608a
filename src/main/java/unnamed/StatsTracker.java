package unnamed;

/** Tracks image statistics. */
public interface StatsTracker {
}
