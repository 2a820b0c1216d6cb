/*
 * Carries one recharge order between JSON and Java. parseJson reads it and toJson writes it, both
 * using the same single-letter keys, so the two stay in step; key "j" is used by neither. The
 * class is also Serializable, and getType tags it "c".
 */
package com.fentadex.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * a : 角色名称 b : 角色id c : 区名 d : 区id e : 订单金额 f : 支付方式 g : 账号，可为空数据 h :
 * 密码，可为空数据 i : 附加字段 k : 充值回调时回传数据 l : 订单号 m : 折扣 n : 实际到账
 * 
 */
public class Charge implements JsonBean, Serializable {

	/** 角色名称 */
	public String role;
	/** 角色id */
	public String roleId;
	/** 区名 */
	public String server;
	/** 区id */
	public String serverId;
	/** 订单金额 */
	public double money;
	/** 支付方式 */
	public int paymentId;
	/** 账号，可为空数据 */
	public String account;
	/** 密码，可为空数据 */
	public String password;
	/** 附加字段 */
	public String attach1;
	/** 充值回调时回传数据 */
	public String callBackInfo;
	/** 订单号 */
	public String orderId;
	/** 折扣 */
	public double payDiscount;
	/** 实际到账 */
	public double settleMoney;

	@Override
	public String getType() {
		return "c";
	}

	@Override
	public void parseJson(JSONObject json) {

		if (json != null) {
			try {
				role = json.isNull("a") ? null : json.getString("a");
				roleId = json.isNull("b") ? null : json.getString("b");
				server = json.isNull("c") ? null : json.getString("c");
				serverId = json.isNull("d") ? null : json.getString("d");
				// A missing or null order amount or payment id becomes -1.
				money = json.isNull("e") ? -1 : json.getDouble("e");
				paymentId = json.isNull("f") ? -1 : json.getInt("f");
				account = json.isNull("g") ? null : json.getString("g");
				password = json.isNull("h") ? null : json.getString("h");
				attach1 = json.isNull("i") ? null : json.getString("i");
				callBackInfo = json.isNull("k") ? null : json.getString("k");
				orderId = json.isNull("l") ? null : json.getString("l");
				// Discount and settled amount fall back to 0 instead of -1, so an absent value
				// can't be told from a real zero.
				payDiscount = json.isNull("m") ? 0 : json.getDouble("m");
				settleMoney = json.isNull("n") ? 0 : json.getDouble("n");

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Writes the same keys parseJson reads. On a JSONException, such as put rejecting a NaN or
	 * infinite money value, it prints the trace and returns null, so callers must check for null.
	 */
	public JSONObject toJson() {
		JSONObject json = null;
		try {
			json = new JSONObject();
			json.put("a", role);
			json.put("b", roleId);
			json.put("c", server);
			json.put("d", serverId);
			json.put("e", money);
			json.put("f", paymentId);
			json.put("g", account);
			json.put("h", password);
			json.put("i", attach1);
			json.put("k", callBackInfo);
			json.put("l", orderId);
			json.put("m", payDiscount);
			json.put("n", settleMoney);

		} catch (JSONException e) {
			e.printStackTrace();
			json = null;
		}
		return json;
	}

	@Override
	public String toString() {
		return "Charge [role=" + role + ", roleId=" + roleId + ", server=" + server + ", serverId=" + serverId + ", money=" + money + ", paymentId=" + paymentId + ", account=" + account
				+ ", password=" + password + ", attach1=" + attach1 + ", callBackInfo=" + callBackInfo + ", orderId=" + orderId + ", payDiscount=" + payDiscount + ", settleMoney="
				+ settleMoney + "]";
	}
}
