package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Creates function classes on demand only. It never lists them in bulk.
 */
public final class FunctionClassResolver implements ClassProvider {
    public final Storage storage;
    public final PackageProvider packageFragment;

    public FunctionClassResolver(Storage storage, PackageProviderImpl packageFragment) {
        // Each getClass() call is a null check that throws NullPointerException on a null
        // argument.
        packageFragment.getClass();
        this.storage = storage;
        this.packageFragment = packageFragment;
    }

    @Override
    public final Collection getAllClasses(PackageName packageFqName) {
        packageFqName.getClass();
        // This is always empty, so classes appear only through createClass.
        return EmptySetHolder.INSTANCE;
    }

    @Override
    public final boolean shouldCreateClass(PackageName packageFqName, SimpleName simpleName) {
        packageFqName.getClass();
        simpleName.getClass();
        String str = simpleName.asString();
        str.getClass();
        // The cheap prefix test short-circuits before the full parse. A name must pass both to
        // qualify.
        return (StringPrefix.startsWith(str, "Function", false) || StringPrefix.startsWith(str, "KFunction", false) || StringPrefix.startsWith(str, "SuspendFunction", false) || StringPrefix.startsWith(str, "KSuspendFunction", false)) && FunctionKindParser.INSTANCE.parse(packageFqName, str) != null;
    }

    @Override
    public final ResolvedClass createClass(ClassRequest request) {
        request.getClass();
        // Local and nested requests always get null. Only top-level names with a function-class
        // prefix are handled here.
        if (!request.local && !request.isNested()) {
            String functionTypeName2 = request.classId.relativeName.text;
            if (StringPrefix.startsWith(functionTypeName2, "Function", false) || StringPrefix.startsWith(functionTypeName2, "KFunction", false) || StringPrefix.startsWith(functionTypeName2, "SuspendFunction", false) || StringPrefix.startsWith(functionTypeName2, "KSuspendFunction", false)) {
                PackageName packageFqName = request.packageName;
                FunctionKindMatch parsedName = FunctionKindParser.INSTANCE.parse(packageFqName, functionTypeName2);
                if (parsedName != null) {
                    FunctionKind functionKind = parsedName.kind;
                    int arity = parsedName.arity;
                    // Collects the package's built-in class members. The first of them backs the
                    // created function class.
                    Iterable it = (List) LazyValues.get(this.packageFragment.getPackage(packageFqName).members, PackageView.PROPERTIES[0]);
                    ArrayList list = new ArrayList();
                    Iterator it2 = it.iterator();
                    while (it2.hasNext()) {
                        Object next = it2.next();
                        if (next instanceof BuiltInClass) {
                            list.add(next);
                        }
                    }
                    ArrayList list2 = new ArrayList();
                    Iterator it3 = list.iterator();
                    while (it3.hasNext()) {
                        it3.next();
                    }
                    if (CollectionUtils.firstOrNull(list2) == null) {
                        BuiltInClass firstFunction = (BuiltInClass) CollectionUtils.first(list);
                        return new FunctionClass(this.storage, firstFunction, functionKind, arity);
                    }
                    StateChecks.fail();
                }
            }
        }
        return null;
    }
}
