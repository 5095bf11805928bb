/*
 * Runs a level in which a ball drifts on its own inside a rectangle and is also pushed by device
 * tilt read from the accelerometer. A power bar fills while the ball's anchor point is inside a
 * smaller button rectangle, and drains otherwise. After create builds the scene, scene2d calls
 * Ball.act every frame, and each frame ends by calling either increase or decrease on the
 * PowerIndicator. When the bar reaches 100 percent, PowerIndicator.update calls checkSuccess,
 * which opens the entry once and sets isSuccess. After that, setPercent stops storing new values.
 */
package com.solvetro.doors2.beta.game.levels;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.solvetro.doors2.beta.game.entities.Background;
import com.solvetro.doors2.beta.game.entities.Entry;
import com.solvetro.doors2.beta.game.entities.Region;
import com.solvetro.doors2.beta.game.entities.Sprite;
import com.solvetro.doors2.beta.managers.LogManager;
import com.solvetro.doors2.beta.scenes.GameScene;

/**
 * Levels goal
 * <p>
 * Fill the power bar
 * to the end to complete
 * the level.
 * <p>
 * Level implementation
 * description
 * <p>
 * A ball is moving in room.
 * The filling of the power
 * bar depends on the
 * position of the ball.
 */
public class level017 extends GameScene {
    private Entry entry;
    private Region region;
    private Region buttonRegion;
    private PowerIndicator powerIndicator;
    private Ball ball;
    private boolean isSuccess;

    public level017() {
        super();
        levelId = 17;
    }

    /**
     * Returns true only on the first call, so success and entry.open run at most once.
     */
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
        addActor(new Background(levelId));

        entry = new Entry(levelId);
        entry.setPosition(121f, 130f, 236f, 130f);
        addActor(entry);

        powerIndicator = new PowerIndicator(levelId, "powerBar.png");
        powerIndicator.setPosition(142, 489);
        addActor(powerIndicator);

        region = new Region(0, -30, 480, 140);
        addActor(region);

        buttonRegion = new Region(168, 15, 130, 80);
        addActor(buttonRegion);

        ball = new Ball(levelId, "ball.png");
        ball.setPosition(200, 100);
        addActor(ball);

        isSuccess = false;
    }

    private class PowerIndicator extends Sprite {
        /**
         * Fill level from 0 to 100, starting at 20, so the bar first appears at a fifth of its
         * width.
         */
        private float percent = 20f;

        public PowerIndicator(int levelId, String fileName) {
            super(levelId, fileName);
            // Called here so the drawn width matches the starting percent before any frame runs.
            update();
        }

        /**
         * Once the level is solved, this returns without storing anything. Otherwise the value is
         * clamped to 0..100 before it is stored, so 100.1 becomes 100, which update then treats as
         * full.
         */
        private void setPercent(float percent) {
            if (isSuccess)
                return;
            if (percent < 0)
                percent = 0;
            else if (percent > 100)
                percent = 100;
            this.percent = percent;
            update();
        }

        private void update() {
            // Only the x scale changes, so percent 20 draws the bar at 0.2 of its width and full
            // height.
            setScale(percent / 100 * 1f, 1f);
            if (percent >= 100)
                checkSuccess();
        }

        /**
         * The 0.4 loss per frame is twice the 0.2 gain, so the bar grows only if the ball is
         * inside the button more than two thirds of the frames. Going from 20 to 100 takes 400
         * frames spent entirely inside.
         */
        public void decrease() {
            setPercent(percent -= 0.4f);
        }

        public void increase() {
            setPercent(percent += 0.2f);
        }
    }

    private class Ball extends Sprite {
        private float speedMin;
        private float speedMax;
        private float durationMax;
        private float durationMin;
        private float angleRange;
        private float speed;
        private float startSpeed;
        private float duration;
        private float angle;
        private float distance;
        private float time;

        public Ball(int levelId, String fileName) {
            super(levelId, fileName);
            // The anchor point sits at the horizontal center and 15 percent of the height up. This
            // point is used both for clamping and for the button test.
            setOrigin(getWidth() / 2, getHeight() * 0.15f);

            // Each burst lasts 1 to 3 seconds and starts with a per-frame distance gain of 0.015
            // to 0.03. An angle range of 360 allows any direction.
            speedMin = 0.015f;
            speedMax = 0.03f;
            durationMax = 3f;
            durationMin = 1f;
            angleRange = 360f;
            // duration also starts at 0, so the first act call starts a new burst at once.
            time = 0;
        }

        @Override
        public void act(float delta) {
            if (time >= duration) {
                duration = MathUtils.random(durationMin, durationMax);
                startSpeed = MathUtils.random(speedMin, speedMax);
                speed = startSpeed;
                angle = MathUtils.random(angleRange);
                distance = 0;
                time = 0;
            }
            // speed is added to distance, and distance is what moves the ball each frame, so the
            // step grows during a burst. With speed 0.02, the tenth frame moves about 0.2 along
            // the burst angle.
            distance += speed;
            // The slowdown grows with the elapsed fraction of the burst. With duration 2 and
            // startSpeed 0.02, each frame at the halfway point subtracts 0.5 * 0.001 = 0.0005.
            // speed can drop below zero, which then shrinks distance again.
            speed -= (time / duration) * (startSpeed / (duration * 10));
            time += delta;
            float deltaX = distance * MathUtils.cosDeg(angle);
            float deltaY = distance * MathUtils.sinDeg(angle);
            // Tilt pushes opposite to the accelerometer reading, scaled by one fifth. An x reading
            // of 5 adds a move of 1 unit to the left that frame.
            float x = deltaX + (-Gdx.input.getAccelerometerX() / 5);
            float y = deltaY + (-Gdx.input.getAccelerometerY() / 5);
            moveBy(x, y);

            // These values are taken before clamping, so the button test below uses this frame's
            // unclamped position.
            float cX = getX() + getOriginX();
            float cY = getY() + getOriginY();

            // When the anchor point crosses an edge, the ball is moved so that the anchor point
            // lies exactly on that edge.
            if (cX < region.getX())
                ball.setX(region.getX() - getOriginX());
            else if (cX > region.getRight())
                ball.setX(region.getRight() - getOriginX());
            if (cY < region.getY())
                ball.setY(region.getY() - getOriginY());
            else if (cY > region.getTop())
                ball.setY(region.getTop() - getOriginY());

            // This runs once per frame, so the fill and drain rates depend on the frame rate.
            if (buttonRegion.contains(cX, cY))
                powerIndicator.increase();
            else
                powerIndicator.decrease();
        }
    }
}
