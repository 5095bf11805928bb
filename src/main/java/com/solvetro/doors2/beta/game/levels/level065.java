/*
 * Runs a guillotine level. Using the loop item on the top-right region reveals a pull line, and
 * holding the line down raises the guillotine. A watermelon placed on the block while the line is
 * held gets cut when the line is released. Each cut lowers stepCount, and after five cuts the key
 * appears; touching the entry with the key active opens it. lineIsTouched links the line's
 * listener to region3, so loading a melon needs one pointer holding the line while another clicks.
 */
package com.solvetro.doors2.beta.game.levels;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.solvetro.doors2.beta.game.entities.Background;
import com.solvetro.doors2.beta.game.entities.Entity;
import com.solvetro.doors2.beta.game.entities.Entry;
import com.solvetro.doors2.beta.game.entities.Keyboard;
import com.solvetro.doors2.beta.game.entities.Region;
import com.solvetro.doors2.beta.game.entities.Sprite;
import com.solvetro.doors2.beta.managers.AudioManager;
import com.solvetro.doors2.beta.managers.LogManager;
import com.solvetro.doors2.beta.managers.ResourcesManager;
import com.solvetro.doors2.beta.scenes.GameScene;

public class level065 extends GameScene {
    private Sprite guillotine2;
    private Region region;
    private Region region2;
    private Entry entry;

    private Sprite line;
    private Entity loop;
    private Entity key;
    private Entity watermelon1;
    private Entity watermelon2;
    private Entity watermelon3;
    private Entity watermelon4;
    private Entity watermelon5;
    private Sprite guillotine;
    private Sprite angle_left;
    private Sprite angle_right;
    private Region region3;
    private Sprite sprWatermelon1;
    private Sprite sprWatermelon2;
    /**
     * Number of cuts still needed. create() sets it to 5, matching the five watermelon items, and
     * the key appears when it reaches 0.
     */
    private int stepCount = 4;
    private Keyboard keyboard;

    public level065() {
        levelId = 65;
        resources.put(ResourcesManager.ResourceType.SOUND, "sfx/levels/guillotine.ogg");
    }

    /**
     * Returns true only on the first call after create(); later key touches leave the entry as it
     * is.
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

    private boolean isSuccess;
    /**
     * True only between the line's touchDown and touchUp.
     */
    private boolean lineIsTouched = false;

    @Override
    public void create() {
        stepCount = 5;

        isSuccess = false;
        lineIsTouched = false;

        addActor(new Background(levelId));

        entry = new Entry(levelId);
        entry.setPosition(121,130,236,130);
        entry.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // The entry opens only when touched with key as the active item.
                if(getInventory().isActiveItemEquals(key)) checkSuccess();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        addActor(entry);

        guillotine = new Sprite(levelId, "guillotine.png");
        guillotine.setPosition(22, 184);
        addActor(guillotine);

        line = new Sprite(levelId, "line.png");
        line.setPosition(403, 359);
        line.setVisible(false);
        line.addListener(new DragListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                AudioManager.getInstance().playClick();
                lineIsTouched = true;
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                // Accepts only downward drags whose new line Y stays strictly between 256 and 359,
                // and raises the guillotine 1.2 times as far. For example, an offset of -50 moves
                // the line from 359 to 309 and the guillotine from 184 to 244.
                if(y - getTouchDownY() < 0 && line.getY() + ( y - getTouchDownY()) > 256 && line.getY() + ( y - getTouchDownY()) < 359){
                    guillotine.moveBy(0, -(y - getTouchDownY()) * 1.2f);
                    line.moveBy(0, y - getTouchDownY());
                }
                super.touchDragged(event, x, y, pointer);
            }
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
               lineIsTouched = false;
                // On release, both the guillotine and the line snap back over 0.05 s; this is the
                // blade falling.
                AudioManager.getInstance().play("sfx/levels/guillotine.ogg");
                guillotine.addAction(Actions.moveTo(guillotine.getX(),184,0.05f));
                line.addAction(Actions.moveTo(line.getX(),359,0.05f));

                if(sprWatermelon1.isVisible()) {
                    // Cancels the fly-off animation that region3 may have started and restores the
                    // sprite. This way the moveTo below reads the reset position 108,61.
                    sprWatermelon2.getActions().clear();
                    sprWatermelon2.setVisible(false);
                    sprWatermelon2.setPosition(108, 61);
                    sprWatermelon2.setScale(1,1);

                    // The count drops as the cut starts, and the key check runs in the callback
                    // after the melon has moved. On the fifth cut, for example, it goes from 1 to
                    // 0 and the key shows.
                    stepCount--;
                    sprWatermelon1.addAction(Actions.sequence(
                            Actions.moveTo(sprWatermelon2.getX(), sprWatermelon2.getY(), 0.05f),
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    AudioManager.getInstance().playClick();
                                    sprWatermelon1.setVisible(false);
                                    sprWatermelon2.setVisible(true);
                                    if(stepCount <= 0) key.setVisible(true);
                                }
                            })
                    ));
                }
                super.touchUp(event, x, y, pointer, button);
            }
        });
        addActor(line);

        angle_left = new Sprite(levelId, "angle_left.jpg");
        // Placed against a 600-unit height, and the right piece against a 480-unit width, so each
        // piece sits flush with a top corner.
        angle_left.setPosition(0,600 - angle_left.getHeight());
        addActor(angle_left);

        angle_right = new Sprite(levelId, "angle_right.jpg");
        angle_right.setPosition(480 - angle_right.getWidth(),600 - angle_right.getHeight());
        addActor(angle_right);

        guillotine2 = new Sprite(levelId,"guillotine2.png");
        guillotine2.setPosition(0,176);
        addActor(guillotine2);


        watermelon2 = new Entity(levelId, "watermelon.png");
        watermelon2.setPosition(255, 50);
        addActor(watermelon2);

        watermelon1 = new Entity(levelId, "watermelon.png");
        watermelon1.setPosition(199, 7);
        addActor(watermelon1);

        watermelon3 = new Entity(levelId, "watermelon.png");
        watermelon3.setPosition(325, 82);
        addActor(watermelon3);

        watermelon4 = new Entity(levelId, "watermelon.png");
        watermelon4.setPosition(315, 23);
        addActor(watermelon4);

        watermelon5 = new Entity(levelId, "watermelon.png");
        watermelon5.setPosition(404, 89);
        addActor(watermelon5);

        region = new Region(379,345,100,100);
        region.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                if(getInventory().isActiveItemEquals(loop)) {
                    getInventory().getActiveCell().reset();
                    line.setVisible(true);
                    region.setVisible(false);
                    region2.setVisible(false);
                }
            }
        });
        addActor(region);

        // Has no listener. It is added after the watermelons and spans their area, then hidden
        // together with region once the loop is used. loop is added after it, so loop lies above
        // it.
        region2 = new Region(160, 0, 400, 300);
        addActor(region2);

        region3 = new Region(10, 183, 90, 90);
        region3.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The line must be held and pulled to Y 300 or lower, so the blade is raised, and
                // no melon may already be on the block. lineIsTouched is true only while the line
                // is held, so this click has to come from a second pointer.
                if(lineIsTouched && line.getY() <= 300 && !sprWatermelon1.isVisible() && (
                        getInventory().isActiveItemEquals(watermelon1)
                      || getInventory().isActiveItemEquals(watermelon2)
                      || getInventory().isActiveItemEquals(watermelon3)
                      || getInventory().isActiveItemEquals(watermelon4)
                      || getInventory().isActiveItemEquals(watermelon5)
                        )) {
                    getInventory().getActiveCell().reset();
                    sprWatermelon1.setPosition(21, 193);
                    sprWatermelon1.setVisible(true);
                    // Sends the previous cut off the bottom-left while shrinking it. touchUp
                    // cancels this animation if the next cut starts first.
                    sprWatermelon2.addAction(
                            Actions.parallel(
                            Actions.moveTo(-sprWatermelon2.getWidth(),-sprWatermelon2.getHeight(),0.2f),
                            Actions.scaleTo(0,0,0.2f)
                            )
                    );
                }
                super.clicked(event, x, y);
            }
        });
        addActor(region3);

        // Created after region3 and the line's listener, both of which use it. Those listeners
        // read it only when an event fires, after create() has assigned it.
        sprWatermelon1 = new Sprite(levelId, "watermelon.png");
        sprWatermelon1.setPosition(21, 193);
        sprWatermelon1.setVisible(false);
        addActor(sprWatermelon1);

        sprWatermelon2 = new Sprite(levelId, "watermelon2.png");
        sprWatermelon2.setPosition(108, 61);
        sprWatermelon2.setVisible(false);
        addActor(sprWatermelon2);

        loop = new Entity( levelId,"loop.png");
        loop.setPosition(420, 0);
        addActor(loop);

        // Stays hidden until the fifth cut; the entry's listener checks for it as the active item.
        key = new Entity(levelId,"key.png");
        key.setPosition(113, 83);
        key.setVisible(false);
        addActor(key);
    }
}
