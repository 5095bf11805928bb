/*
 * Wraps one libGDX Preferences store and gives global access to it. The put methods change only
 * the in-memory values until flush is called, and callers choose when to flush. The key constants
 * are prefixes: level state keys add a three-digit level number, and stage keys add the stage id.
 */
package com.solvetro.doors2.beta.managers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import java.util.Map;

public class PreferencesManager {
	private static PreferencesManager instance;
	private Preferences preferences;

	public static final String ACHIEVEMENT_KEY = "chv";
	public static final String LEVEL_KEY = "lvl";
	public static final String STAGE_KEY = "isokey";

	private PreferencesManager() {
		preferences = Gdx.app.getPreferences("com.solvetro.doors2.beta");
	}

	public static PreferencesManager getInstance() {
		if (instance == null)
			instance = new PreferencesManager();
		return instance;
	}

	public void flush() {
		preferences.flush();
	}

	public boolean getBoolean(String key, boolean defValue) {
		return preferences.getBoolean(key, defValue);
	}

	public float getFloat(String key, float defValue) {
		return preferences.getFloat(key, defValue);
	}

	public int getInteger(String key, int defValue) {
		return preferences.getInteger(key, defValue);
	}

	public Map<String, ?> getPrefMap() {
		return preferences.get();
	}

	public Preferences getPreferences() {
		return preferences;
	}

	public String getString(String key, String defValue) {
		return preferences.getString(key, defValue);
	}

	public boolean isRated() {
		return getBoolean("isRated", false);
	}

	public void putBoolean(String key, boolean value) {
		preferences.putBoolean(key, value);
	}

	public void putFloat(String key, float value) {
		preferences.putFloat(key, value);
	}

	public void putInteger(String key, int value) {
		preferences.putInteger(key, value);
	}

	public void putString(String key, String value) {
		preferences.putString(key, value);
	}

	/**
	 * Does not flush, so the flag is lost unless some later flush runs.
	 */
	public void rate() {
		putBoolean("isRated", true);
	}

}
