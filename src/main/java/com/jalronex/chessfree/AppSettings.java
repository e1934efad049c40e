/*
 * Wraps the app's default SharedPreferences to read and write a single boolean sound setting under
 * the key "sound". It reads as true until it is set, and setSound commits synchronously.
 */
package com.jalronex.chessfree;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class AppSettings {

    private Context _context;
    private SharedPreferences _prefs;
    private final String SOUND = "sound";
    
    public AppSettings(Context context) {
    	_context = context;
		_prefs = PreferenceManager.getDefaultSharedPreferences(_context);
    }
    
	public Boolean isSound() {
		return _prefs.getBoolean(SOUND, true);
	}

	public void setSound(Boolean value) {
		_prefs.edit().putBoolean(SOUND, value).commit();
	}
}
