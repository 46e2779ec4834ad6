/*
 * Describes one row. Everything but the checked flag is fixed, either by the public entry
 * constructor or by the divider and switchItem factories, which set the type. SecurityAdapter
 * reads type to choose the row view and checked to set the switch.
 */
package app.avatar.core.settings.model;

/**
 * A row of the security screen: a divider, a plain entry (id and title) or a switch row.
 */
public class SecurityItem {
    /**
     * SecurityAdapter compares against these values; any other type would be drawn as a plain
     * TextView row that cannot be clicked.
     */
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_DIVIDER = 1;
    public static final int TYPE_SWITCH = 2;

    private final int id;
    private final String title;
    private final int type;
    private boolean checked;

    private SecurityItem(int id, String title, int type) {
        this.id = id;
        this.title = title;
        this.type = type;
    }

    public SecurityItem(int id, String title) {
        this(id, title, TYPE_ITEM);
    }

    public static SecurityItem divider() {
        return new SecurityItem(-1, null, TYPE_DIVIDER);
    }

    public static SecurityItem switchItem() {
        return new SecurityItem(-2, "加我为好友时需要验证", TYPE_SWITCH);
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
