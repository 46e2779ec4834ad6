/*
 * Plain holder read by PopupMenu2.addItem: title becomes the row text and iconRes its left
 * drawable, where 0 draws none.
 */
package app.chat.core.common.popup;

import android.content.Context;

/** One row of PopupMenu2: a title (callers tell rows apart by it) and an icon. */
public class PopupMenuItem {
    public String title;
    public int iconRes;

    public PopupMenuItem(Context context, String title, int iconRes) {
        this.title = title;
        this.iconRes = iconRes;
    }
}
