/*
 * A horizontal row of six equal-width bordered cells that mirror a pay password kept in a
 * StringBuilder. input, deleteLast and clearPassword keep one rule: cell i shows a dot exactly
 * when i is less than the password length. The listener fires when the length reaches six. Further
 * input is then ignored until a digit is deleted or the box is cleared.
 */
package com.norvarex.app1.paypassword;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The six pay-password boxes of the keypad popup. Each typed digit shows as a dot; the listener is
 * told the password when the sixth digit is in.
 */
public class SecPasswordBox extends LinearLayout {
    public static final int LENGTH = 6;

    public interface OnPasswordFinishListener {
        void onPasswordFinish(String password);
    }

    private final StringBuilder password = new StringBuilder();
    /**
     * One cell per password position, fixed at LENGTH.
     */
    private final TextView[] cells = new TextView[LENGTH];
    private OnPasswordFinishListener listener;

    public SecPasswordBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < LENGTH; i++) {
            TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setTextSize(20f);
            GradientDrawable border = new GradientDrawable();
            // A 1-pixel light grey border around each cell.
            border.setStroke(1, 0xFFCCCCCC);
            cell.setBackground(border);
            cells[i] = cell;
            // Zero width with weight 1 makes the six cells share the row width equally.
            addView(cell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
    }

    public void setPasswordFinishListener(OnPasswordFinishListener listener) {
        this.listener = listener;
    }

    /** Appends one digit; ignored once six are in. */
    public void input(String digit) {
        if (password.length() >= LENGTH) {
            return;
        }
        // Expects one character per call, since the dot goes into cell length minus one.
        password.append(digit);
        cells[password.length() - 1].setText("\u25CF");
        // Fires only on reaching six. The early return above stops it firing again until a digit
        // is removed.
        if (password.length() == LENGTH && listener != null) {
            listener.onPasswordFinish(password.toString());
        }
    }

    public void deleteLast() {
        if (password.length() > 0) {
            password.deleteCharAt(password.length() - 1);
            // After the delete, the length equals the index of the cell that was removed; for
            // example, length 4 becomes 3 and cells[3] is blanked.
            cells[password.length()].setText("");
        }
    }

    public void clearPassword() {
        // Empties the buffer without telling the listener.
        password.setLength(0);
        for (TextView cell : cells) {
            cell.setText("");
        }
    }

    /** Drops what was typed when the popup is left for another screen. */
    public void dismiss2() {
        clearPassword();
    }
}
