/*
 * Drives the real game through GameHarness to check medals. The first test opens doors of levels
 * from 81 up. It then compares each medal's unlock with its threshold, the locks paid, the saved
 * preference, the popups shown in turn and a service rebuilt from saved preferences. The second
 * test opens the achievements scene and checks that every medal image is on a stage and grey
 * exactly when locked.
 */
package com.solvetro.doors2.beta;

import static com.solvetro.doors2.beta.GameHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.solvetro.doors2.beta.entities.achievements.AchievementLibgdx;
import com.solvetro.doors2.beta.entities.achievements.AchievementPopupLayer;
import com.solvetro.doors2.beta.entities.achievements.AchievementServiceLibgdx;
import com.solvetro.doors2.beta.entities.achievements.AchievementsMap;
import com.solvetro.doors2.beta.entities.achievements.AchievementsMapLibgdx;
import com.solvetro.doors2.beta.gameservice.Achievement;
import com.solvetro.doors2.beta.gameservice.AchievementKey;
import com.solvetro.doors2.beta.gameservice.GameService;
import com.solvetro.doors2.beta.managers.PreferencesManager;
import com.solvetro.doors2.beta.managers.ProgressManager;
import com.solvetro.doors2.beta.scenes.AchievementsScene;
import com.solvetro.doors2.beta.scenes.StagesScene;

import org.junit.Before;
import org.junit.Test;

import java.util.EnumMap;
import java.util.Map;

public class AchievementsTest
{
	/** Opened doors each medal asks for, in the order of AchievementKey. */
	private static final int[] THRESHOLDS = {1, 5, 10, 20, 30, 40, 50, 60, 70, 80, 90, 100};

	@Before
	public void startGame()
	{
		start();
		go(StagesScene.class);
	}

	private static AchievementServiceLibgdx service()
	{
		return (AchievementServiceLibgdx) GameService.getInstance().getAS();
	}

	/** Opens doors of the last stage, which no other test plays, until this many are open. */
	private static void openDoorsUpTo(int count)
	{
		onGl(() -> {
			// Walks levels upward from 81, opening and recounting after each, until the opened
			// count reaches count; if it already does, nothing opens.
			for (int level = 81; ProgressManager.getInstance().getOpenedLevelsCount() < count; level++)
			{
				ProgressManager.getInstance().openLevel(level);
				ProgressManager.getInstance().recountOpenedLevels();
			}
			// Flushed so the preferences file holds the new progress.
			ProgressManager.getInstance().flush();
		});
	}

	private static void assertUnlockedByCount(EnumMap<AchievementKey, Achievement> achievements)
	{
		int opened = onGl(() -> ProgressManager.getInstance().getOpenedLevelsCount());
		// Each medal must be unlocked exactly when the opened count reaches its THRESHOLDS entry
		// by ordinal; at 10 doors the first three (1, 5, 10) are unlocked and the fourth (20) is
		// not.
		for (Map.Entry<AchievementKey, Achievement> entry : achievements.entrySet())
			assertEquals(entry.getKey() + " at " + opened + " doors", opened >= THRESHOLDS[entry.getKey().ordinal()], entry.getValue().isUnlocked());
	}

	@Test
	public void medalsUnlockByOpenedDoorsPayOnceShowInTurnAndAreKept()
	{
		// At most four doors at the start keeps the later step to 10 doors crossing exactly the 5
		// and 10 thresholds.
		assertTrue("no more than four doors opened before", onGl(() -> ProgressManager.getInstance().getOpenedLevelsCount()) <= 4);
		openDoorsUpTo(4);
		onGl(() -> service().checkAchievements());
		// Popups from this check are closed and the money is read afterwards, so the next step
		// measures only what 5 and 10 doors add.
		closeAchievementPopups();
		int money = onGl(() -> ProgressManager.getInstance().getGameMoney());

		openDoorsUpTo(10);
		onGl(() -> service().checkAchievements());
		assertUnlockedByCount(service().getAchievements());
		assertEquals("METAL_2 and METAL_3 pay one lock each", money + 2, (int) onGl(() -> ProgressManager.getInstance().getGameMoney()));
		// A second check with no new doors must leave the money unchanged.
		onGl(() -> service().checkAchievements());
		assertEquals("paid once", money + 2, (int) onGl(() -> ProgressManager.getInstance().getGameMoney()));
		assertEquals("1", savedPreferences().getProperty(PreferencesManager.ACHIEVEMENT_KEY + "mmt3"));

		AchievementPopupLayer popup = Game.getInstance().getScreen().getAhievementLayer();
		Label title = find(popup.getRoot(), Label.class, null);
		// The popups queued by the step to 10 doors show one at a time, each closed with back
		// after 1.5 seconds.
		waitFor(() -> popup.isVisible() && title.getText().toString().equals("At the beginning"), "the popup of the first unlock");
		sleep(1500);
		press(Input.Keys.ESCAPE);
		waitFor(() -> popup.isVisible() && title.getText().toString().equals("Runaway"), "the popup of the second unlock in turn");
		sleep(1500);
		press(Input.Keys.ESCAPE);
		waitFor(() -> !popup.isVisible(), "the popups to close");

		// A fresh service is built on the game thread the same way Game.create builds one, reading
		// only saved preferences, as a restart would.
		AchievementServiceLibgdx restarted = onGl(() -> {
			AchievementServiceLibgdx again = new AchievementServiceLibgdx();
			again.setPreferences(PreferencesManager.getInstance().getPreferences(), PreferencesManager.ACHIEVEMENT_KEY);
			again.setAchievements(new AchievementsMap());
			again.setLibgdxAchievements(new AchievementsMapLibgdx());
			again.checkAlreadyUnlockedAchievements();
			return again;
		});
		assertUnlockedByCount(restarted.getAchievements());
	}

	@Test
	public void achievementsScreenListsAllWithLockedOnesGrey()
	{
		go(AchievementsScene.class);
		for (AchievementLibgdx achievement : service().getLibgdxAchievements().values())
		{
			Actor image = achievement.getImage();
			// Every medal image must be on a stage once the scene is shown, and its last child is
			// grey exactly when the medal is locked.
			assertTrue(achievement.getTitle(), onGl(() -> image.getStage() != null));
			Color color = ((Group) image).getChildren().peek().getColor();
			assertEquals(achievement.getTitle(), !achievement.isUnlocked(), color.equals(Color.GRAY));
		}
		// MEDAL_GOLD_3 must stay locked, since this class opens at most 10 doors.
		assertFalse(service().getLibgdxAchievements().get(AchievementKey.MEDAL_GOLD_3).isUnlocked());
	}
}
