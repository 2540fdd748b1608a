package unnamed;

import java.util.List;

/** Loaders tried in turn: the primary first, then the fallbacks in order. */
public final class ChainLoader implements Loader {
    public final List<Loader> loaders;

    public ChainLoader(List<Loader> loaders) {
        this.loaders = loaders;
    }
}
