/*
 * Robolectric tests that drive LoginActivity against accounts registered on StandInServer. They
 * use the base class's helpers to open the screen, type, tap, wait and advance time. They check
 * the Unity messages sent, toasts, the sessions in SessionStore, the account file shared on
 * external storage, and static state in MatrixGameAppService and LoginPanelBase. Views are reached
 * by numeric id, and private fields are read by reflection through value.
 */
package com.fentadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fentadex.bean.Session;
import com.fentadex.bean.SessionStore;
import com.fentadex.login.LoginPanelBase;
import com.fentadex.sdk.LoginActivity;
import com.fentadex.sdk.MatrixGameAppService;
import com.fentadex.stubs.StandInServer;
import com.fentadex.util.AppUtil;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends SdkTestBase {

	/**
	 * Runs before every test, so both accounts exist on StandInServer whatever an earlier test
	 * did.
	 */
	@Before
	public void holdAccounts() {
		StandInServer.addAccount("player01", "secret01");
		StandInServer.addAccount("player02", "secret02");
	}

	@Test
	public void accountAndPasswordReachLoginFinishCallback() throws Exception {
		LoginActivity login = openLogin();
		signIn(login, "player01", "secret01");
		// The callback carries the account number: these assertions expect 10001 for player01 and
		// 10002 for player02.
		waitUntil(() -> unityMessages().contains("LoginFinishCallback(10001)"));
		assertEquals("player01", MatrixGameAppService.currentAccount.userName);
		assertTrue(MatrixGameAppService.startThreadEnabled);
		// The welcome toast has not appeared yet when the callback arrives. It shows only after
		// pass(2).
		assertNotEquals("player01，欢迎回来！", latestToast());
		pass(2);
		assertEquals("player01，欢迎回来！", latestToast());
		// The closed login dialog's dots stop animating.
		assertEquals(true, value(value(login, "loading"), "stopped"));
	}

	@Test
	public void aLoginReplyThatAsksNothingClosesTheScreen() throws Exception {
		// With no follow-up question in the login reply, the activity finishes once the callback
		// is sent.
		StandInServer.setAsksAfterLogin(false);
		LoginActivity login = openLogin();
		signIn(login, "player01", "secret01");
		waitUntil(() -> unityMessages().contains("LoginFinishCallback(10001)"));
		assertTrue(login.isFinishing());
	}

	@Test
	public void quickLoginWithATypedAccountAndNoneLoadedSignsIn() throws Exception {
		LoginActivity login = openLogin();
		type(login, "player01", "secret01");
		// The quick-login button is a private field of the LoginPanelBase in the window, read by
		// reflection.
		tap((View) value(find(login.getWindow().getDecorView(), LoginPanelBase.class), "quickLoginButton"));
		// Waits until exactly one LoginFinishCallback message has been sent.
		waitUntil(() -> count("LoginFinishCallback(") == 1);
	}

	@Test
	public void theSharedAccountFileKeepsTheNameButNotThePassword() throws Exception {
		signIn(openLogin(), "player01", "secret01");
		waitUntil(() -> unityMessages().contains("LoginFinishCallback(10001)"));
		// A file under external storage that outlives the app's own preferences. It is expected to
		// hold only the encoded name with empty text after the separators.
		File file = new File(Environment.getExternalStorageDirectory(), "Android/data/code/175mg/GAME.DAT");
		assertEquals(AppUtil.encodeText("player01||"), new String(Files.readAllBytes(file.toPath())));
		// Another install, with no saved account, takes the name from it.
		RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).edit().clear().commit();
		// Clearing the settings preferences and the in-memory account leaves the shared file as
		// the only source of the name.
		MatrixGameAppService.currentAccount = null;
		LoginActivity login = openLogin();
		// Id 100 is the account field and 102 the password field throughout these tests.
		assertEquals("player01", field(login, 100));
		assertEquals("", field(login, 102));
	}

	@Test
	@Config(qualifiers = "land")
	public void landscapeScreenLogsInToo() throws Exception {
		LoginActivity login = openLogin();
		View content = login.findViewById(android.R.id.content);
		// Under the landscape qualifier, the login panel must fit within the content area's
		// height.
		assertTrue(find(content, LoginPanelBase.class).getHeight() <= content.getHeight());
		signIn(login, "player02", "secret02");
		waitUntil(() -> unityMessages().contains("LoginFinishCallback(10002)"));
	}

	@Test
	public void emptyAccountAndWrongPasswordKeepTheScreen() throws Exception {
		LoginActivity login = openLogin();
		signIn(login, "", "secret01");
		// The toast is checked without waiting, so the empty account is turned away before any
		// server reply.
		assertEquals("请输入帐号", ShadowToast.getTextOfLatestToast());
		signIn(login, "player01", "secret02");
		waitUntil(() -> ShadowToast.getTextOfLatestToast().startsWith("登录失败"));
		assertEquals("登录失败： 密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(MatrixGameAppService.startThreadEnabled);
		assertFalse(login.isFinishing());
		assertFalse(unityMessages().contains("LoginFinishCallback"));
	}

	@Test
	public void closingTheScreenSendsLoginFailCallback() throws Exception {
		LoginActivity login = openLogin();
		// View 40001 acts as the screen's close control here.
		tap(login.findViewById(40001));
		waitUntil(() -> unityMessages().contains("LoginFailCallback()"));
		assertTrue(login.isFinishing());
	}

	@Test
	public void savedAccountsCanBePickedAndDeleted() throws Exception {
		// Saved in this order, player01 is last and so current, and the drop-down lists it first.
		save("player02", "secret02");
		save("player01", "secret01");
		LoginActivity login = openLogin();
		assertEquals("player01", field(login, 100));
		// Closing the auto-login dialog within its 3 seconds abandons the login.
		ShadowDialog.getLatestDialog().cancel();
		// Letting the 3 seconds pass after the cancel shows that no login starts; the last check
		// confirms there is no callback.
		pass(3);

		ListView list = dropDown(login);
		assertEquals("player01", row(list, 0).getText().toString());
		// Picking row 1 fills both fields with player02 and makes it the store's current session.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		assertEquals("player02", field(login, 100));
		assertEquals("secret02", field(login, 102));
		assertEquals("player02", SessionStore.getInstance(login).getCurrent().userName);

		list = dropDown(login);
		// Now that player02 is current and listed first, player01 has moved to row 1.
		assertEquals("player01", row(list, 1).getText().toString());
		((ViewGroup) list.getAdapter().getView(1, null, list)).getChildAt(1).performClick();
		// The row's second child is its delete control. idle lets the deletion finish before the
		// counts are read.
		idle();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(1, SessionStore.getInstance(login).getSessions().length);
		// Deleting another account leaves the selected one in the form.
		assertEquals("player02", field(login, 100));
		assertFalse(unityMessages().contains("LoginFinishCallback"));
	}

	@Test
	public void savedAccountLogsInByItselfWhileTheBoxIsTicked() throws Exception {
		LoginActivity login = openLogin();
		// Toggles the box that is the second child of view 95 before the first sign-in.
		tap(((ViewGroup) login.findViewById(95)).getChildAt(1));
		signIn(login, "player01", "secret01");
		waitUntil(() -> unityMessages().contains("LoginFinishCallback(10001)"));

		login = openLogin();
		assertEquals("player01", field(login, 100));
		assertEquals("player01", row(dropDown(login), 0).getText().toString());
		// In this state, reopening fills the form but starts no automatic login: no dialog shows
		// and the count stays at one after 3 seconds.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		pass(3);
		idle();
		assertEquals(1, count("LoginFinishCallback"));

		// Toggling the box back makes the next open show the auto-login dialog. It signs in after
		// 3 seconds and then closes.
		tap(((ViewGroup) login.findViewById(95)).getChildAt(1));
		openLogin();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		pass(3);
		waitUntil(() -> count("LoginFinishCallback") == 2);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void untickedRememberPasswordSavesTheAccountWithoutItsPassword() throws Exception {
		LoginActivity login = openLogin();
		// The second child of view 63 toggles password saving. After it, the store keeps an empty
		// password while the in-memory account keeps the real one.
		tap(((ViewGroup) login.findViewById(63)).getChildAt(1));
		signIn(login, "player01", "secret01");
		waitUntil(() -> unityMessages().contains("LoginFinishCallback(10001)"));
		assertEquals("secret01", MatrixGameAppService.currentAccount.password);
		assertEquals("", SessionStore.getInstance(login).getCurrent().password);
	}

	@Test
	public void quickLoginModeSignsInAndFillsTheForm() throws Exception {
		// This saved password does not match, so the login that follows cannot come from this
		// session.
		save("player01", "stale-pw");
		// loginMode is static, so it is set back to 1 in finally for later tests.
		LoginPanelBase.loginMode = 2;
		try {
			LoginActivity login = openLogin();
			EditText account = (EditText) login.findViewById(100);
			EditText password = (EditText) login.findViewById(102);
			pass(3);
			waitUntil(() -> unityMessages().contains("LoginFinishCallback(10003)"));
			// The server hands out guest10003, and its generated password is written into the
			// password field.
			assertEquals("guest10003", account.getText().toString());
			assertEquals(MatrixGameAppService.currentAccount.password, password.getText().toString());
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		} finally {
			LoginPanelBase.loginMode = 1;
		}
	}

	/** A session the SDK saved at an earlier login, the last one becoming the current account. */
	private static void save(String account, String password) {
		Session session = new Session();
		session.userName = account;
		session.password = password;
		SessionStore store = SessionStore.getInstance(RuntimeEnvironment.getApplication());
		store.save(session);
		// The last user name is stored in the same encoding that AppUtil uses for the shared
		// account file.
		store.saveLastUserName(AppUtil.encodeText(account));
	}

	/** Android gives the shown window focus (Robolectric does not), then the arrow is tapped. */
	private ListView dropDown(LoginActivity login) throws Exception {
		login.onWindowFocusChanged(true);
		tap(login.findViewById(79));
		// The latest popup on the application shadow is the account list, and its content view is
		// the ListView.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		return (ListView) popup.getContentView();
	}

	private static TextView row(ListView list, int position) {
		// Each row is a ViewGroup whose first child shows the account name.
		return (TextView) ((ViewGroup) list.getAdapter().getView(position, null, list)).getChildAt(0);
	}

	private static Object value(Object owner, String name) throws Exception {
		// Walks from the runtime class up through its superclasses until one declares the field. A
		// name found nowhere ends in a NullPointerException once getSuperclass returns null above
		// Object.
		for (Class<?> type = owner.getClass(); ; type = type.getSuperclass()) {
			try {
				java.lang.reflect.Field field = type.getDeclaredField(name);
				// setAccessible lets private fields be read.
				field.setAccessible(true);
				return field.get(owner);
			} catch (NoSuchFieldException e) {
				// declared higher up
			}
		}
	}

	private static String field(LoginActivity login, int id) {
		return ((EditText) login.findViewById(id)).getText().toString();
	}

	private static String latestToast() {
		// A toast built with text returns that text here. A toast with only a custom view returns
		// null, so its view tree is searched instead.
		if (ShadowToast.getTextOfLatestToast() != null) {
			return ShadowToast.getTextOfLatestToast();
		}
		View view = ShadowToast.getLatestToast().getView();
		// Follows first children down to a view that is not a group, which is expected to be the
		// TextView.
		while (view instanceof ViewGroup) {
			view = ((ViewGroup) view).getChildAt(0);
		}
		return ((TextView) view).getText().toString();
	}
}
