/*
 * Runs a memory puzzle in which six buttons must be pressed in the order held in requirement, with
 * a laser sprite drawn between consecutive presses. The fire region replays that order as a timed
 * chain of scene actions. Each button click goes through addToSolution, which fires one shot and
 * hands over to checkSuccess. A wrong prefix triggers error, which flashes the buttons and clears
 * the input, and a full match triggers success, which locks the board and opens the entry. Both
 * click listeners ignore input while the scene itself has any action pending, so the replay and
 * the error flash block clicks until they finish.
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
import com.solvetro.doors2.beta.game.entities.Region;
import com.solvetro.doors2.beta.game.entities.Sprite;
import com.solvetro.doors2.beta.managers.AudioManager;
import com.solvetro.doors2.beta.managers.LogManager;
import com.solvetro.doors2.beta.managers.ResourcesManager;
import com.solvetro.doors2.beta.scenes.GameScene;

public class level010 extends GameScene {

    private Entry entry;

    /**
     * Shared by the replay and by player clicks; fire starts each shot from wherever the sprite
     * currently sits, so callers set its position first.
     */
    private Laser laser;

    private Sprite hoverLeft;

    private Sprite hoverRight;

    /**
     * Starts the replay; success disables its touch so the sequence can no longer be replayed.
     */
    private Region fireButton;

    private Group buttonGroup;

    /**
     * Set once by success; from then on checkSuccess returns false without comparing.
     */
    private boolean isSuccess;

    /**
     * Filled in index order in create, so buttons.get(i) is the button whose index is i;
     * addToSolution and laserFire both look buttons up this way.
     */
    private Array<Button> buttons;

    /**
     * Indexes pressed since the last error; it never keeps a wrong prefix, because checkSuccess
     * clears it through error as soon as one element differs.
     */
    private Array<Integer> solution;

    /**
     * Target order of button indexes, ten presses long and starting with 0, which the replay's
     * starting position relies on.
     */
    private int[] requirement;

    public level010() {
        this.levelId = 10;
        // Registers the laser sound with the scene's resources under the SOUND type.
        this.resources.put(ResourcesManager.ResourceType.SOUND, "sfx/levels/laser.ogg");
    }

    /**
     * Compares the presses so far with the same-length prefix of requirement. For example, after
     * presses 0, 3, 1 the third element differs from 2, so error runs and false is returned. After
     * 0, 3, 2 the prefix matches but is shorter than ten, so false is returned with no side
     * effect. Only a full ten-element match reaches success.
     */
    private boolean checkSuccess() {
        if (this.isSuccess) return false;

        for (int i = 0; i < this.solution.size; i++) {
            if (this.solution.get(i) != this.requirement[i]) {
                this.error();

                return false;
            }
        }

        // Reached only when every entered press matches; a correct but partial prefix simply waits
        // here for more presses.
        if (this.solution.size < this.requirement.length) return false;

        this.success();
        return true;
    }

    /**
     * Replays the required order by resetting the buttons to gray, placing the laser at the first
     * required button and queueing one scene action per remaining step, step i starting at
     * fireDuration * (i - 1). With fireDuration 0.5 and ten entries, nine shots start at 0, 0.5,
     * ... 4.0 s, and the last ends at 4.5 s. Each shot starts where the previous moveTo ended.
     */
    private void laserFire() {
        for (Button button : this.buttons) {
            button.setLocked(true);
            button.changeState(0);
        }

        // The first shot starts at buttons.first(), index 0, which equals requirement[0]. That is
        // why the loop starts at 1. A shot still in flight is cancelled first, as in
        // addToSolution, so its moveTo can't drag the laser off this start.
        this.laser.clearActions();
        this.laser.setPosition(this.buttons.first().getLaserX(), this.buttons.first().getLaserY());

        float fireDuration = this.laser.getFireDuration();

        for (int i = 1; i < this.requirement.length; i++) {
            final int finalI = i;
            // Each step flashes all buttons green, then red after 70% of a shot. In parallel it
            // plays the sound and fires from the laser's current position to button
            // requirement[i]. The final step leaves every button red until a press changes them.
            this.addAction(Actions.delay(fireDuration * (i - 1),
                    Actions.parallel(Actions.sequence(
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    for (Button btn : level010.this.buttons) {
                                        btn.changeState(1);
                                    }
                                }
                            }),
                            Actions.delay(0.7f * fireDuration, Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    for (Button btn : level010.this.buttons) {
                                        btn.changeState(2);
                                    }
                                }
                            }))), Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            AudioManager.getInstance().play("sfx/levels/laser.ogg");

                            Button start = level010.this.buttons.get(level010.this.requirement[finalI]);

                            level010.this.laser.fire(start.getLaserX(), start.getLaserY());
                        }
                    }))));
        }

        // Unlocking happens at once, not when the queued steps end; presses stay blocked meanwhile
        // only because the button listener also requires the scene to have no pending actions.
        for (Button button : this.buttons) {
            button.setLocked(false);
        }
    }

    /**
     * Locks and lights every button, disables the fire region and opens the entry; isSuccess keeps
     * any later checkSuccess call from repeating this.
     */
    private void success() {
        for (Button btn : this.buttons) {
            btn.setLocked(true);
            btn.changeState(1);
        }

        this.fireButton.setTouchable(Touchable.disabled);

        this.entry.open();

        this.isSuccess = true;

        LogManager.getInstance().debugLog("SUCCESS");
    }

    /**
     * Handles one press by lighting only the pressed button and appending its index. From the
     * second press on, it fires a shot from the previous button to this one before checking the
     * prefix. For example, with solution 0, 3, a press on 2 fires from button 3's point (340, 180)
     * to button 2's point (75, 327).
     */
    public void addToSolution(int index) {
        for (Button button : this.buttons) {
            button.changeState(button.getIndex() == index ? 1 : 0);
        }

        this.solution.add(index);

        // The first press has no previous button, so it is only lit and checked.
        if (this.solution.size > 1) {
            Button start = this.buttons.get(this.solution.get(this.solution.size - 2));
            Button finish = this.buttons.get(this.solution.peek());

            // Dropping the previous shot's actions makes the new shot begin exactly at start.
            this.laser.clearActions();
            this.laser.setPosition(start.getLaserX(), start.getLaserY());

            AudioManager.getInstance().play("sfx/levels/laser.ogg");
            this.laser.fire(finish.getLaserX(), finish.getLaserY());
        }

        // The return value is ignored; checkSuccess itself runs error or success.
        this.checkSuccess();
    }

    /**
     * Builds the board, numbering buttons 0 to 2 in the left column at x 25 and 3 to 5 in the
     * right column at x 390; requirement and solution only exist after this runs.
     */
    @Override
    public void create() {
        this.addActor(new Background(this.levelId));

        this.entry = new Entry(this.levelId);
        this.entry.setPosition(108, 128, 226, 127);

        this.addActor(this.entry);

        this.hoverLeft = new Sprite(this.levelId, "doorHoverLeft.png");
        this.hoverLeft.setPosition(108, 130);

        this.addActor(this.hoverLeft);

        this.hoverRight = new Sprite(this.levelId, "doorHoverRight.png");
        this.hoverRight.setPosition(332, 130);

        this.addActor(this.hoverRight);

        this.buttons = new Array<>();

        this.buttons.add(new Button(0, 25, 160));
        this.buttons.add(new Button(1, 25, 233));
        this.buttons.add(new Button(2, 25, 305));
        this.buttons.add(new Button(3, 390, 158));
        this.buttons.add(new Button(4, 390, 230));
        this.buttons.add(new Button(5, 390, 302));

        this.buttonGroup = new Group();
        for (Button button : this.buttons) {
            this.buttonGroup.addActor(button);
        }

        this.addActor(this.buttonGroup);

        this.laser = new Laser(this.levelId, "laser.png");
        this.laser.setPosition(0, 0);

        this.addActor(this.laser);

        this.fireButton = new Region(140, 10, 150, 100);
        this.fireButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Ignored while the replay, an error flash or any other scene action is pending,
                // so replays cannot overlap.
                if (level010.this.getActions().size == 0) {
                    AudioManager.getInstance().playClick();

                    level010.this.laserFire();
                }
            }
        });

        this.addActor(this.fireButton);

        this.requirement = new int[] {0, 3, 2, 5, 0, 4, 2, 3, 0, 4};
        this.solution = new Array<>();

        this.isSuccess = false;
    }

    /**
     * Locks every button and queues, per button, a scene action that twice shows red with the
     * error sound, then gray after 0.2 s, then waits another 0.2 s before unlocking, 0.8 s in
     * total. The solution is cleared at once, so the next press is compared with requirement[0]
     * again.
     */
    public void error() {
        for (final Button button : this.buttons) {
            button.setLocked(true);

            this.addAction(
                    Actions.sequence(
                            Actions.repeat(2, Actions.sequence(
                                    Actions.run(new Runnable() {
                                        @Override
                                        public void run() {
                                            AudioManager.getInstance().play("sfx/main/error.ogg");
                                            button.changeState(2);
                                        }}),
                                    Actions.delay(0.2f, Actions.run(new Runnable() {
                                        @Override
                                        public void run() {
                                            button.changeState(0);
                                        }})),
                                    Actions.delay(0.2f))),
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    button.setLocked(false);
                                }
                            })));
        }

        this.solution.clear();
    }

    /**
     * Beam sprite that rotates and stretches around its centre while sliding to a target point;
     * fire assumes the sprite already sits at the shot's start.
     */
    public class Laser extends Sprite {

        private float fireDuration;

        public Laser(int levelId, String fileName) {
            super(levelId, fileName);

            this.setOrigin(this.getWidth() / 2f, this.getHeight() / 2f);

            // Length of one shot in seconds; laserFire also uses it to space the replay steps.
            this.fireDuration = 0.5f;
        }

        /**
         * Aims from the current position to (toX, toY). Over fireDuration it widens the sprite
         * from half width to four times, shrinks it to nothing, and moves it to the target.
         */
        public void fire(float toX, float toY) {
            float kX = toX - this.getX();
            float kY = toY - this.getY();
            // asin only yields -90..90 degrees. For example, from (75, 182) to (340, 324): kX 265,
            // kY 142, length about 300.6, giving about 28.2 degrees. A shot to its own start point
            // has length 0 and keeps angle 0.
            float a = kY == 0 ? 0 : kY / (float) Math.sqrt(kX * kX + kY * kY);
            float angle = (float) Math.toDegrees(Math.asin(a));

            // For leftward shots the sign is flipped. A beam is a line, so its rotation only
            // matters modulo 180 degrees, and -28.2 draws the same line as 180 - 28.2 = 151.8. For
            // example, from (340, 324) to (75, 182), kX -265 and kY -142 give -28.2, which flips
            // to 28.2, the slope of that line.
            if (kX < 0 && kY < 0 || kX < 0 && kY > 0) angle = -angle;

            LogManager.getInstance().debugLog("angle", angle);

            this.setRotation(angle);

            // Scaling acts around the origin set in the constructor, the sprite's centre.
            this.setScale(0.5f, 1f);
            this.addAction(Actions.parallel(
                    Actions.sequence(
                            Actions.scaleTo(4f, 1f, this.fireDuration / 2f, Interpolation.pow3Out),
                            Actions.scaleTo(0f, 1f, this.fireDuration / 2f, Interpolation.pow3In)
                    ),
                    Actions.moveTo(toX, toY, this.fireDuration)
            ));
        }

        public float getFireDuration() {
            return fireDuration;
        }
    }

    /**
     * Clickable 70 x 70 group stacking green, gray and red images; changeState picks which of them
     * is visible, and the beam anchor is offset toward the board's middle.
     */
    public class Button extends Group {

        private int state;

        private int index;

        private float laserX;

        private float laserY;

        private Sprite onImg;

        private Sprite offImg;

        private Sprite errorImg;

        private boolean isLocked;

        public Button(int index, float x, float y) {
            this.index = index;
            this.setPosition(x, y);
            this.setSize(70, 70);

            // Left-column buttons (index 0 to 2) anchor the beam 50 to their right and
            // right-column ones 50 to their left; getLaserX and getLaserY add this offset to the
            // button's position.
            this.laserX = index < 3 ? 50 : -50;
            this.laserY = 22;

            this.onImg = new Sprite(level010.this.levelId, "buttonGreen.png");
            this.offImg = new Sprite(level010.this.levelId, "buttonGray.png");
            this.errorImg = new Sprite(level010.this.levelId, "buttonRed.png");

            this.addActor(this.onImg);
            this.addActor(this.offImg);
            this.addActor(this.errorImg);

            this.changeState(0);

            this.isLocked = false;

            this.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Ignored while locked or while the scene has any pending action, such as the
                    // replay or an error flash.
                    if (!Button.this.isLocked && level010.this.getActions().size == 0) {
                        AudioManager.getInstance().playClick();

                        level010.this.addToSolution(Button.this.index);
                    }
                }
            });
        }

        /**
         * State 0 shows gray, 1 shows green and 2 shows only red. States 0 and 1 break out to hide
         * the red image, while 2 returns before that. Other values are stored but change no image.
         */
        public void changeState(int state) {
            this.state = state;
            switch (state) {
                case 0:
                    this.onImg.setVisible(false);
                    this.offImg.setVisible(true);
                    break;
                case 1:
                    this.onImg.setVisible(true);
                    this.offImg.setVisible(false);
                    break;
                case 2:
                    this.onImg.setVisible(false);
                    this.offImg.setVisible(false);
                    this.errorImg.setVisible(true);
                    return;
                default:
                    return;
            }

            this.errorImg.setVisible(false);
        }

        public int getIndex() {
            return this.index;
        }

        public float getLaserX() {
            return this.getX() + this.laserX;
        }

        public float getLaserY() {
            return this.getY() + this.laserY;
        }

        public void setLocked(boolean isLocked) {
            this.isLocked = isLocked;
        }
    }
}
