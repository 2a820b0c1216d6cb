/*
 * Answers the tests over HTTP on loopback from static state that start() resets and stop() drops:
 * accounts, orders, files and the records list the tests read. handle() sends files/ paths to byte
 * downloads, other GETs to a plain page, pay to an HTML order page and every other POST to
 * answer(). answer() takes the caller as signed in only while the token the request carries
 * matches the account's latest one.
 */
package com.fentadex.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the game's account and pay server (a sign-in and billing service that is not part
 * of this project and is not rebuilt here). It answers util/SdkApiClient's JSON envelopes on
 * loopback, keeps accounts in memory and works every answer out from the request: passwords,
 * phone codes, real names and pay passwords are checked against what it holds, and a session ends
 * when the same account logs in again elsewhere. Its pay page only ever answers UNPAID; a test's
 * own setPaid call is the one way to mark an order paid. It also serves plain file downloads under
 * /files/ (Range requests resume), and any other GET (the web pages the config names) with a
 * placeholder page.
 */
public class StandInServer implements HttpHandler {

	private static final int DEFAULT_PORT = 17500;

	private static class Account {
		int id;
		String name;
		String password;
		String phone;
		String realName;
		String idCard;
		String payPassword;
		String token;
		boolean oldPhoneChecked;
		final Map<String, String> codes = new HashMap<String, String>();
		final JSONArray expenses = new JSONArray();
	}

	private static HttpServer server;
	private static String baseUrl;
	private static final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
	private static final Map<String, JSONObject> orders = new HashMap<String, JSONObject>();
	private static final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private static final List<String> records = new ArrayList<String>();
	private static final Random random = new Random();
	private static JSONObject lastCharge;
	private static int latestVersionCode;
	private static int nextId;
	private static boolean asksAfterLogin;

	public static synchronized void start(int port) throws IOException {
		accounts.clear();
		orders.clear();
		files.clear();
		records.clear();
		lastCharge = null;
		latestVersionCode = 0;
		nextId = 10001;
		asksAfterLogin = true;
		baseUrl = "http://127.0.0.1:" + port + "/";
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new StandInServer());
		server.start();
	}

	/** Stops outside the lock: stopping waits for a request in hand, which may be waiting for the lock. */
	public static void stop() {
		HttpServer running;
		synchronized (StandInServer.class) {
			running = server;
			server = null;
		}
		if (running != null) {
			running.stop(0);
		}
	}

	public static synchronized void addAccount(String name, String password) {
		Account account = new Account();
		account.id = nextId++;
		account.name = name;
		account.password = password;
		accounts.put(name, account);
	}

	/** What a user may have added to an account: a bound phone, a real name and id card (null: none). */
	public static synchronized void setProfile(String name, String phone, String realName, String idCard) {
		Account account = accounts.get(name);
		account.phone = phone;
		account.realName = realName;
		account.idCard = idCard;
	}

	/**
	 * Whether the game asks its players for a bound phone and a real name after login (the login
	 * reply's "a" and "b", "1" each); when it asks for neither, the reply carries no such part.
	 */
	public static synchronized void setAsksAfterLogin(boolean asks) {
		asksAfterLogin = asks;
	}

	/** Served at /files/name. */
	public static synchronized void putFile(String name, byte[] data) {
		files.put(name, data);
	}

	/** Version code that checkUpdate compares the device's with. */
	public static synchronized void setLatestVersion(int versionCode) {
		latestVersionCode = versionCode;
	}

	/** The charge ("c" keys) last posted to the pay page, with its order id under "l". */
	public static synchronized JSONObject lastCharge() {
		return lastCharge;
	}

	/** Marks an order paid and writes it into its account's expense rows. */
	public static synchronized void setPaid(String orderId) throws JSONException {
		JSONObject order = orders.get(orderId);
		order.put("paid", true);
		addExpense(order.getString("account"), order.getJSONObject("c").getDouble("e"), order.getString("game"));
	}

	/** Writes a charge into an account's expense rows: [time yyyyMMddHHmmss, amount, "充值", game]. */
	public static synchronized void addExpense(String name, double amount, String game) throws JSONException {
		accounts.get(name).expenses.put(new JSONArray().put(now()).put(amount).put("充值").put(game));
	}

	/** What the server was told: "logout:name", "online:gameId:name", "validated:name:crud". */
	public static synchronized List<String> records() {
		return new ArrayList<String>(records);
	}

	/** The code last texted to a phone and not used yet: what the phone's owner reads off it. */
	public static synchronized String sentCode(String phone) {
		for (Account account : accounts.values()) {
			if (account.codes.containsKey(phone)) {
				return account.codes.get(phone);
			}
		}
		return null;
	}

	public static void main(String[] args) throws IOException {
		start(DEFAULT_PORT);
		for (String arg : args) {
			File folder = new File(arg);
			if (folder.isDirectory()) {
				for (File file : folder.listFiles()) {
					putFile(file.getName(), Files.readAllBytes(file.toPath()));
				}
			} else {
				String[] parts = arg.split(":", 2);
				addAccount(parts[0], parts[1]);
			}
		}
		System.out.println("stand-in account and pay server at " + baseUrl);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring(1);
		try {
			if (path.startsWith("files/")) {
				serveFile(exchange, path.substring("files/".length()));
			} else if (exchange.getRequestMethod().equals("GET")) {
				String page = "<html><head><meta charset=\"utf-8\"><title>" + path + "</title></head><body><p>" + path
						+ "</p></body></html>";
				send(exchange, 200, "text/html; charset=UTF-8", page.getBytes("UTF-8"));
			} else if (path.equals("pay")) {
				send(exchange, 200, "text/html; charset=UTF-8", payPage(read(exchange.getRequestBody())).getBytes("UTF-8"));
			} else {
				JSONObject answer = answer(path, new JSONObject(read(exchange.getRequestBody())));
				send(exchange, 200, "application/json; charset=UTF-8", answer.toString().getBytes("UTF-8"));
			}
		} catch (JSONException e) {
			send(exchange, 400, "text/plain", e.toString().getBytes("UTF-8"));
		}
	}

	private static synchronized JSONObject answer(String path, JSONObject request) throws JSONException {
		JSONObject out = new JSONObject();
		JSONObject session = request.optJSONObject("b");
		JSONObject operate = request.optJSONObject("i");
		JSONObject device = request.optJSONObject("a");
		if (path.equals("login")) {
			String name = session.optString("b");
			Account account = accounts.get(name);
			if (request.optInt("d") == 2) {
				if (account != null) {
					return result(out, 1, "帐号已存在", null);
				}
				addAccount(name, session.optString("c"));
				account = accounts.get(name);
			} else if (account == null) {
				return result(out, 1, "帐号不存在", null);
			} else if (!account.password.equals(session.optString("c"))) {
				return result(out, 1, "密码错误", null);
			}
			return signIn(out, account);
		}
		if (path.equals("quick-login")) {
			Account account = session == null ? null : accounts.get(session.optString("b"));
			if (account == null || !account.password.equals(session.optString("c"))) {
				String name = "guest" + nextId;
				addAccount(name, String.valueOf(10000000 + random.nextInt(90000000)));
				account = accounts.get(name);
			}
			return signIn(out, account);
		}
		if (path.equals("basic-data")) {
			return result(out, 0, null, config().toString());
		}
		if (path.equals("online")) {
			records.add("online:" + device.optString("n") + ":" + (session == null ? "" : session.optString("b")));
			return result(out, 0, null, config().toString());
		}
		if (path.equals("update")) {
			int flag = latestVersionCode > device.optInt("f") ? 1 : 0;
			return out.put("", new JSONObject().put("", flag));
		}
		Account account = signedIn(session);
		if (path.equals("check-login")) {
			return result(out, 0, account != null ? "在线" : "帐号已在别处登录", account != null ? "1" : "-1");
		}
		if (account == null) {
			return result(out, 1, "请重新登录", null);
		}
		if (path.equals("logout")) {
			account.token = null;
			records.add("logout:" + account.name);
			return result(out, 0, "已注销", null);
		}
		if (path.equals("expenses")) {
			return result(out, 0, null, account.expenses.toString());
		}
		if (path.equals("validated-user")) {
			records.add("validated:" + account.name + ":" + operate.optInt("a"));
			return result(out, 0, null, null);
		}
		if (path.equals("password")) {
			if (!account.password.equals(session.optString("c"))) {
				return result(out, 1, "原始密码错误", null);
			}
			if (session.optString("j").length() == 0) {
				return result(out, 1, "新密码不能为空", null);
			}
			account.password = session.optString("j");
			return result(out, 0, "修改成功", null);
		}
		if (path.equals("real-name")) {
			if (session.optString("t").length() == 0 || session.optString("u").length() == 0) {
				return result(out, 1, "用户信息不能为空", null);
			}
			account.realName = session.optString("t");
			account.idCard = session.optString("u");
			return result(out, 0, "认证成功", null);
		}
		if (path.equals("pay-password/set")) {
			if (account.payPassword != null) {
				return result(out, 1, "已设置支付密码", null);
			}
			account.payPassword = session.optString("v");
			return result(out, 0, "设置成功", null);
		}
		if (path.equals("pay-password/change")) {
			if (!session.optString("v").equals(account.payPassword)) {
				return result(out, 1, "旧密码错误", null);
			}
			account.payPassword = session.optString("w");
			return result(out, 0, "修改成功", null);
		}
		if (path.equals("pay-password/verify")) {
			// Paying from the account with the pay password: the stand-in holds no balance, so only
			// an order a test has set paid goes through.
			if (!session.optString("v").equals(account.payPassword)) {
				return result(out, 1, "密码错误", null);
			}
			JSONObject order = orders.get(new JSONObject(operate.optString("b", "{}")).optString("l"));
			boolean paid = order != null && order.getBoolean("paid");
			return result(out, paid ? 0 : 2, paid ? "支付成功" : "余额不足", null);
		}
		if (path.equals("channel")) {
			return phone(out, account, request.optInt("d"), operate.optInt("a"), new JSONObject(operate.optString("b", "{}")));
		}
		return result(out, 1, "未知请求 " + path, null);
	}

	/** The phone requests: 14 send code, 15 bind, 16 unbind, 17 rebind (crud 3 old phone, 2 new). */
	private static JSONObject phone(JSONObject out, Account account, int protocol, int crud, JSONObject body)
			throws JSONException {
		String phone = body.optString(protocol == 14 ? "b" : "a");
		String code = body.optString("b");
		if (!phone.matches("^1\\d{10}")) {
			return result(out, 1, "手机号码格式不正确", null);
		}
		if (protocol == 14) {
			if (body.optString("a").equals("2") ? !phone.equals(account.phone) : boundElsewhere(account, phone)) {
				return result(out, 1, body.optString("a").equals("2") ? "手机号与绑定手机不一致" : "该手机号已被绑定", null);
			}
			String issued = String.valueOf(100000 + random.nextInt(900000));
			account.codes.put(phone, issued);
			return result(out, 0, "验证码已发送", new JSONObject().put("b", 300).put("c", 60).toString());
		}
		boolean newPhone = protocol == 15 || (protocol == 17 && crud == 2);
		if (protocol == 15 && account.phone != null) {
			return result(out, 1, "已绑定手机", null);
		}
		if (protocol == 17 && crud == 2 && !account.oldPhoneChecked) {
			return result(out, 1, "请先验证原手机", null);
		}
		if (!newPhone && !phone.equals(account.phone)) {
			return result(out, 1, "手机号与绑定手机不一致", null);
		}
		if (!checkCode(account, phone, code)) {
			return result(out, 1, "验证码错误", null);
		}
		if (protocol == 16) {
			account.phone = null;
			return result(out, 0, "解绑成功", null);
		}
		if (protocol == 17 && crud == 3) {
			account.oldPhoneChecked = true;
			return result(out, 0, "验证成功", null);
		}
		account.phone = phone;
		account.oldPhoneChecked = false;
		return result(out, 0, "绑定成功", null);
	}

	private static boolean boundElsewhere(Account account, String phone) {
		for (Account other : accounts.values()) {
			if (other != account && phone.equals(other.phone)) {
				return true;
			}
		}
		return false;
	}

	private static boolean checkCode(Account account, String phone, String code) {
		boolean right = code.equals(account.codes.get(phone));
		if (right) {
			account.codes.remove(phone);
		}
		return right;
	}

	/** The account whose session the request carries, or null when that session is not signed in. */
	private static Account signedIn(JSONObject session) {
		Account account = session == null ? null : accounts.get(session.optString("b"));
		return account != null && account.token != null && account.token.equals(session.optString("x")) ? account : null;
	}

	/** A new token ends any session the account had elsewhere. */
	private static JSONObject signIn(JSONObject out, Account account) throws JSONException {
		account.token = UUID.randomUUID().toString();
		String timestamp = String.valueOf(System.currentTimeMillis());
		JSONObject session = new JSONObject();
		session.put("a", account.id);
		session.put("b", account.name);
		session.put("c", account.password);
		session.put("g", timestamp);
		session.put("i", md5(account.id + "|" + timestamp + "|" + account.token));
		session.put("k", account.phone == null ? "" : account.phone);
		session.put("t", account.realName);
		session.put("u", account.idCard);
		session.put("v", account.payPassword);
		session.put("x", account.token);
		out.put("b", session);
		return result(out, 0, "登录成功", asksAfterLogin ? new JSONObject().put("a", "1").put("b", "1").toString() : null);
	}

	private static JSONObject result(JSONObject out, int code, String description, String attach0) throws JSONException {
		JSONObject result = new JSONObject();
		result.put("a", code);
		result.put("b", description);
		result.put("c", attach0);
		return out.put("f", result);
	}

	/** The game config, BasicData's keys a to s. */
	private static JSONObject config() throws JSONException {
		JSONObject config = new JSONObject();
		config.put("a", "4000000175");
		config.put("b", "100000175");
		config.put("c", baseUrl + "platform");
		config.put("d", "ZHMM");
		config.put("e", "10658000");
		config.put("f", "10655000");
		config.put("g", "4000001175");
		config.put("h", "100001175");
		config.put("i", "13800000175");
		config.put("j", "100002175");
		config.put("k", baseUrl + "platform");
		config.put("l", baseUrl + "forum");
		config.put("m", baseUrl + "notice");
		config.put("n", "stand-in");
		config.put("o", baseUrl + "files/update.apk");
		config.put("p", baseUrl + "files/collection.zip");
		config.put("q", "1");
		config.put("r", "0");
		config.put("s", "0");
		return config;
	}

	/** The form posted with data=envelope opens an order, which starts unpaid. */
	private static synchronized String payPage(String form) throws IOException, JSONException {
		JSONObject request = new JSONObject(URLDecoder.decode(form.substring(form.indexOf("data=") + 5), "UTF-8"));
		Account account = signedIn(request.getJSONObject("b"));
		if (account == null) {
			return "<html><body><p>请重新登录</p></body></html>";
		}
		JSONObject charge = request.getJSONObject("c");
		charge.put("l", "SO" + (orders.size() + 1));
		orders.put(charge.getString("l"), new JSONObject().put("c", charge).put("account", account.name)
				.put("game", request.getJSONObject("a").optString("n")).put("paid", false));
		lastCharge = charge;
		// The page reports its order's status to the SDK's "payResult" object: 0, not paid.
		return "<html><head><meta charset=\"utf-8\"><title>游戏充值</title></head><body><p>订单号：" + charge.getString("l")
				+ "</p><p>金额：" + charge.getDouble("e") + "</p><p id=\"status\">UNPAID"
				+ "</p><button onclick=\"payByBalance()\">余额支付</button><button onclick=\"payResult.close()\">返回游戏</button>"
				+ "<script>payResult.setResult(0, \"未支付\");"
				+ "function payByBalance() { payResult.payWithPassword('{\"l\":\"" + charge.getString("l") + "\"}'); }"
				+ "</script></body></html>";
	}

	private static void serveFile(HttpExchange exchange, String name) throws IOException {
		byte[] data;
		synchronized (StandInServer.class) {
			data = files.get(name);
		}
		if (data == null) {
			send(exchange, 404, "text/plain", new byte[0]);
			return;
		}
		String range = exchange.getRequestHeaders().getFirst("Range");
		if (range != null && range.startsWith("bytes=")) {
			int start = Integer.parseInt(range.substring(6, range.indexOf('-')));
			exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + (data.length - 1) + "/" + data.length);
			byte[] rest = new byte[data.length - start];
			System.arraycopy(data, start, rest, 0, rest.length);
			send(exchange, 206, "application/octet-stream", rest);
		} else {
			send(exchange, 200, "application/octet-stream", data);
		}
	}

	private static String now() {
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
	}

	private static String md5(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1;) {
			bytes.write(buffer, 0, n);
		}
		return bytes.toString("UTF-8");
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
