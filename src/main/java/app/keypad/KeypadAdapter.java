package app.keypad;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvarex.app1.R;

import java.util.Arrays;
import java.util.Random;

/**
 * Backs the 12-cell keypad grid. Cell 9 is the blank cell and cell 11 is the delete key. getView
 * sizes cells for three columns.
 */
public class KeypadAdapter extends BaseAdapter {
    private Context context;
    public KeypadAdapter(Context context) {
        this.context = context;
        reset();
    }
    /**
     * The index is the grid position. getItem hands these values out boxed as Integer.
     */
    private int[] cells = new int[12];
    private Random random;
    private View.OnTouchListener touchListener;
    public void shuffleNumbers() {
        // All cells are cleared to 0, then blank and delete cells are set to -1000, so the zero
        // search below can never pick them. The cell left holding 0 is the zero key.
        Arrays.fill(cells, 0);
        cells[11] = -1000;
        cells[9] = -1000;
        random = new Random();
        int cell = random.nextInt(10);
        for (int i = 1; i <= 9; i++) {
            // look for a cell still holding 0
            while (cells[cell] != 0){
                cell = random.nextInt(12);
            }
            cells[cell] = i;
        }
    }
    // Keys 1-9, a blank cell, 0 and the delete key; -1000 marks a cell without a digit
    public void reset() {
        for (int i = 0; i <= 8; i++) {
            cells[i] = i+1;
        }
        cells[11] = -1000;
        cells[9] = -1000;
        cells[10] = 0;
    }
    public void setTouchListener(View.OnTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public int getCount() {
        return 12;
    }

    @Override
    public Object getItem(int position) {
        return cells[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class ViewHolder {
        public TextView textView;
        public ImageView imageView;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // The delete key's image view carries no holder, so it is never reused for a digit.
        if (view == null || view.getTag() == null) {
            holder = new ViewHolder();
            view = new TextView(context);

            int sw = 0;
            // Define a per-screen column count
            int cols = 3;
            // and calculate the target size so it fits naturally
            DisplayMetrics dm = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
            sw = dm.widthPixels;
            // Row height is half a column's width. For example, a 1080 px wide screen gives 360 px
            // columns and 180 px rows.
            int targetWidth = sw / cols;

            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, targetWidth/2));

            holder.textView = (TextView) view;
            holder.textView.setGravity(Gravity.CENTER);
            holder.textView.setTextSize(30f);
            holder.textView.setTextColor(context.getResources().getColor(R.color.password));

            ImageView iv = new ImageView(context);
            iv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, targetWidth/2));
            iv.setAdjustViewBounds(true);
            iv.setScaleType(ImageView.ScaleType.CENTER);
            holder.imageView = iv;
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        try {
            if (holder.textView != null) {
                // -1000 shows as empty text. Any other value, including 0, shows as its digits.
                holder.textView.setText(cells[i] != -1000 ? cells[i] + "" : "");
                if (i == 9) {
                    holder.textView.setBackgroundColor(context.getResources().getColor(R.color.gray));
                }
                else if (i == 11) {
                    holder.imageView.setBackgroundResource(R.drawable.select_gary);

                    holder.imageView.setImageResource(R.drawable.sec_btn_del_dw);

                    // The delete cell is drawn by the separate image view, not by the text view
                    // returned for the other cells.
                    return holder.imageView;
                } else {
                    holder.textView.setBackgroundResource(R.drawable.select);
                }
            }
        } catch (Exception e) {
            Log.e("getView: ", e.toString());
        }

        return view;
    }
}
