/*
 * Reply status read from JSON: the code from "a", the description from "b", and three extra
 * strings from "c" to "e"; getType tags it "f".
 */
package com.fentadex.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * a : int返回码 b : 返回码说明 c : 附加字段 d : 附加字段 e : 附加字段
 * 
 */
public class Result implements JsonBean {

	/** int返回码 */
	public int resultCode = -1;
	/** 返回码详细说明 */
	public String description;
	/** 附加字段 */
	public String attach0;
	/** 附加字段 */
	public String attach1;
	/** 附加字段 */
	public String attach2;

	@Override
	public String getType() {
		return "f";
	}

	@Override
	public void parseJson(JSONObject json) {

		if (json != null) {
			try {
				// resultCode starts at -1, and a missing "a" also gives -1, so a bean never parsed
				// and one without a code look the same. A type error partway through leaves the
				// later fields as they were.
				resultCode = json.isNull("a") ? -1 : json.getInt("a");
				description = json.isNull("b") ? null : json.getString("b");
				attach0 = json.isNull("c") ? null : json.getString("c");
				attach1 = json.isNull("d") ? null : json.getString("d");
				attach2 = json.isNull("e") ? null : json.getString("e");

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public String toString() {
		return "Result [resultCode=" + resultCode + ", description=" + description + ", attach0=" + attach0 + ", attach1=" + attach1 + ", attach2=" + attach2 + "]";
	}
}
