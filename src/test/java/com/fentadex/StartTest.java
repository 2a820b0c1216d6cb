package com.fentadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.fentadex.sdk.LoginActivity;
import com.fentadex.sdk.MatrixGameAppService;
import com.fentadex.stubs.StandInServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends SdkTestBase {

	@Test
	public void gameStartsSdkAndLoginOpensTheLoginScreen() throws Exception {
		startGame();
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(MatrixGameAppService.class.getName(), service.getComponent().getClassName());
		waitUntil(() -> StandInServer.records().toString().contains("online"));

		main.Login();
		LoginActivity login = launchStarted(LoginActivity.class);
		assertTrue(login.getWindow().getDecorView().isShown() || !login.isFinishing());
	}
}
