package com.fentadex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.fentadex.pg.ddm.MainActivity;
import com.fentadex.stubs.StandInServer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Plays the hosts' part for the tests: the stand-in server on loopback, Android starting the
 * activities the SDK asks for, and Unity receiving the SDK's messages (printed by the Unity stand-in).
 * Native graphics, so that the compiled nine-patch asset decodes with its chunk.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class SdkTestBase {

	protected MainActivity main;
	private final ByteArrayOutputStream unity = new ByteArrayOutputStream();
	private PrintStream console;

	@Before
	public void startServer() throws Exception {
		StandInServer.start(17500);
		console = System.out;
		System.setOut(new PrintStream(unity, true, "UTF-8") {
			@Override
			public void println(String line) {
				super.println(line);
				console.println(line);
			}
		});
	}

	@After
	public void stopServer() {
		System.setOut(console);
		StandInServer.stop();
	}

	/** Starts the game's activity as Android does, which starts the SDK. */
	protected MainActivity startGame() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		return main;
	}

	/** Launches the activity that the SDK last asked Android to start. */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T launchStarted(Class<T> type) {
		idle();
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertTrue("no activity started", intent != null);
		assertTrue(intent.getComponent().getClassName(), type.getName().equals(intent.getComponent().getClassName()));
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Runs the main looper until the condition holds, while background threads do their work. */
	protected void waitUntil(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 200; i++) {
			idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(25);
		}
		throw new AssertionError("timed out");
	}

	protected void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** What Unity has received so far, one message a line. */
	protected String unityMessages() throws Exception {
		return unity.toString("UTF-8");
	}

	/**
	 * Robolectric keeps the program's static fields from one test to the next; each test starts
	 * as a new process would, with the SDK's singletons, session and tap timer cleared.
	 */
	@Before
	public void freshProcess() throws Exception {
		Object[][] statics = {{com.fentadex.sdk.MatrixGameSDKManager.class, "instance", null},
				{com.fentadex.sdk.MatrixGameSDKManager.class, "listeners", null},
				{com.fentadex.sdk.ActivityTracker.class, "instance", null},
				{com.fentadex.sdk.FloatingIconController.class, "instance", null},
				{com.fentadex.sdk.MatrixGameAppService.class, "currentAccount", null},
				{com.fentadex.sdk.MatrixGameAppService.class, "gameConfig", null},
				{com.fentadex.sdk.MatrixGameAppService.class, "startThreadEnabled", false},
				{com.fentadex.util.AppLauncher.class, "lastClickTime", 0L},
				{com.fentadex.download.DownloadManager.class, "instance", null}};
		for (Object[] value : statics) {
			java.lang.reflect.Field field = ((Class<?>) value[0]).getDeclaredField((String) value[1]);
			field.setAccessible(true);
			field.set(null, value[2]);
		}
	}

	/** Taps as a user does, after the SDK's 0.8 s double-tap guard (AppLauncher, wall clock) has passed. */
	protected void tap(android.view.View view) throws Exception {
		forgetLastClick();
		view.performClick();
		idle();
	}

	protected static void forgetLastClick() throws Exception {
		java.lang.reflect.Field last = com.fentadex.util.AppLauncher.class.getDeclaredField("lastClickTime");
		last.setAccessible(true);
		last.setLong(null, 0);
	}
}
