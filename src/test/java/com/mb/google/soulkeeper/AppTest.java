/*
 * Gives every job test a fresh app. freshApp runs before each test and can be called again inside
 * one to mimic a restart: it drops the SDK singletons, clears the static flags of the game
 * activity and the floating views, and empties the engine and event logs. launchGame and
 * launchGameWithSdk then bring the game up through host, the way the splash and the engine would.
 */
package com.mb.google.soulkeeper;

import android.content.Intent;

import com.evvevia.sdk.center.AccountUtils;
import com.evvevia.sdk.center.SDKUtils;
import com.evvevia.sdk.constant.SDKSystemContant;
import com.evvevia.sdk.dialog.LoadingDialog;
import com.evvevia.sdk.utils.InAppBillingUtil;
import com.evvevia.sdk.utils.PaymentUtils;
import com.evvevia.sdk.utils.UserDataUtil;
import com.evvevia.sdk.view.SDKFloatView;
import com.evvevia.sdk.view.SDKWelcomeView;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.zennovik.client.SDKUtil;
import com.zennovik.client.ZJVideoPlayer;
import com.zennovik.client.hkNativeActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import standin.Backend;
import standin.EngineLog;
import standin.Host;

import static org.junit.Assert.assertTrue;

/**
 * Base of the job tests: each test starts from a fresh app (the app keeps its state in static singletons,
 * which outlive a Robolectric test), with the engine, the SDK backend and the host stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected final Host host = new Host();
	protected Backend backend;

	@Before
	public void freshApp() throws Exception {
		backend = Backend.get();
		backend.setThird("10000");
		backend.setDown(false);
		// In each listed class, every field whose type is that class itself is set to null through
		// set, so the instance a previous test made is no longer reachable through it.
		for (Class<?> c : new Class<?>[]{SDKUtils.class, AccountUtils.class, UserDataUtil.class, PaymentUtils.class,
				InAppBillingUtil.class, LoadingDialog.class, SDKSystemContant.class, LoginManager.class}) {
			for (Field f : c.getDeclaredFields()) {
				if (f.getType() == c) {
					set(c, f.getName(), null);
				}
			}
		}
		set(SDKUtil.class, "isSDKInit", false);
		// Each flag is written as a Boolean; Field.set unboxes it for a boolean field.
		for (String flag : new String[]{"bIsUIInit", "mIsSDKLogin", "isForeground", "mIsStop", "needrestart", "isInitBugly"}) {
			set(hkNativeActivity.class, flag, false);
		}
		set(ZJVideoPlayer.class, "copyfinish", false);
		set(SDKFloatView.class, "isInited", false);
		forget(SDKFloatView.getInstance(), "mWindowManager", "mFloat");
		forget(SDKWelcomeView.getInstance(), "mWindowManager", "welcomeLayout", "timer");
		set(FacebookSdk.class, "applicationContext", null);
		AppEventsLogger.logged.clear();
		EngineLog.clear();
	}

	/** The floating views outlive a test too; their windows do not. */
	private static void forget(Object view, String... fields) throws Exception {
		for (String field : fields) {
			// The field is looked up on the object's own class, so it must be declared there and
			// not in a superclass.
			Field f = view.getClass().getDeclaredField(field);
			f.setAccessible(true);
			f.set(view, null);
		}
	}

	/**
	 * Passing null as the target writes a static field, private ones included once setAccessible
	 * is called.
	 */
	protected static void set(Class<?> c, String field, Object value) throws Exception {
		Field f = c.getDeclaredField(field);
		f.setAccessible(true);
		f.set(null, value);
	}

	/** The game's activity, as the splash starts it; the engine calls of its start are left out. */
	protected hkNativeActivity launchGame() {
		hkNativeActivity game = host.launch(hkNativeActivity.class, new Intent());
		// Clearing after launch leaves only the engine calls made after start-up for the test to
		// compare.
		EngineLog.clear();
		return game;
	}

	/** The game, with the SDK initialised the way the engine asks for it. */
	protected hkNativeActivity launchGameWithSdk() {
		hkNativeActivity game = launchGame();
		hkNativeActivity.ExecuteFunc("SDKInit", "");
		// Waits up to 10 s for the game to report SDK init as "1".
		assertTrue(host.runUntil(() -> "1".equals(game.mSDKInitSuccess), 10000));
		return game;
	}
}
