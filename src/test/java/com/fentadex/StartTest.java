package com.fentadex;

import com.fentadex.sdk.LoginActivity;
import com.fentadex.stubs.StandInServer;

import org.junit.Test;

public class StartTest extends SdkTestBase {

	@Test
	public void gameStartsSdkAndLoginOpensTheLoginScreen() throws Exception {
		startGame();
		startService();
		waitUntil(() -> StandInServer.records().toString().contains("online"));

		main.Login();
		launchStarted(LoginActivity.class);
	}
}
