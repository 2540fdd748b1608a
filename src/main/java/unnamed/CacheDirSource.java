package unnamed;

import android.content.Context;

/** Holds the context whose cache dir is the disk cache root. */
public final class CacheDirSource {
    public final Context context;
    public final byte kind;

    public CacheDirSource(Context context, byte kind) {
        this.context = context;
        this.kind = kind;
    }
}
