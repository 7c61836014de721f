/*
 * Builds a full-screen web page in code: a close button on top and a frame holding the WebView
 * with a centred spinner over it. The caller configures it through setters, then loads a page with
 * setUrl. showProgress is read inside the page client, and dismissOnBack controls both the back
 * key and the close button's visibility, so both should be set before the page loads.
 */
package com.dalterio.sdk.core.web;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * Full-screen web page (notices, real-name page, user centre). Back goes back in the page first;
 * with dismissOnBack it then closes the dialog, and a "关闭" button is shown.
 */
public class SdkWebDialog extends Dialog {

    private final WebView webView;
    private final ProgressBar progress;
    private final Button close;
    /**
     * Read on every page start, so it must be set before setUrl to affect the first load.
     */
    private boolean showProgress;
    private boolean dismissOnBack;

    public SdkWebDialog(Context context) {
        super(context, android.R.style.Theme_NoTitleBar_Fullscreen);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        close = new Button(context);
        close.setText("关闭");
        close.setVisibility(View.GONE);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(close, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        FrameLayout frame = new FrameLayout(context);
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        // The client is created before progress is assigned, but its callbacks only run once a
        // page starts loading, after the constructor has finished.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The spinner appears only when showProgress is true and is hidden again when the
                // page finishes.
                progress.setVisibility(showProgress ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progress.setVisibility(View.GONE);
            }
        });
        frame.addView(webView);
        progress = new ProgressBar(context);
        progress.setVisibility(View.GONE);
        frame.addView(progress, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
        // Height 0 with weight 1 gives the page area all the space under the button.
        root.addView(frame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    public void setDismissOnBack(boolean dismissOnBack) {
        this.dismissOnBack = dismissOnBack;
        close.setVisibility(dismissOnBack ? View.VISIBLE : View.GONE);
    }

    public void setUrl(String url) {
        webView.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else if (dismissOnBack) {
                dismiss();
            }
            // Back is consumed even when neither branch runs, so with dismissOnBack false and no
            // page history the dialog stays open.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
