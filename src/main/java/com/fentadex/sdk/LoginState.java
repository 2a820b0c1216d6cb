/*
 * Holds one LoginActivity's login record: status and attempts start at zero, and the limit at
 * seven.
 */
package com.fentadex.sdk;

/**
 * 描述登录状态
 * 
 */
class LoginState {
	// 登录状态
	protected int status;
	// 尝试次数
	protected int attempts;
	// 最大尝试次数
	protected int limit;
	protected String message;

	LoginState(LoginActivity activity) {
		this.activity = activity;
		status = 0;
		attempts = 0;
		limit = 7;
		message = null;
	}

	final LoginActivity activity;
}
