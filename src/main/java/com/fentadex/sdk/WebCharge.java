/*
 * Runs a web-based charge flow. startCharge stores a static callback handler and message code,
 * then launches the activity with the order details as extras. onCreate copies those extras into a
 * Charge, builds the pay URL through SdkApiClient and POSTs the encoded order to it in a WebView.
 * urlHistory lets back step through pages, returning to the pay-center host first. Results from
 * other screens arrive in onActivityResult and update paymentResult, which onDestroy sends to the
 * static handler.
 */
package com.fentadex.sdk;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.fentadex.bean.Charge;
import com.fentadex.uicontrols.TitleBar;
import com.fentadex.util.BitmapLoader;
import com.fentadex.util.Logger;
import com.fentadex.util.ScreenUtil;
import com.fentadex.util.SdkApiClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.json.JSONException;
import org.json.JSONObject;

public class WebCharge extends BaseActivity implements View.OnClickListener {
	/**
	 * Static, so the most recent startCharge call decides where every WebCharge instance reports.
	 */
	public static Handler callbackHandler;
	public static int callbackWhat;
	LinearLayout rootLayout;
	LinearLayout webContainer;
	private WebView webView;
	private Charge chargeOrder;
	Dialog progressDialog;
    Context context;
    Handler handler = new Handler();
    //记录跳转链接，用于返回需求
    Stack urlHistory = null;
    //支付中心的主机，取自支付页地址（服务器地址设置）
    String payCenter;
    //返回结果
    PaymentCallbackInfo paymentResult = null;
   
    Map params=null;
    
    /**
     * @param callbackHandler
     * @param callbackWhat
     * @param context
     * @param mServerID	区服ID
     * @param mServerName	区服名称
     * @param mRoleID	角色ID
     * @param mRole	角色名称
     * @param mExtInfo	商家自定义信息
     * @param mAmount	充值金额
     * @param isModify	是否支持修改充值金额
     */
	public static void startCharge(Handler callbackHandler,int callbackWhat,Context context,String mServerID,String mServerName,String mRoleID,
			String mRole,String mExtInfo,double mAmount,int isModify){
		// The handler and message code are kept statically because the intent carries only order
		// data.
		WebCharge.callbackWhat = callbackWhat;
		WebCharge.callbackHandler = callbackHandler;
		Intent intent = new Intent();
		intent.putExtra("serverID", mServerID);
		intent.putExtra("serverName", mServerName);
		intent.putExtra("roleID", mRoleID);
		intent.putExtra("role", mRole);
		intent.putExtra("extInfo", mExtInfo);
		intent.putExtra("amount", mAmount);
		intent.putExtra("isModify", isModify);
        // Needed when context is not an Activity, since Android requires a new task to start an
        // activity from a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClass(context, WebCharge.class);
        context.startActivity(intent);
	}
	
	/**
	 * 查询系统是否安装微信应用
	 * @param context
	 * @return
	 */
	public static boolean hasWeChat(Context context){
		// Scans every installed package for one fixed package name. Returns false when the list is
		// null or the name is absent.
		List<PackageInfo> pinfo = context.getPackageManager().getInstalledPackages(0);
		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) {
				String pn = pinfo.get(i).packageName;
				if (pn.equals("com.tencent.mm")) {
					return true;
				}
			}
		}
		return false;
	}
	
	protected void dismissDialog(){
		if(progressDialog!=null&&progressDialog.isShowing()){
			progressDialog.dismiss();
		}
	}
	
	/**
	 * Changes status and description in place and does nothing while paymentResult is null; it
	 * never creates one.
	 */
	public void setPaymentResult(int statusCode, String desc){
		if(paymentResult!=null){
			paymentResult.statusCode = statusCode;
			paymentResult.desc = desc;
		}
	}
	
	
	@Override
	  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Bundle bundle;
		// Ensures a result object exists before the branches below write into it.
		if(paymentResult == null){
			paymentResult = new PaymentCallbackInfo();
		}

		// 获取传递回来的参数信息
		if (requestCode  == 0 && resultCode == 1) {
			bundle = data.getExtras();
			paymentResult = (PaymentCallbackInfo) bundle.getSerializable("return");
		}

		// For request 1 with RESULT_OK, the int extra "resultCode" decides: 0 gives status 1
		// (success), -1 gives status -1 (failure), and other values leave the result untouched.
		// Any other result code gives status 0 (cancelled). For example, RESULT_OK with resultCode
		// 0 shows the success toast and sets statusCode 1.
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				int passwordResult = data.getIntExtra("resultCode", -1);
				switch (passwordResult) {
				case 0:
					paymentResult.statusCode = 1;
					paymentResult.desc = "支付成功";
					Toast.makeText(this, "支付成功",Toast.LENGTH_LONG).show();
				 
					break;
				case -1:
					paymentResult.statusCode = -1;
					paymentResult.desc = "支付失败";
					Toast.makeText(this, "支付失败",Toast.LENGTH_LONG).show();
				 
					break;
				default:
					break;
				}
			} else {
				paymentResult.statusCode = 0;
				paymentResult.desc = "取消支付";
				Toast.makeText(this, "取消支付", Toast.LENGTH_LONG).show();
				
			}
		}
		// 京东支付返回
		if (1024 == resultCode) {
			String result = data.getStringExtra("jdpay_Result");
			try {
				JSONObject jsonObject = new JSONObject(result);
				String payStatus = jsonObject.getString("payStatus");
				if (payStatus.equals("JDP_PAY_CANCEL")) {

					paymentResult.statusCode = 0;
					paymentResult.desc = "取消支付";
					// 取消支付
					Toast.makeText(this, "取消支付", Toast.LENGTH_LONG).show();
				} else if (payStatus.equals("JDP_PAY_SUCCESS")) {

					paymentResult.statusCode = 1;
					paymentResult.desc = "支付成功";
					// 支付成功
					Toast.makeText(this, "支付成功", Toast.LENGTH_LONG).show();
				} else {

					paymentResult.statusCode = -1;
					paymentResult.desc = "支付失败";
					// 支付失败
					Toast.makeText(this, "支付失败", Toast.LENGTH_LONG).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		// The runnable is queued on this activity's handler, so it runs after this method returns,
		// while the dialog below is shown at once.
		handler.post(new WebChargeResultRunnable(this));
		
		// 显示支付结果提示
		PayResultDialog payResultDialog = new PayResultDialog(this, this.context, paymentResult);
		payResultDialog.setCancelable(false);
		payResultDialog.show();
	 
	}
	
	/**
	 * Id 40001 applies the same history rules as the back key in onKeyDown.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case 40001:
		 // On a pay-center page with more than one entry, drop the top URL and load the one below
		 // it. Off the pay center, pop until the top URL contains the pay-center host and load
		 // that. With only one entry, clear history and cache and close. Host matching is a
		 // substring test on the full URL.
		 if (urlHistory.size() > 1&&webView.getUrl().contains(payCenter)) {
				urlHistory.pop();
				webView.loadUrl((String) urlHistory.peek());
			 } else if(urlHistory.size() > 1&&!webView.getUrl().contains(payCenter)){
				 while(!((String)urlHistory.peek()).contains(payCenter)){
						urlHistory.pop();
					}
					webView.loadUrl((String) urlHistory.peek());
			 } else {
					urlHistory.clear();
					webView.clearCache(true);
					finish();
			 }
			break;
		}
	}


	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		int orientation=getResources().getConfiguration().orientation;
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			rootLayout.removeAllViews();
			rootLayout.addView(webContainer, ScreenUtil.getScreenWidth(this)-ScreenUtil.dpToPx(this, 80),ScreenUtil.getScreenHeight(this) - ScreenUtil.dpToPx(this, 25));
		} else {
			rootLayout.removeAllViews();
			rootLayout.addView(webContainer, ScreenUtil.getScreenWidth(this),ScreenUtil.getScreenHeight(this) - ScreenUtil.dpToPx(this, 50));
		}

		setContentView(rootLayout);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(BitmapLoader.loadNinePatch(this, "login_textinput_bg.9.png"));
		// requestWindowFeature has to run before content is added, so it stays ahead of the
		// setContentView call below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Intent intent = getIntent();
		context = this;
		chargeOrder = new Charge();
		// Prefixing "" turns a missing serverID or roleID extra into the text "null" instead of a
		// null reference, while server and role stay null. attach1 holds isModify as text, "0"
		// when absent.
		chargeOrder.serverId = ""+intent.getStringExtra("serverID");
		chargeOrder.server = intent.getStringExtra("serverName");
		chargeOrder.roleId = ""+intent.getStringExtra("roleID");
		chargeOrder.role = intent.getStringExtra("role");
		chargeOrder.callBackInfo = intent.getStringExtra("extInfo");
		chargeOrder.money = intent.getDoubleExtra("amount", 0.0);
		chargeOrder.attach1 = "" +intent.getIntExtra("isModify", 0);
	 
		// Starts as status 0 with a "recharge cancelled" description, so closing before any
		// payment result reports a cancellation.
		paymentResult = new PaymentCallbackInfo();
		paymentResult.statusCode = 0;
		paymentResult.desc = "取消充值";
		rootLayout = new LinearLayout(this);
		rootLayout.setLayoutParams(new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		
		webContainer = new LinearLayout(context);
		webContainer.setLayoutParams(new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		webContainer.setOrientation(LinearLayout.VERTICAL);
		
		setContentView(rootLayout);
		TitleBar titlebar = new TitleBar(this);
		titlebar.setTitle("  游戏充值");
		webContainer.addView(titlebar);
		
		
		webView = new WebView(this);
		webContainer.addView(webView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		
		// Landscape subtracts 80 dp of width and 25 dp of height; portrait subtracts only 50 dp of
		// height, matching onConfigurationChanged.
		int orientation=getResources().getConfiguration().orientation;
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			rootLayout.removeAllViews();
			rootLayout.addView(webContainer, ScreenUtil.getScreenWidth(this)-ScreenUtil.dpToPx(this, 80),ScreenUtil.getScreenHeight(this) - ScreenUtil.dpToPx(this, 25));
		} else {
			rootLayout.removeAllViews();
			rootLayout.addView(webContainer, ScreenUtil.getScreenWidth(this),ScreenUtil.getScreenHeight(this) - ScreenUtil.dpToPx(this, 50));
		}
		
		WebSettings webSetting = webView.getSettings();
		// 不保存表单数据
		webSetting.setSaveFormData(false);
		// JavaScript has to be on for page scripts to reach the payResult interface added below.
		webSetting.setJavaScriptEnabled(true);
		webSetting.setSupportZoom(false);

		webView.setWebChromeClient(new WebChromeClient());
		webView.setDownloadListener(new ChargeDownloadListener(this));
		Map parameters = new HashMap();
		parameters.put("requestId", "6");
		String url = SdkApiClient.getInstance(this).buildPayUrl(parameters, chargeOrder);
		// The pay URL's host is the key the back logic uses to recognise pay-center pages.
		payCenter = Uri.parse(url).getHost();
		urlHistory = new Stack();
		// The body is "data=" plus the buildChargeRequest string, turned into bytes with the
		// platform default charset.
		webView.postUrl(url, ("data="+SdkApiClient.getInstance(this).buildChargeRequest(chargeOrder)).getBytes());
		Logger.d(url+"data="+SdkApiClient.getInstance(this).buildChargeRequest(chargeOrder));
		webView.addJavascriptInterface(new PayJsInterface(this), "payResult");
		// The start URL becomes the first history entry, and the back logic closes the screen once
		// it is the only entry left.
		urlHistory.push(url);
		webView.setWebViewClient(new WebChargeViewClient(this,url));
		
		 
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		 System.out.println("WebCharge onDestroy");
		// Sends the final paymentResult to the handler from startCharge under callbackWhat. No
		// message is sent when no handler was ever set.
		if (callbackHandler != null&&paymentResult != null) {
			Message msg = callbackHandler.obtainMessage(callbackWhat);
			msg.obj = paymentResult;
			msg.sendToTarget();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		 System.out.println("WebCharge onPause");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		 System.out.println("WebCharge onRestart");
	}
	@Override
	protected void onResume() {
		super.onResume();
		 System.out.println("WebCharge onResume");
	}
	@Override
	protected void onStart() {
		super.onStart();
		 System.out.println("WebCharge onStart");
	}

	@Override
	protected void onStop() {
		super.onStop();
		 System.out.println("WebCharge onStop");
	}
	
	 
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isReturned = false;
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		// Example: with history [start, p2], both on the pay host, back pops p2, loads start and
		// returns true. With only [start], it clears, finishes and returns false, so the event is
		// not reported as consumed.
		if (urlHistory.size() > 1&&webView.getUrl().contains(payCenter)) {
			urlHistory.pop();
			webView.loadUrl((String) urlHistory.peek());
			isReturned = true;
		}else if(urlHistory.size() > 1&&!webView.getUrl().contains(payCenter)){
			 while(!((String)urlHistory.peek()).contains(payCenter)){
					urlHistory.pop();
				}
				webView.loadUrl((String) urlHistory.peek());
				isReturned = true;
		} else {
			urlHistory.clear();
			webView.clearCache(true);
			finish();
		}
		return isReturned;
	}
}
