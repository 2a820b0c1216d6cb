/*
 * Holds a user's account session, from identity and login data to profile and password-change
 * fields. parseJson and toJson move it to and from JSON with keys "a" to "x", and getType tags it
 * "b". The Gson names on each field give a second, readable serialized form. lastLoginTime has no
 * JSON key, so parseJson never changes it and toJson never writes it; it appears only in the Gson
 * form, in Java serialization and in toString.
 */
package com.fentadex.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * a : 用户身份id b : 用户名，可为空数据 c : 密码，可为空数据 d : 绑定邮箱，可为空数据 e : 账户金额，可为空数据
 * f : 是否自动登录，可为空数据 g : 时间戳，可为空数据 h : 交易号，可为空数据 i : 签名，可为空数据 j : 新密码，可为空数据
 * k : 绑定手机，可为空数据 l : 账户类型 m : 平台用户的昵称 n : 用户的性别 o : 用户出生日期 p : 用户的手机 q : 用户的邮箱
 * r : 用户的qq s : 0未成年，1成年 t : 真实姓名 u : 身份证信息 v : 二级密码 w : 新设二级密码 x : token
 * 
 */
public class Session implements JsonBean, Serializable {

	/** 用户身份id */
	@Expose
	@SerializedName("sessionId")
	public int sessionId;
	/** 用户名，可为空数据 */
	@Expose
	@SerializedName("userName")
	public String userName = "";
	/** 密码，可为空数据 */
	@Expose
	@SerializedName("password")
	public String password = "";
	/** 绑定邮箱，可为空数据 */
	@Expose
	@SerializedName("bindEmail")
	public String bindEmail = "";
	/** 账户金额，可为空数据 */
	@Expose
	@SerializedName("money")
	public double money;
	/** 是否自动登录，可为空数据 */
	@Expose
	@SerializedName("autoLogin")
	public int autoLogin;
	/** 时间戳，可为空数据 */
	@Expose
	@SerializedName("timestamp")
	public String timestamp = "";
	/** 交易号，可为空数据 */
	@Expose
	@SerializedName("key")
	public String key = "";
	/** 签名，可为空数据 */
	@Expose
	@SerializedName("sign")
	public String sign = "";
	/** 记录上一次登录的时间 */
	@Expose
	@SerializedName("lastLoginTime")
	public long lastLoginTime;
	/** 新密码，可为空数据 */
	@Expose
	@SerializedName("newPassword")
	public String newPassword = "";
	/** 绑定手机，可为空数据 */
	@Expose
	@SerializedName("bindMobile")
	public String bindMobile;
	/** 账户类型 */
	@Expose
	@SerializedName("accountType")
	public int accountType = 1;
	/** 平台用户的昵称 */
	@Expose
	@SerializedName("nickName")
	public String nickName;
	/** 用户的性别 */
	@Expose
	@SerializedName("sex")
	public int sex;

	/** 用户出生日期 */
	@Expose
	@SerializedName("birthday")
	public String birthday;
	/** 用户的手机 */
	@Expose
	@SerializedName("mobile")
	public String mobile;
	/** 用户的邮箱 */
	@Expose
	@SerializedName("email")
	public String email;
	/** 用户的qq */
	@Expose
	@SerializedName("qq")
	public String qq;
	/** 0未成年，1成年 */
	@Expose
	@SerializedName("orderType")
	public int orderType;
	/** 真实姓名 */
	@Expose
	@SerializedName("realNamel")
	public String realName;
	/** 身份证信息 */
	@Expose
	@SerializedName("idCard")
	public String idCard;

	/** 二级密码 */
	@Expose
	@SerializedName("secondPwd")
	public String secondPwd;

	/** 新设二级密码 */
	@Expose
	@SerializedName("newSecondPwd")
	public String newSecondPwd;
	/** 提交到第三方的token */
	@Expose
	@SerializedName("token")
	public String token;

	@Override
	public String getType() {
		return "b";
	}

	/**
	 * A missing or null string key sets its field to null, replacing the "" defaults from the
	 * field initializers; a missing number key sets 0 (accountType its default 1).
	 */
	@Override
	public void parseJson(JSONObject json) {

		if (json != null) {
			try {
				// Keys are read in order from "a" to "x". A value of the wrong type throws at its
				// key, so the fields before it hold new values and the fields after it keep their
				// old ones.
				sessionId = json.isNull("a") ? 0 : json.getInt("a");
				userName = json.isNull("b") ? null : json.getString("b");
				password = json.isNull("c") ? null : json.getString("c");
				bindEmail = json.isNull("d") ? null : json.getString("d");
				// Numbers default to 0 when absent, so a sessionId or money of 0 can mean either a
				// real zero or no value.
				money = json.isNull("e") ? 0 : json.getDouble("e");
				autoLogin = json.isNull("f") ? 0 : json.getInt("f");
				timestamp = json.isNull("g") ? null : json.getString("g");
				key = json.isNull("h") ? null : json.getString("h");
				sign = json.isNull("i") ? null : json.getString("i");
				newPassword = json.isNull("j") ? null : json.getString("j");
				bindMobile = json.isNull("k") ? null : json.getString("k");
				accountType = json.isNull("l") ? 1 : json.getInt("l");

				nickName = json.isNull("m") ? null : json.getString("m");
				sex = json.isNull("n") ? 0 : json.getInt("n");
				birthday = json.isNull("o") ? null : json.getString("o");
				mobile = json.isNull("p") ? null : json.getString("p");
				email = json.isNull("q") ? null : json.getString("q");
				qq = json.isNull("r") ? null : json.getString("r");
				// An absent "s" gives 0, which the field note reads as under age.
				orderType = json.isNull("s") ? 0 : json.getInt("s");
				realName = json.isNull("t") ? null : json.getString("t");
				idCard = json.isNull("u") ? null : json.getString("u");
				secondPwd = json.isNull("v") ? null : json.getString("v");
				newSecondPwd = json.isNull("w") ? null : json.getString("w");
				token = json.isNull("x") ? null : json.getString("x");

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Writes every field parseJson reads, under the same key, so the keys stay in step. On a
	 * JSONException, which put raises for a NaN or infinite money, the trace is printed and null
	 * is returned.
	 */
	public JSONObject toJson() {
		JSONObject json = null;
		try {
			json = new JSONObject();
			// As an example, sessionId 42 and accountType 2 are written as "a":42 and "l":2, and
			// parseJson reads them back unchanged.
			json.put("a", sessionId);
			json.put("b", userName);
			json.put("c", password);
			json.put("d", bindEmail);
			json.put("e", money);
			json.put("f", autoLogin);
			json.put("g", timestamp);
			json.put("h", key);
			json.put("i", sign);
			json.put("j", newPassword);
			json.put("k", bindMobile);
			json.put("l", accountType);
			json.put("m", nickName);
			json.put("n", sex);
			json.put("o", birthday);
			json.put("p", mobile);
			json.put("q", email);
			json.put("r", qq);
			json.put("s", orderType);
			json.put("t", realName);
			json.put("u", idCard);
			json.put("v", secondPwd);
			json.put("w", newSecondPwd);
			// token is written last, under "x". A new field needs its new key added both in
			// parseJson and here.
			json.put("x", token);

		} catch (JSONException e) {
			e.printStackTrace();
			json = null;
		}
		return json;
	}

	@Override
	public String toString() {
		// Unlike toJson, it includes lastLoginTime. It labels realName as "realNamel", matching
		// its Gson name.
		return "Session [sessionId=" + sessionId + ", userName=" + userName + ", password=" + password + ", bindEmail=" + bindEmail + ", money=" + money + ", autoLogin=" + autoLogin + ", timestamp="
				+ timestamp + ", key=" + key + ", sign=" + sign + ", lastLoginTime=" + lastLoginTime + ", newPassword=" + newPassword + ", bindMobile=" + bindMobile + ", accountType=" + accountType
				+ ", nickName=" + nickName + ", sex=" + sex + ", birthday=" + birthday + ", mobile=" + mobile + ", email=" + email + ", qq=" + qq + ", orderType=" + orderType + ", realNamel="
				+ realName + ", idCard=" + idCard + ", secondPwd=" + secondPwd + ", newSecondPwd=" + newSecondPwd + ", token=" + token + "]";
	}
}
