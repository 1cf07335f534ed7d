/*
 * Drives the SDK's account flows end to end under Robolectric the way a player would. Each flow
 * starts through an engine entry point (hkNativeActivity.ExecuteFunc or GameSDK). The helpers tap
 * and type on whatever activity is on top. Assertions read screens, toasts, WindowManager windows,
 * the EngineLog call list and AppEventsLogger.logged. From the AppTest base, host runs queued work
 * and tracks the screen stack, and backend keeps the server's accounts, SMS codes and failure
 * switch. Tests that check a following start go through restart, so saved logins and stored
 * accounts are tested across starts.
 */
package com.evvevia.sdk;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.evvevia.sdk.activity.BindPhoneActivity;
import com.evvevia.sdk.activity.ChargeOrderActivity;
import com.evvevia.sdk.activity.ExitActivity;
import com.evvevia.sdk.activity.ForgetPasswoedActivity;
import com.evvevia.sdk.activity.LoginActivity;
import com.evvevia.sdk.activity.ResetPasswordActivity;
import com.evvevia.sdk.activity.RevisePasswordActivity;
import com.evvevia.sdk.activity.SDKMainActivity;
import com.evvevia.sdk.activity.SignUpActivity;
import com.evvevia.sdk.activity.UpgradeAccountActivity;
import com.evvevia.sdk.activity.UpgradeRemindActivity;
import com.evvevia.sdk.activity.UserCenterActivity;
import com.evvevia.sdk.adapter.PhoneCountryModel;
import com.evvevia.sdk.api.SDKAPITasks;
import com.evvevia.sdk.bean.User;
import com.evvevia.sdk.callback.CallBack;
import com.evvevia.sdk.center.AccountUtils;
import com.evvevia.sdk.center.SDKUtils;
import com.evvevia.sdk.dialog.LoadingDialog;
import com.evvevia.sdk.utils.UserDataUtil;
import com.evvevia.sdk.view.SideBar;
import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.mb.google.soulkeeper.AppTest;
import com.zennovik.client.hkNativeActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.EngineLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountJobsTest extends AppTest {

	// ---- helpers: the player's hands on the screens ----

	private <T extends Activity> T screen(Class<T> c) {
		// Polls for up to 5000 ms. On timeout the message names the actual top screen so a failure
		// shows where the flow went instead.
		assertTrue("expected " + c.getSimpleName() + " on top, have " + host.top(),
				host.runUntil(() -> c.isInstance(host.top()), 5000));
		return c.cast(host.top());
	}

	private void click(Activity a, int id) {
		// performClick runs the click listener right away. host.run(0) then lets work the click
		// posted proceed before the next step.
		a.findViewById(id).performClick();
		host.run(0);
	}

	/**
	 * setText changes the field without key events, so only text watchers see it. The view must be
	 * a TextView.
	 */
	private static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String msg(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	private boolean toast(int id) {
		// Only the most recent toast is compared, so an earlier toast with the same text does not
		// count once a newer one has replaced it.
		return host.runUntil(() -> msg(id).equals(ShadowToast.getTextOfLatestToast()), 5000);
	}

	/** What the engine was told of the last login, or null. */
	private static String loggedIn() {
		// Keeps the last matching entry, so after several logins it reflects the latest one.
		String last = null;
		for (String call : EngineLog.calls()) {
			if (call.startsWith("SDKLoginSucceed(")) {
				last = call;
			}
		}
		return last;
	}

	private static String loginOf(String userid) {
		User u = UserDataUtil.getInstance().getCurUser();
		// Reads the token of the current user, so call it while the account under test is still
		// current. Example: userid 42 gives "SDKLoginSucceed(…;42;<token>;15;1)".
		return "SDKLoginSucceed(swhw.com;" + userid + ";" + u.getToken() + ";15;1)";
	}

	/** The game starts, the engine asks for the login, the player takes the login screen. */
	private LoginActivity loginScreen() {
		launchGameWithSdk();
		hkNativeActivity.ExecuteFunc("StartLogin", "");
		click(screen(SDKMainActivity.class), R.id.login);
		return screen(LoginActivity.class);
	}

	/** Types a name and a password (the first delete key clears a filled-in one) and logs in. */
	private void logIn(LoginActivity login, String name, String password) {
		type(login, R.id.account, name);
		// The delete key is dispatched to the password field before setText, so it acts on
		// whatever password was already filled in.
		login.findViewById(R.id.password_text).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
		type(login, R.id.password_text, password);
		click(login, R.id.loginbutton);
		// Requires both the logged-in state and the expected user name, so a previous account that
		// is still logged in does not satisfy the wait.
		assertTrue(host.runUntil(() -> AccountUtils.getInstance().isLogin()
				&& name.equals(UserDataUtil.getInstance().getCurUser().getUsername()), 5000));
	}

	private static List<View> windows() {
		WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
		// Popups, the floating button and banners are added through WindowManager rather than into
		// an activity's view tree, so they are found through the shadow's view list.
		return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
	}

	private static View window(int childId) {
		for (View v : windows()) {
			// The first window whose tree holds the id wins. null means no such window, and the
			// welcome-banner test depends on that.
			if (v.findViewById(childId) != null) {
				return v;
			}
		}
		return null;
	}

	/** The app's next start: fresh process state, the same device storage. */
	private void restart() throws Exception {
		// Finishing the top screen and running the queue first lets its teardown finish before
		// freshApp resets process state.
		host.top().finish();
		host.run(0);
		freshApp();
	}

	// ---- S1 init ----

	@Test
	public void initGetsAppDataFromServerAndSetsUpFacebook() throws Exception {
		launchGameWithSdk();
		// IsInitSuccess answers the engine as the string "1" or "0", not as a boolean.
		assertEquals("1", hkNativeActivity.ExecuteFunc("IsInitSuccess", ""));
		assertTrue(SDKUtils.getInstance().isInit());
		assertEquals("support@sdkhost.example", SDKUtils.getInstance().getInfo().getInitParams().getSupportMail());
		assertTrue(FacebookSdk.isInitialized());

		// a server that lists no Facebook, only a channel this SDK does not know
		restart();
		backend.setThird("10009");
		backend.addAccount("hero_s1a", "secret1", null);
		logIn(loginScreen(), "hero_s1a", "secret1");
		// The Facebook check comes after a login, so the login after restart must not have started
		// Facebook.
		assertFalse(FacebookSdk.isInitialized());
	}

	@Test
	public void initFailsOnWrongAppIdUnknownKeyNoNetworkAndEmptyIdAndKey() {
		Activity game = launchGame();
		// a first start without a network: the engine reads that the init failed
		WifiManager wifi = (WifiManager) game.getSystemService(Context.WIFI_SERVICE);
		// Both Wi-Fi and the active network are removed so the SDK sees no connection of any kind.
		wifi.setWifiEnabled(false);
		ConnectivityManager connectivity = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		shadowOf(connectivity).setActiveNetworkInfo(null);
		hkNativeActivity.ExecuteFunc("SDKInit", "");
		// host.run(10) gives the failed init a short time to report before the engine asks.
		host.run(10);
		assertEquals("0", hkNativeActivity.ExecuteFunc("IsInitSuccess", ""));
		// The network comes back so the following initialization calls reach the server and fail
		// on their ids instead of on connectivity.
		shadowOf(connectivity).setActiveNetworkInfo(network);

		List<String> fails = new ArrayList<>();
		CallBack.InitSDKCallback cb = new CallBack.InitSDKCallback() {
			public void initSucess() {
				fails.add("success");
			}

			public void initFail(String m) {
				fails.add(m);
			}
		};
		GameSDK.getInstance().initialization(game, "OTHER_APP_ID", "YOUR_APP_KEY", "YOUR_APP_SECRET", cb);
		assertTrue(host.runUntil(() -> fails.size() == 1, 5000));
		// Each call waits for its own failure, so the messages in fails are in call order.
		GameSDK.getInstance().initialization(game, "YOUR_APP_ID", "OTHER_APP_KEY", "YOUR_APP_SECRET", cb);
		assertTrue(host.runUntil(() -> fails.size() == 2, 5000));
		// No wait follows this call, so the assertion below expects the empty-id failure to be
		// reported synchronously, and as "".
		GameSDK.getInstance().initialization(game, "", "", "YOUR_APP_SECRET", cb);
		assertEquals(Arrays.asList(msg(R.string.msg_login_fail_wrong_appid), msg(R.string.USER_CODE_1), ""), fails);
		assertFalse(SDKUtils.getInstance().isInit());
	}

	// ---- S2 first login ----

	@Test
	public void guestQuickStartThenUserCenterOffersUpgrade() {
		launchGameWithSdk();
		hkNativeActivity.ExecuteFunc("StartLogin", "");
		// The main screen is read directly after a fixed 100 ms wait instead of through screen().
		host.run(100);
		SDKMainActivity main = (SDKMainActivity) host.top();
		// The click gets no host.run here. The runUntil below lets the guest login proceed.
		main.findViewById(R.id.quickstart).performClick();
		assertTrue(host.runUntil(() -> host.top() instanceof UpgradeRemindActivity, 5000));
		String userid = UserDataUtil.getInstance().getCurUser().getUserid();

		GameSDK.getInstance().showUserCenter();
		host.run(100);
		UserCenterActivity center = (UserCenterActivity) host.top();
		// A guest account is shown as "Guest-" followed by its userid.
		assertEquals("Guest-" + userid, ((TextView) center.findViewById(R.id.cur_account_text)).getText().toString());
		assertEquals(View.VISIBLE, center.findViewById(R.id.upgrade_button).getVisibility());
		assertEquals(View.GONE, center.findViewById(R.id.bind_phone_layout_main).getVisibility());
	}

	@Test
	public void storedGuestLogsInAgainByItselfOnNextStart() throws Exception {
		launchGameWithSdk();
		hkNativeActivity.ExecuteFunc("StartLogin", "");
		click(screen(SDKMainActivity.class), R.id.quickstart);
		// later dismisses the upgrade reminder without upgrading, so the guest session is what
		// gets stored.
		click(screen(UpgradeRemindActivity.class), R.id.later);
		String userid = UserDataUtil.getInstance().getCurUser().getUserid();

		restart();
		launchGameWithSdk();
		hkNativeActivity.ExecuteFunc("StartLogin", "");
		assertTrue(host.runUntil(() -> loggedIn() != null, 5000));
		assertEquals(loginOf(userid), loggedIn());
		// Logging in by itself shows no login screen. A stored guest is greeted with the upgrade
		// reminder again.
		assertEquals(UpgradeRemindActivity.class, host.top().getClass());
	}

	// ---- S3 account login ----

	@Test
	public void accountLogsInOnLoginScreenThenByItselfOnNextStart() throws Exception {
		String userid = backend.addAccount("hero_s3a", "secret1", null);
		logIn(loginScreen(), "hero_s3a", "secret1");
		assertEquals(loginOf(userid), loggedIn());
		// A successful account login leaves the game activity on top and no SDK screen.
		assertTrue(host.top() instanceof hkNativeActivity);

		restart();
		launchGameWithSdk();
		hkNativeActivity.ExecuteFunc("StartLogin", "");
		assertTrue(host.runUntil(() -> loggedIn() != null, 5000));
		assertEquals(loginOf(userid), loggedIn());
		assertTrue(host.top() instanceof hkNativeActivity);
	}

	@Test
	public void loginScreenChecksFieldsWithTips() {
		LoginActivity login = loginScreen();
		// Each row holds the account, the password, the expected account tip and the expected
		// password tip. The last row expects the format message under both fields.
		String[][] cases = {
				{"", "", msg(R.string.msg_account_null), msg(R.string.msg_pwd_null)},
				{"abc", "12345", msg(R.string.msg_length_error), msg(R.string.msg_length_error)},
				{"bad name!", "pass word", msg(R.string.msg_account_format_error), msg(R.string.msg_account_format_error)},
		};
		for (String[] c : cases) {
			type(login, R.id.account, c[0]);
			type(login, R.id.password_text, c[1]);
			click(login, R.id.loginbutton);
			assertEquals(c[2], text(login, R.id.account_tip));
			assertEquals(c[3], text(login, R.id.pwd_tip));
		}
		// The 500 ms wait shows that no login started from any of the invalid inputs.
		host.run(500);
		assertFalse(AccountUtils.getInstance().isLogin());
		assertEquals(login, host.top());
	}

	@Test
	public void serverRefusalsReachTheGameWithTheirMessages() {
		backend.addAccount("hero_s3b", "secret1", null);
		Activity game = launchGameWithSdk();
		List<String> fails = new ArrayList<>();
		GameSDK.getInstance().login(game, new CallBack.LoginCallBack() {
			public void success(User user) {
				fails.add("success");
			}

			public void fail(String m) {
				fails.add(m);
			}
		});
		click(screen(SDKMainActivity.class), R.id.login);
		LoginActivity login = screen(LoginActivity.class);
		type(login, R.id.account, "hero_s3b");
		type(login, R.id.password_text, "secret2");
		click(login, R.id.loginbutton);
		// A wrong password is refused and the player stays on the login screen. The first message
		// is expected to be USER_CODE_7.
		assertTrue(host.runUntil(() -> fails.size() == 1, 5000));
		assertEquals(login, host.top());

		click(login, R.id.signup);
		SignUpActivity up = screen(SignUpActivity.class);
		type(up, R.id.account, "hero_s3b");
		type(up, R.id.new_password, "secret1");
		type(up, R.id.confirm_password, "secret1");
		click(up, R.id.checkBoxagree);
		// hero_s3b already exists, so this sign-up is refused, and the message is expected to be
		// USER_CODE_8.
		click(up, R.id.signup_bind_button);
		assertTrue(host.runUntil(() -> fails.size() == 2, 5000));
		assertEquals(up, host.top());

		// With the server failing, the same sign-up is expected to report the network-error
		// message instead.
		backend.setDown(true);
		click(up, R.id.signup_bind_button);
		assertTrue(host.runUntil(() -> fails.size() == 3, 5000));
		assertEquals(Arrays.asList(msg(R.string.USER_CODE_7), msg(R.string.USER_CODE_8), msg(R.string.msg_network_error)), fails);
	}

	@Test
	public void savedAccountsDropDownFillsTheFieldsAndDeletesOne() {
		backend.addAccount("hero_s3c", "secret1", null);
		backend.addAccount("hero_s3d", "secret2", null);
		logIn(loginScreen(), "hero_s3c", "secret1");
		LoginActivity login = switchAccount();
		assertEquals("hero_s3c", text(login, R.id.account));
		logIn(login, "hero_s3d", "secret2");

		login = switchAccount();
		assertEquals("hero_s3d", text(login, R.id.account));
		click(login, R.id.cur_account_arrow_down);
		ListView list = (ListView) window(R.id.account_list_view).findViewById(R.id.account_list_view);
		host.run(100);
		// Expects the dropdown to list the most recently used account first, so position 1 is the
		// other saved account, hero_s3c.
		list.performItemClick(list.getChildAt(1), 1, 1);
		host.run(100);
		assertEquals("hero_s3c", text(login, R.id.account));
		// Clicking login without typing relies on the dropdown pick having filled the password as
		// well.
		click(login, R.id.loginbutton);
		assertTrue(host.runUntil(() -> "hero_s3c".equals(UserDataUtil.getInstance().getCurUser().getUsername()), 5000));

		login = switchAccount();
		click(login, R.id.cur_account_arrow_down);
		list = (ListView) window(R.id.account_list_view).findViewById(R.id.account_list_view);
		host.run(100);
		// hero_s3c is now the latest, so hero_s3d has moved to position 1.
		assertEquals("hero_s3d", ((TextView) list.getChildAt(1).findViewById(R.id.curaccountname)).getText().toString());
		list.getChildAt(1).findViewById(R.id.iv_delete).performClick();
		host.run(100);
		// After the delete the adapter holds only the current account.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("hero_s3c", ((User) list.getAdapter().getItem(0)).getUsername());
	}

	/**
	 * Switching goes through the user center's change-account button and the main screen, the same
	 * path a player would take.
	 */
	private LoginActivity switchAccount() {
		GameSDK.getInstance().showUserCenter();
		click(screen(UserCenterActivity.class), R.id.change_account_button);
		click(screen(SDKMainActivity.class), R.id.login);
		return screen(LoginActivity.class);
	}

	// ---- S4 sign up ----

	@Test
	public void signUpChecksTheFormAgreeBoxAndPolicyThenLogsInTheNewAccount() {
		click(loginScreen(), R.id.signup);
		SignUpActivity up = screen(SignUpActivity.class);
		type(up, R.id.account, "new_s4a");
		type(up, R.id.new_password, "secret1");
		// The passwords differ on purpose, so the first submit shows the mismatch tip.
		type(up, R.id.confirm_password, "secret2");
		click(up, R.id.signup_bind_button);
		assertEquals(msg(R.string.msg_pwd_not_match), text(up, R.id.confirm_password_tip));
		type(up, R.id.confirm_password, "secret1");
		click(up, R.id.signup_bind_button);
		// With matching passwords the next check is the unchecked agree box. Its tip reuses the
		// confirm-password tip view.
		assertEquals(msg(R.string.msg_please_agree), text(up, R.id.confirm_password_tip));

		click(up, R.id.policy);
		ShadowDialog.getLatestDialog().findViewById(R.id.terms_close).performClick();
		// Closing the terms dialog must not bring on a login or a screen change.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		click(up, R.id.checkBoxagree);
		click(up, R.id.signup_bind_button);
		assertTrue(host.runUntil(() -> loggedIn() != null, 5000));
		User user = UserDataUtil.getInstance().getCurUser();
		assertEquals("new_s4a", user.getUsername());
		assertEquals(loginOf(user.getUserid()), loggedIn());
		assertTrue(host.top() instanceof hkNativeActivity);
		// Sign-up also logs the Facebook registration event, keyed by the new userid.
		assertTrue(AppEventsLogger.logged.contains("fb_mobile_complete_registration {fb_registration_method=" + user.getUserid() + "}"));
	}

	// ---- S5 forgotten password ----

	@Test
	public void forgottenPasswordIsResetWithTheSmsCodeAndAWrongCodeIsRefused() {
		click(loginScreen(), R.id.forgotpassword);
		ForgetPasswoedActivity forget = screen(ForgetPasswoedActivity.class);
		// The phone is stored as the country code, a space and the number, matching what this
		// screen sends for "5550105".
		backend.addAccount("hero_s5a", "secret1", forget.getCountryCode() + " 5550105");
		type(forget, R.id.phone, "5550105");
		click(forget, R.id.sendbutton);
		assertTrue(host.runUntil(() -> !forget.findViewById(R.id.sendbutton).isEnabled(), 5000));
		// While the resend countdown runs, the button reads as the send text followed by the
		// seconds in brackets, e.g. "Send(59)".
		assertTrue(text(forget, R.id.sendbutton).matches(msg(R.string.send) + "\\(\\d+\\)"));
		String code = backend.lastCode(forget.getCountryCode(), "5550105");

		// Chooses a code that is guaranteed to differ from the real one, whatever the real one is.
		type(forget, R.id.code, code.equals("111111") ? "222222" : "111111");
		click(forget, R.id.confirmbutton);
		assertTrue(toast(R.string.USER_CODE_11));
		assertEquals(forget, host.top());
		type(forget, R.id.code, code);
		click(forget, R.id.confirmbutton);

		ResetPasswordActivity reset = screen(ResetPasswordActivity.class);
		type(reset, R.id.new_password, "secret9");
		type(reset, R.id.confirm_password, "secret9");
		click(reset, R.id.reset_button);
		assertTrue(toast(R.string.msg_reset_pwd_success));
		LoginActivity login = screen(LoginActivity.class);
		// After a reset the login screen opens with the account filled in. The new password must
		// then work.
		assertEquals("hero_s5a", text(login, R.id.account));
		logIn(login, "hero_s5a", "secret9");
	}

	// ---- S6 Facebook ----

	@Test
	public void facebookButtonIsShownAndAThirdPartyTokenLogsIn() {
		launchGameWithSdk();
		hkNativeActivity.ExecuteFunc("StartLogin", "");
		SDKMainActivity main = screen(SDKMainActivity.class);
		assertEquals(View.VISIBLE, main.findViewById(R.id.login_fb).getVisibility());
		// the token Facebook hands back, and the Graph request for its profile failing
		AccountUtils.getInstance().hasFacebookLogin(main, new AccessToken());
		host.run(10);
		// The failed profile request must still dismiss the loading dialog.
		assertFalse(LoadingDialog.getInstance().isShowing());

		new SDKAPITasks.LoginWithThirdPartyAccount(main, AccountUtils.getInstance().getLoginCenterCallBack())
				.execute("10000", "fb_s6a", "fb-token", "Fb Hero", "hero@example.org", "biz");
		assertTrue(host.runUntil(() -> loggedIn() != null, 5000));
		// user_type 2 marks a third-party account, and its display name becomes the username.
		assertEquals(2, UserDataUtil.getInstance().getCurUser().getUser_type());
		assertEquals("Fb Hero", UserDataUtil.getInstance().getCurUser().getUsername());
		GameSDK.getInstance().showUserCenter();
		UserCenterActivity center = screen(UserCenterActivity.class);
		assertEquals(View.VISIBLE, center.findViewById(R.id.third_layout).getVisibility());
		// Third-party accounts show the third-party section and hide the password change.
		assertEquals(View.GONE, center.findViewById(R.id.revise_password_button).getVisibility());
	}

	// ---- S7 logout ----

	@Test
	public void logoutEndsTheSessionAndHidesTheFloatingButton() {
		backend.addAccount("hero_s7a", "secret1", null);
		logIn(loginScreen(), "hero_s7a", "secret1");
		View button = window(R.id.float_img);
		assertEquals(View.VISIBLE, button.getVisibility());
		// Clearing the log leaves only the calls the logout makes.
		EngineLog.clear();
		hkNativeActivity.ExecuteFunc("LoginOut", "");
		assertTrue(host.runUntil(() -> !AccountUtils.getInstance().isLogin(), 5000));
		// The engine is expected to receive exactly one call, SDKGameExit(), and no other.
		assertEquals(Arrays.asList("SDKGameExit()"), EngineLog.calls());
		assertEquals(View.GONE, button.getVisibility());
		// onResume must not bring the floating button back after a logout.
		GameSDK.getInstance().onResume();
		assertEquals(View.GONE, button.getVisibility());
	}

	// ---- S8 user center ----

	@Test
	public void guestUpgradesToAnAccountFromTheReminder() {
		launchGameWithSdk();
		hkNativeActivity.ExecuteFunc("StartLogin", "");
		click(screen(SDKMainActivity.class), R.id.quickstart);
		click(screen(UpgradeRemindActivity.class), R.id.upgrade);
		UpgradeAccountActivity up = screen(UpgradeAccountActivity.class);
		type(up, R.id.account, "hero_s8a");
		type(up, R.id.new_password, "secret1");
		type(up, R.id.confirm_password, "secret1");
		click(up, R.id.checkBoxagree);
		click(up, R.id.signup_bind_button);
		assertTrue(toast(R.string.msg_upgrade_success));
		// After upgrading, user_type 1 marks a regular account.
		assertEquals(1, UserDataUtil.getInstance().getCurUser().getUser_type());

		GameSDK.getInstance().showUserCenter();
		UserCenterActivity center = screen(UserCenterActivity.class);
		assertEquals("hero_s8a", text(center, R.id.cur_account_text));
		assertEquals(View.GONE, center.findViewById(R.id.upgrade_button).getVisibility());
		assertEquals(View.VISIBLE, center.findViewById(R.id.bind_phone_button).getVisibility());
	}

	@Test
	public void accountBindsAPhoneOfACountryFromThePicker() throws Exception {
		backend.addAccount("hero_s8b", "secret1", null);
		logIn(loginScreen(), "hero_s8b", "secret1");
		GameSDK.getInstance().showUserCenter();
		click(screen(UserCenterActivity.class), R.id.bind_phone_button);
		BindPhoneActivity bind = screen(BindPhoneActivity.class);
		click(bind, R.id.iv_drop_down);
		View picker = window(R.id.sidrbar);
		// the picker stands above the arrow that opened it
		int[] arrow = new int[2];
		bind.findViewById(R.id.iv_drop_down).getLocationOnScreen(arrow);
		WindowManager.LayoutParams at = (WindowManager.LayoutParams) picker.getLayoutParams();
		assertEquals(Gravity.TOP, at.gravity & Gravity.VERTICAL_GRAVITY_MASK);
		// The picker's bottom edge lines up with the top of the arrow that opened it.
		assertEquals(arrow[1], at.y + picker.getMeasuredHeight());
		SideBar bar = (SideBar) picker.findViewById(R.id.sidrbar);
		ListView list = (ListView) picker.findViewById(R.id.popup_window_list);
		// Example: "M" is index 12, so y = height × 12.5 / 27, the middle of its slice. SideBar
		// maps that back to 12.
		float y = bar.getHeight() * (Arrays.asList(SideBar.LETTERS).indexOf("M") + 0.5f) / SideBar.LETTERS.length;
		bar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, y, 0));
		host.run(100);
		// Touching a letter is expected to scroll the country list to the first country under it.
		assertEquals("Mexico", ((PhoneCountryModel) list.getItemAtPosition(list.getFirstVisiblePosition())).getCountryName());
		// The third child of the brick row is expected to be the United Kingdom shortcut.
		View ukPick = ((ViewGroup) picker.findViewById(R.id.brick_layout)).getChildAt(2);
		assertEquals("United Kingdom", ((TextView) ukPick).getText().toString());
		ukPick.performClick();
		host.run(0);
		assertEquals("United Kingdom", text(bind, R.id.bind_spinner_text));
		// The country code is kept without a plus sign. The user center adds the plus when it
		// shows the phone.
		assertEquals("44", bind.getCountryCode());

		type(bind, R.id.phone, "7700900");
		click(bind, R.id.sendbutton);
		assertTrue(toast(R.string.msg_code_sent_success));
		type(bind, R.id.code, backend.lastCode("44", "7700900"));
		click(bind, R.id.confirmbutton);
		assertTrue(toast(R.string.msg_phone_success));
		GameSDK.getInstance().showUserCenter();
		UserCenterActivity center = screen(UserCenterActivity.class);
		assertEquals("+44 7700900", text(center, R.id.cur_phone_text));

		restart();
		launchGameWithSdk();
		hkNativeActivity.ExecuteFunc("StartLogin", "");
		// Binding a phone must not break the stored login on the next start.
		assertTrue(host.runUntil(() -> loggedIn() != null, 5000));
	}

	@Test
	public void accountChangesItsPasswordAndAWrongOldOneIsRefused() throws Exception {
		backend.addAccount("hero_s8c", "secret1", null);
		logIn(loginScreen(), "hero_s8c", "secret1");
		GameSDK.getInstance().showUserCenter();
		click(screen(UserCenterActivity.class), R.id.revise_password_button);
		RevisePasswordActivity revise = screen(RevisePasswordActivity.class);
		type(revise, R.id.old_password, "secret0");
		type(revise, R.id.new_password, "secret2");
		type(revise, R.id.confirm_password, "secret2");
		click(revise, R.id.revise_button);
		// A wrong old password is refused with the same message as a wrong login password.
		assertTrue(toast(R.string.USER_CODE_7));
		type(revise, R.id.old_password, "secret1");
		click(revise, R.id.revise_button);
		assertTrue(toast(R.string.msg_revise_pwd_success));
		// The revise screen closes after a successful change.
		assertTrue(revise.isFinishing() || revise.isDestroyed());

		restart();
		launchGameWithSdk();
		hkNativeActivity.ExecuteFunc("StartLogin", "");
		// The stored login keeps working after the password change.
		assertTrue(host.runUntil(() -> loggedIn() != null, 5000));
	}

	@Test
	public void switchingAccountTellsTheEngineToReturnToLogin() {
		backend.addAccount("hero_s8d", "secret1", null);
		launchGameWithSdk();
		hkNativeActivity.ExecuteFunc("StartLogin", "");
		click(screen(SDKMainActivity.class), R.id.quickstart);
		click(screen(UpgradeRemindActivity.class), R.id.later);
		EngineLog.clear();
		GameSDK.getInstance().showUserCenter();
		click(screen(UserCenterActivity.class), R.id.change_account_button);
		SDKMainActivity main = screen(SDKMainActivity.class);
		// The back button is hidden, so the player cannot return to the old session from here.
		assertEquals(View.GONE, main.findViewById(R.id.back).getVisibility());
		click(main, R.id.login);
		LoginActivity login = screen(LoginActivity.class);
		type(login, R.id.account, "hero_s8d");
		type(login, R.id.password_text, "secret1");
		click(login, R.id.loginbutton);
		assertTrue(host.runUntil(() -> EngineLog.calls().contains("SDKReturnToLogin()"), 5000));
		// The engine is expected to be told of the new login first and then to return to its
		// login.
		assertEquals(Arrays.asList(loginOf(UserDataUtil.getInstance().getCurUser().getUserid()), "SDKReturnToLogin()"),
				EngineLog.calls());
	}

	// ---- S9 welcome banner and floating button ----

	@Test
	public void afterLoginWelcomeBannerShowsAndFloatingButtonOpensUserCenterAndRecordsAndHides() {
		backend.addAccount("hero_s9a", "secret1", null);
		logIn(loginScreen(), "hero_s9a", "secret1");
		assertEquals("hero_s9a" + msg(R.string.welcome_back),
				((TextView) window(R.id.welcometip).findViewById(R.id.welcometip)).getText().toString());
		// The banner's window is expected to be gone after about two seconds.
		host.run(2100);
		assertNull(window(R.id.welcometip));

		View button = window(R.id.float_img);
		View icon = button.findViewById(R.id.float_img);
		long t = SystemClock.uptimeMillis();
		// A down and up 50 ms apart at the same point count as a tap, which opens the menu instead
		// of dragging the button.
		icon.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		icon.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
		assertEquals(View.VISIBLE, button.findViewById(R.id.float_LinearLayout_all).getVisibility());
		button.findViewById(R.id.float_btn_user_center).performClick();
		click(screen(UserCenterActivity.class), R.id.back);
		button.findViewById(R.id.float_charge).performClick();
		screen(ChargeOrderActivity.class).finish();
		host.run(0);
		// Returning from the user center and the charge screen leaves the floating button visible.
		assertEquals(View.VISIBLE, button.getVisibility());
		button.findViewById(R.id.float_hide).performClick();
		assertEquals(View.GONE, button.getVisibility());
		GameSDK.getInstance().onResume();
		// A button hidden by the player stays hidden across onResume.
		assertEquals(View.GONE, button.getVisibility());
	}

	// ---- S12 exit ----

	@Test
	public void exitScreenCancelsBackToTheGameOrClosesIt() {
		backend.addAccount("hero_s12", "secret1", null);
		logIn(loginScreen(), "hero_s12", "secret1");
		hkNativeActivity game = (hkNativeActivity) host.top();
		View button = window(R.id.float_img);
		hkNativeActivity.ExecuteFunc("ExitSDK", "");
		click(screen(ExitActivity.class), R.id.exit_cancel);
		assertEquals(game, host.top());
		// Cancelling the exit returns to the same game activity with the floating button still
		// shown.
		assertEquals(View.VISIBLE, button.getVisibility());

		hkNativeActivity.ExecuteFunc("ExitSDK", "");
		click(screen(ExitActivity.class), R.id.exit_confirm);
		assertTrue(game.isFinishing() || game.isDestroyed());
		// Confirming the exit closes every tracked screen, not only the game.
		assertTrue(host.screens().isEmpty());
	}

	// ---- S13 Facebook app events ----

	@Test
	public void initLoginAndGameCallsSendTheirAppEvents() {
		backend.addAccount("hero_s13", "secret1", null);
		logIn(loginScreen(), "hero_s13", "secret1");
		GameSDK.getInstance().logStartLoadingEvent();
		GameSDK.getInstance().logFinishLoadingEvent();
		GameSDK.getInstance().logCreateRoleEvent();
		GameSDK.getInstance().startGameEvent();
		GameSDK.getInstance().finishNewTaskEvent();
		List<String> events = new ArrayList<>(AppEventsLogger.logged);
		// The activate and deactivate events depend on the activity lifecycle, so they are removed
		// before the order of the SDK's own events is checked.
		events.removeAll(Arrays.asList("activateApp", "deactivateApp"));
		assertEquals(Arrays.asList("Init_SDK", "Login_SDK", "Loading", "Finish_Loading", "Creat_Role", "Start_Game",
				"Finish_New_Task"), events);
		assertTrue(AppEventsLogger.logged.contains("activateApp"));
	}
}
