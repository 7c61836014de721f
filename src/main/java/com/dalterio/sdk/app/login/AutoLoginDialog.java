/*
 * Shows a dialog with the account being logged in and a countdown that starts only when show() is
 * called. When CountDownUtil reaches its end, onEnd closes the dialog and calls
 * listener.autoEnd(). The switch button instead sets switched, stops the countdown, closes the
 * dialog and calls listener.clickSwitch(). A listener must be set before show(), because both
 * paths call it directly.
 */
package com.dalterio.sdk.app.login;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalterio.sdkbase.utils.CommonUtil;
import com.dalterio.sdkbase.utils.CountDownUtil;

/**
 * "Logging in as <account>" with a 3-second countdown; at its end the listener's autoEnd runs the
 * saved-account login, while "切换账号" stops it and asks for the login screen instead.
 */
public class AutoLoginDialog extends Dialog {

    /**
     * The switched flag keeps autoEnd from running once the user has chosen clickSwitch.
     */
    public interface AutoLoginListener {
        void autoEnd();

        void clickSwitch();
    }

    private final TextView account;
    private final TextView count;
    /**
     * Counts down from 3. Each step reaches onTick with the current number.
     */
    private final CountDownUtil countDown = new CountDownUtil(3);
    private AutoLoginListener listener;
    /**
     * Set only by the switch button. onEnd reads it, so a countdown that still reports its end
     * after stop() does not start the saved-account login.
     */
    private boolean switched;

    public AutoLoginDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back and outside touches cannot close the dialog, so it ends only through one of the two
        // listener paths.
        setCancelable(false);
        int pad = CommonUtil.dip2px(context, 15);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        account = new TextView(context);
        root.addView(account);
        count = new TextView(context);
        root.addView(count);
        Button switchButton = new Button(context);
        switchButton.setText("切换账号");
        switchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before stop(), so an onEnd delivered while or after stopping
                // finds it true and does nothing.
                switched = true;
                countDown.stop();
                dismiss();
                // The dialog is dismissed first, so the login screen the caller opens does not
                // appear under it.
                listener.clickSwitch();
            }
        });
        root.addView(switchButton);
        setContentView(root);
        countDown.setCountDownFeedBack(new CountDownUtil.CountDownFeedBack() {
            @Override
            public void onStart() {
            }

            @Override
            public void onTick(int number) {
                // For example, number 2 shows "2秒后自动登录".
                count.setText(number + "秒后自动登录");
            }

            @Override
            public void onEnd() {
                if (!switched) {
                    dismiss();
                    listener.autoEnd();
                }
            }
        });
    }

    public void setAutoLoginListener(AutoLoginListener listener) {
        this.listener = listener;
    }

    public void setAccount(String name) {
        account.setText("正在登录：" + name);
    }

    @Override
    public void show() {
        // The dialog is shown before the countdown starts, so the first tick updates a visible
        // view. Each show() starts the countdown again.
        super.show();
        countDown.start();
    }
}
