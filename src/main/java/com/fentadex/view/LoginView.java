/*
 * Builds the login form inside the inherited contentLayout. initViews appends the account and
 * password inputs, the remember-password and quick-login checkboxes, the login button and the
 * forgot-password/register links, then calls tryAutoLogin. Every row after the first goes into
 * formLayout, which addAccountRow creates, so addAccountRow must run first. The checkbox states
 * come from the SaveSetting preferences opened in the constructor. The clickable views register
 * this panel as their listener, each with a distinct id.
 */
package com.fentadex.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentadex.login.LoginPanelBase;
import com.fentadex.uicontrols.CheckBoxRow;
import com.fentadex.uicontrols.FormItem;
import com.fentadex.uicontrols.FormLayout;
import com.fentadex.util.AppUtil;
import com.fentadex.util.BitmapLoader;
import com.fentadex.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/***
 * 登录视图
 */
public class LoginView extends LoginPanelBase implements View.OnClickListener {

	/**
	 * 登录界面主要设置账号，密码，帐号下拉列表，登录注册按钮
	 * 
	 * @param activity
	 * @param hasAccount
	 * @param isAutoLogin
	 */
	public LoginView(Activity activity, boolean hasAccount,
			boolean isAutoLogin) {
		super(activity, hasAccount, isAutoLogin);

		// hasAccount simply mirrors the flag passed in.
		this.hasAccount = hasAccount;
		this.activity = activity;
		// settings must be opened before initViews, because addCheckRow reads the saved checkbox
		// flags from it.
		settings = this.activity.getSharedPreferences("SaveSetting", 0);
		titleBar.setTitle("  用户登录");
		initViews();

	}

	/**
	 * 设置界面控件
	 */
	private void initViews() {

		addAccountRow();
		addCheckRow();
		addLoginButton();
		addRegisterRow();

		// This runs last, after all inputs and checkboxes exist and the saved flags are loaded.
		tryAutoLogin();

	}


	/**
	 * 添加帐号密码输入框
	 */
	private void addAccountRow() {
		formLayout = new LinearLayout(activity);
		formLayout.setOrientation(LinearLayout.VERTICAL);
		// formLayout is attached to contentLayout before it is filled, and the other add methods
		// append their rows to it below the inputs.
		this.contentLayout.addView(formLayout);
		List<FormItem> fis = new ArrayList<FormItem>();

		// 帐号
		List<View> aliasItem = new ArrayList<View>();
		ImageView itmeIcon = new ImageView(activity);
		itmeIcon.setBackground(BitmapLoader.loadDrawable(activity,
				"175mg_res/login_user.png"));

		accountInput = new EditText(activity);
		accountInput.setBackground(null);
		accountInput.setHint("请输入帐号");
		accountInput.setSingleLine();
		accountInput.setTextSize(14);
		accountInput.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		accountInput.setId(100);
		accountInput.setHintTextColor(0xff999999);
		accountInput.setTextColor(Color.BLACK);

		dropDownArrow = new ImageView(activity);
		dropDownArrow.setId(79);
		dropDownArrow.setPadding(0, 0, DensityUtil.dip2px(activity, 10), 0);
		// Tapping the arrow reaches this panel's onClick with the arrow as the view.
		dropDownArrow.setOnClickListener(this);

		dropDownArrow.setBackground(BitmapLoader.loadDrawable(activity,
				"175mg_res/login_pull_down.png"));

		aliasItem.add(itmeIcon);
		aliasItem.add(accountInput);
		aliasItem.add(dropDownArrow);

		// 密码行
		// 密码
		List<View> pwdItem = new ArrayList<View>();
		itmeIcon = new ImageView(activity);
		itmeIcon.setBackground(BitmapLoader.loadDrawable(activity,
				"175mg_res/login_key.png"));

		passwordInput = new EditText(activity);
		passwordInput.setSingleLine(true);
		passwordInput.setBackground(null);
		passwordInput.setId(102);

		passwordInput.setTextSize(14);

		passwordInput.setInputType(129);

		passwordInput.setHint("请输入密码");
		passwordInput.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		passwordInput.setHintTextColor(0xff999999);
		passwordInput.setTextColor(Color.BLACK);
		
		pwdItem.add(itmeIcon);
		pwdItem.add(passwordInput);

		// The account row is listed before the password row, so FormLayout receives them in that
		// order.
		fis.add(new FormItem(aliasItem, 3));

		fis.add(new FormItem(pwdItem, 1));

		// accountPicker holds both input rows and is the first child of formLayout, above the
		// checkbox row.
		accountPicker = new FormLayout(activity, fis, 30, 1);
		formLayout.addView(accountPicker);

	}

	/**
	 * 添加登录界面单选记住密码快速登录行
	 */
	private void addCheckRow() {
		// The RelativeLayout lets the two checkboxes sit at opposite ends of one line.
		RelativeLayout floatLayout = new RelativeLayout(activity);

		// 左侧是记住密码
		RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		llp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		rememberPwdCheck = new CheckBoxRow(activity, "记住密码");
		rememberPwdCheck.setId(63);
		rememberPwdCheck.setOnToggleListener(this);
		// This true is replaced below by the saved remember-password value.
		rememberPwdCheck.setChecked(true);
		floatLayout.addView(rememberPwdCheck, llp);

		llp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		llp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		autoLoginCheck = new CheckBoxRow(activity, "快速登录");
		autoLoginCheck.setId(95);
		autoLoginCheck.setOnToggleListener(this);

		//读取上次保存的值	
		this.autoLoginEnabled=settings.getBoolean("isAutoLoginCheck", true);
		this.rememberPwdEnabled=settings.getBoolean("isRemberPwdCheck", true);

		// The saved values replace the initial checks, and each defaults to true when nothing is
		// stored. The keys must match, exactly as spelled, whatever writes these preferences, or
		// both boxes fall back to checked. Toggles are reported to this panel through
		// setOnToggleListener.
		autoLoginCheck.setChecked(this.autoLoginEnabled);
		rememberPwdCheck.setChecked(this.rememberPwdEnabled);

		floatLayout.addView(autoLoginCheck, llp);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = DensityUtil.dip2px(activity, 30);
		lp.rightMargin = DensityUtil.dip2px(activity, 30);
		lp.topMargin = DensityUtil.dip2px(activity, 20);
		formLayout.addView(floatLayout, lp);
	}

	/**
	 * 添加登录按钮
	 */
	private void addLoginButton() {

		// The login button is a styled TextView rather than a Button, so its whole look comes from
		// the drawable, padding and text settings applied here.
		loginButton = new TextView(activity);
		loginButton.setPadding(DensityUtil.dip2px(activity, 10),
				DensityUtil.dip2px(activity, 10), DensityUtil.dip2px(activity, 10),
				DensityUtil.dip2px(activity, 10));

		loginButton.setBackground(AppUtil.createSecondaryDrawable(activity,
				0xffff5500, 0xffff6e27, 7));
		loginButton.setGravity(Gravity.CENTER);

		// The tab characters spread the two characters of the label apart.
		loginButton.setText("登\t\t录");
		loginButton.setTextColor(Color.WHITE);
		loginButton.setTextSize(16);
		loginButton.setSingleLine();
		loginButton.setId(127);
		loginButton.setOnClickListener(this);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = DensityUtil.dip2px(activity, 20);
		lp.rightMargin = DensityUtil.dip2px(activity, 20);
		lp.topMargin = DensityUtil.dip2px(activity, 20);
		formLayout.addView(loginButton, lp);
		quickLoginButton = new Button(activity);
		quickLoginButton.setId(143);
		quickLoginButton.setOnClickListener(this);

	}

	/**
	 * 登录按钮下面的密码找回、快速注册按钮
	 */
	private void addRegisterRow() {

		forgotPwdText = new TextView(activity);
		forgotPwdText.setText("密码找回?");
		forgotPwdText.setTextColor(0xff999999);
		// The padding is 15 raw pixels, not dp, so the tap area gets smaller on denser screens.
		forgotPwdText.setPadding(15, 15, 15, 15);
		forgotPwdText.setId(159);
		forgotPwdText.setTextSize(14);
		forgotPwdText.setOnClickListener(this);

		registerButton = new TextView(activity);
		registerButton.setText("快速注册");
		registerButton.setPadding(15, 15, 15, 15);
		registerButton.setTextColor(0xff097cff);

		registerButton.setId(175);
		registerButton.setTextSize(14);
		registerButton.setOnClickListener(this);

		LinearLayout.LayoutParams rp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		rp.leftMargin = DensityUtil.dip2px(activity, 8);

		// Both links sit in one horizontal row so they can be right-aligned as a unit inside the
		// RelativeLayout.
		LinearLayout tempFloatLayout = new LinearLayout(activity);

		tempFloatLayout.addView(forgotPwdText, LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		tempFloatLayout.addView(registerButton, rp);

		RelativeLayout relativeLayout = new RelativeLayout(activity);

		// The RelativeLayout is attached to formLayout before its child is added. It spans the
		// full width, so ALIGN_PARENT_RIGHT places the links at the right edge.
		formLayout.addView(relativeLayout, LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		rlp.topMargin = DensityUtil.dip2px(activity, 20);
		// 设置的边距和登录按钮的左右外边值是一样的
		rlp.rightMargin = DensityUtil.dip2px(activity, 20);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		relativeLayout.addView(tempFloatLayout, rlp);

	}

}
