/*
 * Saves a count string and an activity name in the private preferences file NameArtPref, then
 * reads both back as a map keyed by the same constants.
 */
package com.briveria.snapture.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

public class SessionManager {


	// Shared Preferences
	SharedPreferences pref;

	// Editor for Shared preferences
	SharedPreferences.Editor editor;

	// Context
	Context _context;

	// Shared pref mode
	int PRIVATE_MODE = Context.MODE_PRIVATE;

	// Sharedpref file name
	private static final String PREF_NAME = "NameArtPref";

	public static final String KEY_ACTIVITY_MenuScreen = "MenuScreen";
	/**
	 * The key is the literal text "0", and the count string is stored under that key.
	 */
	public static final String IS_COUNT = "0";





	// Constructor
	public SessionManager(Context context){
		this._context = context;
		pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
		// A single editor is created here and reused by every later createLoginSession call.
		editor = pref.edit();
		editor.commit();

	}

	/**
	 * Create login session
	 * */
	public void createLoginSession(String count, String activity){

		editor.putString(IS_COUNT, count);
		editor.putString(KEY_ACTIVITY_MenuScreen, activity);
		// commit writes synchronously, so the values are on disk when this returns.
		editor.commit();
	}
	
	
	
	
	/**
	 * Get stored session data
	 * */
	public HashMap<String, String> getUserDetails(){
		HashMap<String, String> user = new HashMap<String, String>();
		// A missing key is stored as a null value, so the map always holds both keys.
		user.put(KEY_ACTIVITY_MenuScreen, pref.getString(KEY_ACTIVITY_MenuScreen, null));
		user.put(IS_COUNT, pref.getString(IS_COUNT, null));

		return user;
	}
}
