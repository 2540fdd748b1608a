package unnamed;

/** Told when a MergedPeriod is prepared or wants to keep loading. */
public interface PeriodCallback {
    void onPrepared(MergedPeriod period);

    void onContinueLoadingRequested(MergedPeriod period);
}
