/*
 * Supplies function-type class descriptors on demand for a package. shouldCreateClass and
 * createClass accept only names starting with Function, KFunction, SuspendFunction or
 * KSuspendFunction that FunctionKindParser can parse into a kind and arity. createClass then keeps
 * the package's BuiltInClass members and builds a FunctionClass from the first of them with the
 * parsed kind and arity. getAllClasses reports no classes, so these are only produced when
 * requested by name.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class FunctionClassResolver implements ClassProvider {
    public final Storage storage;
    public final PackageProvider packageFragment;

    public FunctionClassResolver(Storage storage, PackageProviderImpl packageFragment) {
        // getClass() throws NullPointerException when packageFragment is null; the other methods
        // guard their parameters the same way.
        packageFragment.getClass();
        this.storage = storage;
        this.packageFragment = packageFragment;
    }

    @Override
    public final Collection getAllClasses(PackageName packageFqName) {
        packageFqName.getClass();
        return EmptySetHolder.INSTANCE;
    }

    @Override
    public final boolean shouldCreateClass(PackageName packageFqName, SimpleName simpleName) {
        packageFqName.getClass();
        simpleName.getClass();
        String name = simpleName.asString();
        name.getClass();
        // The prefix test runs first, so only candidate names reach the parser; a name that starts
        // with "Function" but is rejected by the parser still gives false.
        return (StringPrefix.startsWith(name, "Function", false) || StringPrefix.startsWith(name, "KFunction", false) || StringPrefix.startsWith(name, "SuspendFunction", false) || StringPrefix.startsWith(name, "KSuspendFunction", false)) && FunctionKindParser.INSTANCE.parse(packageFqName, name) != null;
    }

    @Override
    public final ResolvedClass createClass(ClassRequest request) {
        request.getClass();
        // Local and nested requests always get null. Only top-level names with a function-class
        // prefix are handled here.
        if (!request.local && !request.isNested()) {
            String functionTypeName = request.classId.relativeName.text;
            if (StringPrefix.startsWith(functionTypeName, "Function", false) || StringPrefix.startsWith(functionTypeName, "KFunction", false) || StringPrefix.startsWith(functionTypeName, "SuspendFunction", false) || StringPrefix.startsWith(functionTypeName, "KSuspendFunction", false)) {
                PackageName packageFqName = request.packageName;
                FunctionKindMatch parsedName = FunctionKindParser.INSTANCE.parse(packageFqName, functionTypeName);
                if (parsedName != null) {
                    FunctionKind functionKind = parsedName.kind;
                    int arity = parsedName.arity;
                    // Reads the package's lazily computed member list through the first descriptor
                    // in PackageView.PROPERTIES.
                    Iterable members = (List) LazyValues.get(this.packageFragment.getPackage(packageFqName).members, PackageView.PROPERTIES[0]);
                    ArrayList list = new ArrayList();
                    Iterator memberIterator = members.iterator();
                    while (memberIterator.hasNext()) {
                        Object next = memberIterator.next();
                        if (next instanceof BuiltInClass) {
                            list.add(next);
                        }
                    }
                    ArrayList list2 = new ArrayList();
                    Iterator builtInIterator = list.iterator();
                    while (builtInIterator.hasNext()) {
                        builtInIterator.next();
                    }
                    if (CollectionUtils.firstOrNull(list2) == null) {
                        // Builds the FunctionClass from the first BuiltInClass member of the
                        // package, with the kind and arity parsed from the name.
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
