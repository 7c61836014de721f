/*
 * Builds the bubble view that shows a single-line new-message text beside the float ball. The
 * constructors inflate its layout into this LinearLayout and keep the background container and the
 * text. setDirection swaps the bubble background for the ball's side and returns the view itself,
 * which FloatWindowManager passes straight to its PopupWindow as content.
 */
package com.dalterio.sdk.app.floatwindow;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalterio.sdkbase.utils.CommonUtil;

public class FloatMessageView extends LinearLayout {
	private Context context;
	private static FloatMessageView instance = null;
	private View rootView;
	private LinearLayout messageLayout;
	private TextView messageText;

	public FloatMessageView(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	public FloatMessageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}


	/**
	 * Returns the cached view while the same Activity is passed. Any other Activity, compared by
	 * reference, gets a new view.
	 */
	public static FloatMessageView getInstance(Activity context) {
		if (instance == null || instance.context != context) {
			instance = new FloatMessageView(context);
		}
		return instance;
	}

	private void initViews() {
		if (rootView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflating with this as root attaches the layout to this view, so the lookups below
			// search its inflated children.
			rootView = inflater.inflate(context.getResources().getIdentifier("sjoy_float_message_view", "layout", context.getPackageName()), this);
		}
		messageLayout = (LinearLayout) rootView.findViewById(CommonUtil.getResourcesID("sjoy_float_message_layout","id", context));

		messageText = (TextView) rootView.findViewById(CommonUtil.getResourcesID("sjoy_float_message_txt", "id",context));
		messageText.setSingleLine();
		messageText.setText(CommonUtil.getStringByName("sjoy_float_window_new_message",context));
	}

	public View setDirection(Direction type) {
		// Any value other than LEFT, null included, gets the right-side background.
		if (type == Direction.LEFT) {
			messageLayout.setBackgroundResource(CommonUtil.getResourcesID("sjoy_floatbutton_message_left", "drawable",context));
		} else {
			messageLayout.setBackgroundResource(CommonUtil.getResourcesID("sjoy_floatbutton_message_right", "drawable",context));
		}
		return this;
	}
}
