/*
 * Builds the panel's entries in a fixed order in the constructor. The six web entries are each
 * added only when their FloatStateChecker flag is 1; the switch and logout actions are always
 * added. New-message state is decided per key by comparing the display time in the login bundle
 * with the time last stored in the sjoy_float_seen preferences. A tap stores the bundle's time, so
 * a dot returns only when the server sends a different time. Every tap also calls the registered
 * FWClickListener before the entry's own action.
 */
package com.dalterio.sdk.app.floatwindow;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalterio.open.main.OpenImageUtils;
import com.dalterio.sdk.core.DalteRioSdk;
import com.dalterio.sdk.core.http.ReqUrls;
import com.dalterio.sdk.core.model.CommonDataConfig;
import com.dalterio.sdk.core.utils.PublicUtils;

/**
 * The float ball's panel. Entries come from the login's float_icon flags (FloatStateChecker); an
 * entry whose float config says display with a time not seen yet carries a red dot. Entries open
 * their web pages; "切换账号" opens the login screen for the stored switch callback and "注销"
 * reports to the stored logout callback.
 */
public class SdkFloatWindow {

    /** Told of every entry tap (the manager closes the panel). */
    public interface FWClickListener {
        void onItemClick();
    }

    private final Context context;
    private final Bundle bundle;
    private final SharedPreferences seen;
    private final LinearLayout panel;
    private FWClickListener listener;

    public SdkFloatWindow(Context context, Bundle bundle) {
        this.context = context;
        this.bundle = bundle;
        // Stores, per entry key, the last display time seen; it outlives the login bundle.
        this.seen = context.getSharedPreferences("sjoy_float_seen", Context.MODE_PRIVATE);
        panel = new LinearLayout(context);
        panel.setBackgroundColor(Color.parseColor("#cc383838"));
        // ucDisplay starts at 1 while the other flags default to 0, so the user-centre entry shows
        // even before login data sets them.
        addEntry("uc", "用户中心", FloatStateChecker.ucDisplay, ReqUrls.WEB_USER_CENTER, null, false);
        addEntry("lt", "论坛", FloatStateChecker.ltDisplay, ReqUrls.WEB_FORUM, null, false);
        addEntry("gf", "礼包", FloatStateChecker.gfDisplay, ReqUrls.WEB_GIFT, null, false);
        addEntry("kf", "客服", FloatStateChecker.kfDisplay, ReqUrls.WEB_SERVICE, null, false);
        // The two extra entries take URL and icon from the login data and open in a web activity;
        // the fixed four open in a media dialog.
        addEntry("ext1", "活动", FloatStateChecker.ext1Display, FloatStateChecker.ext1Url, FloatStateChecker.ext1Icon, true);
        addEntry("ext2", "精彩", FloatStateChecker.ext2Display, FloatStateChecker.ext2Url, FloatStateChecker.ext2Icon, true);
        addAction("切换账号", new Runnable() {
            @Override
            public void run() {
                // A fresh DalteRioSdk is built just to show the login screen, and the result goes
                // to the static switch callback.
                new DalteRioSdk(SdkFloatWindow.this.context).showLoginDialog(SdkFloatWindow.this.context,
                        DalteRioSdk.switchCallback);
            }
        });
        addAction("注销", new Runnable() {
            @Override
            public void run() {
                // Order: hide the float ball, clear the stored token, then tell the static logout
                // callback with an empty bundle.
                FloatWindowManager.getInstance((Activity) SdkFloatWindow.this.context).hide();
                CommonDataConfig.setUserToken(SdkFloatWindow.this.context, "");
                DalteRioSdk.logoutCallback.onSuccess(new Bundle());
            }
        });
    }

    public void setFWClickListener(FWClickListener listener) {
        this.listener = listener;
    }

    public View getPopWindow() {
        return panel;
    }

    public boolean hasNewMessage() {
        // Here the bundle's own *_display booleans decide, not the FloatStateChecker flags that
        // decide whether an entry exists.
        for (String key : new String[]{"uc", "gf", "lt", "kf", "ext1", "ext2"}) {
            if (isNew(key)) {
                return true;
            }
        }
        return false;
    }

    private boolean isNew(String key) {
        // New means flagged and not seen at this time. For example, uc_display true with
        // uc_display_time "t2" is new while the store holds "t1" or nothing, and not new once it
        // holds "t2". A missing time matches a missing stored value, so that case is not new.
        return bundle.getBoolean(key + "_display")
                && !TextUtils.equals(bundle.getString(key + "_display_time"), seen.getString(key, null));
    }

    private void addEntry(final String key, String label, int display, final String url, String icon,
                          final boolean inActivity) {
        // Only a flag of exactly 1 adds the entry; any other value skips the entry, its dot and
        // its icon.
        if (display != 1) {
            return;
        }
        final TextView entry = addAction(label, new Runnable() {
            @Override
            public void run() {
                if (inActivity) {
                    PublicUtils.showWebActivity(context, url);
                } else {
                    PublicUtils.showMediaDialog(context, url);
                }
            }
        });
        if (isNew(key)) {
            ShapeDrawable dot = new ShapeDrawable(new OvalShape());
            dot.getPaint().setColor(Color.RED);
            // The dot's diameter reuses the entry's top padding, the 8 dp that addAction sets.
            dot.setIntrinsicWidth(entry.getPaddingTop());
            dot.setIntrinsicHeight(entry.getPaddingTop());
            entry.setCompoundDrawablesWithIntrinsicBounds(null, null, dot, null);
            // The tag marks an entry that has a dot and tells the click handler which key to mark
            // seen.
            entry.setTag(key);
        }
        if (!TextUtils.isEmpty(icon)) {
            new OpenImageUtils(context).loadBitmap(icon, new OpenImageUtils.OpenImageCallback() {
                @Override
                public void onSuccess(Bitmap bitmap, String cacheFilePath) {
                    // The icon goes on the left and the right-hand drawable is kept, so a dot set
                    // earlier survives the icon's late arrival.
                    entry.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(context.getResources(), bitmap),
                            null, entry.getCompoundDrawables()[2], null);
                }

                @Override
                public void onFail(String msg) {
                }
            });
        }
    }

    /** An entry; a tap closes the panel, marks the entry's message seen (its red dot goes) and runs it. */
    private TextView addAction(String label, final Runnable action) {
        final TextView text = new TextView(context);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        text.setText(label);
        text.setTextColor(Color.WHITE);
        panel.addView(text);
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only entries that showed a dot carry a tag, so other taps skip the preference
                // write.
                if (text.getTag() != null) {
                    String key = (String) text.getTag();
                    // commit writes the stored time synchronously, so isNew reports this key as
                    // seen from now until the bundle's time changes.
                    seen.edit().putString(key, bundle.getString(key + "_display_time")).commit();
                    Drawable[] icons = text.getCompoundDrawables();
                    // Removes the dot and keeps any left-hand icon.
                    text.setCompoundDrawablesWithIntrinsicBounds(icons[0], null, null, null);
                }
                // The listener runs before the action, so it must be set before any tap, and its
                // reaction happens before the web screen or login opens.
                listener.onItemClick();
                action.run();
            }
        });
        return text;
    }
}
