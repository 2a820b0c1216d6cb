package com.fentadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.fentadex.sdk.BindMobilePhoneActivity;
import com.fentadex.sdk.LoginActivity;
import com.fentadex.sdk.MatrixGameAppService;
import com.fentadex.stubs.StandInServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Job 4: the real-name form and the bind-phone notice shown after login. */
public class PromptsTest extends SdkTestBase {

	private static final String ID = "11010119900101123X";

	/** Unity's Login, then the account typed on the login screen and 登录 pressed. */
	private ActivityController<LoginActivity> logIn(String name) throws Exception {
		if (main == null) {
			startGame();
			waitUntil(() -> MatrixGameAppService.gameConfig != null);
		}
		main.Login();
		idle();
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class, intent).setup();
		((EditText) login.get().findViewById(100)).setText(name);
		((EditText) login.get().findViewById(102)).setText("secret1");
		final int before = callbacks();
		tap(login.get().findViewById(127));
		waitUntil(() -> callbacks() > before);
		return login;
	}

	private int callbacks() throws Exception {
		return unityMessages().split("God\\.LoginFinishCallback\\(").length - 1;
	}

	private static List<View> views(View root, Class<?> type, List<View> found) {
		if (type.isInstance(root)) {
			found.add(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				views(((ViewGroup) root).getChildAt(i), type, found);
			}
		}
		return found;
	}

	private static View button(LoginActivity activity, String text) {
		for (View b : views(activity.getWindow().getDecorView(), Button.class, new ArrayList<View>())) {
			if (((Button) b).getText().toString().equals(text)) {
				return b;
			}
		}
		throw new AssertionError("no button " + text);
	}

	/** Types into the shown real-name form and presses 提交认证. */
	private static void submitRealName(LoginActivity activity, String name, String id) {
		List<View> inputs = views(activity.getWindow().getDecorView(), EditText.class, new ArrayList<View>());
		((EditText) inputs.get(0)).setText(name);
		((EditText) inputs.get(1)).setText(id);
		activity.findViewById(4703).performClick();
	}

	@Test
	public void realNameFormSendsNameAndIdAndIsNotAskedAgain() throws Exception {
		StandInServer.addAccount("amy", "secret1");
		StandInServer.setProfile("amy", "13800000001", null, null);
		final LoginActivity login = logIn("amy").get();
		assertTrue(login.findViewById(4703).isShown());

		submitRealName(login, "张三", "1101011990010112");
		assertEquals("身份证验证错误,请输入正确的身份证", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());

		submitRealName(login, "张三", ID);
		waitUntil(() -> login.isFinishing());

		LoginActivity again = logIn("amy").get();
		assertTrue(again.isFinishing());
		assertEquals("张三", MatrixGameAppService.currentAccount.realName);
		assertEquals(ID, MatrixGameAppService.currentAccount.idCard);
		assertEquals(2, callbacks());
	}

	@Test
	public void refusedRealNameKeepsTheForm() throws Exception {
		StandInServer.addAccount("dan", "secret1");
		StandInServer.setProfile("dan", "13800000002", null, null);
		final LoginActivity login = logIn("dan").get();
		// The account has since logged in elsewhere: the server refuses this session.
		MatrixGameAppService.currentAccount.token = "elsewhere";
		submitRealName(login, "张三", ID);
		waitUntil(() -> "绑定失败,请重试".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		assertTrue(login.findViewById(4703).isShown());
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
		assertEquals(3, bind.getIntent().getIntExtra("type", 0));
		assertEquals(2, callbacks());
	}

	@Test
	public void promptsKeepWorkingWhenTheScreenIsRebuilt() throws Exception {
		StandInServer.addAccount("cat", "secret1");
		ActivityController<LoginActivity> login = logIn("cat");
		// The notice lies over the real-name form; its title bar closes it.
		login.get().findViewById(4687).performClick();
		assertTrue(login.get().findViewById(4703).isShown());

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
