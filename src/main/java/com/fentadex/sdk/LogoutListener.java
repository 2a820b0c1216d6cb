/*
 * Single-method callback interface for a logout notification.
 */
package com.fentadex.sdk;

public interface LogoutListener{
	
	void onLogout();
	
}
