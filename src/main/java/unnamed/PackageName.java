package unnamed;

/** A fully qualified name, such as a package name. */
public final class PackageName {
    public final String text;

    public PackageName(String text) {
        this.text = text;
    }
}
