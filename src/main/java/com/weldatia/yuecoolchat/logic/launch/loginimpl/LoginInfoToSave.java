/*
 * Serializable record of login name, password, token, user id and an auto-login flag, turned into
 * JSON and back with Gson for storage. Objects built by the constructor start with autoLogin true,
 * and fromJSON returns null instead of throwing on bad input.
 */
package com.weldatia.yuecoolchat.logic.launch.loginimpl;

import android.util.Log;

import com.google.gson.Gson;

import java.io.Serializable;

public class LoginInfoToSave implements Serializable
{
	public final static String TAG = LoginInfoToSave.class.getSimpleName();

	private String loginName = null;
	private String loginPsw = null;
	private boolean autoLogin = true;
	private String token = null;
	private String userId;

	public LoginInfoToSave(String loginName, String loginPsw,String _token,String userId)
	{
		this.loginName = loginName;
		this.loginPsw = loginPsw;
		this.token = _token;
		this.userId = userId;
	}

	public String getUserId() {
		// Never returns null; a missing user id reads as "".
		return userId==null?"":userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public void setLoginPsw(String loginPsw) {
		this.loginPsw = loginPsw;
	}

	public void setAutoLogin(boolean autoLogin) {
		this.autoLogin = autoLogin;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getLoginName()
	{
		return loginName;
	}

	public String getLoginPsw()
	{
		return loginPsw;
	}

	public boolean isAutoLogin()
	{
		return autoLogin;
	}

	public static String toJSON(LoginInfoToSave li)
	{
		Gson g = new Gson();
		return g.toJson(li);
	}
	
	public static LoginInfoToSave fromJSON(String jsonStr)
	{
		// Malformed JSON is logged as a warning and yields null, so callers must check the result
		// before use.
		try{
			Gson g = new Gson();
			return g.fromJson(jsonStr, LoginInfoToSave.class);
		}
		catch(Exception e)
		{
			Log.w(TAG, e);
		}
		
		return null;
	}
}
