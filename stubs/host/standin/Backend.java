// Stand-in for the SDK's sign-in and billing server (the AccountClient and PaymentClient paths): a small
// HTTP server on 127.0.0.1, in memory, that keeps apps, users, guests, SMS codes (printed instead of sent),
// bound phones, products and orders, and answers in the JSON the SDK's beans read.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;

public class Backend {

	static class App {
		String id, key, secret, channels;
	}

	static class Account {
		String userid, username, password = "", token = "", channelUid = "", phone = "";
		int type;
	}

	static class Order {
		String id, userid, productId, channel, amount, currency, token, time, status = "1000";
	}

	private static Backend shared;

	private final HttpServer server;
	private final Map<String, App> apps = new HashMap<>();
	private final Map<String, Account> users = new LinkedHashMap<>();
	private final Map<String, String[]> products = new HashMap<>();
	private final Map<String, String> codes = new HashMap<>();
	private final Map<String, Order> orders = new LinkedHashMap<>();
	private final SecureRandom random = new SecureRandom();
	private int nextId = 100001;
	private String[] thirdChannels = {"10000"};
	private volatile boolean down;

	private Backend() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::handle);
		server.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "backend");
			t.setDaemon(true);
			return t;
		}));
	}

	/** Starts a server for one app and points the SDK's base URLs at it. */
	public static Backend start(String appId, String appKey, String paySecret) {
		try {
			Backend b = new Backend();
			App app = new App();
			app.id = appId;
			app.key = appKey;
			app.secret = paySecret;
			app.channels = "10001,10003";
			b.apps.put(appId, app);
			b.server.start();
			String url = "http://127.0.0.1:" + b.server.getAddress().getPort();
			System.setProperty("sdk.account.url", url);
			System.setProperty("sdk.billing.url", url);
			return b;
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The one server the tests and the start share, with the app SDKUtil passes. */
	public static synchronized Backend get() {
		if (shared == null) {
			shared = start("YOUR_APP_ID", "YOUR_APP_KEY", "YOUR_APP_SECRET");
		}
		return shared;
	}

	public synchronized void addProduct(String productId, String amount, String currency) {
		products.put(productId, new String[]{amount, currency});
	}

	/** Sets the payment channel list of every registered app, e.g. "10001". */
	public synchronized void setChannels(String channels) {
		for (App app : apps.values()) {
			app.channels = channels;
		}
	}

	/** Sets the third-party account channels that init lists, e.g. "10000" for Facebook. */
	public synchronized void setThird(String... channels) {
		thirdChannels = channels;
	}

	/** While down, each request's connection is closed unanswered, as when the network drops. */
	public void setDown(boolean down) {
		this.down = down;
	}

	/** Adds an account (user_type 1) with a raw password and, if not null, a bound phone "<cc> <phone>". */
	public synchronized String addAccount(String username, String password, String phone) {
		Account a = newUser(1, username);
		a.password = hash(password, apps.values().iterator().next().key);
		a.phone = phone == null ? "" : phone;
		return a.userid;
	}

	/** The last code sent by SMS to this phone, or null. */
	public synchronized String lastCode(String countryCode, String phone) {
		return codes.get(countryCode + " " + phone);
	}

	private void handle(HttpExchange ex) throws IOException {
		if (down) {
			ex.close();
			return;
		}
		String path = ex.getRequestURI().getPath();
		boolean billing = path.startsWith("/billing/");
		JsonObject answer;
		try {
			Map<String, String> p = new HashMap<>();
			parse(ex.getRequestURI().getRawQuery(), p);
			parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
			synchronized (this) {
				answer = billing ? billing(path.substring(9), p) : account(path, p);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			answer = billing ? pay(110, "server error") : err(-100, "server error");
		}
		byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(200, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	private static void parse(String form, Map<String, String> p) {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int i = pair.indexOf('=');
			String k = i < 0 ? pair : pair.substring(0, i);
			String v = i < 0 ? "" : pair.substring(i + 1);
			p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	// ---- sign-in paths ----

	private JsonObject account(String path, Map<String, String> p) {
		String op = path.startsWith("/user-center/") ? path.substring(13) : path;
		App app = null;
		if ("init".equals(op)) {
			for (App a : apps.values()) {
				if (a.key.equals(p.get("appkey"))) {
					app = a;
				}
			}
		} else {
			app = apps.get(p.get("appid"));
		}
		if (app == null) {
			return err(-1, "unknown app");
		}
		if (!sign(p, app.key).equals(p.get("sign"))) {
			return err(-2, "bad signature");
		}
		String name = str(p, "username");
		Account a = users.get(str(p, "userid"));
		boolean same = a != null && a.username.equals(name);
		String phoneKey = str(p, "country_code") + " " + str(p, "phone_num");
		switch (op) {
			case "init":
				return init(app);
			case "registuser":
				if (!name.matches("[A-Za-z0-9_]{6,20}")) {
					return err(-4, "account format not allowed");
				}
				if (byName(name) != null) {
					return err(-8, "account already exists");
				}
				a = newUser(1, name);
				a.password = hash(str(p, "password"), app.key);
				return login(a);
			case "userlogin":
				a = byName(name);
				if (a == null) {
					return err(-5, "account does not exist");
				}
				if (a.type != 1) {
					return err(-6, "guest or third-party account");
				}
				return a.password.equals(p.get("password")) ? login(a) : err(-7, "wrong password");
			case "gustlogin":
				if (name.isEmpty() && str(p, "userid").isEmpty()) {
					String guest = "guest" + nextId;
					while (byName(guest) != null) {
						guest = "guest" + random.nextInt(1000000);
					}
					return login(newUser(0, guest));
				}
				return same && a.type == 0 ? login(a) : err(-22, "please log in again");
			case "loginout":
				if (a == null) {
					return err(-55, "not logged in");
				}
				a.token = "";
				return err(0, "");
			case "updatepass":
				if (!same || !a.password.equals(p.get("oldpassword"))) {
					return err(-7, "wrong password");
				}
				a.password = hash(str(p, "newpassword"), app.key);
				return user(a);
			case "guesttouser":
				if (!same || a.type != 0) {
					return err(-77, "user is not a guest");
				}
				String newName = str(p, "username1");
				if (!newName.matches("[A-Za-z0-9_]{6,20}")) {
					return err(-4, "account format not allowed");
				}
				if (byName(newName) != null) {
					return err(-8, "account already exists");
				}
				a.type = 1;
				a.username = newName;
				a.password = hash(str(p, "password"), app.key);
				return user(a);
			case "sendcode":
				if (str(p, "phone_num").isEmpty()) {
					return err(-3, "missing parameter");
				}
				Account bound = byPhone(phoneKey);
				if ("1".equals(p.get("codetype")) && bound != null) {
					return err(-12, "phone already bound");
				}
				if ("2".equals(p.get("codetype")) && bound == null) {
					return err(-13, "phone not bound to any account");
				}
				String code = String.format("%06d", random.nextInt(1000000));
				codes.put(phoneKey, code);
				System.out.println("SMS to +" + str(p, "country_code") + " " + str(p, "phone_num") + ": " + code);
				return err(0, "");
			case "verfiforgetcode": {
				JsonObject wrong = checkCode(phoneKey, p.get("code"));
				if (wrong != null) {
					return wrong;
				}
				a = byPhone(phoneKey);
				return a == null ? err(-13, "phone not bound to any account") : user(a);
			}
			case "resetpassword":
				if (!same) {
					return err(-5, "account does not exist");
				}
				a.password = hash(str(p, "password"), app.key);
				return user(a);
			case "bindphone": {
				if (!same) {
					return err(-5, "account does not exist");
				}
				JsonObject wrong = checkCode(phoneKey, p.get("code"));
				if (wrong != null) {
					return wrong;
				}
				if (byPhone(phoneKey) != null) {
					return err(-12, "phone already bound");
				}
				a.phone = phoneKey;
				return user(a);
			}
			case "channelLogin": {
				String uid = str(p, "channel_userid");
				if (!"10000".equals(p.get("channel_type")) || uid.isEmpty() || str(p, "channel_token").isEmpty()) {
					return err(-3, "missing parameter");
				}
				for (Account u : users.values()) {
					if (u.type == 2 && u.channelUid.equals(uid)) {
						return login(u);
					}
				}
				String display = str(p, "channel_username");
				a = newUser(2, display.isEmpty() ? "fb_" + uid : display);
				a.channelUid = uid;
				return login(a);
			}
			default:
				return err(-100, "unknown path");
		}
	}

	private JsonObject init(App app) {
		JsonArray third = new JsonArray();
		for (String channel : thirdChannels) {
			JsonObject entry = new JsonObject();
			entry.addProperty("channel_id", Integer.parseInt(channel));
			entry.addProperty("fb_app_id", "YOUR_FB_APP_ID");
			third.add(entry.toString());
		}
		JsonObject bean = new JsonObject();
		bean.addProperty("appid", app.id);
		bean.addProperty("appName", "Game");
		bean.addProperty("googleKey", "YOUR_GOOGLE_PLAY_PUBLIC_KEY");
		bean.addProperty("supportMail", "support@sdkhost.example");
		bean.add("third", third);
		JsonObject o = err(0, "");
		o.add("initBean", bean);
		return o;
	}

	private JsonObject checkCode(String phoneKey, String code) {
		String sent = codes.get(phoneKey);
		if (sent == null) {
			return err(-9, "code not sent or expired");
		}
		return sent.equals(code) ? null : err(-11, "wrong verification code");
	}

	private Account newUser(int type, String username) {
		Account a = new Account();
		a.userid = String.valueOf(nextId++);
		a.type = type;
		a.username = username;
		users.put(a.userid, a);
		return a;
	}

	private Account byName(String name) {
		for (Account a : users.values()) {
			if (a.username.equals(name)) {
				return a;
			}
		}
		return null;
	}

	private Account byPhone(String phone) {
		for (Account a : users.values()) {
			if (a.phone.equals(phone)) {
				return a;
			}
		}
		return null;
	}

	private JsonObject login(Account a) {
		a.token = hex(16);
		return user(a);
	}

	private static JsonObject user(Account a) {
		JsonObject o = err(0, "");
		o.addProperty("userid", a.userid);
		o.addProperty("username", a.username);
		o.addProperty("user_type", a.type);
		o.addProperty("token", a.token);
		o.addProperty("channel_uid", a.channelUid);
		o.addProperty("phone_number", a.phone);
		return o;
	}

	private static JsonObject err(int code, String message) {
		JsonObject o = new JsonObject();
		o.addProperty("errorCode", code);
		o.addProperty("errorMessage", message);
		return o;
	}

	// ---- billing paths ----

	private JsonObject billing(String op, Map<String, String> p) {
		App app = apps.get(p.get("app_id"));
		if (app == null) {
			return pay(102, "unknown app");
		}
		String[] unsigned = "CreateOrder".equals(op) ? new String[]{"pay_data", "server_id", "role_id"}
				: new String[]{"server_id", "role_id"};
		boolean signed = !"GetChannels".equals(op) && !"QueryOrders".equals(op);
		if (signed && !sign(p, app.secret, unsigned).equals(p.get("sign"))) {
			return pay(103, "bad signature");
		}
		String userid = str(p, "user_id");
		if (!users.containsKey(userid)) {
			return pay(104, "user does not exist");
		}
		Order order = orders.get(str(p, "order_id"));
		JsonObject o = pay(101, "");
		switch (op) {
			case "GetChannels":
				o.addProperty("channels", app.channels);
				return o;
			case "CreateOrder": {
				String[] product = products.get(str(p, "product_id"));
				if (product == null) {
					return pay(105, "product does not exist");
				}
				String channel = str(p, "pay_channel");
				if (channel.isEmpty() || !Arrays.asList(app.channels.split(",")).contains(channel)) {
					return pay(109, "no payment channel");
				}
				order = new Order();
				order.id = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + nextId++;
				order.userid = userid;
				order.productId = str(p, "product_id");
				order.channel = channel;
				order.amount = product[0];
				order.currency = product[1];
				order.token = "10003".equals(channel) ? hex(16) : "";
				order.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
				orders.put(order.id, order);
				o.addProperty("plat_order_id", order.id);
				o.addProperty("token", order.token);
				o.addProperty("amount", order.amount);
				o.addProperty("currency", order.currency);
				return o;
			}
			case "GooglePlayIAPConfirm":
			case "BraintreeConfirm": {
				if (order == null) {
					return pay(106, "order does not exist");
				}
				if ("1001".equals(order.status)) {
					return pay(107, "order already confirmed");
				}
				if (!order.userid.equals(userid)) {
					return pay(108, "purchase does not match the order");
				}
				if ("BraintreeConfirm".equals(op) ? str(p, "nonce").isEmpty() : !receiptMatches(order, p)) {
					order.status = "1003";
					return pay(108, "purchase does not match the order");
				}
				order.status = "1001";
				o.addProperty("price", order.amount);
				o.addProperty("plat_order_id", order.id);
				return o;
			}
			case "QueryOrders": {
				JsonArray success = new JsonArray();
				JsonArray failure = new JsonArray();
				for (Order each : orders.values()) {
					if (each.userid.equals(userid)) {
						JsonObject row = new JsonObject();
						row.addProperty("pay_channel", each.channel);
						row.addProperty("currency", each.currency);
						row.addProperty("amount", each.amount);
						row.addProperty("time", each.time);
						row.addProperty("status", each.status);
						("1001".equals(each.status) ? success : failure).add(row);
					}
				}
				o.add("successList", success);
				o.add("failureList", failure);
				return o;
			}
			default:
				return pay(110, "unknown path");
		}
	}

	/** The Play receipt must name the order's purchase: its orderId, developerPayload (if any) and product. */
	private static boolean receiptMatches(Order order, Map<String, String> p) {
		try {
			JsonObject r = JsonParser.parseString(str(p, "receipt")).getAsJsonObject();
			String orderId = r.has("orderId") ? r.get("orderId").getAsString() : "";
			return !orderId.isEmpty() && orderId.equals(p.get("channel_order_id"))
					&& (!r.has("developerPayload") || order.id.equals(r.get("developerPayload").getAsString()))
					&& r.has("productId") && order.productId.equals(r.get("productId").getAsString());
		} catch (RuntimeException e) {
			return false;
		}
	}

	private static JsonObject pay(int code, String msg) {
		JsonObject o = new JsonObject();
		o.addProperty("code", code);
		o.addProperty("msg", msg);
		return o;
	}

	// ---- helpers ----

	/** The SDK's signature rule: md5 of the sorted "k=v" pairs joined by '&', then the key. */
	private static String sign(Map<String, String> p, String key, String... unsigned) {
		TreeMap<String, String> sorted = new TreeMap<>(p);
		sorted.remove("sign");
		for (String k : unsigned) {
			sorted.remove(k);
		}
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : sorted.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(e.getKey()).append('=').append(e.getValue());
		}
		return md5(sb + key);
	}

	/** What the SDK sends for a raw password on login: md5(md5(raw) + app key). */
	private static String hash(String raw, String appKey) {
		return md5(md5(raw) + appKey);
	}

	private static String md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private String hex(int bytes) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < bytes; i++) {
			sb.append(String.format("%02x", random.nextInt(256)));
		}
		return sb.toString();
	}

	private static String str(Map<String, String> p, String key) {
		String v = p.get(key);
		return v == null ? "" : v;
	}
}
