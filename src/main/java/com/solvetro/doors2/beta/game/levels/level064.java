/*
 * Runs a level where a Tilt tips the car over, revealing a bottle and a glove that starts
 * untouchable. Pressing the small door shows skotch, and using skotch on the bottle sets step to 1
 * and makes the glove touchable. With step at 1, using skotch on the region laid over the glove
 * removes that region. Using the glove on the upper-left region then opens the entry. create()
 * resets step and isSuccess, which the listeners share.
 */
package com.solvetro.doors2.beta.game.levels;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.solvetro.doors2.beta.game.entities.Background;
import com.solvetro.doors2.beta.game.entities.Entity;
import com.solvetro.doors2.beta.game.entities.Entry;
import com.solvetro.doors2.beta.game.entities.Keyboard;
import com.solvetro.doors2.beta.game.entities.Region;
import com.solvetro.doors2.beta.game.entities.Sprite;
import com.solvetro.doors2.beta.game.entities.Tilt;
import com.solvetro.doors2.beta.managers.AudioManager;
import com.solvetro.doors2.beta.managers.LogManager;
import com.solvetro.doors2.beta.scenes.GameScene;

public class level064 extends GameScene {
    private Region region2;
    private Tilt tilt;
    private Sprite car;
    private Sprite bottle;
    private Sprite door3;
    private Entry entry;
    /**
     * Stays 0 until skotch is used on the bottle, then becomes 1. The region over the glove
     * accepts skotch only at 1.
     */
    private int step = 0;
    private Entity glove;
    private Region region;
    private Entity skotch;
    private boolean isSuccess;
    private Keyboard keyboard;

    public level064() {
        levelId = 64;
    }

    /**
     * Returns true only on the first call after create(); later calls leave the already-open entry
     * alone.
     */
    private boolean checkSuccess() {
        if (isSuccess) return false;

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
        step = 0;
        addActor(new Background(levelId));

        entry = new Entry(levelId);
        entry.setPosition(121,130,236,130);
        addActor(entry);


        skotch = new Entity(levelId, "skotch.png");
        skotch.setPosition(398, 330);
        skotch.setVisible(false);
        addActor(skotch);

        glove= new Entity(levelId, "glove.png");
        glove.setPosition(194, 60);
        glove.setVisible(false);
        glove.addListener(new ClickListener() {

        });
        addActor(glove);

        door3 = new Sprite(levelId, "door3.png");
        door3.setPosition(385,329);
        // Origin at the right edge, so the -0.5 horizontal scale below mirrors and narrows the
        // door about that edge rather than its left side.
        door3.setOrigin(door3.getWidth(), 0);
        door3.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                AudioManager.getInstance().playClick();
                // Nothing guards this press, so every touch replays the click and shows skotch
                // again. scaleTo is absolute, so repeated presses leave the door in the same
                // state.
                skotch.setVisible(true);
                door3.addAction(Actions.scaleTo(-0.5f,1,0.1f));
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        addActor(door3);

        car = new Sprite(levelId,"car.png");
        // Pivot two thirds across the car's bottom edge; the -90 rotation in the Tilt callback
        // turns about this point.
        car.setOrigin(car.getWidth()/1.5f,0);
        car.setPosition(-30, 120);
        addActor(car);

        tilt = new Tilt(new float[]{4}, new Runnable() {


            @Override
            public void run() {
                // The rotation plays first, and only when it ends does the nested runnable remove
                // the tilt and reveal the bottle and glove.
                car.addAction(Actions.sequence(Actions.rotateTo(-90, 0.1f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        removeActor(tilt);
                        AudioManager.getInstance().playClick();
                        bottle.setVisible(true);
                        glove.setVisible(true);
                        // The glove is shown but kept untouchable until skotch is used on the
                        // bottle.
                        glove.setTouchable(Touchable.disabled);
                    }
                })));
            }
        }, 3, -1);
        addActor(tilt);

        // Spans the glove's spot at 194,60 and is added after it, so it lies above the glove in
        // actor order. skotch clears it only once step is 1.
        region = new Region(192, 58, 100, 77);
        region.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                if(getInventory().isActiveItemEquals(skotch)) {
                    if(step == 1) {
                        getInventory().getActiveCell().reset();
                        region.setVisible(false);
                    }
                }
            }
        });
        addActor(region);

        region2 = new Region(22, 278, 70, 107);
        region2.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                AudioManager.getInstance().playClick();
                // The click sound plays on any click, but only the glove as active item opens the
                // entry.
                if(getInventory().isActiveItemEquals(glove)) {
                    checkSuccess();
                }
            }
        });
        addActor(region2);

        bottle = new Sprite(levelId, "bottle.png");
        bottle.setPosition(130, 110);
        bottle.setVisible(false);
        bottle.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Only with skotch active does this set step, re-enable the glove and fade the
                // bottle out over 0.05 s.
                if(getInventory().isActiveItemEquals(skotch)) {
                    AudioManager.getInstance().playClick();
                    step = 1;
                    glove.setTouchable(Touchable.enabled);
                    bottle.addAction(Actions.alpha(0, 0.05f));
                }
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        addActor(bottle);


    }



}
