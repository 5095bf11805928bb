/*
 * Plays the first levels through taps on the running game, and checks saved preferences, lock
 * money and the calls recorded by BRIDGE. Each test starts the game in @Before, goes to a level,
 * acts through scene actors, the toolbar or the inventory, and usually waits for the lift
 * (NextLevel) to show before checking progress. The helpers reach the toolbar's menu button and
 * the revealed scene actor by child index, so they depend on the order in which those actors are
 * laid out.
 */
package com.solvetro.doors2.beta;

import static com.solvetro.doors2.beta.GameHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.solvetro.doors2.beta.entities.Inventory;
import com.solvetro.doors2.beta.entities.State;
import com.solvetro.doors2.beta.entities.Toolbar;
import com.solvetro.doors2.beta.game.entities.Entity;
import com.solvetro.doors2.beta.game.entities.NextLevel;
import com.solvetro.doors2.beta.game.entities.Region;
import com.solvetro.doors2.beta.game.entities.Sprite;
import com.solvetro.doors2.beta.managers.ProgressManager;
import com.solvetro.doors2.beta.scenes.StageScene;

import org.junit.Before;
import org.junit.Test;

public class LevelPlayTest
{
	@Before
	public void startGame()
	{
		start();
	}

	private static Toolbar toolbar()
	{
		return Game.getInstance().getScreen().getInterface().getToolbar();
	}

	private static Button menuButton()
	{
		// The toolbar's third child holds the menu button as its last child, and peek returns the
		// last element of a libGDX Array.
		Group layout = (Group) toolbar().getChildren().get(2);
		return (Button) layout.getChildren().peek();
	}

	private static NextLevel openedLift()
	{
		// With a null name, find returns the first NextLevel in the active scene, and the test
		// then waits until it becomes visible.
		NextLevel next = find(activeScene(), NextLevel.class, null);
		waitFor(next::isVisible, "the lift to open");
		return next;
	}

	@Test
	public void solvedLevelPaysItsLocksOpensAndGoesOn()
	{
		go(level(1));
		// Entering level 1 already saves it as the level to continue, before anything is solved.
		assertEquals("1", savedPreferences().getProperty("continueLevelId"));
		// The money is read before solving so the reward can be checked afterwards.
		int money = onGl(() -> ProgressManager.getInstance().getGameMoney());
		tap(find(activeScene(), Sprite.class, null));
		NextLevel next = openedLift();

		tap(next);
		// Tapping the opened lift saves level 1 as "3" and also writes an entry of "2" for level
		// 2.
		assertEquals(State.OPENED, onGl(() -> ProgressManager.getInstance().getLevelState(1)));
		assertEquals("3", savedPreferences().getProperty("lvl001"));
		assertEquals("2", savedPreferences().getProperty("lvl002"));
		// Level 1 pays two locks, and the check is only a lower bound.
		assertTrue(onGl(() -> ProgressManager.getInstance().getGameMoney()) >= money + 2);

		closeAchievementPopups();
		// The call list is cleared so the counts of 1 and 2 below include only the share taps.
		BRIDGE.calls.clear();
		// The first Group inside the lift is tapped: it records one share call and hands on a
		// screenshot.
		tap((Actor) find(next, Group.class, null));
		assertEquals(1, BRIDGE.calls.size());
		assertTrue(BRIDGE.calls.get(0), BRIDGE.calls.get(0).startsWith("share I escaped from 1 room"));
		assertNotNull("the screenshot is handed on", BRIDGE.lastScreenShot);
		tap((Actor) find(next, Group.class, null), 1);
		assertEquals(2, BRIDGE.calls.size());
		assertEquals("a share tap leaves the lift alone", "1", savedPreferences().getProperty("continueLevelId"));

		// Only a tap on the lift itself moves on to level 2 and saves 2 as the level to continue.
		tap(next);
		waitForScene(level(2));
		assertEquals("2", savedPreferences().getProperty("continueLevelId"));
	}

	@Test
	public void tappedItemGoesToAFreeSlotAndTheLevelUsesTheSelectedOne()
	{
		go(level(5));
		Group scene = activeScene();
		Inventory.Slot[] slots = toolbar().getInventory().getInventorySlots();
		Entity switcher = find(scene, Entity.class, null);
		// The fifth child of the level 5 scene is the actor that the region reveals.
		Actor lowered = scene.getChildren().get(4);
		tap(switcher);
		waitFor(() -> slots[0].getEntity() == switcher, "the switcher to reach the first slot");
		assertTrue(switcher.isInInventory());

		// Slot 1 is still empty, so tapping it selects nothing, and the region then ignores the
		// tap.
		tap(slots[1]);
		assertNull("an empty slot is not selected", toolbar().getInventory().getActiveCell());
		tap(find(scene, Region.class, null));
		assertFalse("the region ignores a tap without the selected item", lowered.isVisible());

		// Once slot 0 holds the switcher and is selected, a region tap reveals the actor and uses
		// up the item.
		tap(slots[0]);
		assertEquals(slots[0], toolbar().getInventory().getActiveCell());
		tap(find(scene, Region.class, null));
		assertTrue(lowered.isVisible());
		assertNull("the used item leaves its slot", slots[0].getEntity());

		tap(lowered);
		openedLift();
	}

	private static void openMenu()
	{
		tap(menuButton());
		// The menu counts as open only once its slide actions have finished, so the taps that
		// follow reach a menu at rest.
		waitFor(() -> !toolbar().getGameMenu().hasActions(), "the game menu to slide up");
	}

	@Test
	public void gameMenuRestartsSkipsAndLeaves()
	{
		go(level(3));
		BRIDGE.calls.clear();
		openMenu();
		assertTrue(toolbar().getGameMenu().isShowed());
		// Stage point 240, 700 lies outside the menu, and a tap there closes it.
		tapAt(240, 700);
		assertFalse("a tap outside closes the menu", toolbar().getGameMenu().isShowed());

		openMenu();
		tap(find(toolbar().getGameMenu(), TextButton.class, "RESTART"));
		waitForScene(level(3));
		assertEquals("logEvent clkRestart id 3", BRIDGE.calls.get(0));

		// The state before the skip is kept because a skip leaves an opened level OPENED and
		// otherwise makes it AVAILABLE.
		State before = onGl(() -> ProgressManager.getInstance().getLevelState(3));
		openMenu();
		tap(find(toolbar().getGameMenu(), TextButton.class, "SKIP DOOR"));
		waitForScene(level(4));
		State after = onGl(() -> ProgressManager.getInstance().getLevelState(3));
		assertEquals(before == State.OPENED ? State.OPENED : State.AVAILABLE, after);
		// Since min(a, x) equals a exactly when x ≥ a, this checks that level 4's state number is
		// at least AVAILABLE's.
		assertEquals(State.AVAILABLE.getInt(), Math.min(State.AVAILABLE.getInt(), onGl(() -> ProgressManager.getInstance().getLevelState(4)).getInt()));

		openMenu();
		// MENU leads to StageScene and logs level 4, the level that is active by then.
		tap(find(toolbar().getGameMenu(), TextButton.class, "MENU"));
		waitForScene(StageScene.class);
		assertTrue(BRIDGE.calls.contains("logEvent clkShowMenu id 4"));
	}
}
