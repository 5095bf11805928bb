/*
 * Base for playable levels, keyed by levelId. show saves the level as the continue point, places
 * the scene in a 480x600 area at y = 200 and may show an interstitial. Once shown, it resets the
 * inventory, shows the toolbar and lifts the darkness. hide may prompt a rating or an ad and hides
 * the toolbar; after the transition it clears the scene and sets the active stage for this level.
 * restart chains hide and show, rebuilding the level through create.
 */
package com.solvetro.doors2.beta.scenes;

import com.badlogic.gdx.graphics.Pixmap;
import com.solvetro.doors2.beta.Game;
import com.solvetro.doors2.beta.Scene;
import com.solvetro.doors2.beta.entities.Inventory;
import com.solvetro.doors2.beta.managers.FeatureManager;
import com.solvetro.doors2.beta.managers.PreferencesManager;
import com.solvetro.doors2.beta.managers.ProgressManager;
import com.solvetro.doors2.beta.managers.ResourcesManager;
import com.solvetro.doors2.beta.managers.StagesManager;

public abstract class GameScene extends Scene implements IGameScene {
    protected int levelId;
    public ResourcesManager.ResourcesData getResources() {
        return resources;
    }

    public ResourcesManager.ResourcesData resources = new ResourcesManager.ResourcesData();

    @Override
    public abstract void create();

    /**
     * Mirrors the image vertically into a new pixmap of the same format: with height 800, row 0 is
     * written to row 799. The source pixmap is left untouched.
     */
    public Pixmap flipPixmap(Pixmap src) {
        final int width = src.getWidth();
        final int height = src.getHeight();
        Pixmap flipped = new Pixmap(width, height, src.getFormat());

        for (int x = 0; x < width; ++x) {
            for (int y = 0; y < height; ++y) {
                int rgba = src.getPixel(x, y);
                flipped.drawPixel(x, height - y - 1, rgba);
            }
        }
        return flipped;
    }

    public Inventory getInventory() {
        return Game.getInstance().getScreen().getInterface().getToolbar().getInventory();
    }

    public int getLevelId() {
        return levelId;
    }

    public void hide(final Runnable callback) {
        // A level that is a multiple of 25 asks for a rating unless the isShowRateDialog
        // preference is set. Otherwise levels that are multiples of 3 above 6 (9, 12, ...) show a
        // full-screen ad. Level 75 therefore falls through to the ad once the preference is true.
        if (levelId % 25 == 0 && !PreferencesManager.getInstance().getBoolean("isShowRateDialog", false)) {
            Game.getInstance().getActivity().rate();
        }
        else if (levelId % 3 == 0 && levelId > 6) {
            Game.getInstance().getActivity().showAds("fullscreenDirectTap");
        }
        Game.getInstance().getScreen().getInterface().getToolbar().hide();
        super.hide(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.run();
                }
                // Clears the scene's actors only after the caller's callback has run.
                GameScene.this.clear();
                Game.getInstance().getScreen().getInterface().setDarkness(true);
                StagesManager.getInstance().setActiveStageId(ProgressManager.getInstance().getStageId(levelId));
            }
        });
    }

    /**
     * The inventory is reset here and again inside show's callback, and create runs inside that
     * callback before the second reset, so the rebuilt level starts with an empty inventory.
     */
    public void restart() {
        hide(null);
        this.getInventory().reset();
        show(new Runnable() {
            @Override
            public void run() {
                GameScene.this.create();
            }
        }, null);
    }

    public void share() {
        final String text = "I escaped from " + levelId + " room in puzzle game: 100 Doors 2.\n Can you do this? http://link.example/app";
        // Captures a 480x800 region starting at y = 80 for the shared screenshot.
        Pixmap pixmap = FeatureManager.getInstance().getScreenShotPixmap(0,  80, 480, 800);
        Game.getInstance().getActivity().shareScreenShot(text, pixmap);
    }

    public void show(final Runnable callBackBeforeShow, final Runnable menuHideCallback) {
        // Flushed immediately so that the continue point survives even if the app stops during the
        // transition.
        ProgressManager.getInstance().setContinueLevelId(levelId);
        ProgressManager.getInstance().flush();
        Game.getInstance().getScreen().getInterface().getToolbar().setLevelId(levelId);
        this.setSize(480, 600);
        this.setY(200);
        // Interstitials appear on levels 10, 15, 20 and every fifth level after that.
        if (this.getLevelId() >= 10 && this.getLevelId() % 5 == 0) {
            Game.getInstance().getActivity().showInterstitial();
        }
        super.show(new Runnable() {
            @Override
            public void run() {
                if (callBackBeforeShow != null) {
                    callBackBeforeShow.run();
                }
                GameScene.this.getInventory().reset();
                Game.getInstance().getScreen().getInterface().getToolbar().show();
                Game.getInstance().getScreen().getInterface().setDarkness(false);
            }
        }, new Runnable() {
            @Override
            public void run() {
                Game.getInstance().getScreen().getMenuInterface().hide();
            }
        });
    }


}
