package unnamed;

/** A class's name relative to its package. */
public final class ClassId {
    public final PackageName relativeName;

    public ClassId(PackageName relativeName) {
        this.relativeName = relativeName;
    }
}
