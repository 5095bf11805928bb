/*
 * Runs a code-entry level. Clicking a small region opens a hidden Keyboard, and the Runnable
 * passed to that Keyboard calls checkSuccess, which opens the entry and sets isSuccess on its
 * first call.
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

/**
 * Levels goal
 * <p>
 * Find correct code
 * to complete the level.
 * <p>
 * Level implementation
 * description
 * <p>
 * The user must enter the
 * secret key to complete
 * the level.
 */
public class level020 extends GameScene {
    private Entry entry;
    private Region region;
    private Keyboard keyboard;
    private boolean isSuccess;

    public level020() {
        super();
        levelId = 20;
    }

    /**
     * Returns true only on the first call. Any later call returns false and leaves the entry as it
     * is.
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
        entry.setPosition(127f, 128f, 243f, 128f);
        addActor(entry);

        region = new Region(47, 270, 63, 90);
        region.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The region stays touchable after success, so the isSuccess test is what stops
                // the keyboard from reopening.
                if (!keyboard.isVisible() && !isSuccess)
                    keyboard.show();
            }
        });
        addActor(region);

        keyboard = new Keyboard("0422", new Runnable() {
            @Override
            public void run() {
                checkSuccess();
            }
        });
        // Stays hidden until the region is clicked.
        keyboard.setVisible(false);
        addActor(keyboard);

        // Reset here, so running create again starts the level unsolved.
        isSuccess = false;
    }
}
