/*
 * Builds a vertical list of TextView rows inside a focusable PopupWindow. addItem appends both the
 * item and its row. setOnItemClickListener may be called before or after the items are added. show
 * drops the window under the anchor, and a row click dismisses it and reports the item with its
 * index.
 */
package app.chat.core.common.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** A drop-down menu of icon + title rows shown under an anchor view. */
public class PopupMenu2 {

    public interface PopupMenuItemClickListener {
        void onItemClick(PopupMenuItem item, int position);
    }

    private final Context context;
    private final PopupWindow window;
    private final LinearLayout list;
    private final List<PopupMenuItem> items = new ArrayList<>();
    private PopupMenuItemClickListener listener;

    public PopupMenu2(Context context, int width, int height) {
        this.context = context;
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.parseColor("#333333"));
        // The fourth argument makes the window focusable, so it takes key and touch focus while
        // shown.
        window = new PopupWindow(list, width, height, true);
        // PopupWindow needs a background drawable before outside touches can dismiss it; a
        // transparent one lets only the list's dark color show.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setOutsideTouchable(true);
    }

    public void addItem(PopupMenuItem item) {
        // The index is taken before the add, so the first item reports 0 and the second 1; items
        // are only ever appended, so the index stays valid.
        final int position = items.size();
        items.add(item);
        // 12 dp in pixels, for example 36 at density 3.0; the right padding is twice that.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        TextView row = new TextView(context);
        row.setText(item.title);
        row.setTextColor(Color.WHITE);
        row.setTextSize(15);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(pad, pad, pad * 2, pad);
        row.setCompoundDrawablePadding(pad);
        row.setCompoundDrawablesWithIntrinsicBounds(item.iconRes, 0, 0, 0);
        row.setOnClickListener(v -> {
            window.dismiss();
            // The listener is read at click time, so one set after addItem still applies.
            if (listener != null) {
                listener.onItemClick(items.get(position), position);
            }
        });
        list.addView(row);
    }

    public void setOnItemClickListener(PopupMenuItemClickListener listener) {
        this.listener = listener;
    }

    public void show(View anchor) {
        window.showAsDropDown(anchor);
    }
}
