package unnamed;

/** Asks for an update to run later. */
public interface UpdateScheduler {
    void scheduleUpdate();
}
