/*
 * Holds a verification code's text, validity in seconds, countdown and sent flag; codeSent starts
 * true.
 */
package com.fentadex.sdk;

/**
 * 验证码信息
 */
//表示验证码状态
class VerifyCodeState {
	String text;
	//有效秒数
	int validSeconds;
	//倒计时
	int countdown;
	boolean codeSent;
	final BindMobilePhoneActivity activity;
	VerifyCodeState(BindMobilePhoneActivity activity){
		this.activity = activity;
		codeSent = true;
	}	
}
