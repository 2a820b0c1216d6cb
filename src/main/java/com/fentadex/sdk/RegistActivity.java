/*
 * Shows the account registration form, checks the entered account and password locally, then
 * starts a RegistTask. When handleRegisterResult gets code 0 and a current account exists, it
 * builds a success LoginCallbackInfo from MatrixGameAppService.currentAccount and sends it to
 * LoginActivity's shared callback handler. It then finishes every activity in ActivityStack. The
 * loginCallbackInfo field is the state shared by handleRegisterResult, notifyLoginResult and
 * notifyCancelled.
 */
package com.fentadex.sdk;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.fentadex.bean.Result;
import com.fentadex.util.AppUtil;
import com.fentadex.util.BitmapLoader;
import com.fentadex.util.GradientDrawables;
import com.fentadex.util.NetworkUtil;
import com.fentadex.util.ScreenUtil;
import com.fentadex.view.RegisterPage;

public class RegistActivity extends BaseActivity implements View.OnClickListener{
	Drawable backgroundDrawable;
	RegisterPage registerView;
	private LoginCallbackInfo loginCallbackInfo;
	
	/**
	 * Sends the stored callback info to LoginActivity's handler, or a close-view status if nothing
	 * was stored. On success it also schedules RegistTipRunnable 2000 ms later on a Handler of the
	 * current thread.
	 */
	private void notifyLoginResult(){
		if(loginCallbackInfo != null){
			Message msg =Message.obtain();
	        msg.obj =  loginCallbackInfo;
	        msg.what = LoginActivity.mWhatCallback;
	        LoginActivity.mCallback.sendMessage(msg);
	        if(loginCallbackInfo.statusCode == LoginCallbackInfo.STATUS_SUCCESS){
				new Handler().postDelayed(new RegistTipRunnable(this), 2*1000);
			}
		}else{
			notifyCancelled();
		}
	}

	/**
	 * Acts only on a non-null result with resultCode 0 while currentAccount is set. Any other
	 * result leaves the screen open with no message.
	 */
	void handleRegisterResult(Result result){
		if(result!=null  ){
			if(result.resultCode == 0 && MatrixGameAppService.currentAccount!= null ){
				loginCallbackInfo = new LoginCallbackInfo();
				loginCallbackInfo.statusCode = LoginCallbackInfo.STATUS_SUCCESS;
				loginCallbackInfo.desc = result.description;
				loginCallbackInfo.userName =  MatrixGameAppService.currentAccount.userName;
				loginCallbackInfo.timestamp = MatrixGameAppService.currentAccount.timestamp;
				loginCallbackInfo.userId = MatrixGameAppService.currentAccount.sessionId;
				loginCallbackInfo.sign = MatrixGameAppService.currentAccount.sign;
				notifyLoginResult();
				// Closes every registered activity, not only this one, which ends the login flow.
				ActivityStack.finishAll();
			}
			
		}
	}

	private void showToast(String message){
		Toast toast =Toast.makeText(getApplicationContext(),message,Toast.LENGTH_SHORT);   
		toast.show();
	}
	
	/**
	 * Reports STATUS_CLOSE_VIEW with a "user closed the login screen" description. Sends nothing
	 * when LoginActivity has no callback handler.
	 */
	private void notifyCancelled(){
		if(LoginActivity.mCallback != null){
			loginCallbackInfo = new LoginCallbackInfo();
			loginCallbackInfo.statusCode = LoginCallbackInfo.STATUS_CLOSE_VIEW;
			loginCallbackInfo.desc = "用户关闭登录界面";
			Message msg =Message.obtain();
	        msg.obj =  loginCallbackInfo;
	        msg.what = LoginActivity.mWhatCallback;
	        LoginActivity.mCallback.sendMessage(msg);
		}
	}
	/**
	 * Hides the window title, applies a nine-patch background loaded by file name, and gives focus
	 * to the content view.
	 */
	protected void setupContentView(View contentView){
		findViewById(android.R.id.title).setVisibility(View.GONE);
		getWindow().setBackgroundDrawable(BitmapLoader.loadNinePatch(this, "login_textinput_bg.9.png"));
		setContentView(contentView);
		contentView.requestFocus();
	}

	/**
	 * Dispatches on literal view ids. 2004 opens GameCompangActivity in a new task with extra type
	 * 2, 2002 submits registration, and 40001 acts as back.
	 */
	public void onClick(View v) {
		switch(v.getId()){
		case 2004:
			Intent intent =new Intent(RegistActivity.this,GameCompangActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("type", 2);
        	startActivity(intent);
			break;
		case 2002:
			// Checks run in order and stop at the first failure with a toast: network, then
			// AppUtil account rules, then the all-digit rule, then password rules, then the
			// agreement flag.
			if(!NetworkUtil.isNetworkAvailable(this)){
				AppUtil.showToast(this,"网络连接失败，请检查网络设置");
				return;
			}
			String accountNo=registerView.getAccount();
			String passwd=registerView.getPassword();
			Pair<Boolean, String> ret = AppUtil.validateAccount(accountNo);
			if(!ret.first){
				showToast(ret.second);
				return;
			}else {
				// Because of trim(), an account like " 12345 " still counts as all digits and is
				// refused, even when validateAccount accepted it.
				if(accountNo.trim().matches("^[0-9]+$")){
					showToast("帐号不能为纯数字");
					return;
				}
			}
			
			ret = AppUtil.validatePassword(passwd);
			if(!ret.first){
				showToast(ret.second);
				return;
			}
			// The agreement flag defaults to true, so a missing preference counts as accepted.
			if(!registerView.preferences.getBoolean("isReadWord", true)){
				showToast("请选择用户服务协议");
				return;
			}
			RegistTask registTask = new RegistTask(this, this, accountNo, passwd);
			registTask.execute();
			
			break;
		case 40001:
			onBackPressed();
			break;
		}
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The form is built only for type 0, which is also the default when the extra is missing.
		// Any other value leaves root empty and registerView null.
		int type = getIntent().getIntExtra("type", 0);
		LinearLayout root = new LinearLayout(this);
		root.setLayoutParams(new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		root.setOrientation(LinearLayout.VERTICAL);
		int orientation=getResources().getConfiguration().orientation;
		switch(type){
			case 0:
				registerView = new RegisterPage(this);
				registerView.setOnClickListener(this);
				if(backgroundDrawable == null){
					backgroundDrawable = GradientDrawables.createCornerGradient(0xfff8f8f8, 7, 0x0);
				}
				root.setBackground(backgroundDrawable);
				// Landscape leaves 80 dp of width and 25 dp of height free; portrait uses full
				// width and 50 dp less height. For example, if dpToPx(80) returns 240, a
				// 2340-pixel-wide landscape screen gets a 2100-pixel form.
				if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
					root.removeAllViews();
					root.addView(registerView, ScreenUtil.getScreenWidth(this)-ScreenUtil.dpToPx(this, 80),ScreenUtil.getScreenHeight(this) - ScreenUtil.dpToPx(this, 25));
				} else {
					root.removeAllViews();
					root.addView(registerView, ScreenUtil.getScreenWidth(this),ScreenUtil.getScreenHeight(this) - ScreenUtil.dpToPx(this, 50));
				}
				break;
			}
		setupContentView(root);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes this activity directly, without going through onBackPressed. Other keys go
		// to the superclass.
		boolean isReturned = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			isReturned = true;
		} else {
			isReturned = super.onKeyDown(keyCode, event);
		}

		return isReturned;
	}
	
}
