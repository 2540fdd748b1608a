package unnamed;

/** Looks up a package by its name. */
public interface PackageProvider {
    PackageView getPackage(PackageName packageFqName);
}
