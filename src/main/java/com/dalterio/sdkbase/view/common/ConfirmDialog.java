/*
 * Builds a small untitled dialog in code: padded message text above a row of two equally wide
 * buttons, each passing its tap to the single ConfirmListener. The handlers call the listener with
 * no null check, so setConfirmListenr must be called before any tap.
 */
package com.dalterio.sdkbase.view.common;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A message with "取消" and "确定" buttons. The buttons only report to the listener; dismissing is
 * left to it.
 */
public class ConfirmDialog extends Dialog {

    public interface ConfirmListener {
        void onCancel();

        void onConfirm();
    }

    private ConfirmListener listener;

    public ConfirmDialog(Context context, String message) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 15 dp of padding scaled by the screen density and truncated, for example 45 px at
        // density 3.0.
        int pad = (int) (15 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        TextView text = new TextView(context);
        text.setText(message);
        root.addView(text);
        LinearLayout row = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancel();
            }
        });
        Button confirm = new Button(context);
        confirm.setText("确定");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onConfirm();
            }
        });
        // Width 0 with weight 1 splits the row evenly between the two buttons.
        row.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        row.addView(confirm, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(row);
        setContentView(root);
    }

    /**
     * Replaces any earlier listener; the buttons read the field when tapped.
     */
    public void setConfirmListenr(ConfirmListener listener) {
        this.listener = listener;
    }
}
