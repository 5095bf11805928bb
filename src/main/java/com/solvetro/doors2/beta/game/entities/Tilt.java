/*
 * Runs a callback once the accelerometer X, measured against a baseline, has crossed each
 * threshold in angles in order. A timeout can wipe partial progress. After firing, the sequence
 * restarts, so the callback can fire again while the actor stays on stage.
 */
package com.solvetro.doors2.beta.game.entities;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.solvetro.doors2.beta.Config;

public class Tilt extends Actor {

    private float[] angles;
    private int requiredIndex;
    private float timeout;
    private float currentTime;
    private Runnable runnable;
    private float defaultAccelerometerX;
    private int key;

    public Tilt(float[] angles, Runnable whatToDo, float timeout, float currentAccelerometerX) {
        this.angles = angles;
        this.runnable = whatToDo;
        this.timeout = timeout;
        this.requiredIndex = 0;
        // Passing -1 samples the current reading as the baseline.
        if (currentAccelerometerX == -1)
            this.defaultAccelerometerX = Gdx.input.getAccelerometerX();
        else
            this.defaultAccelerometerX = currentAccelerometerX;
        // debug hot key code
        this.key = Input.Keys.T;
    }

    @Override
    public void act(float dt) {
        if (Config.DEBUG) {
            if (Gdx.input.isKeyPressed(key)) {
                runnable.run();
            }
        }

        // Positive thresholds need the drop from the baseline to reach them, and negative ones
        // need it to fall to them. With angles {-2, 2} and baseline 0, a reading of 2.5 gives -2.5
        // and advances, then a reading of -2 gives 2 and completes.
        if (angles[requiredIndex] > 0) {
            if (defaultAccelerometerX - Gdx.input.getAccelerometerX() >= angles[requiredIndex])
                requiredIndex++;
        } else {
            if (defaultAccelerometerX - Gdx.input.getAccelerometerX() <= angles[requiredIndex])
                requiredIndex++;
        }

        if (requiredIndex >= angles.length) {
            runnable.run();
            requiredIndex = 0;
            currentTime = 0;
        }

        if (timeout != -1) {
            if (currentTime >= timeout) {
                requiredIndex = 0;
                currentTime = 0;
            }
            currentTime += dt;
        }
    }

    public void setHotKey(Integer keyNum) {
        this.key = keyNum;
    }
}
