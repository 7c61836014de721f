/*
 * Draws the target by hand in onDraw as a translucent circle filling the view's width, with "隐藏"
 * centred inside. setHighlighted only redraws when the state actually flips, so a drag handler can
 * call it on every move. The constants give the size and bottom offset for the code that places
 * its window.
 */
package com.dalterio.sdk.app.floatwindow;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * The round "drop here to hide" target shown at the bottom centre while the ball is dragged; it
 * turns red while the ball is over it.
 */
public class FloatTargetView extends View {

    public static final int TARGET_SIZE = 160;
    public static final int TARGET_BOTTOM_MARGIN = 240;
    public static final int TARGET_WINDOW_WIDTH = TARGET_SIZE;
    public static final int TARGET_WINDOW_HEIGHT = TARGET_SIZE;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean highlighted;

    public FloatTargetView(Activity activity) {
        super(activity);
    }

    public void setHighlighted(boolean highlighted) {
        if (this.highlighted != highlighted) {
            this.highlighted = highlighted;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Alpha is set after the colour because setColor replaces the alpha with the colour's own
        // opaque value.
        paint.setColor(highlighted ? Color.RED : Color.GRAY);
        paint.setAlpha(180);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, getWidth() / 2f, paint);
        paint.setColor(Color.WHITE);
        // Text height is a sixth of the width, about 26.7 px at a 160 px view; adding a third of
        // it lowers the baseline so the text sits visually centred.
        paint.setTextSize(getWidth() / 6f);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText("隐藏", getWidth() / 2f, getHeight() / 2f + paint.getTextSize() / 3, paint);
    }
}
