/*
 * Defines the game-logic side of twelve achievements in an EnumMap keyed by AchievementKey. Each
 * entry pairs a Callable with a Runnable. The Callable tests whether ProgressManager's
 * opened-level count has reached a threshold: 1, 5, 10, then every ten from 20 to 100. The
 * Runnable credits game money through ProgressManager: 1 for each of the first six, then 2, 2, 3,
 * 3, 4, 4, which adds up to 24 if each runs once. Both read and change the ProgressManager
 * singleton only when they run, not when the map is built. Every entry is created with false as
 * its second constructor argument.
 */
package com.solvetro.doors2.beta.entities.achievements;

import com.solvetro.doors2.beta.gameservice.Achievement;
import com.solvetro.doors2.beta.gameservice.AchievementKey;
import com.solvetro.doors2.beta.managers.ProgressManager;

import java.util.EnumMap;
import java.util.concurrent.Callable;

/**
 * Iteration follows the declaration order of AchievementKey, not the order of the put calls below,
 * because this is an EnumMap.
 */
public class AchievementsMap extends EnumMap<AchievementKey, Achievement> {

    public AchievementsMap() {
        // EnumMap needs the key class to size its backing array, so this call must come before any
        // put.
        super(AchievementKey.class);

        //Achievement 1
        put(AchievementKey.MEDAL_METAL_1, new Achievement(AchievementKey.MEDAL_METAL_1, false, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Uses >= so that skipping past a threshold still counts: a player who goes from 0
                // to 3 opened levels meets this check at its next evaluation.
                return ProgressManager.getInstance().getOpenedLevelsCount() >= 1;
            }
        }, new Runnable() {
            @Override
            public void run() {
                // Reward of 1, the same as for the next five entries.
                ProgressManager.getInstance().addGameMoney(1);
            }
        }));

        //Achievement 2
        put(AchievementKey.MEDAL_METAL_2, new Achievement(AchievementKey.MEDAL_METAL_2, false, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ProgressManager.getInstance().getOpenedLevelsCount() >= 5;
            }
        }, new Runnable() {
            @Override
            public void run() {
                ProgressManager.getInstance().addGameMoney(1);
            }
        }));

        //Achievement 3
        put(AchievementKey.MEDAL_METAL_3, new Achievement(AchievementKey.MEDAL_METAL_3, false, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ProgressManager.getInstance().getOpenedLevelsCount() >= 10;
            }
        }, new Runnable() {
            @Override
            public void run() {
                ProgressManager.getInstance().addGameMoney(1);
            }
        }));

        //Achievement 4
        put(AchievementKey.MEDAL_BRONZE_1, new Achievement(AchievementKey.MEDAL_BRONZE_1, false, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ProgressManager.getInstance().getOpenedLevelsCount() >= 20;
            }
        }, new Runnable() {
            @Override
            public void run() {
                ProgressManager.getInstance().addGameMoney(1);
            }
        }));

        //Achievement 5
        put(AchievementKey.MEDAL_BRONZE_2, new Achievement(AchievementKey.MEDAL_BRONZE_2, false, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Thresholds step by 10 from here on: 20, 30, 40, and so on up to 100.
                return ProgressManager.getInstance().getOpenedLevelsCount() >= 30;
            }
        }, new Runnable() {
            @Override
            public void run() {
                ProgressManager.getInstance().addGameMoney(1);
            }
        }));

        //Achievement 6
        put(AchievementKey.MEDAL_BRONZE_3, new Achievement(AchievementKey.MEDAL_BRONZE_3, false, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ProgressManager.getInstance().getOpenedLevelsCount() >= 40;
            }
        }, new Runnable() {
            @Override
            public void run() {
                ProgressManager.getInstance().addGameMoney(1);
            }
        }));

        //Achievement 7
        put(AchievementKey.MEDAL_SILVER_1, new Achievement(AchievementKey.MEDAL_SILVER_1, false, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ProgressManager.getInstance().getOpenedLevelsCount() >= 50;
            }
        }, new Runnable() {
            @Override
            public void run() {
                // First entry to credit 2; rewards rise with the medal tier.
                ProgressManager.getInstance().addGameMoney(2);
            }
        }));

        //Achievement 8
        put(AchievementKey.MEDAL_SILVER_2, new Achievement(AchievementKey.MEDAL_SILVER_2, false, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ProgressManager.getInstance().getOpenedLevelsCount() >= 60;
            }
        }, new Runnable() {
            @Override
            public void run() {
                ProgressManager.getInstance().addGameMoney(2);
            }
        }));

        //Achievement 9
        put(AchievementKey.MEDAL_SILVER_3, new Achievement(AchievementKey.MEDAL_SILVER_3, false, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ProgressManager.getInstance().getOpenedLevelsCount() >= 70;
            }
        }, new Runnable() {
            @Override
            public void run() {
                // Rewards step up to 3 with this entry.
                ProgressManager.getInstance().addGameMoney(3);
            }
        }));

        //Achievement 10
        put(AchievementKey.MEDAL_GOLD_1, new Achievement(AchievementKey.MEDAL_GOLD_1, false, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ProgressManager.getInstance().getOpenedLevelsCount() >= 80;
            }
        }, new Runnable() {
            @Override
            public void run() {
                ProgressManager.getInstance().addGameMoney(3);
            }
        }));

        //Achievement 11
        put(AchievementKey.MEDAL_GOLD_2, new Achievement(AchievementKey.MEDAL_GOLD_2, false, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ProgressManager.getInstance().getOpenedLevelsCount() >= 90;
            }
        }, new Runnable() {
            @Override
            public void run() {
                // Rewards step up to 4, the largest in the map.
                ProgressManager.getInstance().addGameMoney(4);
            }
        }));

        //Achievement 12
        put(AchievementKey.MEDAL_GOLD_3, new Achievement(AchievementKey.MEDAL_GOLD_3, false, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // 100 is the highest threshold in the map.
                return ProgressManager.getInstance().getOpenedLevelsCount() >= 100;
            }
        }, new Runnable() {
            @Override
            public void run() {
                ProgressManager.getInstance().addGameMoney(4);
            }
        }));

    }
}
