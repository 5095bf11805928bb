/*
 * Runs a box-lock puzzle: the nippers item cuts the lock, the box door then opens, and a region
 * revealed behind it opens the entry. The closed box door's click listener drives both steps,
 * choosing first by the active inventory item and then by whether lockBroken is showing. The
 * open-door fade ends by making the success region visible, and checkSuccess keeps the entry from
 * being opened twice.
 */
package com.solvetro.doors2.beta.game.levels;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.solvetro.doors2.beta.game.entities.Background;
import com.solvetro.doors2.beta.game.entities.Entity;
import com.solvetro.doors2.beta.game.entities.Entry;
import com.solvetro.doors2.beta.game.entities.Region;
import com.solvetro.doors2.beta.game.entities.Sprite;
import com.solvetro.doors2.beta.managers.AudioManager;
import com.solvetro.doors2.beta.managers.LogManager;
import com.solvetro.doors2.beta.managers.ResourcesManager;
import com.solvetro.doors2.beta.scenes.GameScene;

public class level014 extends GameScene {
    //images
    private Entry entry;
    private Sprite boxDoorClosed;
    private Sprite boxDoorOpened;
    private Sprite lockNormal;
    private Sprite lockBroken;

    private Entity entity;

    //regions
    private Region region;

    private boolean isSuccess;

    public level014() {
        levelId = 14;
        resources.put(ResourcesManager.ResourceType.SOUND, "sfx/levels/tick.ogg");
        resources.put(ResourcesManager.ResourceType.SOUND, "sfx/levels/break.ogg");
    }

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
        Background background = new Background(levelId);
        addActor(background);

        entry = new Entry(levelId);
        entry.setPosition(120, 130, 235, 130);
        addActor(entry);

        //boxDoorClosed
        boxDoorClosed = new Sprite(levelId, "boxDoorClosed.png");
        boxDoorClosed.setPosition(387, 238);
        boxDoorClosed.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // With the nippers active, the item is consumed and the intact lock is swapped for
                // the broken one. The broken lock then falls to (363, 92) over 0.4 seconds with
                // pow4In easing, so it accelerates and the break sound plays when it lands.
                if (getInventory().isActiveItemEquals(entity)) {
                    getInventory().getActiveCell().reset();
                    AudioManager.getInstance().play("sfx/levels/tick.ogg");
                    lockNormal.setVisible(false);
                    lockBroken.setVisible(true);
                    lockBroken.addAction(Actions.sequence(
                            Actions.moveTo(363, 92, 0.4f, Interpolation.pow4In),
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    AudioManager.getInstance().play("sfx/levels/break.ogg");
                                }
                            })
                    ));
                } else if (lockBroken.isVisible()) {
                    //open
                    AudioManager.getInstance().playClick();
                    // Once the lock is broken, a click without the nippers opens the box;
                    // disabling touch first stops repeat clicks from restarting the 0.5-second
                    // fade.
                    boxDoorClosed.setTouchable(Touchable.disabled);
                    boxDoorClosed.addAction(Actions.sequence(
                            Actions.alpha(0, 0.5f),
                            Actions.hide()
                    ));
                    // The open door starts fully transparent before being shown, so it fades in
                    // over the same 0.5 seconds the closed door fades out.
                    boxDoorOpened.getColor().a = 0;
                    boxDoorOpened.setVisible(true);
                    boxDoorOpened.addAction(Actions.sequence(
                            Actions.alpha(1, 0.5f),
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    // The success region becomes clickable only after the open
                                    // door has fully faded in.
                                    region.setVisible(true);
                                }
                            })
                    ));
                }
            }
        });
        addActor(boxDoorClosed);

        //boxDoorOpened
        boxDoorOpened = new Sprite(levelId, "boxDoorOpened.png");
        boxDoorOpened.setPosition(450, 236);
        boxDoorOpened.setVisible(false);
        addActor(boxDoorOpened);

        //lockNormal
        lockNormal = new Sprite(levelId, "lockNormal.png");
        lockNormal.setPosition(369, 242);
        // Untouchable, so taps where the lock overlaps the box door reach the box door's listener
        // instead.
        lockNormal.setTouchable(Touchable.disabled);
        addActor(lockNormal);

        //lockBroken
        lockBroken = new Sprite(levelId, "lockBroken.png");
        lockBroken.setPosition(378, 248);
        lockBroken.setVisible(false);
        addActor(lockBroken);

        //region
        region = new Region(387, 238, 80, 100);
        region.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                checkSuccess();
            }
        });
        // Hidden at first, so it receives no clicks until the box is open.
        region.setVisible(false);
        addActor(region);

        //nippers
        entity = new Entity(levelId, "nippers.png");
        entity.setPosition(51,41);
        addActor(entity);

        //flags
        isSuccess = false;
    }

}
