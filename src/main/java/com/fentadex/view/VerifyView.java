package com.fentadex.view;

import android.content.Context;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentadex.sdk.MatrixGameAppService;
import com.fentadex.uicontrols.FormItem;
import com.fentadex.uicontrols.FormLayout;
import com.fentadex.util.AppUtil;
import com.fentadex.util.DensityUtil;
import com.fentadex.util.GradientDrawables;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen for unbinding the phone: the bound phone with a verify button (50003), the SMS code, and
 * a confirm button (50001). The title bar's back button has id 50002.
 */
public class VerifyView extends AbstractBindPhoneView {
	public EditText phoneInput;
	public EditText codeInput;
	public TextView verifyButton;

	public VerifyView(Context context) {
		super(context);
		buildLayout(context);
	}

	@Override
	protected void buildLayout(Context context) {
		super.buildLayout(context);
		this.titleBar.setTitle("  解绑手机");
		this.titleBar.setId(50002);

		List phoneCells = new ArrayList();
		TextView phoneLabel = new TextView(context);
		phoneLabel.setText("手机号码:");
		phoneLabel.setTextColor(-16777216);
		phoneLabel.setTextSize(14.0F);
		phoneInput = new EditText(context);
		phoneInput.setSingleLine(true);
		phoneInput.setBackground(null);
		phoneInput.setTextSize(14.0F);
		phoneInput.setText(MatrixGameAppService.currentAccount.bindMobile);
		phoneInput.setGravity(19);
		phoneInput.setTextColor(-16777216);
		verifyButton = new TextView(context);
		verifyButton.setPadding(DensityUtil.dp(context, 5), DensityUtil.dp(context, 5),
				DensityUtil.dp(context, 5), DensityUtil.dp(context, 5));
		verifyButton.setText("获取验证码");
		verifyButton.setTextSize(14.0F);
		verifyButton.setGravity(17);
		verifyButton.setTextColor(-1);
		verifyButton.setBackground(AppUtil.createPressedDrawable(context, -5658199, -10574104, 7));
		verifyButton.setId(50003);
		verifyButton.setOnClickListener(this);
		phoneCells.add(phoneLabel);
		phoneCells.add(phoneInput);
		phoneCells.add(verifyButton);

		List codeCells = new ArrayList();
		TextView codeLabel = new TextView(context);
		codeLabel.setText("验  证  码:");
		codeLabel.setTextColor(-16777216);
		codeLabel.setTextSize(14.0F);
		codeInput = new EditText(context);
		codeInput.setSingleLine(true);
		codeInput.setBackground(null);
		codeInput.setTextSize(14.0F);
		codeInput.setGravity(19);
		codeInput.setTextColor(-16777216);
		codeInput.setHintTextColor(-6710887);
		codeInput.setHint("请输入短信验证码");
		codeCells.add(codeLabel);
		codeCells.add(codeInput);

		List formItems = new ArrayList();
		formItems.add(new FormItem(phoneCells, 3));
		formItems.add(new FormItem(codeCells, 1));
		contentLayout.addView(new FormLayout(context, formItems, 30, 1));

		TextView confirmButton = new TextView(context);
		confirmButton.setPadding(DensityUtil.dp(context, 10), DensityUtil.dp(context, 10),
				DensityUtil.dp(context, 10), DensityUtil.dp(context, 10));
		confirmButton.setBackground(AppUtil.createSecondaryDrawable(context, -44032, -37337, 7));
		confirmButton.setGravity(17);
		confirmButton.setText("解\t\t绑");
		confirmButton.setTextColor(-1);
		confirmButton.setTextSize(16.0F);
		confirmButton.setSingleLine();
		confirmButton.setId(50001);
		confirmButton.setOnClickListener(this);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
		layoutParams.leftMargin = DensityUtil.dp(context, 30);
		layoutParams.rightMargin = DensityUtil.dp(context, 30);
		layoutParams.topMargin = DensityUtil.dp(context, 25);
		contentLayout.addView(confirmButton, layoutParams);
	}

	@Override
	public void showError(String error) {
		this.verifyButton.setText(error);
	}

	@Override
	public void setLoading(boolean loading) {
		this.verifyButton.setClickable(loading);
		if (loading) {
			this.verifyButton.setBackground(AppUtil.createPressedDrawable(getContext(), -5658199, -10574104, 7));
		} else {
			this.verifyButton.setBackground(GradientDrawables.createCornerGradient(-5658199, 7, 0));
		}
	}

	@Override
	public void setPhoneNumber(String phoneNumber) {
		this.codeInput.setHint(phoneNumber);
	}
}
