package unnamed;

import android.view.View;

/** Something that holds views: finds one by id and says whether it has a view. */
public abstract class ViewContainer {
    public abstract View findView(int id);

    public abstract boolean hasView();
}
