/*
 * Carries a login outcome to the caller's Handler as Message.obj; the shown code fills userName,
 * userId, timestamp and sign only on success.
 */
package com.fentadex.sdk;

public class LoginCallbackInfo {

	public static final int STATUS_SUCCESS = 0;
	public static final int STATUS_FAILURE = -1;
	public static final int STATUS_CLOSE_VIEW = -2;

	public int  statusCode;
	public String desc;
	public String userName;
	public int  userId;
	public String timestamp;
	public String sign;
	
	
	@Override
	public String toString() {
		return "LoginCallbackInfo [statusCode=" + statusCode + ", desc=" + desc + ", userName=" + userName + ", userId=" + userId + ", timestamp=" + timestamp + ", sign=" + sign + "]";
	}
}
