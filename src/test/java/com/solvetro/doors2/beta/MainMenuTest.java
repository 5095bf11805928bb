/*
 * Drives the main menu through its buttons, starting a fresh game and opening MainMenuScene before
 * each test. Text buttons are found by their label. The share and sound buttons are found by their
 * x position, and the music button by its exact class and y, so moving them breaks the lookups.
 * The tests check the scene each button leads to, the volumes in AudioManager, the saved
 * preferences and the share call sent to BRIDGE.
 */
package com.solvetro.doors2.beta;

import static com.solvetro.doors2.beta.GameHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.solvetro.doors2.beta.entities.gui.IconButton;
import com.solvetro.doors2.beta.managers.AudioManager;
import com.solvetro.doors2.beta.managers.LevelManager;
import com.solvetro.doors2.beta.managers.ProgressManager;
import com.solvetro.doors2.beta.managers.SceneManager;
import com.solvetro.doors2.beta.managers.VibrateManager;
import com.solvetro.doors2.beta.scenes.AchievementsScene;
import com.solvetro.doors2.beta.scenes.MainMenuScene;
import com.solvetro.doors2.beta.scenes.StagesScene;

import org.junit.Before;
import org.junit.Test;

public class MainMenuTest
{
	@Before
	public void toMainMenu()
	{
		start();
		go(MainMenuScene.class);
	}

	private static Group menu()
	{
		return SceneManager.getInstance().getActiveScene();
	}

	private static TextButton firstButton()
	{
		// The first button reads either NEW GAME or CONTINUE, and the lookup falls back to
		// CONTINUE when NEW GAME is absent.
		TextButton play = find(menu(), TextButton.class, "NEW GAME");
		return play != null ? play : find(menu(), TextButton.class, "CONTINUE");
	}

	/** The button of this class that the menu placed at this x. */
	private static <T extends Button> T buttonAt(Class<T> type, float x)
	{
		// The x is matched exactly as a float, and null is returned when no child of that class
		// sits there.
		return onGl(() -> {
			for (Actor actor : menu().getChildren())
				if (type.isInstance(actor) && actor.getX() == x)
					return type.cast(actor);
			return null;
		});
	}

	@Test
	public void buttonsLeadToTheirScenesAndExitAsksFirst()
	{
		// With level 1 to continue, the first button opens level 1. With 21, the first level of
		// stage 2, it opens the stages list.
		onGl(() -> ProgressManager.getInstance().setContinueLevelId(1));
		tap(firstButton());
		waitForScene(LevelManager.getInstance().getLevelClass(1));

		go(MainMenuScene.class);
		onGl(() -> ProgressManager.getInstance().setContinueLevelId(21));
		tap(firstButton());
		waitForScene(StagesScene.class);

		go(MainMenuScene.class);
		tap(find(menu(), TextButton.class, "LEVELS"));
		waitForScene(StagesScene.class);

		go(MainMenuScene.class);
		tap(find(menu(), TextButton.class, "ACHIEVEMENTS"));
		waitForScene(AchievementsScene.class);

		go(MainMenuScene.class);
		tap(find(menu(), TextButton.class, "EXIT"));
		// The dialog is searched from the scene holder's root rather than from the menu scene.
		Group holder = Game.getInstance().getScreen().getSceneHolder().getRoot();
		Dialog exit = find(holder, Dialog.class, null);
		assertNotNull("the exit dialog is shown", exit);
		assertNotNull(find(exit, TextButton.class, "YES"));
		// NO closes the dialog and leaves the menu active.
		tap(find(exit, TextButton.class, "NO"));
		waitFor(() -> exit.getParent() == null, "the exit dialog to close");
		assertTrue(activeScene() instanceof MainMenuScene);
	}

	@Test
	public void soundAndMusicButtonsSwitchAndSaveTheirVolumes()
	{
		// The sound button sits at x 270, and its checked state mirrors whether the sound volume
		// is above 0.
		IconButton sound = buttonAt(IconButton.class, 270);
		assertNotNull(sound);
		boolean soundOn = onGl(() -> AudioManager.getInstance().getSoundVolume() > 0);
		assertEquals(soundOn, sound.isChecked());

		// Each tap switches the volume between 0 and 1, sets vibration to match the new state and
		// saves the volume as "0.0" or "1.0".
		tap(sound);
		assertEquals(soundOn ? 0f : 1f, AudioManager.getInstance().getSoundVolume(), 0f);
		assertEquals(!soundOn, VibrateManager.getInstance().isVibrate());
		assertEquals(soundOn ? "0.0" : "1.0", savedPreferences().getProperty("soundVolume"));
		tap(sound);
		assertEquals(soundOn ? 1f : 0f, AudioManager.getInstance().getSoundVolume(), 0f);

		// The class is compared exactly, so subclasses of Button are skipped, and the music button
		// is the plain Button at y 70.
		Button musicButton = onGl(() -> {
			for (Actor actor : menu().getChildren())
				if (actor.getClass() == Button.class && actor.getY() == 70)
					return (Button) actor;
			return null;
		});
		assertNotNull(musicButton);
		boolean musicOn = onGl(() -> AudioManager.getInstance().getMusicVolume() > 0);
		tap(musicButton);
		assertEquals(musicOn ? 0f : 1f, AudioManager.getInstance().getMusicVolume(), 0f);
		assertEquals(musicOn ? "0.0" : "1.0", savedPreferences().getProperty("musicVolume"));
		// After a music tap, the saved isVibrate value is expected to equal the new music state.
		assertEquals(String.valueOf(!musicOn), savedPreferences().getProperty("isVibrate"));
		tap(musicButton);
		assertEquals(musicOn ? 1f : 0f, AudioManager.getInstance().getMusicVolume(), 0f);
	}

	@Test
	public void shareButtonSharesTheCountOfOpenedDoors()
	{
		// The opened-level count is read before the tap, and the share text must begin with it.
		int opened = onGl(() -> ProgressManager.getInstance().getOpenedLevelsCount());
		BRIDGE.calls.clear();
		tap(buttonAt(IconButton.class, 165));
		assertEquals(1, BRIDGE.calls.size());
		assertTrue(BRIDGE.calls.get(0), BRIDGE.calls.get(0).startsWith("share I have opened " + opened + " doors"));
	}
}
