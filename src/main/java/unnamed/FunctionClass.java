package unnamed;

/** A synthetic function class of one kind and arity, such as Function2. */
public final class FunctionClass implements ResolvedClass {
    public final Storage storage;
    public final BuiltInClass builtIn;
    public final FunctionKind kind;
    public final int arity;

    public FunctionClass(Storage storage, BuiltInClass builtIn, FunctionKind kind, int arity) {
        this.storage = storage;
        this.builtIn = builtIn;
        this.kind = kind;
        this.arity = arity;
    }
}
