/*
 * Bundles the three services the game calls: achievements, leaderboards, and a main service for
 * sign-in and logging. Each getter never returns null, because the first time it finds its field
 * unset it builds a do-nothing implementation and stores it. Game code can therefore call any
 * service before a platform installs real ones through the setters. A later setter call replaces
 * the placeholder. Passing null to a setter makes the next get build a fresh placeholder.
 */
package com.solvetro.doors2.beta.gameservice.interfaces;

import com.solvetro.doors2.beta.gameservice.AchievementKey;
import com.solvetro.doors2.beta.gameservice.LeaderboardKey;

public abstract class IGameService {
    protected IAchievementService achievementService;
    protected ILeaderboardService leaderboardService;
    protected IMainService mainService;

    public IAchievementService getAS(){
        if (achievementService == null){
            // The placeholder stubs only the abstract hooks; it inherits checkAchievements and the
            // achievement map field unchanged from the base class.
            achievementService = new IAchievementService() {
                @Override
                public void increaseAchievement(AchievementKey achievementKey, int count) {

                }

                @Override
                public void onUnlockAchievement(AchievementKey achievementKey) {

                }

                @Override
                public void showAchievements() {

                }

                @Override
                public void updAchievementsState() {

                }
            };
        }
        return achievementService;
    }

    public ILeaderboardService getLS(){
        if (leaderboardService == null){
            // The leaderboard placeholder shows nothing and drops every submitted score.
            leaderboardService = new ILeaderboardService(){
                @Override
                public void showAllLeaderboards() {

                }

                @Override
                public void showLeaderboard(LeaderboardKey leaderboardKey) {

                }

                @Override
                public void submitScore(LeaderboardKey leaderboardKey, int score) {

                }
            };
        }
        return leaderboardService;
    }

    public IMainService getMS(){
        if (mainService == null){
            mainService = new IMainService() {
                // The placeholder reports the user as never signed in, so callers that branch on
                // sign-in take the signed-out path.
                @Override
                public boolean isSignedIn() {
                    return false;
                }

                @Override
                public void log(String msg) {

                }

                public void onStop() {

                }

                @Override
                public void signIn() {

                }

                @Override
                public void signOut() {

                }
            };
        }
        return mainService;
    }

    public void setAS(IAchievementService achievementService){
        this.achievementService = achievementService;
    }

    public void setLS(ILeaderboardService leaderboardService){
        this.leaderboardService = leaderboardService;
    }


    public void setMS(IMainService mainService){
        this.mainService = mainService;
    }
}
