/*
 * Lift-style entrance made of a left and a right Door plus a NextLevel actor. The three opening
 * variants share one timeline: a beep at once, then after 0.4 s the closing sound and the door
 * animation. open also reveals nextLevel one second later, openDoor leaves it alone, and
 * openWithoutNextLevel collapses the doors instead of calling Door.open. isOpened guards all
 * three, so only the first opening call of any kind takes effect. setPosition(x, y, x2, y2) places
 * the group and its right door and sizes the group and nextLevel to cover both doors.
 */
package com.solvetro.doors2.beta.game.entities;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.solvetro.doors2.beta.managers.AudioManager;

public class Entry extends Group {

    public Door leftDoor;
    public Door rightDoor;
    private NextLevel nextLevel;
    private boolean isOpened;

    /**
     * Built here but attached only by addDefaultListener, so clicks open the entry only after that
     * call.
     */
    private final InputListener defaultListener;

    public Entry(int levelId) {
        this(levelId, false);
    }

    /**
     * Both doors are silenced so that only the entry's lift sounds play.
     */
    public Entry(int levelId, boolean usePng) {
        leftDoor = new Door(levelId, Door.Side.LEFT, usePng);
        leftDoor.setSound("");

        rightDoor = new Door(levelId, Door.Side.RIGHT, usePng);
        rightDoor.setSound("");

        addActor(leftDoor);
        addActor(rightDoor);

        nextLevel = new NextLevel(levelId);
        addActor(nextLevel);

        isOpened = false;

        defaultListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                open();
            }
        };
    }

    public void addDefaultListener() {
        addListener(defaultListener);
    }

    /**
     * isOpened is set at once rather than after the delay, so repeat calls during the 0.4 s wait
     * add nothing. Timeline: beep at 0, doors at 0.4 s, nextLevel shown at 1.4 s.
     */
    public void open() {
        if (!isOpened) {
            AudioManager.getInstance().play("sfx/main/lift_beep.ogg");

            addAction(Actions.delay(0.4f,
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            AudioManager.getInstance().play("sfx/main/lift_close.ogg");

                            leftDoor.open();
                            rightDoor.open();

                            nextLevel.addAction(Actions.delay(1.f, Actions.show()));
                        }
                    })
            ));

            isOpened = true;
        }
    }

    public void openDoor() {
        if (!isOpened) {
            AudioManager.getInstance().play("sfx/main/lift_beep.ogg");

            addAction(Actions.delay(0.4f,
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            AudioManager.getInstance().play("sfx/main/lift_close.ogg");

                            leftDoor.open();
                            rightDoor.open();
                        }
                    })
            ));

            isOpened = true;
        }
    }

    /**
     * Scales both doors to zero width in 0.5 s without Door.open, so door runnables, sounds, the
     * reversed slide and the doors' own isOpened flags are all bypassed.
     */
    public void openWithoutNextLevel() {
        if (!isOpened) {
            AudioManager.getInstance().play("sfx/main/lift_beep.ogg");

            addAction(Actions.delay(0.4f,
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            AudioManager.getInstance().play("sfx/main/lift_close.ogg");

                            leftDoor.addAction(Actions.scaleTo(0.f, 1.f, 0.5f));
                            rightDoor.addAction(Actions.scaleTo(0.f, 1.f, 0.5f));
                        }
                    })
            ));

            isOpened = true;
        }
    }

    /**
     * The right door is placed relative to the group. Example: x 100, y 50, x2 300, y2 50, right
     * door 120 wide: it sits at (200, 0) and the group is 320 wide. The right door keeps this
     * first position for its slide.
     */
    public void setPosition(float x, float y, float x2, float y2) {
        setPosition(x, y);

        rightDoor.setPosition(x2 - x, y2 - y);

        setSize(rightDoor.getX() + rightDoor.getWidth(),
                Math.max(leftDoor.getHeight(), rightDoor.getHeight()));

        nextLevel.setSize(getWidth(), getHeight());
    }

    /**
     * Beeps and reveals nextLevel after 1 s without touching the doors or isOpened.
     */
    public void showNextLevel() {
        AudioManager.getInstance().play("sfx/main/lift_beep.ogg");

        nextLevel.addAction(Actions.delay(1.f, Actions.show()));
    }
}
