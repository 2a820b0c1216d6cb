/*
 * Tests the floating icon the SDK adds through the WindowManager, the personal-centre menu the
 * icon opens, and the pages reached from that menu's rows, all against StandInServer. loggedIn
 * builds the game activity, logs in and waits for the game config. openMenu adds the icon tap and
 * launches the menu, and most tests start from it. texts flattens a view tree into one string of
 * TextView texts, each followed by '|', so whole screens can be compared at once. Rows and buttons
 * are reached by their numeric view ids.
 */
package com.fentadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fentadex.pg.ddm.MainActivity;
import com.fentadex.sdk.ExpenseCalendarActivity;
import com.fentadex.sdk.GameCompangActivity;
import com.fentadex.sdk.GameWebActivity;
import com.fentadex.sdk.LoginActivity;
import com.fentadex.sdk.MatrixGameAppService;
import com.fentadex.sdk.PayPasswordActivity;
import com.fentadex.sdk.PersonalcenterActivity;
import com.fentadex.stubs.StandInServer;
import com.fentadex.util.PrefsUtil;
import com.fentadex.util.SdkApiClient;
import com.fentadex.view.FloatView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** Job 6: the floating icon, the personal centre menu and the pages it opens. */
public class PersonalCentreTest extends SdkTestBase {

	/**
	 * Kept so tests can pause, resume and destroy the game activity and watch the icon follow.
	 */
	private ActivityController<MainActivity> game;

	/** Logs in as LoginTask does, then the game comes back to the foreground. */
	private void loggedIn() throws Exception {
		game = Robolectric.buildActivity(MainActivity.class).setup();
		main = game.get();
		StandInServer.addAccount("centre", "secret1");
		logInAs("centre", "secret1");
		// The resume is what shows the icon: the first test shows it hidden on pause and visible
		// again on resume.
		game.pause().resume();
		// The start's online report has loaded the game config.
		waitUntil(() -> MatrixGameAppService.gameConfig != null);
	}

	/**
	 * Scans every view added through the application's WindowManager and returns the first
	 * FloatView. It returns null when none is attached, which the logout test relies on.
	 */
	private FloatView icon() {
		WindowManager windows = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
		for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews()) {
			if (view instanceof FloatView) {
				return (FloatView) view;
			}
		}
		return null;
	}

	private ActivityController<PersonalcenterActivity> openMenu() throws Exception {
		loggedIn();
		// The icon's first child takes the tap that opens the menu.
		icon().getChildAt(0).performClick();
		return launchController(PersonalcenterActivity.class);
	}

	private static String texts(View view) {
		// Buttons and EditTexts extend TextView, so they add their text too. A ViewGroup then adds
		// its children depth first, in order. For example, a layout holding TextViews "a" and "b"
		// gives "a|b|".
		String out = view instanceof TextView ? ((TextView) view).getText() + "|" : "";
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			out += texts(((ViewGroup) view).getChildAt(i));
		}
		return out;
	}

	private static String screen(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}

	/** Types into the page's password box and taps its button (102); six digits send nothing by themselves. */
	private void type(Activity page, String digits) throws Exception {
		find(page.getWindow().getDecorView(), EditText.class).setText(digits);
		// idle runs whatever the text change posted before the tap. The change-password steps
		// below use this to show that six digits alone move the page on to nothing.
		idle();
		tap(page.findViewById(102));
	}

	@Test
	public void iconShowsOnResumeGoesOnPauseAndItsTapOpensTheMenu() throws Exception {
		PersonalcenterActivity menu = openMenu().get();
		// Everything up to and including the first '|' is cut off, so the comparison starts with
		// the title; the tab characters inside labels are part of the texts.
		assertEquals("  个人中心|账\t\t号|centre|手\t\t机|未绑定|修改密码|绑定手机|消费记录|设置支付密码|联系我们|游戏官网|注销帐号|",
				screen(menu).substring(screen(menu).indexOf('|') + 1));
		game.pause();
		// On pause the icon is hidden with GONE but stays attached, so icon() still finds it.
		assertEquals(View.GONE, icon().getVisibility());
		// A drop point saved on a screen of another width is where the icon comes back.
		main.getSharedPreferences("ControllerView", 0).edit().putInt("X", 40).putInt("Y", 300).putInt("width", 1).commit();
		game.resume();
		WindowManager.LayoutParams at = (WindowManager.LayoutParams) icon().getLayoutParams();
		assertEquals(View.VISIBLE, icon().getVisibility());
		assertEquals("40,300", at.x + "," + at.y);
		// The icon's window outlives the game activity: a new one of the same process shows it again.
		game.pause().stop().destroy();
		assertEquals(View.GONE, icon().getVisibility());
		// Only setup is needed; the new activity's resume shows the same FloatView that is still
		// attached.
		Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals(View.VISIBLE, icon().getVisibility());
	}

	@Test
	public void expensePageListsTheAccountsRowsFromTheServer() throws Exception {
		PersonalcenterActivity menu = openMenu().get();
		// Both rows are added after login but before the page opens, so the page's fetch sees
		// both.
		StandInServer.addExpense("centre", 6.0, "175");
		StandInServer.addExpense("centre", 30.0, "176");
		menu.findViewById(3011).performClick();
		ExpenseCalendarActivity page = launchStarted(ExpenseCalendarActivity.class);
		ListView list = find(page.getWindow().getDecorView(), ListView.class);
		// The adapter is set only once the server's list arrives, so its presence marks the fetch
		// as done.
		waitUntil(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		// A row reads as time, order id, kind and amount. The time matches only the shape dd-dd
		// dd:dd, and the amount has two leading spaces: 6.0 is shown as "  6.0".
		assertTrue(texts(list.getAdapter().getView(0, null, list)).matches("\\d\\d-\\d\\d \\d\\d:\\d\\d\\|175\\|充值\\|  6.0\\|"));
		assertTrue(texts(list.getAdapter().getView(1, null, list)).endsWith("|176|充值|  30.0|"));
	}

	@Test
	public void payPasswordIsSetThenChanged() throws Exception {
		ActivityController<PersonalcenterActivity> menu = openMenu();
		// Row 3009 opens the screen that sets the pay password.
		menu.get().findViewById(3009).performClick();
		PayPasswordActivity set = launchStarted(PayPasswordActivity.class);
		type(set, "123456");
		waitUntil(() -> set.isFinishing());
		assertEquals("设置成功", ShadowToast.getTextOfLatestToast());

		// Pausing and resuming lets the menu rebuild, so row 3010 for changing the password
		// exists.
		menu.pause().resume();
		menu.get().findViewById(3010).performClick();
		PayPasswordActivity change = launchStarted(PayPasswordActivity.class);
		// Six digits alone move nothing on; the page's button does.
		forgetLastClick();
		find(change.getWindow().getDecorView(), EditText.class).setText("123456");
		idle();
		// The prompt for the new password appears only after the button, not after the digits
		// alone.
		assertFalse(screen(change).contains("请输入新支付密码"));
		type(change, "123456");
		assertTrue(screen(change).contains("请输入新支付密码"));
		type(change, "654321");
		waitUntil(() -> change.isFinishing());
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		// The changed password is read back from prefs under PAY_PASSWORD.
		assertEquals("654321", PrefsUtil.getString(main, "PAY_PASSWORD"));
	}

	@Test
	public void payPasswordRules() throws Exception {
		ActivityController<PersonalcenterActivity> menu = openMenu();
		// Five digits are refused on the screen.
		menu.get().findViewById(3009).performClick();
		PayPasswordActivity set = launchStarted(PayPasswordActivity.class);
		type(set, "12345");
		// Five digits are refused with a toast and no request; the screen stays open.
		assertEquals("请设置支付密码", ShadowToast.getTextOfLatestToast());
		assertFalse(set.isFinishing());
		// Unanswered, the set fails and the account (what SettingPayTask reads) still has no pay password.
		StandInServer.stop();
		type(set, "123456");
		waitUntil(() -> "设置失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(null, MatrixGameAppService.currentAccount.secondPwd);
		// The server runs again on the same PORT, and the account is added and logged in again
		// before the change steps.
		StandInServer.start(PORT);
		StandInServer.addAccount("centre", "secret1");
		logInAs("centre", "secret1");

		// An account whose login reply carries a pay password is offered the change; a wrong old one
		// is refused and the page asks for the old one again.
		SdkApiClient.getInstance(main).verifyRealName("123456");
		logInAs("centre", "secret1");
		menu.pause().resume();
		// The same screen rebuilds its menu once it learns of the pay password.
		PersonalcenterActivity centre = menu.get();
		// The menu rebuilds after the new login, so the test waits for row 3010 to appear.
		waitUntil(() -> centre.findViewById(3010) != null);
		centre.findViewById(3010).performClick();
		PayPasswordActivity change = launchStarted(PayPasswordActivity.class);
		// The first entry, 111111, is taken as the old password and 654321 as the new one. The
		// server refuses the old one, and the page goes back to asking for it.
		type(change, "111111");
		type(change, "654321");
		waitUntil(() -> "旧密码错误,请重新输入".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(change.isFinishing());
		assertTrue(screen(change).contains("请输入旧支付密码"));
	}

	@Test
	public void contactUsAndWebsiteOpenWithTheServersConfig() throws Exception {
		PersonalcenterActivity centre = openMenu().get();
		// With no config loaded, the menu fetches it and shows the page in place.
		MatrixGameAppService.gameConfig = null;
		centre.findViewById(3005).performClick();
		waitUntil(() -> screen(centre).contains("商务QQ"));
		// The whole contact block must match, with labels and values as separate texts in display
		// order.
		assertTrue(screen(centre).contains("客服热线：|4000-0011-75|客服QQ：|100001175|商务渠道合作|咨询热线：|1380-0000-175|商务QQ：|100002175|"));
		// With the config now loaded by the first click, 40001 is clicked and then the row is
		// clicked again; this time GameCompangActivity is launched instead of the in-place page.
		centre.findViewById(40001).performClick();
		centre.findViewById(3005).performClick();
		GameCompangActivity contact = launchStarted(GameCompangActivity.class);
		assertTrue(screen(contact).contains("商务QQ：|100002175|"));
		// Registering a package with QQ's name in the shadow package manager makes QQ appear
		// installed to the page.
		PackageInfo qq = new PackageInfo();
		qq.packageName = "com.tencent.mobileqq";
		shadowOf(contact.getPackageManager()).installPackage(qq);
		// The business QQ shown is the one the chat opens with.
		withText(contact.getWindow().getDecorView(), "100002175").performClick();
		// The started chat intent's data must carry the business QQ number as uin.
		assertTrue(nextStarted().getDataString().contains("uin=100002175"));

		centre.findViewById(3006).performClick();
		WebView site = find(launchStarted(GameWebActivity.class).getWindow().getDecorView(), WebView.class);
		// With the config loaded, the website row opens GameWebActivity, which loads a URL ending
		// in /notice.
		assertTrue(shadowOf(site).getLastLoadedUrl().endsWith("/notice"));
		MatrixGameAppService.gameConfig = null;
		centre.findViewById(3006).performClick();
		// With the config cleared, the same row loads the page inside the menu once the fetch
		// returns, so the test waits for a WebView there.
		waitUntil(() -> find(centre.getWindow().getDecorView(), WebView.class) != null);
		assertTrue(shadowOf(find(centre.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl().endsWith("/notice"));
	}

	@Test
	public void forgottenPasswordOnTheLoginScreenShowsTheRecoveryPage() throws Exception {
		loggedIn();
		LoginActivity login = openLogin();
		MatrixGameAppService.gameConfig = null;
		// View 159 on the login screen opens the recovery page, which fetches the config because
		// it was cleared.
		login.findViewById(159).performClick();
		PersonalcenterActivity recovery = launchStarted(PersonalcenterActivity.class);
		waitUntil(() -> screen(recovery).contains("发送至"));
		assertTrue(screen(recovery).contains("编辑短信ZHMM 发送请求即可找回。|移动用户发送至 10658000|"));
		assertTrue(screen(recovery).contains("联通用户发送至 10655000|"));
		assertTrue(screen(recovery).contains("客服热线：|4000000175|客服QQ群：|100000175|"));
		// View 15 starts an SMS intent to the mobile number with the ZHMM body shown on the page.
		recovery.findViewById(15).performClick();
		Intent sms = nextStarted();
		assertEquals("smsto:10658000", sms.getDataString());
		assertEquals("ZHMM", sms.getStringExtra("sms_body"));
	}

	@Test
	public void logoutEndsInUnitysLogoutCallBack() throws Exception {
		loggedIn();
		// The phone is set on the server, then a second login makes the account carry it, and the
		// menu shows the change and unbind rows.
		StandInServer.setProfile("centre", "13900000008", null, null);
		logInAs("centre", "secret1");
		PersonalcenterActivity menu = launchCentre();
		assertTrue(screen(menu).contains("|改绑手机|解绑手机|"));
		// Row 3007 logs out. Unity's callback is checked after idle, while the server's logout
		// record arrives later, so the test waits for it.
		menu.findViewById(3007).performClick();
		idle();
		assertTrue(unityMessages().contains("UnitySendMessage God.LogoutCallBack()"));
		waitUntil(() -> StandInServer.records().contains("logout:centre"));
		assertTrue(menu.isFinishing());
		// After logout the icon is removed from the window, not just hidden as on pause.
		assertEquals(null, icon());
		// The next account, with no phone, is not shown the last one's phone.
		StandInServer.addAccount("nophone", "secret1");
		logInAs("nophone", "secret1");
		PersonalcenterActivity next = launchCentre();
		assertTrue(screen(next).contains("|未绑定|修改密码|绑定手机|消费记录|"));
		// For the account with no phone, id 3002 is on the unbound text, so the bind row opens
		// binding.
		assertEquals(3002, withText(next.getWindow().getDecorView(), "未绑定").getId());
	}
}
