/*
 * Contract for adding and removing UiModeCallback listeners and reading a resolved night-mode int.
 */
package unnamed;

public interface NightModeListener {

    void addListener(UiModeCallback listener);

    void removeListener(UiModeCallback listener);

    int getResolvedUiNightMode();
}
