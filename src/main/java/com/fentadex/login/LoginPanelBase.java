/*
 * Holds the state and click handling shared by the login panels: input fields, checkbox flags,
 * preferences, a Handler and two delayed login tasks. tryAutoLogin either warns that no account is
 * present or shows a LoadingDialog and posts one task to run 3000 ms later. The task then calls
 * onClick with a button, and onClick switches on view ids, flipping preferences or forwarding to
 * the listener set through setOnClickListener. A subclass must assign activity, settings and both
 * input fields, then call tryAutoLogin, which creates the settingsEditor that onClick's toggles
 * use.
 */
package com.fentadex.login;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fentadex.uicontrols.CheckBoxRow;
import com.fentadex.uicontrols.FormLayout;
import com.fentadex.util.AppLauncher;
import com.fentadex.util.Logger;
import com.fentadex.view.TitledScrollLayout;

/**
 * login form panel.
 * 登录
 */
public class LoginPanelBase extends TitledScrollLayout implements View.OnClickListener {
  protected boolean hasAccount;
  protected boolean rememberPwdEnabled;
  protected boolean autoLoginEnabled;
  protected boolean checkEnabled = true;
  // auto login counter
  protected int autoLoginCounter;
  // password check
  protected CheckBoxRow rememberPwdCheck;
  protected CheckBoxRow autoLoginCheck;
  // account picker
  public FormLayout accountPicker;
  // button click listener
  protected View.OnClickListener clickListener;
  // UI
  protected Activity activity;
  protected TextView quickLoginButton, loginButton, registerButton, forgotPwdText;

  protected SharedPreferences settings;

  /**
   * Static, so every panel shares it; 1 selects loginTask, and any other value selects
   * quickLoginTask.
   */
  public static int loginMode = 1;

  protected LinearLayout formLayout;

  public LoadingDialog loadingDialog;
  /**
   * Built without a Looper argument, so the posted tasks run on the thread that constructed the
   * panel.
   */
  protected Handler handler = new Handler();

  /**
   * Both tasks keep a reference to this panel and are created as fields, so they exist before any
   * subclass constructor body runs.
   */
  protected Runnable quickLoginTask = new QuickLoginTask(this);

  protected Runnable loginTask = new LoginTask(this);

  protected SharedPreferences.Editor settingsEditor;

  public ImageView dropDownArrow;
  public EditText accountInput;
  public EditText passwordInput;

  public LoginPanelBase(Activity activity, boolean hasAccount, boolean checkEnabled) {
    super(activity);
    this.checkEnabled = checkEnabled;
  }

  /*获取输入的账号*/
  public String getAccount() {
    return this.accountInput.getText().toString();
  }

  /*设置输入的账号*/
  public void setAccount(String account) {
    this.accountInput.setText(account);
  }

  /*获取输入的密码*/
  public String getPassword() {
    return this.passwordInput.getText().toString();
  }

  /*设置输入的密码*/
  public void setPassword(String password) {
    this.passwordInput.setText(password);
  }

  protected void tryAutoLogin() {
    if (!this.hasAccount && this.checkEnabled) {
      Logger.d("no Account");
      Toast.makeText(activity, "请输入帐号,再进行登录", Toast.LENGTH_SHORT).show();
    } else if (this.autoLoginEnabled && this.checkEnabled) {
      loadingDialog = new LoadingDialog(this, activity);
      loadingDialog.show();
      // LoginTask checks 3000 ms later that the dialog is still showing, so closing it within that
      // window abandons the login. Mode 1 logs in with the form's account (127), any other mode
      // quick-logs in the loaded account (143).
      handler.postDelayed(loginMode == 1 ? loginTask : quickLoginTask, 3000);
    }

    // onClick's checkbox branches write through this editor, so tryAutoLogin must have run before
    // those toggles are clicked.
    settingsEditor = settings.edit();
    settingsEditor.putInt("AutoLogin", (autoLoginCounter + 1));
    settingsEditor.commit();
    accountInput.clearFocus();
    passwordInput.clearFocus();
  }

  public void dismissLoading() {
    if (loadingDialog != null && loadingDialog.isShowing())
      loadingDialog.cancel();
  }

  @Override
  public void onClick(View view) {

    // Clicks that AppLauncher.isDoubleClick reports as repeats are ignored entirely.
    if (!AppLauncher.isDoubleClick()) {
      switch (view.getId()) {
        case 63:
          // The stored value is read and written back inverted; for example, stored true writes
          // false, while the field keeps the value read before the flip.
          this.rememberPwdEnabled = settings.getBoolean("isRemberPwdCheck", true);
          settingsEditor.putBoolean("isRemberPwdCheck", (this.rememberPwdEnabled ? false : true));
          settingsEditor.commit();
          break;
        case 95:
          this.autoLoginEnabled = settings.getBoolean("isAutoLoginCheck", true);
          settingsEditor.putBoolean("isAutoLoginCheck", (this.autoLoginEnabled ? false : true));
          settingsEditor.commit();
          // The auto-login toggle returns here, so unlike the remember-password toggle it is not
          // forwarded to the listener.
          return;
        case 143:
          if (clickListener != null) {
            clickListener.onClick(view);
          }
          if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.updateMessage();
          }
          return;
          /* 立即登录 */
        case 127:
          // The login button breaks out of the switch to the shared forwarding below.
          break;
        default:
          if (clickListener != null) {
            clickListener.onClick(view);
          }
          return;
      }
      // remember-password toggle and login button also notify the listener
      if (clickListener != null) {
        clickListener.onClick(view);
      }
      if (loadingDialog != null && loadingDialog.isShowing()) {
        loadingDialog.updateMessage();
      }
    }
  }

  @Override
  public void setOnClickListener(View.OnClickListener listener) {
    this.clickListener = listener;
  }

}
