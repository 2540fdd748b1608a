package unnamed;

import java.util.AbstractSet;
import java.util.Iterator;

/** Live entry set of a SortedMapView; removing an entry drops its values from the multimap. */
public final class EntrySetView extends AbstractSet {
    public final SortedMapView view;

    public EntrySetView(SortedMapView view) {
        this.view = view;
    }

    @Override
    public int size() {
        return view.delegate.size();
    }

    @Override
    public Iterator iterator() {
        return view.multimap.liveIterator(view.delegate, view::wrapEntry);
    }
}
