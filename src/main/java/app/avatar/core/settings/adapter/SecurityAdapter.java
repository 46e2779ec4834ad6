/*
 * Turns a list of SecurityItem into rows built in code and sized in density-independent pixels. It
 * hands each switch row's toggles to the Listener given at construction. The ListView asks
 * getCount and getView for each position. isEnabled keeps dividers and switch rows from being
 * clicked as list items. The items list is held, not copied, so later changes to it appear once
 * the list is refreshed.
 */
package app.avatar.core.settings.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Switch;
import android.widget.TextView;

import app.avatar.core.settings.model.SecurityItem;

import java.util.List;

/**
 * Shows SecurityItems: a blank strip for a divider, the title for an entry, the title with a switch
 * for a switch row (its changes go to the Listener).
 */
public class SecurityAdapter extends BaseAdapter {

    public interface Listener {
        void onSwitchChanged(SecurityItem item, boolean checked);
    }

    private final Context context;
    private final Listener listener;
    private final List<SecurityItem> items;

    public SecurityAdapter(Context context, Listener listener, List<SecurityItem> items) {
        this.context = context;
        this.listener = listener;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position stands in for the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        return items.get(position).getType() == SecurityItem.TYPE_ITEM;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final SecurityItem item = items.get(position);
        // Converts dp to pixels: at density 2.0 the 10 dp divider is 20 px tall and a 50 dp row is
        // 100 px.
        float dp = context.getResources().getDisplayMetrics().density;
        if (item.getType() == SecurityItem.TYPE_DIVIDER) {
            View v = new View(context);
            v.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) (10 * dp)));
            return v;
        }
        TextView row;
        if (item.getType() == SecurityItem.TYPE_SWITCH) {
            Switch sw = new Switch(context);
            // The checked state is set before the listener is attached, so binding the row does
            // not report a change.
            sw.setChecked(item.isChecked());
            // The lambda captures this row's item, so each toggle reports the item the row was
            // built for.
            sw.setOnCheckedChangeListener((b, checked) -> listener.onSwitchChanged(item, checked));
            row = sw;
        } else {
            row = new TextView(context);
        }
        row.setText(item.getTitle());
        row.setTextSize(16);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding((int) (15 * dp), 0, (int) (15 * dp), 0);
        row.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) (50 * dp)));
        return row;
    }
}
