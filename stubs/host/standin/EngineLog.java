// Reads what the engine stand-in (stubs/native/soulkeeper.c) was called with: one line per call,
// e.g. "AppSs(6, )" or "SDKLoginSucceed(swhw.com;u1;t;15;1)".
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EngineLog {
	static {
		System.loadLibrary("soulkeeper");
	}

	private static final List<String> seen = new ArrayList<>();

	private static native String drain();

	/** Every call since the last clear(), oldest first. */
	public static synchronized List<String> calls() {
		String s = drain();
		if (!s.isEmpty()) {
			seen.addAll(Arrays.asList(s.split("\n")));
		}
		return new ArrayList<>(seen);
	}

	public static synchronized void clear() {
		calls();
		seen.clear();
	}
}
