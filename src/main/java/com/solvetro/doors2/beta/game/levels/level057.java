/*
 * Builds a lift level whose entry opens when the player taps the button sprite. create resets the
 * success flag, then adds the background, the entry and the button with its click listener. Each
 * tap plays the click sound and calls checkSuccess, which opens the entry only on the first
 * success.
 */
package com.solvetro.doors2.beta.game.levels;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.solvetro.doors2.beta.game.entities.Background;
import com.solvetro.doors2.beta.game.entities.Entry;
import com.solvetro.doors2.beta.game.entities.Sprite;
import com.solvetro.doors2.beta.managers.AudioManager;
import com.solvetro.doors2.beta.managers.LogManager;
import com.solvetro.doors2.beta.scenes.GameScene;

/**
 * The button beside the lift opens it.
 */
public class level057 extends GameScene {

    private Entry               entry;

    private boolean             isSuccess;
    private Sprite              sprButton;

    public level057(){
        super();
        levelId = 57;

    }

    /**
     * Returns true only on the first call; later taps find isSuccess set and leave the entry
     * alone.
     */
    private boolean checkSuccess(){
        if (isSuccess) return false;
        success();
        return true;
    }

    private void success(){
        entry.open();
        isSuccess = true;
        LogManager.getInstance().debugLog("SUCCESS");
    }

    @Override
    public void create(){
        // Cleared on each create so the entry can be opened again.
        isSuccess = false;

        //background
        addActor(new Background(levelId));

        //entry
        entry = new Entry(levelId);
        entry.setPosition(121, 130, 236, 130);
        addActor(entry);

        sprButton = new Sprite(levelId,"button.png");
        sprButton.setPosition(378,248);
        sprButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                AudioManager.getInstance().playClick();
                checkSuccess();
                super.clicked(event, x, y);
            }
        });
        addActor(sprButton);

    }

}
