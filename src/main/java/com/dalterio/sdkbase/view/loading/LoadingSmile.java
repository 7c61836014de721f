/*
 * Draws a face with one stroke paint scaled to the view's size: an outline oval, two small eye
 * circles and a 140-degree arc for the mouth. Each attach starts a fresh full-turn rotation around
 * the centre, and stopAnim only clears it, so reattaching spins again.
 */
package com.dalterio.sdkbase.view.loading;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

/**
 * A smiling face drawn in white that spins while attached, until stopAnim().
 */
public class LoadingSmile extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public LoadingSmile(Context context) {
        super(context);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        RotateAnimation spin = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        spin.setDuration(1000);
        spin.setRepeatCount(Animation.INFINITE);
        spin.setInterpolator(new LinearInterpolator());
        startAnimation(spin);
    }

    public void stopAnim() {
        clearAnimation();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth(), h = getHeight();
        // The outline is inset by 4 px, the stroke width, so the stroke stays inside the view.
        rect.set(4, 4, w - 4, h - 4);
        canvas.drawOval(rect, paint);
        canvas.drawCircle(w * 0.35f, h * 0.38f, 3, paint);
        canvas.drawCircle(w * 0.65f, h * 0.38f, 3, paint);
        rect.set(w * 0.3f, h * 0.35f, w * 0.7f, h * 0.72f);
        // Starting at 20 degrees and sweeping 140 clockwise from three o'clock draws the lower
        // curve of the mouth.
        canvas.drawArc(rect, 20, 140, false, paint);
    }
}
