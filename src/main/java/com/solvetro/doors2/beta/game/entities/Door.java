/*
 * Clickable door actor that wraps one image and opens by squashing its width to 20% over one
 * second, closing by restoring full width. Side picks the texture suffix and whether the door is
 * reversed; a reversed door also slides right by 80% of its width, so its right edge stays put
 * while it shrinks. open and close both go through setActions, which replaces running actions,
 * updates isOpened, plays the sound and then runs the optional runnable. lock blocks both
 * directions, and setClosable lets a second open close the door. A reversed door needs setPosition
 * before animating, since the slide is measured from the first position recorded.
 */
package com.solvetro.doors2.beta.game.entities;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.solvetro.doors2.beta.managers.AudioManager;
import com.solvetro.doors2.beta.managers.FeatureManager;
import com.solvetro.doors2.beta.managers.ResourcesManager;

public class Door extends Group {

    public enum Type {
        DEFAULT
    }

    public enum Side {
        LEFT, RIGHT
    }

    private Image imgDoor;
    private EventListener listener;
    private boolean isOpened = false;
    private boolean isLocked = false;
    private boolean isReverse = false;
    private boolean isClosable = false;
    /**
     * Path under sfx/; an empty string silences the door, as Entry does for its pair.
     */
    private String fileSound = "doorOpen.ogg";
    private Runnable runnable;
    /**
     * Holds only the first position passed to setPosition, so later moves don't shift where a
     * reversed door slides between.
     */
    private Vector2 vPos;

    public Door(int levelId) {
        this(levelId, null, false);
    }

    public Door(int levelId, Side side) {
        this(levelId, side, false);
    }

    /**
     * LEFT loads door1, RIGHT loads door2 and marks the door reversed, and null loads the plain
     * door file; the actor is named after the file.
     */
    public Door(int levelId, Side side, boolean usePng) {
        String suffix = "";

        if (side == Side.LEFT) {
            suffix = "1";
        } else if (side == Side.RIGHT) {
            suffix = "2";
            isReverse = true;
        }

        String fileName = "door" + (suffix) + ((usePng) ? ".png" : ".jpg");
        String url = "gfx/game/elements/items/level" + (FeatureManager.getInstance().getLevelNumber(levelId)) + "/" + fileName;

        imgDoor = new Image((Texture) ResourcesManager.getInstance().get(url));
        setName(fileName);

        createDoor();
    }

    public Door(int levelId, boolean usePng) {
        this(levelId, null, usePng);
    }

    public Door(Texture texture) {
        imgDoor = new Image(texture);
        setName("door");

        createDoor();
    }

    private void playSound() {
        if (!fileSound.equals("")) {
            AudioManager.getInstance().play("sfx/" + fileSound);
        }
    }

    /**
     * Clearing first lets a close interrupt an opening still in flight instead of queueing behind
     * it. Example, reversed, width 100, vPos.x 300: opening scales x to 0.2 and moves to x 380, so
     * the 20-wide door still ends at 400; closing scales back to 1 and moves to 300.
     */
    private void setActions(boolean isOpened) {
        if (getActions().size > 0) {
            getActions().clear();
        }

        this.isOpened = isOpened;
        ParallelAction parallel = Actions.parallel(Actions.scaleTo(isOpened ? .2f : 1.f, 1.f, 1.f));

        if (isReverse) {
            parallel.addAction(Actions.moveTo(vPos.x + (isOpened ? getWidth() * 0.8f : 0.f), getY(), 1.f));
        }

        SequenceAction seq = Actions.sequence(parallel);

        // The runnable fires after the animation, on opening and closing alike.
        if (runnable != null) {
            seq.addAction(Actions.run(runnable));
        }

        addAction(seq);

        playSound();
    }

    /**
     * Does nothing unless the door is open and unlocked.
     */
    public void close() {
        if (isOpened) {
            if (isLocked) {
                return;
            }

            setActions(false);
        }
    }

    public void createDoor() {
        setSize(imgDoor.getWidth(), imgDoor.getHeight());
        addActor(imgDoor);

        FeatureManager.getInstance().addDebugTranslatingToActor(this);
    }

    public boolean isOpened() {
        return isOpened;
    }

    public void lock() {
        isLocked = true;
    }

    /**
     * On an already open door a repeat call closes it only when setClosable(true) was set;
     * otherwise it is ignored.
     */
    public void open() {
        if (isLocked) {
            return;
        }

        if (isOpened) {
            if (isClosable) {
                close();
            }
        } else {
            setActions(true);
        }
    }

    public void reset() {
        setColor(1.f, 1.f, 1.f, 1.f);
        setVisible(true);
    }

    public void setClosable(boolean closable) {
        isClosable = closable;
    }

    /**
     * The listener is attached only when the door has none yet; if one is already attached the new
     * one is only stored, and the first stays active.
     */
    public void setListener(EventListener listener) {
        this.listener = listener;

        if (getListeners().size == 0) {
            addListener(listener);
        } else {
            this.listener = listener;
        }
    }

    @Override
    public void setPosition(float x, float y) {
        if (vPos == null) {
            vPos = new Vector2(x, y);
        }

        super.setPosition(x, y);
    }

    public void setReverse(boolean isReverse) {
        this.isReverse = isReverse;
    }

    public void setRunnable(Runnable runnable) {
        this.runnable = runnable;
    }

    public void setSound(String fileSound) {
        this.fileSound = fileSound;
    }

    /**
     * DEFAULT builds a click listener that opens the door, then passes the click on to
     * ClickListener.
     */
    public void setType(Type type) {

        switch (type) {
            case DEFAULT:
                listener = new ClickListener() {

                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        open();
                        super.clicked(event, x, y);
                    }
                };
                break;
        }

        setListener(listener);

    }

    public void unlock() {
        isLocked = false;
    }
}
