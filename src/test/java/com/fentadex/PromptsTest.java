/*
 * Covers the prompts the login screen shows after sign-in: a real-name form and a notice asking to
 * bind a phone. Which one appears depends on the profile set on StandInServer. An account with a
 * phone but no real name gets the form. One with a real name but no phone gets the notice. One
 * with neither gets both, with the notice lying over the form. logIn starts the game once per
 * test, then runs Unity's Login and signs in, waiting until one more login callback has reached
 * Unity.
 */
package com.fentadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.fentadex.sdk.BindMobilePhoneActivity;
import com.fentadex.sdk.LoginActivity;
import com.fentadex.sdk.MatrixGameAppService;
import com.fentadex.stubs.StandInServer;

import java.util.List;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Job 4: the real-name form and the bind-phone notice shown after login. */
public class PromptsTest extends SdkTestBase {

	/**
	 * An 18-character ID the form accepts; the 16-digit one in the first test is refused.
	 */
	private static final String ID = "11010119900101123X";

	/** Unity's Login, then the account typed on the login screen and 登录 pressed. */
	private ActivityController<LoginActivity> logIn(String name) throws Exception {
		if (main == null) {
			startGame();
			waitUntil(() -> MatrixGameAppService.gameConfig != null);
		}
		main.Login();
		ActivityController<LoginActivity> login = launchController(LoginActivity.class);
		// Counted before signing in, so a second login in the same test waits for its own callback
		// rather than the first one.
		final int before = count("LoginFinishCallback(");
		signIn(login.get(), name, "secret1");
		waitUntil(() -> count("LoginFinishCallback(") > before);
		return login;
	}

	private static View button(LoginActivity activity, String text) {
		return withText(activity.getWindow().getDecorView(), text);
	}

	/** Types into the shown real-name form and presses 提交认证. */
	private static void submitRealName(LoginActivity activity, String name, String id) {
		// The form's first EditText takes the name and the second the ID.
		List<EditText> inputs = findAll(activity.getWindow().getDecorView(), EditText.class);
		inputs.get(0).setText(name);
		inputs.get(1).setText(id);
		activity.findViewById(4703).performClick();
	}

	@Test
	public void realNameFormSendsNameAndIdAndIsNotAskedAgain() throws Exception {
		StandInServer.addAccount("amy", "secret1");
		StandInServer.setProfile("amy", "13800000001", null, null);
		final LoginActivity login = logIn("amy").get();
		// The form's submit button, 4703, is shown right after login.
		assertTrue(login.findViewById(4703).isShown());

		submitRealName(login, "张三", "1101011990010112");
		// The bad ID is refused on the screen with a toast, and the form stays open.
		assertEquals("身份证验证错误,请输入正确的身份证", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());

		submitRealName(login, "张三", ID);
		waitUntil(() -> login.isFinishing());

		LoginActivity again = logIn("amy").get();
		// The second login finishes the login screen at once, with no form, because the server
		// kept the name and ID.
		assertTrue(again.isFinishing());
		assertEquals("张三", MatrixGameAppService.currentAccount.realName);
		assertEquals(ID, MatrixGameAppService.currentAccount.idCard);
		assertEquals(2, count("LoginFinishCallback("));
	}

	@Test
	public void refusedRealNameKeepsTheForm() throws Exception {
		StandInServer.addAccount("dan", "secret1");
		StandInServer.setProfile("dan", "13800000002", null, null);
		// A game that gives no service QQ still shows the form.
		startGame();
		waitUntil(() -> MatrixGameAppService.gameConfig != null);
		// The service QQ is cleared after the config loads and before the login that shows the
		// form.
		MatrixGameAppService.gameConfig.gameQQ = null;
		final LoginActivity login = logIn("dan").get();
		// The account has since logged in elsewhere: the server refuses this session.
		MatrixGameAppService.currentAccount.token = "elsewhere";
		submitRealName(login, "张三", ID);
		waitUntil(() -> "绑定失败,请重试".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		assertTrue(login.findViewById(4703).isShown());
		// The refused submit leaves realName as "", not the typed name.
		assertEquals("", MatrixGameAppService.currentAccount.realName);
	}

	@Test
	public void securityNoticeBindsLaterOrNow() throws Exception {
		StandInServer.addAccount("ben", "secret1");
		StandInServer.setProfile("ben", null, "李四", ID);
		LoginActivity login = logIn("ben").get();
		button(login, "以后绑定").performClick();
		assertTrue(login.isFinishing());

		login = logIn("ben").get();
		button(login, "立即绑定").performClick();
		assertTrue(login.isFinishing());
		BindMobilePhoneActivity bind = launchStarted(BindMobilePhoneActivity.class);
		// Binding now finishes the login screen and starts binding with type 3 in the intent.
		assertEquals(3, bind.getIntent().getIntExtra("type", 0));
		assertEquals(2, count("LoginFinishCallback("));
	}

	@Test
	public void promptsKeepWorkingWhenTheScreenIsRebuilt() throws Exception {
		StandInServer.addAccount("cat", "secret1");
		ActivityController<LoginActivity> login = logIn("cat");
		// The notice lies over the real-name form; its title bar closes it.
		login.get().findViewById(4687).performClick();
		assertTrue(login.get().findViewById(4703).isShown());

		// recreate rebuilds the activity; the form must still be there and still submit.
		login.recreate();
		final LoginActivity form = login.get();
		submitRealName(form, "王五", ID);
		waitUntil(() -> form.isFinishing());

		login = logIn("cat");
		assertTrue(button(login.get(), "立即绑定").isShown());
		login.recreate();
		button(login.get(), "以后绑定").performClick();
		assertTrue(login.get().isFinishing());
		assertEquals("王五", MatrixGameAppService.currentAccount.realName);
	}
}
