/*
 * Builds a lift level with a key entity on the floor and a lock sprite over the lift. Tapping the
 * lock while the key is the active inventory item empties that cell, plays a click, hides the lock
 * and calls checkSuccess, which opens the entry once. Taps without the key do nothing but pass to
 * the base listener.
 */
package com.solvetro.doors2.beta.game.levels;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.solvetro.doors2.beta.game.entities.Background;
import com.solvetro.doors2.beta.game.entities.Entity;
import com.solvetro.doors2.beta.game.entities.Entry;
import com.solvetro.doors2.beta.game.entities.Sprite;
import com.solvetro.doors2.beta.managers.AudioManager;
import com.solvetro.doors2.beta.managers.LogManager;
import com.solvetro.doors2.beta.scenes.GameScene;

/**
 * The key on the floor opens the lock on the lift.
 */
public class level058 extends GameScene {

    private Entry               entry;
    private Entity              key;

    private boolean             isSuccess;
    private Sprite              sprLock;

    public level058(){
        super();
        levelId = 58;

    }

    /**
     * True only on the first success; the lock listener ignores the result.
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

        sprLock = new Sprite(levelId,"lock.png");
        sprLock.setPosition(211,230);
        sprLock.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Only the key opens the lock, and it is spent here.
                if (getInventory().isActiveItemEquals(key)){
                    getInventory().getActiveCell().reset();
                    AudioManager.getInstance().playClick();
                    sprLock.setVisible(false);
                    checkSuccess();
                }
                super.clicked(event, x, y);
            }
        });
        addActor(sprLock);

        // The key is assigned after the lock listener is attached, and the listener reads the
        // field only when tapped, after create has finished.
        key = new Entity(levelId,"key.png");
        key.setPosition(40,30);
        addActor(key);

    }

}
