/*
 * Sets up a level with a background, an entry, a clickable region and a hidden keyboard. Clicking
 * the region shows the keyboard, and the keyboard's callback marks the level as solved and opens
 * the entry.
 */
package com.solvetro.doors2.beta.game.levels;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.solvetro.doors2.beta.game.entities.Background;
import com.solvetro.doors2.beta.game.entities.Entity;
import com.solvetro.doors2.beta.game.entities.Entry;
import com.solvetro.doors2.beta.game.entities.Keyboard;
import com.solvetro.doors2.beta.game.entities.Region;
import com.solvetro.doors2.beta.game.entities.Sprite;
import com.solvetro.doors2.beta.managers.LogManager;
import com.solvetro.doors2.beta.scenes.GameScene;

public class level051 extends GameScene {

    private Entry entry;
    private Region region;
    private Keyboard keyboard;
    /**
     * Set once by success(). It guards checkSuccess() and the region click, so the keyboard cannot
     * be reopened after the level is solved.
     */
    private boolean isSuccess;
    private Sprite sprite;
    private Entity entity;

    public level051() {
        super();
        levelId = 51;
    }

    /**
     * Returns true only on the first call, which runs success(); any later call returns false and
     * changes nothing.
     */
    private boolean checkSuccess() {
        if (isSuccess) {
            return false;
        }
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
        isSuccess = false;

        addActor(new Background(levelId));

        entry = new Entry(levelId);
        entry.setPosition(121, 129, 236, 129);
        addActor(entry);

        region = new Region(21, 250, 68f, 107f);
        region.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // keyboard is assigned further down in create(), which works because clicks are
                // handled only after create() has returned.
                if (!keyboard.isVisible() && !isSuccess) {
                    keyboard.show();
                }
            }
        });
        addActor(region);

        // Built with the code string "1625" and a callback that calls checkSuccess(). It stays
        // hidden until the region is clicked.
        keyboard = new Keyboard("1625", new Runnable() {
            @Override
            public void run() {
                checkSuccess();
            }
        });
        keyboard.setVisible(false);
        addActor(keyboard);
    }
}
