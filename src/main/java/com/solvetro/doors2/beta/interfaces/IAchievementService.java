/*
 * Base for achievement services. It holds the key-to-achievement map, and checkAchievements
 * unlocks and reports each achievement whose check passes, leaving platform work to the abstract
 * hooks.
 */
package com.solvetro.doors2.beta.interfaces;

import com.solvetro.doors2.beta.Achievement;
import com.solvetro.doors2.beta.AchievementKey;

import java.util.EnumMap;
import java.util.Map;

public abstract class IAchievementService {

    protected EnumMap<AchievementKey, Achievement> achievements;

    public final void setAchievements(EnumMap<AchievementKey, Achievement> achievements) {
        this.achievements = achievements;
    }

    public final EnumMap<AchievementKey, Achievement> getAchievements() {
        return achievements;
    }

    /**
     * The map must be set first, or iteration throws NullPointerException. Entries run in enum
     * order. Unlocking must come before reward, which runs only once unlocked, and later checks
     * then skip the achievement.
     */
    public final void checkAchievements() {
        for (Map.Entry<AchievementKey, Achievement> entry : achievements.entrySet()) {
            Achievement achievement = entry.getValue();
            if (achievement.check()) {
                achievement.setUnlockedState();
                onUnlockAchievement(entry.getKey());
                achievement.reward();
            }
        }
    }

    public abstract void onUnlockAchievement(AchievementKey achievementKey);

    public abstract void showAchievements();

    public abstract void updAchievementsState();

    public abstract void increaseAchievement(AchievementKey achievementKey, int score);
}
