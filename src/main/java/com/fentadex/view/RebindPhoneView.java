/*
 * Builds the rebind-phone form: account, phone number (prefilled with the currently bound number)
 * with a verify button, and SMS code, then a confirm button, all in the base class's
 * contentLayout. The constructor's buildLayout call copies userName and bindMobile from
 * MatrixGameAppService.currentAccount into static fields and sets the title. It then adds the form
 * and the button, which read those fields. Both buttons send taps to the inherited onClick.
 * showError, setInputEnabled and setInputHint are how shared code updates the verify button and
 * the code field's hint.
 */
package com.fentadex.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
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

public class RebindPhoneView extends AbstractBindPhoneView {
  /**
   * Static, so one value is shared by every instance. Each buildLayout overwrites account and
   * phone before addFormFields reads them, so each form shows the values current when it was
   * built.
   */
  public static String account;
  public static String phone;
  public EditText phoneInput;
  public EditText codeInput;
  public TextView verifyButton;

  public RebindPhoneView(Context context) {
    super(context);
    buildLayout(context);
  }

  /**
   * This confirm button uses the pressed-state drawable rather than the secondary drawable of the
   * other phone views, and has a 25 dp top margin.
   */
  private void addConfirmButton(Context context) {
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
    TextView confirmButton = new TextView(context);
    confirmButton.setPadding(DensityUtil.dp(context, 10),
        DensityUtil.dp(context, 10),
        DensityUtil.dp(context, 10),
        DensityUtil.dp(context, 10));
    confirmButton.setId(30002);
    confirmButton.setText("确\t\t 定");
    confirmButton.setGravity(Gravity.CENTER);
    confirmButton.setBackground(AppUtil.createPressedDrawable(context, -44032, -37337, 7));
    confirmButton.setTextSize(16.0F);
    confirmButton.setTextColor(Color.WHITE);
    confirmButton.setOnClickListener(this);
    layoutParams.leftMargin = DensityUtil.dp(context, 30);
    layoutParams.rightMargin = DensityUtil.dp(context, 30);
    layoutParams.topMargin = DensityUtil.dp(context, 25);
    contentLayout.addView(confirmButton, layoutParams);
  }

  private void addFormFields(Context context) {
    //Account field
    List formItems = new ArrayList();
    List accountCells = new ArrayList();
    //account label
    TextView accountLabel = new TextView(context);
    accountLabel.setText("帐        号:");
    accountLabel.setTextColor(Color.BLACK);
    accountLabel.setTextSize(14.0F);
    EditText accountInput = new EditText(context);
    accountInput.setBackground(null);
    accountInput.setTextSize(14.0F);
    accountInput.setHint("请输入帐号");
    accountInput.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
    accountInput.setHintTextColor(-6710887);
    accountInput.setTextColor(Color.BLACK);
    accountInput.setText(account);
    accountInput.setSingleLine();
    accountInput.setId(100);
    accountCells.add(accountLabel);
    accountCells.add(accountInput);

    //Phone field
    List phoneCells = new ArrayList();
    TextView phoneLabel = new TextView(context);
    phoneLabel.setText("手机号码:");
    phoneLabel.setTextColor(Color.BLACK);
    phoneLabel.setTextSize(14.0F);
    phoneInput = new EditText(context);
    phoneInput.setSingleLine(true);
    phoneInput.setBackground(null);
    phoneInput.setTextSize(14.0F);
    // Prefills the number already bound to the account; the field is empty when nobody is logged
    // in.
    phoneInput.setText(phone);
    phoneInput.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
    phoneInput.setTextColor(Color.BLACK);
    phoneInput.setHintTextColor(-6710887);
    phoneInput.setHint("请输入手机号码");
    verifyButton = new TextView(context);
    verifyButton.setPadding(
        DensityUtil.dp(context, 5),
        DensityUtil.dp(context, 5),
        DensityUtil.dp(context, 5),
        DensityUtil.dp(context, 5));
    verifyButton.setText("验证码");
    verifyButton.setTextSize(14.0F);
    verifyButton.setOnClickListener(this);
    verifyButton.setGravity(Gravity.CENTER);
    verifyButton.setTextSize(14);
    verifyButton.setTextColor(Color.WHITE);
    verifyButton.setBackground(AppUtil.createPressedDrawable(context, -5658199, -10574104, 7));
    verifyButton.setId(30001);
    phoneCells.add(phoneLabel);
    phoneCells.add(phoneInput);
    phoneCells.add(verifyButton);

    //Verification code field
    List codeCells = new ArrayList();
    TextView codeLabel = new TextView(context);
    codeLabel.setText("验  证  码:");
    codeLabel.setTextColor(Color.BLACK);
    codeLabel.setTextSize(14.0F);
    codeInput = new EditText(context);
    codeInput.setSingleLine(true);
    codeInput.setBackground(null);
    codeInput.setId(102);
    codeInput.setTextSize(14.0F);
    codeInput.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
    codeInput.setTextColor(Color.BLACK);
    codeInput.setHintTextColor(-6710887);
    codeInput.setHint("请输入短信验证码");
    codeCells.add(codeLabel);
    codeCells.add(codeInput);

    formItems.add(new FormItem(accountCells, 1));
    formItems.add(new FormItem(phoneCells, 3));
    formItems.add(new FormItem(codeCells, 1));
    // This form passes 30 where the sibling views pass 15. The phone row is the only one with
    // three cells and the only one passed 3.
    FormLayout formLayout = new FormLayout(context, formItems, 30, 1);
    contentLayout.addView(formLayout);
  }

  @Override
  protected void buildLayout(Context context) {
    super.buildLayout(context);
    // With no logged-in account, account and phone are empty and a toast asks the user to log in
    // again; the form is built either way.
    if (MatrixGameAppService.currentAccount == null) {
      // Written through this, but the fields are static, so every instance sees the new value.
      this.account = "";
      this.phone = "";
      Toast.makeText(context, "请重新登录", 2000).show();
    } else {
      this.account = MatrixGameAppService.currentAccount.userName;
      this.phone = MatrixGameAppService.currentAccount.bindMobile;
    }
    this.titleBar.setTitle("  改绑手机");

    addFormFields(context);
    addConfirmButton(context);
  }

  @Override
  public void showError(String error) {
    this.verifyButton.setText(error);
  }

  @Override
  public void setInputEnabled(boolean enabled) {
    // Only the verify button changes: setClickable blocks its taps while disabled, and its
    // background switches to the flat gradient. phoneInput is not touched.
    this.verifyButton.setClickable(enabled);
    if (enabled) {
      this.verifyButton.setBackground(AppUtil.createPressedDrawable(this.getContext(), -5658199, -10574104, 7));
    } else {
      this.verifyButton.setBackground(GradientDrawables.createCornerGradient(-5658199, 7, 0));
    }
  }

  @Override
  public void setInputHint(String hint) {
    // Shows the text as the code field's hint rather than in the phone field.
    this.codeInput.setHint(hint);
  }

}
