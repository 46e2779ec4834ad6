/*
 * Shows a pay-password popup at the bottom of the screen. show builds a PopupWindow that holds a
 * 12-cell keypad grid backed by KeypadAdapter and a SecPasswordBox. It dims the host window, then
 * hides the soft keyboard. Grid taps go to the password box, and digit keys go to the listener
 * first. The title, amount and listener are read only when the popup is built, so set them before
 * show. The context must be an Activity, because several methods cast it.
 */
package app.keypad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norvarex.app1.R;
import com.norvarex.app1.paypassword.SecPasswordBox;
import com.norvarex.app1.wallet.ModifyWalletPwdIIActivity;
import com.netease.nim.uikit.common.util.L;

import app.avatar.KitHelper;

public class SecKeypadPopup implements PopupWindow.OnDismissListener {
    private KeypadAdapter adapter;
    private PopupWindow popupWindow;
    private GridView keyboardGrid;
    /**
     * These grid positions match KeypadAdapter's layout, where cells 9 and 11 hold no digit: 11 is
     * the delete key, and 9 is the blank cell that ignores taps.
     */
    private int deleteKeyIndex = 11;
    private static int blankKeyIndex = 9;

    /**
     * Copied into the pay-name view, as amount is into the money view, only when the popup is
     * built; later changes don't reach an open popup.
     */
    public String title = "支付";
    public String amount = "";
    /**
     * Optional; while null, digit taps reach only the password box.
     */
    public KeypadListener listener;
    private View tipsView;

    private int mode;
    private boolean visible = false;


    private Context context;
    private SecPasswordBox passwordBox;


    /**
     * Null before the first show, and again after dismiss2 has closed a showing popup.
     */
    public PopupWindow getPopup() {
        return popupWindow;
    }

    /**
     * Null until show has inflated the layout.
     */
    public SecPasswordBox getPasswordBoxInstance() {
        return passwordBox;
    }

    public void setListener(KeypadListener listener) {
        this.listener = listener;
    }


    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public SecKeypadPopup(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }

    public SecKeypadPopup(Context context) {
        this.context = context;
    }

    /**
     * Returns the first child of the activity's content frame, which is the anchor the popup is
     * placed against.
     */
    private View getRootView(Activity context) {
        return ((ViewGroup) context.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * Hides the soft keyboard only when the input method is active and some view holds focus,
     * using that view's window token.
     */
    public static void hideKeyboard(Activity ac) {
        InputMethodManager inputMethowManager = (InputMethodManager) ac.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethowManager.isActive()) {
            View focus = ac.getCurrentFocus();
            if (focus != null) {
                ((InputMethodManager) ac.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Sets the activity window's alpha: 0.5 while the popup is open, and back to 1 from onDismiss.
     */
    private void setWindowAlpha(Context context, float bgAlpha) {
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = bgAlpha;
        ((Activity) this.context).getWindow().setAttributes(lp);
    }

    private void showPopup() {
        setWindowAlpha(context, 0.5f);
        // Each show builds a new adapter, so the keys start in KeypadAdapter's fixed reset order:
        // 1-9, blank, 0, delete.
        adapter = new KeypadAdapter(context);
        LayoutInflater iflater = LayoutInflater.from(context);
        View layout = iflater.inflate(R.layout.key_board_pop_show, null);
        popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOnDismissListener(this);
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        popupWindow.setFocusable(true);
        // A non-null background together with outside touch lets a tap outside the popup dismiss
        // it, which then runs onDismiss.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();



        keyboardGrid = (GridView) popupWindow.getContentView().findViewById(R.id.keyBoard_gv);
        tipsView = popupWindow.getContentView().findViewById(R.id.tips_rl);
        ImageView ivAvatar = (ImageView) popupWindow.getContentView().findViewById(R.id.iv_avatar);
        TextView tvPayName = (TextView) popupWindow.getContentView().findViewById(R.id.tv_pay_name);
        TextView tvPayMoney = (TextView) popupWindow.getContentView().findViewById(R.id.tv_pay_money);
        tvPayName.setText(title);
        tvPayMoney.setText(amount);
        KitHelper.loadUserAvatar(ivAvatar);

        popupWindow.getContentView().findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPopup().dismiss();
            }
        });
        popupWindow.getContentView().findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPopup().dismiss();
            }
        });

        // Calls the password box's dismiss2, then opens the wallet password screen.
        popupWindow.getContentView().findViewById(R.id.find_pwd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPasswordBoxInstance().dismiss2();
                Intent intent = new Intent(context, ModifyWalletPwdIIActivity.class);
                context.startActivity(intent);
            }
        });

        passwordBox = (SecPasswordBox) popupWindow.getContentView().findViewById(R.id.spb);
        keyboardGrid.setAdapter(adapter);

        // Example: in the reset order, position 4 holds 5, so the listener and then the box
        // receive "5". Position 11 deletes the last entry, and position 9 does nothing.
        keyboardGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                L.i("onItemClick", position + "");
                if (position == deleteKeyIndex) {
                    passwordBox.deleteLast();
                } else if (position != blankKeyIndex) {
                    if (listener != null) {
                        listener.onKeyInput(keyboardGrid.getItemAtPosition(position).toString());
                    }
                    passwordBox.input(keyboardGrid.getItemAtPosition(position).toString());
                }
            }
        });


        // Shown last, after every view and listener is wired, at the screen bottom with no offset.
        popupWindow.showAtLocation(getRootView((Activity) context), Gravity.BOTTOM, 0, 0);

    }

    /**
     * Nulls the popup after dismissing, so getPopup returns null until show runs
     * again. If the popup is not showing, the reference is left as is.
     */
    public void dismiss2() {
        if (null != popupWindow && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }


    @Override
    public void onDismiss() {
        // Runs on every way the popup closes (back, close, outside tap or dismiss2) and restores
        // full window alpha.
        setWindowAlpha(context, 1f);
    }

    public void show() {
        showPopup();
        // The popup is shown before the soft keyboard is hidden; hideKeyboard needs an Activity,
        // as showPopup does.
        hideKeyboard((Activity) context);
    }

    /**
     * Once it receives message 1000, it re-posts that message every 300 ms; it ignores other
     * messages.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1000) {
                handler.sendEmptyMessageDelayed(1000, 300);
            }
        }
    };
}
