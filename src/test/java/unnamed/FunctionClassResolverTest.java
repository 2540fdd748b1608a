/*
 * Tests a resolver that recognises numbered function-type class names and builds class descriptors
 * for them. shouldCreateClass checks a package and a simple name. createClass takes a request
 * holding a package, a class id and a local flag, and returns either null or a FunctionClass. That
 * FunctionClass carries the kind, the arity, the first built-in registered for the package and the
 * storage given to the resolver. Built-ins are registered in the package provider before
 * createClass is called.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class FunctionClassResolverTest {
    private final PackageProviderImpl packages = new PackageProviderImpl();
    /**
     * An empty Storage whose only role is identity: each created class must hold this same object.
     */
    private final Storage storage = new Storage() {};
    private final FunctionClassResolver resolver = new FunctionClassResolver(storage, packages);

    private boolean should(String pkg, String name) {
        return resolver.shouldCreateClass(new PackageName(pkg), new SimpleName(name));
    }

    private ResolvedClass create(String pkg, String name, boolean local) {
        // The class id wraps a PackageName holding the relative name, so a dotted name such as
        // "Function2.Inner" stands for a nested class.
        return resolver.createClass(new ClassRequest(new PackageName(pkg), new ClassId(new PackageName(name)), local));
    }

    @Test
    public void shouldCreateClassOnlyForFamilyInItsPackage() {
        // Each family is accepted only in its own package: Function in kotlin, SuspendFunction in
        // kotlin.coroutines, and KFunction and KSuspendFunction in kotlin.reflect.
        assertTrue(should("kotlin", "Function3"));
        assertTrue(should("kotlin.coroutines", "SuspendFunction0"));
        assertTrue(should("kotlin.reflect", "KFunction2"));
        assertTrue(should("kotlin.reflect", "KSuspendFunction1"));
        // A family name in another family's package is refused. A name that has no digits after
        // the prefix, or has letters in the suffix, is refused too.
        assertFalse(should("kotlin.reflect", "Function1"));
        assertFalse(should("kotlin", "KFunction1"));
        assertFalse(should("kotlin", "FunctionX"));
        assertFalse(should("kotlin", "Functional"));
        assertFalse(should("kotlin", "Function"));
        assertFalse(should("kotlin", "Function1a"));
    }

    @Test
    public void createClassMakesTopLevelFunctionBackedByFirstBuiltIn() {
        BuiltInClass first = new BuiltInClass() {};
        // Two built-ins are registered for kotlin, and the created class must hold the first one,
        // so the order of registration decides which one is used.
        packages.register(new PackageName("kotlin"), first);
        packages.register(new PackageName("kotlin"), new BuiltInClass() {});
        // "Function2" splits into kind FUNCTION and arity 2.
        FunctionClass made = (FunctionClass) create("kotlin", "Function2", false);
        assertSame(FunctionKind.FUNCTION, made.kind);
        assertEquals(2, made.arity);
        assertSame(first, made.builtIn);
        assertSame(storage, made.storage);
        // Registering a built-in under kotlin.reflect lets that package build KSuspendFunction1,
        // which has kind K_SUSPEND_FUNCTION and arity 1.
        packages.register(new PackageName("kotlin.reflect"), first);
        FunctionClass reflected = (FunctionClass) create("kotlin.reflect", "KSuspendFunction1", false);
        assertSame(FunctionKind.K_SUSPEND_FUNCTION, reflected.kind);
        assertEquals(1, reflected.arity);
    }

    @Test
    public void createClassGivesNullForNestedLocalAndOtherNames() {
        packages.register(new PackageName("kotlin"), new BuiltInClass() {});
        // A built-in is registered here, yet nested names, local requests and names outside the
        // package's family still give null.
        assertNull(create("kotlin", "Function2.Inner", false));
        assertNull(create("kotlin", "Function2", true));
        assertNull(create("kotlin", "KFunction1", false));
        assertNull(create("kotlin", "Functional", false));
        assertNull(create("kotlin.reflect", "Function1", false));
    }

    @Test
    public void getAllClassesIsEmpty() {
        packages.register(new PackageName("kotlin"), new BuiltInClass() {});
        // No classes are listed for a package even after a built-in is registered, so function
        // classes come only from createClass.
        assertTrue(resolver.getAllClasses(new PackageName("kotlin")).isEmpty());
    }
}
