/*
 * Turns touches on the float ball into drags, taps and the drop-to-hide gesture by writing
 * FloatWindowManager's position fields and calling its layout methods. Down records the start
 * point and pauses the hide timer. Move tracks the pointer and relays out the window. Up then
 * either hides the ball over the target, performs a click for a tap, or snaps the ball to its
 * nearer side.
 */
package com.dalterio.sdk.app.floatwindow;

import android.view.MotionEvent;
import android.view.View;

class FloatTouchListener implements View.OnTouchListener {
	final FloatWindowManager manager;

	FloatTouchListener(FloatWindowManager fwm) {
		super();
		this.manager = fwm;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			this.manager.dragging = true;
			if (this.manager.hideTimer != null) {
                this.manager.hideTimer.cancel();
			}
			this.manager.touchOffsetX = event.getX();
			this.manager.touchOffsetY = event.getY();
			this.manager.rawTouchX = event.getRawX();
			// Y values subtract the status bar height so that down, move and the tap check all use
			// one coordinate space.
			this.manager.rawTouchY = event.getRawY()- this.manager.getStatusBarHeight();
			this.manager.posX = event.getRawX();
			this.manager.posY = event.getRawY() - this.manager.getStatusBarHeight();
			this.manager.downX = this.manager.posX;
			this.manager.downY = this.manager.posY;

			this.manager.scheduleLogoRestore();
			break;
		case MotionEvent.ACTION_MOVE:
			this.manager.scheduleLogoRestore();
			manager.posX = event.getRawX();
			manager.posY = event.getRawY() - this.manager.getStatusBarHeight();
	        this.manager.updatePosition();
			break;
		case MotionEvent.ACTION_UP:

            this.manager.dragging = false;
			this.manager.updateScreenSize();

			if (this.manager.isOverTarget()) {
                this.manager.resetPosition();
                this.manager.showHideTipDialog();
			} else {
                this.manager.removeTargetView();
				// pos still holds the last move, so a tap means moving under 12 px from the down
				// point. Returning true consumes the touch, so the click has to be performed here.
				if (this.manager.isTap(view)) {
                    this.manager.floatView.performClick();
				} else {
					if (this.manager.hideTimer != null) {
                        this.manager.hideTimer.start();
					}
					if (this.manager.isOnRightSide()) {
						// With a 1080 px screen and a 120 px ball, a release at x 700 is past 540,
						// so posX becomes 1200 and updatePosition saves it as the right side.
						this.manager.posX = this.manager.screenWidth + this.manager.floatView.getWidth();
					} else {
						this.manager.posX = 0;
					}
					this.manager.updatePosition();
				}
			}
			break;
		}
		return true;
	}
}
