/*
 * Holds three inventory slots that are also scene2d actors, so a UI can lay them out and draw them
 * directly. Slot is an inner class, so a click on one slot calls the outer deselectAll and clears
 * every slot before that one may turn active. putEntity stores an entity in the first slot that
 * has no entity and no lock. reset clears every slot and calls removeFromInventory on each stored
 * entity.
 */
package com.solvetro.doors2.beta.entities;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.solvetro.doors2.beta.game.entities.Entity;
import com.solvetro.doors2.beta.managers.ResourcesManager;

public class Inventory {
    private Slot[] slots;


    public Inventory() {
        slots = new Slot[] {
                new Slot(), new Slot(), new Slot()
        };
    }


    public void deselectAll() {
        for (Slot cell : slots) {
            cell.deselect();
        }
    }


    /**
     * Scans in array order and returns the first slot that has neither an entity nor a lock, or
     * null when all three are taken or locked.
     */
    public Slot findFreeSlot() {
        for (Slot cell : slots) {
            if (cell.isEmpty()) {
                return cell;
            }
        }

        return null;
    }


    /**
     * select clears all slots before it activates one, so normally at most one slot is active;
     * this returns the first one found, or null.
     */
    public Slot getActiveCell() {
        for (Slot cell : slots) {
            if (cell.isActive()) {
                return cell;
            }
        }

        return null;
    }


    public Slot[] getInventorySlots() {
        return slots;
    }


    /**
     * The match uses the stored entity's equals; the result is false when no slot is active.
     */
    public boolean isActiveItemEquals(Entity key) {
        return (getActiveCell() != null && getActiveCell().getEntity().equals(key));
    }


    /**
     * When no slot is free, the entity is not stored anywhere and only a log line is written.
     */
    public void putEntity(Entity entity) {
        Slot slot = findFreeSlot();

        if (slot != null) {
            slot.putEntity(entity);
        } else {
            Gdx.app.log("Inventory", "There is no free cell");
        }
    }


    public void reset() {
        for (Slot cell : slots) {
            cell.reset();
        }
    }

///////////////////////////////////////
//      SLOT
///////////////////////////////////////


    public class Slot extends Actor {
        /**
         * Cell graphics
         */
        private TextureRegion cellTexture;
        /**
         * Drawn in place of cellTexture while the slot is active.
         */
        private TextureRegion cellOverTexture;
        /**
         * Flag defining if slot is active (true) or not (false)
         */
        private boolean isActive;
        /**
         * Flag defining if slot is locked (true) or not (false)
         */
        private boolean isLocked;
        /**
         * Entity placed in this slot, or null
         */
        private Entity entity;

        /**
         * Position of center of slot
         */
        public final float centerX, centerY;


        public Slot() {
            isActive = false;
            isLocked = false;
            entity = null;

            cellTexture =
                    new TextureRegion(
                        ResourcesManager.getInstance().get("gfx/gui/game_scene/inventory_cell", "gfx/atlases/gui.atlas"));
            cellOverTexture =
                    new TextureRegion(
                        ResourcesManager.getInstance().get("gfx/gui/game_scene/inventory_cell_over", "gfx/atlases/gui.atlas"));

            setSize(cellTexture.getRegionWidth(), cellTexture.getRegionHeight());

            // Anchor for the entity in slot-local coordinates, 40% across and half way up; a
            // 100x80 cell gives (40, 40).
            centerX = getWidth() * 0.4f;
            centerY = getHeight() * 0.5f;

            addListener(new ClickListener() {
                @Override public void clicked(InputEvent event, float x, float y) {
                    // Clicking toggles this slot's selection; see select.
                    select();
                }
            });
        }


        /**
         * Clearing isLocked here means a deselected slot can take an entity again.
         */
        public void deselect() {
            isActive = false;
            isLocked = false;
        }


        @Override public void draw(Batch batch, float parentAlpha) {
            // The cell is drawn at its region's own size, ignoring the actor's scale and rotation.
            batch.draw((isActive) ? cellOverTexture : cellTexture, getX(), getY());

            // The scaled entity is centred on the anchor: an entity 20 wide at scale 2 starts 20
            // units left of centerX.
            if (entity != null) {
                // place the entity in place
                entity.setPosition(getX() + centerX - entity.getWidth() * entity.getScaleX() / 2,
                                   getY() + centerY - entity.getHeight() * entity.getScaleY() / 2);

                // draw entity
                entity.draw(batch, parentAlpha);

                // reset batch color
                batch.setColor(Color.WHITE);
            }
        }


        /**
         * Returns entity placed inside slot.
         *
         * @return Entity or null, if there is no entity put here
         */
        public Entity getEntity() {
            return entity;
        }


        public boolean isActive() {
            return isActive;
        }


        public boolean isEmpty() {
            // A locked slot counts as not empty even without an entity, so findFreeSlot and
            // putEntity skip it.
            return (entity == null && !isLocked);
        }


        public void lock() {
            isLocked = true;
        }


        /**
         * Refuses and logs when the slot already holds an entity or is locked; otherwise it stores
         * the entity.
         */
        public void putEntity(Entity entity) {
            if (isEmpty()) {
                this.entity = entity;
                isLocked = false;
            } else {
                Gdx.app.log("Inventory", "Trying to use already used cell");
            }
        }


        /**
         * The entity is told through removeFromInventory before the slot drops its reference.
         */
        public void reset() {
            deselect();

            if (entity != null) {
                entity.removeFromInventory();
                entity = null;
            }
        }


        /**
         * Clicking the active slot leaves every slot inactive, and clicking another non-empty slot
         * makes it the only active one. wasActive must be read before deselectAll, because
         * deselectAll clears this slot as well.
         */
        public void select() {
            // remember the state before deselecting all slots
            boolean wasActive = isActive;

            // deselect all others slots
            deselectAll();

            // if this slot is not active and is not empty - run it
            if (!isEmpty() && !wasActive) isActive = true;
        }


        public void unlock() {
            isLocked = false;
        }
    }
}
