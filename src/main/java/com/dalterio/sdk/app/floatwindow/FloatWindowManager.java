/*
 * Owns a float ball added through WindowManager over an Activity, together with its message
 * bubble, SDK panel and drop-to-hide target. show() runs init(), which measures the screen,
 * fetches the panel config, builds the popups, loads the saved position and inflates the ball.
 * addFloatView() then attaches the ball with FloatTouchListener and starts a hide timer. Drags go
 * through updatePosition, which moves the window, manages the target and saves the position; a
 * drop on the target hides the ball and opens a tip dialog. The window manager, the layout params
 * and the shown and suspended flags are static, so they outlive any one instance.
 */
package com.dalterio.sdk.app.floatwindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import com.dalterio.open.main.OpenImageUtils;
import com.dalterio.sdk.core.DalteRioSdk;
import com.dalterio.sdk.core.http.ApiRequester;
import com.dalterio.sdk.core.http.JsonResponseHandler;
import com.dalterio.sdk.core.interfaces.HttpCallBack;
import com.dalterio.sdk.core.interfaces.ResultCallback;
import com.dalterio.sdk.core.model.SkinPrefs;
import com.dalterio.sdk.core.utils.SdkLog;
import com.dalterio.sdkbase.utils.CommonUtil;

/**
 * 
 * 类描述：悬浮球管理类
 *
 */
public class FloatWindowManager {

	/* 屏幕实际尺寸 */
	public int screenWidth = 0;
	/**
	 * Both sizes stay 0 until updateScreenSize runs, and the side split and the default vertical
	 * position depend on them.
	 */
	public int screenHeight = 0;
	/**
	 * Shared with FloatHandler. getWindowManager fills it once from the application context.
	 */
	static WindowManager windowManager;
	/**
	 * Created once and reused by later instances. initLayoutParams reloads its gravity and
	 * position on each init.
	 */
	static WindowManager.LayoutParams layoutParams;
	/**
	 * Placement of the drop target. It stays set after removeTargetView, and isOverTarget reads
	 * it.
	 */
	private WindowManager.LayoutParams targetParams;
	private int windowType;

	/**
	 * Activity-private preferences holding the saved "x" and "y", written on every updatePosition.
	 */
	private SharedPreferences prefs;

	/** 隐藏提示框 */
	private FWHideTipsDialog hideTipsDialog;
	public static boolean hideTipShown = false;

	/** 是否显示悬浮窗 */
	public static boolean floatShown = false;

	/** 为true时hide()不生效 */
	public static boolean suspended = false;

	/* 消息View */
	private FloatMessageView messageView;
	PopupWindow messagePopup;
	private MessageCountDownTimer messageTimer;

	/* 窗口View */
	SdkFloatWindow sdkWindow;
	
	PopupWindow sdkPopup;
	private static FloatWindowManager instance = null;
	/**
	 * setLogoVisible checks this so that the bubble does not open over the panel.
	 */
	private Boolean sdkPopupShowing = false;
	/**
	 * 0 means not yet resolved, so a failed lookup is retried on the next call.
	 */
	private int statusBarHeight;
	/**
	 * Touch point inside the ball at ACTION_DOWN. Subtracting it keeps the grabbed spot under the
	 * finger.
	 */
	float touchOffsetX, touchOffsetY;
	/**
	 * Down point that only isTap compares against.
	 */
	float rawTouchX, rawTouchY;
	/**
	 * The same down point, which updatePosition uses to detect a mostly vertical drag.
	 */
	float downX;
	float downY;
	/**
	 * Latest pointer position in raw pixels with Y below the status bar, or the snapped edge after
	 * a release.
	 */
	float posX;
	float posY;
	Activity activity;
	HideCountDownTimer hideTimer;
	FloatStateChecker stateChecker;

	/**
	 * Bound to the looper of the thread that constructs the manager.
	 */
	Handler handler = new FloatHandler(this);
	private ApiRequester httpClient;
	private FloatTargetView targetView;
	View floatView;
	ImageView ballImage;
	ImageView redDotImage;
	ImageView logoImage;

	private Boolean started = false;
	Boolean ballCollapsed = false;

	boolean dragging;
	View.OnClickListener clickListener = new FloatClickListener(this);

	/**
	 * The context must be an Activity, because it is cast before anything else.
	 */
	public FloatWindowManager(Context context) {
		activity = (Activity)context;

        if(context == null){
            System.out.println("FWManager 上下文 为空");
        }
	}


    /** 展示隐藏悬浮框提示 */
    final void showHideTipDialog() {
        SdkLog.debug("FWManager showDialogHideFloatTip");
        // A destroyed or finishing activity cannot host a dialog.
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        if(hideTipsDialog != null && hideTipsDialog.isShowing()){
            hideTipsDialog.dismiss();
        }
        // Any old dialog is dropped so that a fresh one binds to the current activity. Cancel
        // calls show() to bring back the ball that resetPosition hid.
        hideTipsDialog = null;
        if(hideTipsDialog==null){
            hideTipsDialog = new FWHideTipsDialog(activity, new FWHideTipsDialog.ResultCallBack() {
                @Override
                public void onResult() {
                    hideTipShown = true;
                }

                @Override
                public void onCancel() {
                    show();
                }
            });
        }
        if (hideTipsDialog != null && !hideTipsDialog.isShowing()) {
            hideTipsDialog.show();
        }
    }



    /**
     * Parses the string form of the API level and returns 0 when it is not numeric.
     */
    public static int getSdkVersion() {
		int version = 0;
		try {
			version = Integer.valueOf(Build.VERSION.SDK);
		} catch (NumberFormatException e) {
			return version;
		}
		return version;

	}

	/**
	 * Calls Display.getRealMetrics by reflection to get the full panel size. A w_h of 1 returns
	 * the height, any other value the width, and any failure returns 0; on a 1080 x 2340 panel,
	 * getScreenSize(1) gives 2340.
	 */
	@SuppressWarnings("unchecked")
	private int getScreenSize(int w_h) {
		Display display = getWindowManager(activity).getDefaultDisplay();
		Point outSize = new Point();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		try {
			@SuppressWarnings("rawtypes")
			Class paramTypes[] = { DisplayMetrics.class };
			Class clazz = Class.forName("android.view.Display");
			Method method = clazz.getMethod("getRealMetrics",paramTypes);
			method.invoke(display, displayMetrics);
			outSize.x = displayMetrics.widthPixels;
			outSize.y = displayMetrics.heightPixels;
			if (w_h == 1)
				return outSize.y;
			else
				return outSize.x;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Cached in the static field on first use, so contexts passed on later calls are ignored.
	 */
	private static WindowManager getWindowManager(Context context) {
		if (windowManager == null) {
            Context appContext = context.getApplicationContext();
			windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
		}
		return windowManager;
	}

    /**
     * A call with another activity (the game's activity was recreated) builds a new instance bound
     * to it. Later calls with the same activity return that instance.
     */
    public static FloatWindowManager getInstance(Activity context) {

        // The static params and flags carry over, so a new instance's show() still sees the old
        // floatShown.
        if (instance == null || instance.activity != context) {
            instance = new FloatWindowManager(context);
        }
        return instance;
    }



	
	/**
	 * Called once the server config parses. The panel is rebuilt on each call, but the
	 * non-focusable popup is created only once; toggleSdkPopup resets its content from sdkWindow
	 * before each opening.
	 */
	private void initSdkWindow(Context context, Bundle bundle) {
		if (context != null) {
            sdkWindow = new SdkFloatWindow(context, bundle);
            sdkWindow.setFWClickListener(new SdkClickListener(this));
        }
		if (sdkPopup == null) {
			sdkPopup = new PopupWindow(sdkWindow.getPopWindow(),LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,false);
			sdkPopup.setFocusable(false);
			sdkPopup.setOutsideTouchable(false);
		}
	}

	/**
	 * Type 1 picks the full skin logo, 2 the right one and 3 the left one. Any other type, or an
	 * empty URL, leaves the image as it is, and a failed load keeps the current drawable.
	 */
	void loadLogo(final ImageView image, int type) {

		String url=null;



		if (type == 1) {
			url = SkinPrefs.getFloatLogoIconFull(activity);

		} else if (type == 3) {
			url = SkinPrefs.getFloatLogoIconLeft(activity);
		} else if (type == 2) {

			url = SkinPrefs.getFloatLogoIconRight(activity);
		}


		if(!TextUtils.isEmpty(url)){


			OpenImageUtils imageUtils = new OpenImageUtils(activity);


			imageUtils.loadBitmap(url, new OpenImageUtils.OpenImageCallback() {
				@Override
				public void onSuccess(Bitmap bitmap, String url) {
					if(bitmap!=null){
						image.setImageBitmap(bitmap);
					}
				}

				@Override
				public void onFail(String msg) {

				}
			});
		}


	}

	/**
	 * A down at (100, 500) and a last move at (108, 495) differ by 8 and 5, both under 12, so the
	 * release counts as a tap.
	 */
	boolean isTap(View view) {
		return Math.abs(Math.abs(rawTouchX) - Math.abs(posX)) < 12 && Math.abs(Math.abs(rawTouchY) - Math.abs(posY)) < 12;
	}

	/**
	 * The bubble view is reused across inits, but the 2 s timer is recreated. The popup is built
	 * once, with its side taken from posX before initLayoutParams loads the saved position.
	 */
	private void initMessageView(Context context) {
		if (messageView == null) {
			messageView = new FloatMessageView(context);
		}
		messageTimer = new MessageCountDownTimer(this, 2000, 1000);
		if (messagePopup == null) {

			if (isOnRightSide()) {
				messagePopup = new PopupWindow(messageView.setDirection(Direction.RIGHT), LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT, false);

			} else {
				messagePopup = new PopupWindow(messageView.setDirection(Direction.LEFT), LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT, false);
			}

			messagePopup.setFocusable(false);
			messagePopup.setOutsideTouchable(false);
		}
	}

	/**
	 * Runs asynchronously, and failures are ignored. Until a success arrives sdkPopup stays null,
	 * and toggleSdkPopup returns early.
	 */
	private void fetchFloatConfig(final Context context) {
		this.httpClient.getFloatWindow(new HttpCallBack() {

			@Override
			public void onSuccess(String result) {
				new JsonResponseHandler(context).
                        parseFloatDisplay(result, new ResultCallback() {
                            @Override
                            public void onSuccess(Bundle bundle) {
                                initSdkWindow(context, bundle);
                            }

                            @Override
                            public void onFail(String msg) {

                            }
                        });
            }

			@Override
			public void onFail(int code, String msg) {
			}
		}, false);
	}

	/**
	 * Only the value 1 shows the bubble; any other value makes it GONE.
	 */
	private void updateMessageVisibility() {
        int messageEnable = FloatUtils.isMessageEnabled(DalteRioSdk.appContext);
		if (messageEnable == 1) {
			messageView.setVisibility(View.VISIBLE);
		} else {
			messageView.setVisibility(View.GONE);
		}
	}

	private void initLayoutParams() {
		windowType = FloatUtils.getWindowType(activity);
		if (layoutParams == null) {
			// NOT_FOCUSABLE together with NOT_TOUCH_MODAL leaves key input and touches outside the
			// ball to the activity.
			layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, windowType,WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.RGBA_8888);
		}
		layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		prefs = activity.getPreferences(Context.MODE_PRIVATE);
		// x defaults to 0, the left edge, and y to half the screen height. On a 2340 px tall
		// screen the ball therefore starts at y 1170.
		posX = prefs.getFloat("x", 0);
		posY = prefs.getFloat("y",screenHeight / 2);
		layoutParams.x = (int) posX;
		layoutParams.y = (int) posY;
	}

	private void initFloatView() {
		// Inflated without a parent because it is added straight to the WindowManager.
		floatView = LayoutInflater.from(activity).inflate(activity.getResources().getIdentifier("sjoy_float_button", "layout", activity.getPackageName()), null);
		ballImage = (ImageView) floatView.findViewById(CommonUtil.getResourcesID("sjoy_floatbutton_out","id", activity));
		redDotImage = (ImageView) floatView.findViewById(CommonUtil.getResourcesID("sjoy_floatbutton_logo_red", "id",activity));
        logoImage = (ImageView) floatView.findViewById(CommonUtil.getResourcesID("sjoy_floatbutton_logo", "id",activity));
		loadLogo(logoImage, 1);
	}


	final void updatePosition() {
		if (windowManager == null || floatView == null || layoutParams == null) {
			return;
		}

		// A pointer at 500 with an offset of 40 puts the window at 460.
		layoutParams.x = (int) (posX - touchOffsetX);
		layoutParams.y = (int) (posY - touchOffsetY);
		// While dragging, the target appears when the ball is clear of both edges or the drag is
		// mostly vertical. For a 120 px ball on a 1080 px screen, x from 61 to 839 qualifies, as
		// does a drag 300 down and 100 across, since 100 + 120 < 300.
		if (dragging && (layoutParams.x > floatView.getWidth() / 2 && layoutParams.x < screenWidth - floatView.getWidth()* 2 || Math.abs(posX - downX)+ floatView.getWidth() < Math.abs(posY - downY))) {
			updateTarget();
		}
		windowManager.updateViewLayout(floatView, layoutParams);
		if (dragging && (layoutParams.x > floatView.getWidth() / 2 && layoutParams.x < screenWidth - floatView.getWidth()* 2 || Math.abs(posX - downX)+ floatView.getWidth() < Math.abs(posY - downY))) {
			updateTargetState();
		}

		SharedPreferences.Editor editor = prefs.edit();

		// The pointer x is saved on the right half and 0 on the left, so a restart restores the
		// side.
		if (isOnRightSide()) {

            editor.putFloat("x", (int) posX);
		} else {
			editor.putFloat("x", 0);
		}
		editor.putFloat("y", (int) posY);
		editor.commit();

	}

	final void scheduleLogoRestore() {
		// FloatHandler ignores each queued code 5 unless the ball is collapsed.
		handler.sendEmptyMessageDelayed(5, 100);
	}

	final void updateScreenSize() {
		// A reflection failure on newer versions leaves both sizes at 0.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {//2.x
			screenWidth = getWindowManager(activity).getDefaultDisplay().getWidth();
			screenHeight = getWindowManager(activity).getDefaultDisplay().getHeight();
		} else {//3.x 4.x
			screenWidth = getScreenSize(0);
			screenHeight = getScreenSize(1);
		}

	}

	final boolean isOnRightSide() {
		// Integer half of the width: on a 1080 px screen, posX 540 counts as left and 541 as
		// right.
		return posX > screenWidth / 2;
	}

	private void animateBallIn() {
		ballImage.setVisibility(View.VISIBLE);
		// Makes the ball visible, then grows it from 80% to full size about its centre over 300
		// ms.
		ScaleAnimation scaleAnimation = new ScaleAnimation(0.80f, 1.0f,0.80f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation.setDuration(300);
		ballImage.startAnimation(scaleAnimation);
	}

	private void animateBallOut() {
        // The ball is hidden only once the shrink ends.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.80f, 1.0f,0.80f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation.setDuration(300);
		ballImage.startAnimation(scaleAnimation);

        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				ballImage.setVisibility(View.INVISIBLE);
			}
		});
	}

	final int getStatusBarHeight() {
		// Reads the internal status_bar_height dimen by reflection. On failure the height stays 0,
		// so Y values go unadjusted.
		if (statusBarHeight == 0) {
			try {
				Class<?> c = Class.forName("com.android.internal.R$dimen");
				Object obj = c.newInstance();
				Field field = c.getField("status_bar_height");
				int x = Integer.parseInt(field.get(obj).toString());
				statusBarHeight = activity.getResources().getDimensionPixelSize(x);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return statusBarHeight;
	}

	private void updateTarget() {
		// Only updatePosition calls this, and only while dragging, so in practice it adds the
		// target.
		if (dragging) {
			addTargetView();
		} else {
			removeTargetView();
		}
	}

	private void addTargetView() {
		windowManager = getWindowManager(activity);
		// These locals shadow the fields. The target is centred horizontally, sits
		// TARGET_BOTTOM_MARGIN above the bottom, and is added only once until it is removed.
		int screenWidth = windowManager.getDefaultDisplay().getWidth();
		int screenHeight = windowManager.getDefaultDisplay().getHeight();
		if (targetView == null) {
			targetView = new FloatTargetView(activity);
			targetParams = new WindowManager.LayoutParams();
			targetParams.x = screenWidth / 2 - FloatTargetView.TARGET_SIZE / 2;
			targetParams.y = screenHeight - FloatTargetView.TARGET_BOTTOM_MARGIN;
			targetParams.type = windowType;
			targetParams.gravity = Gravity.LEFT | Gravity.TOP;
			targetParams.format = PixelFormat.RGBA_8888;
			targetParams.width = FloatTargetView.TARGET_WINDOW_WIDTH;
			targetParams.height = FloatTargetView.TARGET_WINDOW_HEIGHT;
			windowManager.addView(targetView, targetParams);
		}
	}

	private void updateTargetState() {
		if (targetView != null) {
			targetView.setHighlighted(isOverTarget());
		}
	}

	final boolean isOverTarget() {
		if (layoutParams == null || targetParams == null) {
			return false;
		}
		// Any zero coordinate counts as not over, so a ball parked at the left edge never triggers
		// the hide.
		if (layoutParams.x == 0) {
			return false;
		}
		if (targetParams.x == 0) {
			return false;
		}
		if (layoutParams.y == 0) {
			return false;
		}
		if (targetParams.y == 0) {
			return false;
		}
		if (layoutParams.x + floatView.getWidth() >= targetParams.x && layoutParams.x < targetParams.x + FloatTargetView.TARGET_SIZE && layoutParams.y + floatView.getHeight() >= targetParams.y && layoutParams.y < targetParams.y + FloatTargetView.TARGET_BOTTOM_MARGIN) {
			return true;
		}
		return false;
	}

	final void removeTargetView() {
		// targetParams is kept for later isOverTarget checks.
		if (targetView != null && targetView.getParent() != null) {
			windowManager.removeView(targetView);
			targetView = null;
		}
	}

	final void resetPosition() {
		// posX at exactly half the width counts as the left side, so updatePosition saves x as 0
		// and y as the centre. hide() then removes the views unless suspended is set.
		posX = screenWidth / 2;
		posY = screenHeight / 2;
		touchOffsetX = 0;
		touchOffsetY = 0;
		updatePosition();
        hide();

	}

	/**
	 * @param visible 是否显示小红点
	 */
	public void setLogoVisible(Boolean visible) {
		// Showing the dot also opens the bubble unless the SDK panel is open.
		if (!ballCollapsed && windowManager != null && activity != null && redDotImage != null && floatView != null && layoutParams != null) {
			if (visible) {
				if (!sdkPopupShowing) {
					toggleMessagePopup();
				}
				redDotImage.setVisibility(View.VISIBLE);
			} else {
				redDotImage.setVisibility(View.INVISIBLE);
			}
		}
	}




	public void show() {


        // Both flags are set before init and addFloatView run.
        if (floatView == null ||!floatView.isAttachedToWindow()) {

            if(!SkinPrefs.getFloatLogoDisplay(activity))return;
            if (started)return;
            if (floatShown) return;

            started = true;
            floatShown = true;

            init();
            addFloatView();
        }

	}

	public void hide() {
		// The flags are cleared before removal so that show() can run again.
		if (!started || !floatShown || suspended)
			return;
		started = false;
		floatShown = false;
        removeFloatView();
        removeTargetView();

	}



	public void init() {

		// Order matters: the sizes must exist before the default y is read, and the bubble view
		// before its visibility is set.
		updateScreenSize();

		httpClient = new ApiRequester(activity);
		stateChecker = new FloatStateChecker(activity);
		fetchFloatConfig(activity);
		initMessageView(activity);
		updateMessageVisibility();
		initLayoutParams();
		initFloatView();
		ballCollapsed = false;
	}

	public void addFloatView() {

		// Requires init(). The hide timer spans 3 s with 1 s ticks.
		floatView.setOnTouchListener(new FloatTouchListener(this));
		floatView.setOnClickListener(clickListener);
		windowManager.addView(floatView, layoutParams);
		hideTimer = new HideCountDownTimer(this, 3000, 1000);
		hideTimer.start();
	}

	public void removeFloatView() {

        try {

            // An exception, such as the ball not being attached, is printed here and does not
            // reach hide().
            if (activity == null || windowManager==null  || floatView == null)
                return;

            if (hideTimer != null)
                hideTimer.cancel();
            if (sdkPopup != null && sdkPopup.isShowing())
                sdkPopup.dismiss();
            if (messagePopup.isShowing())
                messagePopup.dismiss();


            windowManager.removeViewImmediate(floatView);
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

	@SuppressLint("NewApi")
	protected void toggleSdkPopup() {
		if (activity == null || sdkPopup == null) {
			return;
		}
		if (messagePopup != null && messagePopup.isShowing()) {
			messagePopup.dismiss();
			messageTimer.cancel();
		}
		if (!sdkPopup.isShowing()) {
			// Detaching the touch listener stops drags while the panel is open. FloatHandler shows
			// the panel with code 2 or 3 after 100 ms.
			animateBallOut();
			sdkPopupShowing = true;
			if (hideTimer != null)
				hideTimer.cancel();
			floatView.setOnTouchListener(null);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
				sdkPopup.setAttachedInDecor(false);
			}
			sdkPopup.setContentView(sdkWindow.getPopWindow());
			if (isOnRightSide()) {
				handler.sendEmptyMessageDelayed(2, 100);
			} else {
				handler.sendEmptyMessageDelayed(3, 100);
			}

			sdkPopup.update();
		} else {
			if (hideTimer != null)
				hideTimer.start();
			// Runs while sdkPopupShowing is still true, so the red dot is refreshed without
			// opening the bubble.
			setLogoVisible(sdkWindow.hasNewMessage());
			animateBallIn();
			floatView.setOnTouchListener(new FloatTouchListener(this));
			sdkPopup.dismiss();
			sdkPopupShowing = false;
		}
	}

	@SuppressLint("NewApi")
	public void toggleMessagePopup() {
		// The hide timer is cancelled on both opening and closing.
		if (activity == null || messagePopup == null || !stateChecker.isAllowed()) {
			return;
		}
		if (hideTimer != null)
			hideTimer.cancel();
		if (!messagePopup.isShowing()) {
			messageTimer.start();
			// Dragging is disabled while the bubble shows. FloatHandler shows it with code 0 or 1
			// after 500 ms, once the side's style and background are set.
			floatView.setOnTouchListener(null);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
				messagePopup.setAttachedInDecor(false);
			}
			if (isOnRightSide()) {
				messagePopup.setAnimationStyle(CommonUtil.getResourcesID("right_popwin_anim_style", "style",activity));
				messagePopup.setContentView(messageView.setDirection(Direction.RIGHT));
				handler.sendEmptyMessageDelayed(0, 500);
			} else {
				messagePopup.setAnimationStyle(CommonUtil.getResourcesID("left_popwin_anim_style", "style",activity));
				messagePopup.setContentView(messageView.setDirection(Direction.LEFT));
				handler.sendEmptyMessageDelayed(1, 500);
			}
		} else {
			floatView.setOnTouchListener(new FloatTouchListener(this));
			messagePopup.dismiss();
		}
	}
}
