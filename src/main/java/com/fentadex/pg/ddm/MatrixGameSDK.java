/*
 * Wraps the SDK manager for MainActivity. Init stores the activity, fetches the manager, registers
 * a logout listener and starts a version check. Login and Pay hand the manager mHandler plus a
 * message code. Results arrive as Messages whose what field picks the login or payment branch and
 * whose obj holds the callback info, which is passed up to the activity. The resume, pause and
 * destroy hooks show or remove the SDK float view, and destroy also unregisters the logout
 * listener.
 */
package com.fentadex.pg.ddm;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.fentadex.sdk.LogQuitListener;
import com.fentadex.sdk.LoginCallbackInfo;
import com.fentadex.sdk.LogoutListener;
import com.fentadex.sdk.MatrixGameSDKManager;
import com.fentadex.sdk.PaymentCallbackInfo;
import com.fentadex.util.Logger;

public class MatrixGameSDK
{

	/**
	 * Static and set only by Init; the listeners and callbacks below dereference it, so they
	 * assume Init has already run.
	 */
	public static MainActivity mContext = null;

	private MatrixGameSDKManager mMatrixGameSDKManager = null;

	private LogoutListener logoutListener = new LogoutListener()
	{

		@Override
		public void onLogout()
		{
			// 游戏清除当前用户登陆数据等状态
			// 执行当前游戏到登陆状态
			Toast.makeText(mContext.getApplicationContext(), "用户执行注销操作", Toast.LENGTH_SHORT).show();
			// The SDK session is exited before Unity is told, so it is already closed when Unity
			// receives LogoutCallBack.
			mMatrixGameSDKManager.exit(mContext);
			mContext.LogoutCallBack();
		}
	};

	/**
	 * On 退出游戏 in the quit dialog, exits the SDK session.
	 */
	private LogQuitListener logQuitListener = new LogQuitListener()
	{

		@Override
		public void onLogQuit()
		{
			mMatrixGameSDKManager.exit(mContext);
		}
	};

	/*************************** Matrix SDK 初始化操作 *************************/
	public void Init(MainActivity context)
	{
		mContext = context;
		mMatrixGameSDKManager = MatrixGameSDKManager.getInstance(mContext);
		// 注销登陆监听
		mMatrixGameSDKManager.RegisterLogoutListener(logoutListener);
		// 检查版本更新: a newer version opens the update notice. The other answers (40: no update,
		// -2: check failed) fall to mHandler's default case, so 40 stays clear of 20 and 30.
		mMatrixGameSDKManager.updateVersion(mHandler, mContext, 40);
	}

	// 登录
	public void Login()
	{
		mMatrixGameSDKManager.login(mHandler, MatrixGameSDKManager.WHAT_LOGIN_CALLBACK_DEFAULT, true);
	}

	public void LogQuit()
	{
		mMatrixGameSDKManager.quiet(mContext, logQuitListener);
	}

	/**
	 * A Handler built with no Looper binds to the thread that creates this object. MainActivity
	 * builds it during its own construction on the main thread, so results are handled there.
	 */
	private Handler mHandler = new Handler()
	{
		public void handleMessage(android.os.Message msg)
		{
			Logger.d("mHandler" + msg.what);
			switch (msg.what)
			{
			case MatrixGameSDKManager.WHAT_LOGIN_CALLBACK_DEFAULT:
				LoginCallbackInfo loginfo = (LoginCallbackInfo) msg.obj;
				System.out.print(msg.obj.toString());

				// Only statusCode 0 counts as success and sends the user id to Unity; any other
				// code, such as -1, goes to LoginFailCallback.
				if (loginfo.statusCode == 0)
				{
					LoginCallBack(loginfo);
				} else
				{
					LoginFailCallback();
				}

				break;

			case MatrixGameSDKManager.WHAT_PAYMENT_CALLBACK_DEFAULT:
				PaymentCallbackInfo payInfo = (PaymentCallbackInfo) msg.obj;
				System.out.print(msg.obj.toString());
				PayCallBack(payInfo);
				break;
			default:
				break;
			}
		};
	};

	// 请求支付
	public void Pay(String roleid, String rolename, String gameOrderId, int amount)
	{
		// The two string arguments after mContext are fixed literals; only role id, role name,
		// order id and amount come from the game.
		mMatrixGameSDKManager.pay(mHandler, MatrixGameSDKManager.WHAT_PAYMENT_CALLBACK_DEFAULT, mContext, "1", "default", roleid, rolename, gameOrderId, amount);
	}

	// 传递参数给Game
	public void LoginCallBack(LoginCallbackInfo info)
	{
		Logger.d("LoginCallBack uid : " + info.userId);
		mContext.LoginCallBack(info);
	}

	public void LoginFailCallback()
	{
		mContext.LoginFailCallback();
	}

	// 传递参数给Game
	public void PayCallBack(PaymentCallbackInfo payInfo)
	{
		mContext.PayCallBack(payInfo);
	}

	/********************************* Activity 的相关生命周期 SDK 管理悬浮按钮 ********************************/
	public void onStop()
	{
		System.out.println("MainSDKActivity onStop");
	}

	public void onStart()
	{
		System.out.println("MainSDKActivity onStart");

	}

	protected void onRestart()
	{
		System.out.println("MainSDKActivity onRestart");
	}

	public void onResume()
	{
		// Shown on every resume with the fixed arguments 0 and 150; onPause removes it again.
		mMatrixGameSDKManager.showFloatView(mContext, 0, 150);
		System.out.println("MainSDKActivity onResume");
	}

	public void onPause()
	{
		mMatrixGameSDKManager.removeFloatView();
		System.out.println("MainSDKActivity onPause");
	}

	public void onDestroy()
	{
		mMatrixGameSDKManager.removeFloatView();
		// 注销登陆监听
		mMatrixGameSDKManager.unRegisterLogoutListener(logoutListener);
		System.out.println("MainSDKActivity onDestroy");
	}
}
