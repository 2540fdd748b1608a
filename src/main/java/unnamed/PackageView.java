package unnamed;

import java.util.List;
import kotlin.Lazy;

/** A package's contents; its members are computed on first use. */
public final class PackageView {
    public static final Object[] PROPERTIES = {"members"};

    public final Lazy<List> members;

    public PackageView(Lazy<List> members) {
        this.members = members;
    }
}
