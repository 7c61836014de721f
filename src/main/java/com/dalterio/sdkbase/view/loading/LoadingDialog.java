/*
 * A loading dialog that, once shown, stays up for a minimum time even if it is dismissed earlier.
 * show() posts a message, and the handler counts it down in 100 ms ticks from showTime. dismiss()
 * closes the dialog at once only if that countdown has ended; otherwise it sets isUserTimeEnd, and
 * the handler closes the dialog when the count reaches zero. Both close paths stop the animation
 * and call resetAttr, so the same instance can be shown again. onCreate builds the view in code
 * from named resources.
 */
package com.dalterio.sdkbase.view.loading;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.dalterio.sdkbase.utils.CommonUtil;

public class LoadingDialog extends Dialog {
	
	private CharSequence mMessage;
	private TextView mTextView;
	LoadingSmile mLoading;
	/**
	 * Remaining 100 ms ticks before the dialog may close; minShowTime keeps the value that is
	 * restored after each close.
	 */
	int showTime = 1;
	int minShowTime = 1;
	boolean isDefaultTimeEnd = false;
	boolean isUserTimeEnd = false;
	/**
	 * Runs the countdown. With setShowTime(5), ticks at 100, 200 … 500 ms take showTime from 5 to
	 * 0, so the dialog cannot close before about half a second; the default of 1 gives about 100
	 * ms.
	 */
	Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 0){
				showTime --;
				if(showTime > 0){
					mHandler.sendEmptyMessageDelayed(0, 100);
				}else{
					isDefaultTimeEnd = true;
					// A dismiss asked for during the countdown is carried out here once the
					// countdown ends.
					if(isUserTimeEnd){
						mLoading.stopAnim();
						LoadingDialog.super.dismiss();
						resetAttr();
					}
				}
			}
		}
	};
	private Context mContext;

	/**
	 * Clears both flags after the dialog closes, and restores showTime for the next show.
	 */
	private void resetAttr() {
		isDefaultTimeEnd = false;
		isUserTimeEnd = false;
		showTime = minShowTime;
	}

	public LoadingDialog(Context context) {
		super(context);
		this.mContext = context;

	}

	LoadingDialog(Context context, int theme) {
		super(context, theme);
		this.mContext = context;
	}

	@Override
	public void dismiss() {
		// Closes only after the minimum time; an earlier call is remembered and carried out by the
		// handler.
		if (isDefaultTimeEnd) {
			mLoading.stopAnim();
			super.dismiss();
			resetAttr();
		}else{
			isUserTimeEnd = true;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getContext().setTheme(
				CommonUtil
						.getResourcesID("sjoy_dialog_theme_main", "style",mContext));
		//添加主布局
		RelativeLayout mainView = new RelativeLayout(mContext);
		mainView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		mainView.setGravity(Gravity.CENTER);
		//添加提示动画布局
		RelativeLayout mainLoadingRelative = new RelativeLayout(mContext);
		LayoutParams loadingParams = new LayoutParams(
				CommonUtil.dip2px(mContext, 120),
				CommonUtil.dip2px(mContext, 120));

		mainLoadingRelative.setGravity(Gravity.CENTER);
		int padding = CommonUtil.dip2px(mContext, 10);
		int bgloading = CommonUtil.getResourcesID("sjoy_bg_loading", "drawable", mContext);
		mainLoadingRelative.setPadding(padding, padding,
				padding, padding);
		mainLoadingRelative.setBackgroundResource(bgloading);
		mainView.addView(mainLoadingRelative,loadingParams);
		
		mLoading = new LoadingSmile(mContext);
		// A fixed id lets the text view be placed under the animation with RelativeLayout.BELOW.
		mLoading.setId(1);
		LayoutParams smileParams = new LayoutParams(
				CommonUtil.dip2px(mContext, 50),
				CommonUtil.dip2px(mContext, 50));
		smileParams.bottomMargin = CommonUtil.dip2px(mContext, 10);
		smileParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		mainLoadingRelative.addView(mLoading,smileParams);

		mTextView = new TextView(mContext);
		mTextView.setText(CommonUtil.getStringByName("sjoy_loading", mContext));
		mTextView.setTextColor(CommonUtil.getColorByName("sjoy_white", mContext));
		LayoutParams textParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textParams.addRule(RelativeLayout.BELOW, mLoading.getId());
		textParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		mainLoadingRelative.addView(mTextView,textParams);

		setContentView(mainView);

	}

	public void setLoadingMessage(CharSequence message) {

		mMessage = message;
		// Before onCreate runs, mTextView is null, so the message is only stored; an empty message
		// leaves the current text unchanged.
		if (!TextUtils.isEmpty(mMessage) && mTextView != null) {
			mTextView.setText(mMessage);
		}

	}
	
	public void setShowTime(int time){
		// Values of 1 or less are ignored, and the previous time is kept.
		if(time > 1){
			showTime = time;
			minShowTime = time;
		}
	}

	@Override
	public void show() {
		// Starts the countdown that the minimum display time depends on.
		mHandler.sendEmptyMessageDelayed(0, 100);
		super.show();
	}

}
