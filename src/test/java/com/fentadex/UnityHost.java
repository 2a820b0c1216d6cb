/*
 * Runs the start sequence once and prints each step, the server's records included. The base
 * class's tee shows the lines on the console. Its only checks are those inside startService,
 * waitUntil and launchController.
 */
package com.fentadex;

import com.fentadex.sdk.LoginActivity;
import com.fentadex.stubs.StandInServer;

import org.junit.Test;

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
		// startService fails the run unless the service the SDK asked for is MatrixGameAppService.
		System.out.println("started: " + startService().getClass().getSimpleName());
		waitUntil(() -> StandInServer.records().toString().contains("online"));
		System.out.println("server saw: " + StandInServer.records());

		LoginActivity login = openLogin();
		System.out.println("Login(): " + login.getLocalClassName() + " is open");
	}
}
