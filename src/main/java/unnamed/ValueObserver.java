package unnamed;

/** Observer of a MutableValue, told each new value. */
public interface ValueObserver {
    void onResultReceived(Object data);
}
