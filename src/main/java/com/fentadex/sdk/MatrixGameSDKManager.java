/*
 * Singleton entry point for a game: building it starts MatrixGameAppService and posts an
 * InitRunnable on a new background HandlerThread. Later calls cover login, payment, the floating
 * icon and logout, and most of them check the static currentAccount and startThreadEnabled held by
 * MatrixGameAppService. Payment and the deprecated record call return early unless the network is
 * up, an account is set and the flag is on. Logout listeners live in a static list that
 * RegisterLogoutListener fills and sendLogoutMessage walks in insertion order. exit stops the
 * service, clears the START preference, hides the icon and runs ReleaseRunnable on a worker
 * thread.
 */
package com.fentadex.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.view.View;

import com.fentadex.bean.OperateType;
import com.fentadex.update.PayTask;
import com.fentadex.update.UpdateController;
import com.fentadex.util.AppUtil;
import com.fentadex.util.Logger;
import com.fentadex.util.NetworkUtil;
import com.fentadex.util.PrefsUtil;
import com.fentadex.util.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MatrixGameSDKManager {
	
	public static final int WHAT_LOGIN_CALLBACK_DEFAULT = 20;
	public static final int WHAT_PAYMENT_CALLBACK_DEFAULT = 30;
	/**
	 * Single shared instance, created on the first getInstance call and kept in a static field
	 * afterwards.
	 */
	static MatrixGameSDKManager instance;
	/**
	 * Overwritten with the Activity passed to every getInstance call, so login, the network checks
	 * and removeFloatView use the most recently supplied activity.
	 */
	public static Context mContext;
	/**
	 * Set by quiet just before the warning dialog is shown; the dialog is given this manager, so
	 * it can reach the listener through this field.
	 */
	public LogQuitListener logQuitListener;
	
	/**
	 * Static and created on first registration; holds LogoutListener objects with no duplicates.
	 */
	private static List listeners;
	public boolean hasDownd;

	/**
	 * 游戏 初始调用
	 * 
	 * @param context
	 */
	private MatrixGameSDKManager(Context context) {
		// Runs only from getInstance when no instance exists yet; it starts the service and hands
		// initialization to InitRunnable on its own background-priority looper thread, so the
		// caller's thread does not wait for it.
		Intent intent = new Intent(context, MatrixGameAppService.class);
		context.startService(intent);
		HandlerThread handlerThread = new HandlerThread("175mgsdk", Process.THREAD_PRIORITY_BACKGROUND);
		// The thread must be started before getLooper, which gives a looper only once the thread
		// is running.
		handlerThread.start();
		Handler handler = new Handler(handlerThread.getLooper());
		handler.post(new InitRunnable(this));
	}

	public static MatrixGameSDKManager getInstance(Activity activity) {
		mContext = activity;
		if (instance == null) {
			instance = new MatrixGameSDKManager(activity);
		}
		return instance;
	}
	
	final void init(){
		// Each call starts a fresh thread running DownloadRunnable with this manager.
		new Thread(new DownloadRunnable(this)).start();
	}
	
	public void RegisterLogoutListener(LogoutListener listener) {
		// A null listener is ignored and one already present is not added again, so each listener
		// gets at most one onLogout per sendLogoutMessage.
		if (listener != null) {
			if (listeners == null) {
				listeners = new ArrayList();
			}
			if (!listeners.contains(listener))
				listeners.add(listener);
		}
	}

	/**
	 * 游戏的退出方法
	 */
	public void exit(Context context) {
		// Stops the service the constructor started, records START as false and hides the icon
		// before ReleaseRunnable runs on a new thread; the instance field is not cleared, so a
		// later getInstance returns this same manager.
		Intent intent = new Intent(context, MatrixGameAppService.class);
		context.stopService(intent);
		PrefsUtil.putBoolean(context, "START", false);
		FloatingIconController.getInstance(context).hideIcon();
		new Thread(new ReleaseRunnable(this, context)).start();
	}

	/**
	 * 游戏调用
	 * 
	 * @param operateType
	 *            操作类型
	 */
	@Deprecated
	public void getValidatedUser(int operateType) {
		// Returns with no toast when offline, logged out or the service flag is off; otherwise the
		// operation code goes into the crud field of an OperateType that CacheRecordRunnable gets
		// on a new thread.
		if ((!NetworkUtil.isConnected(mContext))
				|| MatrixGameAppService.currentAccount == null
				|| !MatrixGameAppService.startThreadEnabled) {
			return;
		}
		OperateType type = new OperateType();
		type.crud = operateType;
		new Thread(new CacheRecordRunnable(this, type)).start();
	}
	
	/**
	 *  登录游戏
	 */
	public void login(final Handler callback,final int what,final boolean autoLogin){
		// Refreshes the service's current account and resets VIEW_TYPE to 0 before LoginActivity
		// starts; callback and what are passed through unchanged.
		MatrixGameAppService.loadCurrentAccount(mContext);
		PrefsUtil.putInt(mContext, "VIEW_TYPE", 0);
		LoginActivity.start(mContext, callback, what,autoLogin);
	}
	
	/**
	 * 支付
	 */
	public void pay(Handler callback,int what,Activity activity,
			String serverId, String serverName, String roleId, String role,String extInfo ,
			double price) {
		// Checks run in order: network, then login state, each with a toast, then the extInfo
		// length, which returns with no toast.
		if (!NetworkUtil.isConnected(mContext)) {
			AppUtil.showToast(mContext, "网络连接失败，请检查网络设置");
			return;
		}
		if (MatrixGameAppService.currentAccount == null || !MatrixGameAppService.startThreadEnabled) {
			AppUtil.showToast(mContext, "请先登录游戏！！！");
			return;
		}
		// An extInfo longer than 255 characters is rejected silently. A null or empty extInfo
		// passes.
		if ((!StringUtil.isEmpty(extInfo))	&& extInfo.length() > 255) {
			return;
		}
		// This overload passes a payType of 0 to PayTask but stores PAY_TYPE as 1.
		PayTask task = new PayTask(callback,what,activity, serverId, serverName,
				roleId, role,extInfo, price, 0);
		PrefsUtil.putInt(activity, "PAY_TYPE", 1);
		task.start();
	}
	
	public void pay(Handler callback,int what,Activity activity,
			String serverId, String serverName, String roleId, String role,String extInfo ,
			double price,int payType) {
		if (!NetworkUtil.isConnected(mContext)) {
			AppUtil.showToast(mContext, "网络连接失败，请检查网络设置");
			return;
		}
		if (MatrixGameAppService.currentAccount == null || !MatrixGameAppService.startThreadEnabled) {
			AppUtil.showToast(mContext, "请先登录游戏！！！");
			return;
		}
		// Same guards as the first overload; here the caller's payType goes to PayTask and
		// PAY_TYPE is stored as 0.
		if ((!StringUtil.isEmpty(extInfo))	&& extInfo.length() > 255) {
			return;
		}
		PayTask task = new PayTask(callback,what,activity, serverId, serverName,
				roleId, role, extInfo,price,payType);
		PrefsUtil.putInt(activity, "PAY_TYPE", 0);
		task.start();
	}

	/**
	 * 显示悬浮图标
	 */
	public void showFloatView(Activity activity, int positionX, int positionY) {
		// Does nothing unless logged in with the service flag on; the coordinates go to the
		// floating icon controller unchanged.
		if (MatrixGameAppService.currentAccount == null
				|| !MatrixGameAppService.startThreadEnabled) {
			return;
		}
		FloatingIconController.getInstance(activity).showIcon(activity,
				positionX, positionY);
	}
	
	/**
	 *  检查版本更新
	 */
	public void updateVersion(Handler handler, Activity activity, int gameId) {
		// Each call builds a new UpdateController bound to the given handler and activity.
		UpdateController controller = new UpdateController(handler, activity);
		controller.requestUpdate(gameId);
	}
	
	public void removeFloatView(){
		Logger.d("removeFloatView");
		// Sets the icon to GONE through the controller for the last context given to getInstance,
		// without the login check that showFloatView makes.
		FloatingIconController.getInstance(mContext).setVisibility(View.GONE);
	}

	public void unRegisterLogoutListener(LogoutListener listener) {
		// Does nothing when listener is null or no listener has ever been registered.
		if (listener != null && listeners != null) {
			if (listeners.contains(listener))
				listeners.remove(listener);
		}
	}
	
	public void quiet(Context context,LogQuitListener listener){
		logQuitListener = listener;
		WarningDialog dialog = new WarningDialog(this,context);
		// Cancelable is false, so the back key does not dismiss the dialog.
		dialog.setCancelable(false);
		dialog.show();
	}

	public void sendLogoutMessage() {
		if (listeners != null) {
			// The loop body is empty on purpose: the update clause calls onLogout on each listener
			// in registration order. A listener must not register or unregister from inside
			// onLogout while the list is being iterated.
			Iterator iterator = listeners.iterator();
			for (; iterator.hasNext(); ((LogoutListener) iterator.next())
					.onLogout())
				;
		}
	}

}
