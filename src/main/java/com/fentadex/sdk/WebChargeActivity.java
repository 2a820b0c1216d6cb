/*
 * Loads a given payment URL in a full-screen WebView and hands its outcome back to the caller.
 * WebChargeJsInterface is exposed to the page as payResult, and setPaymentCallbackInfo updates the
 * info kept in mPaymentCallbackInfo. Every exit goes through finish, which returns that info with
 * result code 1. The starting status is 0 "payment cancelled", so leaving without any update
 * counts as a cancellation.
 */
package com.fentadex.sdk;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.fentadex.util.NetworkUtil;

import org.json.JSONObject;
import org.json.JSONTokener;

public class WebChargeActivity extends BaseActivity implements View.OnClickListener {
 
	private PaymentCallbackInfo mPaymentCallbackInfo = new PaymentCallbackInfo();
	
	public void setPaymentCallbackInfo(int statusCode,String desc){
		if(mPaymentCallbackInfo!=null){
			mPaymentCallbackInfo.statusCode = statusCode;
			mPaymentCallbackInfo.desc = desc;
		}
	}
	
	/**
	 * Any click closes the screen and returns whatever result is currently held.
	 */
	public void onClick(View v) {
	  finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		
		String url = intent.getStringExtra("url");
		setPaymentCallbackInfo(0, "取消支付");
		
		WebView mWebView = new WebView(this); 
		mWebView.addJavascriptInterface(new WebChargeJsInterface(this), "payResult");
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSaveFormData(true);
		webSettings.setLoadWithOverviewMode(true);
		
		webSettings.setUseWideViewPort(true);
		
		//设置可以支持缩放
		webSettings.setBuiltInZoomControls(true);
	
 
		webSettings.setDomStorageEnabled(true);
		
		//数据库
		webSettings.setDatabaseEnabled(true);
		
		// Offline, the WebView serves only cached content; online it uses the default cache
		// policy.
		boolean networkavailable = NetworkUtil.isNetworkAvailable(this);
		if(networkavailable){
		   webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		}else{
		   webSettings.setCacheMode(WebSettings.LOAD_CACHE_ONLY);
		}
 
		mWebView.setWebViewClient(new WebChargeActivityClient(this));
		mWebView.loadUrl(url);
		pushView2Stack(mWebView);
			 
	}


	
	@Override
	public void finish() {
		// WebCharge reads this screen's result (request 0) as code 1 with the info in "return".
		setResult(1, new Intent().putExtra("return", mPaymentCallbackInfo));
		super.finish();
	}
	
	protected void pushView2Stack(View contentView){
		setContentView(contentView);
		contentView.requestFocus();
	}
	
	 
	/**
	 * Back finishes the screen at once instead of stepping back through WebView history.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isReturned = false;
		 if (keyCode == KeyEvent.KEYCODE_BACK){
			finish();
			isReturned = true;
		 }else{
			isReturned = super.onKeyDown(keyCode, event);
		 } 
		return isReturned;
	}
	
	/**
	 * Expects an object with an int statusCode and a string desc; for example
	 * {"statusCode":1,"desc":"ok"} gives status 1. Any parse error or missing key returns null
	 * rather than a partly filled object.
	 */
	public PaymentResultInfo parserFromJson(String jsonString){
		PaymentResultInfo info = null;
		try{
			info = new PaymentResultInfo(this);
			JSONObject jsonObject = (JSONObject) new JSONTokener(jsonString).nextValue();
			info.statusCode = jsonObject.getInt("statusCode");
			info.desc = jsonObject.getString("desc");
		}catch(Exception e){
			e.printStackTrace();
			info = null;
		}
		return info;
	} 
}
