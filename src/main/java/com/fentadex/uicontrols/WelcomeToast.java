/*
 * Shows a long toast near the top of the screen: the given message followed by a fixed
 * welcome-back suffix. The constructor builds the view once. Each showWelcome call only replaces
 * the text and shows the same Toast again.
 */
package com.fentadex.uicontrols;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class WelcomeToast {
	// 提示内容
	private Toast toast = null;
	private Context context = null;
	private TextView messageView = null;

	public WelcomeToast(Context context) {
		super();
		this.context = context;
		this.toast = new Toast(context);
		this.buildToast();
	}

	private void buildToast() {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER);

		LinearLayout.LayoutParams layoutParen = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		messageView = new TextView(context);
		messageView.setTextSize(14);
		messageView.setTextColor(0xff000000);

		// The 90-unit left padding is in raw pixels, not converted from dp, so the indent changes
		// with screen density.
		layout.setPadding(90, 0, 0, 0);
		layout.setLayoutParams(layoutParen);
		layout.addView(messageView, layoutParen);

		toast.setView(layout);
		toast.setGravity(Gravity.TOP, 0, 20);
		toast.setDuration(Toast.LENGTH_LONG);
	}

	public void showWelcome(String message) {
		
		
		messageView.setText(message + "，欢迎回来！");
		toast.show();
	}
	
	
}
