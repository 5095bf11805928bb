/*
 * Checks ProgressManager's stage, money and level-state rules, and the slot rules of a new
 * Inventory, by calling them directly on the GL thread without any taps. The game is started once
 * in @BeforeClass, so the tests share one game and its progress.
 */
package com.solvetro.doors2.beta;

import static com.solvetro.doors2.beta.GameHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.solvetro.doors2.beta.entities.Inventory;
import com.solvetro.doors2.beta.entities.State;
import com.solvetro.doors2.beta.game.entities.Entity;
import com.solvetro.doors2.beta.managers.ProgressManager;
import com.solvetro.doors2.beta.scenes.StageScene;

import org.junit.BeforeClass;
import org.junit.Test;

public class RulesTest
{
	@BeforeClass
	public static void startGame()
	{
		start();
	}

	@Test
	public void stagesCostTwentyLocksEachAfterTheFirstAndLevelsPayByStage()
	{
		onGl(() -> {
			ProgressManager progress = ProgressManager.getInstance();
			// Stage 1 is free, and stage 5 costs 20 × (5 − 1) = 80.
			assertEquals(0, progress.getStageCost(1));
			assertEquals(80, progress.getStageCost(5));
			// Levels 1 to 20 make up stage 1, and level 21 opens stage 2.
			assertEquals(1, progress.getStageId(20));
			assertEquals(2, progress.getStageId(21));
			assertEquals(2, progress.getMoneyAmountForLevel(20));
			// The pay for level 70 is sampled 20 times because it may differ from call to call,
			// and each result must lie between 3 and 5.
			for (int i = 0; i < 20; i++)
			{
				int pay = progress.getMoneyAmountForLevel(70);
				assertTrue(String.valueOf(pay), pay >= 3 && pay <= 5);
			}
			int money = progress.getGameMoney();
			// Spending one lock more than is held returns false and leaves the money unchanged.
			assertFalse("too few locks spend nothing", progress.spendGameMoney(money + 1));
			assertEquals(money, progress.getGameMoney());
		});
	}

	@Test
	public void levelStatesStartClosedOpenOnlyUpwardsAndLeadOn()
	{
		onGl(() -> {
			ProgressManager progress = ProgressManager.getInstance();
			assertEquals(State.AVAILABLE, progress.getLevelState(61));
			assertEquals(State.CLOSED, progress.getLevelState(62));
			// Level 101 lies beyond the last level and is MISSING.
			assertEquals(State.MISSING, progress.getLevelState(101));

			// Opening level 61 makes level 62 AVAILABLE.
			progress.openLevel(61);
			assertEquals(State.OPENED, progress.getLevelState(61));
			assertEquals(State.AVAILABLE, progress.getLevelState(62));
			progress.skipLevel(61);
			assertEquals("a skip never lowers an opened level", State.OPENED, progress.getLevelState(61));

			assertEquals(StageScene.class, progress.getNextLevel(101));
			// The level after 61 depends on whether stage 4 is open.
			assertEquals(progress.isStageOpened(4) ? level(61) : StageScene.class, progress.getNextLevel(61));
			assertEquals(level(2), progress.getNextLevel(2));
		});
	}

	@Test
	public void inventoryFillsFreeSlotsInOrderAndSelectsOnlyFilledOnes()
	{
		onGl(() -> {
			Inventory inventory = new Inventory();
			Inventory.Slot[] slots = inventory.getInventorySlots();
			Entity[] items = new Entity[4];
			for (int i = 0; i < items.length; i++)
				items[i] = new Entity("gfx/game/elements/basic/point.png", null);

			// A locked slot is skipped, so the first item lands in slot 1. After the unlock, the
			// next items fill slot 0 and then slot 2.
			slots[0].lock();
			inventory.putEntity(items[0]);
			assertSame("a slot waiting for a flying item is skipped", items[0], slots[1].getEntity());
			slots[0].unlock();
			inventory.putEntity(items[1]);
			inventory.putEntity(items[2]);
			inventory.putEntity(items[3]);
			assertSame(items[1], slots[0].getEntity());
			assertSame(items[2], slots[2].getEntity());
			assertNull("a full inventory takes nothing", inventory.findFreeSlot());

			// Selecting a filled slot makes its item the active one, and selecting the same slot
			// again clears the selection.
			slots[2].select();
			assertTrue(inventory.isActiveItemEquals(items[2]));
			slots[0].select();
			assertSame("one slot is selected at a time", slots[0], inventory.getActiveCell());
			slots[0].select();
			assertNull("a second tap deselects", inventory.getActiveCell());

			slots[1].reset();
			slots[1].select();
			assertNull("an empty slot is never selected", inventory.getActiveCell());

			// Resetting the inventory empties and deselects every slot.
			inventory.reset();
			for (Inventory.Slot slot : slots)
				assertTrue(slot.isEmpty() && !slot.isActive());
		});
	}
}
