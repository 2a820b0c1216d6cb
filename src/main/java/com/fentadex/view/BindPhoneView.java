/*
 * Builds the bind-phone form: a four-row form of account, password, phone number with a verify
 * button, and SMS code, then a confirm button, all added to the contentLayout inherited from
 * AbstractBindPhoneView. The constructor runs buildLayout, which first copies the logged-in user's
 * name and password from MatrixGameAppService.currentAccount into fields. addFormFields then puts
 * those values into the first two inputs. Both buttons use this view as their click listener, so
 * taps reach the inherited onClick. showError, setInputEnabled and setInputHint let that shared
 * code change the verify button, the phone field and the code hint.
 */
package com.fentadex.view;

import android.content.Context;
import android.text.InputType;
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

public class BindPhoneView extends AbstractBindPhoneView {
    /**
     * Filled by buildLayout before addFormFields reads it, and set to an empty string when no
     * account is logged in.
     */
    private String account;
    private String password;
    /**
     * Created in addFormFields, so these three stay null until buildLayout has run, and showError,
     * setInputEnabled and setInputHint depend on them.
     */
    public EditText phoneInput;
    public EditText codeInput;
    public TextView verifyButton;


    public BindPhoneView(Context context) {
        super(context);
        buildLayout(context);
        // Unlike the other phone views, this one sets its title in the constructor after
        // buildLayout, not inside buildLayout.
        this.titleBar.setTitle("  绑定手机");
    }

    /**
     * Each row is a list of views wrapped in a FormItem. All rows go into one FormLayout in the
     * order account, password, phone, code. The method relies on account and password already
     * being assigned by buildLayout.
     */
    private void addFormFields(Context context) {
        List formItems = new ArrayList();
        List accountCells = new ArrayList();
        //account label
        TextView accountLabel = new TextView(context);
        accountLabel.setText("帐        号:");
        accountLabel.setTextColor(-16777216);
        accountLabel.setTextSize(14.0F);
        //account input
        EditText accountInput = new EditText(context);
        accountInput.setBackground(null);
        accountInput.setTextSize(14.0F);
        accountInput.setHint("请输入帐号");
        accountInput.setGravity(19);
        accountInput.setTextColor(-16777216);
        accountInput.setHintTextColor(-6710887);
        // account must be assigned before this call; buildLayout sets it to the current user's
        // name, or to "" when nobody is logged in.
        accountInput.setText(account);
        accountInput.setSingleLine();
        accountInput.setId(100);
        accountCells.add(accountLabel);
        accountCells.add(accountInput);

        //password field
        List passwordCells = new ArrayList();
        //password label
        TextView passwordLabel = new TextView(context);
        passwordLabel.setText("密        码:");
        passwordLabel.setTextColor(-16777216);
        passwordLabel.setTextSize(14.0F);

        passwordLabel.setGravity(19);
        //password input
        EditText passwordInput = new EditText(context);
        passwordInput.setBackground(null);
        passwordInput.setTextSize(14.0F);
        passwordInput.setHint("请输入密码");
        passwordInput.setGravity(19);
        passwordInput.setTextColor(-16777216);
        passwordInput.setHintTextColor(-6710887);
        passwordInput.setSingleLine();
        passwordInput.setId(102);
        passwordInput.setText(password);
        // The text class combined with the password variation masks both typed characters and the
        // value prefilled from password.
        passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        passwordCells.add(passwordLabel);
        passwordCells.add(passwordInput);


        //Phone field
        List phoneCells = new ArrayList();
        TextView phoneLabel = new TextView(context);
        phoneLabel.setText("手机号码:");
        phoneLabel.setTextColor(-16777216);
        phoneLabel.setTextSize(14.0F);
        this.phoneInput = new EditText(context);
        this.phoneInput.setSingleLine(true);
        this.phoneInput.setBackground(null);
        this.phoneInput.setTextSize(14.0F);
        this.phoneInput.setGravity(19);
        this.phoneInput.setTextColor(-16777216);
        this.phoneInput.setHintTextColor(-6710887);
        this.phoneInput.setHint("请输入手机号码");
        // The verify button is the third cell of the phone row, and showError later overwrites its
        // label.
        this.verifyButton = new TextView(context);
        this.verifyButton.setPadding(
                DensityUtil.dp(context, 5),
                DensityUtil.dp(context, 5),
                DensityUtil.dp(context, 5),
                DensityUtil.dp(context, 5));
        this.verifyButton.setText("验证码");
        this.verifyButton.setTextSize(14.0F);
        this.verifyButton.setGravity(17);
        this.verifyButton.setTextColor(-1);
        this.verifyButton.setOnClickListener(this);
        this.verifyButton.setBackground(AppUtil.createPressedDrawable(context, -5658199, -10574104, 7));
        this.verifyButton.setId(20001);
        phoneCells.add(phoneLabel);
        phoneCells.add(this.phoneInput);
        phoneCells.add(this.verifyButton);

        //verification code field
        List codeCells = new ArrayList();
        TextView codeLabel = new TextView(context);
        codeLabel.setText("验  证  码:");
        codeLabel.setTextColor(-16777216);
        codeLabel.setTextSize(14.0F);
        this.codeInput = new EditText(context);
        this.codeInput.setSingleLine(true);
        this.codeInput.setBackground(null);
        this.codeInput.setId(102);
        this.codeInput.setTextColor(-16777216);
        this.codeInput.setHintTextColor(-6710887);
        this.codeInput.setTextSize(14.0F);
        this.codeInput.setGravity(19);
        this.codeInput.setHint("请输入短信验证码");
        codeCells.add(codeLabel);
        codeCells.add(this.codeInput);

        // The phone row is the only one with three cells and the only one built with 3 instead of
        // 1.
        formItems.add(new FormItem(accountCells, 1));
        formItems.add(new FormItem(passwordCells, 1));
        formItems.add(new FormItem(phoneCells, 3));
        formItems.add(new FormItem(codeCells, 1));
        FormLayout formLayout = new FormLayout(context, formItems, 15, 1);
        contentLayout.addView(formLayout);
    }

    @Override
    protected void buildLayout(Context context) {
        super.buildLayout(context);
        // With no logged-in account, both values fall back to empty strings so the inputs show
        // only their hints. A toast asks the user to log in again, but the form is still built.
        if (MatrixGameAppService.currentAccount == null) {
            account = "";
            password = "";
            Toast.makeText(context,"请重新登录",2000).show();
        }else{
            account = MatrixGameAppService.currentAccount.userName;
            password = MatrixGameAppService.currentAccount.password;
        }
        // The form rows are added before the confirm button, so the button follows them in
        // contentLayout.
        addFormFields(context);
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
        confirmButton.setId(20002);
        confirmButton.setOnClickListener(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        layoutParams.leftMargin = DensityUtil.dp(context, 30);
        layoutParams.rightMargin = DensityUtil.dp(context, 30);
        layoutParams.topMargin = DensityUtil.dp(context, 20);
        layoutParams.bottomMargin = DensityUtil.dp(context, 20);
        contentLayout.addView(confirmButton, layoutParams);

    }

    @Override
    public void showError(String error) {
        // The message replaces the verify button's label rather than appearing in a separate view.
        this.verifyButton.setText(error);
    }

    @Override
    public void setInputEnabled(boolean enabled) {
        this.phoneInput.setEnabled(enabled);
        this.verifyButton.setEnabled(enabled);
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
