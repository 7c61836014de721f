/*
 * Shows an optional fading splash image from assets, then opens the game screen. onCreate tries
 * addSplash; if the image is missing or cannot be decoded it jumps straight to the game, otherwise
 * the end of the animation triggers the jump. onDestroy tears down the animation and the bitmap.
 */
package com.bridevan.sdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public class HgSplashActivity extends Activity {
	private AlphaAnimation mAlphaAnimation = null;
	private Bitmap mBitmap = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout and the image view are looked up by name at run time, so hg_splash and
		// img_hg_splash must exist in the host app's resources.
		int layoutId = getResources().getIdentifier("hg_splash", "layout", getPackageName());
		setContentView(layoutId);
		boolean hasSplash = addSplash();
		if (!hasSplash) {
			Log.d("infohg", "没有闪屏，直接跳转到游戏界面");
			enterGameActivity();
		}
	}

	public boolean addSplash() {
		InputStream inputStream = null;
		boolean hasSplash = false;
		try {
			// A missing asset throws here and is caught below, leaving hasSplash false.
			inputStream = this.getAssets().open("hg_splash.png");
			if (inputStream != null) {
				mBitmap = BitmapFactory.decodeStream(inputStream);
				if (mBitmap != null) {
					int imageViewId = getResources().getIdentifier("img_hg_splash", "id", getPackageName());
					ImageView imageView = findViewById(imageViewId);
					imageView.setImageBitmap(mBitmap);
					// Fades from 30% to full opacity over two seconds and plays once, since the
					// repeat count is 0.
					mAlphaAnimation = new AlphaAnimation(0.3f, 1.0f);
					mAlphaAnimation.setRepeatMode(Animation.REVERSE);
					mAlphaAnimation.setRepeatCount(0);
					mAlphaAnimation.setDuration(2000);
					imageView.setAnimation(mAlphaAnimation);
					mAlphaAnimation.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation arg0) {

						}

						@Override
						public void onAnimationRepeat(Animation arg0) {

						}

						@Override
						public void onAnimationEnd(Animation arg0) {
							enterGameActivity();
						}
					});
					hasSplash = true;
					Log.d("infohg", "有闪屏");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
					Log.d("infohg", "inputStream.close()");
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return hasSplash;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d("infohg", "onDestroy");
		if (mAlphaAnimation != null) {
			// cancel() fires onAnimationEnd, so the listener goes first: a left splash starts no game.
			mAlphaAnimation.setAnimationListener(null);
			mAlphaAnimation.cancel();
			Log.d("infohg", "onDestroy>>>>>mAlphaAnimation.cancel()");
		}

		// Recycling frees the pixel data once the image can no longer be shown.
		if (mBitmap != null && !mBitmap.isRecycled()) {
			mBitmap.recycle();
			mBitmap = null;
			Log.d("infohg", "onDestroy>>>>>mBitmap.recycle()");
		}
		System.gc();
		Log.d("infohg", "onDestroy>>>>>System.gc()");
	}

	/**
	 * Starts the activity declared for action hg.game.MAIN within this package, then finishes so
	 * that Back does not return to the splash.
	 */
	private void enterGameActivity() {
        Intent enterIntent = new Intent();  
        enterIntent.setAction("hg.game.MAIN");  
        enterIntent.setPackage(getPackageName());  
        startActivity(enterIntent); 
		finish();
	}
}
