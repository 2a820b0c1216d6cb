/*
 * Base class for the Robolectric tests. Each test starts StandInServer on loopback, copies
 * everything printed to System.out into a buffer that unityMessages and count read, and clears the
 * SDK's static singletons so no state carries over from the previous test. Subclasses then drive
 * MainActivity, MatrixGameAppService and the activities the SDK starts by taking the start
 * requests Robolectric has recorded. waitUntil bridges to background threads: it runs the main
 * looper and polls a condition. tap and pass reset AppLauncher's last-click time so the SDK's
 * double-tap guard never swallows a scripted click.
 */
package com.fentadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fentadex.pg.ddm.MainActivity;
import com.fentadex.sdk.LoginActivity;
import com.fentadex.sdk.MatrixGameAppService;
import com.fentadex.sdk.PersonalcenterActivity;
import com.fentadex.stubs.StandInServer;
import com.fentadex.util.SdkApiClient;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowConnectivityManager;

/**
 * Plays the hosts' part for the tests: the stand-in server on loopback, Android starting the
 * activities the SDK asks for, and Unity receiving the SDK's messages (printed by the Unity stand-in).
 * Native graphics, so that the compiled nine-patch asset decodes with its chunk.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class SdkTestBase {

	/** Where the stand-in listens: the manifest's 175MG_SERVER_URL. */
	protected static final int PORT = 17500;
	/**
	 * Base URL of StandInServer; subclasses build download URLs from it, as UpdateTest's FILES
	 * does.
	 */
	protected static final String SERVER = "http://127.0.0.1:" + PORT + "/";

	/**
	 * Set by startGame. JUnit makes a new instance for each test, so it is null at the start of
	 * every test, and openLogin relies on that to start the game once.
	 */
	protected MainActivity main;
	/**
	 * Collects every byte written to System.out during this test, including the test's own println
	 * calls, so unityMessages sees the whole run up to now.
	 */
	private final ByteArrayOutputStream unity = new ByteArrayOutputStream();
	/**
	 * The real System.out, kept so stopServer can restore it and the tee can echo each line to it.
	 */
	private PrintStream console;

	@Before
	public void startServer() throws Exception {
		StandInServer.start(PORT);
		console = System.out;
		// The replacement stream writes into the buffer with autoflush. Only println(String) is
		// overridden to echo to the console, so other print calls reach the buffer alone.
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
		// System.out is restored before the server stops, so nothing printed after this test lands
		// in this test's buffer.
		System.setOut(console);
		StandInServer.stop();
	}

	/**
	 * Robolectric keeps the program's static fields from one test to the next; each test starts
	 * as a new process would, with the SDK's singletons, session and tap timer cleared.
	 */
	@Before
	public void freshProcess() throws Exception {
		MatrixGameAppService.currentAccount = null;
		MatrixGameAppService.gameConfig = null;
		MatrixGameAppService.startThreadEnabled = false;
		// Pairs of class and private static field name; each field is set to null through
		// reflection. A renamed field makes getDeclaredField throw NoSuchFieldException, which
		// fails every test at setup. A field that is not static makes set(null, …) throw.
		Object[][] hidden = {{com.fentadex.sdk.MatrixGameSDKManager.class, "instance"},
				{com.fentadex.sdk.MatrixGameSDKManager.class, "listeners"},
				{com.fentadex.sdk.ActivityTracker.class, "instance"},
				{com.fentadex.sdk.FloatingIconController.class, "instance"},
				{com.fentadex.util.SdkApiClient.class, "instance"},
				{com.fentadex.download.DownloadManager.class, "instance"}};
		for (Object[] value : hidden) {
			java.lang.reflect.Field field = ((Class<?>) value[0]).getDeclaredField((String) value[1]);
			field.setAccessible(true);
			field.set(null, null);
		}
		// Clears the last click as well, so the first tap in a test is never taken for a double
		// tap.
		forgetLastClick();
	}

	/** Starts the game's activity as Android does, which starts the SDK. */
	protected MainActivity startGame() {
		// setup() runs create, start, resume and makes the activity visible, so whatever
		// MainActivity starts in those callbacks has been started before this returns.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		return main;
	}

	/** Starts the service the SDK last asked Android to start, as Android does. */
	protected MatrixGameAppService startService() {
		// Each call removes one entry from Robolectric's record of started services, so a second
		// call gets the request after this one.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(MatrixGameAppService.class.getName(), intent.getComponent().getClassName());
		// Runs onCreate and then onStartCommand with flags 0 and start id 1, with the intent the
		// SDK sent.
		return Robolectric.buildService(MatrixGameAppService.class, intent).create().startCommand(0, 1).get();
	}

	/** The activity the SDK last asked Android to start, not yet launched. */
	protected Intent nextStarted() {
		// Idles first, so a start that the SDK posted to the main looper has been made before the
		// recorded intents are read.
		idle();
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Launches the activity that the SDK last asked Android to start. */
	protected <T extends Activity> ActivityController<T> launchController(Class<T> type) {
		Intent intent = nextStarted();
		assertTrue("no activity started", intent != null);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// The activity is built from the recorded intent, so the extras the SDK put there reach it
		// through getIntent().
		return Robolectric.buildActivity(type, intent).setup();
	}

	protected <T extends Activity> T launchStarted(Class<T> type) {
		return launchController(type).get();
	}

	/** Unity's Login() (the game started first if it is not yet) and the login screen Android opens. */
	protected LoginActivity openLogin() {
		// Starts the game only when this test has not done so yet; a second call reuses the same
		// MainActivity.
		if (main == null) {
			startGame();
		}
		main.Login();
		return launchStarted(LoginActivity.class);
	}

	/** The personal centre as the floating icon's tap opens it. */
	protected PersonalcenterActivity launchCentre() {
		// Built with no intent and without checking that the SDK asked for it, unlike
		// launchController.
		return Robolectric.buildActivity(PersonalcenterActivity.class).setup().get();
	}

	/** Types the account (100) and password (102) on the login or register screen. */
	protected static void type(Activity screen, String account, String password) {
		((EditText) screen.findViewById(100)).setText(account);
		((EditText) screen.findViewById(102)).setText(password);
	}

	/** Types the account and password on the login screen and taps 登录 (127). */
	protected void signIn(Activity login, String account, String password) throws Exception {
		type(login, account, password);
		tap(login.findViewById(127));
	}

	/** Logs in through the program's client, as LoginTask does. */
	protected static void logInAs(String name, String password) {
		// Runs the client's login on the test thread against StandInServer and fails the test
		// unless resultCode is 0.
		assertEquals(0, SdkApiClient.getInstance(RuntimeEnvironment.getApplication()).login(name, password, 1).resultCode);
	}

	/** Runs the main looper until the condition holds, while background threads do their work. */
	protected void waitUntil(Callable<Boolean> condition) throws Exception {
		// Up to 200 rounds, each idling the main looper and then checking, with 25 ms sleeps in
		// between: about 5 s of sleep before the AssertionError. The check comes after the idle so
		// that work the background threads posted to the main looper has run. An exception thrown
		// by the condition ends the wait at once.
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
		// Runs only the tasks that are due now; Android's clock does not move, so delayed work
		// waits for pass.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets Android's clock run on; the wall clock that AppLauncher reads is taken to run with it. */
	protected static void pass(int seconds) throws Exception {
		// idleFor moves SystemClock and runs tasks that fall due within the span, but does not
		// move the wall clock. Clearing the last click stands in for the wall-clock time the guard
		// would have seen go by.
		forgetLastClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	/** What Unity has received so far, one message a line. */
	protected String unityMessages() throws Exception {
		return unity.toString("UTF-8");
	}

	/** How many times the output holds the text, e.g. "LoginFinishCallback(" for each login Unity heard of. */
	protected int count(String text) throws Exception {
		// The limit of -1 keeps the trailing empty piece, so a match at the very end still counts.
		// For example, "aXbX" split on "X" gives ["a", "b", ""], and 3 - 1 = 2. Pattern.quote
		// makes "(" and other regex signs literal.
		return unityMessages().split(Pattern.quote(text), -1).length - 1;
	}

	/** The connectivity shadow, to take the network away or set the kind the code asks about. */
	protected static ShadowConnectivityManager network() {
		// Looks the ConnectivityManager up again on each call, so settings made through it affect
		// the service the code under test gets.
		return shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE));
	}

	/** The views of a type under root, in layout order. */
	protected static <T extends View> List<T> findAll(View root, Class<T> type) {
		// Depth first, each parent before its children and the children in index order. Subclasses
		// count, so findAll(root, TextView.class) also returns Buttons and EditTexts.
		List<T> found = new ArrayList<T>();
		if (type.isInstance(root)) {
			found.add(type.cast(root));
		}
		// A view that is not a ViewGroup stops the loop before any child is read.
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			found.addAll(findAll(((ViewGroup) root).getChildAt(i), type));
		}
		return found;
	}

	/** The first view of a type under root, or null. */
	protected static <T extends View> T find(View root, Class<T> type) {
		List<T> found = findAll(root, type);
		return found.isEmpty() ? null : found.get(0);
	}

	/** The first text view under root whose whole text matches the pattern (plain words match themselves), or null. */
	protected static TextView withText(View root, String pattern) {
		for (TextView view : findAll(root, TextView.class)) {
			// matches() needs the whole text to match the regex. "\\d+/\\d+" fits "10/20" but not
			// "size 10/20", and a word holding regex signs such as "(" does not match itself.
			if (view.getText().toString().matches(pattern)) {
				return view;
			}
		}
		return null;
	}

	/** Taps as a user does, after the SDK's 0.8 s double-tap guard (AppLauncher, wall clock) has passed. */
	protected void tap(View view) throws Exception {
		// The click listener runs synchronously inside performClick; the idle after it runs
		// whatever the listener posted.
		forgetLastClick();
		view.performClick();
		idle();
	}

	protected static void forgetLastClick() throws Exception {
		// Sets the private static long to 0 through reflection. If the field is renamed or its
		// type changes, every tap and pass throws.
		java.lang.reflect.Field last = com.fentadex.util.AppLauncher.class.getDeclaredField("lastClickTime");
		last.setAccessible(true);
		last.setLong(null, 0);
	}
}
