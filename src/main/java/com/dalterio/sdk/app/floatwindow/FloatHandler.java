/*
 * Runs the float ball's delayed UI steps by message code: 0 and 1 show the new-message bubble on
 * the ball's right or left, 2 and 3 show the SDK panel with a right or left slide style, 4
 * collapses the ball to its edge and 5 expands it. It works directly on FloatWindowManager's
 * package-private views, popups and flags, and on its static window manager and layout params.
 */
package com.dalterio.sdk.app.floatwindow;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;

import com.dalterio.sdkbase.utils.CommonUtil;

class FloatHandler extends Handler {
	final FloatWindowManager manager;

	FloatHandler(FloatWindowManager fwm) {
		this.manager = fwm;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// toggleMessagePopup queues this code 500 ms ahead. The x offset is the ball's current
		// width.
		case 0:
			manager.messagePopup.showAtLocation(manager.floatView,Gravity.CENTER | Gravity.RIGHT,manager.floatView.getWidth(), 0);
			manager.messagePopup.update();
			break;
		case 1:
			manager.messagePopup.showAtLocation(manager.floatView,Gravity.CENTER | Gravity.LEFT,manager.floatView.getWidth(), 0);
			manager.messagePopup.update();
			break;
		case 2:
			// The style is set before showAtLocation so that it applies to this showing.
			manager.sdkPopup.setAnimationStyle(CommonUtil.getResourcesID("right_popwin_anim_style", "style",this.manager.activity));
			manager.sdkPopup.showAtLocation(manager.floatView,Gravity.CENTER | Gravity.RIGHT,manager.floatView.getWidth(), 0);
			break;
		case 3:
			manager.sdkPopup.setAnimationStyle(CommonUtil.getResourcesID("left_popwin_anim_style", "style",this.manager.activity));
			manager.sdkPopup.showAtLocation(manager.floatView,Gravity.CENTER | Gravity.LEFT,manager.floatView.getWidth(), 0);
			break;
		case 4:
			// 将logo收进球
			if (this.manager.activity == null || this.manager.floatView== null || FloatWindowManager.windowManager == null || FloatWindowManager.layoutParams == null) {
				return;
			}
			manager.logoImage.setVisibility(View.INVISIBLE);
			manager.redDotImage.setVisibility(View.INVISIBLE);
			// On the right half the ball takes the drawable named for the left and skin logo type
			// 3. On the left half it takes the right ones and type 2.
			if (this.manager.isOnRightSide()) {
				manager.ballImage.setImageResource(CommonUtil.getResourcesID("sjoy_icon_float_ball_left", "drawable",this.manager.activity));
			    manager.loadLogo(manager.ballImage,3);
			} else {
				manager.ballImage.setImageResource(CommonUtil.getResourcesID("sjoy_icon_float_ball_right", "drawable",this.manager.activity));
				manager.loadLogo(manager.ballImage,2);
			}
			manager.ballImage.setAlpha(100);

			FloatWindowManager.windowManager.updateViewLayout(manager.floatView,FloatWindowManager.layoutParams);
			// ballCollapsed lets case 5 and setLogoVisible see the state, and clearing suspended
			// lets hide() take effect again.
			manager.ballCollapsed = true;

            FloatWindowManager.suspended = false;

			break;
		case 5:
			// 将logo展开
			if (FloatWindowManager.windowManager == null || manager.floatView == null || FloatWindowManager.layoutParams == null) {
				return;
			}
			if (manager.logoImage == null || manager.redDotImage == null || manager.ballImage == null) {
				return;
			}
			// scheduleLogoRestore queues code 5 on every move, so this check turns all but the
			// first into no-ops. The red dot comes back only if the SDK window reports a new
			// message.
			if (manager.ballCollapsed) {
				manager.logoImage.setVisibility(View.VISIBLE);
				if (manager.sdkWindow.hasNewMessage()) {
					manager.redDotImage.setVisibility(View.VISIBLE);
				}
				manager.ballImage.setImageResource(CommonUtil.getResourcesID("sjoy_floatbutton_logo_out", "drawable",this.manager.activity));
				manager.ballImage.setAlpha(255);
				FloatWindowManager.windowManager.updateViewLayout(manager.floatView,FloatWindowManager.layoutParams);
				manager.ballCollapsed = false;
			}
			break;
		}
	}
}
