package unnamed;

/** Told when work fails. */
public interface FailureListener {
    void onError(Exception e);
}
