/*
 * Holds one achievement: a requirement callback, an optional reward and an unlocked flag. It is
 * checked either as a one-time unlock (check) or as a progress step (checkToIncrease), which
 * forwards the score to the achievement service from GameService.getInstance(). Once
 * setUnlockedState is called, both checks return false, and reward runs only after that call.
 */
package com.solvetro.doors2.beta;

import java.util.concurrent.Callable;

public class Achievement {
    private AchievementKey key;
    private boolean isIncreasing;
    private Callable<Boolean> requirement;
    private Runnable reward;

    private boolean isUnlocked;

    public Achievement(AchievementKey key, boolean isIncreasing,
                       Callable<Boolean> requirement, Runnable reward) {
        this.key = key;
        this.isIncreasing = isIncreasing;
        this.requirement = requirement;
        this.reward = reward;
    }

    public boolean check() {
        return isIncreasing ? false : checkRequirement();
    }

    public boolean checkToIncrease(int score) {
        if (!isIncreasing) {
            return false;
        }
        boolean flag = checkRequirement();
        if (flag) {
            GameService.getInstance().getAS().increaseAchievement(key, score);
        }
        return flag;
    }

    /**
     * An unlocked achievement gives false. A locked one with a null requirement gives true, so it
     * unlocks on the first check. If the requirement throws, the exception is printed and the
     * result is false.
     */
    private boolean checkRequirement() {
        if (isUnlocked || (requirement == null)) {
            return !isUnlocked;
        }
        try {
            return requirement.call();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void reward() {
        if (isUnlocked && (reward != null)) {
            reward.run();
        }
    }

    public AchievementKey getKey() {
        return key;
    }

    public void setUnlockedState() {
        isUnlocked = true;
    }

    public boolean isUnlocked() {
        return isUnlocked;
    }

}
