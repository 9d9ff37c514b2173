/*
 * Stores app settings and the saved login record in one private SharedPreferences file, reached
 * through getAppDefaultSharedPreferences. The file uses two key schemes. The is, get, set and
 * remove methods prefix the key with the logged-in user's uid from getLocalUserUid, so each
 * account keeps its own switches. The plain getters and putters and the login record use the key
 * as given. The app and group tone and nickname helpers are thin wrappers over is and set, and
 * every write commits before returning.
 */
package com.weldatia.yuecoolchat.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.logic.launch.loginimpl.LoginInfoToSave;

/**
 * 专射shared preferences访问的工具类。
 * 之所以封装成此类，主要是方便以后修改app的存储策略的方便
 */
public class PreferencesToolkits
{
    private static final String TAG = PreferencesToolkits.class.getSimpleName();

    /** 默认登录信息的存储key */
    public static final String SHARED_PREFERENCES_KEY_LOGIN$NAME = "__app_l_n__";

    public final static String SHARED_PREFERENCES_KEY_GROUP$MSG_TONE = "__g_m_t__";
    public final static String SHARED_PREFERENCES_KEY_GROUP$IS_SHOW_NICK = "__g_i_s_n__";

    public static final String SHARED_PREFERENCES_KEY_APP_MSG_TONE = "__app_m_t__";

    public static final String SHARED_PREFERENCES_SHAREDPREFERENCES = "__sharedpreferences__";

    /**
     * @param context
     * @param canWrite 当本次获取的SharedPreferences对象用于写操作时请传true，仅用于读操作时传false
     * @return
     */
    public static SharedPreferences getAppDefaultSharedPreferences(Context context, boolean canWrite)
    {
        // MODE_PRIVATE keeps the file readable by this app only, and every helper here opens this
        // same file name.
        return context.getSharedPreferences(SHARED_PREFERENCES_SHAREDPREFERENCES
                , Context.MODE_PRIVATE);
    }

    public static boolean isAPPMsgToneOpen(Context context)
    {
        // Defaults to true, so the app-wide message tone counts as on until the user turns it off.
        return is(context, SHARED_PREFERENCES_KEY_APP_MSG_TONE, true);
    }

    public static void setAPPMsgToneOpen(Context activity, boolean msgToneOpen)
    {
        set(activity, SHARED_PREFERENCES_KEY_APP_MSG_TONE, msgToneOpen);
    }

    public static boolean isGroupMsgToneOpen(Context context, String gid)
    {
        // The gid is appended after the prefix and the uid then goes in front, so uid 1001 and gid
        // 7 give the key 1001__g_m_t__7; a group never set reads as true.
        return is(context, SHARED_PREFERENCES_KEY_GROUP$MSG_TONE + gid, true);
    }

    public static void setGroupMsgToneOpen(Context activity, boolean msgToneOpen, String gid)
    {
        set(activity, SHARED_PREFERENCES_KEY_GROUP$MSG_TONE + gid, msgToneOpen);
    }

    public static boolean isGroupShowNick(Context context, String gid)
    {
        // Uses the same key layout as the tone setting with its own prefix, so nicknames show by
        // default for each user and group.
        return is(context, SHARED_PREFERENCES_KEY_GROUP$IS_SHOW_NICK + gid, true);
    }

    public static void setGroupShowNick(Context activity, boolean showNick, String gid)
    {
        set(activity, SHARED_PREFERENCES_KEY_GROUP$IS_SHOW_NICK + gid, showNick);
        Log.d(TAG, "............. 正在设置 "+SHARED_PREFERENCES_KEY_GROUP$IS_SHOW_NICK + gid+"的值："+showNick);
    }

    public static boolean is(Context context, String key, boolean defaultValue)
    {
        // The default is returned when the uid-prefixed key is absent, even if the same key exists
        // without a prefix.
        return getAppDefaultSharedPreferences(context, false).getBoolean(getLocalUserUid() + key, defaultValue);
    }

    public static String get(Context context, String key, String defaultValue)
    {
        return getAppDefaultSharedPreferences(context, false).getString(getLocalUserUid() + key, defaultValue);
    }

    /**
     * Unlike get, this and the plain accessors below skip the uid prefix, so their values are
     * shared by all accounts; a missing key yields null here and 0 from getInt.
     */
    public static String getString(Context context,String key){
        return getAppDefaultSharedPreferences(context,false).getString(key,null);
    }
    public static int getInt(Context context,String key){
        return getAppDefaultSharedPreferences(context,false).getInt(key,0);
    }
    public static void putString(Context context,String key,String value)
    {
        SharedPreferences.Editor editor = getAppDefaultSharedPreferences(context, true).edit();
        editor.putString(key,value);
        // commit writes on the calling thread and blocks until done; its success flag is ignored.
        editor.commit();
    }
    public static void putInt(Context context,String key,int value) {
        SharedPreferences.Editor editor = getAppDefaultSharedPreferences(context, true).edit();
        editor.putInt(key,value);
        editor.commit();
    }
    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getAppDefaultSharedPreferences(context, true).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = getAppDefaultSharedPreferences(context, true).edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static void set(Context activity, String key, boolean is)
    {
        SharedPreferences.Editor editor = getAppDefaultSharedPreferences(activity, true).edit();
        // Must build the key exactly as is does, or a value written here would never be read back.
        editor.putBoolean(getLocalUserUid() + key, is);
        editor.commit();
    }

    public static void set(Context activity, String key, String v)
    {
        SharedPreferences.Editor editor = getAppDefaultSharedPreferences(activity, true).edit();
        editor.putString(getLocalUserUid() + key, v);
        editor.commit();
    }

    public static void remove(Context context, String key)
    {
        SharedPreferences.Editor editor = getAppDefaultSharedPreferences(context, true).edit();
        // Removes only the current user's copy; other accounts' values under the same key stay.
        editor.remove(getLocalUserUid() + key);
        editor.commit();
    }

    private static String getLocalUserUid()
    {
        RosterElementEntity localUserInfo = MyApplication.getInstance2().getIMClientManager().getLocalUserInfo();
        // With no logged-in user the prefix is empty, so values then land on the bare key, one
        // slot shared by every such call.
        return localUserInfo != null ? localUserInfo.getUser_uid() : "";
    }

    /**
     * 获取默认已登陆用户的登录名信息。
     *
     * @param context
     * @return
     * @see #saveDefaultLoginName
     */
    public static LoginInfoToSave getDefaultLoginName(Context context)
    {
        String loginString = getAppDefaultSharedPreferences(context, true).getString(
                SHARED_PREFERENCES_KEY_LOGIN$NAME, null);
        // Returns null when nothing was saved; otherwise the stored JSON text is parsed back into
        // a LoginInfoToSave.
        return loginString != null ? LoginInfoToSave.fromJSON(loginString) : null;
    }

    /**
     * 设置自动登录
     * @param context
     * @param autoLogin
     */
    public static void setAutoLogin(Context context, boolean autoLogin)
    {
        try {
            // This is a read-modify-write of the whole record. If nothing was saved, li stays null
            // and saving it clears the key, and any exception, such as one from parsing, is only
            // logged.
            LoginInfoToSave li = getDefaultLoginName(context);
            if(li != null)
                li.setAutoLogin(autoLogin);
            saveDefaultLoginName(context, li);
        } catch (Exception e) {
            Log.w(TAG, e);
        }
    }

    /**
     * 保存默认登陆用户的登录信息。
     * @param context
     * @param li
     */
    public static void saveDefaultLoginName(Context context, LoginInfoToSave li)
    {
        SharedPreferences.Editor editor = getAppDefaultSharedPreferences(context, true).edit();
        // A null value passed to putString acts as remove, so getDefaultLoginName afterwards
        // returns null.
        editor.putString(SHARED_PREFERENCES_KEY_LOGIN$NAME, (li == null) ? null : LoginInfoToSave.toJSON(li));
        editor.commit();
    }

    public static void removeDefaultLoginName(Context context)
    {
        SharedPreferences.Editor editor = getAppDefaultSharedPreferences(context, true).edit();
        // The login key has no uid prefix, so this clears the single saved record whichever user
        // is logged in.
        editor.remove(SHARED_PREFERENCES_KEY_LOGIN$NAME);
        editor.commit();
    }

}
