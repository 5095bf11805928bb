/*
 * Loads translation tables from JSON files at "language/<key>.json" and looks up strings by key.
 * The English table is always loaded, alongside the table for the language saved under the
 * "language" preference. Lookups try the current language, then English, then return the key
 * itself. changeLanguage saves the choice and replaces only the current table.
 */
package com.solvetro.doors2.beta.managers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

public class LanguageManager {
	
	public enum Language {
		
		en,
		ru;
		
		/**
		 * An unknown key, including an old value saved in preferences, falls back to en; a null
		 * key throws on equals.
		 */
		public static Language getFromKey(String key){
			for(Language lang : values()){
				if(key.equals(lang.getKey()))
					return lang;
			}
			return en;
		}
		
		public String getKey(){
			// The constants are already lowercase, so the key matches the constant name and the
			// JSON file name.
			return toString().toLowerCase();
		}
		
	}
	
	private static LanguageManager instance;
	private Language curLang;
	private JsonReader jsonReader = new JsonReader();
	/**
	 * Static but filled only by the constructor, so get must run through getInstance before these
	 * are read.
	 */
	private static JsonValue enLangValues;
	private static JsonValue langValues;
	
	private LanguageManager(){
		FileHandle curLangFile = Gdx.files.internal(getTranslatePath(Language.en));
		enLangValues = jsonReader.parse(curLangFile);
		curLang = Language.getFromKey(PreferencesManager.getInstance().getString("language", Language.en.getKey()));
		curLangFile = Gdx.files.internal(getTranslatePath(curLang));
		langValues = jsonReader.parse(curLangFile);
	}
	
	public static String get(String key){
		return getInstance().getTranslation(key);
	}
	
	public static LanguageManager getInstance(){
		if(instance == null)
			return instance = new LanguageManager();
		return instance;
	}
	
	private String getTranslatePath(Language lang){
		return "language/" + lang.getKey() + ".json";
	}
	
	public void changeLanguage(Language language){
		curLang = language;
		PreferencesManager.getInstance().putString("language", curLang.getKey());
		PreferencesManager.getInstance().flush();
		FileHandle langFile = Gdx.files.internal(getTranslatePath(curLang));
		langValues = jsonReader.parse(langFile);
	}
	
	public Language getCurrentLanguage(){
		return curLang;
	}
	
	// falls back to English, then to the key itself
	public String getTranslation(String key){
		JsonValue jsonValue = langValues.get(key);
		if(jsonValue == null)
			jsonValue = enLangValues.get(key);
		return jsonValue != null ? jsonValue.asString() : key;
	}
	
	
}
