/*
 * Checks the back key in one walk through the real game. In a level it toggles the game menu, and
 * in a stage scene it returns to the stage list. Over a dialog it closes only the dialog, and on
 * the main menu it opens and then closes an exit dialog.
 */
package com.solvetro.doors2.beta;

import static com.solvetro.doors2.beta.GameHarness.*;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.solvetro.doors2.beta.entities.Toolbar;
import com.solvetro.doors2.beta.entities.gui.StageButton;
import com.solvetro.doors2.beta.managers.ProgressManager;
import com.solvetro.doors2.beta.managers.StagesManager;
import com.solvetro.doors2.beta.scenes.MainMenuScene;
import com.solvetro.doors2.beta.scenes.StageScene;
import com.solvetro.doors2.beta.scenes.StagesScene;

import org.junit.Test;

public class BackKeyTest
{
	/**
	 * Each press waits 600 ms so menus and dialogs can finish animating before the next check.
	 */
	private static void back()
	{
		press(Input.Keys.ESCAPE);
		sleep(600);
	}

	@Test
	public void backClosesDialogsFirstThenLeavesEachScene()
	{
		start();
		go(level(2));
		Toolbar toolbar = Game.getInstance().getScreen().getInterface().getToolbar();
		back();
		assertTrue("back opens the game menu in a level", toolbar.getGameMenu().isShowed());
		back();
		assertFalse(toolbar.getGameMenu().isShowed());

		go(StageScene.class);
		back();
		waitForScene(StagesScene.class);

		// Stage 5 becomes active and all money is spent, so tapping the fifth stage button below
		// shows the dialog asking for more locks.
		onGl(() -> {
			StagesManager.getInstance().setActiveStageId(5);
			ProgressManager.getInstance().spendGameMoney(ProgressManager.getInstance().getGameMoney());
		});
		go(MainMenuScene.class);
		go(StagesScene.class);
		tap(findAll(activeScene(), StageButton.class).get(4));
		Group holder = Game.getInstance().getScreen().getSceneHolder().getRoot();
		Dialog needMore = dialogWith(holder, "GET MORE LOCKS");
		assertNotNull(needMore);
		back();
		assertTrue("back closes the dialog and stays", needMore.getStage() == null && activeScene() instanceof StagesScene);

		tap(findAll(activeScene(), StageButton.class).get(4));
		// Its button opens the store dialog in the interface stage rather than the scene holder.
		tap(find(dialogWith(holder, "GET MORE LOCKS"), TextButton.class, "GET MORE LOCKS"));
		Dialog store = dialogWith(Game.getInstance().getScreen().getInterface().getRoot(), "BUY ONE LOCK");
		assertNotNull(store);
		back();
		assertTrue("back closes the store and stays", store.getStage() == null && activeScene() instanceof StagesScene);

		// Back from the stage list, with nothing open, returns to the main menu.
		back();
		waitForScene(MainMenuScene.class);
		back();
		Dialog exit = find(holder, Dialog.class, null);
		assertTrue("back on the main menu asks to exit", exit.getStage() != null && find(exit, TextButton.class, "YES") != null);
		back();
		assertTrue(exit.getStage() == null && activeScene() instanceof MainMenuScene);
	}
}
