package com.fentadex.bean;

import org.json.JSONObject;

/**
 * a : 平台客服电话 b : 平台qq c : 平台地址 d : 充值密码提示1 e :充值密码提示 2 f : 充值密码提示3 g : 游戏客服电话 h : 游戏QQ
 * i : 手机号 j : QQ k : 覆盖平台地址 l : 论坛地址 m : 游戏公告地址 n : 渠道标识 o : 更新下载地址 p : 闪屏下载 q : 是否开启log输出
 * r : 是否开启闪屏 s : 是否开启通知
 * 
 */
public class BasicData implements JsonBean {

	/** 平台客服电话 */
	public String platformTel;
	/** 平台qq */
	public String platformQQ;
	/** 平台地址 */
	public String platformWapURL;
	/** 充值密码提示1 */
	public String rpwdCode;
	/** 充值密码提示 2 */
	public String rpwdCommand1;
	/** 充值密码提示3 */
	public String rpwdCommand2;
	/** 游戏客服电话 */
	public String gameTel;
	/** 游戏QQ */
	public String gameQQ;
	/** 手机号 */
	public String buTel;
	/** QQ */
	public String buQQ;
	/** 未赋值，字段k的值写入platformWapURL */
	public String forumURL;
	/** 论坛地址 */
	public String gameLtURL;
	/** 游戏公告地址 */
	public String gameGlURL;
	/** 渠道标识 */
	public String channelNickName;
	/** 更新下载地址 */
	public String cmgeDownloadURL;
	/** 闪屏下载 */
	public String bgDownloadURL;
	/** 是否开启log输出 */
	public String isShowLog;
	/** 是否开启闪屏 */
	public String isShowAdv;
	/** 是否开启通知 */
	public String isShowWifi;

	@Override
	public String getType() {
		// This bean has no type key, unlike the other beans.
		return null;
	}

	/**
	 * Reads keys a to s in order. A key that is absent or JSON null sets its field to null. A null
	 * json changes nothing.
	 */
	@Override
	public void parseJson(JSONObject json) {
		if (json != null) {
			// Any exception is swallowed silently, and the keys after the failing one are skipped,
			// keeping their old values.
			try {
				platformTel = json.isNull("a") ? null : json.getString("a");
				platformQQ = json.isNull("b") ? null : json.getString("b");
				platformWapURL = json.isNull("c") ? null : json.getString("c");
				rpwdCode = json.isNull("d") ? null : json.getString("d");
				rpwdCommand1 = json.isNull("e") ? null : json.getString("e");
				rpwdCommand2 = json.isNull("f") ? null : json.getString("f");
				gameTel = json.isNull("g") ? null : json.getString("g");
				gameQQ = json.isNull("h") ? null : json.getString("h");
				buTel = json.isNull("i") ? null : json.getString("i");
				buQQ = json.isNull("j") ? null : json.getString("j");
				// This runs after key c, so platformWapURL always ends as k's value, or null when
				// k is missing or null, whatever c held. forumURL is never set here.
				platformWapURL = json.isNull("k") ? null : json.getString("k");
				gameLtURL = json.isNull("l") ? null : json.getString("l");
				gameGlURL = json.isNull("m") ? null : json.getString("m");
				channelNickName = json.isNull("n") ? null : json.getString("n");
				cmgeDownloadURL = json.isNull("o") ? null : json.getString("o");
				bgDownloadURL = json.isNull("p") ? null : json.getString("p");
				isShowLog = json.isNull("q") ? null : json.getString("q");
				isShowAdv = json.isNull("r") ? null : json.getString("r");
				isShowWifi = json.isNull("s") ? null : json.getString("s");
			} catch (Exception e) {
			}
		}

	}

	@Override
	public String toString() {
		return "BasicDate [platformTel=" + platformTel + ", platformQQ=" + platformQQ + ", platformWapURL=" + platformWapURL + ", rpwd_code=" + rpwdCode + ", rpwd_command1=" + rpwdCommand1
				+ ", rpwd_command2=" + rpwdCommand2 + ", gameTel=" + gameTel + ", gameQQ=" + gameQQ + ", buTel=" + buTel + ", buQQ=" + buQQ + ", gameLtURL=" + gameLtURL + ", gameGlURL=" + gameGlURL
				+ ", channelNickName=" + channelNickName + ", cmgeDownloadURL=" + cmgeDownloadURL + ", bgDownloadURL=" + bgDownloadURL + ", isShowLog=" + isShowLog + ", isShowAdv=" + isShowAdv
				+ ", isShowWifi=" + isShowWifi + "]";
	}

}
