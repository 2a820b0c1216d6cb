/*
 * Builds and validates a real-name verification form inside the title bar and scroll area that
 * TitledScrollLayout creates in its constructor. setupViews runs after that super constructor, so
 * the title bar and contentLayout already exist when they are filled in. The form holds a name
 * field and an ID card field, followed by a submit button, a hotline row and a customer QQ row.
 * Tapping submit validates both fields, writes them to MatrixGameAppService's current account, and
 * only then forwards the click to the listener from setSubmitListener.
 */
package com.fentadex.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.fentadex.sdk.MatrixGameAppService;
import com.fentadex.uicontrols.FormItem;
import com.fentadex.uicontrols.FormLayout;
import com.fentadex.util.AppUtil;
import com.fentadex.util.DensityUtil;
import com.fentadex.util.ScreenUtil;
import com.fentadex.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class RealNameAuthView extends TitledScrollLayout implements
		OnClickListener {


	private Button submitButton = null;
	private Button supportButton = null;
	private EditText nameInput = null;
	private EditText idInput = null;
	/**
	 * Set by setSubmitListener; while it is null, onClick does nothing, not even validation.
	 */
	private OnClickListener clickListener = null;
	/**
	 * Holds the same activity that the inherited context field refers to.
	 */
	private Context activityContext;
	

	public RealNameAuthView(Activity activity) {
		super(activity);
		setupViews(activity);
	}

	private void setupViews(Activity activity) {
		activityContext = activity;
		setupTitle(activity);
		setupContent(activity);
	}

	/**
	 * Builds two label-and-input rows, name first and ID card second, as FormItems, and appends
	 * one FormLayout holding both to the given layout. It also stores the two EditTexts in
	 * nameInput and idInput, which onClick reads, so it must run before any submit click.
	 */
	private void addFormRows(Context context, LinearLayout contentLayout) {
		List<FormItem> formItems = new ArrayList<FormItem>();
		List<View> nameRows = new ArrayList<View>();
		TextView nameHead = new TextView(context);
		nameHead.setText("用户名:");
		nameHead.setGravity(Gravity.CENTER_VERTICAL);
		nameHead.setTextColor(0xff000000);
		nameHead.setTextSize(14);
		this.nameInput = new EditText(context);
		nameInput.setTextSize(14);
		nameInput.setHint("请输入名字");
		nameInput.setBackgroundDrawable(null);
		nameInput.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		nameInput.setHintTextColor(0xff999999);
		nameInput.setTextColor(0xff000000);
		nameInput.setSingleLine();
		nameInput.setId(100);

		nameRows.add(nameHead);
		nameRows.add(nameInput);

		List<View> idRows = new ArrayList<View>();
		TextView idHead = new TextView(context);
		idHead.setGravity(Gravity.CENTER_VERTICAL);
		idHead.setText("身份证:");
		idHead.setTextColor(0xff000000);
		idHead.setTextSize(14);
		this.idInput = new EditText(context);
		idInput.setSingleLine(true);
		idInput.setBackgroundDrawable(null);
		idInput.setTextSize(14);
		idInput.setHintTextColor(0xff999999);
		idInput.setTextColor(0xff000000);
		idInput.setHint("请输入身份证号码");
		idInput.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

		idRows.add(idHead);
		idRows.add(idInput);

		formItems.add(new FormItem(nameRows, 1));
		formItems.add(new FormItem(idRows, 1));

		contentLayout.addView(new FormLayout(context, formItems, 15,
				1));

	}

	/**
	 * Shows only the close icon; the back icon is INVISIBLE, so it still takes up its space.
	 */
	private void setupTitle(Activity activity) {
		titleBar.setTitle("实名认证");
		titleBar.setCloseVisibility(View.VISIBLE);
		titleBar.setBackVisibility(View.INVISIBLE);
		titleBar.updateIconLayout();
		titleBar.setId(4687);

	}

	// 代码里面设置控件的层次了
	@SuppressLint("NewApi")
	private void setupContent(Activity activity) {
		// Read once when the view is built. The scroll area size set below depends on it, and a
		// later rotation does not resize it here.
		int orientation = this.getResources().getConfiguration().orientation;
		LinearLayout realNameLayout = new LinearLayout(activity);
		ViewGroup.LayoutParams layoutParam = new ViewGroup.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		realNameLayout.setLayoutParams(layoutParam);
		realNameLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout mainLayout = new LinearLayout(activity);
		mainLayout.setOrientation(LinearLayout.VERTICAL);

		LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		ScrollView scrollView = new ScrollView(activity);
		scrollView.setBackgroundColor(0xfffafafa);
		scrollView.addView(realNameLayout, scrollParams);

		TextView promptHead = new TextView(activity);
		promptHead.setTextSize(14);
		promptHead.setTextColor(0xff000000);
		promptHead.setPadding(DensityUtil.dip2px(activity, 20),
				DensityUtil.dip2px(activity, 5), DensityUtil.dip2px(activity, 20), 0);
		promptHead.setText("您的帐号尚未实名认证,请尽快提交确认!");
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT for width and height.
		mainLayout.addView(promptHead, -1, -2);

		// 填写表格区域
		addFormRows(activity, mainLayout);

		LinearLayout.LayoutParams submitParams = new LinearLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, -2);
		submitParams.topMargin = DensityUtil.dip2px(activity, 20);
		submitParams.leftMargin = DensityUtil.dip2px(activity, 20);
		submitParams.rightMargin = DensityUtil.dip2px(activity, 20);
		this.submitButton = new Button(context);
		submitButton.setPadding(DensityUtil.dip2px(activity, 20),
				DensityUtil.dip2px(activity, 10), DensityUtil.dip2px(activity, 20),
				DensityUtil.dip2px(activity, 10));
		submitButton.setBackground(AppUtil.createSecondaryDrawable(context,
				0xffff5400, 0xffff6e27, 7));
		submitButton.setGravity(Gravity.CENTER);
		submitButton.setText("提交认证");
		submitButton.setTextColor(0xffffffff);
		submitButton.setTextSize(16);
		submitButton.setSingleLine();
		submitButton.setId(4703);
		// onClick in this class handles taps from this button; the hotline and QQ rows use their
		// own listeners.
		submitButton.setOnClickListener(this);
		mainLayout.addView(submitButton, submitParams);

		LinearLayout serviceLayout = new LinearLayout(activity);
		serviceLayout.setOrientation(LinearLayout.HORIZONTAL);
		mainLayout.addView(serviceLayout, -2, -2);

		TextView serviceLabel = new TextView(activity);
		serviceLabel.setTextSize(14);
		serviceLabel.setText("客服热线：");
		serviceLabel.setPadding(DensityUtil.dip2px(activity, 20),
				DensityUtil.dip2px(activity, 10), 0, 0);
		serviceLabel.setTextColor(0xff525252);
		serviceLayout.addView(serviceLabel);
		TextView serviceHotline = new TextView(activity);

		serviceHotline.setTextSize(14);
		// With no hotline configured, the text stays empty, but the row and its click listener are
		// still added.
		if (MatrixGameAppService.gameConfig.gameTel != null) {
			SpannableString spannableStr = new SpannableString(
					StringUtil.formatNumber(
							MatrixGameAppService.gameConfig.gameTel, 4));  
		    // formatNumber is called again only to get the length, so the underline covers the
		    // whole formatted string.
		    spannableStr.setSpan(new UnderlineSpan(), 0,
		    		StringUtil.formatNumber(
							MatrixGameAppService.gameConfig.gameTel, 4).length(),
		            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);  
		    serviceHotline.setText(spannableStr);
		}
		
		
		serviceHotline.setTextColor(0xff8ec7c4);
		serviceLayout.addView(serviceHotline);

		serviceHotline.setOnClickListener(new PhoneClickListener(this, activity));

		LinearLayout qqLayout = new LinearLayout(activity);
		qqLayout.setOrientation(LinearLayout.HORIZONTAL);
		mainLayout.addView(qqLayout, -2, -2);

		TextView serviceQqLabel = new TextView(activity);
		serviceQqLabel.setTextSize(14);
		serviceQqLabel.setPadding(DensityUtil.dip2px(activity, 20),
				DensityUtil.dip2px(activity, 5), 0, 0);
		serviceQqLabel.setText("客服  Q Q：");
		serviceQqLabel.setTextColor(0xff525252);
		qqLayout.addView(serviceQqLabel);

		TextView serviceQq = new TextView(activity);
		serviceQq.setTextSize(14);
		serviceQq.setPadding(0, DensityUtil.dip2px(activity, 5), 0, 0);
		// Like the hotline, the QQ text stays empty when none is configured.
		if (MatrixGameAppService.gameConfig.gameQQ != null) {
		SpannableString spannableStr = new SpannableString(
				MatrixGameAppService.gameConfig.gameQQ);  
	    spannableStr.setSpan(new UnderlineSpan(), 0,
	    		MatrixGameAppService.gameConfig.gameQQ.length(),
	            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);  
	    serviceQq.setText(spannableStr);
		}
		serviceQq.setTextColor(0xff8ec7c4);
		qqLayout.addView(serviceQq);
		// The listener goes on the whole row, so tapping the label also opens the QQ chat.
		qqLayout.setOnClickListener(new QqServiceClickListener(this, activity));
		realNameLayout.addView(mainLayout);

		// Landscape gives the scroll area the screen width minus 100 dp and the screen height
		// minus 20 dp. Portrait gives the width minus 10 dp and the height minus 100 dp. In both
		// cases dp is converted by ScreenUtil.dip2px.
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// Clearing first makes scrollView the only child of contentLayout.
			this.contentLayout.removeAllViews();
			this.contentLayout.addView(scrollView, ScreenUtil.getScreenWidth(activity)
					- ScreenUtil.dip2px(activity, 100), ScreenUtil.getScreenHeight(activity)
					- ScreenUtil.dip2px(activity, 20));
		} else {
			this.contentLayout.removeAllViews();
			this.contentLayout.addView(scrollView, ScreenUtil.getScreenWidth(activity)
					- ScreenUtil.dip2px(activity, 10), ScreenUtil.getScreenHeight(activity)
					- ScreenUtil.dip2px(activity, 100));
		}
	}

	public void setSubmitListener(OnClickListener listener) {
		this.clickListener = listener;
	}

	@Override
	public void onClick(View v) {
		// Both values are trimmed first, so surrounding spaces never count. Checks run in order:
		// empty fields, then the name, then the ID. The first failure shows a long toast and
		// returns without touching the account or calling the listener.
		if (clickListener != null) {
			String name = nameInput.getText().toString().trim();
			String id = idInput.getText().toString().trim();
			if (TextUtils.isEmpty(name) || TextUtils.isEmpty(id)) {
				Toast.makeText(context, "用户信息不能为空", Toast.LENGTH_LONG).show();
				return;
			}
			// The name must be one to nine characters, each in the Unicode range 一 to 龥 (CJK
			// ideographs). Latin letters, digits, inner spaces or a tenth character all fail.
			if (!Pattern.matches("^[一-龥]{1,9}$", name)) {
				Toast.makeText(context, "用户名字不规范,请重新输入", Toast.LENGTH_LONG)
						.show();
				return;
			}
			// The ID must be exactly 15 digits, or 17 digits followed by a digit or an uppercase
			// X. For example, 12345678901234567X passes, while the same string with a lowercase x,
			// or 16 digits, fails. Only the format is checked, not any checksum.
			if (!Pattern.matches("(^\\d{15}$)|(^\\d{17}([0-9]|X)$)", id)) {
				Toast.makeText(context, "身份证验证错误,请输入正确的身份证", Toast.LENGTH_LONG)
						.show();
				return;
			}

			// The account is updated before the listener runs, so the listener can read the
			// validated name and ID from currentAccount.
			MatrixGameAppService.currentAccount.realName = name;
			MatrixGameAppService.currentAccount.idCard = id;
			clickListener.onClick(v);
		}
	}
}
