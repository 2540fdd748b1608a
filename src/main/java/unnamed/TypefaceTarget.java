package unnamed;

import android.graphics.Typeface;
import android.widget.TextView;

/** Shows text in a TextView with the typeface it was last given. */
public final class TypefaceTarget {
    public final TextView view;
    public Typeface typeface;

    public TypefaceTarget(TextView view) {
        this.view = view;
    }

    public boolean setTypefaceIfChanged(Typeface typeface) {
        if (typeface == this.typeface) {
            return false;
        }
        this.typeface = typeface;
        return true;
    }

    /** Applies the typeface if the view lacks it, or always when forced. */
    public void update(boolean force) {
        if (force || view.getTypeface() != typeface) {
            view.setTypeface(typeface);
        }
    }
}
