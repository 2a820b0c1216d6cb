/*
 * Tests the registration screen reached from the login screen's 175 button. It covers the screen's
 * own input checks, the server's refusal of a taken name, the password visibility toggle, the
 * agreement link and the landscape layout. A successful registration must log the new account in,
 * finish both screens, report the login to Unity, and leave a login that works again later.
 * openRegister is the common entry for the other tests.
 */
package com.fentadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.fentadex.sdk.ActivityStack;
import com.fentadex.sdk.GameCompangActivity;
import com.fentadex.sdk.LoginActivity;
import com.fentadex.sdk.RegistActivity;
import com.fentadex.stubs.StandInServer;
import com.fentadex.view.AgreementPage;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Job 3: the login screen's 快速注册 -> RegistActivity -> RegistTask -> logged in, Unity told. */
public class RegisterTest extends SdkTestBase {

	private LoginActivity login;

	@Test
	public void registeringLogsTheNewAccountInAndItCanLogInAgainLater() throws Exception {
		login = openLogin();
		tap(login.findViewById(175));
		ActivityController<RegistActivity> screen = launchController(RegistActivity.class);
		RegistActivity regist = screen.get();
		type(regist, "player01", "secret12");
		// 2002 submits; the login callback then carries 10001.
		tap(regist.findViewById(2002));
		waitUntil(() -> count("God.LoginFinishCallback(10001)") == 1);
		assertTrue(regist.isFinishing());
		assertTrue(login.isFinishing());
		// Destroyed, the screen leaves the SDK's list of its screens.
		screen.pause().stop().destroy();
		// The screen leaves ActivityStack only once it is destroyed, not when it finishes.
		assertFalse(ActivityStack.activities.contains(regist));

		signIn(openLogin(), "player01", "secret12");
		// The callback count reaches 2: one from registering and one from this login.
		waitUntil(() -> count("LoginFinishCallback(10001)") == 2);
	}

	@Test
	public void theScreenRefusesBadInputAndTheServerRefusesATakenName() throws Exception {
		StandInServer.addAccount("taken01", "secret12");
		RegistActivity regist = openRegister();
		View submit = regist.findViewById(2002);

		// A name starting with a digit is refused before the password is checked.
		type(regist, "12345678", "secret12");
		tap(submit);
		assertEquals("帐号必须以字母开头", ShadowToast.getTextOfLatestToast());

		// An empty password breaks the 6 to 32 length rule.
		type(regist, "player01", "");
		tap(submit);
		assertEquals("密码不能少于6位且不能大于32位", ShadowToast.getTextOfLatestToast());

		// The first child of 2003 toggles agreement; it is tapped off here and back on below.
		tap(((ViewGroup) regist.findViewById(2003)).getChildAt(0));
		type(regist, "player01", "secret12");
		tap(submit);
		assertEquals("请选择用户服务协议", ShadowToast.getTextOfLatestToast());

		tap(((ViewGroup) regist.findViewById(2003)).getChildAt(0));
		type(regist, "taken01", "secret12");
		tap(submit);
		// String.valueOf turns a still-missing toast into "null", so contains never sees a null
		// while waiting.
		waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("帐号已存在"));
		assertFalse(regist.isFinishing());
		// The refused name reports no login to Unity.
		assertFalse(unityMessages().contains("LoginFinishCallback"));
	}

	@Test
	public void theAgreementLinkOpensTheAgreementAndTheEyeHidesThePassword() throws Exception {
		RegistActivity regist = openRegister();
		EditText password = (EditText) regist.findViewById(102);
		// The password starts visible, and eye button 2001 switches it to a hidden text password.
		assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType());
		tap(regist.findViewById(2001));
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType());

		// The agreement link, 2004, opens GameCompangActivity holding an AgreementPage with a
		// WebView.
		tap(regist.findViewById(2004));
		GameCompangActivity agreement = launchStarted(GameCompangActivity.class);
		ViewGroup content = (ViewGroup) ((ViewGroup) agreement.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(content.getChildAt(0) instanceof AgreementPage);
		assertTrue(shadowOf(find(content, WebView.class)).getLastLoadedUrl().startsWith("https://"));
	}

	@Test
	@Config(qualifiers = "land")
	public void theLandscapeFormFitsItsWindow() throws Exception {
		ViewGroup content = openRegister().findViewById(android.R.id.content);
		View page = ((ViewGroup) content.getChildAt(0)).getChildAt(0);
		// The failure message shows the page's height against the content's height.
		assertTrue(page.getHeight() + " in " + content.getHeight(), page.getHeight() <= content.getHeight());
	}

	private RegistActivity openRegister() throws Exception {
		login = openLogin();
		tap(login.findViewById(175));
		return launchStarted(RegistActivity.class);
	}
}
