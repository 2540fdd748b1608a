package unnamed;

/** A pending request, made by the fragment with id who. */
public final class LaunchedFragment {
    public final String who;

    public LaunchedFragment(String who) {
        this.who = who;
    }
}
