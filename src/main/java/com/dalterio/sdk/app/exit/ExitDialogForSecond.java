/*
 * Builds the second exit layout in code: one horizontal row holding at most the first three games,
 * above the choice row. Each game is a column of icon, name and category. Its icon loads
 * asynchronously through its own OpenImageUtils. A tap anywhere on the column opens that game's
 * download URL with CommonUtil.toUri. The two buttons route to exit and close on the
 * ExitDialogCallBack.
 */
package com.dalterio.sdk.app.exit;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalterio.open.main.OpenImageUtils;
import com.dalterio.sdk.core.model.bean.ExitGameBean;
import com.dalterio.sdkbase.utils.CommonUtil;

import java.util.List;

/**
 * Exit screen of display type 2: up to three recommended games (icon, name, category; a tap opens
 * the download link) above "取消" / "退出游戏".
 */
public class ExitDialogForSecond extends Dialog {

    public interface ExitDialogCallBack {
        void close();

        void exit();
    }

    public ExitDialogForSecond(final Context context, List<ExitGameBean> games, final ExitDialogCallBack callBack) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The same value sets the padding and, times six, the square icon side.
        int pad = CommonUtil.dip2px(context, 10);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        LinearLayout gameRow = new LinearLayout(context);
        // Stops at three even when more games are given; an empty list leaves an empty row, so
        // only the buttons remain.
        for (int i = 0; i < games.size() && i < 3; i++) {
            final ExitGameBean game = games.get(i);
            LinearLayout item = new LinearLayout(context);
            item.setOrientation(LinearLayout.VERTICAL);
            item.setGravity(Gravity.CENTER_HORIZONTAL);
            final ImageView icon = new ImageView(context);
            item.addView(icon, new LinearLayout.LayoutParams(pad * 6, pad * 6));
            // A failed icon load is ignored; the icon stays blank while name and category still
            // show.
            new OpenImageUtils(context).loadBitmap(game.getIconUrl(), new OpenImageUtils.OpenImageCallback() {
                @Override
                public void onSuccess(Bitmap bitmap, String cacheFilePath) {
                    icon.setImageBitmap(bitmap);
                }

                @Override
                public void onFail(String msg) {
                }
            });
            TextView name = new TextView(context);
            name.setText(game.getAppName());
            item.addView(name);
            TextView category = new TextView(context);
            category.setText(game.getCategoryName());
            item.addView(category);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtil.toUri(context, game.getDownloadUrl());
                }
            });
            // Width 0 with weight 1 shares the row equally: two games take half each, three take a
            // third.
            gameRow.addView(item, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(gameRow);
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
