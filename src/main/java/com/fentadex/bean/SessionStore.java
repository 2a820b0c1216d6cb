/*
 * Keeps the saved accounts as one encoded JSON array in preferences. Every public call loads the
 * whole array, changes it in memory and writes it back, so instances share nothing and the last
 * write wins. Accounts are matched by the encoded form of their user name.
 */
package com.fentadex.bean;

import android.content.Context;

import com.fentadex.util.AppUtil;
import com.fentadex.util.PrefsUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 本机保存过的登录账号（登录界面的下拉列表），按保存先后排列，最后保存的在最后。
 * 账号列表以 AppUtil.encodeText 编码后存入 PrefsUtil；账号名在调用方也以 encodeText 编码后传入。
 */
public class SessionStore {

	private static final String KEY_SESSIONS = "SESSIONS";
	private static final String KEY_LAST_USER_NAME = "LAST_USER_NAME";

	private Context context;

	private SessionStore(Context context) {
		this.context = context;
	}

	/** 不缓存内容，每次都从 SharedPreferences 读取 */
	public static SessionStore getInstance(Context context) {
		return new SessionStore(context);
	}

	/** 最近一次选用的账号，没有时返回 null */
	public Session getCurrent() {
		// When no name was ever saved this is null, equals then fails for every entry, and the
		// method returns null.
		String lastUserName = PrefsUtil.getString(context, KEY_LAST_USER_NAME);
		for (Session session : load()) {
			if (AppUtil.encodeText(session.userName).equals(lastUserName)) {
				return session;
			}
		}
		return null;
	}

	public Session[] getSessions() {
		List<Session> sessions = load();
		return sessions.toArray(new Session[sessions.size()]);
	}

	public List getSessionList() {
		return load();
	}

	/** 同名账号被替换并移到最后 */
	public void save(Session session) {
		List<Session> sessions = load();
		remove(sessions, AppUtil.encodeText(session.userName));
		sessions.add(session);
		store(sessions);
	}

	public void saveLastUserName(String encodedUserName) {
		PrefsUtil.putString(context, KEY_LAST_USER_NAME, encodedUserName);
	}

	public void removeAccount(String encodedUserName) {
		List<Session> sessions = load();
		remove(sessions, encodedUserName);
		store(sessions);
	}

	private static void remove(List<Session> sessions, String encodedUserName) {
		// Walks backwards so that removing index i does not shift an unvisited entry into it;
		// every entry with the name goes, not just the first.
		for (int i = sessions.size() - 1; i >= 0; i--) {
			if (AppUtil.encodeText(sessions.get(i).userName).equals(encodedUserName)) {
				sessions.remove(i);
			}
		}
	}

	private List<Session> load() {
		List<Session> sessions = new ArrayList<Session>();
		String text = PrefsUtil.getString(context, KEY_SESSIONS);
		// With no saved array yet, the result is an empty list.
		if (text == null) return sessions;
		try {
			JSONArray array = new JSONArray(AppUtil.decodeText(text));
			for (int i = 0; i < array.length(); i++) {
				Session session = new Session();
				session.parseJson(array.getJSONObject(i));
				sessions.add(session);
			}
		} catch (JSONException e) {
			// On bad JSON the entries parsed before the error are kept and returned.
			e.printStackTrace();
		}
		return sessions;
	}

	private void store(List<Session> sessions) {
		JSONArray array = new JSONArray();
		for (Session session : sessions) {
			array.put(session.toJson());
		}
		// The whole list is rewritten, so an empty list stores an empty array rather than removing
		// the key.
		PrefsUtil.putString(context, KEY_SESSIONS, AppUtil.encodeText(array.toString()));
	}
}
