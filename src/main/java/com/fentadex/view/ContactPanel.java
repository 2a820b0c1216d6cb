/*
 * Builds a contact panel: a TitleBar above a ScrollView whose content holds a game-support section
 * and a business section, each with a hotline and a QQ value. Each value is read from
 * MatrixGameAppService.gameConfig, shown underlined, and given its own click listener. Each of the
 * four values first checks MatrixGameAppService.currentAccount. When it is null, the value is left
 * empty and a "请重新登录" toast is shown, so a logged-out user gets four toasts. Clicks that reach
 * this panel's onClick are passed on to an optional listener set through setClickListener.
 */
package com.fentadex.view;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.fentadex.sdk.MatrixGameAppService;
import com.fentadex.uicontrols.TitleBar;
import com.fentadex.util.DensityUtil;
import com.fentadex.util.StringUtil;

public class ContactPanel extends LinearLayout implements View.OnClickListener{
	
	private TitleBar titleBar = null;
	private TextView titleView;
	private TextView qqView;
	private TextView qqLabel;
	private TextView phoneView;
	private TextView phoneLabel;
	/**
	 * This is the optional target for onClick. It stays null until setClickListener is called, and
	 * until then clicks are dropped.
	 */
	public OnClickListener clickListener;
	
	public ContactPanel(Activity activity) {
		super(activity);
		this.setOrientation(VERTICAL);
		this.setBackgroundColor(0xffefefef);
		this.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		// This second call replaces the 0xffefefef background set just above, so the panel shows
		// 0xfffafafa.
		this.setBackgroundColor(0xfffafafa);
		
		
		titleBar = new TitleBar(activity);
		titleBar.setTitle("  联系我们");
		this.addView(titleBar);
		
		Context context = activity;
		
		ScrollView scroller = new ScrollView(context);
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setPadding(0, 0, 0, DensityUtil.dip2px(context, 10));
		// The scroller gets its single child here. The sections below are added later to content,
		// which is already attached.
		scroller.addView(content);
		this.addView(scroller);
		
		//中间联系方式部分
		LinearLayout contacts= new LinearLayout(context);
		contacts.setOrientation(LinearLayout.VERTICAL);
		contacts.setPadding(DensityUtil.dip2px(context, 20), 0, DensityUtil.dip2px(context, 20), 0);
		content.addView(contacts, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
		
		LinearLayout gameConcat = new LinearLayout(context);
		// The left padding is 20 raw pixels while the top padding is converted from dp, and the
		// same mix repeats on every row below.
		gameConcat.setPadding(20, DensityUtil.dip2px(context, 10), 0, 0);
		gameConcat.setOrientation(LinearLayout.HORIZONTAL);
		titleView = new TextView(context);
		titleView.setTextColor(0xff3f3f3f);
		titleView.setText("游戏相关问题");
		titleView.setTextSize(14);
		titleView.getPaint().setFakeBoldText(true);
		titleView.setPadding(DensityUtil.dip2px(context, 10), 0, 0, 0);
		// llparams is one LayoutParams object shared by gameConcat and the three business rows, so
		// changing it changes all four. llp is shared in the same way by the two support rows.
		LayoutParams llparams = new LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		gameConcat.addView(titleView);
		contacts.addView(gameConcat,llparams);
		LayoutParams llp = new LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		
		LinearLayout servicePhoneRow = new LinearLayout(context);
		servicePhoneRow.setPadding(20, DensityUtil.dip2px(context, 5), 0, 0);
		servicePhoneRow.setOrientation(LinearLayout.HORIZONTAL);
		phoneLabel = new TextView(context);
		phoneLabel.setPadding(DensityUtil.dip2px(context, 10), 0, 0, 0);
		phoneLabel.setTextColor(0xff525252);
		phoneLabel.setText("客服热线：");
		phoneLabel.setTextSize(14);
		servicePhoneRow.addView(phoneLabel);
		phoneView =new TextView (context);
		// In each of the four checks, gameConfig is read only in the else branch, so it is never
		// touched while currentAccount is null.
		phoneView.setSingleLine(true);
		//未登录
		if(MatrixGameAppService.currentAccount==null){
			phoneView.setText("");
			Toast.makeText(activity, "请重新登录", Toast.LENGTH_LONG).show();
		}else{
			SpannableString ss=new SpannableString(StringUtil.format(MatrixGameAppService.gameConfig.gameTel, 4));
			// The underline covers the whole formatted number. Its end is the length of a second
			// StringUtil.format call made with the same arguments as the displayed text.
			ss.setSpan(new UnderlineSpan(), 0, StringUtil.format(MatrixGameAppService.gameConfig.gameTel, 4).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);	
			phoneView.setText(ss);
		}
		// Each value gets its own listener class, each built with this panel and the activity.
		phoneView.setOnClickListener(new PhoneClickListener(this,activity));	
		
		phoneView.setTextColor(0xff8ec7c4);
		phoneView.setTextSize(16);	
		
		servicePhoneRow.addView(phoneView);
		contacts.addView(servicePhoneRow,llp);
		
		//QQ
		LinearLayout serviceQqRow = new LinearLayout(context);
		serviceQqRow.setOrientation(LinearLayout.HORIZONTAL);
		serviceQqRow.setPadding(20, DensityUtil.dip2px(activity, 5), 0, 0);
		qqLabel = new TextView(context);
		qqLabel.setTextColor(0xff525252);
		qqLabel.setText("客服QQ：");
		qqLabel.setPadding(DensityUtil.dip2px(context, 10), 0, 0, 0);
		qqLabel.setTextSize(14);
		serviceQqRow.addView(qqLabel);
		qqView= new TextView(context);
		qqView.setSingleLine(true);
		if(MatrixGameAppService.currentAccount==null){
			qqView.setText("");
			Toast.makeText(activity, "请重新登录", Toast.LENGTH_LONG).show();
		}else{
			// When an account exists, gameConfig and gameQQ must be non-null, or building the
			// span throws.
			SpannableString ss1=new SpannableString(MatrixGameAppService.gameConfig.gameQQ);
			ss1.setSpan(new UnderlineSpan(), 0, MatrixGameAppService.gameConfig.gameQQ.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			qqView.setText(ss1);
		}
		qqView.setOnClickListener(new QqContactClickListener(this,activity));
		qqView.setTextSize(16);
		qqView.setTextColor(0xff8ec7c4);
		serviceQqRow.addView(qqView);
		contacts.addView(serviceQqRow,llp);
		//商务渠道合作
		LinearLayout businessCooperation = new LinearLayout(context);
		// The 20dp top padding is four times the 5dp of the value rows, which spaces the business
		// heading away from the support rows above.
		businessCooperation.setPadding(20, DensityUtil.dip2px(context, 20), 0, 0);
		businessCooperation.setOrientation(LinearLayout.VERTICAL);
		// titleView is reassigned here, so after construction the field refers to the business
		// heading, not the game heading.
		titleView = new TextView(context);
		titleView.setTextColor(0xff3f3f3f);
		titleView.setText("商务渠道合作");
		titleView.setTextSize(14);
		titleView.getPaint().setFakeBoldText(true);
		titleView.setPadding(DensityUtil.dip2px(context, 10), 0, 0, 0);
		businessCooperation.addView(titleView);
		contacts.addView(businessCooperation,llparams);
		

		LinearLayout businessYPHone = new LinearLayout(context);
		businessYPHone.setPadding(20, DensityUtil.dip2px(context, 5), 0, 0);
		businessYPHone.setOrientation(LinearLayout.HORIZONTAL);
		TextView businessYPLabel = new TextView(context);
		businessYPLabel.setPadding(DensityUtil.dip2px(context, 10), 0, 0, 0);
		businessYPLabel.setTextColor(0xff525252);
		businessYPLabel.setText("咨询热线：");
		businessYPLabel.setTextSize(14);
		businessYPHone.addView(businessYPLabel);
		// phoneView, and qqView further down, are also reassigned. After construction these fields
		// hold the business hotline and business QQ views.
		phoneView =new TextView (context);
		phoneView.setSingleLine(true);
		//未登录
		if(MatrixGameAppService.currentAccount==null){
			phoneView.setText("");
			Toast.makeText(activity, "请重新登录", Toast.LENGTH_LONG).show();
		}else{
			SpannableString ss=new SpannableString(StringUtil.format(MatrixGameAppService.gameConfig.buTel, 4));
			ss.setSpan(new UnderlineSpan(), 0, StringUtil.format(MatrixGameAppService.gameConfig.buTel, 4).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);	
			phoneView.setText(ss);
		}
		phoneView.setTextColor(0xff8ec7c4);
		phoneView.setTextSize(16);	
		businessYPHone.addView(phoneView);
		phoneView.setOnClickListener(new ConsultClickListener(this,activity));
		
		LinearLayout businessQQ = new LinearLayout(context);
		businessQQ.setOrientation(LinearLayout.HORIZONTAL);
		businessQQ.setPadding(20, DensityUtil.dip2px(context, 5), 0, 0);
		qqLabel = new TextView(context);
		qqLabel.setTextColor(0xff525252);
		qqLabel.setText("商务QQ：");
		qqLabel.setPadding(DensityUtil.dip2px(context, 10), 0, 0, 0);
		qqLabel.setTextSize(14);
		businessQQ.addView(qqLabel);
		qqView= new TextView(context);
		qqView.setSingleLine(true);
		if(MatrixGameAppService.currentAccount==null){
			qqView.setText("");
			Toast.makeText(activity, "请重新登录", Toast.LENGTH_LONG).show();
		}else{
			SpannableString ss1=new SpannableString(MatrixGameAppService.gameConfig.buQQ);
			ss1.setSpan(new UnderlineSpan(), 0, MatrixGameAppService.gameConfig.buQQ.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			qqView.setText(ss1);
		}
		qqView.setOnClickListener(new QqGroupClickListener(this,activity));
		qqView.setTextSize(16);
		qqView.setTextColor(0xff8ec7c4);
		businessQQ.addView(qqView);
		// The two business rows are attached only here, after both are built, which keeps the
		// hotline above the QQ row under the business heading.
		contacts.addView(businessYPHone, llparams);
		contacts.addView(businessQQ, llparams);
	}
	
	
	public void setClickListener(OnClickListener clickListener) {
		this.clickListener = clickListener;
	}
	/**
	 * Passes the clicked view on unchanged. With no listener set, a click has no effect here.
	 */
	@Override
	public void onClick(View view) {
		if(clickListener != null){
			clickListener.onClick(view);
		}
		
	}
}
