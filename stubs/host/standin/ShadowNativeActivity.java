// Stand-in for the host's NativeActivity start-up: Robolectric cannot run NativeActivity.onCreate (it casts
// the class loader and starts a native looper), so this shadow runs only Activity.onCreate; the game's
// native side is the engine stand-in library in stubs/native.
package standin;

import android.app.Activity;
import android.app.NativeActivity;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import static org.robolectric.util.reflector.Reflector.reflector;

@Implements(NativeActivity.class)
public class ShadowNativeActivity extends ShadowActivity {

	@Implementation
	protected void onCreate(Bundle savedInstanceState) {
		// Only Activity.onCreate runs, so NativeActivity's own set-up, such as loading the native
		// library named in the manifest, never happens.
		reflector(ActivityReflector.class, realActivity).onCreate(savedInstanceState);
	}

	@ForType(Activity.class)
	interface ActivityReflector {
		@Direct
		void onCreate(Bundle savedInstanceState);
	}
}
