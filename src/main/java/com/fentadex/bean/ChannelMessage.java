/*
 * Holds one payment channel read from a JSON object keyed "a" to "g", and getType tags it "g".
 * parseJson fills the fields. getValidTypes supplies the type numbers 1, 2, 3, 4 and 6 to check a
 * channel's type against.
 */
package com.fentadex.bean;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * a : 渠道号 b : 渠道名称 c : 描述文字说明 d : 通知地址 e : 附加字段 f : 附加字段 g : 支付方式
 * 
 */
public class ChannelMessage implements JsonBean {

	/** 渠道号 */
	public int paymentId;
	/** 渠道名称 */
	public String paymentName;
	/** 描述文字说明 */
	public String desc;
	/** 通知地址 */
	public String notifyUrl;
	/** 附加字段 */
	public String attach1;
	/** 附加字段 */
	public String attach2;
	/** 支付方式 */
	public int type;

	/**
	 * 返回有效支付通道的值
	 */
	public static Set getValidTypes() {
		// A new set is built on each call, so a caller that changes the returned set does not
		// affect later calls.
		Set<Integer> validTypes = new HashSet<Integer>();
		validTypes.add(1);
		validTypes.add(2);
		validTypes.add(3);
		validTypes.add(4);
		validTypes.add(6);
		return validTypes;
	}

	@Override
	public String getType() {
		return "g";
	}

	@Override
	public void parseJson(JSONObject json) {

		if (json != null) {
			try {
				// A missing or null "a" or "g" gives -1. A key whose value can't be converted
				// throws there, so the fields after it keep their old values.
				paymentId = json.isNull("a") ? -1 : json.getInt("a");
				paymentName = json.isNull("b") ? null : json.getString("b");
				desc = json.isNull("c") ? null : json.getString("c");
				notifyUrl = json.isNull("d") ? null : json.getString("d");
				attach1 = json.isNull("e") ? null : json.getString("e");
				attach2 = json.isNull("f") ? null : json.getString("f");
				type = json.isNull("g") ? -1 : json.getInt("g");

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public String toString() {
		return "ChannelMessage [paymentId=" + paymentId + ", paymentName=" + paymentName + ", desc=" + desc + ", notify_url=" + notifyUrl + ", attach1=" + attach1 + ", attach2=" + attach2
				+ ", type=" + type + "]";
	}
}
