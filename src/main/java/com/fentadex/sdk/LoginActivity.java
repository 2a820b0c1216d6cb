/*
 * Runs the SDK login screen. start() saves the caller's Handler, message code and auto-login flag
 * in static fields, then opens the activity. init() builds a landscape LoginPanel or a portrait
 * LoginView, prefilled from MatrixGameAppService.currentAccount. Screens are shown through one
 * view stack per orientation, so back navigation restores the previous screen, and the saved
 * VIEW_TYPE preference picks the first screen. Button clicks check input and start login tasks,
 * which report back through onPostLogin; that may push real-name or phone-binding prompts before
 * it sends a LoginCallbackInfo to the caller's Handler.
 */
package com.fentadex.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.fentadex.bean.SessionStore;
import com.fentadex.login.LoginPanel;
import com.fentadex.login.LoginPanelBase;
import com.fentadex.util.AppUtil;
import com.fentadex.util.BitmapLoader;
import com.fentadex.util.NetworkUtil;
import com.fentadex.util.PrefsUtil;
import com.fentadex.util.ScreenUtil;
import com.fentadex.view.Loading;
import com.fentadex.view.LoginView;
import com.fentadex.view.RealNameAuthView;
import com.fentadex.view.SecurityNoticeDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Stack;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{
	
	com.fentadex.adapter.AccountListAdapter adapter;
	/**
	 * Static, so it keeps the value from the last start() call; init() forces it to false when a
	 * saved VIEW_TYPE is not 0, and it is then passed to the panel constructors.
	 */
	private static boolean mAuto;
	/**
	 * Static and replaced on every init(); the click handlers and the popup read the account
	 * picker and input fields from whichever panel was built last.
	 */
	static LoginPanelBase loginLayout;
	/**
	 * Saved sessions shown in the drop-down, reversed when loaded; onItemClick moves the chosen
	 * entry to index 0.
	 */
	List list;
	private ListView listView;
	public LoginTask loginTask;
	com.fentadex.bean.SessionStore tSession;
	private PopupWindow selectPopupWindow;
	/**
	 * Popup width, taken from the account picker's measured width in initWedget; it would be 0 if
	 * read before layout.
	 */
	private int pwidth;
	private LoginCallbackInfo loginCallbackInfo;
	/**
	 * Portrait screens; h_mViewStack holds landscape screens. The bottom entry is the base screen,
	 * and popViewFromStack never removes it.
	 */
	private Stack mViewStack = new Stack();
	private Stack h_mViewStack = new Stack();
	public LoginState openOrCloseBind;

	private SecurityNoticeDialog bindingMobilePhoneSelectView = null;
	private RealNameAuthView bindingIdentityCardSelectView = null;
	LinearLayout mainlayout;
	private boolean popupReady = false;
	private boolean isHongShu = true;
	Loading loading;
	/**
	 * Sends a STATUS_CLOSE_VIEW (-2) report to the caller's Handler, and does nothing when start()
	 * supplied no Handler.
	 */
	private void closeLogin() {
		if(mCallback != null){
			LoginCallbackInfo info = new LoginCallbackInfo();
			info.statusCode = LoginCallbackInfo.STATUS_CLOSE_VIEW;
			info.desc = "用户关闭登录界面";
			Message m = Message.obtain();
			m.obj = info;
			m.what = mWhatCallback;
			mCallback.sendMessage(m);
		}
	}

	/**
	 * VIEW_TYPE picks the first screen: 0 the login panel, 1 the real-name form, 2 the
	 * phone-binding notice. Any other value pushes nothing, so no content view is set.
	 */
	private void init() {
		int view = PrefsUtil.getInt(LoginActivity.this, "VIEW_TYPE", 0);
		int orientation = getResources().getConfiguration().orientation;
				
		mainlayout = new LinearLayout(this);
		mainlayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
		mainlayout.setOrientation(LinearLayout.VERTICAL);
		
		loginLayout = null;
		
		// A saved prompt screen takes priority, so auto-login is turned off whenever one is due to
		// reopen.
		if(view != 0){
			mAuto = false;
		}
		if(orientation == Configuration.ORIENTATION_LANDSCAPE){
			if(MatrixGameAppService.currentAccount == null){
				loginLayout = new LoginPanel(LoginActivity.this,false,mAuto);
			}else{
				loginLayout = new LoginPanel(LoginActivity.this,true,mAuto);
				loginLayout.setAccount(MatrixGameAppService.currentAccount.userName);
				loginLayout.setPassword(MatrixGameAppService.currentAccount.password);
			}
			
		}else{
			if(MatrixGameAppService.currentAccount == null){
				loginLayout = new LoginView(LoginActivity.this,false,mAuto);
			}else{
				loginLayout = new LoginView(LoginActivity.this,true,mAuto);
				loginLayout.setAccount(MatrixGameAppService.currentAccount.userName);
				loginLayout.setPassword(MatrixGameAppService.currentAccount.password);
			}
		}
		
		loginLayout.setOnClickListener(this);
		
		// Landscape gives the panel the screen width less 80dp and the height less 25dp; portrait
		// keeps the full width and takes 50dp off the height. Finish and onBackPressed apply these
		// same sizes again.
		if(orientation == Configuration.ORIENTATION_LANDSCAPE){	
			mainlayout.removeAllViews();
			mainlayout.addView(loginLayout, ScreenUtil.getScreenWidth(this) - ScreenUtil.dpToPx(this, 80.0F), ScreenUtil.getScreenHeight(this) - ScreenUtil.dpToPx(this, 25.0F));
		}else{
			mainlayout.removeAllViews();
			mainlayout.addView(loginLayout, ScreenUtil.getScreenWidth(this), ScreenUtil.getScreenHeight(this) - ScreenUtil.dpToPx(this, 50.0F));
		}
		switch (view) {
		case 0:
			pushView2Stack(mainlayout);
			break;
		case 1:
			if(bindingIdentityCardSelectView == null){
				bindingIdentityCardSelectView = new RealNameAuthView(this);
			}
			pushView2Stack(bindingIdentityCardSelectView);
			// No login result exists at startup, so the submit listener gets null in place of the
			// result that onPostLogin passes in.
			bindingIdentityCardSelectView.setSubmitListener(new LoginButtonClickListener(this, null));
			break;
		case 2:
			bindingMobilePhoneSelectView = new SecurityNoticeDialog(
					this);
			pushView2Stack(bindingMobilePhoneSelectView);
			bindingMobilePhoneSelectView.setClickListener(new LoginNavClickListener(this));
			break;
		default:
			break;
		}
	}

	/**
	 * Loads the saved sessions into a list-backed popup, falling back to an empty list when the
	 * store returns null.
	 */
	private void initPopuWindow() {
		tSession = SessionStore.getInstance(this);
		if(tSession.getSessionList() == null){
			list = new ArrayList();
		}else{
			list = tSession.getSessionList();
			Collections.reverse(list);
		}
		listView = new ListView(this);
		listView.setDivider(new ColorDrawable(0x22B6B6B6));
		listView.setBackground(BitmapLoader.loadNinePatch(this,
				"login_textinput_bg.9.png"));
		listView.setDividerHeight(2);
		listView.setCacheColorHint(0);
		listView.setSelector(android.R.color.transparent);
		adapter = new com.fentadex.adapter.AccountListAdapter(LoginActivity.this,
				mHandler, list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		// The popup is focusable, and it has a background drawable so that touches outside it can
		// dismiss it.
		selectPopupWindow = new PopupWindow(listView, pwidth,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		selectPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		selectPopupWindow.setOutsideTouchable(true);
	}

	/**
	 * Has to run after layout, because the popup width comes from the picker's measured width;
	 * onWindowFocusChanged calls it.
	 */
	private void initWedget() {
		pwidth = loginLayout.accountPicker.getWidth();
		initPopuWindow();
	}

	/**
	 * Static, so the Handler and message code set by start() carry over to every later instance
	 * until start() replaces them.
	 */
	public static Handler mCallback;
	public static int mWhatCallback;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new LoginListHandler(LoginActivity.this);

	public static void start(Context context, Handler callback, int what,
			boolean doAutoLogin) {
		mCallback = callback;
		mWhatCallback = what;
		mAuto = doAutoLogin;
		Intent intent = new Intent();
		// NEW_TASK lets start() accept any Context, including one that is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClass(context, LoginActivity.class);
		context.startActivity(intent);
	}

	final void toast(String msg) {
		Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
	}

	com.fentadex.bean.Result bindResult = null;
	
	/**
	 * Always starts the service. It reports to the caller only when the Handler exists, resultCode
	 * is 0 and currentAccount is set, so a failed result sends nothing from here.
	 */
	final void onPostLogin(com.fentadex.bean.Result result) {
		String lIsBinding = "";
		String mIsBinding = "";
		
		startService(new Intent(LoginActivity.this,MatrixGameAppService.class));
						
		if (mCallback != null) {
			if (result != null && result.resultCode == 0) {
				if (MatrixGameAppService.currentAccount != null) {
					// A prompt below is pushed onto the view stack; with none pushed the screen closes.
					int shown = mViewStack.size() + h_mViewStack.size();
					loginCallbackInfo = new LoginCallbackInfo();
					loginCallbackInfo.statusCode = LoginCallbackInfo.STATUS_SUCCESS;
					loginCallbackInfo.desc = result.description;
					loginCallbackInfo.userName = MatrixGameAppService.currentAccount.userName;
					loginCallbackInfo.timestamp = MatrixGameAppService.currentAccount.timestamp;
					loginCallbackInfo.userId = MatrixGameAppService.currentAccount.sessionId;
					loginCallbackInfo.sign = MatrixGameAppService.currentAccount.sign;
					
					// attach0 is JSON whose key "a" turns on the phone prompt and key "b" the
					// real-name prompt. If parsing fails, each flag keeps its value so far: with
					// {"a":"1"}, getString("b") throws after lIsBinding is set, so mIsBinding
					// stays "" and only the phone check runs.
					if(result.attach0 != null ){
						try {
							JSONObject json = new JSONObject(result.attach0);
							lIsBinding = json.getString("a");
							mIsBinding = json.getString("b");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
						if(mIsBinding.equals("1")){
							// The real-name form appears only when the account has neither a real
							// name nor an ID card.
							if(TextUtils.isEmpty(MatrixGameAppService.currentAccount.realName) && TextUtils.isEmpty(MatrixGameAppService.currentAccount.idCard)){
						
			 					bindingIdentityCardSelectView = new RealNameAuthView(this);
								pushView2Stack(bindingIdentityCardSelectView);
								bindingIdentityCardSelectView.setSubmitListener(new LoginButtonClickListener(this,result));
							}
						}
						
						if(lIsBinding.equals("1") && (MatrixGameAppService.currentAccount.bindMobile == null || MatrixGameAppService.currentAccount.bindMobile.equals(""))){
							bindingMobilePhoneSelectView = new SecurityNoticeDialog(
									this);
							pushView2Stack(bindingMobilePhoneSelectView);
							// Storing 2 makes the next launch open the phone-binding notice
							// directly through init().
							PrefsUtil.putInt(this, "VIEW_TYPE", 2);
							bindingMobilePhoneSelectView.setClickListener(new LoginNavClickListener(this));
						}
					}
					// The success report goes out before any prompt is handled; the screen closes
					// only when the stack sizes show that no prompt was pushed.
					sendCallbackInfo();
					if(mViewStack.size() + h_mViewStack.size() == shown){
						finish();
					}
				}
			} 
		}
	}
	
	
	/**
	 * Works only on the stack for the current orientation. With two or more entries it drops the
	 * top and shows the new top, which it returns; with one or none it returns null.
	 */
	private View popViewFromStack(){
		
		View v = null;
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			if (h_mViewStack.size() > 1) {
				View top = (View) h_mViewStack.pop();
				top.clearFocus();
				setContentView(v = (View) h_mViewStack.peek());
				v.requestFocus();
				System.gc();
			} else {
				System.gc();
			}
		}else{
			if (mViewStack.size() > 1) {
				View top = (View) mViewStack.pop();
				top.clearFocus();
				setContentView(v = (View) mViewStack.peek());
				v.requestFocus();
				System.gc();
			} else {
				System.gc();
			}
		}
		
		return v;
	}

	 /**
	  * Takes focus from the previous top, records the view on the current orientation's stack
	  * (only while isHongShu is true) and makes it the whole content view.
	  */
	 public void pushView2Stack(View v) {
		 if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			 if(isHongShu){
				 if (h_mViewStack.size() > 0) {
					 View top = (View) h_mViewStack.peek();
					 top.clearFocus();
				 }
				 h_mViewStack.push(v);
			 }
		 }else{
			 if(isHongShu){
				 if (mViewStack.size() > 0) {
					 View top = (View) mViewStack.peek();
					 top.clearFocus();
				 }
				 mViewStack.push(v);
			 }
		 }
			findViewById(android.R.id.title).setVisibility(View.GONE);
			this.getWindow().setBackgroundDrawable(BitmapLoader.loadNinePatch(this, "login_textinput_bg.9.png") );
			this.setContentView(v);
			v.requestFocus();
			isHongShu = true;
	 }
	
	private void popupWindwShowing(){
		selectPopupWindow.showAsDropDown(loginLayout.accountPicker.currentRow);
	}
		
	/**
	 * Delivers the pending info when there is one and a Handler exists. On status 0 it also queues
	 * an AccountSyncRunnable 2000 ms later on a Handler for the current thread. Otherwise it falls
	 * back to closeLogin, which reports a close only if a Handler exists.
	 */
	private void sendCallbackInfo() {
		if (loginCallbackInfo != null && mCallback != null) {
			Message m = Message.obtain();
			m.obj = loginCallbackInfo;
			m.what = mWhatCallback;
			mCallback.sendMessage(m);
			if (loginCallbackInfo.statusCode == 0) {
				new Handler().postDelayed(new AccountSyncRunnable(
						LoginActivity.this), 2000);
			}
		} else {
			closeLogin();
		}
	}

	
	/**
	 * Called for click id 4687. It steps back the way onBackPressed does, but it stores VIEW_TYPE
	 * 1 when a screen remains and 0 before closing, and it never sends a close report.
	 */
	public void Finish(){
		View view = popViewFromStack();
		// Steps back only when a view was revealed and neither stack is down to exactly one entry;
		// in any other case the screen closes.
		if (view != null && h_mViewStack.size() != 1 && mViewStack.size() != 1) {
			if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)view.getLayoutParams();
				params.height = ScreenUtil.getScreenHeight(this) - ScreenUtil.dpToPx(this, 25.0F);
				params.width = ScreenUtil.getScreenWidth(this) - ScreenUtil.dpToPx(this, 80.0F);
				view.setLayoutParams(params);
			}else{
				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)view.getLayoutParams();
				params.height = ScreenUtil.getScreenHeight(this) - ScreenUtil.dpToPx(this, 50.0F);
				params.width = ScreenUtil.getScreenWidth(this);
				view.setLayoutParams(params);
			}
			view.requestFocus();
			PrefsUtil.putInt(LoginActivity.this, "VIEW_TYPE", 1);
		} else {
			PrefsUtil.putInt(LoginActivity.this, "VIEW_TYPE", 0);
			finish();
		}
	}
	
	public void dismiss(){
		if(selectPopupWindow != null && selectPopupWindow.isShowing()){
			selectPopupWindow.dismiss();
		}
	}
	
	/**
	 * Any result from a launched activity forwards the pending callback info, or a close report if
	 * there is none, and then ends this screen.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		sendCallbackInfo();
		finish();
	}
	
	@Override
	public void onBackPressed() {
		
		View view = popViewFromStack();
		// Going back from the base screen, or from any case that fails this check, reports
		// STATUS_CLOSE_VIEW and closes the activity.
		if (view != null && h_mViewStack.size() != 1 && mViewStack.size() != 1) {
			if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)view.getLayoutParams();
				params.height = ScreenUtil.getScreenHeight(this) - ScreenUtil.dpToPx(this, 25.0F);
				params.width = ScreenUtil.getScreenWidth(this) - ScreenUtil.dpToPx(this, 80.0F);
				view.setLayoutParams(params);
			}else{
				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)view.getLayoutParams();
				params.height = ScreenUtil.getScreenHeight(this) - ScreenUtil.dpToPx(this, 50.0F);
				params.width = ScreenUtil.getScreenWidth(this);
				view.setLayoutParams(params);
			}
			view.requestFocus();
		} else {
			closeLogin();
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		// The ids are numeric constants; the comments beside the cases give the control each one
		// stands for.
		switch (v.getId()) {
		
		case 40001: // back
			onBackPressed();
			break;
		case 79: // account list drop-down
			if(popupReady){
				if(list != null && list.size() > 0){
					popupWindwShowing();
				}
			}
			break;
		case 127: // log in with account and password
			
			String user = loginLayout.getAccount();
			String passwd = loginLayout.getPassword();
			// The checks run in this order: account present, password present, password rule,
			// network. The first one to fail shows its message and stops the login.
			if (user == null || user.length() == 0) {
				toast("请输入帐号");
				return;
			}
			
			if (passwd == null || passwd.length() == 0) {
				toast("请输入密码");
				return;
			}
			
			Pair<Boolean, String> passwordCheck = AppUtil.validatePassword(passwd);
			if(!passwordCheck.first){
				toast(passwordCheck.second);
				return;
			}
			if(!NetworkUtil.isNetworkAvailable(this)){
				AppUtil.showToast(this, "网络连接失败，请检查网络设置");
				return;
			}
			
			new LoginTask(this,this,user,passwd).execute();
			break;
			
		case 175: // open registration
			Intent intent_0 = new Intent(LoginActivity.this, RegistActivity.class);
			intent_0.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent_0.putExtra("type", 0);
			startActivity(intent_0);
			break;
			
		case 143: // quick login
			
			String account = loginLayout.getAccount();
			String password = loginLayout.getPassword();
			
			if(!NetworkUtil.isNetworkAvailable(this)){
				AppUtil.showToast(this, "网络连接失败，请检查网络设置");
				return;
			}
			
			// Input is checked only when no current account is known and an account was typed;
			// with an empty account field every check is skipped and the quick-login task still
			// starts.
			if(MatrixGameAppService.currentAccount == null){
				if (account != null && account.length() > 0) {
					Pair<Boolean,String> r = AppUtil.validateAccount(account);
					if (!r.first) {
						toast(r.second);
						return ;
					}
					
					// The match uses the trimmed account, so " 12345 " is rejected while "a12345"
					// passes.
					if(account.trim().matches("^[0-9]+$")){
						toast("帐号不能为纯数字");
						return;
					}
					
					if (password == null || password.length() == 0) {
						toast("请输入密码");
						return;
					}
					
					Pair<Boolean, String> quickPasswordCheck = AppUtil.validatePassword(password);
					if(!quickPasswordCheck.first){
						toast(quickPasswordCheck.second);
						return;
					}
			}
		  }
			
			new QuickLoginTask(LoginActivity.this, this).execute();
			break;
		case 159: // open personal center
			
			Intent intent_01 = new Intent(LoginActivity.this, PersonalcenterActivity.class);
			intent_01.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent_01.putExtra("type", 9);
			startActivity(intent_01);
			break;

		case 4687:
			Finish();
			break;
			
		default:
			break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Puts the chosen session's credentials into the inputs, saves it as the current and
		// last-used session, then moves it to the top of the list.
		com.fentadex.bean.Session session = (com.fentadex.bean.Session) list.get(position);
		String username = session.userName;
		String passwd = session.password;
		loginLayout.accountInput.setText(username);
		loginLayout.passwordInput.setText(passwd);
		
		SessionStore store = com.fentadex.bean.SessionStore.getInstance(this);
		store.saveLastUserName(AppUtil.encodeText(username));
		store.save(session);
		/**
		 *  move the selected item to the first place of the list.
		 */
		list.remove(position);
		list.add(0, session);
		adapter.notifyDataSetChanged();
		
		dismiss();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		
		// The loop body runs at most once, because it sets popupReady; the popup is built on the
		// first focus gain and later focus changes skip it. Until then the drop-down click does
		// nothing.
		while (!popupReady) {
			initWedget();
			popupReady = true;
		}
	}

	/**
	 * Reads keys "a" to "d" into a LoginState, using 0, 0, 7 and null for any missing or null key.
	 * For example {"a":1} gives status 1, attempts 0, limit 7 and message null. Null, empty or
	 * unparsable input returns null.
	 */
	public LoginState parseJson(String jsonStr){
		if (jsonStr == null || "".equals(jsonStr)) {
			return null;
		}

		try {
			JSONObject json = new JSONObject(jsonStr);
			LoginState state = new LoginState(this);
			state.status = !json.isNull("a") ? json.getInt("a") : 0;
			state.attempts = !json.isNull("b") ? json.getInt("b") : 0;
			state.limit = !json.isNull("c") ? json.getInt("c") : 7;
			state.message = json.isNull("d") ? null : json.getString("d");
			return state;
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		return null;

	}


}
