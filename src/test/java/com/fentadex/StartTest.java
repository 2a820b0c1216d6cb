/*
 * Checks the start path. With storage mounted and a subscriber id set on TelephonyManager, the
 * game and its service start and send the online report StandInServer records. The file DQ.DAT
 * then exists in the app's files directory and not under external storage, and Login() still opens
 * LoginActivity.
 */
package com.fentadex;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.telephony.TelephonyManager;

import com.fentadex.sdk.LoginActivity;
import com.fentadex.stubs.StandInServer;

import java.io.File;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

public class StartTest extends SdkTestBase {

	@Test
	public void gameStartsSdkAndLoginOpensTheLoginScreen() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setSubscriberId("460001234567890");
		startGame();
		startService();
		// toString() of the whole list, so "online" is found in any record, whatever the game id
		// and name after it.
		waitUntil(() -> StandInServer.records().toString().contains("online"));
		// The subscriber id the online report read is kept in the app's own storage, not on shared storage.
		assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), "DQ.DAT").exists());
		assertFalse(new File(Environment.getExternalStorageDirectory(), "Android/data/code/DQ.DAT").exists());

		main.Login();
		launchStarted(LoginActivity.class);
	}
}
