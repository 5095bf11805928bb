/*
 * Runs a level where the player repairs a wire and then reads a blinking lamp to learn a keypad
 * code. Using the wire piece entity on the first wire swaps in a second wire sprite, which a drag
 * on the scene stretches. Stretching it far enough swaps in the last wire and starts the lamp. The
 * lamp loops forever, flashing each password digit as that many blinks, each with a beep. A click
 * region opens a keyboard built from the same digits, whose callback calls checkSuccess to open
 * the entry.
 */
package com.solvetro.doors2.beta.game.levels;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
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

public class level030 extends GameScene {
    private Entry entry;
    private Region region;
    private Entity wirePart1;
    private Sprite lampOn, wire1, wire2, wire3;
    private Keyboard keyboard;
    private boolean isSuccess;
    /**
     * Digits of the code; they drive both the blink counts and the keyboard's code string, so
     * changing them changes both.
     */
    private int[] password;
    /**
     * Blink timing in seconds: each flash takes two durationInterval steps, durationPause comes
     * before each digit, and durationAll is one whole pass of the lamp loop.
     */
    float durationInterval, durationPause, durationAll;
    /**
     * Pause plus flash time for each digit, filled in at the end of create.
     */
    float[] durationCycles;
    float durationIdle;

    public level030() {
        this.levelId = 30;
        resources.put(ResourcesManager.ResourceType.SOUND, "sfx/levels/morse.ogg");
    }

    /**
     * Returns true and opens the entry only on the first call; later calls return false and change
     * nothing.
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

    // Blinks the lamp endlessly, each password digit as that many flashes with a beep
    private void turnOnLamp() {
        // Starts hidden so each flash begins from an unlit lamp.
        lampOn.setVisible(false);

        // Each pass of the forever loop first schedules one action per digit, then waits
        // durationAll so the next pass starts only after every digit has played; with the shown
        // password that wait is 9 seconds.
        lampOn.addAction(
                Actions.repeat(RepeatAction.FOREVER,
                        Actions.sequence(
                                Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Start offset of the current digit within this pass, the
                                        // sum of the earlier digits' cycles: 0, 1.6, 2.8, 4.8 and
                                        // 5.6 seconds for 3, 2, 4, 1, 5.
                                        float delay = 0;
                                        for (int i = 0; i < password.length; i++) {
                                            lampOn.addAction(
                                                    Actions.delay(delay,
                                                            Actions.sequence(
                                                                    Actions.delay(durationPause),
                                                                    Actions.repeat(password[i],
                                                                            Actions.sequence(
                                                                                    Actions.run(new Runnable() {
                                                                                        @Override
                                                                                        public void run() {
                                                                                            AudioManager.getInstance().play("sfx/levels/morse.ogg");
                                                                                        }
                                                                                    }),
                                                                                    Actions.delay(durationInterval, Actions.show()),
                                                                                    Actions.delay(durationInterval, Actions.hide())
                                                                            )
                                                                    ),
                                                                    Actions.delay(durationAll - durationCycles[i])
                                                            )
                                                    )
                                            );
                                            delay += durationCycles[i];
                                        }
                                    }
                                }),
                                Actions.delay(durationAll)
                        )
                )
        );
    }

    @Override
    public void create() {
        addActor(new Background(levelId));

        entry = new Entry(levelId);
        entry.setPosition(121, 130, 235, 130);
        addActor(entry);

        lampOn = new Sprite(levelId, "lampOn.png");
        lampOn.setPosition(398, 391);
        lampOn.setVisible(false);
        addActor(lampOn);

        wire1 = new Sprite(levelId, "wire1.png");
        wire1.setPosition(402, 249);
        wire1.setTouchRegionSize(100, 300);
        wire1.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Works only while the wire piece entity is the active inventory item; its cell is
                // reset and the wire swaps to the stretchable version.
                if (getInventory().isActiveItemEquals(wirePart1)) {
                    getInventory().getActiveCell().reset();
                    AudioManager.getInstance().playClick();
                    wire1.setVisible(false);
                    wire2.setVisible(true);
                }
            }
        });
        addActor(wire1);

        wire2 = new Sprite(levelId, "wire2.png");
        wire2.setPosition(384, 224);
        // Origin at the top centre, so scaling in y keeps the top edge fixed.
        wire2.setOrigin(wire2.getWidth() / 2f, wire2.getHeight());
        wire2.setVisible(false);
        // Added to the scene rather than to the wire; touchDown below filters, so only touches
        // landing on wire2 start a drag.
        addListener(new DragListener() {
            // Allowed vertical scale range, from the wire's own size up to 120 percent.
            private final float startScaleY = 1f;
            private final float endScaleY = 1.2f;

            @Override
            public void drag(InputEvent event, float x, float y, int pointer) {
                // Each drag event adds the y movement divided by 300; a move of +30 adds 0.1, and
                // +60 in total reaches the 1.2 cap.
                float scaleY = wire2.getScaleY() + (getDeltaY() / 300f);
                if (scaleY <= startScaleY)
                    scaleY = startScaleY;
                else if (scaleY >= endScaleY)
                    scaleY = endScaleY;
                wire2.setScale(1, scaleY);
            }

            @Override
            public void dragStop(InputEvent event, float x, float y, int pointer) {
                // Needs a scale over 1.15, which is more than 45 units of net upward drag from
                // scale 1; a shorter stretch stays as it is and can be continued.
                if (wire2.getScaleY() > 1.15f) {
                    AudioManager.getInstance().playClick();
                    wire2.setVisible(false);
                    wire3.setVisible(true);
                    // Starts the looping blink, which reads the durations computed at the end of
                    // create; create has finished before any drag can stop.
                    turnOnLamp();

                    super.dragStop(event, x, y, pointer);
                }
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Accepts the touch only when the hit test at the touch point returns wire2.
                return hit(x, y, true).equals(wire2) && super.touchDown(event, x, y, pointer, button);
            }
        });
        addActor(wire2);

        wire3 = new Sprite(levelId, "wire3.png");
        wire3.setPosition(391, 158);
        wire3.setVisible(false);
        addActor(wire3);

        wirePart1 = new Entity(levelId, "wirePart1.png");
        wirePart1.setPosition(113, 12);
        wirePart1.setTouchRegionSize(100, 100);
        addActor(wirePart1);

        password = new int[]{3, 2, 4, 1, 5};

        region = new Region(0, 220, 100, 150);
        region.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Opens the keyboard only if it is not already showing and the level is unsolved.
                if (!keyboard.isVisible() && !isSuccess) {
                    AudioManager.getInstance().playClick();
                    keyboard.show();
                }
            }
        });
        addActor(region);
        // Joins the digits into the keyboard's code string, here 32415.
        StringBuilder sb = new StringBuilder();
        for (int n : password) {
            sb.append(n);
        }
        // The callback only calls checkSuccess, which opens the entry the first time it runs.
        keyboard = new Keyboard(sb.toString(), new Runnable() {
            @Override
            public void run() {
                checkSuccess();
            }
        });
        keyboard.setVisible(false);
        addActor(keyboard);

        durationInterval = 0.2f;
        durationPause = 0.4f;
        durationIdle = 1f;
        durationAll = 0;

        durationCycles = new float[password.length];

        for (int i = 0; i < password.length; i++) {
            // Pause plus two intervals per flash, so digit 4 gives 0.4 + 4 x 0.4 = 2.0 s.
            durationCycles[i] = durationPause + ((password[i] * (durationInterval * 2)));
            durationAll += durationCycles[i];
        }
        // With the shown digits the cycles add up to 8 s; the 1 s idle makes a 9 s loop.
        durationAll += durationIdle;

        isSuccess = false;
    }
}
