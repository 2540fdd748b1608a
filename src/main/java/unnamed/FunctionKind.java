package unnamed;

/** A family of function types: the package it lives in and its class-name prefix. */
public enum FunctionKind {
    FUNCTION("kotlin", "Function"),
    SUSPEND_FUNCTION("kotlin.coroutines", "SuspendFunction"),
    K_FUNCTION("kotlin.reflect", "KFunction"),
    K_SUSPEND_FUNCTION("kotlin.reflect", "KSuspendFunction");

    public final String packageName;
    public final String prefix;

    FunctionKind(String packageName, String prefix) {
        this.packageName = packageName;
        this.prefix = prefix;
    }
}
