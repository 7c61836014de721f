package com.dalterio.msdk.views;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalterio.sdkbase.utils.CommonUtil;

/**
 * The notice after login that invites the player to the game's QQ group: the group key, a button
 * opening the join link, and a close button.
 */
public class NoticeDialog extends Dialog {

	private final TextView message;
	private String joinUrl;

	public NoticeDialog(final Context context) {
		super(context);
		setTitle("公告");
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		message = new TextView(context);
		root.addView(message);
		Button join = new Button(context);
		join.setText("加入");
		join.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommonUtil.toUri(context, joinUrl);
				dismiss();
			}
		});
		root.addView(join);
		Button close = new Button(context);
		close.setText("关闭");
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		root.addView(close);
		setContentView(root);
	}

	/**
	 * codeId: the notice's id on the server (not shown); groupKey: the QQ group shown; joinUrl: the join link.
	 */
	public void setData(String codeId, String groupKey, String joinUrl) {
		this.joinUrl = joinUrl;
		message.setText("欢迎加入官方QQ群：" + groupKey);
	}
}
