/*
 * A puzzle level in which the player drags a hand sprite aside, applies inventory items to it and
 * clears away a web. Dragging the first hand more than 30 units sideways sets step 1. Touching it
 * with the rag then swaps in the second hand and adds a Tilt whose Runnable slides the bottle into
 * view. Touching the second hand with the bottle sets step 2; touching it with the matches swaps
 * in the third hand and plays the flame sound. Dragging the third hand into the upper-left zone
 * fades out the web, every hand and the bag fall back to y 5 when released, and the button opens
 * the entry once through checkSuccess.
 */
package com.solvetro.doors2.beta.game.levels;

import com.badlogic.gdx.Gdx;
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
import com.solvetro.doors2.beta.game.entities.Tilt;
import com.solvetro.doors2.beta.managers.AudioManager;
import com.solvetro.doors2.beta.managers.LogManager;
import com.solvetro.doors2.beta.managers.ResourcesManager;
import com.solvetro.doors2.beta.scenes.GameScene;

public class level079 extends GameScene {
    private Sprite sprButton;
    private Sprite sprWeb;
    private Sprite sprHand;
    private Sprite sprHand2;
    private Sprite sprHand3;
    private Sprite sprBag;
    private Entity rag;
    private Entry entry;
    private Keyboard keyboard;
    private Region region;
    private Entity bottle;
    private Entity matches;
    private Tilt tilt;
    /**
     * Puzzle progress: 0 before the hand has been pulled aside, 1 after, 2 once the bottle has
     * been used on the second hand, and 100 once the third hand has reached the web; the step <
     * 100 test keeps the web fade from restarting.
     */
    private int step;
    /**
     * Set by success(); once true, checkSuccess() returns false and does nothing else, so the
     * entry is opened only once per create().
     */
    private boolean isSuccess;

    public level079() {
        levelId = 79;
        // Lists the flame sound among this level's resources, under the same path that sprHand2's
        // listener later plays.
        resources.put(ResourcesManager.ResourceType.SOUND, "sfx/levels/flame.ogg");
    }

    /**
     * Returns true only on the call that actually opens the entry; later calls return false
     * without side effects.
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

    @Override
    public void create() {
        // Both are reset here so the level starts from the first step whenever create() runs.
        step = 0;
        isSuccess = false;

        addActor(new Background(levelId));

        entry = new Entry(levelId);
        entry.setPosition(121, 130, 236, 130);
        addActor(entry);

        sprButton = new Sprite(levelId, "button.png");
        sprButton.setPosition(20, 306);
        sprButton.setOriginToCenter();
        sprButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                AudioManager.getInstance().playClick();
                // Shrinks to 0.9 over 0.2 s and is never scaled back, so repeated presses leave it
                // at 0.9.
                sprButton.addAction(Actions.scaleTo(0.9f, 0.9f, 0.2f));
                // The result is ignored; after the first press the isSuccess guard turns this into
                // a no-op.
                checkSuccess();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        addActor(sprButton);

        sprWeb = new Sprite(levelId, "web.png");
        sprWeb.setPosition(-11, 240);
        sprWeb.setOriginToCenter();
        addActor(sprWeb);

        sprHand = new Sprite(levelId, "hand.png");
        sprHand.setPosition(343, 103);
        sprHand.addListener(new DragListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Only the rag, and only after the hand has been pulled aside (step 1), swaps to
                // the second hand; any other item, or an earlier touch, just starts an ordinary
                // drag.
                if (getInventory().isActiveItemEquals(rag)) {
                    if (step == 1) {
                        sprHand.setVisible(false);
                        // The second hand takes the first hand's current position so the swap
                        // doesn't jump, and its own listener continues from there.
                        sprHand2.setPosition(sprHand.getX(), sprHand.getY());
                        sprHand2.setVisible(true);
                        // Adding the Tilt is what makes the bottle reachable: the Runnable passed
                        // to it slides the bottle in and removes the Tilt.
                        addActor(tilt);
                        // Consumes the rag from the active cell.
                        getInventory().getActiveCell().reset();
                    }
                }
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                if (step == 0) {
                    // Before the hand moves at all, the drag must go more than 30 units sideways
                    // from the touch-down point, and vertical movement alone never releases it.
                    // For example, touch at x 10 and drag to x 45: 35 > 30, so the hand moves by
                    // the whole offset and step becomes 1.
                    if (Math.abs(x - getTouchDownX()) > 30) {
                        AudioManager.getInstance().playClick();
                        // x and y are local to the hand, so moving by the offset from the
                        // touch-down point keeps the grabbed spot under the finger.
                        sprHand.moveBy(x - getTouchDownX(), y - getTouchDownY());
                        step = 1;
                    }
                } else {
                    sprHand.moveBy(x - getTouchDownX(), y - getTouchDownY());
                }
                super.touchDragged(event, x, y, pointer);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // At step 0 the hand has never moved, so there is nothing to drop.
                if (step != 0) {
                    // Drops the hand straight down to y 5 over 0.2 s, keeping the event target's
                    // x, then plays a click.
                    sprHand.addAction(
                            Actions.sequence(
                                    Actions.moveTo(event.getTarget().getX(), 5, 0.2f),
                                    Actions.run(new Runnable() {
                                        @Override
                                        public void run() {
                                            AudioManager.getInstance().playClick();
                                        }
                                    })
                            )
                    );
                }
                super.touchUp(event, x, y, pointer, button);
            }
        });
        addActor(sprHand);

        sprHand2 = new Sprite(levelId, "hand2.png");
        sprHand2.setPosition(343, 103);
        sprHand2.addListener(new DragListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // The bottle only counts at step 1; it advances the counter and consumes the
                // bottle, with no visible change on this sprite.
                if (getInventory().isActiveItemEquals(bottle)) {
                    if (step == 1) {
                        step = 2;
                        getInventory().getActiveCell().reset();
                    }
                }
                if (getInventory().isActiveItemEquals(matches)) {
                    // The matches only work after the bottle (step 2); this swaps in the third
                    // hand at the same spot, plays the flame sound and consumes the matches.
                    if (step == 2) {
                        sprHand2.setVisible(false);
                        sprHand3.setPosition(sprHand2.getX(), sprHand2.getY());
                        sprHand3.setVisible(true);
                        AudioManager.getInstance().play("sfx/levels/flame.ogg");
                        getInventory().getActiveCell().reset();
                    }
                }
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                // Unlike the first hand, the second follows any drag at once, with no threshold.
                sprHand2.moveBy(x - getTouchDownX(), y - getTouchDownY());
                super.touchDragged(event, x, y, pointer);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // The same drop to y 5 as the other hands, but applied on every release.
                sprHand2.addAction(
                        Actions.sequence(
                                Actions.moveTo(event.getTarget().getX(), 5, 0.2f),
                                Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        AudioManager.getInstance().playClick();
                                    }
                                })
                        )
                );
                super.touchUp(event, x, y, pointer, button);
            }
        });
        addActor(sprHand2);
        // Hidden until the rag is used on the first hand.
        sprHand2.setVisible(false);

        sprHand3 = new Sprite(levelId, "hand3.png");
        sprHand3.setPosition(343, 103);
        sprHand3.addListener(new DragListener() {
            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                sprHand3.moveBy(x - getTouchDownX(), y - getTouchDownY());

                // Logs the third hand's position on every drag move.
                Gdx.app.log("x=" + sprHand3.getX(), "y=" + sprHand3.getY());

                // The web zone is x below 75 and y strictly between 200 and 300. For example, a
                // hand at (60, 250) triggers it, while y of exactly 200 or 300 does not; step <
                // 100 makes it fire only once.
                if (sprHand3.getX() < 75 && sprHand3.getY() > 200 && sprHand3.getY() < 300 && step < 100) {
                    step = 100;
                    // Fades the web out over 0.5 s and then hides it.
                    sprWeb.addAction(
                            Actions.sequence(
                                    Actions.alpha(0.0f, 0.5f),
                                    Actions.run(new Runnable() {
                                        @Override
                                        public void run() {
                                            sprWeb.setVisible(false);
                                        }
                                    })
                            )
                    );
                }
                super.touchDragged(event, x, y, pointer);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                sprHand3.addAction(
                        Actions.sequence(
                                Actions.moveTo(event.getTarget().getX(), 5, 0.2f),
                                Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        AudioManager.getInstance().playClick();
                                    }
                                })
                        )
                );
                super.touchUp(event, x, y, pointer, button);
            }
        });
        addActor(sprHand3);
        // Hidden until the matches are used on the second hand.
        sprHand3.setVisible(false);

        matches = new Entity(levelId, "matches.png");
        matches.setPosition(360, 27);
        addActor(matches);

        bottle = new Entity(levelId, "bottle.png");
        // Starts with its right edge at x 0, fully left of the visible area, until the Tilt's
        // Runnable moves it to (20, 10).
        bottle.setPosition(-bottle.getWidth(), 10);
        addActor(bottle);

        // The Tilt is built here but only added to the stage from the first hand's rag branch. Its
        // Runnable slides the bottle to (20, 10) over 0.6 s and then removes the Tilt from the
        // stage.
        tilt = new Tilt(new float[]{4.f}, new Runnable() {
            @Override
            public void run() {
                bottle.addAction(
                        Actions.moveTo(20, 10, 0.6f)
                );
                tilt.remove();
            }
        }, 2, -1);

        sprBag = new Sprite(levelId, "bag.png");
        sprBag.setPosition(313, 0);
        // The bag can be dragged freely and, like the hands, drops back to y 5 on release; it does
        // not touch the step counter.
        sprBag.addListener(new DragListener() {
            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                sprBag.moveBy(x - getTouchDownX(), y - getTouchDownY());
                super.touchDragged(event, x, y, pointer);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                sprBag.addAction(
                        Actions.sequence(
                                Actions.moveTo(event.getTarget().getX(), 5, 0.2f),
                                Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        AudioManager.getInstance().playClick();
                                    }
                                })
                        )
                );
                super.touchUp(event, x, y, pointer, button);
            }
        });
        addActor(sprBag);

        rag = new Entity(levelId, "rag.png");
        // The rag starts partly below the bottom edge (y -22).
        rag.setPosition(40, -22);
        addActor(rag);
    }
}
