/*
 * Keeps one shared audio controller. It plays one-shot sounds and one looping background track,
 * taking the clips from ResourcesManager and storing volume levels through PreferencesManager. The
 * three volumes are read from preferences once, when the instance is first built, and default to
 * 1. playBackground holds at most one track at a time: it leaves the same path alone while it
 * plays, and otherwise stops the old track and starts the new one. setVolume writes a single value
 * to the overall, sound and music levels and applies it to the current track.
 */
package com.solvetro.doors2.beta.managers;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

public class AudioManager {

	/**
	 * Created lazily by the first getInstance call, so preferences must be readable by then.
	 */
	private static AudioManager instance;
	private Music backgroundMusic;
	private float musicVolume;
	private float soundVolume;
	private float volume;
	/**
	 * Starts empty so the equals check in playBackground works before any track has been set.
	 */
	private String backgroundMusicPath;

	private AudioManager() {
		backgroundMusicPath = "";
		volume = PreferencesManager.getInstance().getFloat("audioVolume", 1);
		soundVolume = PreferencesManager.getInstance().getFloat("soundVolume", 1);
		musicVolume = PreferencesManager.getInstance().getFloat("musicVolume", 1);
	}

	public static AudioManager getInstance() {
		if (instance == null)
			instance = new AudioManager();
		return instance;
	}

	public float getMusicVolume() {
		return musicVolume;
	}

	public float getSoundVolume() {
		return soundVolume;
	}

	public float getVolume() {
		return volume;
	}

	public void play(String filename) {
		Sound sound = ResourcesManager.getInstance().get(filename);
		sound.play(soundVolume);
	}

	public void playBackground(String file) {

		// A track with the same path that is already playing is not restarted; a track that was
		// stopped is fetched again and played from the start.
		if (backgroundMusic != null && backgroundMusic.isPlaying()) {
			if (backgroundMusicPath.equals(file))
				return;
			backgroundMusic.stop();
		}

		backgroundMusicPath = file;
		backgroundMusic = ResourcesManager.getInstance().get(file);
		// Looping is set on every call because the Music object comes from the shared
		// ResourcesManager and may have been changed elsewhere.
		backgroundMusic.setLooping(true);

		backgroundMusic.setVolume(musicVolume);
		backgroundMusic.play();
	}

	public void playClick() {
		play("sfx/main/click.ogg");
	}

	public void playMusic(Music music) {
		if (!music.isPlaying()) {
			music.setVolume(soundVolume);
			music.play();
		}
	}

	@Deprecated
	public void setMusicVolume(float volume) {
		musicVolume = volume;
		if (backgroundMusic != null) {
			backgroundMusic.setVolume(musicVolume);
		}
		PreferencesManager.getInstance().putFloat("musicVolume", volume);
		PreferencesManager.getInstance().flush();
	}

	@Deprecated
	public void setSoundVolume(float volume) {
		soundVolume = volume;
		PreferencesManager.getInstance().putFloat("soundVolume", volume);
		PreferencesManager.getInstance().flush();
	}

	/**
	 * Overrides both separate levels with one value and saves all three keys in one flush, so the
	 * next launch restores the same values.
	 */
	public void setVolume(float volume) {
		this.volume = volume;
		soundVolume = volume;
		musicVolume = volume;
		if (backgroundMusic != null) {
			backgroundMusic.setVolume(musicVolume);
		}
		PreferencesManager.getInstance().putFloat("audioVolume", volume);
		PreferencesManager.getInstance().putFloat("soundVolume", volume);
		PreferencesManager.getInstance().putFloat("musicVolume", volume);
		PreferencesManager.getInstance().flush();
	}

	public void stopBackground() {
		if (backgroundMusic != null)
			backgroundMusic.stop();
	}

}
