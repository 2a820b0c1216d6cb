/*
 * Builds the login form inside the base panel's scrolling content. It holds account and password
 * inputs with a drop-down arrow, a row of two checkboxes and a forgot-password link, and a button
 * column beside the inputs. The constructor first sets the activity and preferences that the
 * builders read, then buildLayout runs them in order and finishes with tryAutoLogin. Each
 * clickable view gets this panel as its listener and a numeric id that LoginPanelBase.onClick
 * switches on, while the checkbox states start from the "SaveSetting" preferences.
 */
package com.fentadex.login;

import android.app.Activity;
import android.content.Context;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentadex.uicontrols.CheckBoxRow;
import com.fentadex.uicontrols.FormItem;
import com.fentadex.uicontrols.FormLayout;
import com.fentadex.util.AppUtil;
import com.fentadex.util.BitmapLoader;
import com.fentadex.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * login form panel.
 * 登录
 */
public class LoginPanel extends LoginPanelBase {

  public LoginPanel(Activity parentActivity, boolean hasAccount, boolean checkEnabled) {
    super(parentActivity, hasAccount, checkEnabled);

    // The base constructor stores only checkEnabled, so hasAccount and activity are set here; both
    // must be set before buildLayout, because the builders and tryAutoLogin read them.
    this.hasAccount = hasAccount;
    this.activity = parentActivity;
    // settings has to exist before buildOptionRow reads the checkbox defaults and tryAutoLogin
    // writes the AutoLogin counter.
    this.settings = this.activity.getSharedPreferences("SaveSetting", Context.MODE_PRIVATE);

    titleBar.setTitle("  用户登录");
    buildLayout();
  }

  /**
   * 1.account form
   * 2.options row
   * 3.button panel
   * 4.auto login
   */
  private void buildLayout() {
    // The order matters: buildAccountForm creates formLayout, which buildButtons adds to, and
    // buildOptionRow sets autoLoginEnabled, which tryAutoLogin reads.
    buildAccountForm();
    buildOptionRow();
    buildButtons();
    tryAutoLogin();
  }

  /*获取输入账号、密码框*/
  private void buildAccountForm() {
    // setting account control
    List<FormItem> accountItems = new ArrayList<>();
    List<View> accountInputs = new ArrayList<>();

    final ImageView accountIcon = new ImageView(activity);
    accountIcon.setBackground(BitmapLoader.loadDrawable(activity, "175mg_res/login_user.png"));
    accountInput = new EditText(activity);
    accountInput.setBackground(null);
    accountInput.setHint("请输入帐号");
    accountInput.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
    accountInput.setSingleLine();
    accountInput.setTextSize(14);
    accountInput.setId(100);

    // 箭头
    dropDownArrow = new ImageView(activity);
    // Id 79 has no case of its own in onClick, so a tap on the arrow reaches the default branch
    // and goes straight to the external click listener.
    dropDownArrow.setId(79);
    dropDownArrow.setPadding(0, 0, DensityUtil.dpToPx(activity, 10), 0);
    dropDownArrow.setOnClickListener(this);
    dropDownArrow.setBackground(BitmapLoader.loadDrawable(activity,"175mg_res/login_pull_down.png"));

    accountInputs.add(accountIcon);
    accountInputs.add(accountInput);
    accountInputs.add(dropDownArrow);

    // setting password control
    List<View> passwordInputs = new ArrayList<>();
    final ImageView passwordIcon = new ImageView(activity);
    passwordIcon.setBackground(BitmapLoader.loadDrawable(activity, "175mg_res/login_key.png"));
    passwordInput = new EditText(activity);
    passwordInput.setSingleLine(true);
    passwordInput.setBackground(null);
    passwordInput.setId(102);
    passwordInput.setTextSize(14);
    // Combining the text class with the password variation makes the field mask its characters.
    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT
        | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    passwordInput.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
    passwordInput.setHint("请输入密码");

    passwordInputs.add(passwordIcon);
    passwordInputs.add(passwordInput);

    accountItems.add(new FormItem(accountInputs, 3));
    accountItems.add(new FormItem(passwordInputs, 1));

    accountPicker = new FormLayout(activity, accountItems, 0, 1);
    LinearLayout.LayoutParams textLayout = new LinearLayout.LayoutParams(0,
        LinearLayout.LayoutParams.WRAP_CONTENT);
    // The inputs take 2.2 of formLayout's weight sum of 3, and buildButtons later gives the button
    // column 0.8, so 2.2 + 0.8 fills the row exactly.
    textLayout.weight = 2.2f;

    formLayout = new LinearLayout(activity);
    formLayout.setWeightSum(3);
    formLayout.setOrientation(LinearLayout.HORIZONTAL);
    formLayout.addView(accountPicker, textLayout);

    LinearLayout.LayoutParams formLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
        LinearLayout.LayoutParams.WRAP_CONTENT);
    formLayoutParams.leftMargin = DensityUtil.dpToPx(activity, 30);
    formLayoutParams.rightMargin = DensityUtil.dpToPx(activity, 30);
    formLayoutParams.topMargin = DensityUtil.dpToPx(activity, 20);

    this.contentLayout.addView(formLayout, formLayoutParams);
  }

  private void buildOptionRow() {

    LinearLayout optionRow = new LinearLayout(activity);
    optionRow.setOrientation(LinearLayout.HORIZONTAL);
    optionRow.setGravity(Gravity.CENTER_VERTICAL);
    //设置权重和
    optionRow.setWeightSum(3);

    // 计算每一部分(选择一共分为三部分，所以权重全部为1)
    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
    lp.weight = 1;

    // setting remember password check
    rememberPwdCheck = new CheckBoxRow(activity, "记住密码");
    rememberPwdCheck.setId(63);
    rememberPwdCheck.setOnToggleListener(this);
    // The same key is flipped by onClick under id 63; when the key is absent the default is true,
    // so both boxes start checked on the first run.
    rememberPwdEnabled = settings.getBoolean("isRemberPwdCheck", true);
    rememberPwdCheck.setChecked(rememberPwdEnabled);
    optionRow.addView(rememberPwdCheck, lp);

    // setting auto login check
    autoLoginCheck = new CheckBoxRow(activity, "快速登陆");
    autoLoginCheck.setId(95);
    autoLoginCheck.setOnToggleListener(this);
    // tryAutoLogin reads this value to decide whether to show the loading dialog and post a
    // delayed login.
    autoLoginEnabled = settings.getBoolean("isAutoLoginCheck", true);
    autoLoginCheck.setChecked(autoLoginEnabled);
    autoLoginCheck.setGravity(Gravity.CENTER);
    optionRow.addView(autoLoginCheck, lp);

    // setting forget password text
    forgotPwdText = new TextView(activity);
    forgotPwdText.setText("密码找回?");
    forgotPwdText.setTextColor(0xff999999);
    forgotPwdText.setId(159);
    forgotPwdText.setTextSize(14);
    forgotPwdText.setOnClickListener(this);
    forgotPwdText.setGravity(Gravity.CENTER);
    optionRow.addView(forgotPwdText, lp);

    // setting layout's margin
    LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
        LinearLayout.LayoutParams.WRAP_CONTENT);
    contentParams.leftMargin = DensityUtil.dpToPx(activity, 30);
    contentParams.rightMargin = DensityUtil.dpToPx(activity, 30);
    contentParams.topMargin = DensityUtil.dpToPx(activity, 20);

    this.contentLayout.addView(optionRow, contentParams);
  }

  /*获取快速登录、立即登录、快速注册按钮*/
  private void buildButtons() {
    LinearLayout buttonPanel = new LinearLayout(activity);
    buttonPanel.setOrientation(LinearLayout.VERTICAL);

    // 计算权重
    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    // In this vertical panel the login and register buttons each get weight 1, so they split the
    // column's height equally.
    lp.weight = 1;
    // 上、下边界
    lp.topMargin = DensityUtil.dpToPx(activity, 3);
    lp.bottomMargin = DensityUtil.dpToPx(activity, 2);

    // 立即登录
    loginButton = new TextView(activity);
    loginButton.setPadding(DensityUtil.dpToPx(activity, 10), DensityUtil.dpToPx(activity, 7),
        DensityUtil.dpToPx(activity, 10), DensityUtil.dpToPx(activity, 7));

    loginButton.setBackground(AppUtil.createSecondaryDrawable(activity, 0xFFFF5400, 0xFFFF6E27,
        7));

    loginButton.setGravity(Gravity.CENTER);
    // 加入空格
    loginButton.setText("登\t   \t  录");
    loginButton.setTextColor(0xffffffff);
    loginButton.setTextSize(14);
    loginButton.setSingleLine();
    // LoginTask clicks this id, 127, through onClick, which then forwards it to the external
    // listener.
    loginButton.setId(127);
    loginButton.setOnClickListener(this);

    // 快速登录 (not added to the layout; only used as the auto quick-login click target)
    quickLoginButton = new TextView(activity);
    quickLoginButton.setPadding(DensityUtil.dpToPx(activity, 10), DensityUtil.dpToPx(activity, 7),
        DensityUtil.dpToPx(activity, 10), DensityUtil.dpToPx(activity, 7));
    // QuickLoginTask clicks this id, 143, which onClick forwards to the listener on its own
    // branch.
    quickLoginButton.setId(143);
    quickLoginButton.setOnClickListener(this);

    // 立即注册
    registerButton = new TextView(activity);
    registerButton.setPadding(DensityUtil.dpToPx(activity, 10), DensityUtil.dpToPx(activity, 7),
        DensityUtil.dpToPx(activity, 10), DensityUtil.dpToPx(activity, 7));
    registerButton.setBackground(AppUtil.createSecondaryDrawable(activity,0xFFE0E0E0,0xFFC5C5C5,
        7));
    registerButton.setText("快速注册");
    registerButton.setGravity(Gravity.CENTER);
    registerButton.setTextColor(0xFF097CFF);
    // Id 175 reaches onClick's default branch, so registration is handled only by the external
    // listener.
    registerButton.setId(175);
    registerButton.setTextSize(14);
    registerButton.setOnClickListener(this);

    buttonPanel.addView(loginButton, lp);
    buttonPanel.addView(registerButton, lp);

    // MATCH_PARENT height makes the button column as tall as the input form beside it in the
    // horizontal formLayout.
    LinearLayout.LayoutParams bLp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
    bLp.weight = 0.8f;
    bLp.leftMargin = DensityUtil.dpToPx(activity, 10);
    bLp.topMargin = DensityUtil.dpToPx(activity, 2);
    bLp.bottomMargin = DensityUtil.dpToPx(activity, 3);
    // formLayout exists only after buildAccountForm, so this builder must run after it.
    formLayout.addView(buttonPanel, bLp);
  }
}
