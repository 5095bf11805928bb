/*
 * Opens the stages list with stage 1 active before each test, then drives the stage buttons,
 * scrolling and dialogs by taps. A stage button is found by its position among all StageButtons,
 * at index stageId − 1. Each drag is followed by waitForStill, so that the scroll pane settles
 * before the active stage is read or a button is tapped. The tests check the lock money, the saved
 * preferences, the BRIDGE purchase call and which scene comes up.
 */
package com.solvetro.doors2.beta;

import static com.solvetro.doors2.beta.GameHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.solvetro.doors2.beta.entities.State;
import com.solvetro.doors2.beta.entities.gui.LevelButton;
import com.solvetro.doors2.beta.entities.gui.Stage;
import com.solvetro.doors2.beta.entities.gui.StageButton;
import com.solvetro.doors2.beta.managers.LevelManager;
import com.solvetro.doors2.beta.managers.ProgressManager;
import com.solvetro.doors2.beta.managers.StagesManager;
import com.solvetro.doors2.beta.scenes.StageScene;
import com.solvetro.doors2.beta.scenes.StagesScene;

import org.junit.Before;
import org.junit.Test;

import java.util.List;

public class StagesTest
{
	@Before
	public void toStagesList()
	{
		start();
		onGl(() -> StagesManager.getInstance().setActiveStageId(1));
		go(StagesScene.class);
	}

	private static StageButton stageButton(int stageId)
	{
		return findAll(activeScene(), StageButton.class).get(stageId - 1);
	}

	private static void waitForStill()
	{
		ScrollPane pane = find(activeScene(), ScrollPane.class, null);
		// The list counts as settled when it is no longer panning and its shown scroll equals its
		// target scroll.
		waitFor(() -> !pane.isPanning() && pane.getVisualScrollX() == pane.getScrollX(), "the stages list to settle");
	}

	private static int money()
	{
		return onGl(() -> ProgressManager.getInstance().getGameMoney());
	}

	@Test
	public void closedStageOpensForItsLocksOrAsksForMore()
	{
		// Dragging 280 to the left turns the list to stage 2, which then becomes the active stage.
		drag(400, 400, 120, 400);
		waitForStill();
		assertEquals(2, StagesManager.getInstance().getActiveStageId());
		assertFalse(onGl(() -> ProgressManager.getInstance().isStageOpened(2)));

		// All the money is spent first, so tapping the closed stage 2 opens the dialog asking for
		// more locks and costs nothing.
		onGl(() -> ProgressManager.getInstance().spendGameMoney(ProgressManager.getInstance().getGameMoney()));
		tap(stageButton(2));
		Dialog needMore = dialogWith(Game.getInstance().getScreen().getSceneHolder().getRoot(), "GET MORE LOCKS");
		assertNotNull("the need-more-locks dialog", needMore);
		assertEquals(0, money());

		tap(find(needMore, TextButton.class, "GET MORE LOCKS"));
		// The lock store is found under the interface's root, not under the scene holder.
		Dialog store = dialogWith(Game.getInstance().getScreen().getInterface().getRoot(), "BUY ONE LOCK");
		assertNotNull("the lock store", store);
		BRIDGE.calls.clear();
		tap(find(store, TextButton.class, "BUY TEN LOCKS"));
		assertEquals("[purchase product_locks_10]", BRIDGE.calls.toString());
		// BRIDGE answers the purchase as unpaid, so the money stays at 0.
		assertEquals("billing answers unpaid", 0, money());
		waitFor(() -> store.getStage() == null, "the store to close");

		// Stage 2 costs 20 of the 25 locks, leaving 5, and that 5 is saved under lgmkey.
		onGl(() -> ProgressManager.getInstance().addGameMoney(25));
		tap(stageButton(2));
		assertEquals(5, money());
		assertTrue(onGl(() -> ProgressManager.getInstance().isStageOpened(2)));
		assertEquals("3", savedPreferences().getProperty("isokey2"));
		assertEquals("5", savedPreferences().getProperty("lgmkey"));
		assertEquals(State.OPENED, stageButton(2).getButtonStage().getState());

		// Once stage 2 is open, a second tap on it opens its stage screen.
		tap(stageButton(2));
		waitForScene(StageScene.class);
		assertEquals(2, StagesManager.getInstance().getActiveStageId());

		press(Input.Keys.ESCAPE);
		waitForScene(StagesScene.class);
		// Dragging to the right turns the list back to stage 1.
		drag(120, 400, 400, 400);
		waitForStill();
		tap(stageButton(1));
		waitForScene(StageScene.class);
		assertEquals("only the chosen stage is on the stage screen", 1, findAll(activeScene(), Stage.class).size());
	}

	@Test
	public void stageScreenStartsAvailableLevelsOnly()
	{
		tap(stageButton(1));
		waitForScene(StageScene.class);
		List<LevelButton> buttons = findAll(activeScene(), LevelButton.class);
		// Stage 1 shows 20 level buttons, and the button at index level − 1 belongs to that level.
		assertEquals(20, buttons.size());
		int closed = onGl(() -> {
			for (int level = 2; level <= 20; level++)
				if (ProgressManager.getInstance().getLevelState(level) == State.CLOSED)
					return level;
			return -1;
		});
		assertTrue("a closed level on stage 1", closed > 0);
		tap(buttons.get(closed - 1));
		// A tap on a closed level must leave the stage screen up even after 1.5 seconds.
		sleep(1500);
		assertTrue(activeScene() instanceof StageScene);

		tap(buttons.get(0));
		waitForScene(LevelManager.getInstance().getLevelClass(1));

		go(StageScene.class);
		// The first Button found on the stage screen leads back to the stages list.
		tap(find(activeScene(), Button.class, null));
		waitForScene(StagesScene.class);
	}
}
