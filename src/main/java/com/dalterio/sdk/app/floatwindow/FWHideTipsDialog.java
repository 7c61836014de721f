package com.dalterio.sdk.app.floatwindow;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Asked after the ball was dropped on the target: "确定" keeps it hidden, "取消" (or back) brings it
 * back.
 */
public class FWHideTipsDialog extends Dialog {

    public interface ResultCallBack {
        void onResult();

        void onCancel();
    }

    public FWHideTipsDialog(Activity activity, final ResultCallBack callBack) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = (int) (15 * activity.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        TextView text = new TextView(activity);
        text.setText("隐藏悬浮球？重启游戏后会再次显示");
        root.addView(text);
        LinearLayout row = new LinearLayout(activity);
        Button cancel = new Button(activity);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        Button ok = new Button(activity);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                callBack.onResult();
            }
        });
        row.addView(cancel, new LinearLayout.LayoutParams(0, -2, 1));
        row.addView(ok, new LinearLayout.LayoutParams(0, -2, 1));
        root.addView(row);
        setContentView(root);
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                callBack.onCancel();
            }
        });
    }
}
