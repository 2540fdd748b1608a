package unnamed;

import android.graphics.Typeface;

/** Told the typeface once a font has loaded. */
public interface FontCallback {
    void onFontLoaded(Typeface typeface);
}
