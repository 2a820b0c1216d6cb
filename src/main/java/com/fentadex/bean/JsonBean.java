/*
 * Contract for beans filled from a JSONObject and tagged by a type string.
 */
package com.fentadex.bean;

import org.json.JSONObject;

public interface JsonBean {
	
	public String getType();
	
	public void parseJson(JSONObject json);

}
