/*
 * Exercises the game shell around the engine: the splash screen, the ExecuteFunc bridge, and
 * network, battery and screen-light reports. It also covers restart after an update, file moves at
 * launch, outside links, notifications, the keyboard screens, the intro video and the OBB check.
 * Each test acts on the activity or sends a broadcast, runs the host's clock, then compares what
 * the engine was told in EngineLog or what was started outside the app. find walks a window's view
 * tree to reach widgets that have no ids.
 */
package com.zennovik.client;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Environment;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.VideoView;

import com.calrivan.Vision.VirtualKeyboardActivity;
import com.calrivan.Vision.VisionNativeActivity;
import com.mb.google.soulkeeper.AppTest;
import com.mb.google.soulkeeper.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;
import java.util.Arrays;
import java.util.List;

import cn.jpush.android.api.JPushInterface;
import standin.EngineLog;
import standin.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GameShellTest extends AppTest {
	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void splashStartsTheGameAndClosesOnceTheEngineUiIsReady() {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		host.launch(IntroActivity.class, launch);
		// For 1400 ms the splash is the only screen; by 1600 ms the game is on top and has sent
		// AppSs(6, ).
		host.run(1400);
		assertEquals(1, host.screens().size());
		host.run(200);
		assertTrue(host.top() instanceof hkNativeActivity);
		assertTrue(EngineLog.calls().contains("AppSs(6, )"));
		host.run(3000);
		// However long it waits, the splash stays under the game until the engine calls InitUIEnd;
		// 1100 ms later the game is the only screen.
		assertTrue(host.screens().get(0) instanceof IntroActivity);

		hkNativeActivity.ExecuteFunc("InitUIEnd", "");
		host.run(1100);
		assertEquals(1, host.screens().size());
		assertTrue(host.top() instanceof hkNativeActivity);
	}

	@Test
	public void engineBridgeInitLoginAndRoleData() {
		hkNativeActivity game = launchGame();
		// Before SDKInit, both queries answer with an empty string.
		assertEquals("", hkNativeActivity.ExecuteFunc("IsInitSuccess", ""));
		assertEquals("", hkNativeActivity.ExecuteFunc("GetMacAddress", ""));
		// a login asked for before the SDK is initialised fails at once
		hkNativeActivity.ExecuteFunc("StartLogin", "");
		host.run(10);
		assertEquals(Arrays.asList("SDKLoginFailed()"), EngineLog.calls());
		assertFalse(hkNativeActivity.mIsSDKLogin);

		hkNativeActivity.ExecuteFunc("SDKInit", "");
		assertTrue(host.runUntil(() -> "1".equals(hkNativeActivity.ExecuteFunc("IsInitSuccess", "")), 10000));
		EngineLog.clear();
		hkNativeActivity.ExecuteFunc("StartLogin", "");
		host.run(100);
		// mIsSDKLogin is true while the login screen is up and drops back to false once quick
		// start completes, which is what the wait below keys on.
		assertTrue(hkNativeActivity.mIsSDKLogin);
		host.top().findViewById(R.id.quickstart).performClick();
		assertTrue(host.runUntil(() -> !hkNativeActivity.mIsSDKLogin, 5000));
		List<String> calls = EngineLog.calls();
		assertEquals(1, calls.size());
		// The single answer has five ';'-separated fields: a fixed host name, a numeric id, a word
		// token, then 15 and 1.
		assertTrue(calls.get(0), calls.get(0).matches("SDKLoginSucceed\\(swhw\\.com;\\d+;\\w+;15;1\\)"));

		// the role-data calls are taken without an answer to the engine
		EngineLog.clear();
		for (String func : new String[]{"SubmitData", "SetRoleData", "createrole", "levelup", "enterServer"}) {
			// Nine pipe-separated role fields, sent through each of the five functions.
			hkNativeActivity.ExecuteFunc(func, "r1|Hero|3|z1|Zone|0|0|1500000000|1400000000");
		}
		host.run(10);
		assertTrue(EngineLog.calls().isEmpty());
		assertFalse(game.isFinishing());
	}

	@Test
	public void networkBatteryAndScreenLightReachTheEngine() {
		hkNativeActivity game = launchGame();
		// back from the background, each change still arrives once
		game.onStop();
		game.onStart();
		EngineLog.clear();
		NetworkInfo connected = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
				.putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, connected));
		NetworkInfo lost = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, false, NetworkInfo.State.DISCONNECTED);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
				.putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, lost));
		app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, 21).putExtra(BatteryManager.EXTRA_SCALE, 50));
		host.run(10);
		List<String> calls = EngineLog.calls();
		// Connecting sends ChangeNetwork then PostConnect, and the entry at index 2 is not
		// checked. The loss is reported as ConnectionDeadTip and the battery comes last, five
		// calls in all.
		assertEquals("PostConnect()", calls.get(1));
		assertTrue(calls.get(0).startsWith("ChangeNetwork("));
		assertEquals("ConnectionDeadTip()", calls.get(3));
		assertEquals("UpdateBattery(42)", calls.get(4));
		assertEquals(5, calls.size());

		EngineLog.clear();
		game.setScreenLightState(2);
		host.run(10);
		// State 2 dims the window to 38 of 255, and state 1 restores Host.DEVICE_BRIGHTNESS; each
		// accepted change is also reported to the engine with its state.
		assertEquals(38 / 255f, game.getWindow().getAttributes().screenBrightness, 0.001);
		game.setScreenLightState(1);
		host.run(10);
		assertEquals(Host.DEVICE_BRIGHTNESS / 255f, game.getWindow().getAttributes().screenBrightness, 0.001);
		assertEquals(Arrays.asList("NotifyScreenLight(2)", "NotifyScreenLight(1)"), EngineLog.calls());
	}

	@Test
	public void screenLightStateRules() {
		hkNativeActivity game = launchGame();
		// The first state 2 is applied and its report cleared, so the repeats below are compared
		// against it.
		game.setScreenLightState(2);
		host.run(10);
		EngineLog.clear();
		// a repeated state and an unknown one are ignored
		game.setScreenLightState(2);
		game.setScreenLightState(9);
		host.run(10);
		assertTrue(EngineLog.calls().isEmpty());
		// waking from a pause that followed a wake leaves the brightness alone
		game.setScreenLightState(1);
		host.run(10);
		game.getWindow().setAttributes(withBrightness(game, 0.5f));
		game.setScreenLightState(3);
		game.setScreenLightState(1);
		host.run(10);
		assertEquals(0.5f, game.getWindow().getAttributes().screenBrightness, 0.001);
		assertEquals(Arrays.asList("NotifyScreenLight(1)", "NotifyScreenLight(3)", "NotifyScreenLight(1)"),
				EngineLog.calls());
	}

	private static android.view.WindowManager.LayoutParams withBrightness(Activity a, float value) {
		// Changes the window's own attributes object and returns it for setAttributes to apply.
		android.view.WindowManager.LayoutParams lp = a.getWindow().getAttributes();
		lp.screenBrightness = value;
		return lp;
	}

	@Test
	public void gameRestartsAfterAnUpdateAskedForIt() {
		ActivityController<hkNativeActivity> controller =
				org.robolectric.Robolectric.buildActivity(hkNativeActivity.class).setup();
		// Requested before the controller destroys the activity, where the restart takes effect.
		hkNativeActivity.setNeedRestart();
		SecurityManager before = System.getSecurityManager();
		// checkExit throws instead of letting an exit end the test JVM, and the empty
		// checkPermission allows everything else. The previous manager is put back in finally so
		// later tests run without this one.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(java.security.Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			controller.pause().stop().destroy();
		} finally {
			System.setSecurityManager(before);
		}
		Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(IntroActivity.class.getName(), restart.getComponent().getClassName());
		// The restart reopens the splash with FLAG_ACTIVITY_CLEAR_TOP.
		assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(EngineLog.calls().containsAll(Arrays.asList("AppSs(13, )", "AppSs(14, )")));
	}

	@Test
	public void soFilesFromTheDataFolderAreMovedToTheLibFolder() throws Exception {
		// A library placed in the data folder's sofile directory before launch must end up in the
		// lib folder with its 3 bytes, and the source directory must be gone.
		File sofile = new File(app.getDir("data", Context.MODE_PRIVATE), "sofile");
		sofile.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(sofile, "libpatch.so"))) {
			out.write(new byte[]{1, 2, 3});
		}
		launchGame();
		File moved = new File(app.getDir("lib", Context.MODE_PRIVATE), "libpatch.so");
		assertEquals(3, moved.length());
		assertFalse(sofile.exists());
	}

	@Test
	public void sdCardPathVersionNameAndLinks() throws Exception {
		hkNativeActivity game = launchGame();
		assertEquals("", game.GetSDCardPath());
		File sd = Environment.getExternalStorageDirectory();
		// registerStats takes total, free and available blocks; with 10 available, no path is
		// chosen, while with 500000 the folder under external storage is created.
		ShadowStatFs.registerStats(sd, 100, 10, 10);
		game.calculateSDCardPath();
		assertEquals("", game.GetSDCardPath());
		ShadowStatFs.registerStats(sd, 1000000, 500000, 500000);
		game.calculateSDCardPath();
		assertEquals(sd + "/SoulKeeper/", game.GetSDCardPath());
		assertTrue(new File(game.GetSDCardPath()).isDirectory());
		assertEquals(1, game.GetVersionCode());
		assertEquals("SoulKeeper", game.getAppName());

		// The empty link opens nothing, so the three outside intents come from the download link,
		// the news link and the install.
		game.openApkWeb("");
		game.openApkWeb("http://downloads.example/game.apk");
		game.toURL("http://news.example/");
		File apk = new File(app.getCacheDir(), "update.apk");
		apk.createNewFile();
		hkNativeActivity.installAPK(apk.getPath());
		host.run(10);
		assertFalse(Files.getPosixFilePermissions(apk.toPath()).contains(PosixFilePermission.OTHERS_WRITE));
		assertEquals(3, host.outside.size());
		for (Intent i : host.outside) {
			// The install intent is the one with a MIME type; the download opens in the named
			// browser package; the news link has neither type nor component.
			if (i.getType() != null) {
				assertEquals("application/vnd.android.package-archive", i.getType());
				assertEquals(Uri.fromFile(apk), i.getData());
			} else if (i.getComponent() != null) {
				assertEquals("com.android.browser", i.getComponent().getPackageName());
				assertEquals("http://downloads.example/game.apk", i.getDataString());
			} else {
				assertEquals("http://news.example/", i.getDataString());
			}
		}
	}

	@Test
	public void notificationBringsTheGameBackOnlyWhenItIsAway() {
		ActivityController<hkNativeActivity> game =
				org.robolectric.Robolectric.buildActivity(hkNativeActivity.class).setup();
		Intent opened = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage(app.getPackageName());
		app.sendBroadcast(opened);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// While the game is resumed, opening a notification starts nothing; paused during an SDK
		// login, it still starts nothing.
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		game.pause();
		hkNativeActivity.mIsSDKLogin = true;
		app.sendBroadcast(opened);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		hkNativeActivity.mIsSDKLogin = false;
		// Paused without a login, and then stopped with one, each bring the game back, so two
		// starts are expected below, each with FLAG_ACTIVITY_NEW_TASK.
		app.sendBroadcast(opened);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		game.stop();
		hkNativeActivity.mIsSDKLogin = true;
		app.sendBroadcast(opened);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		for (int i = 0; i < 2; i++) {
			Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(hkNativeActivity.class.getName(), back.getComponent().getClassName());
			assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		}
	}

	@Test
	public void keyboardEditBoxSendsTheTextToTheEngine() {
		hkNativeActivity game = launchGame();
		// The keyboard screen shows a dialog with an edit box prefilled with the text; its button
		// sends the edited text as setNativeText and closes the screen.
		game.showSoftKeyboard("name", 12, 0);
		host.run(10);
		VirtualKeyboardActivity keyboard = (VirtualKeyboardActivity) host.top();
		Dialog box = ShadowDialog.getLatestDialog();
		EditText field = find(box.getWindow().getDecorView(), EditText.class);
		assertEquals("name", field.getText().toString());
		field.setText("Hero7");
		find(box.getWindow().getDecorView(), Button.class).performClick();
		host.run(10);
		assertEquals(Arrays.asList("setNativeText(Hero7)"), EngineLog.calls());
		assertTrue(keyboard.isDestroyed());
		assertTrue(host.top() instanceof hkNativeActivity);
	}

	@Test
	public void nativeActivityKeyboardReportsTextCursorAndClose() {
		VisionNativeActivity activity = host.launch(VisionNativeActivity.class, new Intent());
		EngineLog.clear();
		// The initial text is reported with cursor 0; a later cursor move is reported on its own,
		// and the done action removes the edit box and ends with nativeOnEditorClosed.
		activity.showSoftKeyboard("abc", 1, 0);
		host.run(10);
		EditText field = find(activity.getWindow().getDecorView(), EditText.class);
		assertTrue(EngineLog.calls().contains("nativeSetText(abc, 0)"));
		activity.softKeyboardSetCursorPosition(2);
		host.run(10);
		assertTrue(EngineLog.calls().contains("nativeSetCursorPosition(2)"));
		field.onEditorAction(EditorInfo.IME_ACTION_DONE);
		host.run(10);
		List<String> calls = EngineLog.calls();
		assertEquals("nativeOnEditorClosed()", calls.get(calls.size() - 1));
		assertEquals(null, find(activity.getWindow().getDecorView(), EditText.class));

		// Mode 3 gives a password text field.
		activity.showSoftKeyboard("", 3, 0);
		host.run(10);
		field = find(activity.getWindow().getDecorView(), EditText.class);
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, field.getInputType());
	}

	@Test
	public void introVideoPlaysAndReportsItsEndOnce() {
		hkNativeActivity game = launchGame();
		// Once copyfinish is set, the video copied into the data folder must not be empty.
		host.runUntil(() -> ZJVideoPlayer.copyfinish, 5000);
		assertTrue(new File(app.getDir("data", Context.MODE_PRIVATE), "Assets/video.mp4").length() > 0);
		EngineLog.clear();
		game.playZJVideo();
		host.run(10);
		ZJVideoPlayer player = (ZJVideoPlayer) host.top();
		VideoView video = find(player.getWindow().getDecorView(), VideoView.class);
		// The video ends and the back key is then pressed, yet FinishVideoPlay reaches the engine
		// only once, after AppSs(7, ).
		shadowOf(video).getOnCompletionListener().onCompletion(null);
		player.onBackPressed();
		host.run(10);
		assertEquals(Arrays.asList("AppSs(7, )", "FinishVideoPlay()"), EngineLog.calls());
		assertTrue(host.top() instanceof hkNativeActivity);
	}

	@Test
	public void obbCheckReportsAFileThereAndTheRefusedDownload() throws Exception {
		hkNativeActivity game = launchGame();
		String path = game.GetOBBPath();
		// The path follows the platform's main.<version>.<package>.obb naming inside the app's OBB
		// directory.
		assertEquals(game.getObbDir() + "/main.1.com.mb.google.soulkeeper.obb", path);
		EngineLog.clear();
		// With no file present the check reports DownloadObbResult(561); after the file is created
		// it reports 0.
		game.CheckAndDownloadObbFile();
		host.run(10);
		new File(path).getParentFile().mkdirs();
		new File(path).createNewFile();
		game.CheckAndDownloadObbFile();
		host.run(10);
		assertEquals(Arrays.asList("DownloadObbResult(561)", "DownloadObbResult(0)"), EngineLog.calls());
	}

	/**
	 * Depth-first search that tests the view itself before its children and returns the first
	 * match, or null when none is found.
	 */
	private static <T extends View> T find(View v, Class<T> type) {
		if (type.isInstance(v)) {
			return type.cast(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T found = find(((ViewGroup) v).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
