package unnamed;

/** A media period merged from stream wrappers; prepared once all of them are. */
public final class MergedPeriod {
    public final PeriodCallback callback;
    public final StreamWrapper[] wrappers;
    public int pendingPrepareCount;
    public TrackGroupList trackGroups;

    public MergedPeriod(PeriodCallback callback, StreamWrapper... wrappers) {
        this.callback = callback;
        this.wrappers = wrappers;
        this.pendingPrepareCount = wrappers.length;
    }
}
