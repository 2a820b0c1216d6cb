/*
 * Builds the change-phone form with three rows (account; phone number plus a verify button; SMS
 * code) and a confirm button, using the contentLayout and titleBar of AbstractBindPhoneView. The
 * constructor calls buildLayout, which reads the current user's name from
 * MatrixGameAppService.currentAccount into account and sets the title. It then adds the form and
 * the button, in that order. Both buttons use this view as their listener, so clicks go to the
 * inherited onClick. The overridden showError, setInputEnabled and setInputHint let shared code
 * change the verify button and the code hint.
 */
package com.fentadex.view;

import android.content.Context;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fentadex.sdk.MatrixGameAppService;
import com.fentadex.uicontrols.FormItem;
import com.fentadex.uicontrols.FormLayout;
import com.fentadex.util.AppUtil;
import com.fentadex.util.DensityUtil;
import com.fentadex.util.GradientDrawables;

import java.util.ArrayList;
import java.util.List;

public class ChangePhoneView extends AbstractBindPhoneView {
  /**
   * Only the name is kept, since this view has no password row. buildLayout sets it before
   * addFormFields reads it.
   */
  private String account;
  public EditText phoneInput;
  public EditText codeInput;
  public TextView verifyButton;

  public ChangePhoneView(Context context) {
    super(context);
    buildLayout(context);
  }

  /**
   * Unlike the bind view's button, this one has no bottom margin; its id is 40002.
   */
  private void addConfirmButton(Context context) {
    TextView confirmButton = new TextView(context);
    confirmButton.setPadding(DensityUtil.dp(context, 10),
        DensityUtil.dp(context, 10),
        DensityUtil.dp(context, 10),
        DensityUtil.dp(context, 10));
    confirmButton.setBackground(AppUtil.createSecondaryDrawable(context, -44032, -37337, 7));
    confirmButton.setGravity(17);
    confirmButton.setText("确\t\t定");
    confirmButton.setTextColor(-1);
    confirmButton.setTextSize(16.0F);
    confirmButton.setSingleLine();
    confirmButton.setId(40002);
    confirmButton.setOnClickListener(this);
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
    layoutParams.leftMargin = DensityUtil.dp(context, 30);
    layoutParams.rightMargin = DensityUtil.dp(context, 30);
    layoutParams.topMargin = DensityUtil.dp(context, 20);
    contentLayout.addView(confirmButton, layoutParams);
  }

  private void addFormFields(Context context) {
    //Account field
    List formItems = new ArrayList();
    List accountCells = new ArrayList();
    //account label
    TextView accLabel = new TextView(context);
    accLabel.setText("帐号:");
    accLabel.setTextColor(-16777216);
    accLabel.setTextSize(14.0F);
    //account input
    EditText accountInput = new EditText(context);
    // setBackgroundDrawable(null) removes the input's background, which the sibling views do with
    // setBackground(null).
    accountInput.setBackgroundDrawable(null);
    accountInput.setTextSize(14.0F);
    accountInput.setHint("请输入帐号");
    accountInput.setText(account);
    accountInput.setGravity(19);
    accountInput.setHintTextColor(-6710887);
    accountInput.setTextColor(-16777216);
    accountInput.setSingleLine();
    accountInput.setId(100);
    accountCells.add(accLabel);
    accountCells.add(accountInput);

    //Phone field
    List phoneCells = new ArrayList();
    TextView phoneLabel = new TextView(context);
    phoneLabel.setText("手机号码:");
    phoneLabel.setTextColor(-16777216);
    phoneLabel.setTextSize(14.0F);
    phoneInput = new EditText(context);
    phoneInput.setSingleLine(true);
    phoneInput.setBackgroundDrawable(null);
    phoneInput.setTextSize(14.0F);
    phoneInput.setHintTextColor(-6710887);
    phoneInput.setTextColor(-16777216);
    phoneInput.setHint("请输入手机号码");
    phoneInput.setGravity(19);
    // The verify button is the third cell of the phone row and has id 40004; showError and
    // setInputEnabled change it later.
    verifyButton = new TextView(context);
    verifyButton.setPadding(DensityUtil.dp(context, 5),
        DensityUtil.dp(context, 5),
        DensityUtil.dp(context, 5),
        DensityUtil.dp(context, 5));
    verifyButton.setText("验证码");
    verifyButton.setTextSize(14.0F);
    verifyButton.setOnClickListener(this);
    verifyButton.setGravity(17);
    verifyButton.setTextSize(14);
    verifyButton.setTextColor(-1);
    verifyButton.setBackgroundDrawable(AppUtil.createPressedDrawable(context, -5658199, -10574104, 7));
    verifyButton.setId(40004);
    phoneCells.add(phoneLabel);
    phoneCells.add(phoneInput);
    phoneCells.add(verifyButton);

    //Verification code field
    List codeCells = new ArrayList();
    TextView smsCodeLabel = new TextView(context);
    smsCodeLabel.setText("验证码:");
    smsCodeLabel.setTextColor(-16777216);
    smsCodeLabel.setTextSize(14.0F);
    codeInput = new EditText(context);
    codeInput.setSingleLine(true);
    codeInput.setBackgroundDrawable(null);
    codeInput.setId(102);
    codeInput.setTextSize(14.0F);
    codeInput.setGravity(19);
    codeInput.setHint("请输入短信验证码");
    codeInput.setHintTextColor(-6710887);
    codeInput.setTextColor(-16777216);
    codeCells.add(smsCodeLabel);
    codeCells.add(codeInput);

    // The phone row is the only one with three cells and the only one passed 3.
    formItems.add(new FormItem(accountCells, 1));
    formItems.add(new FormItem(phoneCells, 3));
    formItems.add(new FormItem(codeCells, 1));

    FormLayout formLayout = new FormLayout(context, formItems, 15, 1);
    contentLayout.addView(formLayout);
  }

  @Override
  protected void buildLayout(Context context) {
    super.buildLayout(context);
    // A missing account or name becomes an empty field plus a prompt to log in again.
    if (MatrixGameAppService.currentAccount == null || MatrixGameAppService.currentAccount.userName == null) {
      this.account = "";
      Toast.makeText(context, "请重新登录", 2000).show();
    } else {
      this.account = MatrixGameAppService.currentAccount.userName;
    }
    this.titleBar.setTitle("  更换手机");

    // addFormFields must run after account is assigned above. It also runs before
    // addConfirmButton, so the button is added after the form.
    addFormFields(context);
    addConfirmButton(context);
  }

  @Override
  public void showError(String errorMsg) {
    this.verifyButton.setText(errorMsg);
  }

  @Override
  public void setInputEnabled(boolean enabled) {
    this.verifyButton.setClickable(enabled);
    this.phoneInput.setEnabled(enabled);
    if (enabled) {
      this.verifyButton.setBackground(AppUtil.createPressedDrawable(this.getContext(), -5658199, -10574104, 7));
    } else {
      this.verifyButton.setBackground(GradientDrawables.createCornerGradient(-5658199, 7, 0));
    }
  }

  @Override
  public void setInputHint(String hint) {
    this.codeInput.setHint(hint);
  }

}
