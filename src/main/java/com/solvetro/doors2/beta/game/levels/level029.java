/*
 * Runs a puzzle level where the player breaks a box to get a key, then uses the key on a small
 * click region to open the entry. A weight sprite can be dragged around. If it is released over
 * the box from high enough, it falls, breaks the box and reveals three draggable box pieces plus
 * the key entity. Every draggable sprite follows the finger, is kept inside the 480 wide screen
 * and above the floor, and slides back down to the floor when released. Clicking the region while
 * the key is the active inventory item calls success, which opens the entry.
 */
package com.solvetro.doors2.beta.game.levels;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.solvetro.doors2.beta.game.entities.Background;
import com.solvetro.doors2.beta.game.entities.Entity;
import com.solvetro.doors2.beta.game.entities.Entry;
import com.solvetro.doors2.beta.game.entities.Region;
import com.solvetro.doors2.beta.game.entities.Sprite;
import com.solvetro.doors2.beta.managers.AudioManager;
import com.solvetro.doors2.beta.managers.LogManager;
import com.solvetro.doors2.beta.managers.ResourcesManager;
import com.solvetro.doors2.beta.scenes.GameScene;

public class level029 extends GameScene {
    private Entry entry;
    private Entity key;
    private Sprite sprBox, sprPart1, sprPart2, sprPart3, sprWeight;
    private Region region;
    /**
     * Set once the entry has been opened; checkSuccess returns false without acting once it is
     * true.
     */
    private boolean isSuccess;

    public level029() {
        this.levelId = 29;
        // Registers the break sound so the weight's breaking branch can play it by the same path
        // later.
        resources.put(ResourcesManager.ResourceType.SOUND, "sfx/levels/break.ogg");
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

    /**
     * Opens the entry, marks the level solved and writes a debug line; it does not test isSuccess
     * itself, so only checkSuccess guards against running it twice.
     */
    private void success() {
        entry.open();
        isSuccess = true;
        LogManager.getInstance().debugLog("SUCCESS");
    }

    @Override
    public void create() {
        addActor(new Background(levelId));

        // Set here so the level starts unsolved whenever create builds it.
        isSuccess = false;

        entry = new Entry(levelId);
        entry.setPosition(121, 130, 234, 130);
        addActor(entry);

        key = new Entity(levelId, "key.png");
        key.setPosition(390, 40);
        // The key stays hidden until the weight breaks the box; the break callback makes it
        // visible.
        key.setVisible(false);
        addActor(key);

        sprBox = new Sprite(levelId, "box.png");
        // The intact box sits at x 318; the weight's release test treats any x above 300 as being
        // over it.
        sprBox.setPosition(318, 30);
        addActor(sprBox);

        // All three pieces start at the same spot next to the box and are hidden until the box
        // breaks.
        sprPart1 = new Sprite(levelId, "boxPart1.png");
        sprPart1.setPosition(350, 30);
        sprPart1.addListener(new DragListener() {
            // Grab point in the sprite's own coordinates, recorded on touch down so each drag step
            // can move the sprite by how far the finger has strayed from it.
            float startX, startY;

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                startX = x;
                startY = y;
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                // Because x and y are local to the sprite, moving by their offset from the grab
                // point keeps that point under the finger; grabbed at 10,10 and dragged to 14,7
                // moves the sprite by 4,-3.
                sprPart1.moveBy(x - startX, y - startY);
                // Clamps to the floor at y 25 and to the screen's 480 width, so a sprite 60 wide
                // can go no further right than x 420; y has no upper limit.
                if (sprPart1.getY() < 25)
                    sprPart1.setY(25);
                if (sprPart1.getX() < 0)
                    sprPart1.setX(0);
                if (sprPart1.getX() > 480 - sprPart1.getWidth())
                    sprPart1.setX(480 - sprPart1.getWidth());
                super.touchDragged(event, x, y, pointer);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // On release the piece slides straight down to the floor at y 25 over 0.2 seconds,
                // keeping its x, and clicks when it lands.
                sprPart1.addAction(Actions.sequence(
                        Actions.moveTo(sprPart1.getX(), 25, 0.2f),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                AudioManager.getInstance().playClick();
                            }
                        })
                ));
                super.touchUp(event, x, y, pointer, button);
            }
        });
        addActor(sprPart1);

        sprPart2 = new Sprite(levelId, "boxPart2.png");
        sprPart2.setPosition(350, 30);
        // Same grab, clamp and drop handling as the first piece.
        sprPart2.addListener(new DragListener() {
            float startX, startY;

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                startX = x;
                startY = y;
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                sprPart2.moveBy(x - startX, y - startY);
                if (sprPart2.getY() < 25)
                    sprPart2.setY(25);
                if (sprPart2.getX() < 0)
                    sprPart2.setX(0);
                if (sprPart2.getX() > 480 - sprPart2.getWidth())
                    sprPart2.setX(480 - sprPart2.getWidth());
                super.touchDragged(event, x, y, pointer);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                sprPart2.addAction(Actions.sequence(
                        Actions.moveTo(sprPart2.getX(), 25, 0.2f),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                AudioManager.getInstance().playClick();
                            }
                        })
                ));
                super.touchUp(event, x, y, pointer, button);
            }
        });
        addActor(sprPart2);

        sprPart3 = new Sprite(levelId, "boxPart3.png");
        sprPart3.setPosition(350, 30);
        // Same grab, clamp and drop handling as the first piece.
        sprPart3.addListener(new DragListener() {
            float startX, startY;

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                startX = x;
                startY = y;
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                sprPart3.moveBy(x - startX, y - startY);
                if (sprPart3.getY() < 25)
                    sprPart3.setY(25);
                if (sprPart3.getX() < 0)
                    sprPart3.setX(0);
                if (sprPart3.getX() > 480 - sprPart3.getWidth())
                    sprPart3.setX(480 - sprPart3.getWidth());
                super.touchDragged(event, x, y, pointer);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                sprPart3.addAction(Actions.sequence(
                        Actions.moveTo(sprPart3.getX(), 25, 0.2f),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                AudioManager.getInstance().playClick();
                            }
                        })
                ));
                super.touchUp(event, x, y, pointer, button);
            }
        });
        addActor(sprPart3);

        // Hidden until the box breaks; the weight's break callback reveals them.
        sprPart1.setVisible(false);
        sprPart2.setVisible(false);
        sprPart3.setVisible(false);

        sprWeight = new Sprite(levelId, "weight.png");
        // The weight starts at the far left, away from the box.
        sprWeight.setPosition(25, 50);
        sprWeight.addListener(new DragListener() {
            // Grab point in the weight's own coordinates, used the same way as for the pieces.
            float startX, startY;

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                startX = x;
                startY = y;
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                // Same finger following and clamping as the pieces, so the weight can be lifted as
                // high as the player likes.
                sprWeight.moveBy(x - startX, y - startY);
                if (sprWeight.getY() < 25)
                    sprWeight.setY(25);
                if (sprWeight.getX() < 0)
                    sprWeight.setX(0);
                if (sprWeight.getX() > 480 - sprWeight.getWidth())
                    sprWeight.setX(480 - sprWeight.getWidth());
                super.touchDragged(event, x, y, pointer);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Over the box: dropped from high enough it breaks the box, from mid height it rests on top
                if (sprWeight.getX() > 300 && sprBox.isVisible()) {
                    // Worked cases with the box still there: released at x 320 and y 450, it falls
                    // and breaks the box; at y 100 it just drops to the floor; at y 200 it settles
                    // at y 140.
                    if (sprWeight.getY() > 400) {
                        sprWeight.addAction(Actions.sequence(
                                Actions.moveTo(sprWeight.getX(), 25, 0.2f),
                                Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Runs only after the 0.2 second fall ends, so the sound
                                        // and the swap from box to pieces and key happen at
                                        // impact.
                                        AudioManager.getInstance().play("sfx/levels/break.ogg");
                                        // Hiding the box also shuts off this whole branch for
                                        // later drops, because the outer test needs the box
                                        // visible.
                                        sprBox.setVisible(false);
                                        sprPart1.setVisible(true);
                                        sprPart2.setVisible(true);
                                        sprPart3.setVisible(true);
                                        key.setVisible(true);
                                    }
                                })
                        ));
                    } else if (sprWeight.getY() < 130) {
                        sprWeight.addAction(Actions.sequence(
                                Actions.moveTo(sprWeight.getX(), 25, 0.2f),
                                Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        AudioManager.getInstance().playClick();
                                    }
                                })
                        ));
                    } else {
                        sprWeight.addAction(Actions.sequence(
                                Actions.moveTo(sprWeight.getX(), 140, 0.2f),
                                Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        AudioManager.getInstance().playClick();
                                    }
                                })
                        ));
                    }
                } else {
                    // At x 300 or less, or once the box is gone, the weight simply falls to the
                    // floor.
                    sprWeight.addAction(Actions.sequence(
                            Actions.moveTo(sprWeight.getX(), 25, 0.2f),
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    AudioManager.getInstance().playClick();
                                }
                            })
                    ));
                }

                // Called after the action is queued, so the drop animation is set up whatever the
                // base listener does on release.
                super.touchUp(event, x, y, pointer, button);
            }
        });
        addActor(sprWeight);

        // Click area at x 370, y 230, sized 60 by 80; a click does nothing unless the key is the
        // active inventory item.
        region = new Region(370, 230, 60, 80);
        region.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (getInventory().isActiveItemEquals(key)) {
                    // Resets the active inventory cell holding the key before the entry is opened.
                    getInventory().getActiveCell().reset();
                    success();
                }
            }
        });
        addActor(region);
    }
}
