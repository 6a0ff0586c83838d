/*
 * Keeps the signed-in user's mobile, province and defind in the private user_Preferences
 * SharedPreferences file. saveUser writes all three in one commit, and the getters read them back
 * with their defaults.
 */
package com.pelrovio.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in user, kept in SharedPreferences; written by Login.
 */
public class UserPreferenceUtil {
	private static final String PREFERENCES = "user_Preferences";
	private static UserPreferenceUtil instance;

	public static synchronized UserPreferenceUtil getInstance() {
		if (instance == null) {
			instance = new UserPreferenceUtil();
		}
		return instance;
	}

	private SharedPreferences preferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}

	public String getMobile(Context context) {
		// null until saveUser has run once.
		return preferences(context).getString("mobile", null);
	}

	/**
	 * 0 while nobody is signed in.
	 */
	public int getDefind(Context context) {
		return preferences(context).getInt("defind", 0);
	}

	public String getProvince(Context context) {
		return preferences(context).getString("province", "");
	}

	public void saveUser(Context context, String mobile, String province, int defind) {
		// commit writes synchronously, so a getter called right after saveUser already sees the
		// new values.
		preferences(context).edit().putString("mobile", mobile).putString("province", province)
				.putInt("defind", defind).commit();
	}
}
