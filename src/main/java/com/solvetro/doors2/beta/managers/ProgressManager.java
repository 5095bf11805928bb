/*
 * Tracks level progress, stage unlocks and in-game money on top of PreferencesManager. There are
 * 100 levels in five stages of 20. Each level's state is stored under LEVEL_KEY plus its
 * three-digit number, and setLevelState only ever raises it. Money is held in memory and saved on
 * every add or spend. In debug mode every level reads as opened, the opened count is 100 and money
 * starts at 900.
 */
package com.solvetro.doors2.beta.managers;

import com.solvetro.doors2.beta.Config;
import com.solvetro.doors2.beta.Game;
import com.solvetro.doors2.beta.entities.State;
import com.solvetro.doors2.beta.gameservice.Achievement;
import com.solvetro.doors2.beta.gameservice.GameService;
import com.solvetro.doors2.beta.scenes.StageScene;

import java.util.Map;
import java.util.Random;

public class ProgressManager {
	private static ProgressManager instance;
	private PreferencesManager prefManager;
	private final String gameMoneyKey;
	/**
	 * Price of one stage step; stage n costs 20 * (n - 1).
	 */
	private final int stageCost;
	private int openedLevelsCount;
	private int gameMoneyAmount;

	public ProgressManager() {
		this.gameMoneyKey = "lgmkey";
		prefManager = PreferencesManager.getInstance();
		stageCost = 20;
		// A value of -1 means the count has not been worked out yet; getOpenedLevelsCount fills it
		// on demand.
		openedLevelsCount = -1;

		gameMoneyAmount = prefManager.getInteger(gameMoneyKey, 0);

		if (Config.DEBUG) {
			// The debug amount is not saved until the next add or spend writes it.
			gameMoneyAmount = 900;
		}
	}

	public static ProgressManager getInstance() {
		if (instance == null)
			instance = new ProgressManager();
		return instance;
	}

	public static int randInt(int min, int max) {
		// Both ends are included: randInt(1, 3) returns 1, 2 or 3.
		return new Random().nextInt((max - min) + 1) + min;
	}

	public void addGameMoney(int addAmount) {
		gameMoneyAmount += addAmount;
		prefManager.putInteger(gameMoneyKey, gameMoneyAmount);
		flush();
		// Each call also shows a pickup animation on the current screen, so a screen with an
		// interface must exist.
		Game.getInstance().getScreen().getInterface().addPickupLockAnimation(addAmount, 200f, 400f);
	}

	public void flush() {
		prefManager.flush();
	}

	public int getContinueLevelId() {
		return prefManager.getInteger("continueLevelId", 1);
	}

	public int getGameMoney() {
		return gameMoneyAmount;
	}

	public State getLevelState(int levelId) {
		if (levelId <= 100) {
			if (Config.DEBUG)
				return State.OPENED;
			// the first level of each stage is available by default
			State defaultState = levelId % 20 == 1 ? State.AVAILABLE : State.CLOSED;
			String levelNumber = FeatureManager.getInstance().getLevelNumber(levelId);
			return State.getState(prefManager.getInteger(PreferencesManager.LEVEL_KEY + levelNumber, defaultState.getInt()));
		}
		return State.MISSING;
	}

	public int getMoneyAmountForLevel(int levelId) {
		int stageId = getStageId(levelId);
		if (stageId == 1) {
			return 2;
		}

		// Stage 1 always pays 2; stage 3, for example, pays a random 2 to 4.
		return randInt(stageId - 1, stageId + 1);
	}

	public Class getNextLevel(int levelId) {
		if (levelId > 100) {
			return StageScene.class;
		}
		int stageId = getStageId(levelId);
		// The next level is reached only when its stage has been bought; otherwise the player goes
		// back to the stage screen.
		if (!isStageOpened(stageId)) {
			return StageScene.class;
		}

		return LevelManager.getInstance().getLevelClass(levelId);
	}

	public int getOpenedLevelsCount() {
		if (openedLevelsCount < 0)
			recountOpenedLevels();
		return openedLevelsCount;
	}

	public int getOpenedLevelsCountOnStage(int stageId) {
		int openedLevels = 0;

		// Stage 2 covers levels 21 to 40.
		int fromLevel = 1 + 20 * (stageId - 1);
		int toLevel = 20 + 20 * (stageId - 1);

		for (int i = fromLevel; i <= toLevel; i++) {
			if (getLevelState(i) == State.OPENED) {
				openedLevels++;
			}
		}

		return openedLevels;
	}

	public int getStageCost(int stageId) {
		if (stageId == 1) {
			return 0;
		} else {
			return stageCost * (stageId - 1);
		}
	}

	public int getStageId(int currentLevelId) {
		// Level 20 is in stage 1 and level 21 is in stage 2.
		return (currentLevelId - 1) / 20 + 1;
	}

	public boolean isStageOpened(int stageId) {
		// Stage 1 is always open; other stages read STAGE_KEY plus the id, with 0 as the default.
		State state = stageId == 1 ? State.OPENED : State.getState(PreferencesManager.getInstance()
				.getInteger(PreferencesManager.STAGE_KEY + stageId, 0));
		return state == State.OPENED;
	}

	public void openLevel(int levelId) {
		setLevelState(levelId, State.OPENED);
		// Finishing level 20 also makes level 21 available, even though it belongs to the next
		// stage.
		setLevelState(levelId + 1, State.AVAILABLE);
	}

	public void recountGameMoney() {
		// Money is rebuilt from zero. Each addGameMoney call flushes and shows an animation, and
		// from stage 2 onward the amounts are random, so a recount can give a different total.
		gameMoneyAmount = 0;

		for (int i = 1; i <= 100; i++) {
			if (getLevelState(i) == State.OPENED) {
				addGameMoney(getMoneyAmountForLevel(i));
			}
		}

		for (Achievement achievement : GameService.getInstance().getAS().getAchievements().values()) {
			if (achievement.isUnlocked()) {
				achievement.reward();
			}
		}

		LogManager.getInstance().log("gameMoney", gameMoneyAmount);
	}

	public void recountOpenedLevels() {
		if (Config.DEBUG) {
			openedLevelsCount = 100;
			return;
		}

		openedLevelsCount = 0;
		// Counts every preference key that starts with LEVEL_KEY and holds the OPENED value.
		// openLevel and setLevelState do not update this cache, so call this method to refresh it.
		for (Map.Entry<String, ?> pair : prefManager.getPrefMap().entrySet()) {
			if (pair.getKey().startsWith(PreferencesManager.LEVEL_KEY)) {
				int state = Integer.valueOf(pair.getValue().toString());
				if (state == State.OPENED.getInt())
					openedLevelsCount++;
			}
		}

	}

	public void setContinueLevelId(int continueLevelId) {
		// Not flushed here; the value is saved on the next flush.
		prefManager.putInteger("continueLevelId", continueLevelId);
	}

	public void setLevelState(int levelId, State state) {
		// Writes only when the new state ranks higher, so a level never goes back, for example
		// from OPENED to AVAILABLE.
		if (state.getInt() > getLevelState(levelId).getInt()) {
			String levelNumber = FeatureManager.getInstance().getLevelNumber(levelId);
			prefManager.putInteger(PreferencesManager.LEVEL_KEY + levelNumber, state.getInt());
		}
	}

	public void setOpenedStage(int stageId) {
		PreferencesManager.getInstance().putInteger(PreferencesManager.STAGE_KEY + stageId, State.OPENED.getInt());
		flush();
	}

	public void skipLevel(int levelId) {
		// Marks the current level AVAILABLE if it is lower than that, and unlocks the next level
		// without counting the current one as opened.
		setLevelState(levelId, State.AVAILABLE);
		setLevelState(levelId + 1, State.AVAILABLE);
	}

	public boolean spendGameMoney(int amount) {
		// When the balance is short, nothing changes and false is returned.
		if (gameMoneyAmount >= amount) {
			gameMoneyAmount -= amount;
			prefManager.putInteger(gameMoneyKey, gameMoneyAmount);
			flush();
			return true;
		}
		return false;
	}
}
