/*
 * Describes one settings row. Its id and type are fixed at construction, while detail, indicator
 * and checked may change afterwards. SettingsAdapter reads type for the layout and the view type,
 * and reads the plain-row fields when binding.
 */
package chat.client.app.main.model;

/** One row of a settings list: a plain row (icon, title, detail, indicator), the profile header, a space or a divider. */
public class SettingItem {
    /**
     * These values double as ListView view types in SettingsAdapter, so they must stay zero-based
     * and contiguous below its view type count of 4.
     */
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_SPACE = 1;
    public static final int TYPE_DIVIDER = 2;
    public static final int TYPE_HEAD = 3;

    private final int id;
    private final int type;
    private String title;
    private String detail;
    private int iconRes;
    private boolean indicatorVisible;
    private boolean checked;

    /**
     * Leaves title null and iconRes 0; the header and the space and divider factories use it.
     */
    public SettingItem(int id, int type) {
        this.id = id;
        this.type = type;
    }

    public SettingItem(int id, String title, int type, int iconRes) {
        this(id, type);
        this.title = title;
        this.iconRes = iconRes;
    }

    public static SettingItem createSpace() {
        // Spaces and dividers share id -1, so id does not tell them apart; use type.
        return new SettingItem(-1, TYPE_SPACE);
    }

    public static SettingItem createDivider() {
        return new SettingItem(-1, TYPE_DIVIDER);
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public boolean isIndicatorVisible() {
        return indicatorVisible;
    }

    public void setIndicatorVisible(boolean indicatorVisible) {
        this.indicatorVisible = indicatorVisible;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
