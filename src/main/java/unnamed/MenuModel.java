package unnamed;

import android.view.Menu;

/** A menu in a menu tree; a top-level menu is its own root. */
public interface MenuModel extends Menu {
    MenuModel getRootMenu();
}
