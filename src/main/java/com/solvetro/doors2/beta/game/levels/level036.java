/*
 * Tapping region shows a Keyboard built with a code string and a callback that calls
 * checkSuccess(). The first call to checkSuccess() opens the door.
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

public class level036 extends GameScene {

    private Region region;
    private boolean isSuccess;
    private Keyboard keyboard;
    private Entry entry;

    public level036()
    {
        levelId = 36;
    }

    /**
     * Later calls return false and do nothing more, because success() sets isSuccess.
     */
    public boolean checkSuccess()
    {
        if (isSuccess) {
            return false;
        }
        success();
        return true;
    }

    @Override
    public void create()
    {
        addActor(new Background(levelId));

        entry = new Entry(levelId);
        entry.setPosition(120, 129, 235, 129);
        addActor(entry);

        region = new Region(0, 220, 100, 100);
        region.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The keyboard is not reopened while it is already visible or after the level is
                // solved.
                if (!keyboard.isVisible()) {
                    if (!isSuccess)
                        keyboard.show();
                }
            }
        });
        addActor(region);

        // The region listener above reads this field. That works because the listener runs only on
        // taps, which come after create() has assigned it.
        keyboard = new Keyboard("75784649", new Runnable() {
            @Override
            public void run() {
                checkSuccess();
            }
        });
        keyboard.setVisible(false);
        addActor(keyboard);

        isSuccess = false;
    }

    public void success()
    {
        entry.open();
        isSuccess = true;
        LogManager.getInstance().debugLog("SUCCESS");
    }

}
