/*
 * Dialog that sits at the bottom of the screen, spans its full width, animates with the AnimBottom
 * style and closes on an outside touch. It can also toggle the soft keyboard once it is shown.
 */
package com.cs.decoration.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.cs.decoration.R;

public class PopupAlertDialog extends Dialog {

    /**
     * Must be set before show(), which is the only place it is read.
     */
    private boolean mInputAutoToggle = false;

    public PopupAlertDialog(Context context) {
        super(context, R.style.PopupDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(true);
        getWindow().setWindowAnimations(R.style.AnimBottom); // 添加动画
        getWindow().setGravity(Gravity.BOTTOM);
    }

    public void setInputAutoToggle(boolean flag) {
        mInputAutoToggle = flag;
    }

    @Override
    public void show() {
        super.show();
        // The width is applied after super.show(), by which time onCreate has run and the window
        // exists; lp.width takes the full display width in pixels.
        DisplayMetrics dm = getContext().getApplicationContext().getResources().getDisplayMetrics();
        WindowManager.LayoutParams lp = getWindow().getAttributes(); // 获取对话框当前的参数值
        lp.width = dm.widthPixels;
        getWindow().setAttributes(lp);
        if (mInputAutoToggle) {
            openSoftInput();
        }
    }

    private void openSoftInput() {
        // new Handler() binds to the calling thread's looper, so show() must be called on a looper
        // thread such as the main thread. toggleSoftInput flips the keyboard state, so a keyboard
        // already open is closed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 100);
    }


}
