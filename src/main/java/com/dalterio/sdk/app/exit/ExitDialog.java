/*
 * Builds the exit dialog in code as a padded vertical column whose content depends on
 * ReqUrls.URL_EXIT_IMAGE. With an address, an ImageView is added at once and filled later through
 * OpenImageUtils. Without one, a fixed question text takes its place. CommonUtil.addChoiceRow then
 * appends the buttons and maps them to the two ExitCallBack methods.
 */
package com.dalterio.sdk.app.exit;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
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
        // Both values are read once here, so later changes to ReqUrls do not reach a dialog
        // already built.
        final String image = ReqUrls.URL_EXIT_IMAGE;
        final String link = ReqUrls.URL_EXIT_URL;
        if (!TextUtils.isEmpty(image)) {
            final ImageView imageView = new ImageView(context);
            imageView.setAdjustViewBounds(true);
            // Full width, wrap-content height and adjustViewBounds let the image keep its aspect
            // ratio once the bitmap arrives.
            root.addView(imageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            // A failed load is ignored and leaves the image area empty above the buttons.
            new OpenImageUtils(context).loadBitmap(image, new OpenImageUtils.OpenImageCallback() {
                @Override
                public void onSuccess(Bitmap bitmap, String cacheFilePath) {
                    imageView.setImageBitmap(bitmap);
                }

                @Override
                public void onFail(String msg) {
                }
            });
            // Without a link the image gets no click listener.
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
        CommonUtil.addChoiceRow(this, root, "退出游戏", new Runnable() {
            @Override
            public void run() {
                callBack.exit();
            }
        }, new Runnable() {
            @Override
            public void run() {
                callBack.close();
            }
        });
    }
}
