/*
 * Keeps the built-in classes registered under each package name string and answers lookups with a
 * PackageView whose members list is built lazily.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import kotlin.LazyKt;

/** Package lookup whose members are the built-in classes registered for each package. */
public final class PackageProviderImpl implements PackageProvider {
    private final Map<String, List> classes = new HashMap<>();

    public void register(PackageName packageFqName, BuiltInClass builtIn) {
        // Duplicates are kept, so registering the same class twice lists it twice.
        classes.computeIfAbsent(packageFqName.text, key -> new ArrayList()).add(builtIn);
    }

    @Override
    public PackageView getPackage(PackageName packageFqName) {
        // The copy is taken on the first read of members, so registrations made before that read
        // are included; an unknown package gives an empty list.
        return new PackageView(LazyKt.lazy(() -> new ArrayList(classes.getOrDefault(packageFqName.text, List.of()))));
    }
}
