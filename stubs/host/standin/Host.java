// Stand-in for the Android system's activity manager under Robolectric: it launches the activities the app
// starts, runs their lifecycle as the screens cover each other, closes the ones that finish and hands a
// result back to the activity that asked for it. The main looper's clock moves only when run() is called.
package standin;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

public class Host {
	private static final long STEP_MS = 10;
	public static final int DEVICE_BRIGHTNESS = 200;

	private static class Screen {
		final ActivityController<? extends Activity> controller;
		final Activity caller;
		final Intent intent;
		final int requestCode;

		Screen(ActivityController<? extends Activity> controller, Activity caller, Intent intent, int requestCode) {
			this.controller = controller;
			this.caller = caller;
			this.intent = intent;
			this.requestCode = requestCode;
		}
	}

	private final List<Screen> stack = new ArrayList<>();
	/** Intents that no activity of the app answers (browser, installer, mail...). */
	public final List<Intent> outside = new ArrayList<>();

	/** Starts an activity as the launcher or the system would, and runs what it posts at once. */
	public <T extends Activity> T launch(Class<T> cls, Intent intent) {
		// the device's screen brightness setting and its mounted shared storage
		Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.System.SCREEN_BRIGHTNESS, DEVICE_BRIGHTNESS);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowEnvironment.addExternalDir("sdcard");
		// the Play Store's billing service, which the device has installed
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
				new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
				new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService"),
				BillingService.get());
		open(cls, intent, null, -1);
		run(0);
		return cls.cast(top());
	}

	public Activity top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
	}

	/** The open screens, bottom first. */
	public List<Activity> screens() {
		List<Activity> list = new ArrayList<>();
		for (Screen s : stack) {
			list.add(s.controller.get());
		}
		return list;
	}

	/** Moves the clock on by ms, letting the network threads answer in between. */
	public void run(long ms) {
		long done = 0;
		do {
			step();
			if (done < ms) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS));
				done += STEP_MS;
			}
		} while (done < ms);
		step();
	}

	/** Runs until the condition holds or timeoutMs of clock time have passed; tells which. */
	public boolean runUntil(BooleanSupplier condition, long timeoutMs) {
		for (long t = 0; t <= timeoutMs; t += STEP_MS) {
			if (condition.getAsBoolean()) {
				return true;
			}
			run(STEP_MS);
			try {
				Thread.sleep(2);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		return condition.getAsBoolean();
	}

	private void step() {
		shadowOf(Looper.getMainLooper()).idle();
		boolean changed = true;
		while (changed) {
			changed = startNext() | closeFinished();
		}
	}

	private boolean startNext() {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (intent == null) {
			return false;
		}
		Activity caller = top();
		int requestCode = -1;
		if (caller != null) {
			ShadowActivity.IntentForResult forResult = shadowOf(caller).getNextStartedActivityForResult();
			requestCode = forResult == null ? -1 : forResult.requestCode;
		}
		Class<? extends Activity> cls = null;
		if (intent.getComponent() != null) {
			try {
				cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			} catch (ClassNotFoundException e) {
				cls = null;
			}
		}
		// Where Android would resolve an implicit intent through intent filters or throw
		// ActivityNotFoundException, an intent naming no class of this app is only recorded in
		// outside.
		if (cls == null) {
			outside.add(intent);
			return true;
		}
		// Every started intent pushes a new screen, and launch modes and flags such as
		// FLAG_ACTIVITY_CLEAR_TOP are ignored, unlike Android, which honours them.
		open(cls, intent, caller, requestCode);
		return true;
	}

	private void open(Class<? extends Activity> cls, Intent intent, Activity caller, int requestCode) {
		if (!stack.isEmpty()) {
			// A screen that gets covered is only paused here and stays started, while Android also
			// stops an activity once an opaque one covers it; when it is uncovered again only
			// resume() runs, with no onRestart or onStart.
			stack.get(stack.size() - 1).controller.pause();
		}
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
		stack.add(new Screen(controller, caller, intent, requestCode));
	}

	private boolean closeFinished() {
		for (int i = stack.size() - 1; i >= 0; i--) {
			Screen s = stack.get(i);
			Activity a = s.controller.get();
			if (!a.isFinishing()) {
				continue;
			}
			boolean wasTop = i == stack.size() - 1;
			s.controller.pause().stop().destroy();
			stack.remove(i);
			if (s.caller != null && s.requestCode >= 0 && !s.caller.isFinishing()) {
				ShadowActivity shadow = shadowOf(a);
				shadowOf(s.caller).receiveResult(s.intent, shadow.getResultCode(), shadow.getResultIntent());
			}
			if (wasTop && !stack.isEmpty()) {
				stack.get(stack.size() - 1).controller.resume();
			}
			return true;
		}
		return false;
	}
}
