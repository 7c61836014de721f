/*
 * Builds a page-like view without subclassing Activity. The constructor makes a root view through
 * getParent(), sizes it to fill its container, then calls onCreate() so subclasses can inflate and
 * find child views against that root. Callers take the root from getContentView() and attach it
 * themselves. Helpers resolve resources by name, show toasts, throttle repeated clicks and load a
 * logo bitmap, posting the result back through a Handler shared by all instances.
 */
package com.dalterio.sdkbase.view.common;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dalterio.open.main.OpenImageUtils;
import com.dalterio.sdk.core.model.SkinPrefs;
import com.dalterio.sdk.core.utils.SdkLog;
import com.dalterio.sdkbase.utils.CommonUtil;

/**
 * 所有页面的基类，该类不继承Activity
 */
public abstract class BaseTagView {

	private String mTag;// 该页面的标记
	protected View mParent;
	private int mTagColor = 0;// 设置TagView中View对应的颜色
	private Activity mActivity;
	private LayoutInflater mInflater;
	protected long clickTime = 0;// 记录每个对象的点击时间，防止多次重复点击造成的多次操作
	/**
	 * Static, so every page shares one Handler bound to the looper of the thread that first loads
	 * this class.
	 */
	protected static final Handler mHandler = new Handler();

	/**
	 * mActivity must be set before getParent() runs, because the default root is built from
	 * getActivity(); subclass overrides of getParent() and onCreate() run here, before the
	 * subclass's own field initializers.
	 */
	public BaseTagView(Activity activity, String tag) {
		mActivity = activity;
		mTag = tag;
		mInflater = LayoutInflater.from(mActivity);
		// 父View
		View parent = getParent();
		if (parent == null) {
			throw new NullPointerException("父View不能为空");
		}
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// MATCH_PARENT both ways makes the root fill whatever container it is added to.
		parent.setLayoutParams(lp);
		mParent = parent;
		onCreate();
	}

	/**
	 * 获取父控件
	 */
	protected View getParent() {
		return new RelativeLayout(getActivity());
	}

	/**
	 * 初始化子控件
	 */
	protected void onCreate() {
	}

	protected void onDestroy(){}

	public void onResume(){}

	public View findViewById(int id) {
		return mParent.findViewById(id);
	}

	public View inflate(int layoutId) {
		return mInflater.inflate(layoutId, null);
	}

	/**
	 * 获取资源ID
	 */
	public int getResourcesID(String name, String type) {
		// Stays 0 when the lookup throws, and getIdentifier also returns 0 for unknown names, so
		// callers should treat 0 as not found.
		int id = 0;
		try {
			Resources resource = getActivity().getResources();
			id = resource.getIdentifier(name, type, getActivity()
					.getPackageName());
		} catch (Exception e) {
			e.printStackTrace();
			SdkLog.info("资源未找到：name=" + name + "_type=" + type);
		}
		return id;
	}

	public final View getContentView() {
		return mParent;
	}

	public Activity getActivity() {
		return mActivity;
	}

	public String getTag() {
		return mTag;
	}

	public void setTag(String tag) {
		mTag = tag;
	}

	public void setTagColor(int color) {
		mTagColor = color;
	}

	public int getTagColor() {
		return mTagColor;
	}

	/**
	 * 防止快速点击，返回快速点击的状态
	 */
	public synchronized boolean isQuickClick() {
		long localTime = System.currentTimeMillis();
		boolean ret = false;
		// Compares against the previous call, not the first: calls at 1000, 1300 and 1700 ms give
		// false, true, true, because every call moves clickTime forward.
		if (localTime - clickTime < 500) {
			ret = true;
			clickTime = localTime;
		} else {
			clickTime = localTime;
			ret = false;
		}
		return ret;
	}

	/**
	 * 查询LoginLogo并显示
	 */
	public void requestLoginLogoBitmap(final ImageView view) {
		String url = SkinPrefs.getLoginLogoUrl(mActivity);
		// An empty or missing URL leaves the view untouched.
		if (!TextUtils.isEmpty(url)) {
			new OpenImageUtils(mActivity).loadBitmap(url, new OpenImageUtils
					.IGetBitmap() {
				@Override
				public void onGetBitmap(final Bitmap bitmap) {
					// The bitmap arrives in a callback, so the view update is posted to the shared
					// Handler; a null bitmap keeps the current background.
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							if (bitmap != null) {
								BitmapDrawable bd = new BitmapDrawable(
										mActivity.getResources(), bitmap);
								view.setBackgroundDrawable(bd);
							}
						}
					});
				}
			});
		}
	}

	public void showToast(String text) {
		if (mActivity != null) {
			Toast.makeText(mActivity, text, Toast.LENGTH_SHORT).show();
		}
	}

	public void showToastWithRes(String key) {
		if (mActivity != null) {
			Toast.makeText(mActivity, CommonUtil.getStringByName(key,
							mActivity),
					Toast.LENGTH_SHORT).show();
		}
	}
}
