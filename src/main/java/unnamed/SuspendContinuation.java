/*
 * Continuation frame that stores the resumed value, marks the resumption in stateFlags and
 * re-enters its owning SuspendingTask; the other fields hold that task's state between
 * suspensions.
 */
package unnamed;

public final class SuspendContinuation extends ContinuationFrame
{
    public final SuspendingTask owner;
    public int index;
    public boolean type;
    public Exception failure;
    public Object result;
    public int stateFlags;

    public SuspendContinuation(SuspendingTask owner, ContinuationFrame completion) {
        this.owner = owner;
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // flag the resumption before handing control back to the owning task
        stateFlags |= Integer.MIN_VALUE;
        // The task reads result and stateFlags from this frame, so both are set before the call.
        return owner.execute(this);
    }
}
