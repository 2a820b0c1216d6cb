/*
 * Drives the SDK's pay flow from the game's Pay call, through the WebCharge pay screen, to Unity's
 * pay callback, against StandInServer. BrowsingWebView makes a WebView's postUrl send a real HTTP
 * POST and keeps the answer page in a static field. pageCall looks in that page for a
 * payResult.<method>(...) call and invokes the same method on the JavaScript interface the screen
 * registered, using the page's own literal arguments. Each pay must go through openPayPage before
 * pageCall, because openPayPage clears the kept page and launches the screen. closePayPage comes
 * last and expects the screen to have finished.
 */
package com.fentadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;

import com.fentadex.sdk.PayPasswordActivity;
import com.fentadex.sdk.WebCharge;
import com.fentadex.stubs.StandInServer;
import com.fentadex.util.SdkApiClient;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/**
 * Installs BrowsingWebView for every WebView these tests create, so the pay screen's postUrl runs
 * the network code below instead of the default shadow's.
 */
@Config(shadows = PayTest.BrowsingWebView.class)
public class PayTest extends SdkTestBase {

	/** The browser's part of the WebView: a post really goes to the server, and the page it answers is kept. */
	@Implements(WebView.class)
	public static class BrowsingWebView extends ShadowWebView {
		/**
		 * Static so pageCall can read the answer without a reference to the shadow. The value
		 * outlives one pay and one test, which is why openPayPage resets it to null.
		 */
		static String page;

		@Implementation
		protected void postUrl(String url, byte[] postData) throws Exception {
			// Connects to whatever URL the pay screen posts its charge to, so the charge the
			// server records is the one the screen built.
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			// getOutputStream throws a ProtocolException unless doOutput is set first; setting it
			// also makes the request a POST.
			connection.setDoOutput(true);
			OutputStream out = connection.getOutputStream();
			out.write(postData);
			out.close();
			// Reading the response sends the request and blocks until it is answered. An error
			// status makes getInputStream throw, so page stays null.
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			// Copies byte by byte until read returns -1, then decodes the whole body as UTF-8 in
			// one go, so Chinese characters split across reads still decode correctly.
			for (int b; (b = in.read()) != -1;) {
				bytes.write(b);
			}
			page = bytes.toString("UTF-8");
		}
	}

	/**
	 * The current pay screen. openPayPage sets it, and pageCall, closePayPage and the assertions
	 * read it.
	 */
	private ActivityController<WebCharge> payPage;

	@Test
	public void payFromTheGamePostsEachOrderAndEndsInUnityWithTheServersStatus() throws Exception {
		startGame();
		logIn();
		// Each row holds Pay's four arguments in call order; the amount is kept as text so the row
		// can be joined for the comparison below.
		String[][] orders = { { "r1", "剑客", "G-001", "6" }, { "r2", "法师", "G-002", "30" } };
		for (String[] order : orders) {
			main.Pay(order[0], order[1], order[2], Integer.parseInt(order[3]));
			openPayPage();
			// The assertion rebuilds the row from the posted charge's fields b, a, k and e. e is
			// read as a double, so 6 comes back as 6.0: "r1|剑客|G-001|6" plus ".0" must equal
			// "r1|剑客|G-001|6.0".
			JSONObject charge = StandInServer.lastCharge();
			assertEquals(String.join("|", order) + ".0",
					charge.getString("b") + "|" + charge.getString("a") + "|" + charge.getString("k") + "|" + charge.getDouble("e"));
			pageCall("setResult"); // the page's script as it loads
			pageCall("close"); // the player's "返回游戏"
			closePayPage();
		}
		// Both orders end unpaid, so the callback with code 0 and that description must reach
		// Unity exactly twice, once per order.
		assertEquals(2, count("desc=未支付]UnitySendMessage God.PayCallback(0)"));
	}

	@Test
	public void payRefusesBeforeLoginOfflineAndOverlongOrdersAndPostsNothing() throws Exception {
		startGame();
		main.Pay("r1", "剑客", "G-001", 6);
		// Pay before any login only toasts; no pay screen is started.
		assertEquals("请先登录游戏！！！", ShadowToast.getTextOfLatestToast());

		logIn();
		// The live network info is saved so it can be put back after the no-connection case.
		NetworkInfo online = main.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
		// A null active network is what makes Pay report the connection failure.
		network().setActiveNetworkInfo(null);
		main.Pay("r1", "剑客", "G-001", 6);
		assertEquals("网络连接失败，请检查网络设置", ShadowToast.getTextOfLatestToast());
		network().setActiveNetworkInfo(online);
		// The order text here is 256 '9' characters, built by filling a char[256] of '\0' and
		// replacing each one. Nothing is asserted at this point; the lines below show what reached
		// the screen and the server.
		main.Pay("r1", "剑客", new String(new char[256]).replace('\0', '9'), 6);

		// only the next, valid order opens the pay page
		main.Pay("r1", "剑客", "G-002", 6);
		openPayPage();
		// The order text reaches WebCharge as the extInfo extra and the server as field k of the
		// posted charge.
		assertEquals("G-002", payPage.get().getIntent().getStringExtra("extInfo"));
		assertEquals("G-002", StandInServer.lastCharge().getString("k"));
		assertEquals("SO1", StandInServer.lastCharge().getString("l"));
		// a key other than back leaves the pay page open
		payPage.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		// Only back is expected to finish the pay screen; volume up must leave it running.
		assertTrue(!payPage.get().isFinishing());
	}

	@Test
	public void payingWithThePayPasswordGoesThroughOnlyForAnOrderTheServerHasPaid() throws Exception {
		startGame();
		logIn();
		// This call must return result code 0 before the balance payment below, which enters the
		// same six digits.
		assertEquals(0, SdkApiClient.getInstance(main).verifyRealName("123456").resultCode);
		main.Pay("r1", "剑客", "G-001", 6);
		openPayPage();
		// The order number the server gave this charge; setPaid uses it later to mark it paid.
		String order = StandInServer.lastCharge().getString("l");
		pageCall("setResult");
		pageCall("payWithPassword"); // the player's "余额支付"
		// Tapping the balance payment starts PayPasswordActivity for a result. The intent it was
		// started with is reused to build that screen by hand, so it sees the same extras.
		ShadowActivity.IntentForResult asked = shadowOf(payPage.get()).getNextStartedActivityForResult();
		assertEquals(PayPasswordActivity.class.getName(), asked.intent.getComponent().getClassName());
		PayPasswordActivity password = Robolectric.buildActivity(PayPasswordActivity.class, asked.intent).setup().get();

		// the right password for an order the server has not been paid: refused, the screen stays open
		enterPassword(password, "123456");
		waitUntil(() -> "密码错误,请重新输入".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(!password.isFinishing());

		// Marking this order paid on the server is the only change between the refused attempt and
		// the accepted one.
		StandInServer.setPaid(order);
		enterPassword(password, "123456");
		waitUntil(() -> password.isFinishing());
		ShadowActivity passwordShadow = shadowOf(password);
		// Robolectric does not pass a finished activity's result back on its own. This hands the
		// password screen's result code and intent to the pay screen's onActivityResult.
		shadowOf(payPage.get()).receiveResult(asked.intent, passwordShadow.getResultCode(), passwordShadow.getResultIntent());
		idle();
		// The pay screen answers with a dialog. Clicking the Button that find returns from the
		// dialog's window finishes the screen.
		Dialog result = ShadowDialog.getLatestDialog();
		find(result.getWindow().getDecorView(), Button.class).performClick();
		assertTrue(payPage.get().isFinishing());
		closePayPage();
		// The full Unity message log is the assertion's message, so a failure shows everything
		// Unity was sent.
		assertTrue(unityMessages(), unityMessages().contains("desc=支付成功]UnitySendMessage God.PayCallback(1)"));
	}

	/**
	 * Registers player1 on the server and then logs in. Pay refuses without a login, so every
	 * paying test calls this after startGame.
	 */
	private void logIn() throws Exception {
		StandInServer.addAccount("player1", "pw1234");
		logInAs("player1", "pw1234");
	}

	/** Android starts the pay screen the SDK asked for (from its pool thread). */
	private void openPayPage() throws Exception {
		// Pay starts the screen from another thread, so the test waits until the application has a
		// started activity queued. peekNextStartedActivity only looks and does not take it.
		waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		BrowsingWebView.page = null; // the static page of an earlier test or order is no answer to this one
		// Resetting page before the launch matters: the screen's postUrl fills page in while it is
		// being set up.
		payPage = launchController(WebCharge.class);
	}

	/** Android destroys the finished pay screen. */
	private void closePayPage() {
		assertTrue(payPage.get().isFinishing());
		// Runs the rest of the lifecycle so the screen's teardown code runs; idle then drains
		// whatever that teardown posted to the main looper.
		payPage.pause().stop().destroy();
		idle();
	}

	/** Runs the page's call of payResult.method as the WebView's bridge would, with the page's own arguments. */
	private void pageCall(String method) throws Exception {
		// Captures the text between the parentheses of the first payResult.<method>( ... ) in the
		// page, so an argument containing ')' would cut the list short. For example,
		// payResult.close('x', 3) gives "'x', 3".
		Matcher call = Pattern.compile("payResult\\." + method + "\\(([^)]*)\\)").matcher(BrowsingWebView.page);
		// The whole page is the failure message, so a missing call shows what the server answered.
		assertTrue(BrowsingWebView.page, call.find());
		// The object the pay screen registered with addJavascriptInterface under the name
		// payResult, read back from the WebView's shadow.
		Object bridge = shadowOf(find(payPage.get().getWindow().getDecorView(), WebView.class)).getJavascriptInterface("payResult");
		// Each argument is an integer with an optional minus, a double-quoted string or a
		// single-quoted string. Groups 1 and 2 hold a string's text without its quotes.
		Matcher arg = Pattern.compile("-?\\d+|\"([^\"]*)\"|'([^']*)'").matcher(call.group(1));
		for (Method m : bridge.getClass().getMethods()) {
			// Every public method with this name is invoked, so each overload runs with the same
			// arguments.
			if (m.getName().equals(method)) {
				Object[] args = new Object[m.getParameterTypes().length];
				// Arguments fill the parameters left to right. Missing ones stay null and extra
				// ones are ignored. For example, "'ok', -1" gives ["ok", Integer -1].
				for (int i = 0; i < args.length && arg.find(); i++) {
					args[i] = arg.group(1) != null ? arg.group(1) : arg.group(2) != null ? arg.group(2) : (Object) Integer.valueOf(arg.group());
				}
				// Needed when the bridge's class is not public; otherwise invoking its method from
				// this package throws IllegalAccessException.
				m.setAccessible(true);
				m.invoke(bridge, args);
			}
		}
	}

	/** Types the password and taps 确定 (102). */
	private void enterPassword(PayPasswordActivity screen, String password) throws Exception {
		// The password screen's first EditText is taken as the password box.
		find(screen.getWindow().getDecorView(), EditText.class).setText(password);
		tap(screen.findViewById(102));
	}
}
