package com.fentadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.fentadex.sdk.LoginActivity;
import com.fentadex.stubs.StandInServer;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowDialog;

public class LoginTest extends SdkTestBase {

	private LoginActivity openLogin() {
		startGame();
		main.Login();
		return launchStarted(LoginActivity.class);
	}

	private static void tap(View v) throws Exception {
		java.lang.reflect.Field f = com.fentadex.util.AppLauncher.class.getDeclaredField("lastClickTime");
		f.setAccessible(true);
		f.setLong(null, 0);
		v.performClick();
	}

	private void log(String s) { System.err.println("XX " + (System.currentTimeMillis() % 100000) + " " + s); }

	@Test
	public void explore() throws Exception {
		log("start");
		StandInServer.addAccount("player01", "secret01");
		LoginActivity login = openLogin();
		log("opened");
		tap(login.findViewById(127));
		log("empty toast: " + ShadowToast.getTextOfLatestToast());
		((EditText) login.findViewById(100)).setText("player01");
		((EditText) login.findViewById(102)).setText("wrongpw1");
				tap(login.findViewById(127));
		waitUntil(() -> ShadowToast.getTextOfLatestToast().startsWith("登录失败"));
		log("wrong toast: " + ShadowToast.getTextOfLatestToast() + " finishing=" + login.isFinishing());
		((EditText) login.findViewById(102)).setText("secret01");
				tap(login.findViewById(127));
		waitUntil(() -> unityMessages().contains("LoginFinishCallback(10001)"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		log("welcome: " + ShadowToast.shownToastCount() + " " + ShadowToast.getLatestToast());
		log("finishing after success " + login.isFinishing());
		// second login
		main.Login();
		LoginActivity second = launchStarted(LoginActivity.class);
		log("second account field: " + ((EditText) second.findViewById(100)).getText());
		log("dialog: " + ShadowDialog.getLatestDialog() + " showing " + (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
		second.onWindowFocusChanged(true);
				tap(second.findViewById(79));
		PopupWindow pw = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		log("popup " + pw + (pw != null ? " showing " + pw.isShowing() + " count " + ((ListView) pw.getContentView()).getAdapter().getCount() : ""));
		ListView lv = (ListView) pw.getContentView();
		View row = lv.getAdapter().getView(0, null, lv);
		lv.performItemClick(row, 0, 0);
		log("after pick popup showing " + pw.isShowing() + " account " + ((EditText) second.findViewById(100)).getText()+ " pw " + ((EditText) second.findViewById(102)).getText());
		java.lang.reflect.Field f = com.fentadex.util.AppLauncher.class.getDeclaredField("lastClickTime");
		f.setAccessible(true);
		f.setLong(null, 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		waitUntil(() -> unityMessages().split("LoginFinishCallback").length > 2);
		log("dialog after auto: showing " + ShadowDialog.getLatestDialog().isShowing());
		log("unity: " + unityMessages());
		main.Login();
		LoginActivity third = launchStarted(LoginActivity.class);
		third.onWindowFocusChanged(true);
		tap(third.findViewById(79));
		pw = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		lv = (ListView) pw.getContentView();
		row = lv.getAdapter().getView(0, null, lv);
		((android.view.ViewGroup) row).getChildAt(1).performClick();
		idle();
		log("after delete popup showing " + pw.isShowing() + " count " + lv.getAdapter().getCount() + " account " + ((EditText) third.findViewById(100)).getText() + " store " + com.fentadex.bean.SessionStore.getInstance(third).getSessionList().size());
	}

	@Test
	public void closing() throws Exception {
		LoginActivity login = openLogin();
		login.onBackPressed();
		waitUntil(() -> unityMessages().contains("LoginFailCallback"));
		log("closed finishing " + login.isFinishing());
	}

	@Test
	@Config(qualifiers = "land")
	public void landscape() throws Exception {
		StandInServer.addAccount("player01", "secret01");
		LoginActivity login = openLogin();
		((EditText) login.findViewById(100)).setText("player01");
		((EditText) login.findViewById(102)).setText("secret01");
		tap(login.findViewById(127));
		waitUntil(() -> unityMessages().contains("LoginFinishCallback(10001)"));
	}
}
