/*
 * Runs a valve puzzle in which clicking any of four valves turns all four by amounts stored for
 * that valve, and the door opens once every valve points within 10 degrees of 90. A click goes
 * from the Valve listener to rotateBy, which animates each valve and schedules checkSuccess for
 * when the turn ends. Success disables the valves, swaps the indicator images and opens the entry.
 * The order top-left, bottom-left, top-right, bottom-right is shared by the valves list and every
 * rotation table.
 */
package com.solvetro.doors2.beta.game.levels;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.solvetro.doors2.beta.game.entities.Background;
import com.solvetro.doors2.beta.game.entities.Entry;
import com.solvetro.doors2.beta.game.entities.Sprite;
import com.solvetro.doors2.beta.managers.AudioManager;
import com.solvetro.doors2.beta.managers.LogManager;
import com.solvetro.doors2.beta.scenes.GameScene;

public class level011 extends GameScene {

    private Entry entry;

    private Group valvesGroup;

    private Array<Valve> valves;

    /**
     * Length of every turn in seconds; rotateBy reuses it as the delay before checking.
     */
    private float rotateDuration;

    private boolean isSuccess;

    private Sprite indicator1;

    private Sprite indicator2;

    public level011() {
        this.levelId = 11;
    }

    /**
     * Java's % keeps the sign of the dividend, so abs folds negative remainders onto one scale.
     * Rotation 85 gives 5, 445 gives 355 and -275 gives 5, all accepted, while -90 gives 180 and
     * is rejected. A valve passes only within 10 degrees of 90 modulo 360.
     */
    private boolean checkSuccess() {
        if (this.isSuccess) return false;

        for (Valve valve : this.valves) {
            float rotate = Math.abs((valve.getRotation() - 90) % 360);
            LogManager.getInstance().debugLog("valve.rotate", rotate);
            if (rotate > 10 && rotate < 350) return false;
        }

        this.success();

        return true;
    }

    private void success() {
        // Disabling the group stops further valve clicks; isSuccess also makes checks already
        // scheduled return false.
        this.valvesGroup.setTouchable(Touchable.disabled);
        this.indicator1.setVisible(false);
        this.indicator2.setVisible(true);

        this.entry.open();

        this.isSuccess = true;

        LogManager.getInstance().debugLog("SUCCESS");
    }

    @Override
    public void create() {
        this.addActor(new Background(this.levelId));

        this.entry = new Entry(this.levelId);
        this.entry.setPosition(127, 130, 243, 130);

        this.addActor(this.entry);

        this.indicator1 = new Sprite(this.levelId, "indicator1.png");
        this.indicator1.setPosition(210, 459);

        this.addActor(this.indicator1);

        this.indicator2 = new Sprite(this.levelId, "indicator2.png");
        this.indicator2.setPosition(210, 459);
        this.indicator2.setVisible(false);

        this.addActor(this.indicator2);

        Valve topLeftValve = new Valve(this.levelId, "valve.png");
        Valve bottomLeftValve = new Valve(this.levelId, "valve.png");
        Valve topRightValve = new Valve(this.levelId, "valve.png");
        Valve bottomRightValve = new Valve(this.levelId, "valve.png");

        topLeftValve.setPosition(32, 180);
        bottomLeftValve.setPosition(32, 304);
        topRightValve.setPosition(354, 180);
        bottomRightValve.setPosition(354, 304);

        // Starting angles are -90, -90, 0 and 180, so none is at 90 yet.
        topLeftValve.rotateBy(-90);
        bottomLeftValve.rotateBy(-90);
        topRightValve.rotateBy(0);
        bottomRightValve.rotateBy(180);

        // Each row is what one click on that valve adds to all four valves, in list order. For
        // example, clicking the top-right valve from the start turns the right pair to 180 and 90
        // and leaves the left pair at -90, which still fails the check.
        topLeftValve.setRotatingNearValves(180, -90, 0, 0);
        bottomLeftValve.setRotatingNearValves(-90, 180, 0, -90);
        topRightValve.setRotatingNearValves(0, 0, 180, -90);
        bottomRightValve.setRotatingNearValves(0, -90, -90, 180);

        this.valvesGroup = new Group();
        this.valves = new Array<Valve>();

        this.valves.add(topLeftValve);
        this.valves.add(bottomLeftValve);
        this.valves.add(topRightValve);
        this.valves.add(bottomRightValve);

        for (Valve valve : this.valves) {
            this.valvesGroup.addActor(valve);
        }

        this.addActor(this.valvesGroup);

        this.rotateDuration = 0.3f;
        this.isSuccess = false;
    }

    /**
     * Starts one relative rotation per valve using r[i] for the valve at index i, so r needs an
     * entry for every valve. Turns from overlapping clicks add up, and each click queues its own
     * check.
     */
    public void rotateBy(float[] r) {
        for (int i = 0; i < this.valves.size; i++) {
            this.valves.get(i).addAction(
                    Actions.sequence(
                            Actions.rotateBy(r[i], rotateDuration, Interpolation.sine)));
        }

        // The check waits on the scene for the same duration, so it reads the angles after this
        // click's turn has run its full length.
        this.addAction(Actions.delay(this.rotateDuration, Actions.run(new Runnable() {
            @Override
            public void run() {
                level011.this.checkSuccess();
            }
        })));
    }

    private class Valve extends Sprite {

        private float[] rotatingNearValves;

        private boolean isLocked;

        private Array<Valve> nearValves;

        public Valve(int levelId, String fileName) {
            super(levelId, fileName);

            this.setTouchRegionSize(100, 100);
            // With the origin at the centre, valves turn in place.
            this.setOrigin(this.getWidth() / 2f, this.getHeight() / 2f);

            this.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    AudioManager.getInstance().playClick();

                    level011.this.rotateBy(Valve.this.rotatingNearValves);
                }
            });
        }

        /**
         * Parameter order matches the valves list, which rotateBy indexes by.
         */
        public void setRotatingNearValves(float topLeft, float bottomLeft, float topRight, float bottomRight) {
            this.rotatingNearValves = new float[] {topLeft, bottomLeft, topRight, bottomRight};
        }

    }
}
