package unnamed;

import java.util.AbstractSet;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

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
        Iterator it = view.delegate.entrySet().iterator();
        return new Iterator() {
            Collection values;

            @Override
            public boolean hasNext() {
                return it.hasNext();
            }

            @Override
            public Object next() {
                Map.Entry entry = (Map.Entry) it.next();
                values = (Collection) entry.getValue();
                return view.wrapEntry(entry);
            }

            @Override
            public void remove() {
                it.remove();
                view.multimap.dropValues(values);
            }
        };
    }
}
