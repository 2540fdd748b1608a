package unnamed;

/** A parsed function class name: its kind and arity. */
public final class FunctionKindMatch {
    public final FunctionKind kind;
    public final int arity;

    public FunctionKindMatch(FunctionKind kind, int arity) {
        this.kind = kind;
        this.arity = arity;
    }
}
