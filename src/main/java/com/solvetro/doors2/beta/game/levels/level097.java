/*
 * Builds a draining puzzle made of a blinking lamp with an error sound, a falling water stream
 * over a water-filled layer, a transparent pipe slot and a pump handle. Placing the pipe item in
 * the slot makes it visible, and using the key on it then stops the stream by fading both stream
 * sprites to zero. Once the stream is gone, each pump of the handle lowers the water layer's alpha
 * by 0.1. When that alpha drops below 0.1, checkSuccess opens the entry once and stops the lamp.
 * The listeners share state only through sprite alpha values.
 */
package com.solvetro.doors2.beta.game.levels;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.solvetro.doors2.beta.game.entities.Background;
import com.solvetro.doors2.beta.game.entities.Entity;
import com.solvetro.doors2.beta.game.entities.Entry;
import com.solvetro.doors2.beta.game.entities.Sprite;
import com.solvetro.doors2.beta.managers.AudioManager;
import com.solvetro.doors2.beta.managers.LogManager;
import com.solvetro.doors2.beta.managers.ResourcesManager;
import com.solvetro.doors2.beta.scenes.GameScene;

/**
 * Уровень 97
 */
public class level097 extends GameScene {

    private Entry entry;
    private boolean isSuccess;

    private Entity key;
    private Sprite sprWater1;
    private Sprite sprWater2;
    private Sprite sprWater3;
    private Sprite sprLamp;
    private Sprite sprTruba;
    private Entity truba;
    private Sprite sprHandle;

    public level097() {
        levelId = 97;
        // Registers the pump sound under the SOUND type in the scene's resources map; it is the
        // same path the handle plays.
        resources.put(ResourcesManager.ResourceType.SOUND, "sfx/levels/water.ogg");
    }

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
        // Clearing the lamp's actions ends its loop, which also stops the repeating error sound.
        sprLamp.clearActions();
        sprLamp.setVisible(false);
        LogManager.getInstance().debugLog("SUCCESS");
    }

    @Override
    public void create() {
        isSuccess = false;

        // Background
        addActor(new Background(levelId));

        // Entry
        entry = new Entry(levelId);
        entry.setPosition(108, 124, 228, 124);
        addActor(entry);

        // Full-scene water layer starting at full opacity; its alpha is the drain level that the
        // handle lowers.
        sprWater3 = new Sprite(levelId, "water3.jpg");
        sprWater3.setPosition(0,0);
        sprWater3.setTouchable(Touchable.disabled);
        addActor(sprWater3);

        sprLamp = new Sprite(levelId, "lamp.png");
        sprLamp.setPosition(212, 470);
        // Each loop fades out over 0.5 s, waits 1.5 s, plays the error sound and fades back in
        // over 0.5 s, so the sound repeats every 2.5 s until success.
        sprLamp.addAction(Actions.repeat(RepeatAction.FOREVER, Actions.sequence(
                Actions.alpha(0,0.5f), Actions.delay(1.5f), Actions.run(new Runnable() {
            @Override
            public void run() {
                AudioManager.getInstance().play("sfx/main/error.ogg");
            }
        }), Actions.alpha(1,0.5f)
        )));
        sprLamp.setTouchable(Touchable.disabled);
        addActor(sprLamp);

        sprWater2 = new Sprite(levelId, "water1.png");
        // Right-aligned to a 480 wide scene, using a second copy of the stream image for the
        // falling layer.
        sprWater2.setPosition(480-sprWater2.getWidth(),40);
        sprWater2.setColor(1,1,1,0.5f);
        sprWater2.setTouchable(Touchable.disabled);
        // The loop slides the stream from y 40 down to 0 over 3 s and fades it out over 1 s. It
        // then snaps back to y 40 in 0.1 s and fades to half opacity over 0.8 s.
        sprWater2.addAction(Actions.repeat(RepeatAction.FOREVER, Actions.sequence(
                Actions.moveTo(480-sprWater2.getWidth(), 0, 3f, Interpolation.sine), Actions.alpha(0f, 1f),
                Actions.sequence(Actions.moveTo(480-sprWater2.getWidth(), 40, 0.1f, Interpolation.sine), Actions.alpha(0.5f, 0.8f)))));
        addActor(sprWater2);

        sprWater1 = new Sprite(levelId, "water1.png");
        sprWater1.setPosition(480-sprWater1.getWidth(),0);
        sprWater1.setTouchable(Touchable.disabled);
        // Pulses between alpha 0.7 and 1 every second. This alpha is later read as the sign that
        // the stream has stopped.
        sprWater1.addAction(Actions.repeat(RepeatAction.FOREVER, Actions.sequence(
                Actions.alpha(0.7f, 1f, Interpolation.sine), Actions.alpha(1f, 1f, Interpolation.sine))));
        addActor(sprWater1);

        sprTruba = new Sprite(levelId, "truba2.png");
        sprTruba.setOriginToCenter();
        // Starts invisible but stays touchable, since hit testing ignores alpha, so the empty slot
        // can still be tapped with the pipe item.
        sprTruba.setColor(1,1,1,0);
        sprTruba.addListener(new ClickListener(){
            @Override
            public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
                // Placing the pipe makes the slot fully opaque, and that alpha of 1 is the only
                // state the key check below reads.
                if (getInventory().isActiveItemEquals(truba)) {
                    sprTruba.setColor(1,1,1,1);
                    AudioManager.getInstance().playClick();
                    getInventory().getActiveCell().reset();
                }
                if (getInventory().isActiveItemEquals(key)) {
                    if (sprTruba.getColor().a==1) {
                        AudioManager.getInstance().playClick();
                        getInventory().getActiveCell().reset();
                        // The looping stream actions are cleared first; otherwise they would keep
                        // raising the alpha during the 0.5 s fade.
                        sprWater1.clearActions();
                        sprWater2.clearActions();
                        sprWater1.addAction(Actions.alpha(0, 0.5f));
                        sprWater2.addAction(Actions.alpha(0, 0.5f));
                        sprTruba.addAction(Actions.scaleTo(0.95f,0.95f,0.5f));
                    }
                }
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        sprTruba.setPosition(386, 470);
        addActor(sprTruba);

        sprHandle = new Sprite(levelId, "handle.png");
        sprHandle.setPosition(63, 120);
        sprHandle.setOrigin(28,105);
        sprHandle.setRotation(30);
        sprHandle.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                AudioManager.getInstance().play("sfx/levels/water.ogg");
                sprHandle.addAction(Actions.sequence(Actions.rotateTo(0, 0.5f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // Runs after the 0.5 s turn. water1's alpha is exactly 0 only once its
                        // fade has finished, so pumping before the key has stopped the stream just
                        // plays the sound and moves the handle.
                        if (sprWater1.getColor().a == 0 && sprWater3.getColor().a > 0.1) {
                            // Fades from the current alpha down by 0.1. Starting from 1, nine or
                            // ten completed pumps bring it under 0.1, depending on float rounding
                            // of the repeated subtraction.
                            sprWater3.addAction(Actions.sequence(Actions.alpha(sprWater3.getColor().a-0.1f, 0.5f), Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    if (sprWater3.getColor().a < 0.1f) {
                                        checkSuccess();
                                        sprWater3.setVisible(false);
                                    }
                                }
                            })));
                        } else if (sprWater1.getColor().a == 0){
                            sprWater3.setVisible(false);
                        }
                    }
                })));
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Releasing turns the handle back to 30 degrees, so each press and release makes
                // one pump stroke.
                sprHandle.addAction(Actions.rotateTo(30, 0.5f));
                super.touchUp(event, x, y, pointer, button);
            }
        });
        addActor(sprHandle);

        // Ключ
        key = new Entity(levelId, "key.png");
        key.setPosition(19, 118);
        addActor(key);

        truba = new Entity(levelId, "truba1.png");
        truba.setPosition(390, 54);
        addActor(truba);
    }
}
