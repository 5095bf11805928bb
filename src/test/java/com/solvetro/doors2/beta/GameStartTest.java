/*
 * Starts the real game and checks that it settles on the main menu with its buttons built, all
 * resources loaded and the interface created.
 */
package com.solvetro.doors2.beta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.solvetro.doors2.beta.managers.ResourcesManager;
import com.solvetro.doors2.beta.managers.SceneManager;
import com.solvetro.doors2.beta.scenes.MainMenuScene;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class GameStartTest
{
	/** The real Game loads its resources through its own flow and ends on the built main menu. */
	@Test
	public void startsOnTheMainMenuWithItsButtons()
	{
		GameHarness.start();
		// Also waits for the lift doors to open and a further 400 ms.
		GameHarness.waitForScene(MainMenuScene.class);
		List<String> labels = GameHarness.onGl(() -> {
			List<String> texts = new ArrayList<>();
			// Only direct children of the scene are read, so buttons nested in groups are not
			// counted.
			for (Actor actor : SceneManager.getInstance().getActiveScene().getChildren())
				if (actor instanceof TextButton)
					texts.add(((TextButton) actor).getText().toString());
			return texts;
		});
		assertTrue(labels.toString(), labels.containsAll(java.util.Arrays.asList("LEVELS", "ACHIEVEMENTS", "EXIT")));
		assertTrue(labels.contains("NEW GAME") || labels.contains("CONTINUE"));
		// Progress must be exactly 1, with no tolerance, once the menu is up.
		assertEquals(1f, ResourcesManager.getInstance().getLoadingProgress(), 0f);
		assertTrue(GameHarness.onGl(() -> Game.getInstance().getScreen().getInterface().isCreated()));
	}
}
