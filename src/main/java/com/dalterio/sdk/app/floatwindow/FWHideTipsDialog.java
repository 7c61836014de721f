/*
 * Builds the hide question in code: a padded column with one fixed text, followed by
 * CommonUtil.addChoiceRow. That row wires "确定" to ResultCallBack.onResult and the other choice to
 * onCancel. What hiding or restoring means is left to the caller.
 */
package com.dalterio.sdk.app.floatwindow;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalterio.sdkbase.utils.CommonUtil;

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
        // 15 dp converted by the display density and truncated, for example 15 × 2.625 = 39.375,
        // giving 39 px.
        int pad = (int) (15 * activity.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        TextView text = new TextView(activity);
        text.setText("隐藏悬浮球？重启游戏后会再次显示");
        root.addView(text);
        CommonUtil.addChoiceRow(this, root, "确定", new Runnable() {
            @Override
            public void run() {
                callBack.onResult();
            }
        }, new Runnable() {
            @Override
            public void run() {
                callBack.onCancel();
            }
        });
    }
}
