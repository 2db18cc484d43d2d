/*
 * Row data for NavDrawerListAdapter, set once by the constructor and read through getters.
 */
package nl.selnerio.camerikvoortman.n361veilig.app.menus;

/**
 * One row of the navigation drawer. A header row only shows its title and cannot be clicked.
 */
public class NavDrawerItem {

    private String title;
    /**
     * The adapter shows the icon only when this value is above 0, and it ignores the value on
     * header rows.
     */
    private int icon;
    private boolean isHeader;

    /**
     * icon is a drawable resource id, or -1 when the row has none.
     */
    public NavDrawerItem(String title, int icon, boolean isHeader) {
        this.title = title;
        this.icon = icon;
        this.isHeader = isHeader;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }

    public boolean isHeader() {
        return isHeader;
    }
}
