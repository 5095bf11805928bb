/*
 * Collectible scene item that, unless given its own listener, flies into the first free slot of
 * the toolbar's inventory when clicked. pushToInventory locks the slot, moves the entity to the
 * toolbar's parent and animates it from 200 units above its spot to the slot centre, growing to
 * triple size then shrinking to inventoryScale. When the flight ends it removes itself, unlocks
 * the slot and hands itself to it. isInInventory and touchability are changed on the push and
 * restored by removeFromInventory. hide and show fade the entity out and in.
 */
package com.solvetro.doors2.beta.game.entities;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.solvetro.doors2.beta.Game;
import com.solvetro.doors2.beta.entities.Inventory;
import com.solvetro.doors2.beta.managers.AudioManager;
import com.solvetro.doors2.beta.managers.FeatureManager;

public class Entity extends Sprite {

    public static final int POS_XY = 1;
    public static final int CPOS_XY = 2;
    public static final int SCALE_XY = 3;
    public static final int ROTATION = 4;
    public static final int OPACITY = 5;
    public static final int TINT = 6;

    /**
     * Size factor inside a slot: 1 unless a side exceeds 72, then the larger side is fitted to 72.
     */
    private float inventoryScale;
    private boolean isInInventory = false;

    public Entity(int levelId, String fileName) {
        this(levelId, fileName, null);
    }

    public Entity(int levelId, String fileName, ClickListener listener) {
        this("gfx/game/elements/items/level" + FeatureManager.getInstance().getLevelNumber(levelId) + "/" + fileName, listener);
        setName(fileName);
    }

    public Entity(String region, ClickListener listener) {
        super(region);

        if (getName() == null) {
            setName("Entity");
        }

        init(listener);
    }

    /**
     * Fades to transparent in 0.3 s, then hides the entity and runs callback when it is not null.
     */
    public void hide(final Runnable callback) {
        AlphaAction alpha = new AlphaAction();
        alpha.setAlpha(0);
        alpha.setDuration(.30f);

        RunnableAction run = new RunnableAction();
        run.setRunnable(new Runnable() {
            @Override
            public void run() {
                Entity.this.setVisible(false);

                if (callback != null) {
                    callback.run();
                }
            }
        });

        SequenceAction action = new SequenceAction();
        action.addAction(alpha);
        action.addAction(run);

        addAction(action);
    }

    /**
     * Example: a 144x96 entity gets 72 / 144 = 0.5, while 50x60 keeps 1.
     */
    public void init(ClickListener listener) {
        this.inventoryScale = 1.f;

        if (getWidth() > 72.f || getHeight() > 72.f) {
            inventoryScale = (72.f) / ((getWidth() > getHeight()) ? getWidth() : getHeight());
        }

        // The default listener pushes only once, because a pushed entity has isInInventory set.
        if (listener == null)
            listener = new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    if (!isInInventory) {
                        pushToInventory();
                    }
                }
            };

        addListener(listener);
    }

    public boolean isInInventory() {
        return isInInventory;
    }

    /**
     * With no free slot nothing changes and the entity stays clickable.
     */
    public void pushToInventory() {
        final Inventory.Slot slot = Game.getInstance().getScreen().getInterface().getToolbar().getInventory().findFreeSlot();

        if (slot == null) {
            return;
        }

        // Touch is turned off before the flight so clicks during the animation don't reach the
        // entity.
        setTouchable(Touchable.disabled);
        isInInventory = true;

        AudioManager.getInstance().play("sfx/main/pushToInventory.ogg");

        slot.lock();

        // Coordinates are read before the move to the toolbar's parent and reused there as they
        // are, raised by 200.
        final Vector2 position = new Vector2(getX(), getY());

        Game.getInstance().getScreen().getInterface().getToolbar().getParent().addActor(this);

        setPosition(position.x, position.y + 200.f);

        // Centres the scaled entity on the slot centre in the toolbar parent's coordinates.
        // Example: slot x 10, centerX 36, width 144 at scale 0.5: 10 + 36 - 36 + toolbar x.
        final Vector2 target = new Vector2(
                slot.getX() + slot.centerX - getWidth() * inventoryScale / 2 + Game.getInstance().getScreen().getInterface().getToolbar().getX(),
                slot.getY() + slot.centerY - getHeight() * inventoryScale / 2 + Game.getInstance().getScreen().getInterface().getToolbar().getY()
        );

        // The 0.6 s move runs alongside a 0.3 s grow to triple size and a 0.3 s shrink to
        // inventoryScale, so both finish together.
        addAction(
                Actions.sequence(
                        Actions.parallel(
                                Actions.moveTo(target.x, target.y, .6f),
                                Actions.sequence(
                                        Actions.scaleTo(3.f, 3.f, 0.3f),
                                        Actions.scaleTo(inventoryScale, inventoryScale, .3f)
                                )
                        ),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                // The entity leaves the toolbar's parent before the slot is
                                // unlocked and given it.
                                remove();

                                slot.unlock();
                                slot.putEntity(Entity.this);
                            }
                        })
                )
        );
    }

    /**
     * Undoes only the touch and flag changes of pushToInventory; it does not itself touch any
     * slot.
     */
    public void removeFromInventory() {
        setTouchable(Touchable.enabled);
        isInInventory = false;
    }

    /**
     * Fades in from alpha 0 over 0.1 s.
     */
    @Override
    public void show() {
        setColor(1.f, 1.f, 1.f, 0.f);
        setVisible(true);

        AlphaAction action = new AlphaAction();
        action.setAlpha(1.f);
        action.setDuration(.1f);

        addAction(action);
    }
}
