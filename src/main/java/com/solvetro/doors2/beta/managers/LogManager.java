/*
 * Writes log and error lines through Gdx.app. Debug calls print only when Config.DEBUG is set, and
 * every normal log tag is prefixed with "[Doors_2]". The err overloads that take an exception
 * print the message, then the exception's message and class, then one line for each stack frame.
 */
package com.solvetro.doors2.beta.managers;

import com.badlogic.gdx.Gdx;
import com.solvetro.doors2.beta.Config;

public class LogManager {

	private static LogManager instance;

	public static LogManager getInstance() {
		if (instance == null)
			instance = new LogManager();
		return instance;
	}

	public void debugLog(Object obj) {
		debugLog("", obj);
	}

	public void debugLog(Object tag, Object obj) {
		if (!Config.DEBUG)
			return;

		log(tag, obj);
	}

	public void err(Class tag, String message, Exception e) {
		Gdx.app.error("[ERROR]", "[" + tag + "]." + message);
		// The exception message is used as the tag, so it may be null.
		Gdx.app.error(e.getMessage(), e.getClass().getName());
		for (StackTraceElement st : e.getStackTrace()) {
			Gdx.app.error("     ", st.toString());
		}
	}

	public void err(Object tag, Object obj) {
		// Calls toString on both arguments, so a null tag or object throws here.
		Gdx.app.error("[ERROR] " + tag.toString(), obj.toString());
	}

	public void err(String tag, String message, Exception e) {
		Gdx.app.error("[ERROR]", tag + ": " + message);
		Gdx.app.error(e.getMessage(), e.getClass().getName());
		for (StackTraceElement st : e.getStackTrace()) {
			Gdx.app.error("     ", st.toString());
		}
	}

	public void log(Object object) {
		log("", object);
	}

	public void log(Object tag, Object object) {
		// String.valueOf prints a null object as "null" instead of throwing.
		Gdx.app.log("[Doors_2] " + tag, String.valueOf(object));
	}

}
