/*
 * Runs a level where the player bangs a draggable core against a lock twenty times, alternating
 * sides, before a door will open and release a key. One step counter carries the puzzle state
 * across all listeners: the core's drag handling raises it from 0 to 20 with landed hits and to 21
 * by knocking the lock aside. The door's tap listener acts only at 21, moving the counter to 22
 * and starting a chained animation that lifts the box, sends the ghost and box away and slides the
 * key into view. Tapping the entry while the key is the active inventory item opens it once.
 */
package com.solvetro.doors2.beta.game.levels;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.solvetro.doors2.beta.game.entities.Background;
import com.solvetro.doors2.beta.game.entities.Entity;
import com.solvetro.doors2.beta.game.entities.Entry;
import com.solvetro.doors2.beta.game.entities.Sprite;
import com.solvetro.doors2.beta.managers.AudioManager;
import com.solvetro.doors2.beta.managers.LogManager;
import com.solvetro.doors2.beta.managers.ResourcesManager;
import com.solvetro.doors2.beta.scenes.GameScene;

public class level077 extends GameScene {

    private Sprite spSpark;

    private Entry entry;

    private Sprite sprBox;

    private Sprite sprGhost;

    private Sprite sprLock;

    private Sprite sprDoor3;

    private Sprite sprCore;

    /**
     * Puzzle progress: 0 to 19 counts landed hits, 20 means every hit is in, 21 means the lock has
     * been knocked aside so the door reacts, and 22 means the door sequence has started.
     */
    private int step = 0;

    /**
     * Latched by success so the entry is opened and the log written only once.
     */
    private boolean isSuccess;

    private Entity key;

    public level077() {
        levelId = 77;
        // Registers the two level sounds that the core hits and the door slide play later.
        resources.put(ResourcesManager.ResourceType.SOUND, "sfx/levels/sword.ogg");
        resources.put(ResourcesManager.ResourceType.SOUND, "sfx/levels/moving.ogg");
    }

    /**
     * Returns false with no side effects once the level is solved, so repeated taps on the entry
     * with the key do nothing more.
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
        
        // Resetting here as well as at declaration makes each call to create start the puzzle from
        // the first hit.
        step = 0;
        isSuccess = false;

        addActor(new Background(levelId));

        entry = new Entry(levelId);
        entry.setPosition(121, 130, 238, 130);
        entry.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Only a tap made while the key is the selected inventory item counts; any other
                // tap just falls through to the default click handling.
                if (getInventory().isActiveItemEquals(key))
                    checkSuccess();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        addActor(entry);

        sprDoor3 = new Sprite(levelId, "door3.png");
        sprDoor3.setPosition(40, 0);
        sprDoor3.addListener(new ClickListener()
        {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                AudioManager.getInstance().playClick();

                // Acts a single time: the increment to 22 means later taps only play the click
                // sound.
                if (step == 21) {
                    AudioManager.getInstance().play("sfx/levels/moving.ogg");
                    step++;
                    // Each stage starts from the previous stage's completion callback. The door
                    // slides down by its own height in 0.5 s, then the box unflattens, then the
                    // ghost leaves its idle loop and drops. After a half-second pause, the ghost
                    // and box move off while the key slides to its resting spot.
                    sprDoor3.addAction(Actions.sequence(Actions.moveTo(sprDoor3.getX(), -sprDoor3.getHeight(), 0.5f),
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    sprBox.addAction(Actions.sequence(Actions.scaleTo(1, 1, 0.5f),
                                            Actions.run(new Runnable() {
                                                @Override
                                                public void run() {

                                                    // Clearing first stops the endless idle drift, which
                                                    // would otherwise keep setting the ghost's position
                                                    // against this move.
                                                    sprGhost.clearActions();
                                                    sprGhost.addAction(Actions.sequence(Actions.moveTo(-16, -150, 1), Actions.delay(0.5f), Actions.run(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            sprGhost.addAction(Actions.moveTo(512, 192, 1.5f));
                                                            sprBox.addAction(Actions.moveTo(654, 240, 1.5f));
                                                            key.addAction(Actions.sequence(Actions.moveTo(338, -5, 0.5f),Actions.run(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    AudioManager.getInstance().playClick();
                                                                }
                                                            })));
                                                        }
                                                    })));
                                                }
                                            })));
                                }
                            })));

                }

                return super.touchDown(event, x, y, pointer, button);
            }
        });
        addActor(sprDoor3);

        sprLock = new Sprite(levelId, "lock.png");
        sprLock.setPosition(170, 24);
        // The lock serves only as geometry for the core's hit test, so it takes no touches.
        sprLock.setTouchable(Touchable.disabled);
        addActor(sprLock);

        sprBox = new Sprite(levelId, "box.png");
        sprBox.setPosition(107, 0);
        // Scaled to zero height, so the box stays invisible until the door sequence scales it back
        // to 1.
        sprBox.setScale(1, 0);
        sprBox.setTouchable(Touchable.disabled);
        addActor(sprBox);

        sprGhost = new Sprite(levelId, "ghost.png");
        sprGhost.setPosition(9, 38);
        sprGhost.addAction(Actions.repeat(RepeatAction.FOREVER, Actions.sequence(
                Actions.moveTo(0, 40, 2),
                Actions.moveTo(9, 36, 2),
                Actions.moveTo(5, 36, 1),
                Actions.moveTo(12, 40, 1.5f)
        )));
        sprGhost.setTouchable(Touchable.disabled);
        addActor(sprGhost);

        spSpark = new Sprite(levelId, "spark.png");
        spSpark.setPosition(142, 24);
        // Fully transparent until a landed hit flashes it to alpha 1 and back within 0.2 s.
        spSpark.setColor(1, 1, 1, 0);
        addActor(spSpark);

        sprCore = new Sprite(levelId, "core.png");
        sprCore.setPosition(420, 5);
        sprCore.addListener(new DragListener() {
                                @Override
                                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                                    return super.touchDown(event, x, y, pointer, button);
                                }

                                @Override
                                public void touchDragged(InputEvent event, float x, float y, int pointer) {
                                    // A horizontal step is applied only if the core stays within x
                                    // 0 to 480 afterwards. The delta is taken from the touch-down
                                    // point inside the actor, and because the actor follows the
                                    // finger, that point stays under it.
                                    if (sprCore.getX() + (x - getTouchDownX()) >= 0 && sprCore.getX() + sprCore.getWidth() + (x - getTouchDownX()) <= 480)
                                        sprCore.moveBy(x - getTouchDownX(), 0);

                                    // A vertical step is refused if it would put the core at or
                                    // below y 5, the height touchUp returns it to.
                                    if (sprCore.getY() + (y - getTouchDownY()) > 5)
                                        sprCore.moveBy(0, y - getTouchDownY());

                                    // A hit zone is entered once the core's bottom is below the
                                    // lock's top edge. touchDragged fires on every movement, so
                                    // the side test below keeps one dip on one side from counting
                                    // twice.
                                    if (sprCore.getY() < sprLock.getY() + sprLock.getHeight()) {

                                        // Even steps need the core's centre left of the lock's
                                        // centre, and odd steps need it at or right of it.
                                        // Example: a left hit at step 0 makes 1, a right hit makes
                                        // 2, and so on up to 20.
                                        if (step < 20) {
                                            // each hit must land on the opposite side of the lock from the previous one
                                            if ((sprLock.getX() + sprLock.getWidth()/2 > sprCore.getX() + sprCore.getWidth()/2 ? step % 2 == 0 : step % 2 != 0  ) ) {
                                                spSpark.addAction(Actions.sequence(Actions.alpha(1, 0.1f), Actions.alpha(0, 0.1f)));
                                                AudioManager.getInstance().play("sfx/levels/sword.ogg");
                                                step++;
                                            }

                                        } else if (step == 20) {
                                            // The twentieth hit leaves the lock in place. The next
                                            // drag event inside the zone shifts the lock 30 left
                                            // and 20 up and advances the counter to 21, which arms
                                            // the door.
                                            sprLock.setPosition(sprLock.getX() - 30, sprLock.getY() + 20);
                                            step++;
                                        }
                                    }

                                    super.touchDragged(event, x, y, pointer);
                                }

                                @Override
                                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                                    // On release, any running return animation is replaced and the
                                    // core slides back to y 5 in 0.2 s, ending with a click.
                                    sprCore.clearActions();
                                    sprCore.addAction(Actions.sequence(Actions.moveTo(sprCore.getX(), 5, 0.2f), Actions.run(new Runnable() {
                                        @Override
                                        public void run() {
                                            AudioManager.getInstance().playClick();
                                        }
                                    })));
                                    super.touchUp(event, x, y, pointer, button);
                                }
                            }
        );
        addActor(sprCore);

        key = new Entity(levelId, "key.png");
        // The key starts at x 490, beyond the 0 to 480 range the core is held to, until the door
        // sequence moves it to (338, -5).
        key.setPosition(490, 300);
        key.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Touching the key stops its slide-in, leaving it wherever it was touched.
                key.clearActions();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        addActor(key);

    }
}
