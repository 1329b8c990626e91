/*
 * Wraps the app's default SharedPreferences with helpers that save and load string and boolean
 * values under keys the caller supplies. Each call looks up the preferences again from the stored
 * context, and each save commits synchronously before returning.
 */
package com.briveria.snapture.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class StorageClass {

    Context mcontext;

    public StorageClass(Context context){
        mcontext = context;
    }

    public void saveInpreference(String key , String value)
    {
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(mcontext);
        SharedPreferences.Editor edit = preference.edit();
        edit.putString(key,value);
        edit.commit();
    }
    public void saveInBooleanpreference(String key , boolean value)
    {
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(mcontext);
        SharedPreferences.Editor edit = preference.edit();
        edit.putBoolean(key,value);
        edit.commit();
    }
    public boolean getBooleanFrompreference(String key , boolean defaultvalue)
    {
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(mcontext);
        // Returns defaultvalue when the key is absent; a key saved with another type makes
        // getBoolean throw ClassCastException.
        boolean value = preference.getBoolean(key,defaultvalue);
        return value;
    }
    public String getFrompreference(String key , String defaultvalue )
    {
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(mcontext);
        // Returns defaultvalue when the key is absent; a key saved as a non-string makes getString
        // throw ClassCastException.
        String value = preference.getString(key, defaultvalue);

        return value;
    }
}
