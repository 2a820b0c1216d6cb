/*
 * Bridges a Unity game to a login and payment SDK. Unity calls the public methods here, which
 * forward to a MatrixGameSDK helper. The helper's results come back through the callback methods,
 * which pass them as strings to Unity's "God" object. Each lifecycle override runs the platform
 * handler first, then the helper's matching hook.
 */
package com.fentadex.pg.ddm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.fentadex.sdk.LoginCallbackInfo;
import com.fentadex.sdk.PaymentCallbackInfo;
import com.fentadex.util.Logger;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

public class MainActivity extends UnityPlayerActivity
{
	/**
	 * Built along with the activity, but its SDK manager stays null until Init runs in onCreate,
	 * so no helper call may come earlier.
	 */
	private MatrixGameSDK matrixGameSDK = new MatrixGameSDK();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);
		matrixGameSDK.Init(this);
	}

	/*************************** 游戏暴露给 Unity 的方法 ***************************/
	public void Login()
	{
		matrixGameSDK.Login();
	}

	// 请求支付
	public void Pay(String roleid, String rolename, String gameOrderId, int amount)
	{
		// 进行支付
		matrixGameSDK.Pay(roleid, rolename, gameOrderId, amount);
	}

	/*************************** SDK 暴露给 游戏的方法 ***************************/
	public void LoginCallBack(LoginCallbackInfo info)
	{
		// Unity messages carry only strings, so the user id is converted with String.valueOf
		// before it is sent.
		UnityPlayer.UnitySendMessage("God", "LoginFinishCallback",
				String.valueOf(info.userId));
		Logger.d("MainActivity LoginCallBack uid : " + info.userId);
	}

	public void LoginFailCallback()
	{
		UnityPlayer.UnitySendMessage("God", "LoginFailCallback", "");
	}

	public void PayCallBack(PaymentCallbackInfo payInfo)
	{
		// Game 支付
		Logger.d("MainActivity PayCallBack statusCode : " + payInfo.statusCode);
		// The status code is sent as text whatever its value, so success or failure is judged on
		// the Unity side.
		UnityPlayer.UnitySendMessage("God", "PayCallback", String.valueOf(payInfo.statusCode));
	}

	public void LogQuit()
	{

		// Calls from Unity arrive off the Android UI thread, so the SDK's quit dialog is posted to it.
		runOnUiThread(new Runnable()
		{

			@Override
			public void run()
			{
				matrixGameSDK.LogQuit();
			}
		});
	}

	public void LogoutCallBack()
	{
		UnityPlayer.UnitySendMessage("God", "LogoutCallBack", "");
	}

	// 用于重启应用程序
	public void RestartApplication()
	{
		// Relaunch works by scheduling the launch intent 200 ms ahead with AlarmManager, then
		// finishing and killing the process. The alarm has to be set before killProcess, since
		// nothing in this process runs after it.
		final Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent restartIntent = PendingIntent.getActivity(MainActivity.this, 0, intent, 0);
		AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 200, restartIntent);
		finish();
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/********************************* 生命周期 ********************************/
	@Override
	protected void onStop()
	{
		super.onStop();
		System.out.println("MainSDKActivity onStop");
		matrixGameSDK.onStop();
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		System.out.println("MainSDKActivity onStart");
		matrixGameSDK.onStart();
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
		System.out.println("MainSDKActivity onRestart");
		matrixGameSDK.onRestart();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		System.out.println("MainSDKActivity onResume");
		// The helper shows its float view here and removes it in onPause, so the view is present
		// only while the activity is resumed.
		matrixGameSDK.onResume();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		System.out.println("MainSDKActivity onPause");
		matrixGameSDK.onPause();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		System.out.println("MainSDKActivity onDestroy");
		matrixGameSDK.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Returning true with no items added leaves the options menu enabled but empty.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		return super.onOptionsItemSelected(item);
	}
}
