package unnamed;

/** Menu presenter callback: a submenu was opened or a menu closed. */
public interface MenuCallback {
    boolean onSubMenuSelected(MenuModel subMenu);

    void onPanelClosed(MenuModel menu, boolean isOpen);
}
