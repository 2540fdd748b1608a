package unnamed;

import java.util.Collection;

/** Makes classes of a package on demand. */
public interface ClassProvider {
    Collection getAllClasses(PackageName packageFqName);

    boolean shouldCreateClass(PackageName packageFqName, SimpleName simpleName);

    ResolvedClass createClass(ClassRequest request);
}
