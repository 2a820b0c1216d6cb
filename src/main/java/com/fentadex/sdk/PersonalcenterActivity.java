/*
 * Fills one vertical LinearLayout with a page chosen by loadContent and shows it through pushView,
 * which keeps separate back stacks for landscape and portrait. Every page needs
 * MatrixGameAppService.currentAccount, and when the service's gameConfig lacks a needed value,
 * UserInfoTask is started with a code instead of the page being shown. Clicks from the menu page
 * arrive in onClick, which mostly starts other activities after a login check. The back key and id
 * 40001 go through goBack, which pops the stack for the current orientation or finishes the
 * activity.
 */
package com.fentadex.sdk;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.fentadex.util.AppUtil;
import com.fentadex.util.BitmapLoader;
import com.fentadex.util.ScreenUtil;
import com.fentadex.util.StringUtil;
import com.fentadex.view.ContactPanel;
import com.fentadex.view.PasswordRecoveryView;
import com.fentadex.view.UserCenterPage;
import com.fentadex.view.WebBrowserView;

import java.util.Stack;

/**
 * Personal center. The "type" extra (default 1) picks the page: 9 shows password recovery, 5 opens
 * phone binding, 4 shows the game web page, and anything else shows the user-center menu.
 */
@SuppressLint("NewApi")
public class PersonalcenterActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Created only on the menu path; onResume uses it being non-null to decide whether to run
	 * loadContent again.
	 */
	private UserCenterPage menuView;
	private WebBrowserView gameWebView;
	ContactPanel contactPanel;
	PasswordRecoveryView recoveryView;
	/**
	 * Portrait back stack of the views shown by pushView; goBack pops it only when it holds more
	 * than one view.
	 */
	private Stack viewStack = new Stack();
	/**
	 * Landscape counterpart; a view pushed in one orientation is not on the other stack.
	 */
	private Stack landscapeViewStack = new Stack();
	/**
	 * When false, pushView would show a view without recording it; it is set back to true at the
	 * end of every pushView, and the shown code never sets it false.
	 */
	private boolean pushEnabled = true;
	LinearLayout contentLayout;
	/**
	 * Copy of the type extra set by loadContent; goBack finishes right away when it is 9, whatever
	 * the stack holds.
	 */
	int pageType;

	public PersonalcenterActivity() {
	}

	void loadContent() {
		// Without a current account the screen closes at once; onCreate still calls pushView after
		// this returns.
		if (MatrixGameAppService.currentAccount == null) {
			AppUtil.showToast(this, "获取游戏信息失败，请重新登陆游戏");
			finish();
			return;
		}
		pageType = getIntent().getIntExtra("type", 1);
		if (pageType == 9) {
			if (MatrixGameAppService.gameConfig == null) {
				// Code 7 asks UserInfoTask for the missing config; the recovery page is not built
				// on this pass.
				new UserInfoTask(this, 7).execute();
			} else {
				recoveryView = new PasswordRecoveryView(this,MatrixGameAppService.gameConfig.rpwdCommand1,MatrixGameAppService.gameConfig.rpwdCommand2,
						MatrixGameAppService.gameConfig.rpwdCode);
				final int orientation = getResources()
						.getConfiguration().orientation;

				boolean landscape = orientation == Configuration.ORIENTATION_LANDSCAPE;

				// Landscape is screen width minus 80 dp by height minus 25 dp; portrait is full
				// width by height minus 50 dp, the same sizes used for every page here.
				if (landscape) {
					(contentLayout).removeAllViews();
					(contentLayout)
							.addView(
									recoveryView,
									ScreenUtil.getScreenWidth(PersonalcenterActivity.this)
											- ScreenUtil.dpToPx(PersonalcenterActivity.this,
													80),
									ScreenUtil
											.getScreenHeight(PersonalcenterActivity.this)
											- ScreenUtil.dpToPx(PersonalcenterActivity.this, 25));
				} else {
					(contentLayout).removeAllViews();
					(contentLayout)
							.addView(
									recoveryView,
									ScreenUtil.getScreenWidth(PersonalcenterActivity.this),
									ScreenUtil
											.getScreenHeight(PersonalcenterActivity.this)
											- ScreenUtil.dpToPx(PersonalcenterActivity.this,
													50));
				}
				// contentLayout is pushed here and again by onCreate after loadContent returns, so
				// the stack holds two entries; goBack still finishes because pageType is 9.
				pushView(contentLayout);
			}
		} else if (pageType == 5) {
			if (MatrixGameAppService.currentAccount == null) {
				AppUtil.showToast(this, "请先登录游戏");
			} else {
				// This branch adds nothing to contentLayout, so onCreate shows an empty layout
				// behind the started activity.
				Intent intent = new Intent(this,BindMobilePhoneActivity.class);
				intent.putExtra("type", 5);
				startActivity(intent);
			}
		}else if (pageType == 4) {
			// A missing config or blank gameGlURL triggers a fetch with code 3 instead of showing the
			// page.
			if (MatrixGameAppService.gameConfig == null || StringUtil.isBlank(MatrixGameAppService.gameConfig.gameGlURL)) {
				// Code 3 is the same request onClick makes for id 3006 when the guide URL is
				// missing.
				new UserInfoTask(this, 3).execute();
			} else {
				try{
				// The URL is trimmed of surrounding spaces; any exception while building or laying
				// out the page shows the default notice through showToast(null).
				gameWebView = new WebBrowserView(this,MatrixGameAppService.gameConfig.gameGlURL.trim());
				gameWebView.setNavigationListener(this);
				final int orientation = this.getResources().getConfiguration().orientation;
				boolean landscape = orientation == Configuration.ORIENTATION_LANDSCAPE;
				if (landscape) {
					(contentLayout).removeAllViews();
					(contentLayout).addView(gameWebView,
							ScreenUtil.getScreenWidth(PersonalcenterActivity.this) - ScreenUtil.dpToPx(PersonalcenterActivity.this, 80),
							ScreenUtil.getScreenHeight(PersonalcenterActivity.this) - ScreenUtil.dpToPx(PersonalcenterActivity.this, 25));
				} else {
					(contentLayout).removeAllViews();
					(contentLayout).addView(gameWebView,
							ScreenUtil.getScreenWidth(PersonalcenterActivity.this), 
							ScreenUtil.getScreenHeight(PersonalcenterActivity.this)- ScreenUtil.dpToPx(PersonalcenterActivity.this, 50));
				}
				// As with type 9, onCreate pushes contentLayout a second time, so goBack from this
				// page pops once and shows the same layout before a further back finishes.
				pushView(contentLayout);
				}catch(Exception e){
					showToast(null);
				}
			}
		} else {
			// SettingPayTask starts on every pass through this branch, which onResume repeats; a
			// new UserCenterPage replaces the earlier one and nothing is pushed here.
			new SettingPayTask(PersonalcenterActivity.this, this).execute();
			menuView = new UserCenterPage(this);
			final int orientation = getResources()
					.getConfiguration().orientation;

			boolean landscape = orientation == Configuration.ORIENTATION_LANDSCAPE;

			if (landscape) {
				(contentLayout).removeAllViews();
				(contentLayout)
						.addView(
								menuView,
								ScreenUtil.getScreenWidth(PersonalcenterActivity.this)
										- ScreenUtil.dpToPx(PersonalcenterActivity.this,
												80),
								ScreenUtil
										.getScreenHeight(PersonalcenterActivity.this)
										- ScreenUtil.dpToPx(PersonalcenterActivity.this, 25));
			} else {
				(contentLayout).removeAllViews();
				(contentLayout)
						.addView(
								menuView,
								ScreenUtil.getScreenWidth(PersonalcenterActivity.this),
								ScreenUtil
										.getScreenHeight(PersonalcenterActivity.this)
										- ScreenUtil.dpToPx(PersonalcenterActivity.this,
												50));
			}
			// The listener is set after the page is added; menu clicks then arrive in onClick.
			menuView.setListener(this);
		}

	}

	void showToast(String msg) {
		// A null or empty message is replaced by a fixed notice.
		AppUtil.showToast(PersonalcenterActivity.this,msg == null || "".equals(msg) ? "网站正在升级中，敬请关注..."
						: msg);
	}

	private View goBack() {
		// Picks the stack for the current orientation. With more than one entry it pops the top,
		// shows the new top and returns it; with pageType 9, or with one entry or none, it
		// finishes and returns null. Example: portrait stack [A, B] pops B and shows A.
		View currentView = null;
		final int orientation = getResources().getConfiguration().orientation;
		boolean landscape = orientation == Configuration.ORIENTATION_LANDSCAPE;
		if (landscape) {
			if (landscapeViewStack.size() > 1) {
				if (pageType == 9) {
					PersonalcenterActivity.this.finish();
					System.gc();
				} else {
					View view = (View) landscapeViewStack.pop();
					view.clearFocus();
					currentView = (View) landscapeViewStack.peek();
					setContentView(currentView);
					currentView.requestFocus();
					System.gc();
				}
			} else {
				PersonalcenterActivity.this.finish();
				System.gc();
			}
		} else {
			if (viewStack.size() > 1) {
				if (pageType == 9) {
					PersonalcenterActivity.this.finish();
					System.gc();
				} else {
					View view = (View) viewStack.pop();
					view.clearFocus();
					currentView = (View) viewStack.peek();
					setContentView(currentView);
					currentView.requestFocus();
					System.gc();
				}
			} else {
				PersonalcenterActivity.this.finish();
				System.gc();
			}
		}
		return currentView;
	}

	public void pushView(View view) {
		Configuration configuration = this.getResources().getConfiguration();
		final int orientation = configuration.orientation;
		boolean landscape = orientation == Configuration.ORIENTATION_LANDSCAPE;
		if (landscape) {
			if (pushEnabled) {
				if (landscapeViewStack.size() > 0) {
					// The previous top loses focus so that only the new view requests it.
					final View tmp = (View) landscapeViewStack.peek();
					tmp.clearFocus();
				}
				landscapeViewStack.push(view);
			}
		} else {
			if (pushEnabled) {
				if (viewStack.size() > 0) {
					final View tmp = (View) viewStack.peek();
					tmp.clearFocus();
				}
				viewStack.push(view);
			}
		}
		// Every push also hides the title view and sets the nine-patch window background before
		// the view becomes the content.
		findViewById(android.R.id.title).setVisibility(View.GONE);
		getWindow().setBackgroundDrawable(BitmapLoader.loadNinePatch(this, "login_textinput_bg.9.png"));
		
			setContentView(view);
		
        view.requestFocus();
        pushEnabled = true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Ids 3001 to 3004 open BindMobilePhoneActivity with types 5, 3, 2 and 4 in that order,
		// each behind a login check.
		case 3001:
			if (MatrixGameAppService.currentAccount == null) {
				AppUtil.showToast(PersonalcenterActivity.this, "请先登录游戏");
			} else {
				Intent intent = new Intent(PersonalcenterActivity.this,BindMobilePhoneActivity.class);
				intent.putExtra("type", 5);
				startActivity(intent);
			}
			break;
		case 3002:
			if (MatrixGameAppService.currentAccount == null) {
				AppUtil.showToast(PersonalcenterActivity.this, "请先登录游戏");
			} else {
				Intent intent = new Intent(PersonalcenterActivity.this,BindMobilePhoneActivity.class);
				intent.putExtra("type", 3);
				startActivity(intent);
			}
			break;
		case 3003:
				if (MatrixGameAppService.currentAccount == null) {
					AppUtil.showToast(PersonalcenterActivity.this, "请先登录游戏");
				} else {
					Intent intent = new Intent(PersonalcenterActivity.this,BindMobilePhoneActivity.class);
					intent.putExtra("type", 2);
					startActivity(intent);
				}
			break;
		case 3004:
			if (MatrixGameAppService.currentAccount == null) {
				AppUtil.showToast(PersonalcenterActivity.this, "请先登录游戏");
			} else {
				Intent intent = new Intent(PersonalcenterActivity.this,BindMobilePhoneActivity.class);
				intent.putExtra("type", 4);
				startActivity(intent);
			}
			break;
		case 3005:
			// Needs both platformWapURL and channelNickName; if the config is missing or either
			// value is blank, UserInfoTask runs with code 5.
			if (MatrixGameAppService.gameConfig == null
					|| StringUtil.isBlank(MatrixGameAppService.gameConfig.platformWapURL) 
					|| StringUtil.isBlank(MatrixGameAppService.gameConfig.channelNickName)) {
				new UserInfoTask(this, 5).execute();
			}else{
				Intent intent = new Intent(PersonalcenterActivity.this,GameCompangActivity.class);
				intent.putExtra("type", 1);
				startActivity(intent);
			}
			break;
		case 3006:
			// Same URL check as type 4 in loadContent, but a present URL opens GameWebActivity
			// instead of an inline page.
			if (MatrixGameAppService.gameConfig == null
					|| StringUtil.isBlank(MatrixGameAppService.gameConfig.gameGlURL)) {
				new UserInfoTask(this, 3).execute();
			}else{
				Intent intent = new Intent(this, GameWebActivity.class);
				intent.putExtra("type", 2);
				startActivity(intent);
			}
			break;
		case 3010:
			if (MatrixGameAppService.currentAccount == null) {
				AppUtil.showToast(PersonalcenterActivity.this, "请先登录游戏");
			} else {
				Intent intent = new Intent(PersonalcenterActivity.this,PayPasswordActivity.class);
				intent.putExtra("type", 0);
				// Ids 3010 and 3009 open PayPasswordActivity in modes 0 and 1, both with request
				// code 1.
				startActivityForResult(intent, 1);
			}
			break;
		case 3009:
			if (MatrixGameAppService.currentAccount == null) {
				AppUtil.showToast(PersonalcenterActivity.this, "请先登录游戏");
			} else {
				Intent intent = new Intent(PersonalcenterActivity.this,PayPasswordActivity.class);
				intent.putExtra("type", 1);
				startActivityForResult(intent, 1);
			}
			break;
		case 3011:
			if (MatrixGameAppService.currentAccount == null) {
				AppUtil.showToast(PersonalcenterActivity.this, "请先登录游戏");
			} else {
				Intent intent = new Intent(PersonalcenterActivity.this,ExpenseCalendarActivity.class);
				startActivity(intent);
			}
			break;
		case 3007:		
			// Acts only when logged in with the service flag on: it notifies every logout
			// listener, writes isAutoLoginCheck false to SaveSetting with a synchronous commit,
			// clears the portrait stack and calls goBack.
			if(MatrixGameAppService.currentAccount != null && MatrixGameAppService.startThreadEnabled){
				// Passing this activity to getInstance also replaces the manager's static
				// mContext.
				MatrixGameSDKManager.getInstance(this).sendLogoutMessage();
				SharedPreferences.Editor editor = getSharedPreferences("SaveSetting", MODE_PRIVATE).edit();
				editor.putBoolean("isAutoLoginCheck", false);
				editor.commit();
				viewStack.clear();
				// In portrait the cleared stack makes goBack finish; in landscape the landscape
				// stack is untouched, so goBack pops it if it holds more than one view.
				goBack();
			}else{
				AppUtil.showToast(PersonalcenterActivity.this,"您尚未登陆游戏,无需执行此操作");
			}			
			break;
		case 40001:
			goBack();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Touches outside the window do not finish the activity.
		setFinishOnTouchOutside(false);
		contentLayout = new LinearLayout(this);
		contentLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		// loadContent fills contentLayout first, then pushView makes it the content view and
		// records it on the stack.
		loadContent();
		pushView(contentLayout);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			// The back key is consumed here, so the default back handling never runs for it.
			goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only the menu page is rebuilt on resume, so returning from a started activity refreshes
		// it and restarts SettingPayTask; the first resume after onCreate also runs loadContent a
		// second time.
		if (menuView != null) {
			loadContent();
		}
		System.out.println("1111111111111111MainSDKActivity onStart");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
}
