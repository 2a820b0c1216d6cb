/*
 * Builds the change-password screen on top of the phone-binding base view: two masked form rows,
 * for the old and new password, followed by a full-width confirm button whose clicks go to this
 * view. The constructor runs buildLayout, which first lets the base build titleBar and
 * contentLayout and then adds the form and the button below them. The two EditText fields are
 * public so code outside this class can read what was typed. showError, setInputEnabled and
 * setInputHint answer the base view's hooks with a toast, the button's clickability and the
 * new-password hint.
 */
package com.fentadex.view;

import android.content.Context;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentadex.uicontrols.FormItem;
import com.fentadex.uicontrols.FormLayout;
import com.fentadex.util.AppUtil;
import com.fentadex.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen for changing the password: old and new password, and a confirm button with id 70.
 */
public class ChangePasswordView extends AbstractBindPhoneView {
	public EditText oldPassword;
	public EditText newPwd;
	private TextView confirmButton;

	public ChangePasswordView(Context context) {
		super(context);
		buildLayout(context);
	}

	private void addConfirmButton(Context context) {
		confirmButton = new TextView(context);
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
		confirmButton.setId(70);
		// Passing this requires the view to be a View.OnClickListener, which it gets through the
		// base class.
		confirmButton.setOnClickListener(this);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
		layoutParams.leftMargin = DensityUtil.dp(context, 30);
		layoutParams.rightMargin = DensityUtil.dp(context, 30);
		layoutParams.topMargin = DensityUtil.dp(context, 20);
		// It is added to contentLayout after the FormLayout, so it appears below the two rows.
		// Calling it earlier would put it above them.
		contentLayout.addView(confirmButton, layoutParams);
	}

	/**
	 * Appends one FormItem, holding a label and a masked single-line EditText, to formItems. It
	 * returns the EditText so the caller can keep a reference to it.
	 */
	private EditText addPasswordRow(Context context, List formItems, String label, String hint) {
		List cells = new ArrayList();
		TextView labelView = new TextView(context);
		labelView.setText(label);
		labelView.setTextColor(-16777216);
		labelView.setTextSize(14.0F);
		EditText input = new EditText(context);
		input.setBackground(null);
		input.setTextSize(14.0F);
		input.setHint(hint);
		input.setGravity(19);
		input.setTextColor(-16777216);
		input.setHintTextColor(-6710887);
		input.setSingleLine();
		// The text class combined with the password variation hides the typed characters.
		input.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
		cells.add(labelView);
		cells.add(input);
		formItems.add(new FormItem(cells, 1));
		return input;
	}

	@Override
	protected void buildLayout(Context context) {
		// The base layout must be built first, because titleBar and contentLayout are used right
		// after this call.
		super.buildLayout(context);
		this.titleBar.setTitle("  修改密码");
		List formItems = new ArrayList();
		oldPassword = addPasswordRow(context, formItems, "旧  密  码:", "旧密码");
		newPwd = addPasswordRow(context, formItems, "新  密  码:", "新密码");
		// The order of the addPasswordRow calls sets the row order inside this single FormLayout.
		contentLayout.addView(new FormLayout(context, formItems, 15, 1));

		addConfirmButton(context);
	}

	@Override
	public void showError(String error) {
		AppUtil.showToast(context, error);
	}

	@Override
	public void setInputEnabled(boolean enabled) {
		// Only the button's clickability changes. Both EditTexts stay editable.
		this.confirmButton.setClickable(enabled);
	}

	/**
	 * Like the phone screens, the text goes into the last field's hint.
	 */
	@Override
	public void setInputHint(String hint) {
		this.newPwd.setHint(hint);
	}
}
