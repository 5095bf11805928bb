/*
 * Runs a level where a crowbar slides along a track as the device tilts, is picked up once it
 * reaches the low end, and is then used on three planks. The act override moves the crowbar until
 * it is taken. The Plank listener accepts clicks only while the crowbar is the active inventory
 * item, marks the plank as broken by disabling its touch and calls checkSuccess. Touchability is
 * the only record of which planks are broken, and checkSuccess opens the entry once all three are
 * disabled.
 */
package com.solvetro.doors2.beta.game.levels;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.solvetro.doors2.beta.game.entities.Background;
import com.solvetro.doors2.beta.game.entities.Entity;
import com.solvetro.doors2.beta.game.entities.Entry;
import com.solvetro.doors2.beta.game.entities.Sprite;
import com.solvetro.doors2.beta.managers.AudioManager;
import com.solvetro.doors2.beta.managers.LogManager;
import com.solvetro.doors2.beta.managers.ResourcesManager;
import com.solvetro.doors2.beta.scenes.GameScene;

public class level012 extends GameScene {

    private Entry entry;

    private Entity entity;

    private Plank plank1, plank2, plank3;

    private boolean isSuccess;

    /**
     * Set once the crowbar is taken; it stops the tilt movement and blocks a second pickup.
     */
    private boolean isPickedUp;

    /**
     * Tilt keeps the crowbar strictly between minX and maxX, and pickup needs x below minX +
     * range, so the crowbar must be between 310 and 340.
     */
    private float minX;

    private float maxX;

    private float range;

    public level012() {
        this.levelId = 12;
        this.resources.put(ResourcesManager.ResourceType.SOUND, "sfx/levels/tick.ogg");
        this.resources.put(ResourcesManager.ResourceType.SOUND, "sfx/levels/break.ogg");
    }

    private boolean checkSuccess() {
        if (this.isSuccess) return false;

        // A plank's touch is disabled when it is struck, so any plank still enabled keeps the door
        // shut.
        if (this.plank1.getTouchable() == Touchable.enabled) return false;
        if (this.plank2.getTouchable() == Touchable.enabled) return false;
        if (this.plank3.getTouchable() == Touchable.enabled) return false;

        // Resets the inventory's active cell before success opens the entry.
        this.getInventory().getActiveCell().reset();

        this.success();

        return true;
    }

    private void success() {
        this.entry.open();

        this.isSuccess = true;

        LogManager.getInstance().debugLog("SUCCESS");
    }

    /**
     * Each frame moves the crowbar by half the accelerometer X reading, ignoring readings within
     * ±2, unless entity is still null or the crowbar has been taken. From the start at x 430, a
     * reading of 4 gives 428 and moves it, while -4 gives 432, which is not below maxX, so it
     * stays. The step is per call and does not use delta.
     */
    @Override
    public void act(float delta) {
        super.act(delta);

        if (this.entity != null && !this.isPickedUp) {
            float dX = Gdx.input.getAccelerometerX();
            if (Math.abs(dX) > 2) {
                float newX = this.entity.getX() - dX / 2f;
                // A step landing on or past either bound is dropped whole, not clamped, so tilt
                // never brings x down to 310.
                if (newX > this.minX && newX < this.maxX) entity.setX(newX);
            }
        }
    }

    @Override
    public void create() {
        this.addActor(new Background(this.levelId));

        this.entry = new Entry(this.levelId);
        this.entry.setPosition(121, 129, 235, 129);

        this.addActor(this.entry);

        this.plank1 = new Plank(this.levelId, "plank.png");
        this.plank1.setPosition(40, 350);
        this.plank1.setRotation(-30);
        this.plank1.setBreakPos(30, 0);

        this.addActor(this.plank1);

        this.plank2 = new Plank(this.levelId, "plank.png");
        this.plank2.setPosition(42, 300);
        this.plank2.setRotation(15);
        this.plank2.setBreakPos(31, 0);

        this.addActor(this.plank2);

        this.plank3 = new Plank(this.levelId, "plank.png");
        this.plank3.setPosition(40, 150);
        this.plank3.setRotation(0);
        this.plank3.setBreakPos(35, 20);

        this.addActor(this.plank3);

        // Pickup is accepted only while the crowbar is left of minX + range (340), not yet taken
        // and not already in the inventory.
        this.entity = new Entity(this.levelId, "crowbar.png", new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!level012.this.isPickedUp && level012.this.entity.getX() < level012.this.minX + level012.this.range &&
                        !level012.this.entity.isInInventory()) {
                    level012.this.entity.pushToInventory();
                    level012.this.isPickedUp = true;
                }
            }
        });

        // Starts at maxX, so at first only a step toward smaller x is accepted.
        this.entity.setPosition(430, 20);

        this.addActor(this.entity);

        this.minX = 310;
        this.maxX = 430;
        this.range = 30;

        this.isPickedUp = false;
        this.isSuccess = false;
    }

    /**
     * Board that slides to its breakPos over 0.3 s when struck with the crowbar; setBreakPos must
     * run before the first click, because the listener reads breakPos.
     */
    private class Plank extends Sprite {

        private Vector2 breakPos;

        public Plank(int levelId, String fileName) {
            super(levelId, fileName);

            this.setOrigin(this.getWidth() / 2f, this.getHeight() / 2f);

            this.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    if (level012.this.getInventory().isActiveItemEquals(level012.this.entity)) {
                        AudioManager.getInstance().play("sfx/levels/tick.ogg");
                        AudioManager.getInstance().play("sfx/levels/break.ogg");
                        // Disabled before checkSuccess because that check counts disabled planks
                        // as broken, which lets the last plank's click complete the level; it also
                        // blocks a second strike on this plank.
                        Plank.this.setTouchable(Touchable.disabled);
                        level012.this.checkSuccess();
                        // moveTo takes absolute coordinates, so each plank falls to its own
                        // breakPos.
                        Plank.this.addAction(Actions.moveTo(Plank.this.breakPos.x, Plank.this.breakPos.y,
                                0.3f, Interpolation.pow4In));
                    }
                }
            });
        }

        public void setBreakPos(float x, float y) {
            this.breakPos = new Vector2(x, y);
        }
    }
}
