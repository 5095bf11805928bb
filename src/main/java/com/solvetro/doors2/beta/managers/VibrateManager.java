/*
 * Vibrates the device only when a user setting allows it, stored in preferences under "isVibrate"
 * with a default of true. setVibrate writes and flushes the preference at once. The no-argument
 * vibrate uses 100 ms.
 */
package com.solvetro.doors2.beta.managers;

import com.badlogic.gdx.Gdx;

public class VibrateManager {

    public static VibrateManager instance;

    private boolean isVibrate;

    public VibrateManager() {
        isVibrate = PreferencesManager.getInstance().getBoolean("isVibrate", true);
    }

    public static VibrateManager getInstance() {
        if (instance == null) {
            instance = new VibrateManager();
        }
        return instance;
    }

    public boolean isVibrate() {
        return isVibrate;
    }

    public void setVibrate(boolean vibrate) {
        PreferencesManager.getInstance().putBoolean("isVibrate", vibrate);
        PreferencesManager.getInstance().flush();
        isVibrate = vibrate;
    }

    public void vibrate() {
        vibrate(100);
    }

    /**
     * Does nothing while the setting is off.
     */
    public void vibrate(int milliseconds) {
        if (isVibrate) {
            Gdx.input.vibrate(milliseconds);
        }
    }
}
