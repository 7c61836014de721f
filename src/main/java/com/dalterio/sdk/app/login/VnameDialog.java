/*
 * Shows a welcome line at the top of the window without dimming the game. Each show() posts a
 * dismiss to the main looper 2000 ms later. The isShowing check skips a dialog that has already
 * closed. Call setVname before show().
 */
package com.dalterio.sdk.app.login;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalterio.sdkbase.utils.CommonUtil;

/**
 * "欢迎，<name>" at the top of the screen after a login; it goes by itself after 2 seconds.
 */
public class VnameDialog extends Dialog {

    private final TextView text;

    public VnameDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        text = new TextView(context);
        int pad = CommonUtil.dip2px(context, 10);
        text.setPadding(pad, pad, pad, pad);
        setContentView(text);
        // Gravity TOP places the dialog at the top, and clearing FLAG_DIM_BEHIND keeps the game
        // behind it undimmed.
        getWindow().setGravity(Gravity.TOP);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    public void setVname(String vname) {
        text.setText("欢迎，" + vname);
    }

    @Override
    public void show() {
        super.show();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // A dialog that was already closed another way is left alone.
                if (isShowing()) {
                    dismiss();
                }
            }
        }, 2000);
    }
}
