// The app's start under Robolectric (the host here); not a test, `mvn test` does not run it. It launches the
// launcher activity from the manifest with the stand-ins (engine library, SDK backend, host), then plays the
// native game's part and no more: SDKInit, IsInitSuccess, InitUIEnd, StartLogin. It prints what happens and
// saves the screen it ends on as target/start-screen.png.
package standin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennovik.client.hkNativeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
	private final Host host = new Host();

	@Test
	public void start() throws Exception {
		Backend.get();
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		host.launch(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
		show("launched from the manifest");
		host.run(1600);
		show("after the splash");

		engine("SDKInit", "");
		host.runUntil(() -> !"".equals(hkNativeActivity.ExecuteFunc("IsInitSuccess", "")), 10000);
		say("IsInitSuccess -> \"" + engine("IsInitSuccess", "") + "\"");
		engine("InitUIEnd", "");
		host.run(2100);
		show("after InitUIEnd");
		engine("StartLogin", "");
		host.run(500);
		show("after StartLogin");
		save(host.top(), "target/start-screen.png");
	}

	private String engine(String func, String param) {
		say("engine -> ExecuteFunc(\"" + func + "\", \"" + param + "\")");
		String ret = hkNativeActivity.ExecuteFunc(func, param);
		host.run(0);
		return ret;
	}

	private void show(String when) {
		for (String line : EngineLog.calls()) {
			say("engine <- " + line);
		}
		EngineLog.clear();
		StringBuilder screens = new StringBuilder();
		for (Activity a : host.screens()) {
			screens.append(' ').append(a.getClass().getSimpleName());
		}
		say(when + ": screens (bottom to top):" + screens);
		Activity top = host.top();
		StringBuilder texts = new StringBuilder();
		texts(top.getWindow().getDecorView(), texts);
		say("top screen " + top.getClass().getSimpleName() + " shows:" + texts);
	}

	private static void texts(View v, StringBuilder out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.append(" [").append(((TextView) v).getText()).append(']');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	private static void save(Activity activity, String file) throws Exception {
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		say("saved " + file + " (" + root.getWidth() + "x" + root.getHeight() + ")");
	}

	private static void say(String s) {
		System.out.println("[start] " + s);
	}
}
