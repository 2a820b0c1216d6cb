/*
 * Holds an operation code from "a" and one extra string from "b", tagged "i".
 */
package com.fentadex.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * a : CRUD b : 附加信息
 * 
 */
public class OperateType implements JsonBean {

	/** CRUD操作类型 */
	public int crud;

	public String attach0;

	@Override
	public String getType() {
		return "i";
	}

	@Override
	public void parseJson(JSONObject json) {

		if (json != null) {
			try {
				crud = json.isNull("a") ? -1 : json.getInt("a");
				// Surrounding spaces are trimmed from "b". A parse error is dropped silently,
				// keeping the fields set before it.
				attach0 = json.isNull("b") ? null : (json.getString("b")).trim();

			} catch (JSONException e) {

			}
		}

	}

	/**
	 * Returns null if any exception occurs while building.
	 */
	public JSONObject toJson() {
		JSONObject json = null;
		try {
			json = new JSONObject();
			json.put("a", crud);
			json.put("b", attach0);

		} catch (Exception e) {
			json = null;
		}
		return json;
	}

	@Override
	public String toString() {
		return "OperateType [crud=" + crud + ", attach0 =" + attach0 + "]";
	}
}
