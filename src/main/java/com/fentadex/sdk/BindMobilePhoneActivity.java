/*
 * Runs a stack of phone-binding screens (bind, rebind, change phone, verify, change password)
 * inside one LinearLayout, with the first screen picked by the intent's "type" extra. onClick
 * dispatches on the clicked view's id: some ids validate phone or code input, check connectivity,
 * open a loading dialog and start a SendRequestThread, while others push or pop screens. showView
 * pushes screens and goBack pops them, and goBack also resets verifyInfo. A code submission passes
 * checkVerifyCode only once verifyInfo exists with codeSent true. Orientation changes re-add the
 * screen tied to viewType with new size bounds.
 */
package com.fentadex.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.fentadex.util.AppUtil;
import com.fentadex.util.BitmapLoader;
import com.fentadex.util.Logger;
import com.fentadex.util.NetworkUtil;
import com.fentadex.util.ScreenUtil;
import com.fentadex.view.AbstractBindPhoneView;
import com.fentadex.view.BindPhoneView;
import com.fentadex.view.ChangePasswordView;
import com.fentadex.view.ChangePhoneView;
import com.fentadex.view.DialogFactory;
import com.fentadex.view.RebindPhoneView;
import com.fentadex.view.VerifyView;

import java.util.Stack;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class BindMobilePhoneActivity extends Activity implements View.OnClickListener
{
	/**
	 * Single container that showView and onConfigurationChanged empty and re-fill; it is what they
	 * set as the content view.
	 */
	LinearLayout rootLayout;
	/**
	 * Taken from the "type" extra: 2 to 5 pick the first screen, 0 finishes, and
	 * onConfigurationChanged reads it again to choose which view to re-add.
	 */
	public int viewType;
	private BindPhoneView bindPhoneView;
	VerifyView verifyView;
	ChangePasswordView changePasswordView;
	private RebindPhoneView phoneVerifyView;
	ChangePhoneView codeView;
	AbstractBindPhoneView currentView;
	Dialog loadingDialog;
	Handler handler;
	/**
	 * Raw Stack of shown screens whose top is the current one; goBack pops only while more than
	 * one remains.
	 */
	Stack viewStack;
	/**
	 * Starts null, and checkVerifyCode rejects every submission until it is non-null with codeSent
	 * true.
	 */
	VerifyCodeState verifyInfo;
	/**
	 * Phone number of the last code submission, copied from whichever screen's phone input was
	 * used.
	 */
	String phoneNumber;

	public BindMobilePhoneActivity()
	{
		viewStack = new Stack();
		verifyInfo = null;
		handler = new BindPhoneHandler(this);
	}

	/**
	 * Pops the top screen and shows the one beneath it; with one or no screens left it finishes
	 * and returns null instead. Example: stack [rebind, bind] pops bind and returns rebind. The
	 * revealed view becomes the content view directly, without rootLayout and the size bounds that
	 * showView applies.
	 */
	private View goBack()
	{
		if (viewStack.size() > 1)
		{
			((View) viewStack.pop()).clearFocus();
			currentView = (AbstractBindPhoneView) viewStack.peek();
			setContentView(currentView);
			currentView.requestFocus();

			// Going back abandons any pending code: countdown and codeSent are cleared so a new
			// code has to be requested, and the revealed screen's inputs are re-enabled.
			if (verifyInfo != null)
			{
				verifyInfo.countdown = 0;
				verifyInfo.codeSent = false;
				currentView.setInputEnabled(true);
				currentView.showError("\u83b7\u53d6\u9a8c\u8bc1\u7801");
			}
			return currentView;

		}

		finish();

		return null;
	}

	/**
	 * Builds a new state from JSON keys "a", "b" and "c" (trimmed text, validSeconds, countdown)
	 * and never touches the verifyInfo field. A missing or null key gives null or 0, and null,
	 * empty or unparsable input returns null. Example: {"a":" x ","b":60} gives text "x",
	 * validSeconds 60, countdown 0.
	 */
	VerifyCodeState parseResponse(String s)
	{
		if (s == null || "".equals(s))
		{
			return null;
		}

		try
		{
			JSONObject json = new JSONObject(s);

			VerifyCodeState verifyInfo = new VerifyCodeState(this);
			verifyInfo.text = json.isNull("a") ? null : json.getString("a")
					.trim();

			verifyInfo.validSeconds = json.isNull("b") ? 0 : json.getInt("b");
			verifyInfo.countdown = json.isNull("c") ? 0 : json.getInt("c");
			return verifyInfo;
		}
		catch (JSONException e)
		{
			return null;
		}
	}

	/**
	 * Accepts only non-empty input of 4 to 6 characters, and only after a code was sent. Each
	 * failure shows a toast and returns false. The length counts any characters and is taken
	 * before trimming, so "123" and "1234567" fail while "12a4" passes.
	 */
	private boolean checkVerifyCode(Editable editable)
	{
		if (TextUtils.isEmpty(editable))
		{
			AppUtil.showToast(this, "\u9a8c\u8bc1\u7801\u4e0d\u80fd\u4e3a\u7a7a");
			return false;
		}

		if (editable.toString().length() < 4 || editable.toString().length() > 6)
		{
			AppUtil.showToast(this, "\u8bf7\u8f93\u51654\u20146\u4f4d\u7684\u9a8c\u8bc1\u7801");
			return false;
		}

		// The code itself is checked by the server, with the bind request.
		if (verifyInfo == null || !verifyInfo.codeSent)
		{
			AppUtil.showToast(this, "\u8bf7\u83b7\u53d6\u9a8c\u8bc1\u7801");
			return false;
		}

		return true;
	}

	/**
	 * Does nothing when no dialog was ever created or it is already hidden. It is final and
	 * package-visible so code outside this class in the package can close the dialog.
	 */
	final void dismissLoading()
	{
		if (loadingDialog != null && loadingDialog.isShowing())
		{
			loadingDialog.dismiss();
		}

	}

	/**
	 * Because matches() covers the whole input, only exactly 11 digits starting with 1 pass.
	 * "13800000000" passes, while "1380000000" (10 digits) and "23800000000" fail.
	 */
	private boolean checkPhoneNumber(Editable editable)
	{
		if (TextUtils.isEmpty(editable))
		{
			AppUtil.showToast(this, "\u8bf7\u8f93\u5165\u624b\u673a\u53f7");
			return false;
		}

		boolean valid = Pattern.compile("^1\\d{10}").matcher(editable)
				.matches();
		if (!valid)
		{
			AppUtil.showToast(this, "\u624b\u673a\u53f7\u7801\u683c\u5f0f\u4e0d\u6b63\u786e");
			return valid;
		}
		return valid;
	}

	/**
	 * The previous top only loses focus and stays on the stack for goBack. The new screen is made
	 * current and placed in an emptied rootLayout. In landscape it is the width minus dp(80) wide,
	 * and in portrait the full width; both use the height minus dp(50). Example: with getWidth
	 * 1920 and dp(this, 80) returning 80, the landscape width is 1840.
	 */
	protected void showView(AbstractBindPhoneView abstractbindphoneview)
	{
		if (viewStack.size() > 0)
			((View) viewStack.peek()).clearFocus();
		viewStack.push(abstractbindphoneview);
		currentView = abstractbindphoneview;

		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			rootLayout.removeAllViews();
			rootLayout.addView(abstractbindphoneview,
					ScreenUtil.getWidth(this) - ScreenUtil.dp(this, 80), ScreenUtil.getHeight(this) - ScreenUtil.dp(this, 50));
		}
		else
		{
			rootLayout.removeAllViews();
			rootLayout.addView(abstractbindphoneview, ScreenUtil.getWidth(this),
					ScreenUtil.getHeight(this) - ScreenUtil.dp(this, 50));
		}

		findViewById(android.R.id.title).setVisibility(View.GONE);

		getWindow().setBackgroundDrawable(
				BitmapLoader.loadNinePatch(this, "login_textinput_bg.9.png"));

		// rootLayout becomes the content view on every call, including after goBack has set a bare
		// screen as the content.
		this.setContentView(this.rootLayout);

		abstractbindphoneview.requestFocus();
		return;
	}

	/**
	 * Branches that send requests follow one order: check connectivity and toast and stop if
	 * offline, create a loading dialog, then start a SendRequestThread with per-screen arguments.
	 * Code-requesting branches also disable input and attach LoadingCancelListener.
	 * Code-submitting branches use an empty dialog message and no cancel listener.
	 */
	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		case 50003: {
			if (NetworkUtil.isNetworkAvailable(this) == false)
			{
				AppUtil.showToast(this, "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8bbe\u7f6e");
				break;
			}
			{
				// Input stays disabled until something re-enables it, for example goBack calling
				// setInputEnabled(true).
				this.currentView.setInputEnabled(false);
				this.loadingDialog = DialogFactory.create(this, "\u6b63\u5728\u83b7\u53d6\u4e2d...", true);
				this.loadingDialog
						.setOnCancelListener(new LoadingCancelListener(this));
				// Requests a code for the verify screen's number without running checkPhoneNumber
				// first, unlike cases 40004 and 20001.
				new SendRequestThread(this, 3, "2", verifyView.phoneInput
						.getText().toString(), (byte) 0x0E, 0x00000001).start();
				Logger.d("phone"+this.verifyView.phoneInput.getText());
				break;
			}
		}

			    case 50002: {//return
				    this.goBack();
				    break;
		    }
			case 50001: {
				if (NetworkUtil.isNetworkAvailable(this) == false) {
					AppUtil.showToast(this, "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8bbe\u7f6e");
					break;
				}
				// The code is validated before the number is read. The number is stored in
				// phoneNumber and sent together with the untrimmed code.
				Editable code = this.verifyView.codeInput.getText();
				if (this.checkVerifyCode(code)) {
					this.phoneNumber = this.verifyView.phoneInput.getText().toString();
					this.loadingDialog = DialogFactory.create(this, "", true);
					new SendRequestThread(this, 3, this.phoneNumber,this.verifyView.codeInput.getText().toString(),
							    (byte) 16, 50001).start();
				}
				break;
			}
		case 40004: {
			Editable phone = this.codeView.phoneInput.getText();
			if (this.checkPhoneNumber(phone)) {
				if (NetworkUtil.isNetworkAvailable(this) == false) {
					AppUtil.showToast(this, "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8bbe\u7f6e");
					break;
				}
				this.codeView.setInputEnabled(false);
				this.loadingDialog = DialogFactory.create(this, "\u6b63\u5728\u83b7\u53d6\u4e2d...", true);
				this.loadingDialog
						.setOnCancelListener(new LoadingCancelListener(this));
				new SendRequestThread(this, 3, "1", phone.toString(),
						(byte) 14, 1).start();
			}
			break;
		}
		case 40002: {
			// Here validation comes before the connectivity check, the reverse of case 50001.
			Editable code = this.codeView.codeInput.getText();
			if (this.checkVerifyCode(code)) {
				if (NetworkUtil.isNetworkAvailable(this) == false) {
					AppUtil.showToast(this, "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8bbe\u7f6e");
					break;
				}
				this.phoneNumber = this.codeView.phoneInput.getText().toString();
				this.loadingDialog = DialogFactory.create(this, "", true);
				// Unlike case 50001, the code is trimmed before sending, although checkVerifyCode
				// measured the untrimmed length.
				new SendRequestThread(this, 2, this.phoneNumber, code.toString()
						.trim(), (byte) 17, 2).start();
			}
			break;
		}
		case 40001: {
			this.goBack();
			break;
		}
		case 30002: {
			Editable code = this.phoneVerifyView.codeInput.getText();
			if (this.checkVerifyCode(code)) {
				if (NetworkUtil.isNetworkAvailable(this) == false) {
					AppUtil.showToast(this, "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8bbe\u7f6e");
					break;
				}
				this.loadingDialog = DialogFactory.create(this, "", true);
				// Reads the rebind screen's phone input directly and leaves phoneNumber unchanged.
				new SendRequestThread(this, 3,
						this.phoneVerifyView.phoneInput.getText().toString(),
						code.toString(), (byte) 17, 3).start();
			}
			break;
		}
		case 10001: {
			// Creates a fresh BindPhoneView on every click, overwriting the field and pushing it,
			// so the earlier screen stays below it for goBack.
			bindPhoneView = new BindPhoneView(this);
			bindPhoneView.setClickListener(this);
			    showView(this.bindPhoneView);
			break;
		}
		case 30001: {
			if (NetworkUtil.isNetworkAvailable(this) == false) {
				AppUtil.showToast(this, "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8bbe\u7f6e");
				break;
			}
			this.currentView.setInputEnabled(false);
			this.loadingDialog = DialogFactory.create(this, "\u6b63\u5728\u83b7\u53d6\u4e2d...", true);
			this.loadingDialog
					.setOnCancelListener(new LoadingCancelListener(this));
			new SendRequestThread(this, 3, "2", phoneVerifyView.phoneInput
					.getText().toString(), (byte) 0x0E, 1).start();
			Logger.d("phone"+this.phoneVerifyView.phoneInput.getText());
			break;
		}
		case 20001: {
			Editable editable = this.bindPhoneView.phoneInput.getText();
			// The phone format is checked before connectivity, so an invalid number gets its own
			// toast even when offline.
			if (false == this.checkPhoneNumber(editable)) {
				break;
			}
			if (NetworkUtil.isNetworkAvailable(this)) {
				this.bindPhoneView.setInputEnabled(false);
				this.loadingDialog = DialogFactory.create(this, "\u6b63\u5728\u83b7\u53d6\u4e2d...", true);
				this.loadingDialog
						.setOnCancelListener(new LoadingCancelListener(this));
				new SendRequestThread(this, 3, "1", editable.toString(),
						(byte) 14, 1).start();
				break;
			}
			AppUtil.showToast(this, "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8bbe\u7f6e");
			break;
		}
		case 20002: {
			Editable verifyCode = this.bindPhoneView.codeInput.getText();
			if (this.checkVerifyCode(verifyCode)) {
				if (NetworkUtil.isNetworkAvailable(this) == false) {
					AppUtil.showToast(this, "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8bbe\u7f6e");
					break;
				}
				this.phoneNumber = this.bindPhoneView.phoneInput.getText()
						.toString();
				this.loadingDialog = DialogFactory.create(this, "", true);
				new SendRequestThread(this, 1, this.phoneNumber, verifyCode
						.toString().trim(), (byte) 15, 2).start();
			}
			break;
		}
		case 15: {
			this.goBack();
			break;
		}
		case 10002:
			// Before finishing, passes the current account's sessionId, turned into a String, to
			// AppUtil.saveTimestamp.
			AppUtil.saveTimestamp(this, "" + MatrixGameAppService.currentAccount.sessionId);
			finish();
			break;
		// Password change validates in this order: old and new fields non-empty, new differs from
		// old, old equals the current account's stored password, then AppUtil.validatePassword.
		// Each failure toasts and stops, and return acts like break because nothing follows the
		// switch.
		case 70:
			if(NetworkUtil.isNetworkAvailable(this) == false)
			{
				AppUtil.showToast(this, "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8bbe\u7f6e");
				break;
			}
			String newPassword = changePasswordView.newPwd.getText().toString();
			String password = changePasswordView.oldPassword.getText().toString();
			if(TextUtils.isEmpty(password))
			{
				AppUtil.showToast(this, "\u65e7\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a");
				return;
			}
            if(TextUtils.isEmpty(newPassword))
            {
            	AppUtil.showToast(this, "\u65b0\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a");
				return;
            }
            if(newPassword.equals(password))
            {
            	AppUtil.showToast(this, "\u65b0\u5bc6\u7801\u4e0d\u80fd\u4e0e\u65e7\u5bc6\u7801\u76f8\u540c");
				return;
            }
            if(!password.equals(MatrixGameAppService.currentAccount.password))
            {
            	AppUtil.showToast(this, "\u539f\u59cb\u5bc6\u7801\u9519\u8bef,\u8bf7\u68c0\u67e5\u91cd\u65b0\u8f93\u5165");
            	return;
            }
            // The pair holds the result flag and a message, and the message is shown only when the
            // flag is false.
            Pair<Boolean, String> pair = AppUtil.validatePassword(newPassword);   
            if(pair.first == false)  
            {
            	AppUtil.showToast(this, pair.second);
            }
            else
            {
            	(new ChangePasswordTask(this,newPassword,this, "","", false)).execute(new Void []{});
            }
			break;
		default:
			break;
		}
	}

	/**
	 * Re-adds the view tied to viewType with bounds for the new orientation, then sets rootLayout
	 * as the content. Only that type's own field view is re-added, not whatever goBack or later
	 * pushes made current. For type 2, codeView wins only when it is non-null, has window focus,
	 * is VISIBLE and is shown.
	 */
	@Override
	public void onConfigurationChanged(Configuration paramConfiguration)
	{
	    super.onConfigurationChanged(paramConfiguration);
	    int orientation = getResources().getConfiguration().orientation;
	    // Type 0 finishes here too, matching onCreate.
	    if(viewType == 0)
	        finish();
	    else
	    if(viewType == 2)
	    {
	        // the phone-change view is re-laid out only while it is the visible one
	        boolean codeViewShown = false;
	        if(codeView != null)
	        {
	            if(codeView.hasWindowFocus())
	            {
	                if(codeView.getVisibility() == View.VISIBLE)
	                {
	                    if(codeView.isShown())
	                        codeViewShown = true;
	                }
	            }
	        }
	        if(codeViewShown)
	        {
	            if(orientation == Configuration.ORIENTATION_LANDSCAPE)
	            {
	                rootLayout.removeAllViews();
	                rootLayout.addView(codeView,
	        		        ScreenUtil.getWidth(this) - ScreenUtil.dp(this, 80),
	        				ScreenUtil.getHeight(this) - ScreenUtil.dp(this, 50));
	            }else
	            {
	                rootLayout.removeAllViews();
	                rootLayout.addView(codeView,
	
	                		ScreenUtil.getWidth(this),ScreenUtil.getHeight(this)- ScreenUtil.dp(this, 50));
	            }
	        }else
	        if(orientation == Configuration.ORIENTATION_LANDSCAPE)
	        {
	            rootLayout.removeAllViews();
	            rootLayout.addView(phoneVerifyView,
	
	            		ScreenUtil.getWidth(this) - ScreenUtil.dp(this, 80),ScreenUtil.getHeight(this) - ScreenUtil.dp(this, 50));
	        }else{
	            rootLayout.removeAllViews();
	            rootLayout.addView(phoneVerifyView,
	            		ScreenUtil.getWidth(this),ScreenUtil.getHeight(this)- ScreenUtil.dp(this, 50));
	        }
	    }else
	    if(viewType == 3)
	    {
	        if(orientation == Configuration.ORIENTATION_LANDSCAPE)
	        {
	            rootLayout.removeAllViews();
	            // bindPhoneView may be the instance created by case 10001 rather than the one from
	            // onCreate.
	            rootLayout.addView(bindPhoneView,ScreenUtil.getWidth(this) - ScreenUtil.dp(this, 80),ScreenUtil.getHeight(this) - ScreenUtil.dp(this, 50));
	        }else{
	            rootLayout.removeAllViews();
	            rootLayout.addView(bindPhoneView,ScreenUtil.getWidth(this),ScreenUtil.getHeight(this)- ScreenUtil.dp(this, 50));
	        }
	    }else
	    if(viewType == 4)
	    {
	        if(orientation == Configuration.ORIENTATION_LANDSCAPE)
	        {
	            rootLayout.removeAllViews();
	            rootLayout.addView(verifyView,ScreenUtil.getWidth(this) - ScreenUtil.dp(this, 80),ScreenUtil.getHeight(this) - ScreenUtil.dp(this, 50));
	        }else{
	            rootLayout.removeAllViews();
	            rootLayout.addView(verifyView,ScreenUtil.getWidth(this),ScreenUtil.getHeight(this)- ScreenUtil.dp(this, 50));
	        }
	    }else if(viewType == 5)
	    {
	        if(orientation == Configuration.ORIENTATION_LANDSCAPE)
	        {
	            rootLayout.removeAllViews();
	            rootLayout.addView(changePasswordView,
	            		ScreenUtil.getWidth(this) - ScreenUtil.dp(this, 80),ScreenUtil.getHeight(this) - ScreenUtil.dp(this, 50));
	        }else{
	            rootLayout.removeAllViews();
	            rootLayout.addView(changePasswordView,
	            		ScreenUtil.getWidth(this),ScreenUtil.getHeight(this)- ScreenUtil.dp(this, 50));
	        }
	    }
	    // Runs for every type, including those for which nothing was re-added.
	    setContentView(rootLayout);
	}

	@Override
	protected void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		// rootLayout must exist before any showView call, because showView adds into it.
		rootLayout = new LinearLayout(this);
		rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		Intent intent = getIntent();
		// A missing extra gives 0 and finishes at once. Values other than 0 and 2 to 5 show no
		// screen and leave the stack empty.
		viewType = intent.getIntExtra("type", 0); 
		Logger.d("day"+intent.getIntExtra("day",7));
		if (viewType == 0)
			finish();
		else if (viewType == 2)
		{
			phoneVerifyView = new RebindPhoneView(this);
			phoneVerifyView.setClickListener(this);
			showView(phoneVerifyView);
		}
		else if (viewType == 3)
		{
			bindPhoneView = new BindPhoneView(this);
			bindPhoneView.setClickListener(this);
			showView(bindPhoneView);
		}
		else if (viewType == 4)
		{
			verifyView = new VerifyView(this);
			verifyView.setClickListener(this);
			showView(verifyView);
		}
		else if (viewType == 5)
		{
			changePasswordView = new ChangePasswordView(this);
			changePasswordView.setClickListener(this);
			showView(changePasswordView);
		}

		return;

	}

	/**
	 * Back goes through goBack, so it pops one screen at a time and finishes only from the last.
	 * The event is always consumed.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			goBack();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
}
