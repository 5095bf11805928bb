/*
 * Code puzzle: tapping a small area opens a keyboard, and the keyboard's callback opens the entry
 * and removes the area. isSuccess keeps the keyboard from reopening after solving and keeps
 * success() from running twice.
 */
package com.solvetro.doors2.beta.game.levels;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.solvetro.doors2.beta.game.entities.Background;
import com.solvetro.doors2.beta.game.entities.Entry;
import com.solvetro.doors2.beta.game.entities.Keyboard;
import com.solvetro.doors2.beta.game.entities.Region;
import com.solvetro.doors2.beta.managers.LogManager;
import com.solvetro.doors2.beta.scenes.GameScene;

public class level025 extends GameScene {

    private Entry entry;
    private Keyboard keyboard;
    private Region region;
    private boolean isSuccess;

    public level025() {
        levelId = 25;
    }

    private boolean checkSuccess() {
        if (isSuccess) return false; //already solved
        success();
        return true;
    }

    private void success() {
        entry.open();

        isSuccess = true;
        LogManager.getInstance().debugLog("SUCCESS");
    }

    @Override
    public void create() {
        addActor(new Background(levelId));

        entry = new Entry(levelId);
        entry.setPosition(125, 128, 232, 128);
        addActor(entry);

        region = new Region(177, 235, 62, 95);


        region.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Skipped while the keyboard is already open or the level is solved.
                if (!keyboard.isVisible() && !isSuccess) keyboard.show();
            }
        });


        addActor(region);

        keyboard = new Keyboard("10512", new Runnable() {
            @Override
            public void run() {
                checkSuccess();
                // Hidden after solving so the area takes no more taps.
                region.setVisible(false);
            }
        });
        keyboard.setVisible(false);
        addActor(keyboard);


        isSuccess = false;
    }
}
