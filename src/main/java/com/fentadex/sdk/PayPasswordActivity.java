/*
 * Screen for a six-character pay password: it reads a mode and optional JSON from its Intent,
 * builds a PayPasswordPage for that mode and, on confirm, hands the entry to PayPasswordTask. Mode
 * 0 sends the stored PAY_PASSWORD together with the new entry, mode 1 sends the entry alone, and
 * mode 2 sends the entry with the pay JSON. The page reports its buttons back through onClick,
 * which also handles leaving the screen and opening password recovery.
 */
package com.fentadex.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.fentadex.util.AppUtil;
import com.fentadex.util.BitmapLoader;
import com.fentadex.util.GradientDrawables;
import com.fentadex.util.PrefsUtil;
import com.fentadex.util.ScreenUtil;
import com.fentadex.view.PayPasswordPage;

public class PayPasswordActivity extends Activity implements View.OnClickListener {
	
	/**
	 * Mode from the type extra, 0 when absent; any value other than 0, 1 or 2 makes the confirm
	 * button do nothing.
	 */
	int passwordType = 0;
	PayPasswordPage passwordView;
	LinearLayout contentLayout;
	/**
	 * Taken from the json extra; it is sent only in mode 2 and may be null.
	 */
	String payJson;
	void showToast(String msg) {
		Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
	}
	
	Drawable background;
	protected void showView(View v) {
		// Hides the window's title view and sets the nine-patch background before the content is
		// set, then gives the view focus.
		findViewById(android.R.id.title).setVisibility(View.GONE);
		getWindow().setBackgroundDrawable(BitmapLoader.loadNinePatch(this, "login_textinput_bg.9.png"));
			setContentView(v);
	
	    v.requestFocus();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case 40001:
			// Id 40001 is the back control: with ISNEXT true, which is also the default when
			// unset, it leaves the screen; with ISNEXT false it clears the entry and stays.
			if (PrefsUtil.getBoolean(this, "ISNEXT", true)) {
				this.onBackPressed();
			}else {
				passwordView.resetInput();
			}
			
			break;
		case 102:
			// Confirm needs a logged-in account; every mode then accepts only a non-empty entry of
			// exactly six characters, so "12345" shows a toast and "123456" starts the task.
			if (MatrixGameAppService.currentAccount == null) {
				AppUtil.showToast(PayPasswordActivity.this, "请先登录游戏");
				return;
			}
			if (passwordView != null) {
				final String password = passwordView.getPassword();
				// Read for every mode but sent only in mode 0.
				String storedPassword = PrefsUtil.getString(PayPasswordActivity.this, "PAY_PASSWORD");

				if (passwordType == 0) {
					boolean isValid = !TextUtils.isEmpty(password) && password.length() == 6;
					if (isValid) {
						// Argument order differs by mode: mode 0 passes the stored password then
						// the entry, mode 1 the entry then an empty string, mode 2 the entry then
						// payJson.
						new PayPasswordTask(PayPasswordActivity.this, PayPasswordActivity.this,storedPassword,
								password, 0).execute();
					} else {
						Toast.makeText(PayPasswordActivity.this, "请输入新密码", Toast.LENGTH_SHORT).show();
					}
				} else if (passwordType == 1) {
					boolean isValid = !TextUtils.isEmpty(password) && password.length() == 6;
					if (isValid) {
						new PayPasswordTask(PayPasswordActivity.this, PayPasswordActivity.this,password,
								"", 1).execute();
					} else {
						Toast.makeText(PayPasswordActivity.this, "请设置支付密码", Toast.LENGTH_SHORT).show();
					}
				} else if (passwordType == 2) {
					boolean isValid = !TextUtils.isEmpty(password) && password.length() == 6;
					if (isValid) {
						new PayPasswordTask(PayPasswordActivity.this, PayPasswordActivity.this,password,
								payJson, 2).execute();
					} else {
						Toast.makeText(PayPasswordActivity.this, "请输入支付密码", Toast.LENGTH_SHORT).show();
					}
				}
			}
			break;
		case 159:
			// Id 159 opens PersonalcenterActivity with type 9, its password recovery page, in a
			// new task.
			Intent intent = new Intent(this, PersonalcenterActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("type", 9);
			startActivity(intent);
			break;
		default:
			break;
		}

	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		passwordType = intent.getIntExtra("type", 0);
		payJson = intent.getStringExtra("json");
		contentLayout = new LinearLayout(this);
		contentLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		contentLayout.setOrientation(LinearLayout.VERTICAL);
	
		final int orientation = this.getResources().getConfiguration().orientation;

		boolean landscape = orientation == Configuration.ORIENTATION_LANDSCAPE;

		passwordView = new PayPasswordPage(this,passwordType);
		passwordView.setNextListener(this);
		// Built once per activity instance and reused if onCreate runs again on the same object.
		if (background == null) {
			background = GradientDrawables.createCornerGradient(0xfff8f8f8, 7, 0);
		}
		contentLayout.setBackground(background);
		
		// Landscape is screen width minus 80 dp and height minus 25 dp; portrait is full width and
		// height minus 50 dp. If dpToPx(80) returns 160, a 1920-pixel-wide screen gets 1760.
		if (landscape) {
			(contentLayout).removeAllViews();
			(contentLayout).addView(passwordView,
					ScreenUtil.getScreenWidth(PayPasswordActivity.this) - ScreenUtil.dpToPx(PayPasswordActivity.this, 80),
					ScreenUtil.getScreenHeight(PayPasswordActivity.this) - ScreenUtil.dpToPx(PayPasswordActivity.this, 25));
		} else {
			(contentLayout).removeAllViews();
			(contentLayout).addView(passwordView, ScreenUtil.getScreenWidth(PayPasswordActivity.this), 
					ScreenUtil.getScreenHeight(PayPasswordActivity.this) - ScreenUtil.dpToPx(PayPasswordActivity.this, 50));
		}
		showView(contentLayout);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes directly instead of calling onBackPressed, so it skips the ISNEXT
		// check that the 40001 button makes.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
}
