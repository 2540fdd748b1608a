package unnamed;

/** Reads a name such as Function3 in its kind's package into a kind and an arity. */
public final class FunctionKindParser {
    public static final FunctionKindParser INSTANCE = new FunctionKindParser();

    public FunctionKindMatch parse(PackageName packageFqName, String name) {
        for (FunctionKind kind : FunctionKind.values()) {
            if (kind.packageName.equals(packageFqName.text) && name.startsWith(kind.prefix)) {
                String digits = name.substring(kind.prefix.length());
                if (digits.isEmpty() || !digits.chars().allMatch(c -> c >= '0' && c <= '9') || digits.length() > 9) {
                    return null;
                }
                return new FunctionKindMatch(kind, Integer.parseInt(digits));
            }
        }
        return null;
    }
}
