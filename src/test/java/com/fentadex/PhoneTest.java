/*
 * Exercises BindMobilePhoneActivity's bind, change, unbind and change-password screens, opening
 * each from its personal-centre row and answering through StandInServer. The screen under test is
 * the first child of the content view's first child. Its inputs and buttons are read as public
 * fields by name through reflection. codeAndConfirm is the shared path: it asks for a code, waits
 * for the loading dialog to close, and reads the code the server recorded for that phone. It then
 * types that code and confirms.
 */
package com.fentadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentadex.bean.SessionStore;
import com.fentadex.sdk.BindMobilePhoneActivity;
import com.fentadex.sdk.LoginActivity;
import com.fentadex.sdk.MatrixGameAppService;
import com.fentadex.stubs.StandInServer;
import com.fentadex.view.ChangePhoneView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 5: the phone and password screens of BindMobilePhoneActivity, opened as the program opens them. */
public class PhoneTest extends SdkTestBase {

	/**
	 * Toast shown when a code request succeeds; codeAndConfirm checks every request against it.
	 */
	private static final String SENT = "您的验证码已经发出，请注意查收信息!";

	@Test
	public void bindPhoneRowBindsThePhoneWithTheTextedCode() throws Exception {
		logIn("bindme", null);
		// Row 3002 opens binding, with 20001 requesting the code and 20002 confirming.
		codeAndConfirm(openFromMenu(3002), "13900000001", 20001, 20002);
		assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
		assertEquals("13900000001", MatrixGameAppService.currentAccount.bindMobile);
	}

	@Test
	public void changePhoneRowVerifiesTheOldPhoneThenBindsTheNewOne() throws Exception {
		logIn("changeme", "13900000002");
		BindMobilePhoneActivity change = openFromMenu(3003);
		// The first step has no phone argument, so the prefilled bound number is used. After
		// confirming, the screen has been replaced by a ChangePhoneView.
		codeAndConfirm(change, null, 30001, 30002);
		assertTrue(screen(change) instanceof ChangePhoneView);
		// Once the clock moves on, the new screen's code button shows its idle label, not the
		// first step's countdown.
		pass(1);
		assertEquals("获取验证码", field(screen(change), "verifyButton").getText().toString());
		codeAndConfirm(change, "13900000003", 40004, 40002);
		assertEquals("13900000003", MatrixGameAppService.currentAccount.bindMobile);
	}

	@Test
	public void unbindScreenUnbindsTheBoundPhone() throws Exception {
		logIn("unbindme", "13900000004");
		BindMobilePhoneActivity unbind = openFromMenu(3004);
		// The unbind screen opens with the bound phone already typed in.
		assertEquals("13900000004", field(screen(unbind), "phoneInput").getText().toString());
		codeAndConfirm(unbind, null, 50003, 50001);
		assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
		// Unbinding leaves bindMobile null, while an account that was never bound holds "" (see
		// the end of the bind rules test).
		assertNull(MatrixGameAppService.currentAccount.bindMobile);
	}

	@Test
	public void changePasswordRowChangesThePasswordForTheNextLogin() throws Exception {
		logIn("passme", null);
		BindMobilePhoneActivity change = changePassword("secret1", "secret2");
		waitUntil(change::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		// The saved session's password changes to the new one as well as the server's.
		assertEquals("secret2", SessionStore.getInstance(main).getCurrent().password);
		LoginActivity login = openLogin();
		signIn(login, "passme", "secret1");
		waitUntil(() -> "登录失败： 密码错误".equals(ShadowToast.getTextOfLatestToast()));
		signIn(login, "passme", "secret2");
		// The count reaches 2 because it includes the first login in logIn.
		waitUntil(() -> count("LoginFinishCallback(") == 2);
	}

	@Test
	public void bindScreenRefusesAnEmptyPhoneAndAWrongCodeAndCountsDown() throws Exception {
		logIn("rules", null);
		BindMobilePhoneActivity bind = openFromMenu(3002);
		View screen = screen(bind);
		screen.findViewById(20001).performClick();
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		field(screen, "phoneInput").setText("13900000005");
		screen.findViewById(20001).performClick();
		answered();
		TextView button = field(screen, "verifyButton");
		// A successful request starts the countdown at 60 and disables the button until it ends.
		assertEquals("60 秒", button.getText().toString());
		assertFalse(button.isEnabled());
		// The code is the server's to check: the client was never sent it.
		field(screen, "codeInput").setText("000000");
		screen.findViewById(20002).performClick();
		answered();
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(bind.isFinishing());
		// One second past the 60-second countdown, the button is back to its label and enabled.
		pass(61);
		assertEquals("获取验证码", button.getText().toString());
		assertTrue(button.isEnabled());
		assertEquals("", MatrixGameAppService.currentAccount.bindMobile);
	}

	@Test
	public void unbindScreenShowsTheServersRefusalAndItsBackButtonCloses() throws Exception {
		logIn("otherphone", "13900000007");
		BindMobilePhoneActivity unbind = openFromMenu(3004);
		View screen = screen(unbind);
		// A phone other than the bound one is typed, so the server refuses the code request.
		field(screen, "phoneInput").setText("13900000006");
		screen.findViewById(50003).performClick();
		answered();
		assertEquals("手机号与绑定手机不一致", ShadowToast.getTextOfLatestToast());
		// After the refusal the code button can be clicked again; 50002 is the back button.
		assertTrue(field(screen, "verifyButton").isClickable());
		screen.findViewById(50002).performClick();
		assertTrue(unbind.isFinishing());
	}

	@Test
	public void changePasswordRefusesAWrongOldPassword() throws Exception {
		logIn("wrongold", null);
		BindMobilePhoneActivity change = changePassword("secret9", "secret2");
		// The toast is checked right after the tap with no wait, so this refusal comes from the
		// screen itself.
		assertEquals("原始密码错误,请检查重新输入", ShadowToast.getTextOfLatestToast());
		assertFalse(change.isFinishing());
	}

	/** An account the stand-in holds, with the bound phone given (or none), logged in on the login screen. */
	private void logIn(String name, String phone) throws Exception {
		StandInServer.addAccount(name, "secret1");
		StandInServer.setProfile(name, phone, null, null);
		signIn(openLogin(), name, "secret1");
		// Exactly one login callback, since each test starts with a fresh game and logs in once
		// here.
		waitUntil(() -> count("LoginFinishCallback(") == 1);
	}

	private BindMobilePhoneActivity openFromMenu(int row) {
		launchCentre().findViewById(row).performClick();
		return launchStarted(BindMobilePhoneActivity.class);
	}

	private BindMobilePhoneActivity changePassword(String oldPassword, String newPassword) throws Exception {
		BindMobilePhoneActivity change = openFromMenu(3001);
		field(screen(change), "oldPassword").setText(oldPassword);
		field(screen(change), "newPwd").setText(newPassword);
		screen(change).findViewById(70).performClick();
		return change;
	}

	/** Asks for a code (typing the phone first when given), types the code the phone got and confirms. */
	private void codeAndConfirm(BindMobilePhoneActivity screenHost, String phone, int getCode, int confirm) throws Exception {
		View screen = screen(screenHost);
		if (phone != null) {
			field(screen, "phoneInput").setText(phone);
		}
		String number = field(screen, "phoneInput").getText().toString();
		// Clearing toasts first means the SENT check can only pass on this request's toast.
		ShadowToast.reset();
		screen.findViewById(getCode).performClick();
		answered();
		assertEquals(SENT, ShadowToast.getTextOfLatestToast());
		// The code is read from what the server recorded for the number actually shown in the
		// phone field.
		field(screen, "codeInput").setText(StandInServer.sentCode(number));
		screen.findViewById(confirm).performClick();
		answered();
	}

	/** Waits for the server's answer: the handler closes the loading dialog when it comes. */
	private void answered() throws Exception {
		// getLatestDialog must already hold the loading dialog; the wait ends when it stops
		// showing.
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	private static View screen(Activity activity) {
		ViewGroup content = activity.findViewById(android.R.id.content);
		// The screen view sits two levels below the content frame.
		return ((ViewGroup) content.getChildAt(0)).getChildAt(0);
	}

	private static TextView field(View screen, String name) throws Exception {
		// getField finds only public fields, inherited ones included; a missing name throws
		// NoSuchFieldException.
		return (TextView) screen.getClass().getField(name).get(screen);
	}
}
