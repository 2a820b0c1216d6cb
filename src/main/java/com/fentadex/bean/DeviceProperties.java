/*
 * Collects facts about the device, screen, installed package, manifest metadata and network when
 * built from a Context, and moves them to and from JSON with keys "a" to "v" through parseJson and
 * toJson. Each field also carries a Gson name, which gives a second, readable serialized form. The
 * constructor's order matters: imei must be set before buildDeviceParams runs, because that string
 * starts with it. clientVersion is static, so parseJson reading "q" changes it for every instance.
 */
package com.fentadex.bean;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.fentadex.util.AppUtil;
import com.fentadex.download.NetworkUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceProperties implements JsonBean, Serializable {

	@Expose
	@SerializedName("sdkVersion")
	public String sdkVersion = "";

	@Expose
	@SerializedName("product")
	public String product = "";

	@Expose
	@SerializedName("imsi")
	public String imsi = "";

	@Expose
	@SerializedName("imei")
	public String imei = "";

	@Expose
	@SerializedName("versionName")
	public String versionName = "";

	@Expose
	@SerializedName("versionCode")
	public int versionCode;

	@Expose
	@SerializedName("densityDpi")
	public int densityDpi;

	@Expose
	@SerializedName("displayScreenWidth")
	public int displayScreenWidth;

	@Expose
	@SerializedName("displayScreenHeight")
	public int displayScreenHeight;

	@Expose
	@SerializedName("latitude")
	public double latitude;

	@Expose
	@SerializedName("longitude")
	public double longitude;

	@Expose
	@SerializedName("area")
	public String area = "";

	@Expose
	@SerializedName("networkInfo")
	public String networkInfo = "";

	@Expose
	@SerializedName("douGameId")
	public String douGameId;

	@Expose
	@SerializedName("channelId")
	public String channelId = "";

	@Expose
	@SerializedName("packageName")
	public String packageName = "";

	@Expose
	@SerializedName("version")
	public static String clientVersion = "1.0.3";

	@Expose
	@SerializedName("currentImsi")
	public String currentImsi = "";

	@Expose
	@SerializedName("deviceParams")
	public String deviceParams = "";

	@Expose
	@SerializedName("isfastPay")
	public int isFastPay = 1;

	@Expose
	@SerializedName("noLoginPay")
	public int noLoginPay = 0;

	/**
	 * 0（Android）2（ iOS iPad）3(ios iPhone)7( iPod)16 公版SDK
	 */
	@Expose
	@SerializedName("clientType")
	public int clientType = 0;

	/**
	 * The telephony, package-info and metadata reads each have their own try, so a failure in one
	 * of them keeps that field's default and the later steps still run.
	 */
	public DeviceProperties(Context context) {
		product = Build.PRODUCT;

		sdkVersion = Build.VERSION.SDK;
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// If any telephony call throws, including the NullPointerException from a null manager,
		// all three ids are replaced by the ANDROID_ID setting, even those already read before the
		// throw.
		try {
			imei = telephonyManager.getDeviceId();
			currentImsi = telephonyManager.getSubscriberId();
			imsi = AppUtil.loadSubscriberId(context);

		} catch (Exception e) {
			imei = Settings.Secure.getString(context.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
			currentImsi = Settings.Secure.getString(context.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
			imsi = Settings.Secure.getString(context.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		// Width and height are taken in pixels from the default display.
		windowManager.getDefaultDisplay().getMetrics(dm);
		densityDpi = dm.densityDpi;
		displayScreenWidth = dm.widthPixels;
		displayScreenHeight = dm.heightPixels;

		// 获取程序的版本信息:名称和版本号
		PackageManager pm = context.getPackageManager();
		packageName = context.getPackageName();
		// An unknown package leaves versionName at "" and versionCode at 0.
		try {
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionName;
			versionCode = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		try {
			ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

			// Bundle.getInt returns 0 for an absent key, so a missing meta entry yields "0". A
			// null metaData throws at the first read, leaving douGameId null and channelId "".
			Bundle metaData = appInfo.metaData;
			// douGameId
			douGameId = "" + metaData.getInt("175MG_GAME_ID");
			// channel_id
			channelId = "" + metaData.getInt("175MG_CHANNEL_ID");

		} catch (Exception e) {
			e.printStackTrace();

		}
		networkInfo = NetworkUtils.getActiveNetworkType(context);
		// A null network type becomes "unknown", so the field is not null after construction.
		if (null == networkInfo) {
			networkInfo = "unknown";
		}

		// area is always null after construction, replacing its "" initializer.
		area = null;
		// Must run after imei is filled in above.
		deviceParams = buildDeviceParams(context);

	}

	/**
	 * 设备参数：imei后接Mac地址（没有Mac地址时只有imei）
	 * 
	 * @param context
	 * @return
	 */
	private String buildDeviceParams(Context context) {
		// Concatenates with no separator: imei "123" and MAC "aa:bb" give "123aa:bb". A null imei
		// is appended by StringBuilder as the text "null".
		StringBuilder sb = new StringBuilder();
		sb.append(imei);

		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		// With no Wi-Fi service, no connection info or a null MAC, the result is the imei alone.
		WifiInfo info = (null == wifi) ? null : wifi.getConnectionInfo();
		if (info != null) {
			String macAddress = info.getMacAddress();
			if (macAddress != null) {
				sb.append(macAddress);
			}
		}

		return sb.toString();
	}

	@Override
	public String getType() {
		return "a";
	}

	@Override
	public void parseJson(JSONObject json) {

		if (json != null) {
			try {
				// Absent keys map to fixed defaults: strings to null, versionCode -1, densityDpi
				// 240, screen sizes 0, latitude and longitude -500, isFastPay 1, noLoginPay and
				// clientType 0. A value of the wrong type throws and stops at that key, so later
				// fields stay unchanged.
				sdkVersion = json.isNull("a") ? null : json.getString("a");
				product = json.isNull("b") ? null : json.getString("b");
				imsi = json.isNull("c") ? null : json.getString("c");
				imei = json.isNull("d") ? null : json.getString("d");
				versionName = json.isNull("e") ? null : json.getString("e");
				versionCode = json.isNull("f") ? -1 : json.getInt("f");
				densityDpi = json.isNull("g") ? 240 : json.getInt("g");
				displayScreenWidth = json.isNull("h") ? 0 : json.getInt("h");
				displayScreenHeight = json.isNull("i") ? 0 : json.getInt("i");
				latitude = json.isNull("j") ? -500 : json.getDouble("j");
				longitude = json.isNull("k") ? -500 : json.getDouble("k");
				area = json.isNull("l") ? null : json.getString("l");
				networkInfo = json.isNull("m") ? null : json.getString("m");
				douGameId = json.isNull("n") ? null : json.getString("n");
				channelId = json.isNull("o") ? null : json.getString("o");
				packageName = json.isNull("p") ? null : json.getString("p");
				// Writes the static clientVersion, so one parse changes the version that every
				// DeviceProperties reports, including through toJson.
				clientVersion = json.isNull("q") ? null : json.getString("q");
				deviceParams = json.isNull("r") ? null : json.getString("r");
				currentImsi = json.isNull("s") ? null : json.getString("s");
				isFastPay = json.isNull("t") ? 1 : json.getInt("t");
				noLoginPay = json.isNull("u") ? 0 : json.getInt("u");
				clientType = json.isNull("v") ? 0 : json.getInt("v");

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Uses the same keys as parseJson. It returns null after a JSONException, such as put
	 * rejecting a NaN or infinite latitude or longitude.
	 */
	public JSONObject toJson() {
		JSONObject json = null;
		try {
			json = new JSONObject();
			json.put("a", sdkVersion);
			json.put("b", product);
			json.put("c", imsi);
			json.put("d", imei);
			json.put("e", versionName);
			json.put("f", versionCode);
			json.put("g", densityDpi);
			json.put("h", displayScreenWidth);
			json.put("i", displayScreenHeight);
			json.put("j", latitude);
			json.put("k", longitude);
			json.put("l", area);
			json.put("m", networkInfo);
			json.put("n", douGameId);
			json.put("o", channelId);
			json.put("p", packageName);
			json.put("q", clientVersion);
			json.put("r", deviceParams);
			json.put("s", currentImsi);
			json.put("t", isFastPay);
			json.put("u", noLoginPay);
			json.put("v", clientType);

		} catch (JSONException e) {
			e.printStackTrace();
			json = null;
		}
		return json;
	}

	@Override
	public String toString() {
		// Leaves out the static clientVersion.
		return "DeviceProperties [sdkVersion=" + sdkVersion + ", product=" + product + ", imsi=" + imsi + ", imei=" + imei + ", versionName=" + versionName + ", versionCode=" + versionCode
				+ ", densityDpi=" + densityDpi + ", displayScreenWidth=" + displayScreenWidth + ", displayScreenHeight=" + displayScreenHeight + ", latitude=" + latitude + ", longitude=" + longitude
				+ ", area=" + area + ", networkInfo=" + networkInfo + ", douGameId=" + douGameId + ", channelId=" + channelId + ", packageName=" + packageName + ", currentImsi=" + currentImsi + ", deviceParams="
				+ deviceParams + ", isfastPay=" + isFastPay + ", noLoginPay=" + noLoginPay + ", clientType=" + clientType + "]";
	}

}
