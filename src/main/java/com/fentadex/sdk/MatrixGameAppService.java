/*
 * Keeps the SDK's process-wide account and config in static fields and runs as a sticky foreground
 * service. loadCurrentAccount picks the store's current session, or else the first saved session,
 * or else credentials read from external storage, which it then saves. Each onStartCommand posts a
 * foreground notification, starts a ServiceStatusChecker thread only when startThreadEnabled is
 * set, stores START in preferences, and schedules an AlarmReceive broadcast ten seconds later.
 */
package com.fentadex.sdk;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.util.Pair;

import com.fentadex.bean.BasicData;
import com.fentadex.bean.Session;
import com.fentadex.bean.SessionStore;
import com.fentadex.uicontrols.AlarmReceive;
import com.fentadex.util.AppUtil;
import com.fentadex.util.PrefsUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MatrixGameAppService extends Service {

	/**
	 * LoginActivity reads this to prefill its fields and to build the success callback; null means
	 * no account is known.
	 */
	public static Session currentAccount = null;
	public static BasicData gameConfig ;
	public static boolean startThreadEnabled = false;// whether onStartCommand starts the ServiceStatusChecker thread
	
	protected static void loadCurrentAccount(Context context) {
		
		SessionStore accountsStore = SessionStore.getInstance(context);
		currentAccount = accountsStore.getCurrent();
		
		if(currentAccount == null){
			Session[] accounts = accountsStore.getSessions();
			if(accounts != null && accounts.length > 0){
				currentAccount = accounts[0];
			} else {
				Pair<String, String> values = AppUtil.readAccountFromSdcard();
				if(values != null){
					currentAccount = new Session();
					currentAccount.userName = values.first;
					currentAccount.password = values.second;
					accountsStore.save(currentAccount);
				}
			}
		}
	}
	
	/**
	 * Null or empty input leaves gameConfig as it was, and so does a string that fails to parse as
	 * JSON.
	 */
	public static void parseGameConfig(String jsonStr) {
		if (jsonStr == null || "".equals(jsonStr)) {
			return;
		}
		try {
			JSONObject json = new JSONObject(jsonStr);
			gameConfig = new BasicData();
			gameConfig.parseJson(json);
		} catch (JSONException ex) {
		}
	}
	
	public IBinder onBind(Intent intent) {
		return null;
	}
	Handler handler = new Handler();
	@Override
	public void onCreate() {
		
		super.onCreate();
	}


	@Override
	public void onDestroy() {
		stopForeground(false);
		super.onDestroy();
	}
	

	void startForegroundNotification(){
		NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplication());
		Notification notification = builder.build();
		// Below API 14 no foreground notification is posted.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
			notification.contentIntent = PendingIntent.getActivity(MatrixGameAppService.this, 0, new Intent(), 0);
			startForeground(1000, notification);
		}
	}
	
	public int onStartCommand(final Intent intent, int flags, int startId) {
		startForegroundNotification();
		Activity activity = ActivityTracker.getInstance().getCurrentActivity();
		if (startThreadEnabled) {
			new Thread(new ServiceStatusChecker(MatrixGameAppService.this,activity)).start();
		}
		PrefsUtil.putBoolean(this, "START", true);
			
		AlarmManager manager = (AlarmManager) getSystemService(ALARM_SERVICE);
		// Uses elapsed time plus 10000 ms and wakes the device. The PendingIntent always has
		// request code 0 and the same intent, so each start replaces any alarm still pending.
		manager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,SystemClock.elapsedRealtime() + 10000L, PendingIntent.getBroadcast(this, 0, new Intent(this,AlarmReceive.class), 0));
		
		// START_STICKY has the system recreate the service after it is killed.
		return Service.START_STICKY;
	}
	

}
