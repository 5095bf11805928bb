/*
 * Runs a keypad level: clicking a small region opens a keyboard built with the code string 0841,
 * and its callback calls checkSuccess, which opens the entry the first time and does nothing after
 * that.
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

public class level031 extends GameScene {
    private Entry entry;
    private Region region;
    private Keyboard keyboard;
    private boolean isSuccess;

    public level031() {
        this.levelId = 31;
    }

    /**
     * Returns true and opens the entry only on the first call, and false afterwards.
     */
    public boolean checkSuccess() {
        if (isSuccess)
            return false;
        success();
        return true;
    }

    public void success() {
        entry.open();
        isSuccess = true;
        LogManager.getInstance().debugLog("SUCCESS");
    }

    @Override
    public void create() {
        addActor(new Background(levelId));

        entry = new Entry(levelId);
        entry.setPosition(124, 131, 238, 131);
        addActor(entry);

        region = new Region(30, 265, 63, 90);
        region.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Ignored while the keyboard is already showing or once the level is solved.
                if (!keyboard.isVisible() && !isSuccess)
                    keyboard.show();
            }
        });
        addActor(region);

        // The keyboard gets the fixed code string and a callback whose only job is to call
        // checkSuccess.
        keyboard = new Keyboard("0841", new Runnable() {
            @Override
            public void run() {
                checkSuccess();
            }
        });
        keyboard.setVisible(false);
        addActor(keyboard);

        isSuccess = false;
    }
}
