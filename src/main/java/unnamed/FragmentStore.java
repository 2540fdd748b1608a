package unnamed;

import java.util.HashMap;

/** The active fragments by their who id. */
public final class FragmentStore {
    public final HashMap<String, Object> active = new HashMap<>();

    public Object findByWho(String who) {
        return active.get(who);
    }
}
