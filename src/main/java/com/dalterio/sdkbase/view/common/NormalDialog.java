/*
 * Builds the whole dialog in code. A vertical layout holds the title, message, a one-pixel divider
 * and the button row, over a white GradientDrawable background that cornerRadius can round, inside
 * a transparent window. Each styling call changes the views or the shared drawable at once and
 * returns this for chaining. widthScale is the exception: it is stored and applied to the window
 * in show(). setOnBtnClickListener returns nothing, so it ends a chain.
 */
package com.dalterio.sdkbase.view.common;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Plain tip dialog with an optional title, a message and two buttons (left "确定", right "取消"),
 * set up through chained calls before show().
 */
public class NormalDialog extends Dialog {

    /** Called when one of the two buttons is tapped; the listener decides whether to dismiss. */
    public interface OnBtnClickListener {
        void onBtnClick();
    }

    private final TextView title;
    private final TextView content;
    private final View divider;
    /**
     * Index 0 is the left button and index 1 the right; the varargs setters follow this order.
     */
    private final Button[] buttons = new Button[2];
    private final LinearLayout root;
    /**
     * One drawable is shared by bgColor and cornerRadius, so both edit the same background.
     */
    private final GradientDrawable bg = new GradientDrawable();
    /**
     * The dialog takes 0.75 of the screen width unless widthScale changes it.
     */
    private float widthScale = 0.75f;

    public NormalDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (15 * density);
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        bg.setColor(Color.WHITE);
        root.setBackgroundDrawable(bg);
        title = new TextView(context);
        title.setText("提示");
        title.setPadding(pad, pad, pad, 0);
        root.addView(title);
        content = new TextView(context);
        content.setPadding(pad, pad, pad, pad);
        root.addView(content);
        divider = new View(context);
        divider.setBackgroundColor(Color.LTGRAY);
        root.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        LinearLayout row = new LinearLayout(context);
        String[] texts = {"确定", "取消"};
        for (int i = 0; i < 2; i++) {
            buttons[i] = new Button(context);
            buttons[i].setText(texts[i]);
            buttons[i].setBackgroundColor(Color.TRANSPARENT);
            row.addView(buttons[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(row);
        setContentView(root);
        // A transparent window background lets the drawable's own colour and rounded corners show.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public NormalDialog isTitleShow(boolean show) {
        title.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public NormalDialog bgColor(int color) {
        bg.setColor(color);
        return this;
    }

    public NormalDialog cornerRadius(float dp) {
        // The radius is given in dp and turned into pixels, for example 8 dp at density 2.0 gives
        // 16 px.
        bg.setCornerRadius(dp * getContext().getResources().getDisplayMetrics().density);
        return this;
    }

    public NormalDialog content(String text) {
        content.setText(text);
        return this;
    }

    public NormalDialog contentGravity(int gravity) {
        content.setGravity(gravity);
        return this;
    }

    public NormalDialog contentTextColor(int color) {
        content.setTextColor(color);
        // The title takes the same colour as the message.
        title.setTextColor(color);
        return this;
    }

    public NormalDialog dividerColor(int color) {
        divider.setBackgroundColor(color);
        return this;
    }

    public NormalDialog btnTextSize(float... sizes) {
        // Values past two are ignored, and fewer values leave the other button unchanged;
        // btnTextSize(16) sets only the left button.
        for (int i = 0; i < sizes.length && i < 2; i++) {
            buttons[i].setTextSize(sizes[i]);
        }
        return this;
    }

    public NormalDialog btnTextColor(int... colors) {
        for (int i = 0; i < colors.length && i < 2; i++) {
            buttons[i].setTextColor(colors[i]);
        }
        return this;
    }

    public NormalDialog btnPressColor(int color) {
        for (Button b : buttons) {
            // Each button gets a new StateListDrawable. The pressed entry comes first because
            // states are matched in order and the empty state set matches any state.
            StateListDrawable states = new StateListDrawable();
            states.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(color));
            states.addState(new int[0], new ColorDrawable(Color.TRANSPARENT));
            b.setBackgroundDrawable(states);
        }
        return this;
    }

    /** Share of the screen width the dialog takes, applied on show(). */
    public NormalDialog widthScale(float scale) {
        widthScale = scale;
        return this;
    }

    @Override
    public void show() {
        super.show();
        // Width is the screen width times widthScale, truncated, for example 1080 px at 0.75 gives
        // 810 px; height wraps the content.
        getWindow().setLayout((int) (getContext().getResources().getDisplayMetrics().widthPixels * widthScale),
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** Left listener for the first button ("确定"), right for the second ("取消"). */
    public void setOnBtnClickListener(final OnBtnClickListener... listeners) {
        // Listeners past two are ignored. A button given no listener does nothing when tapped and
        // does not close the dialog.
        for (int i = 0; i < listeners.length && i < 2; i++) {
            final OnBtnClickListener l = listeners[i];
            buttons[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    l.onBtnClick();
                }
            });
        }
    }
}
