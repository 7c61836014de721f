package com.dalterio.sdk.app.exit;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalterio.open.main.OpenImageUtils;
import com.dalterio.sdk.core.http.ReqUrls;
import com.dalterio.sdkbase.utils.CommonUtil;

/**
 * Exit screen of display type 1: the big image of the exit data (a tap opens its link), or a plain
 * question when there is none. "退出游戏" reports exit, "取消" and back report close.
 */
public class ExitDialog extends Dialog {

    public interface ExitCallBack {
        void close();

        void exit();
    }

    public ExitDialog(final Context context, final ExitCallBack callBack) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = CommonUtil.dip2px(context, 15);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        final String image = ReqUrls.URL_EXIT_IMAGE;
        final String link = ReqUrls.URL_EXIT_URL;
        if (!TextUtils.isEmpty(image)) {
            final ImageView imageView = new ImageView(context);
            imageView.setAdjustViewBounds(true);
            root.addView(imageView, new LinearLayout.LayoutParams(-1, -2));
            new OpenImageUtils(context).loadBitmap(image, new OpenImageUtils.OpenImageCallback() {
                @Override
                public void onSuccess(Bitmap bitmap, String cacheFilePath) {
                    imageView.setImageBitmap(bitmap);
                }

                @Override
                public void onFail(String msg) {
                }
            });
            if (!TextUtils.isEmpty(link)) {
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommonUtil.toUri(context, link);
                    }
                });
            }
        } else {
            TextView text = new TextView(context);
            text.setText("确定要退出游戏吗？");
            root.addView(text);
        }
        addButtons(this, context, root, callBack);
    }

    /**
     * The "取消" / "退出游戏" row both exit screens end with, and the screen's content: "退出游戏"
     * closes the screen and reports exit, "取消" and back report close.
     */
    static void addButtons(final Dialog dialog, Context context, LinearLayout root, final ExitCallBack callBack) {
        LinearLayout row = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        Button exit = new Button(context);
        exit.setText("退出游戏");
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                callBack.exit();
            }
        });
        row.addView(cancel, new LinearLayout.LayoutParams(0, -2, 1));
        row.addView(exit, new LinearLayout.LayoutParams(0, -2, 1));
        root.addView(row);
        dialog.setContentView(root);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                callBack.close();
            }
        });
    }
}
