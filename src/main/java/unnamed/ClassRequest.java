package unnamed;

/** A request for the class of a given id in a given package. */
public final class ClassRequest {
    public final PackageName packageName;
    public final ClassId classId;
    public final boolean local;

    public ClassRequest(PackageName packageName, ClassId classId, boolean local) {
        this.packageName = packageName;
        this.classId = classId;
        this.local = local;
    }

    public boolean isNested() {
        return classId.relativeName.text.indexOf('.') >= 0;
    }
}
