/*
 * Runs a level in which six candy Entity actors must each be used, through the inventory, on a
 * target region; the sixth use opens the entry. The region's touch listener counts a use whenever
 * the inventory's active item is one of the six candies, then resets the active cell. Other
 * sprites can also be moved. Two gifts drag sideways within fixed x limits. When the Tilt actor
 * runs its Runnable, the hat drops and the Tilt removes itself.
 */
package com.solvetro.doors2.beta.game.levels;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.solvetro.doors2.beta.game.entities.Background;
import com.solvetro.doors2.beta.game.entities.Entity;
import com.solvetro.doors2.beta.game.entities.Entry;
import com.solvetro.doors2.beta.game.entities.Region;
import com.solvetro.doors2.beta.game.entities.Sprite;
import com.solvetro.doors2.beta.game.entities.Tilt;
import com.solvetro.doors2.beta.managers.AudioManager;
import com.solvetro.doors2.beta.managers.LogManager;
import com.solvetro.doors2.beta.scenes.GameScene;

/**
 * Levels goal
 * <p>
 * Use all six candies
 * on the region to
 * complete the level.
 * <p>
 * Level implementation
 * description
 * <p>
 * When a candy is used on
 * the region, it is removed
 * from the inventory.
 */
public class level021 extends GameScene {
    private Entry entry;
    private Entity entity1;
    private Entity entity2;
    private Entity entity3;
    private Entity entity4;
    private Entity entity5;
    private Entity entity6;
    private Sprite sprGift1;
    private Sprite sprGift2;
    private Sprite sprHat;
    private Region region;
    /**
     * Shared by both gift drag listeners. Each press overwrites it with the local x of the latest
     * touch on a gift.
     */
    float startX;

    private Tilt tilt1;
    private boolean isSuccess;
    /**
     * Counts candies used on the region. It goes up by exactly 1 each time, so the float
     * comparison with 6 is exact.
     */
    private float counter = 0f;

    public level021() {
        super();
        levelId = 21;
    }

    private boolean checkSuccess() {
        if (isSuccess)
            return false;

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
        // Reset so a re-created scene starts counting from zero.
        counter = 0;
        addActor(new Background(levelId));

        entry = new Entry(levelId);
        entry.setPosition(121f, 130f, 236f, 130f);
        addActor(entry);


        region = new Region(130, 265, 100, 60);
        region.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // The entities are created after this listener is attached, but their fields are
                // read only on touch, by which time all six are set.
                if (getInventory().isActiveItemEquals(entity1) ||
                        getInventory().isActiveItemEquals(entity2) ||
                        getInventory().isActiveItemEquals(entity3) ||
                        getInventory().isActiveItemEquals(entity4) ||
                        getInventory().isActiveItemEquals(entity5) ||
                        getInventory().isActiveItemEquals(entity6)) {
                    getInventory().getActiveCell().reset();
                    counter++;
                    // Calls success directly, not through checkSuccess. Hiding the region
                    // afterwards keeps scene2d from sending it further touches.
                    if (counter == 6) {
                        success();
                        region.setVisible(false);
                    }
                }
                // Delegating keeps ClickListener's own pressed state correct.
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        addActor(region);

        entity1 = new Entity(levelId, "candy2.png");
        entity1.setPosition(85, 432);
        entity1.setOrigin(entity1.getWidth() / 2, entity1.getHeight() / 2);
        // The origin is set first, so the rotation turns the candy about its center.
        entity1.setRotation(90);
        addActor(entity1);

        entity2 = new Entity(levelId, "candy3.png");
        entity2.setPosition(435, 30);
        addActor(entity2);

        entity4 = new Entity(levelId, "candy2.png");
        entity4.setPosition(60, 100);
        entity4.setOrigin(entity4.getWidth() / 2, entity4.getHeight() / 2);
        entity4.rotateBy(-90);
        addActor(entity4);

        sprGift1 = new Sprite(levelId, "gift1.png");
        sprGift1.setPosition(5, 75);
        sprGift1.addListener(new DragListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // x is local to the gift, so startX records where on the gift the press landed.
                startX = x;
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                // The gift moves by the pointer's offset from the press point, with any overshoot
                // past 100 clamped. For example, a gift at 90 dragged by 25 would reach 115 and is
                // set to 100. At exactly 100 it can still move, so it can be dragged back left;
                // there is no left limit.
                if (sprGift1.getX() <= 100) {
                    sprGift1.moveBy(x - startX, 0);
                    if (sprGift1.getX() > 100)
                        sprGift1.setX(100);
                }
                super.touchDragged(event, x, y, pointer);
            }
        });
        addActor(sprGift1);

        entity5 = new Entity(levelId, "candy2.png");
        entity5.setPosition(245, 44);
        entity5.setOrigin(entity5.getWidth() / 2, entity5.getHeight() / 2);
        entity5.rotateBy(-90);
        addActor(entity5);

        sprGift2 = new Sprite(levelId, "gift2.png");
        sprGift2.setPosition(197, 10);
        sprGift2.addListener(new DragListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                startX = x;
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                // Same scheme, but the x is kept in 100..400, starting from 197.
                if (sprGift2.getX() <= 400) {
                    sprGift2.moveBy(x - startX, 0);
                    if (sprGift2.getX() > 400)
                        sprGift2.setX(400);
                    if (sprGift2.getX() < 100)
                        sprGift2.setX(100);
                }
                super.touchDragged(event, x, y, pointer);
            }
        });
        addActor(sprGift2);

        entity3 = new Entity(levelId, "candy1.png");
        // Starts at a negative x, to the left of x 0.
        entity3.setPosition(-115, 63);
        addActor(entity3);

        entity6 = new Entity(levelId, "candy2.png");
        entity6.setPosition(362, 426);
        addActor(entity6);

        sprHat = new Sprite(levelId, "hat.png");
        sprHat.setPosition(52, 407);
        addActor(sprHat);

        // When the Tilt runs this Runnable, the hat slides to (43, -52) over 0.3 s and a click
        // sound plays when it arrives. tilt1.remove then detaches the Tilt from its parent, so it
        // no longer acts.
        tilt1 = new Tilt(new float[]{-2, 2, -2, 2, -2, 2}, new Runnable() {
            @Override
            public void run() {
                sprHat.addAction(Actions.sequence(
                        Actions.moveTo(43, -52, 0.3f),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                AudioManager.getInstance().playClick();
                            }
                        })
                ));
                tilt1.remove();
            }
        }, 10f, 0f);
        addActor(tilt1);

        isSuccess = false;
    }
}
