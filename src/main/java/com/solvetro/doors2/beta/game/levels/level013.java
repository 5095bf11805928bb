/*
 * Runs a furnace-and-valve puzzle whose goal is opening the entry. Using the woods item on the
 * furnace shows the wood inside, and a later plain click on the furnace cross-fades the open
 * furnace door to the closed one. Only then does the valve turn, spinning for five seconds while
 * the plane slides up. After that, the button region over the plane opens the entry once.
 */
package com.solvetro.doors2.beta.game.levels;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.solvetro.doors2.beta.game.entities.Background;
import com.solvetro.doors2.beta.game.entities.Entity;
import com.solvetro.doors2.beta.game.entities.Entry;
import com.solvetro.doors2.beta.game.entities.Region;
import com.solvetro.doors2.beta.game.entities.Sprite;
import com.solvetro.doors2.beta.managers.AudioManager;
import com.solvetro.doors2.beta.managers.LogManager;
import com.solvetro.doors2.beta.managers.ResourcesManager;
import com.solvetro.doors2.beta.scenes.GameScene;

public class level013 extends GameScene {

    //images
    private Entry entry;
    private Sprite woodsInside;
    private Sprite doorClosed;
    private Sprite doorOpened;
    private Sprite valve;
    private Sprite rope;
    private Sprite plane;
    /**
     * Set true by a delayed action once the valve and plane animations have run their five
     * seconds; it is what arms the button region.
     */
    private boolean isPlaneOpened;
    private Group planeGroup;

    //regions
    private Region furnace;
    private Region button;

    /**
     * Set on the first accepted valve click and never cleared, so the valve can be turned only
     * once per scene.
     */
    private boolean isValveRotate;
    private boolean isSuccess;

    private Entity woods;

    public level013() {
        levelId = 13;
        resources.put(ResourcesManager.ResourceType.SOUND, "sfx/levels/steelChainHardClicking.ogg");
    }

    /**
     * Opens the entry on the first call and returns true; every later call returns false without
     * repeating success().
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
        Background background = new Background(levelId);
        addActor(background);

        entry = new Entry(levelId);
        entry.setPosition(119, 131, 234, 131);
        addActor(entry);

        //woodsInside
        woodsInside = new Sprite(levelId, "woodsInside.png");
        woodsInside.setPosition(26, 152);
        woodsInside.setVisible(false);
        addActor(woodsInside);

        //doorClosed
        doorClosed = new Sprite(levelId, "doorClosed.png");
        doorClosed.setPosition(27, 151);
        doorClosed.setVisible(false);
        addActor(doorClosed);

        //doorOpened
        doorOpened = new Sprite(levelId, "doorOpened.png");
        doorOpened.setPosition(-3, 136);
        addActor(doorOpened);

        //valve
        valve = new Sprite(levelId, "valve.png");
        valve.setPosition(26, 384);
        // Centring the origin makes the rotateBy below spin the valve about its middle instead of
        // its lower-left corner.
        valve.setOrigin(valve.getWidth() / 2, valve.getHeight() / 2);
        valve.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                // The valve reacts only after the furnace door has been closed (doorClosed shown)
                // and only if it has not already started turning.
                if (doorClosed.isVisible() && !isValveRotate) {
                    isValveRotate = true;
                    AudioManager.getInstance().playClick();
                    AudioManager.getInstance().play("sfx/levels/steelChainHardClicking.ogg");
                    // Two full turns plus 280 degrees (1000 in all), over the same 5 seconds and
                    // sine easing as the plane's 76-unit rise, so both motions end together.
                    valve.addAction(Actions.rotateBy(360 * 2 + 280, 5, Interpolation.sine));
                    plane.addAction(Actions.moveBy(0, 76, 5, Interpolation.sine));
                    // A scene-level delay of the same 5 seconds raises the flag, so the button
                    // works only after the plane stops moving.
                    addAction(Actions.delay(5, Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            isPlaneOpened = true;
                        }
                    })));
                }
            }
        });
        addActor(valve);

        //rope
        rope = new Sprite(levelId, "rope.png");
        rope.setPosition(27, 78);

        //plane
        plane = new Sprite(levelId, "plane.png");
        plane.setPosition(0, 0);

        //planeGroup
        planeGroup = new Group();
        planeGroup.setPosition(391, 284);
        planeGroup.addActor(rope);
        planeGroup.addActor(plane);
        addActor(planeGroup);

        //furnace
        furnace = new Region(0, 100, 140, 200);
        furnace.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Using the woods item on the furnace clears the active inventory cell and shows
                // the wood inside the furnace.
                if (getInventory().isActiveItemEquals(woods)) {
                    AudioManager.getInstance().playClick();
                    getInventory().getActiveCell().reset();
                    woodsInside.setVisible(true);
                } else if (woodsInside.isVisible() && !doorClosed.isVisible()) {
                    //openDoor
                    AudioManager.getInstance().playClick();
                    // The open door fades out over 1 second and is hidden, while the closed door
                    // is made transparent first and then shown and faded in over 1 second.
                    // doorClosed counts as visible from the start of its fade, which blocks this
                    // branch from then on and unlocks the valve.
                    doorOpened.addAction(Actions.sequence(
                            Actions.alpha(0, 1),
                            Actions.hide()
                    ));
                    doorClosed.addAction(Actions.sequence(
                            Actions.alpha(0),
                            Actions.show(),
                            Actions.alpha(1, 1)
                    ));
                }
            }
        });
        addActor(furnace);

        //region button
        button = new Region(381, 282, 80, 80);
        button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (isPlaneOpened) {
                    checkSuccess();
                }
            }
        });
        button.setVisible(true);
        addActor(button);

        //woods
        woods = new Entity(levelId, "woods.png");
        woods.setPosition(325, 24);
        addActor(woods);

        //flags
        isValveRotate = false;
        isPlaneOpened = false;
        isSuccess = false;
    }

}
