package com.fentadex;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.fentadex.sdk.LoginActivity;
import com.fentadex.sdk.MatrixGameAppService;
import com.fentadex.stubs.StandInServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: plays Unity's part on the Robolectric Android host. It launches the game's
 * MainActivity, which starts the SDK, then calls Login() as Unity's C# side does and opens the
 * login screen the SDK asks for. Run it with the README's start command; the default test run
 * leaves it out.
 */
public class UnityHost extends SdkTestBase {

	@Test
	public void start() throws Exception {
		startGame();
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		Robolectric.buildService(MatrixGameAppService.class, service).create().startCommand(0, 1);
		System.out.println("started: " + service.getComponent().getShortClassName());
		waitUntil(() -> StandInServer.records().toString().contains("online"));
		System.out.println("server saw: " + StandInServer.records());

		main.Login();
		LoginActivity login = launchStarted(LoginActivity.class);
		System.out.println("Login(): " + login.getLocalClassName() + " is open");
	}
}
