/*
 * Sends one channel request off the main thread and posts the Result to the activity's handler as
 * a message with the given what code.
 */
package com.fentadex.sdk;

import com.fentadex.bean.OperateType;
import com.fentadex.bean.Result;
import com.fentadex.util.Logger;
import com.fentadex.util.SdkApiClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送请求到服务器
 */
class SendRequestThread extends Thread {
	private OperateType request;
	final BindMobilePhoneActivity activity;
	private byte protocol;
	private int messageWhat;

	public SendRequestThread(BindMobilePhoneActivity activity, int crud, String content,
			String content2, byte protocol, int messageWhat) {
		this.activity = activity;
		this.protocol = protocol;
		this.messageWhat = messageWhat;
		request = new OperateType();
		// The request carries the crud value and a JSON body with "a" set to content and "b" only
		// when content2 is non-empty.
		request.crud = crud;
		Logger.d("phone2" + content);
		JSONObject json = new JSONObject();
		try {
			json.put("a", content);
			if (content2 != null && !content2.equals("") ) {
				json.put("b", content2);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		request.attach0 = json.toString();
	}

	public void run() {
		Result result = SdkApiClient.getInstance(activity).requestChannelMessage(protocol, request);
		// The result is sent unchanged, null included, so the receiving handler has to check for
		// null.
		activity.handler.obtainMessage(messageWhat, result).sendToTarget();
	}
}
