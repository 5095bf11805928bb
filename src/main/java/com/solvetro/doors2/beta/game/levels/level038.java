/*
 * A door opened by turning a valve at least 1000 degrees. The screw must be taken out with the
 * spanner, the oiler used while the screw is in the inventory, and the screw put back and
 * tightened. After that, holding a press on region turns the valve. isOiled and screw1's scale (1
 * when seated, 1.2 when loose) decide which branch a tap takes. Taps are ignored while screw1 is
 * still animating.
 */
package com.solvetro.doors2.beta.game.levels;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.solvetro.doors2.beta.game.entities.Background;
import com.solvetro.doors2.beta.game.entities.Entity;
import com.solvetro.doors2.beta.game.entities.Entry;
import com.solvetro.doors2.beta.game.entities.Region;
import com.solvetro.doors2.beta.game.entities.Sprite;
import com.solvetro.doors2.beta.managers.AudioManager;
import com.solvetro.doors2.beta.managers.LogManager;
import com.solvetro.doors2.beta.managers.VibrateManager;
import com.solvetro.doors2.beta.scenes.GameScene;

public class level038 extends GameScene {

    private Sprite screw1;
    private Sprite valve;
    private Region region;
    private boolean isSuccess;
    private Entry entry;
    private Entity oiler, spanner, screw2;
    /**
     * Set once when the oiler is spent. It switches the spanner from unscrewing to tightening
     * only, and it enables the valve press.
     */
    private boolean isOiled;

    public level038()
    {
        levelId = 38;
    }

    private boolean checkSuccess()
    {
        if (isSuccess) {
            return false;
        }

        // Rotation is only added to by the overridden rotateBy, so turns from separate presses add
        // up. For example, 600° from one hold plus 400° more on the next reaches 1000.
        if (valve.getRotation() < 1000) {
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
    public void create()
    {
        isSuccess = false;
        isOiled = false;

        addActor(new Background(levelId));

        entry = new Entry(levelId);
        entry.setPosition(121, 130, 235, 130);
        addActor(entry);

        // Actor.rotateBy wraps at 360 degrees, so the valve keeps its whole turning for the
        // 1000-degree check.
        valve = new Sprite(levelId, "valve.png") {
            @Override
            public void rotateBy(float amountInDegrees) {
                setRotation(getRotation() + amountInDegrees);
            }
        };
        valve.setPosition(17, 267);
        valve.setOriginToCenter();
        addActor(valve);

        screw1 = new Sprite(levelId, "screw1.png");
        screw1.setPosition(43, 292);
        screw1.setOriginToCenter();
        addActor(screw1);

        region = new Region(0, 220, 100, 150);
        region.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Oiling needs screw2 in the inventory, so it can only happen after the first
                // unscrewing.
                if (getInventory().isActiveItemEquals(oiler) && screw2.isInInventory() && screw1.getActions().size == 0) {
                    getInventory().getActiveCell().reset();
                    isOiled = true;

                    AudioManager.getInstance().playClick();
                } else if (getInventory().isActiveItemEquals(spanner) && !screw2.isInInventory() && screw1.getActions().size == 0) {
                    // The spanner branch runs only while screw2 is out of the inventory and screw1
                    // is idle.
                    Sprite sprite;
                    SequenceAction action;
                    // Unscrewing: the screw grows to 1.2 while turning 720° over 1s, then it is
                    // swapped for screw2, which is pushed into the inventory. Before oiling, this
                    // path can repeat each time the screw is put back and tightened again.
                    if (!isOiled && screw1.getScaleX() <= 1) {
                        AudioManager.getInstance().playClick();
                        sprite = screw1;
                        action = Actions.sequence(Actions.scaleTo(1, 1),
                                Actions.parallel(Actions.scaleTo(1.2f, 1.2f, 1, Interpolation.sineOut),
                                        Actions.rotateBy(720, 1, Interpolation.sineOut)),
                                Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        screw2.setVisible(true);
                                        screw2.pushToInventory();
                                        screw1.setVisible(false);
                                    }
                                })
                        );
                        sprite.addAction(action);
                    } else if (screw1.getScaleX() >= 1.2f) {
                        // Tightening undoes the 1.2 scale and the 720° turn over 1s. The spanner
                        // is spent only if the oil has been applied; before that it stays usable
                        // for another unscrewing.
                        AudioManager.getInstance().playClick();
                        if (isOiled)
                        getInventory().getActiveCell().reset();
                        sprite = screw1;
                        action = Actions.sequence(
                                Actions.parallel(Actions.scaleTo(1, 1, 1, Interpolation.sineOut),
                                        Actions.rotateBy(-720, 1, Interpolation.sineOut))
                        );
                        sprite.addAction(action);
                    }

                    // Runs on every spanner tap, even one that started no animation.
                    getInventory().deselectAll();
                } else if (getInventory().isActiveItemEquals(screw2)) {
                    // Putting the screw back shows screw1 at the loose scale of 1.2, ready for the
                    // spanner to tighten it.
                    AudioManager.getInstance().playClick();
                    getInventory().getActiveCell().reset();
                    screw1.setScale(1.2f);
                    screw1.setVisible(true);
                }
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // The valve only starts when oiled, with the screw seated at scale 1 and not
                // moving. The active item is not checked.
                if (!isSuccess && isOiled && screw1.getScaleX() == 1 && screw1.getActions().size == 0) {
                    AudioManager.getInstance().playClick();
                    VibrateManager.getInstance().vibrate();
                    // pow2In makes the turn start slowly. A hold of the full 8s adds 1000°, after
                    // which checkSuccess() passes.
                    valve.addAction(Actions.sequence(Actions.rotateBy(1000, 8, Interpolation.pow2In), Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            checkSuccess();
                        }
                    })));
                }
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Releasing stops the valve at its current rotation and checks the total. If it is
                // short of 1000, the turn so far is kept for the next hold.
                if (isOiled && screw1.getActions().size == 0) {
                    valve.clearActions();
                    checkSuccess();
                }
                super.touchUp(event, x, y, pointer, button);
            }
        });
        addActor(region);

        screw2 = new Entity(levelId, "screw2.png");
        screw2.setPosition(30, 280);
        // screw2 stays hidden until the unscrewing animation makes it visible and pushes it to the
        // inventory.
        screw2.setVisible(false);
        addActor(screw2);

        oiler = new Entity(levelId, "oiler.png");
        oiler.setPosition(413, -3);
        addActor(oiler);

        spanner = new Entity(levelId, "spanner.png");
        spanner.setPosition(221, 11);
        addActor(spanner);
    }

}
