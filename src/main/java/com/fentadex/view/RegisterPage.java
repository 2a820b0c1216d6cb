/*
 * Builds a registration page with an account row and a password row with an eye toggle, laid out
 * through FormLayout. Below them come a submit button and an agreement check row with a link.
 * Password visibility and the agreement tick are read from the SaveSetting preferences when the
 * page is built. Taps on the toggles flip those stored values, so they carry over to later pages.
 * onClick handles the eye icon and the agreement box itself and passes every other click to the
 * listener given to setOnClickListener. getAccount and getPassword return the raw field texts.
 */
package com.fentadex.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentadex.uicontrols.CheckBoxRow;
import com.fentadex.uicontrols.FormLayout;
import com.fentadex.uicontrols.FormItem;
import com.fentadex.util.AppLauncher;
import com.fentadex.util.AppUtil;
import com.fentadex.util.BitmapLoader;
import com.fentadex.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class RegisterPage extends TitledScrollLayout implements View.OnClickListener {

    /**
     * Stays null until setOnClickListener is called; until then, forwarded clicks are dropped.
     */
    private View.OnClickListener clickListener = null;
    private EditText accountInput;
    private EditText passwordInput;
    private ImageView eyeToggle;
    /**
     * The keys isShowPassword and isReadWord are read with a default of true when they are absent.
     */
    public SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    public RegisterPage(Activity activity) {
        super(activity);
        this.titleBar.setTitle("  注  册");
        preferences = context.getSharedPreferences("SaveSetting", Context.MODE_PRIVATE);
        editor = preferences.edit();
        // The fields must exist before buildButtons, which sets the password input type from the
        // stored flag.
        buildFields();
        buildButtons();
    }

    private void buildFields() {
        List formItems = new ArrayList();
        List accountCells = new ArrayList();
        List passwordCells = new ArrayList();

        TextView accountLabel = new TextView(context);
        accountLabel.setText("帐 号:");
        accountLabel.setTextColor(Color.BLACK);
        accountLabel.setTextSize(14);

        // 2号框 帐号输入框 内容
        accountInput = new EditText(context);
        accountInput.setBackground(null);
        accountInput.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        accountInput.setHintTextColor(0xFF999999);
        accountInput.setTextColor(Color.BLACK);
        accountInput.setHint("请输入帐号");
        accountInput.setSingleLine();
        accountInput.setTextSize(14);
        accountInput.setId(100);

        accountCells.add(accountLabel);
        accountCells.add(accountInput);

        TextView passwordLabel = new TextView(context);
        passwordLabel.setText("密 码:");
        passwordLabel.setTextColor(Color.BLACK);
        passwordLabel.setTextSize(14);
        // 2号框 密码输入框 内容
        passwordInput = new EditText(context);
        passwordInput.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        passwordInput.setSingleLine(true);
        passwordInput.setBackground(null);
        passwordInput.setId(102);
        passwordInput.setTextSize(14);
        passwordInput.setHint("请输入密码");
        passwordInput.setHintTextColor(0xFF999999);
        passwordInput.setTextColor(Color.BLACK);

        eyeToggle = new ImageView(context);
        eyeToggle.setPadding(0, 0, DensityUtil.dpToPx(context, 10), 0);
        eyeToggle.setId(2001);
        // Taps on the eye icon carry id 2001 and reach the visibility branch of onClick.
        eyeToggle.setOnClickListener(this);
        eyeToggle.setBackground(BitmapLoader.loadDrawable(context, "175mg_res/lookpwd.png"));
        passwordCells.add(passwordLabel);
        passwordCells.add(passwordInput);
        // The password row holds three cells: label, input and eye icon.
        passwordCells.add(eyeToggle);

        formItems.add(new FormItem(accountCells, 1));
        formItems.add(new FormItem(passwordCells, 3));
        FormLayout column = new FormLayout(context, formItems, 20, 1);
        contentLayout.addView(column);
    }

    private void buildButtons() {

        TextView confirmReg = new TextView(context);
        confirmReg.setPadding(DensityUtil.dpToPx(context, 10),
                DensityUtil.dpToPx(context, 10), DensityUtil.dpToPx(context, 10),
                DensityUtil.dpToPx(context, 10));
        confirmReg.setBackground(AppUtil.createSecondaryDrawable(context, -44032, -37337, 7));
        confirmReg.setGravity(Gravity.CENTER);
        confirmReg.setText("提\t\t交");
        confirmReg.setTextColor(Color.WHITE);
        confirmReg.setTextSize(16);
        // Id 2002 has no case in onClick, so taps on submit go to clickListener.
        confirmReg.setId(2002);
        confirmReg.setSingleLine();
        confirmReg.setOnClickListener(this);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-1, -2);
        layoutParams2.leftMargin = DensityUtil.dpToPx(context, 20);
        layoutParams2.rightMargin = DensityUtil.dpToPx(context, 20);
        layoutParams2.topMargin = DensityUtil.dpToPx(context, 20);
        this.contentLayout.addView(confirmReg, layoutParams2);

        CheckBoxRow agreement = new CheckBoxRow(context,
                "阅读并同意");
        agreement.setId(2003);
        // Toggles are reported to this page's onClick, whose 2003 branch flips the stored
        // agreement flag.
        agreement.setOnToggleListener(this);

        TextView subAgreement = new TextView(context);
        subAgreement.setText("《用户服务协议》");
        subAgreement.setPadding(15, 15, 15, 15);
        subAgreement.setLines(1);
        subAgreement.setTextColor(0xFF999999);
        subAgreement.setTextSize(14);
        // Id 2004 falls to the default branch of onClick, so opening the agreement is left to
        // clickListener.
        subAgreement.setId(2004);

        subAgreement.setOnClickListener(this);

        LinearLayout agreeLayout = new LinearLayout(context);
        agreeLayout.setOrientation(LinearLayout.HORIZONTAL);
        agreeLayout.setGravity(Gravity.CENTER_VERTICAL);

        agreeLayout.addView(agreement, -2, -2);
        agreeLayout.addView(subAgreement, -2, -2);
        LinearLayout.LayoutParams layoutParams8 = new LinearLayout.LayoutParams(
                -2, -2);
        layoutParams8.topMargin = DensityUtil.dpToPx(context, 20);
        this.contentLayout.addView(agreeLayout, layoutParams8);

        // Both flags default to true, so the first visit shows the password as plain text with the
        // agreement already ticked.
        boolean showPassword = preferences.getBoolean("isShowPassword", true);
        boolean isAgree = preferences.getBoolean("isReadWord", true);

        editor = preferences.edit();

        // Applied after reading the flag, so the field matches the stored setting every time the
        // page is built.
        if (showPassword) {
            passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }

        // The box starts from the stored value; later taps keep the preference in step through
        // onClick.
        agreement.setChecked(isAgree);
        // Closing row below the agreement line holding only an empty gray text.
        LinearLayout containerLayout = new LinearLayout(context);
        containerLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams layoutParams9 = new LinearLayout.LayoutParams(
                -2, -2);
        containerLayout.setPadding(0, DensityUtil.dpToPx(context, 0), 0, 0);
        TextView leftPlaceholder = new TextView(context);
        leftPlaceholder.setTextColor(Color.GRAY);
        leftPlaceholder.setTextSize(12);
        leftPlaceholder.setText("");
        containerLayout.addView(leftPlaceholder);
        containerLayout.setGravity(Gravity.CENTER);
        this.contentLayout.addView(containerLayout, layoutParams9);

    }

    @Override
    public void onClick(View v) {
        // Clicks that AppLauncher.isDoubleClick flags are dropped before any preference is read or
        // written.
        if (AppLauncher.isDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case 2001:
                // Reads the stored flag instead of the field, then saves its opposite and sets the
                // matching input type. For example, stored true means the text is visible, so a
                // tap saves false and masks it.
                boolean showPassword = preferences.getBoolean("isShowPassword", true);
                if (showPassword) {
                    /** 用户点击了本按钮，表示改变状态。这里保存修改后的状态 */
                    editor.putBoolean("isShowPassword", false);
                    editor.commit();
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    editor.putBoolean("isShowPassword", true);
                    editor.commit();
                    passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

                }
                break;
            case 2003:
                // Stored true means ticked: a tap saves false and does not notify clickListener.
                // Stored false means unticked: a tap first forwards the click, then saves true.
                boolean isAgree = preferences.getBoolean("isReadWord", true);
                if (isAgree) {
                    /** 用户点击了本按钮，表示改变状态。这里保存修改后的状态 */
                    editor.putBoolean("isReadWord", false);
                    editor.commit();
                } else {
                    if (this.clickListener != null) {
                        this.clickListener.onClick(v);
                    }
                    editor.putBoolean("isReadWord", true);
                    editor.commit();
                }
                break;
            // Covers submit (2002), the agreement link (2004) and any other view whose clicks
            // reach this page.
            default:
                if (this.clickListener != null) {
                    this.clickListener.onClick(v);
                }
        }
    }

    /**
     * Does not call super, so the listener is never attached to the page view; it only receives
     * clicks that onClick forwards.
     */
    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    public String getAccount() {
        // Returned untrimmed, spaces included.
        return accountInput.getText().toString();
    }

    public String getPassword() {
        // Raw text, returned the same whether the field is masked or visible.
        return passwordInput.getText().toString();
    }
}
