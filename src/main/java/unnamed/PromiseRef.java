package unnamed;

/** The host's promise that a module function settles once. */
public interface PromiseRef {
    void resolve(Object value);

    void reject(String code, String message, Throwable cause);
}
