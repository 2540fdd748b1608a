package unnamed;

/** A zero-argument function: produces a value when invoked. */
public interface Invokable {
    Object invoke();
}
