/*
 * Holds one version-update description read from a JSON object: parseJson fills every public field
 * with a value or a default, and toString prints all of them in one line for logging.
 */
package com.fentadex.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionUpdate implements JsonBean ,Serializable {
	public int flag;
	public int forceUpdate;
	public String introduction;
	public String apkUrl;
	public String versionName;
	public int versionCode;
	public long updateTime;
	public String apkName;

	@Override
	public String getType() {
		return "";
	}

	@Override
	public void parseJson(JSONObject json) {
		// A null object leaves every field as it was. A JSONException stops the assignments at the
		// failing key, so the fields after it keep their earlier values.
		if(json!=null){
			try {
				// A missing or JSON-null key gives a default rather than an exception: 0 for the
				// flags, null for the strings, and -1 for versionCode and updateTime.
				flag = json.isNull("")?0 : json.getInt("");
				forceUpdate =  json.isNull("")? 0 :json.getInt("");
				introduction = json.isNull("")? null :json.getString("");
				apkUrl =  json.isNull("")? null :json.getString("");
				versionName = json.isNull("")? null :json.getString("");
				versionCode = json.isNull("")? -1 :json.getInt("");
				updateTime = json.isNull("")?-1:json.getLong("");
				apkName = json.isNull("")? null :json.getString("");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public String toString() {
		return "VersionUpdate [flag=" + flag + ", forceUpdate=" + forceUpdate + ", introduction=" + introduction
				+ ", apkUrl=" + apkUrl + ", versionName=" + versionName + ", versionCode=" + versionCode + ", updateTime=" + updateTime + "apkName=" + apkName + "]";
	}
}
