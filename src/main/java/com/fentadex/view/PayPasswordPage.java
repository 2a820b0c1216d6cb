/*
 * Pay-password page with three modes chosen at construction: 0 changes the password in two steps,
 * 1 sets a new one and 2 asks for it to pay. It builds a hint, a PayPsdInputView, a confirm button
 * and a hidden recovery link in the parent's content layout. Every click goes through onClick. In
 * mode 0 the first confirm stores the old password under PAY_PASSWORD and switches the page to the
 * new-password step. All other clicks go to the listener set through setNextListener. The step
 * flag is copied to the ISNEXT preference each time it changes.
 */
package com.fentadex.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fentadex.util.AppLauncher;
import com.fentadex.util.AppUtil;
import com.fentadex.util.DensityUtil;
import com.fentadex.util.PrefsUtil;
import com.fentadex.util.ScreenUtil;

/**
 * 支付密码设置页面
 */
public class PayPasswordPage extends TitledScrollLayout implements View.OnClickListener {
    TextView hintView;
    PayPsdInputView passwordInput;
    TextView nextButton;
    /**
     * True while mode 0 waits for the old password; addNextButton also reads it to pick the button
     * label.
     */
    boolean isFirstStep = true;
    /**
     * Any value other than 1 or 2 gets the mode 0 title and hint, but only exactly 0 runs the
     * two-step flow in onClick.
     */
    int mode;
    /**
     * Receives every click that the mode 0 first step does not consume; while it is null, such
     * clicks are dropped.
     */
    private View.OnClickListener clickListener;
    public SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    /**
     * @param mode 0：更改支付密码 1：设置支付密码,2：游戏充值
     */
    public PayPasswordPage(Activity activity, int mode) {
        super(activity);
        this.mode = mode;
        this.context = activity;
        preferences = context.getSharedPreferences("SaveSettings", Context.MODE_PRIVATE);
        editor = preferences.edit();
        if (mode == 1) {
            this.titleBar.setTitle("  设置支付密码");
        } else if (mode == 2) {
            this.titleBar.setTitle("  游戏充值");
        } else {
            this.titleBar.setTitle("  修改支付密码");
        }
        // Taps on the bare content area also reach onClick; unless that layout has id 102, they
        // are forwarded to clickListener.
        this.contentLayout.setOnClickListener(this);
        // Must run after mode is set, because the hint and button texts depend on it.
        buildViews();
    }

    /**
     * 构建视图
     */
    private void buildViews() {
        addInputSection();
        addNextButton();
        addForgotLink();
    }

    /**
     * 添加密码输入区域
     */
    private void addInputSection() {
        LinearLayout imputLayout = new LinearLayout(context);
        imputLayout.setOrientation(LinearLayout.VERTICAL);

        // -1 is MATCH_PARENT for both width and height.
        LinearLayout.LayoutParams imputParams = new LinearLayout.LayoutParams(-1, -1);
        imputParams.leftMargin = ScreenUtil.dipToPx(context, 20.0f);
        imputParams.rightMargin = ScreenUtil.dipToPx(context, 20.0f);
        imputParams.topMargin = ScreenUtil.dipToPx(context, 5.0f);
        imputParams.bottomMargin = ScreenUtil.dipToPx(context, 10.0f);
        imputLayout.setGravity(Gravity.CENTER);

        // 添加提示文本
        hintView = new TextView(context);
        // ---设置文本具体内容---//
        if (mode == 1) {
            hintView.setText("请设置您的二级支付密码,以保障账户安全");
        } else if (mode == 2) {
            hintView.setText("请输入支付密码进行支付:");
        } else {
            hintView.setText("请输入旧支付密码,已验证身份");
        }
        hintView.setTextColor(Color.BLACK);
        hintView.setGravity(Gravity.CENTER);
        hintView.setPadding(0, 10, 0, 0);
        hintView.setTextSize(14);
        imputLayout.addView(hintView, imputParams);

        // 添加密码输入框
        passwordInput = new PayPsdInputView(context);
        passwordInput.setGravity(Gravity.CENTER);
        passwordInput.setPadding(0, 0, 0, 20);
        // Fixed 270 by 45 dp box for the input, converted to pixels for the screen density.
        imputParams.width = DensityUtil.dpToPx(context, 270);
        imputParams.height = DensityUtil.dpToPx(context, 45);
        imputLayout.addView(passwordInput, imputParams);

        // 添加输入监听
        passwordInput.addTextChangedListener(new PayPasswordWatcher(this));
        contentLayout.addView(imputLayout);
    }

    /**
     * 添加下一步按钮
     */
    private void addNextButton() {
        nextButton = new TextView(context);
        nextButton.setPadding(DensityUtil.dpToPx(context, 10), DensityUtil.dpToPx(context, 10),
                DensityUtil.dpToPx(context, 10), DensityUtil.dpToPx(context, 10));
        nextButton.setBackground(AppUtil.createSecondaryDrawable(context, -44032, -37337, 7));
        nextButton.setGravity(Gravity.CENTER);
        // isFirstStep is still true here, so mode 0 always starts with the next-step label and
        // every other mode with the confirm label.
        if (mode == 0) {
            if (isFirstStep) {
                nextButton.setText("下 \t  一    步");
            } else {
                nextButton.setText("确\t\t定");
            }
        } else {
            nextButton.setText("确\t\t定");
        }
        nextButton.setTextColor(Color.WHITE);
        nextButton.setTextSize(16);
        nextButton.setSingleLine();
        // Id 102 is what onClick checks to recognize a press of this button during the first step.
        nextButton.setId(102);
        nextButton.setOnClickListener(this);
        LinearLayout.LayoutParams nextParams = new LinearLayout.LayoutParams(-1, -2);
        nextParams.leftMargin = DensityUtil.dpToPx(context, 20);
        nextParams.rightMargin = DensityUtil.dpToPx(context, 20);
        nextParams.topMargin = DensityUtil.dpToPx(context, 20);
        nextParams.width = DensityUtil.dpToPx(context, 270);
        contentLayout.addView(nextButton, nextParams);

    }

    /**
     * 添加忘记密码链接
     */
    private void addForgotLink() {
        TextView forgotView = new TextView(context);
        forgotView.setText("密码找回?");
        // GONE, so it takes no space; its clicks carry id 159 and always fall through to
        // clickListener.
        forgotView.setVisibility(View.GONE);
        forgotView.setTextColor(0xFF999999);
        forgotView.setPadding(15, 15, 15, 15);
        forgotView.setId(159);
        forgotView.setTextSize(14.0f);
        forgotView.setOnClickListener(this);
        LinearLayout.LayoutParams forgotParams = new LinearLayout.LayoutParams(-2, -2);
        forgotParams.leftMargin = DensityUtil.dpToPx(context, 8);
        LinearLayout forgotLayout = new LinearLayout(context);
        forgotLayout.addView(forgotView, -2, -2);
        RelativeLayout forgotRow = new RelativeLayout(context);
        contentLayout.addView(forgotRow, -1, -2);
        RelativeLayout.LayoutParams forgotLayoutParams = new RelativeLayout.LayoutParams(-2, -2);
        forgotLayoutParams.topMargin = DensityUtil.dpToPx(context, 20);
        forgotLayoutParams.rightMargin = DensityUtil.dpToPx(context, 20);
        forgotLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        forgotRow.addView(forgotLayout, forgotLayoutParams);
    }

    /**
     * 获取输入的密码
     */
    public String getPassword() {
        // Trimmed, so leading and trailing spaces never count. In mode 0 after the first step this
        // returns the new password, because the old one was cleared from the box.
        return passwordInput.getText().toString().trim();
    }

    /**
     * 设置下一步按钮的点击监听
     */
    public void setNextListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * 重置页面状态和输入内容
     */
    public void resetInput() {
        // Mode 2 keeps its payment hint and confirm label; every other mode, including 1, is set
        // back to the old-password hint and the next-step label.
        if (mode != 2) {
            hintView.setText("请输入旧支付密码,以验证身份");
            nextButton.setText("下 \t  一    步");
        }
        passwordInput.setText("");
        isFirstStep = true;
        // Keeps the stored ISNEXT flag in step with the page, so it reads true again after a
        // reset.
        PrefsUtil.putBoolean(context, "ISNEXT", isFirstStep);
    }

    @Override
    public void onClick(View v) {
        // 防止重复点击
        if (AppLauncher.isDoubleClick()) {
            return;
        }
        // 获取当前输入内容
        String inputValue = passwordInput.getText().toString().trim();
        // Only the mode 0 first step is handled here. For example, with mode 0 on step one and
        // button 102 pressed with 123456 entered, 123456 is saved as PAY_PASSWORD and the page
        // moves to step two. The next press of 102 fails this test and reaches clickListener.
        if (mode == 0 && isFirstStep && v.getId() == 102) {
            // Empty or blank input shows a toast and stays on step one without saving anything.
            if (TextUtils.isEmpty(inputValue)) {
                Toast.makeText(context, "请输入旧密码", Toast.LENGTH_SHORT).show();
            } else {
                PrefsUtil.putString(context, "PAY_PASSWORD", inputValue);
                hintView.setText("请输入新支付密码");
                nextButton.setText("确\t\t定");
                // Cleared so the new password is typed into an empty box.
                passwordInput.setText("");
                isFirstStep = false;
                PrefsUtil.putBoolean(context, "ISNEXT", isFirstStep);
            }
        } else if (clickListener != null) {
            clickListener.onClick(v);
        }
    }
}
