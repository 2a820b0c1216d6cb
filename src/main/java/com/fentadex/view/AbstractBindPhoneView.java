package com.fentadex.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fentadex.uicontrols.TitleBar;
import com.fentadex.util.AppUtil;
import com.fentadex.util.DensityUtil;
import com.fentadex.util.Logger;

/**
 * Base for phone-binding screens. Subclasses supply error display, the phone number and the
 * loading state. Clicks go to the listener set by setClickListener.
 */
public abstract class AbstractBindPhoneView extends LinearLayout implements OnClickListener{
	protected Context context;
	protected OnClickListener clickListener;
	
	TitleBar titleBar;
	LinearLayout contentLayout;
	
	public AbstractBindPhoneView(Context context) {
		super(context);
		this.context = context;
		
	}
	
	/**
	 * Not called by the constructor. A subclass must call it before using titleBar or
	 * contentLayout, which stay null until then.
	 */
	protected void buildLayout(Context context) {
		this.setOrientation(LinearLayout.VERTICAL);
		
		this.setBackgroundColor(0xffffffff);
		this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		

		//标题栏
		titleBar = new TitleBar(context);
		addView(titleBar);

		// This background replaces the white set above.
		this.setBackgroundColor(0xfffafafa);

		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, 
                LayoutParams.FILL_PARENT);
		ScrollView contentView = new ScrollView(context);
		
		this.addView(contentView, llp);

		contentView.setBackgroundColor(0xfffafafa);


		contentLayout = new LinearLayout(context);	
		
		contentView.addView(contentLayout, llp);
		
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		
		
	}
	
	/**
	 * The confirm button under the form: full width less 30dp each side, 20dp below the form.
	 */
	protected TextView addConfirmButton(Context context, int id) {
		TextView confirmButton = new TextView(context);
		confirmButton.setPadding(DensityUtil.dp(context, 10),
				DensityUtil.dp(context, 10),
				DensityUtil.dp(context, 10),
				DensityUtil.dp(context, 10));
		// Colours are ARGB ints: -1 is opaque white and -16777216 opaque black. Gravity 17 is CENTER,
		// and 19 is CENTER_VERTICAL | LEFT.
		confirmButton.setBackground(AppUtil.createSecondaryDrawable(context, -44032, -37337, 7));
		confirmButton.setGravity(17);
		confirmButton.setText("确\t\t定");
		confirmButton.setTextColor(-1);
		confirmButton.setTextSize(16.0F);
		confirmButton.setSingleLine();
		confirmButton.setId(id);
		confirmButton.setOnClickListener(this);
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the button spans the width minus the 30dp
		// side margins.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
		layoutParams.leftMargin = DensityUtil.dp(context, 30);
		layoutParams.rightMargin = DensityUtil.dp(context, 30);
		layoutParams.topMargin = DensityUtil.dp(context, 20);
		contentLayout.addView(confirmButton, layoutParams);
		return confirmButton;
	}
	
	public abstract void showError(String error);
	
	public abstract void setPhoneNumber(String phoneNumber);
	
	public abstract void setLoading(boolean isLoading);
	
	public void setClickListener(OnClickListener listener) {
		this.clickListener = listener;
	}
	
	@Override
	public void onClick(View v) {
		Logger.d(v.getId() + "BindingMobilePhoneAbstractView>>>");
		// Without a listener the click is only logged.
		if (clickListener != null) {
			clickListener.onClick(v);
		}
	}

}
