/*
 * Each public call builds an envelope (device properties, a session, sometimes one more part),
 * posts it synchronously with HttpURLConnection and turns the answer into a Result through
 * result(). Login calls go through signIn, which on success replaces
 * MatrixGameAppService.currentAccount, turns the status checker on and saves the account; logout
 * turns it off. Many calls first write fields on the shared current account so that the envelope
 * carries them. Every call blocks on the network, so callers must run it off the main thread.
 */
package com.fentadex.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.fentadex.bean.Charge;
import com.fentadex.bean.DeviceProperties;
import com.fentadex.bean.OperateType;
import com.fentadex.bean.Result;
import com.fentadex.bean.Session;
import com.fentadex.bean.SessionStore;
import com.fentadex.bean.VersionUpdate;
import com.fentadex.sdk.MatrixGameAppService;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号与支付服务器的客户端。每个调用把一个 JSON 信封 POST 到服务器地址（manifest meta-data
 * 175MG_SERVER_URL）加调用自己的路径，再读回答信封。信封的键是各 bean 的 getType() 字母：
 * a 设备 DeviceProperties，b 当前账号 Session，c 订单 Charge，i 操作 OperateType，f 结果 Result；
 * d 放调用自己的数字（登录类型、通道协议号）。连不上服务器时返回 null。
 */
public class SdkApiClient {

	/**
	 * Milliseconds, used as both the connect timeout and the read timeout, so one call can wait
	 * well over 15 s in total.
	 */
	private static final int TIMEOUT = 15000;

	private static SdkApiClient instance;

	private Context context;

	private SdkApiClient(Context context) {
		this.context = context;
	}

	public static synchronized SdkApiClient getInstance(Context context) {
		if (instance == null) {
			// Keeps the application context of the first caller, so the singleton holds no
			// activity.
			instance = new SdkApiClient(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * type 1 登录已有账号，type 2 先注册该账号名再登录。成功时返回的 Session 成为当前账号，
	 * attach0 为 {"a": 是否需绑定手机, "b": 是否需实名认证}（"1" 需要，"0" 不需要），或为空。
	 */
	public Result login(String userName, String password, int type) {
		// A fresh Session carrying only the typed name and password, not the current account.
		Session session = new Session();
		session.userName = userName;
		session.password = password;
		JSONObject request = envelope(session);
		put(request, "d", type);
		return signIn(post("login", request));
	}

	/**
	 * 用当前账号登录；没有当前账号，或该账号不存在、保存的密码已不对时，服务器新建一个试玩账号，
	 * 账号和密码随 Session 返回。
	 */
	public Result quickLogin() {
		// A null current account leaves key b out of the envelope, since envelope skips a null
		// session.
		return signIn(post("quick-login", envelope(MatrixGameAppService.currentAccount)));
	}

	public Result logout() {
		// The session ends here whatever the server answers, so the status checker stops.
		MatrixGameAppService.startThreadEnabled = false;
		return result(post("logout", envelope(MatrixGameAppService.currentAccount)));
	}

	/** attach0 "-1": 该账号已在别处登录，本会话已结束 */
	public Result checkLogin() {
		return result(post("check-login", envelope(MatrixGameAppService.currentAccount)));
	}

	/** attach0 为 BasicData 的 JSON（键 a-s） */
	public Result fetchBasicData() {
		return result(post("basic-data", envelope(MatrixGameAppService.currentAccount)));
	}

	/** attach0 为消费记录行的 JSON 数组：[时间, 金额, 类型, 游戏] */
	public Result fetchExpenses() {
		return result(post("expenses", envelope(MatrixGameAppService.currentAccount)));
	}

	public Result modifyPassword(OperateType request, String newPassword, boolean needsVerify) {
		Session session = MatrixGameAppService.currentAccount;
		session.newPassword = newPassword;
		// The server checks the old password; the only caller sends no phone code (request, needsVerify).
		Result result = result(post("password", envelope(session)));
		// The new password replaces the saved one, on the account and in the account store, only
		// on resultCode 0.
		if (result != null && result.resultCode == 0) {
			session.password = newPassword;
			store(session);
		}
		return result;
	}

	/**
	 * 手机相关请求。protocol 14 发验证码（attach0 {"a": "1" 新手机/"2" 已绑手机, "b": 手机号}，
	 * 回答 attach0 {"b": 有效秒数, "c": 倒计时秒数}，验证码只发到手机），15 绑定，16 解绑，
	 * 17 改绑（crud 3 验证原手机，crud 2 换新手机）；15-17 的 attach0 为 {"a": 手机号, "b": 验证码}。
	 */
	public Result requestChannelMessage(byte protocol, OperateType request) {
		// The OperateType goes under its own type letter and the protocol byte under d.
		JSONObject body = envelope(MatrixGameAppService.currentAccount, request.getType(), request.toJson());
		put(body, "d", protocol);
		return result(post("channel", body));
	}

	/** 实名认证：真实姓名和身份证号 */
	public Result setAccountFields(String realName, String idCard) {
		Session session = MatrixGameAppService.currentAccount;
		// Both values stay on the current account after the call, whatever the answer.
		session.realName = realName;
		session.idCard = idCard;
		return result(post("real-name", envelope(session)));
	}

	/** 设置支付密码；服务器接受后当前账号才算有支付密码 */
	public Result verifyRealName(String payPassword) {
		Session session = MatrixGameAppService.currentAccount;
		// The old value is kept so it can be put back when the call fails or is refused. For
		// example, if it was null and the answer has resultCode 1, secondPwd is null again and
		// SettingPayTask still sees no pay password.
		String before = session.secondPwd;
		session.secondPwd = payPassword;
		Result result = result(post("pay-password/set", envelope(session)));
		if (result == null || result.resultCode != 0) {
			session.secondPwd = before;
		}
		return result;
	}

	/** 修改支付密码 */
	public Result submitRealNameInfo(String oldPayPassword, String newPayPassword) {
		Session session = MatrixGameAppService.currentAccount;
		// The typed old pay password goes in secondPwd and the new one in newSecondPwd; neither is
		// reset after the answer.
		session.secondPwd = oldPayPassword;
		session.newSecondPwd = newPayPassword;
		return result(post("pay-password/change", envelope(session)));
	}

	/** 验证支付密码，payJson 为这次支付的内容 */
	public Result submitRealName(String payPassword, String payJson) {
		Session session = MatrixGameAppService.currentAccount;
		session.secondPwd = payPassword;
		// The payment content travels as attach0 of a new OperateType added to the envelope.
		OperateType pay = new OperateType();
		pay.attach0 = payJson;
		return result(post("pay-password/verify", envelope(session, pay.getType(), pay.toJson())));
	}

	public Result logValidatedUser(OperateType operateType) {
		return result(post("validated-user", envelope(MatrixGameAppService.currentAccount, operateType.getType(),
				operateType.toJson())));
	}

	/** 上报在线；回答的 attach0 为游戏配置，存入 MatrixGameAppService.gameConfig */
	public Result reportOnline() {
		Result result = result(post("online", envelope(MatrixGameAppService.currentAccount)));
		// Game config is parsed only from a successful answer; otherwise the previous config is
		// left untouched.
		if (result != null && result.resultCode == 0) {
			MatrixGameAppService.parseGameConfig(result.attach0);
		}
		return result;
	}

	public VersionUpdate checkUpdate() {
		JSONObject answer = post("update", envelope(MatrixGameAppService.currentAccount));
		// Returns null only when the post failed; the Result part of the answer is not checked
		// here.
		if (answer == null) {
			return null;
		}
		VersionUpdate update = new VersionUpdate();
		update.parseJson(answer.optJSONObject(update.getType()));
		return update;
	}

	/** 支付页地址：服务器地址 + "pay"，parameters 作为查询参数 */
	public String buildPayUrl(Map parameters, Charge charge) {
		StringBuilder url = new StringBuilder(serverUrl()).append("pay");
		// Parameters are appended in the map's iteration order, with keys and values URL-encoded:
		// {a=1, b=x y} gives pay?a=1&b=x+y.
		char separator = '?';
		for (Iterator it = parameters.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			url.append(separator).append(encode(String.valueOf(entry.getKey()))).append('=')
					.append(encode(String.valueOf(entry.getValue())));
			separator = '&';
		}
		return url.toString();
	}

	/** 支付页 POST 的 data 值：含设备、当前账号和订单的信封，已按表单编码 */
	public String buildChargeRequest(Charge charge) {
		// The whole envelope JSON is URL-encoded as one value, ready to follow data= in a form
		// body.
		return encode(envelope(MatrixGameAppService.currentAccount, charge.getType(), charge.toJson()).toString());
	}

	private Result signIn(JSONObject answer) {
		Result result = result(answer);
		// On success the answer's session part becomes the current account, with lastLoginTime set
		// from the local clock; a failed login leaves the current account as it was.
		if (result != null && result.resultCode == 0) {
			Session session = new Session();
			session.parseJson(answer.optJSONObject(session.getType()));
			session.lastLoginTime = System.currentTimeMillis();
			MatrixGameAppService.currentAccount = session;
			MatrixGameAppService.startThreadEnabled = true;
			SessionStore.getInstance(context).saveLastUserName(AppUtil.encodeText(session.userName));
			store(session);
			AppUtil.writeAccountToSdcard(session.userName, session.password);
		}
		return result;
	}

	/** Keeps the session for the login screen; without its password when 记住密码 (box 63) is unticked. */
	private void store(Session session) {
		Session kept = session;
		// The preference defaults to true, so the password is kept until the box is unticked. The
		// copy made through toJson lets the current account keep its password while the stored
		// copy has an empty one.
		if (!context.getSharedPreferences("SaveSetting", Context.MODE_PRIVATE).getBoolean("isRemberPwdCheck", true)) {
			kept = new Session();
			kept.parseJson(session.toJson());
			kept.password = "";
		}
		SessionStore.getInstance(context).save(kept);
	}

	private static Result result(JSONObject answer) {
		if (answer == null) {
			return null;
		}
		Result result = new Result();
		result.parseJson(answer.optJSONObject(result.getType()));
		return result;
	}

	private JSONObject envelope(Session session) {
		JSONObject body = new JSONObject();
		// Device properties are built afresh for each request.
		DeviceProperties device = new DeviceProperties(context);
		put(body, device.getType(), device.toJson());
		if (session != null) {
			put(body, session.getType(), session.toJson());
		}
		return body;
	}

	/** The envelope with one more part, e.g. the call's OperateType or Charge. */
	private JSONObject envelope(Session session, String type, JSONObject part) {
		JSONObject body = envelope(session);
		put(body, type, part);
		return body;
	}

	private static void put(JSONObject json, String key, Object value) {
		try {
			// A non-finite number such as NaN makes put throw; the error is logged and the key is
			// left out.
			json.put(key, value);
		} catch (JSONException e) {
			Logger.d(e);
		}
	}

	private static String encode(String text) {
		try {
			// UTF-8 is a charset every Java platform must support, so the fallback is not expected
			// to run.
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return text;
		}
	}

	private String serverUrl() {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			// The path is appended with no separator, so the meta-data value must end with a
			// slash: a value ending in api/ gives api/login.
			return info.metaData.getString("175MG_SERVER_URL");
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	private JSONObject post(String path, JSONObject request) {
		HttpURLConnection connection = null;
		try {
			// Any failure ends in null, which callers treat as no connection. This includes an
			// HTTP error status, since getInputStream throws for 4xx and 5xx, and a body that is
			// not JSON.
			connection = (HttpURLConnection) new URL(serverUrl() + path).openConnection();
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			OutputStream out = connection.getOutputStream();
			out.write(request.toString().getBytes("UTF-8"));
			out.close();
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				bytes.write(buffer, 0, n);
			}
			in.close();
			// The body is read whole and decoded as UTF-8 before parsing.
			return new JSONObject(bytes.toString("UTF-8"));
		} catch (Exception e) {
			Logger.d("request " + path + " failed: " + e);
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
