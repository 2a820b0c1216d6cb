/*
 * Tests the update check and the APK download. UpdateController and updateVersion answer through
 * caller, a main-looper Handler that appends each message's what to answers, and the tests poll
 * that list. Download tests set Wi-Fi and a mounted card, serve bytes from StandInServer under
 * files/, and call UpdateController's private startDownload by reflection. Each job's stored row
 * is read back through a new DownloadLibrary.
 */
package com.fentadex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import com.fentadex.bean.VersionUpdate;
import com.fentadex.download.DownloadJob;
import com.fentadex.download.DownloadLibrary;
import com.fentadex.download.DownloadListener;
import com.fentadex.download.DownloadManager;
import com.fentadex.sdk.MatrixGameSDKManager;
import com.fentadex.stubs.StandInServer;
import com.fentadex.update.UpdateController;
import com.fentadex.util.StorageDirs;
import com.fentadex.view.DownloadProgressDialog;
import com.fentadex.view.UpdateNoticeDialog;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

public class UpdateTest extends SdkTestBase {

	private static final String FILES = SERVER + "files/";

	/**
	 * Each answer the code under test sends to caller, in arrival order.
	 */
	private final List<Integer> answers = new CopyOnWriteArrayList<Integer>();
	/**
	 * Tied to the main looper, so answers arrive only when the test idles it, through idle or
	 * waitUntil.
	 */
	private final Handler caller = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			answers.add(msg.what);
		}
	};
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void gameStartAsksTheServerAndPromptsForTheUpdate() throws Exception {
		// StandInServer answers flag 1 when this is above the version code the request carries;
		// start() resets it to 0, which yields flag 0.
		StandInServer.setLatestVersion(2);
		startGame();
		waitUntil(() -> ShadowDialog.getLatestDialog() instanceof UpdateNoticeDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void updateCheckTellsTheCallerWhenNoUpdateOrNoServerOrNoNetwork() throws Exception {
		startGame();
		// With the version left at 0, the check finds no update and the caller gets back the 175
		// it passed in.
		MatrixGameSDKManager.getInstance(main).updateVersion(caller, main, 175);
		waitUntil(() -> answers.contains(175));

		// With no server listening, the request fails, and the caller gets -2 with the network
		// toast.
		StandInServer.stop();
		MatrixGameSDKManager.getInstance(main).updateVersion(caller, main, 175);
		waitUntil(() -> answers.contains(-2));
		assertEquals("网络连接失败，请检查网络设置", ShadowToast.getTextOfLatestToast());

		// The list is cleared so that "[-2]" shows exactly one answer. Without a network it comes
		// after a single idle, with no polling.
		answers.clear();
		network().setActiveNetworkInfo(null);
		MatrixGameSDKManager.getInstance(main).updateVersion(caller, main, 175);
		idle();
		assertEquals("[-2]", answers.toString());
		assertFalse(ShadowDialog.getLatestDialog() instanceof UpdateNoticeDialog);
	}

	@Test
	public void downloadShowsProgressInstallsAndTheInstallDropsTheJob() throws Exception {
		startGame();
		wifiAndCard();
		// 300000 bytes from a fixed seed, so a lost or reordered chunk fails assertArrayEquals.
		byte[] apk = new byte[300000];
		new Random(1).nextBytes(apk);
		StandInServer.putFile("game_v2.apk", apk);
		startDownload(new UpdateController(caller, main), update("game_v2.apk", 1));
		DownloadProgressDialog dialog = (DownloadProgressDialog) ShadowDialog.getLatestDialog();

		// peek leaves the install intent recorded, and get then takes it after one more idle.
		waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
		idle();
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
		assertFalse(dialog.isShowing());
		String sizes = withText(dialog.getWindow().getDecorView(), "\\d+/\\d+").getText().toString();
		// The dialog's last text must end in the full size yet not start with it. For example,
		// "150000/300000" passes, while "300000/300000" fails.
		assertTrue(sizes, sizes.endsWith("/" + apk.length) && !sizes.startsWith(apk.length + "/"));
		List<Notification> shown = shadowOf(notifications()).getAllNotifications();
		assertEquals(1, shown.size());
		// A single notification, titled with the update's apkName.
		assertEquals("game", shown.get(0).extras.getString(Notification.EXTRA_TITLE));

		// a forced update can't be cancelled
		dialog.findViewById(107).performClick();
		idle();
		// On a forced update, clicking view 107 sends nothing to caller.
		assertTrue(answers.isEmpty());

		// the job's row, read back from the database once the download thread has written it
		waitUntil(() -> ((DownloadJob) new DownloadLibrary(app, DownloadManager.getInstance(app)).getJobs().get(0)).getState() == 4);
		// A new DownloadLibrary reads the rows as stored, not the manager's jobs in memory.
		List stored = new DownloadLibrary(app, DownloadManager.getInstance(app)).getJobs();
		assertEquals(1, stored.size());
		DownloadJob job = (DownloadJob) stored.get(0);
		assertEquals(install.getData().getPath(), job.getFile().getPath());
		assertEquals(app.getPackageName(), job.getPackageName());

		// Robolectric's manifest reader drops the receiver's data scheme, so the broadcast is handed
		// to the receivers the manifest registers for its action, as Android would
		Intent installed = new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:" + app.getPackageName()));
		// The receivers are looked up by action alone, and each gets the full intent with its
		// package: URI.
		for (BroadcastReceiver receiver : shadowOf(app).getReceiversForIntent(new Intent(installed.getAction()))) {
			receiver.onReceive(app, installed);
		}
		// The broadcast empties the manager's jobs, the notifications and the stored rows.
		assertTrue(DownloadManager.getInstance(app).getAllJobs().isEmpty());
		assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
		assertTrue(new DownloadLibrary(app, DownloadManager.getInstance(app)).getJobs().isEmpty());
	}

	@Test
	public void cancelOfAnUpdateNotForcedOrAFailedDownloadTellsTheCaller() throws Exception {
		startGame();
		wifiAndCard();
		StandInServer.putFile("game_v3.apk", new byte[200000]);
		// The update is not forced (0), so the same click sends -1 and removes the job from memory
		// and storage.
		startDownload(new UpdateController(caller, main), update("game_v3.apk", 0));
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(107).performClick();
		idle();
		assertTrue(answers.contains(-1));
		assertFalse(dialog.isShowing());
		assertTrue(DownloadManager.getInstance(app).getAllJobs().isEmpty());
		assertTrue(new DownloadLibrary(app, DownloadManager.getInstance(app)).getJobs().isEmpty());

		// No file by this name is served, so StandInServer answers 404, and the caller gets -2
		// with the 游戏更新失败 toast.
		startDownload(new UpdateController(caller, main), update("missing_v4.apk", 0));
		waitUntil(() -> answers.contains(-2));
		assertEquals("游戏更新失败", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aJobCancelledWhileDownloadingStopsAndKeepsNoFile() throws Exception {
		startGame();
		wifiAndCard();
		// 2000000 bytes, so the download is still running when its first progress call arrives.
		StandInServer.putFile("big.apk", new byte[2000000]);
		File file = new File(main.getCacheDir(), "big.apk");
		DownloadJob job = new DownloadJob(main, FILES + "big.apk", file, 1);
		job.setMode(1, caller);
		job.addListener(new DownloadListener() {
			@Override
			public void onProgress(DownloadJob running) {
				// Cancels from inside the first progress callback.
				running.cancel();
			}

			@Override
			public void onStateChanged(DownloadJob changed, int state) {
			}
		});
		job.start();
		File part = new File(file.getPath() + ".tmp");
		// Waits for state 6 and the .tmp file together. Afterwards the .tmp file is empty, the
		// target file was never made, no bytes are counted, no row is stored and caller never got
		// -9999.
		waitUntil(() -> job.getState() == 6 && part.exists());
		assertEquals(0, part.length());
		assertFalse(file.exists());
		assertEquals(0, job.getDownloadedBytes());
		assertTrue(new DownloadLibrary(app, DownloadManager.getInstance(app)).getJobs().isEmpty());
		assertFalse(answers.contains(-9999));
	}

	private NotificationManager notifications() {
		return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	private void wifiAndCard() {
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf(wifi).setExtraInfo("wifi");
		network().setActiveNetworkInfo(wifi);
		// "mounted" is the value of Environment.MEDIA_MOUNTED.
		ShadowEnvironment.setExternalStorageState("mounted");
		// the SD card folder is kept from the process's first use; here each test has its own
		StorageDirs.initDirs();
	}

	private static VersionUpdate update(String file, int forced) {
		// what checkUpdate would parse out of the server's answer
		VersionUpdate update = new VersionUpdate();
		update.flag = 1;
		// 1 makes the update forced and 0 does not, as the download tests use it.
		update.forceUpdate = forced;
		update.apkUrl = FILES + file;
		update.apkName = "game";
		return update;
	}

	/** The prompt's 立即更新 button does this (package-private in update/). */
	private void startDownload(UpdateController controller, VersionUpdate update) throws Exception {
		// Looked up by exact parameter types; a renamed method or a changed signature throws
		// NoSuchMethodException. invoke wraps anything the method throws in
		// InvocationTargetException.
		Method start = UpdateController.class.getDeclaredMethod("startDownload", VersionUpdate.class, Handler.class,
				Activity.class);
		start.setAccessible(true);
		start.invoke(controller, update, caller, main);
	}
}
