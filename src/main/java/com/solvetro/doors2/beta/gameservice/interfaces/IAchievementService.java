/*
 * Holds a map of achievements by key and unlocks them in one pass: checkAchievements calls check()
 * on each entry and, when it passes, sets the unlocked state, calls the subclass hook with its
 * key, then grants the reward. The map must be set with setAchievements before checkAchievements
 * runs, because the loop reads the field directly.
 */
package com.solvetro.doors2.beta.gameservice.interfaces;

import com.solvetro.doors2.beta.gameservice.Achievement;
import com.solvetro.doors2.beta.gameservice.AchievementKey;

import java.util.EnumMap;
import java.util.Map;

public abstract class IAchievementService {
    protected EnumMap<AchievementKey, Achievement> achievements;

    /*
     * call check() on all achievements. If an achievement has been unlocked, call setUnlockedState() and reward()
     */
    public final void checkAchievements() {
        // EnumMap iterates in the key enum's declaration order, so unlocks found in one pass fire
        // in that order.
        for (Map.Entry<AchievementKey, Achievement> item : achievements.entrySet()){
            Achievement ach = item.getValue();
            if (ach.check()){
                // The state is set before the hook and the reward, so both run after the
                // achievement is marked unlocked.
                ach.setUnlockedState();
                onUnlockAchievement(item.getKey());
                ach.reward();
            }
        }
    }

    public final EnumMap<AchievementKey, Achievement> getAchievements(){
        return achievements;
    }

    public abstract void increaseAchievement(AchievementKey achievementKey, int count);

    public abstract void onUnlockAchievement(AchievementKey achievementKey);

    public final void setAchievements(EnumMap<AchievementKey, Achievement> achievements){
        this.achievements = achievements;
    }

    public abstract void showAchievements();

    public abstract void updAchievementsState();

}
