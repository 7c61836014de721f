/*
 * Builds the whole login UI in code inside BaseTagView's content view: an optional dated
 * background, a logo, a clickable marquee, then a body that is the only part rebuilt when the page
 * changes. showLoginPage, showNamePage and showPhonePage each empty the body through clearPage and
 * then add fields and buttons. A login, visitor or registration request goes through checked
 * (handleResponse), then loginCallback (handleLogin), then loggedIn. loggedIn records the event,
 * closes the dialog and calls callback.onSuccess. A user cancel reports callback.onCancel instead.
 * The context must be an Activity.
 */
package com.dalterio.sdk.app.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalterio.open.main.OpenImageUtils;
import com.dalterio.sdk.core.DalteRioSdk;
import com.dalterio.sdk.core.http.ApiRequester;
import com.dalterio.sdk.core.http.JsonResponseHandler;
import com.dalterio.sdk.core.interfaces.HttpCallBack;
import com.dalterio.sdk.core.interfaces.ResultCallback;
import com.dalterio.sdk.core.interfaces.SdkActionCallback;
import com.dalterio.sdk.core.model.AccountStore;
import com.dalterio.sdk.core.model.SkinPrefs;
import com.dalterio.sdk.core.model.bean.UserInfoBean;
import com.dalterio.sdk.core.utils.PublicUtils;
import com.dalterio.sdk.core.utils.ReyunTracker;
import com.dalterio.sdkbase.utils.CommonUtil;
import com.dalterio.sdkbase.view.common.BaseTagView;
import com.dalterio.sdkbase.view.common.CountDownView;
import com.dalterio.sdkbase.view.common.MarqueeTextView;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * The login screen: account login (with the saved accounts to pick from), visitor login, name
 * registration (with a suggested name) and phone registration (SMS code, 60 s countdown). Each
 * result goes through the response and login parsers; a login reports onSuccess(bundle) and
 * closes the screen, closing it without a login reports onCancel.
 */
public class LoginDialog extends Dialog {

    private final Activity activity;
    private final SdkActionCallback callback;
    /**
     * Supplies the content view, the logo image and the toasts used on every page.
     */
    private final BaseTagView page;
    /**
     * Holds the current page's views. The background, logo and marquee above it stay in place.
     */
    private final LinearLayout body;
    private final ApiRequester requester;
    private final JsonResponseHandler handler;
    /**
     * Countdown on the phone page's code button. It is null when none is running, and clearPage
     * and onStop stop it.
     */
    private CountDownView countDownView;

    public LoginDialog(Context context, SdkActionCallback callback) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A context that is not an Activity throws ClassCastException here.
        this.activity = (Activity) context;
        this.callback = callback;
        this.requester = new ApiRequester(context);
        this.handler = new JsonResponseHandler(context);
        page = new BaseTagView(activity, "sjoy_login") {
        };
        final LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        int pad = CommonUtil.dip2px(context, 15);
        column.setPadding(pad, pad, pad, pad);
        String bgUrl = SkinPrefs.getLoginBgUrl(context);
        // The background is loaded only when a URL is set and its start time has passed, as
        // decided by started().
        if (!TextUtils.isEmpty(bgUrl) && started(SkinPrefs.getLoginBgStartTime(context))) {
            new OpenImageUtils(context).loadBitmap(bgUrl, new OpenImageUtils.OpenImageCallback() {
                @Override
                public void onSuccess(Bitmap bitmap, String cacheFilePath) {
                    // The bitmap arrives asynchronously and becomes the column's background. A
                    // failure keeps the default look.
                    column.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), bitmap));
                }

                @Override
                public void onFail(String msg) {
                }
            });
        }
        if (SkinPrefs.getLoginLogoDisplay(context)) {
            ImageView logo = new ImageView(context);
            // The logo is 8 by 3 padding units, so a 15 dp padding gives 120 by 45 dp.
            column.addView(logo, new LinearLayout.LayoutParams(pad * 8, pad * 3));
            page.requestLoginLogoBitmap(logo);
        }
        final String scrollText = SkinPrefs.getScrollMessageText(context);
        if (!TextUtils.isEmpty(scrollText)) {
            MarqueeTextView marquee = new MarqueeTextView(context);
            marquee.setTextY(pad);
            marquee.setText(scrollText);
            marquee.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The URL is read when the marquee is tapped, so the current preference
                    // applies. An empty URL makes the tap do nothing.
                    String url = SkinPrefs.getScrollMessageUrl(activity);
                    if (!TextUtils.isEmpty(url)) {
                        PublicUtils.showMediaDialog(activity, url);
                    }
                }
            });
            // Height is 1.5 padding units with integer division. For example, a 45 px pad gives 67
            // px.
            column.addView(marquee, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, pad * 3 / 2));
        }
        body = new LinearLayout(context);
        body.setOrientation(LinearLayout.VERTICAL);
        column.addView(body);
        ((RelativeLayout) page.getContentView()).addView(column);
        setContentView(page.getContentView());
        // This runs only for a cancel, such as the back key. The dismiss() in loggedIn does not
        // call it, so a login never also reports onCancel.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                LoginDialog.this.callback.onCancel("取消登录");
            }
        });
        showLoginPage();
    }

    /** The login background applies from its start time ("yyyy-MM-dd HH:mm:ss"; empty = now). */
    private static boolean started(String startTime) {
        try {
            // The parse uses the device's default locale and time zone. If the start time is not
            // after now, the background counts as started.
            return TextUtils.isEmpty(startTime)
                    || new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(startTime).getTime() <= System.currentTimeMillis();
        } catch (Exception e) {
            // A start time that cannot be parsed counts as started, so the background still shows.
            return true;
        }
    }

    private void showLoginPage() {
        clearPage();
        final EditText account = addField("sjoy_login_account", "账号", false);
        final EditText pwd = addField("sjoy_login_pwd", "密码", true);
        // The saved accounts are read each time this page is built. Tapping an entry fills in both
        // its name and its password.
        final List<UserInfoBean> saved = new AccountStore(activity).getAccounts(activity);
        for (final UserInfoBean bean : saved) {
            TextView item = new TextView(activity);
            item.setText(bean.getVname() + (bean.isVisitor() ? "（游客）" : ""));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    account.setText(bean.getVname());
                    pwd.setText(bean.getPwd());
                }
            });
            body.addView(item);
        }
        addButton(body, "登录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the name is trimmed. Spaces in the password are kept.
                String name = account.getText().toString().trim();
                String password = pwd.getText().toString();
                if (!filled(name, password)) {
                    return;
                }
                // The login counts as a visitor login when the typed name equals a saved visitor's
                // vname. That flag later brings up the visitor tip.
                boolean visitor = false;
                for (UserInfoBean bean : saved) {
                    if (bean.isVisitor() && name.equals(bean.getVname())) {
                        visitor = true;
                    }
                }
                // The password and the visitor flag reach handleLogin through loginCallback.
                requester.login(name, password, loginCallback(password, visitor), true,
                        CommonUtil.getStringByName("sjoy_login_ing", activity));
            }
        });
        LinearLayout row = new LinearLayout(activity);
        addButton(row, "游客登录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Visitor registration has no typed password, so an empty one is passed and
                // visitor is true.
                requester.regVisitor(loginCallback("", true), true);
            }
        });
        addButton(row, "注册账号", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNamePage();
            }
        });
        addButton(row, "手机注册", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPhonePage();
            }
        });
        body.addView(row);
    }

    private void showNamePage() {
        clearPage();
        final EditText account = addField("sjoy_login_account", "账号", false);
        final EditText pwd = addField("sjoy_login_pwd", "密码", true);
        // A suggested name is requested when the page opens. On success it fills the account
        // field. Any failure leaves the field as it is, with no toast.
        requester.regGetName(new HttpCallBack() {
            @Override
            public void onSuccess(String response) {
                handler.parseVname(response, new ResultCallback() {
                    @Override
                    public void onSuccess(Bundle bundle) {
                        account.setText(bundle.getString("vname"));
                    }

                    @Override
                    public void onFail(String message) {
                    }
                });
            }

            @Override
            public void onFail(int code, String message) {
            }
        }, false);
        addButton(body, "注册", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = account.getText().toString().trim();
                String password = pwd.getText().toString();
                if (!filled(name, password)) {
                    return;
                }
                // Accounts registered by name are never flagged as visitors.
                requester.regByName(name, password, loginCallback(password, false), true);
            }
        });
        addBackButton();
    }

    private void showPhonePage() {
        clearPage();
        final EditText phone = addField("sjoy_login_account", "手机号", false);
        phone.setInputType(InputType.TYPE_CLASS_PHONE);
        // The button is added with no listener so it sits between the phone and code fields. Its
        // listener is set once the later fields exist.
        final Button getCode = addButton(body, "获取验证码", null);
        final EditText code = addField("sjoy_login_code", "验证码", false);
        final EditText pwd = addField("sjoy_login_pwd", "密码", true);
        getCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String number = phone.getText().toString().trim();
                if (TextUtils.isEmpty(number)) {
                    page.showToast("请输入手机号");
                    return;
                }
                // Wrapped in checked, so only an accepted reply starts the 60-second countdown.
                // Every failure shows its message.
                requester.requestVcode(number, checked(new HttpCallBack() {
                    @Override
                    public void onSuccess(String response) {
                        page.showToast("验证码已发送");
                        // The field keeps the newest countdown so clearPage and onStop can stop
                        // it.
                        countDownView = new CountDownView(getCode, 60, activity);
                        countDownView.startCountDown();
                    }

                    @Override
                    public void onFail(int c, String message) {
                        page.showToast(message);
                    }
                }), true);
            }
        });
        addButton(body, "注册", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String number = phone.getText().toString().trim();
                String vcode = code.getText().toString().trim();
                String password = pwd.getText().toString();
                // Phone number, code and password are all required. The password is not trimmed.
                if (TextUtils.isEmpty(number) || TextUtils.isEmpty(vcode) || TextUtils.isEmpty(password)) {
                    page.showToast("请输入手机号、验证码和密码");
                    return;
                }
                // The request takes its arguments in the order number, password, code.
                requester.regByPhone(number, password, vcode, loginCallback(password, false), true);
            }
        });
        addBackButton();
    }

    /** Account and password are both needed; false (with the toast) when one is empty. */
    private boolean filled(String name, String password) {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(password)) {
            page.showToast("请输入账号和密码");
            return false;
        }
        return true;
    }

    private void clearPage() {
        // The countdown is stopped before its button is removed with the page.
        if (countDownView != null) {
            countDownView.stopCountDown();
            countDownView = null;
        }
        body.removeAllViews();
    }

    private EditText addField(String id, String hint, boolean password) {
        EditText field = new EditText(activity);
        // The ID is looked up by resource name, so each field gets the same ID on every page that
        // reuses the name.
        field.setId(CommonUtil.getResourcesID(id, "id", activity));
        field.setHint(hint);
        field.setSingleLine();
        if (password) {
            // The password variation only masks input when combined with TYPE_CLASS_TEXT.
            field.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        body.addView(field, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return field;
    }

    private Button addButton(LinearLayout parent, String text, View.OnClickListener listener) {
        Button button = new Button(activity);
        button.setText(text);
        // A null listener is allowed; the code button gets its listener later.
        button.setOnClickListener(listener);
        parent.addView(button);
        return button;
    }

    private void addBackButton() {
        addButton(body, "返回", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilds the login page, which reads the saved accounts again.
                showLoginPage();
            }
        });
    }

    /** Passes on only responses whose code is 200; a failure shows its message. */
    private HttpCallBack checked(final HttpCallBack next) {
        return new HttpCallBack() {
            @Override
            public void onSuccess(String response) {
                handler.handleResponse(response, next);
            }

            @Override
            public void onFail(int code, String message) {
                // Transport failures skip response checking and go straight to next.
                next.onFail(code, message);
            }
        };
    }

    /** Login, visitor and registration answers all carry the login data. */
    private HttpCallBack loginCallback(final String pwd, final boolean visitor) {
        // Both kinds of failure, rejected reply or parse failure, only show a toast and leave the
        // dialog open for a retry.
        return checked(new HttpCallBack() {
            @Override
            public void onSuccess(String response) {
                handler.handleLogin(response, pwd, visitor, new ResultCallback() {
                    @Override
                    public void onSuccess(Bundle bundle) {
                        loggedIn(bundle, visitor);
                    }

                    @Override
                    public void onFail(String message) {
                        page.showToast(message);
                    }
                });
            }

            @Override
            public void onFail(int code, String message) {
                page.showToast(message);
            }
        });
    }

    private void loggedIn(Bundle bundle, boolean visitor) {
        String name = bundle.getString("vname");
        // A registration records a register event in addition to the login event.
        if (bundle.getBoolean("is_reg")) {
            ReyunTracker.onRegister(name);
        }
        ReyunTracker.loginSuccess(name);
        // The dialog is dismissed before the game is told, and dismiss() does not trigger the
        // cancel listener.
        dismiss();
        callback.onSuccess(bundle);
        if (visitor) {
            // The visitor tip comes up only after the game has received the login.
            new DalteRioSdk(activity).showVisitorTipsDialog(activity);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the code countdown when the dialog leaves the screen. The field is not cleared
        // here.
        if (countDownView != null) {
            countDownView.stopCountDown();
        }
    }
}
