/*
 * Builds a scene with several parts: a main door that slides sideways, a small hatch that opens
 * only with the key as the active item, a button that toggles a flashing display, and a touch area
 * that brings up a code keyboard. The button's on/off state is held in the sign of its Y scale
 * rather than in a field. The entry opens only through the keyboard's callback into checkSuccess,
 * which runs success once.
 */
package com.solvetro.doors2.beta.game.levels;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.solvetro.doors2.beta.game.entities.Background;
import com.solvetro.doors2.beta.game.entities.Entity;
import com.solvetro.doors2.beta.game.entities.Entry;
import com.solvetro.doors2.beta.game.entities.Keyboard;
import com.solvetro.doors2.beta.game.entities.Region;
import com.solvetro.doors2.beta.game.entities.Sprite;
import com.solvetro.doors2.beta.managers.AudioManager;
import com.solvetro.doors2.beta.managers.LogManager;
import com.solvetro.doors2.beta.scenes.GameScene;

/**
 * Уровень 96
 */
public class level096 extends GameScene {

    private Entry entry;
    private boolean isSuccess;

    private Sprite sprDoor;
    private Sprite sprDoor_close;
    private Sprite sprDoor_open;
    private Sprite sprButton;
    private Sprite sprTel;
    private Sprite sprTel2;
    private Entity key;
    private Keyboard keyboard;
    private Region region;

    public level096() {
        levelId = 96;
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
        LogManager.getInstance().debugLog("SUCCESS");
    }

    @Override
    public void create() {
        isSuccess = false;

        // Background
        addActor(new Background(levelId));

        // Entry
        entry = new Entry(levelId);
        entry.setPosition(111, 132, 232, 132);
        addActor(entry);

        // Ключ
        key = new Entity(levelId, "key.png");
        key.setPosition(113, 30);
        addActor(key);

        sprTel = new Sprite(levelId, "tel.png");
        sprTel.setOriginToCenter();
        sprTel.setPosition(0, 403);
        // Both display sprites start fully transparent; only the button's flashing sequence raises
        // their alpha.
        sprTel.setColor(1, 1, 1, 0);
        addActor(sprTel);
        sprTel2 = new Sprite(levelId, "tel2.png");
        sprTel2.setOriginToCenter();
        sprTel2.setPosition(0, 403);
        sprTel2.setColor(1, 1, 1, 0);
        addActor(sprTel2);

        sprButton = new Sprite(levelId, "button.png");
        sprButton.setOriginToCenter();
        sprButton.setPosition(421, 305);
        sprButton.addListener(new ClickListener(){
            @Override
            public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
                AudioManager.getInstance().playClick();
                // A positive Y scale means off. This branch starts the flashing and flips the
                // scale to -1, which also draws the button upside down as its on state.
                if (sprButton.getScaleY()>0){
                    // Each loop pass flashes the first sprite three times, using six 0.05 second
                    // fades for 0.3 seconds in total. It then starts the same three flashes on the
                    // second sprite while a 0.3 second delay runs, so the two sprites alternate.
                    sprTel.addAction(Actions.repeat(RepeatAction.FOREVER, Actions.sequence(
                            Actions.alpha(1,0.05f),
                            Actions.alpha(0,0.05f),
                            Actions.alpha(1,0.05f),
                            Actions.alpha(0,0.05f),
                            Actions.alpha(1,0.05f),
                            Actions.alpha(0,0.05f),
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    sprTel2.addAction(Actions.sequence(
                                            Actions.alpha(1,0.05f),
                                            Actions.alpha(0,0.05f),
                                            Actions.alpha(1,0.05f),
                                            Actions.alpha(0,0.05f),
                                            Actions.alpha(1,0.05f),
                                            Actions.alpha(0,0.05f)));
                                }
                            }),
                            Actions.delay(0.3f))));
                    sprButton.setScaleY(-1);
                } else {
                    // Turning off clears both sprites' actions and forces their alpha to 0, since
                    // a fade cut off midway would otherwise leave one of them half visible.
                    sprTel2.clearActions();
                    sprTel.clearActions();
                    sprTel.setColor(1,1,1,0);
                    sprTel2.setColor(1,1,1,0);
                    sprButton.setScaleY(1);
                }
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        addActor(sprButton);

        sprDoor_close = new Sprite(levelId, "door_close.png");
        sprDoor_close.setPosition(405, 300);
        sprDoor_close.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                AudioManager.getInstance().playClick();
                // Only the key as the active item opens the hatch; closing it again through the
                // open sprite needs nothing.
                if (getInventory().isActiveItemEquals(key)) {
                    sprDoor_close.setVisible(false);
                    sprDoor_open.setVisible(true);
                }
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        addActor(sprDoor_close);
        // The open and closed hatch sprites sit at different positions and swap visibility, so
        // only one of them is shown, and therefore hit-testable, at a time.
        sprDoor_open = new Sprite(levelId, "door_open.png");
        sprDoor_open.setPosition(334, 276);
        sprDoor_open.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                sprDoor_open.setVisible(false);
                sprDoor_close.setVisible(true);
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        sprDoor_open.setVisible(false);
        addActor(sprDoor_open);

        sprDoor = new Sprite(levelId, "door3.png");
        sprDoor.setPosition(43, 0);
        sprDoor.addListener(new ClickListener(){
            @Override
            public void touchDragged (InputEvent event, float x, float y, int pointer) {
                // x and getTouchDownX are both in the door's local space, so their difference is
                // how far the pointer has moved from the grab point. For example, a door grabbed
                // at local x 50 and dragged to local x 70 moves 20 to the right. The next event is
                // then measured from the new position, which keeps the grab point under the
                // finger.
                sprDoor.moveBy(x-getTouchDownX(), 0);
                super.touchDragged(event, x, y, pointer);
            }
        });
        // Added after the hatch and the button, so where they overlap the door is drawn over them
        // and gets the touch first.
        addActor(sprDoor);

        region = new Region(30, 278, 40, 60);
        region.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // keyboard is assigned further down, but this listener reads the field only when
                // clicked, after create has finished. The check keeps the keyboard from being
                // shown again while it is open or after success.
                if (!keyboard.isVisible() && !isSuccess) {
                    keyboard.show();
                }
            }
        });
        addActor(region);

        // Кейбоард
        keyboard = new Keyboard("3257", new Runnable() {
            @Override
            public void run() {
                checkSuccess();
            }
        });
        // Hidden at the start and added last, so when shown it sits above every other actor.
        keyboard.setVisible(false);
        addActor(keyboard);
    }
}
