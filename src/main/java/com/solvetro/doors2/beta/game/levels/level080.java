/*
 * A level in which coal, revealed with the shovel, must be carried through an open door before the
 * button can open the entry. Touching the coal while the shovel is the active item fades it in,
 * and only fully opaque coal can be dragged. The closed door opens for two seconds when touched.
 * While it is open, the coal can pass x 220 near the bottom and is hidden on arrival, which sets
 * step 1. At step 1 the button spins and then calls checkSuccess to open the entry.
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
import com.solvetro.doors2.beta.managers.AudioManager;
import com.solvetro.doors2.beta.managers.LogManager;
import com.solvetro.doors2.beta.scenes.GameScene;

public class level080 extends GameScene {
    private Sprite sprButton;
    private Sprite sprDoorClose;
    private Sprite sprDoorOpen;
    private Sprite sprCoal;
    private Entry entry;
    private Keyboard keyboard;
    private Region region;
    private Entity shovel;
    /**
     * 0 until the coal has been delivered through the open door, then 1, which arms the button.
     */
    private int step;
    private boolean isSuccess;


    public level080() {
        levelId = 80;
    }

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
        isSuccess = false;
        step = 0;

        addActor(new Background(levelId));

        entry = new Entry(levelId);
        entry.setPosition(121, 130, 236, 130);
        addActor(entry);

        sprButton = new Sprite(levelId, "button.png");
        sprButton.setPosition(23, 310);
        sprButton.setOriginToCenter();
        sprButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Before the coal is delivered, the button does nothing but forward the touch.
                if (step == 1) {
                    // Turns 480 degrees over 1 s, one full turn plus 120, and only then tries to
                    // open the entry. Each touch at step 1 adds another spin, but checkSuccess
                    // opens the entry only once.
                    sprButton.addAction(Actions.sequence(
                            Actions.rotateBy(360 + 120, 1.f),
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    checkSuccess();
                                }
                            })
                    ));
                }
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        addActor(sprButton);

        sprCoal = new Sprite(levelId, "coal.png");
        sprCoal.setPosition(0, 52);
        sprCoal.setOriginToCenter();
        // Starts fully transparent; its alpha is what decides whether it can be dragged.
        sprCoal.setColor(1.f, 1.f, 1.f, 0.f);
        sprCoal.addListener(new DragListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // The active cell is not reset here, so the shovel stays the active item.
                if (getInventory().isActiveItemEquals(shovel)) {
                    AudioManager.getInstance().playClick();
                    sprCoal.addAction(Actions.alpha(1.0f, 0.2f));
                }
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                // Dragging is ignored until the 0.2 s fade has brought alpha all the way to 1.
                if (sprCoal.getColor().a == 1) {
                    if (sprDoorOpen.isVisible()) {
                        // With the door open, vertical motion is free, but horizontal motion is
                        // allowed only below y 96, so the coal must be lowered before it can slide
                        // right.
                        sprCoal.moveBy(0, y - getTouchDownY());
                        if (sprCoal.getY() < 96) sprCoal.moveBy(x - getTouchDownX(), 0);

                        // Delivered when it is right of x 220 and below y 96, for example at (230,
                        // 80); the isVisible test keeps this from repeating.
                        if (sprCoal.getX() > 220 && sprCoal.getY() < 96 && sprCoal.isVisible()) {
                            sprCoal.setVisible(false);
                            step = 1;
                            AudioManager.getInstance().playClick();
                        }
                    } else {
                        sprCoal.moveBy(0, y - getTouchDownY());
                        // With the door shut, a horizontal move is rejected if it would put x at
                        // 220 or beyond. From x 200, a 30-unit drag to the right gives 230 and is
                        // dropped, so the coal cannot reach the drop zone.
                        if (sprCoal.getX() + x - getTouchDownX() < 220) sprCoal.moveBy(x - getTouchDownX(), 0);
                    }

                    // Logs the coal position on every drag move once it is opaque.
                    Gdx.app.log("x=" + sprCoal.getX(), "y=" + sprCoal.getY());
                }
                super.touchDragged(event, x, y, pointer);
            }
        });
        addActor(sprCoal);

        sprDoorClose = new Sprite(levelId, "door_close.png");
        sprDoorClose.setPosition(367, 4);
        sprDoorClose.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                AudioManager.getInstance().playClick();
                sprDoorClose.setVisible(false);
                sprDoorOpen.setVisible(true);
                // Drops any pending close timer before starting a fresh 2 s one.
                sprDoorOpen.clearActions();
                // After 2 s the door reverts to closed, so the coal has that long to be delivered.
                sprDoorOpen.addAction(Actions.sequence(
                        Actions.delay(2.f),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                AudioManager.getInstance().playClick();
                                sprDoorClose.setVisible(true);
                                sprDoorOpen.setVisible(false);
                            }
                        })
                ));

                return super.touchDown(event, x, y, pointer, button);
            }
        });
        addActor(sprDoorClose);

        sprDoorOpen = new Sprite(levelId, "door_open.png");
        sprDoorOpen.setPosition(254, 153);
        // Hidden until the closed door is touched; touchDragged reads its visibility to choose the
        // movement rule.
        sprDoorOpen.setVisible(false);
        addActor(sprDoorOpen);

        shovel = new Entity(levelId, "shovel.png");
        shovel.setPosition(0, 37);
        addActor(shovel);
    }
}
