package com.fentadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Process;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentadex.sdk.LogQuitListener;
import com.fentadex.sdk.LoginActivity;
import com.fentadex.sdk.MatrixGameAppService;
import com.fentadex.sdk.MatrixGameSDKManager;
import com.fentadex.stubs.StandInServer;
import com.fentadex.util.PrefsUtil;
import com.fentadex.util.SdkApiClient;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

/** Job 8: init, the service's keep-alive, the forced offline dialog, LogQuit, quiet, getValidatedUser, restart. */
public class SessionTest extends SdkTestBase {

	private Application app;
	private ShadowAlarmManager alarms;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		alarms = shadowOf(app.getSystemService(AlarmManager.class));
		StandInServer.addAccount("alice", "pw1");
	}

	@Test
	public void startReportsOnlineAndFetchesTheCollectionFile() throws Exception {
		StandInServer.putFile("collection.zip", new byte[] {1, 2, 3});
		MatrixGameSDKManager manager = MatrixGameSDKManager.getInstance(startGame());
		waitUntil(() -> manager.hasDownd);
		assertEquals(3, new File(Environment.getExternalStorageDirectory(), "175/collection/collection.zip").length());
		assertTrue(StandInServer.records().toString(), StandInServer.records().get(0).startsWith("online:"));
	}

	@Test
	public void serviceArmsTheAlarmAndTheAlarmStartsItAgain() throws Exception {
		startGame();
		Intent started = shadowOf(app).getNextStartedService();
		long now = SystemClock.elapsedRealtime();
		MatrixGameAppService service = Robolectric.buildService(MatrixGameAppService.class, started).create()
				.startCommand(0, 1).get();
		assertEquals(1000, shadowOf(service).getLastForegroundNotificationId());
		assertTrue(PrefsUtil.getBoolean2(app, "START", false));
		ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.type);
		assertEquals(now + 10000, alarm.triggerAtTime);

		alarms.fireAlarm(alarm);
		idle();
		assertEquals(MatrixGameAppService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void logQuitStopsTheServiceLogsOutAndTheAlarmNoLongerRestartsIt() throws Exception {
		startGame();
		SdkApiClient.getInstance(main).login("alice", "pw1", 1);
		startService();
		ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		shadowOf(app).clearStartedServices();

		main.LogQuit();
		idle();
		assertEquals(MatrixGameAppService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertFalse(PrefsUtil.getBoolean2(app, "START", true));
		waitUntil(() -> StandInServer.records().contains("logout:alice"));

		alarms.fireAlarm(alarm);
		idle();
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void sessionEndedElsewhereShowsOfflineDialogAndLoginNowOpensLogin() throws Exception {
		Dialog dialog = endSessionElsewhere();
		click(dialog, "立即登录");
		assertFalse(dialog.isShowing());
		launchStarted(LoginActivity.class);
	}

	@Test
	public void offlineDialogLogOutEndsAsALogoutDoes() throws Exception {
		Dialog dialog = endSessionElsewhere();
		click(dialog, "退出登录");
		assertFalse(dialog.isShowing());
		assertTrue(unityMessages(), unityMessages().contains("UnitySendMessage God.LogoutCallBack("));
		assertEquals(MatrixGameAppService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void quietQuitGameReachesTheListener() throws Exception {
		startGame();
		final boolean[] quit = {false};
		MatrixGameSDKManager.getInstance(main).quiet(main, () -> quit[0] = true);
		Dialog dialog = ShadowDialog.getLatestDialog();
		click(dialog, "退出游戏");
		assertFalse(dialog.isShowing());
		assertTrue(quit[0]);
	}

	@Test
	public void quietCancelAndCloseIconOnlyCloseTheDialog() throws Exception {
		startGame();
		LogQuitListener fail = () -> fail("quit");
		MatrixGameSDKManager.getInstance(main).quiet(main, fail);
		Dialog dialog = ShadowDialog.getLatestDialog();
		click(dialog, "取消");
		assertFalse(dialog.isShowing());

		MatrixGameSDKManager.getInstance(main).quiet(main, fail);
		dialog = ShadowDialog.getLatestDialog();
		ViewGroup header = (ViewGroup) find(dialog.getWindow().getDecorView(), "温馨提示").getParent();
		header.getChildAt(2).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void validatedUserReachesTheServerWithItsCode() throws Exception {
		startGame();
		SdkApiClient.getInstance(main).login("alice", "pw1", 1);
		MatrixGameSDKManager.getInstance(main).getValidatedUser(5);
		waitUntil(() -> StandInServer.records().contains("validated:alice:5"));
	}

	@Test
	public void restartArmsTheRelaunchAlarmAndEndsTheProcess() throws Exception {
		startGame();
		long now = System.currentTimeMillis();
		main.RestartApplication();
		ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertEquals(AlarmManager.RTC, alarm.type);
		assertTrue(alarm.triggerAtTime >= now + 200);
		Intent relaunch = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(main.getClass().getName(), relaunch.getComponent().getClassName());
		assertTrue(main.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	/** Logs alice in, starts the service, then logs her in from another device. */
	private Dialog endSessionElsewhere() throws Exception {
		startGame();
		SdkApiClient.getInstance(main).login("alice", "pw1", 1);
		HttpURLConnection other = (HttpURLConnection) new URL("http://127.0.0.1:17500/login").openConnection();
		other.setDoOutput(true);
		OutputStream out = other.getOutputStream();
		out.write("{\"b\":{\"b\":\"alice\",\"c\":\"pw1\"},\"d\":1}".getBytes("UTF-8"));
		out.close();
		assertEquals(200, other.getResponseCode());
		startService();
		waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		return ShadowDialog.getLatestDialog();
	}

	private void startService() {
		Intent started = shadowOf(app).getNextStartedService();
		Robolectric.buildService(MatrixGameAppService.class, started).create().startCommand(0, 1);
	}

	private static void click(Dialog dialog, String text) {
		View view = find(dialog.getWindow().getDecorView(), text);
		assertTrue(text, view != null);
		view.performClick();
	}

	private static View find(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
