/*
 * Holds the main, achievement and leaderboard services that the game calls through. Each setter
 * installs an implementation. If none was set, each getter creates a do-nothing fallback, stores
 * it and returns it, so callers never get null and later calls see the same object unless a setter
 * replaces it.
 */
package com.solvetro.doors2.beta.interfaces;

import com.solvetro.doors2.beta.AchievementKey;
import com.solvetro.doors2.beta.LeaderboardKey;

public abstract class IGameService {
    protected IMainService mainService;
    protected IAchievementService achievementService;
    protected ILeaderboardService leaderboardService;

    public void setMS(IMainService mainService) {
        this.mainService = mainService;
    }

    public void setAS(IAchievementService achievementService) {
        this.achievementService = achievementService;
    }

    public void setLS(ILeaderboardService leaderboardService) {
        this.leaderboardService = leaderboardService;
    }

    public IMainService getMS() {
        if (mainService == null) {
            // The fallback reports signed out and ignores sign-in, sign-out, log and stop calls.
            mainService = new IMainService() {
                @Override
                public boolean isSignedIn() {
                    return false;
                }

                @Override
                public void signIn() {}

                @Override
                public void signOut() {}

                @Override
                public void log(String msg) {}

                @Override
                public void onStop() {}
            };
        }

        return mainService;
    }

    public IAchievementService getAS() {
        if (achievementService == null) {
            // The fallback ignores every hook, but its achievement map stays null until
            // setAchievements is called, so checkAchievements on it needs that call first.
            achievementService = new IAchievementService() {
                @Override
                public void onUnlockAchievement(AchievementKey achievementKey) {}

                @Override
                public void showAchievements() {}

                @Override
                public void updAchievementsState() {}

                @Override
                public void increaseAchievement(AchievementKey achievementKey, int score) {}
            };
        }

        return achievementService;
    }

    public ILeaderboardService getLS() {
        if (leaderboardService == null) {
            // The fallback drops submitted scores and shows nothing.
            leaderboardService = new ILeaderboardService() {
                @Override
                public void submitScore(LeaderboardKey leaderboardKey, int score) {}

                @Override
                public void showLeaderboard(LeaderboardKey leaderboardKey) {}

                @Override
                public void showAllLeaderboards() {}
            };
        }

        return leaderboardService;
    }
}
