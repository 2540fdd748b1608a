package unnamed;

/** A suspend body's state machine, re-entered with its frame each time the frame resumes. */
public interface SuspendingTask {
    Object execute(SuspendContinuation frame);
}
