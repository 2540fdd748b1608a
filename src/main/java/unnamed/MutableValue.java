package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A value that tells its observers each new value. */
public final class MutableValue {
    public final List<ValueObserver> observers = new CopyOnWriteArrayList<>();
    public volatile Object value;

    public void setValue(Object value) {
        this.value = value;
        for (ValueObserver observer : observers) {
            observer.onResultReceived(value);
        }
    }
}
