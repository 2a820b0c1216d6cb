/*
 * Tests the SDK's session handling against StandInServer: the service's foreground start and
 * alarm, the quit dialog and what 退出游戏 stops, the offline dialog shown when a second login
 * replaces the session's token, getValidatedUser reaching the server, and RestartApplication.
 * Assertions read Robolectric's records of alarms, started and stopped services and dialogs,
 * together with StandInServer.records(). Each test starts with alice / pw1 as the only account.
 */
package com.fentadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Process;
import android.os.SystemClock;
import android.view.ViewGroup;

import com.fentadex.bean.Session;
import com.fentadex.sdk.LoginActivity;
import com.fentadex.sdk.MatrixGameAppService;
import com.fentadex.sdk.MatrixGameSDKManager;
import com.fentadex.stubs.StandInServer;
import com.fentadex.util.PrefsUtil;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

/** Job 8: init, the service's keep-alive, the forced offline dialog, LogQuit (its quit dialog), getValidatedUser, restart. */
public class SessionTest extends SdkTestBase {

	private Application app;
	private ShadowAlarmManager alarms;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		alarms = shadowOf(app.getSystemService(AlarmManager.class));
		// JUnit runs the base class's @Before methods before this one. StandInServer.start has
		// therefore already cleared the accounts, so this one survives.
		StandInServer.addAccount("alice", "pw1");
	}

	@Test
	public void startFetchesTheCollectionFile() throws Exception {
		StandInServer.putFile("collection.zip", new byte[] {1, 2, 3});
		MatrixGameSDKManager manager = MatrixGameSDKManager.getInstance(startGame());
		// Polls the manager's hasDownd flag while the background download runs.
		waitUntil(() -> manager.hasDownd);
		// The 3 bytes served by putFile, saved under 175/collection on external storage.
		assertEquals(3, new File(Environment.getExternalStorageDirectory(), "175/collection/collection.zip").length());
	}

	@Test
	public void serviceArmsTheAlarmAndTheAlarmStartsItAgain() throws Exception {
		startGame();
		// Robolectric's SystemClock stands still unless the looper is idled for a span, so the
		// trigger time can be compared exactly with now + 10000.
		long now = SystemClock.elapsedRealtime();
		MatrixGameAppService service = startService();
		assertEquals(1000, shadowOf(service).getLastForegroundNotificationId());
		assertTrue(PrefsUtil.getBoolean(app, "START", false));
		ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.type);
		assertEquals(now + 10000, alarm.triggerAtTime);

		// Sends the alarm's PendingIntent; the idle lets the start it makes be recorded.
		alarms.fireAlarm(alarm);
		idle();
		assertEquals(MatrixGameAppService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void logQuitAsksAndQuitGameStopsTheServiceLogsOutAndTheAlarmNoLongerRestartsIt() throws Exception {
		startGame();
		logInAs("alice", "pw1");
		startService();
		ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		// Clears the start recorded by startService, so the final assertNull sees only what the
		// fired alarm starts.
		shadowOf(app).clearStartedServices();

		// 取消 and the close icon only close the quit dialog
		main.LogQuit();
		Dialog dialog = ShadowDialog.getLatestDialog();
		tap(withText(dialog.getWindow().getDecorView(), "取消"));
		assertFalse(dialog.isShowing());
		main.LogQuit();
		dialog = ShadowDialog.getLatestDialog();
		// The close icon is the child at index 2 of the 温馨提示 title's parent; a change to that
		// layout's child order breaks this line.
		tap(((ViewGroup) withText(dialog.getWindow().getDecorView(), "温馨提示").getParent()).getChildAt(2));
		assertFalse(dialog.isShowing());
		// Neither way of closing stopped the service.
		assertNull(shadowOf(app).getNextStoppedService());

		main.LogQuit();
		dialog = ShadowDialog.getLatestDialog();
		tap(withText(dialog.getWindow().getDecorView(), "退出游戏"));
		assertFalse(dialog.isShowing());
		assertEquals(MatrixGameAppService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		// The default is true, so false here shows the flag was written false, not just left
		// unset.
		assertFalse(PrefsUtil.getBoolean(app, "START", true));
		// The logout request runs off the main thread; its record at the server is polled.
		waitUntil(() -> StandInServer.records().contains("logout:alice"));

		alarms.fireAlarm(alarm);
		idle();
		// After the quit, the alarm that restarted the service before now starts nothing.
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
		// The whole Unity output is the failure message, so a miss shows what Unity did receive.
		assertTrue(unityMessages(), unityMessages().contains("UnitySendMessage God.LogoutCallBack("));
		assertEquals(MatrixGameAppService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void validatedUserReachesTheServerWithItsCode() throws Exception {
		startGame();
		logInAs("alice", "pw1");
		// 5 is passed through to the server and comes back in the record "validated:alice:5".
		MatrixGameSDKManager.getInstance(main).getValidatedUser(5);
		waitUntil(() -> StandInServer.records().contains("validated:alice:5"));
	}

	@Test
	public void restartArmsTheRelaunchAlarmAndEndsTheProcess() throws Exception {
		startGame();
		// Wall-clock time, because the alarm is of type RTC. The check is ≥ now + 200 because the
		// clock may move on before the alarm is set.
		long now = System.currentTimeMillis();
		main.RestartApplication();
		ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertEquals(AlarmManager.RTC, alarm.type);
		assertTrue(alarm.triggerAtTime >= now + 200);
		// The intent inside the PendingIntent relaunches the game's own activity class.
		Intent relaunch = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(main.getClass().getName(), relaunch.getComponent().getClassName());
		assertTrue(main.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	/** Logs alice in, starts the service, then logs her in from another device. */
	private Dialog endSessionElsewhere() throws Exception {
		startGame();
		logInAs("alice", "pw1");
		// The second login gets a new token from the server, and the first token stops being
		// accepted. Putting the first Session back makes the app send the old token, which
		// StandInServer's check-login answers with "-1".
		Session here = MatrixGameAppService.currentAccount;
		logInAs("alice", "pw1"); // the other device's login ends the session here
		MatrixGameAppService.currentAccount = here;
		startService();
		// The dialog is shown from a background check, so the test waits until one exists and is
		// showing.
		waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		return ShadowDialog.getLatestDialog();
	}

	private static void click(Dialog dialog, String text) {
		// Clicks directly, without tap's idle or its clearing of the last click; callers check
		// isShowing right after.
		withText(dialog.getWindow().getDecorView(), text).performClick();
	}
}
