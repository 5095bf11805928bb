/*
 * Builds a valve puzzle: four valve sprites, a gauge arrow, a hidden code keyboard and a door
 * entry. A click on a valve turns it between 0 and -90 degrees in 0.2 s, and when the turn ends
 * openCran reads all four rotations and points the arrow at the first valve that is out of place,
 * or settles it at 90 when none is. The valves never open the door; only the keyboard callback
 * leads through checkSuccess to success, which opens the entry. The keyboard is shown only by
 * clicking the region, and only while the level is unsolved.
 */
package com.solvetro.doors2.beta.game.levels;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.RotateToAction;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.solvetro.doors2.beta.game.entities.Background;
import com.solvetro.doors2.beta.game.entities.Entity;
import com.solvetro.doors2.beta.game.entities.Entry;
import com.solvetro.doors2.beta.game.entities.Keyboard;
import com.solvetro.doors2.beta.game.entities.Region;
import com.solvetro.doors2.beta.game.entities.Sprite;
import com.solvetro.doors2.beta.managers.AudioManager;
import com.solvetro.doors2.beta.managers.LogManager;
import com.solvetro.doors2.beta.scenes.GameScene;

public class level039 extends GameScene {
    private Sprite sprCraneA;
    private Sprite sprCraneB;
    private Sprite sprCraneC;
    private Sprite sprCraneD;
    private Sprite sprArrow;
    private Region region;
    private Keyboard keyboard;
    /**
     * Set to true only by success; it stops the region from showing the keyboard again and stops
     * checkSuccess from opening the entry twice.
     */
    private boolean isSuccess;
    private Entry entry;
    private Entity entity;

    public level039() {
        super();
        levelId = 39;
    }

    @Override
    public void create() {
        isSuccess = false;

        addActor(new Background(levelId));

        entry = new Entry(levelId);
        entry.setPosition(120f, 130f, 236f, 130f);
        addActor(entry);

        sprCraneA = new Sprite(levelId, "valve.png");
        sprCraneA.setPosition(8f, 246f);
        // Scene2d rotates about the origin, which defaults to the bottom-left corner; centring it
        // makes the valve spin in place.
        sprCraneA.setOrigin(sprCraneA.getWidth() / 2f, sprCraneA.getHeight() / 2f);
        sprCraneA.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                AudioManager.getInstance().playClick();

                // A click during a turn cancels that turn and its pending openCran. The rotation
                // is then between 0 and -90, for example -45, so the equality test fails and the
                // else branch turns the valve back to 0.
                sprCraneA.getActions().clear();
                // The exact float comparison works because rotateTo ends by setting exactly its
                // target angle.
                if (sprCraneA.getRotation() == 0f) {
                   sprCraneA.addAction(Actions.sequence(Actions.rotateTo(-90f, 0.2f)
                           , Actions.run(new Runnable() {
                           @Override
                           public void run() {
                               // openCran runs only after the turn has finished, so it reads the
                               // settled angle rather than one partway through the turn.
                               openCran();
                           }
                       })));
                } else {
                    sprCraneA.addAction(Actions.sequence(Actions.rotateTo(0f, 0.2f)
                            , Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    openCran();
                                }
                            })));
                }

                super.clicked(event, x, y);
            }
        });
        addActor(sprCraneA);

        sprCraneB = new Sprite(levelId, "valve.png");
        sprCraneB.setPosition(350f, 40f);
        // B and C start at -90, the angle openCran expects for them, so the level opens with every
        // valve in place and the arrow at rest.
        sprCraneB.setRotation(-90f);
        sprCraneB.setOrigin(sprCraneB.getWidth() / 2f, sprCraneB.getHeight() / 2f);
        sprCraneB.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                AudioManager.getInstance().playClick();

                sprCraneB.getActions().clear();
                // B is A mirrored: its rest angle is -90 rather than 0.
                if (sprCraneB.getRotation() == -90f) {
                    sprCraneB.addAction(Actions.sequence(Actions.rotateTo(0f, 0.2f)
                            , Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    openCran();
                                }
                            })));
                } else {
                    sprCraneB.addAction(Actions.sequence(Actions.rotateTo(-90f, 0.2f)
                            , Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    openCran();
                                }
                            })));
                }

                super.clicked(event, x, y);
            }
        });
        addActor(sprCraneB);

        sprCraneC = new Sprite(levelId, "valve.png");
        sprCraneC.setPosition(70f, 40f);
        sprCraneC.setRotation(-90f);
        sprCraneC.setOrigin(sprCraneC.getWidth() / 2f, sprCraneC.getHeight() / 2f);
        sprCraneC.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                AudioManager.getInstance().playClick();

                sprCraneC.getActions().clear();
                if (sprCraneC.getRotation() == -90f) {
                    sprCraneC.addAction(Actions.sequence(Actions.rotateTo(0f, 0.2f)
                            , Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    openCran();
                                }
                            })));
                } else {
                    sprCraneC.addAction(Actions.sequence(Actions.rotateTo(-90f, 0.2f)
                            , Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    openCran();
                                }
                            })));
                }

                super.clicked(event, x, y);
            }
        });
        addActor(sprCraneC);

        sprCraneD = new Sprite(levelId, "valve.png");
        sprCraneD.setPosition(392f, 246f);
        // D has the same rest angle, 0, and the same toggle as A.
        sprCraneD.setOrigin(sprCraneD.getWidth() / 2f, sprCraneD.getHeight() / 2f);
        sprCraneD.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                AudioManager.getInstance().playClick();

                sprCraneD.getActions().clear();
                if (sprCraneD.getRotation() == 0f) {
                    sprCraneD.addAction(Actions.sequence(Actions.rotateTo(-90f, 0.2f)
                            , Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    openCran();
                                }
                            })));
                } else {
                    sprCraneD.addAction(Actions.sequence(Actions.rotateTo(0f, 0.2f)
                            , Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    openCran();
                                }
                            })));
                }

                super.clicked(event, x, y);
            }
        });
        addActor(sprCraneD);

        sprArrow = new Sprite(levelId, "arrow.png");
        sprArrow.setRotation(90f);
        sprArrow.setPosition(233f, 466f);
        // The origin is at the bottom centre, so the arrow pivots on its base like a needle; 90 is
        // the same resting angle openCran returns it to.
        sprArrow.setOrigin(sprArrow.getWidth() / 2f, 0f);
        addActor(sprArrow);

        region = new Region(12f, 143f, 63f, 76f);
        region.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The keyboard field is assigned further down in create, which finishes before any
                // click can reach this listener.
                if (!keyboard.isVisible() && !isSuccess) {
                    keyboard.show();
                }
            }
        });
        addActor(region);

        // The keyboard gets the string "1536" and a callback that runs checkSuccess; nothing else
        // in the level calls checkSuccess.
        keyboard = new Keyboard("1536", new Runnable() {
            @Override
            public void run() {
                checkSuccess();
            }
        });
        // Kept hidden until the region is clicked.
        keyboard.setVisible(false);
        addActor(keyboard);
    }

    // The arrow shakes at a position set by the first valve that is still wrong
    private void openCran() {
        // The checks run in the order D, B, C, A, so only the first misplaced valve sets the
        // angle. Example: from the start, turning C to 0 passes D and B and fails at C, so the
        // arrow shakes between 10 and 15. Turning C back makes all four checks pass, and the arrow
        // settles at 90.
        if (sprCraneD.getRotation() != 0f) {
            arrowRotateTo(-80f);
            return;
        }
        if (sprCraneB.getRotation() != -90f) {
            arrowRotateTo(-45f);
            return;
        }
        if (sprCraneC.getRotation() != -90f) {
            arrowRotateTo(10f);
            return;
        }
        if (sprCraneA.getRotation() != 0f) {
            arrowRotateTo(75f);
            return;
        }

        // Clearing stops the endless shake loop; without it the shake would keep moving the arrow
        // away from 90.
        sprArrow.getActions().clear();
        sprArrow.addAction(Actions.rotateTo(90f, 0.2f));
    }

    private void arrowRotateTo(float dir) {
        // The forever repeat never ends on its own, so any earlier shake must be removed before a
        // new target is set, or the two would fight over the rotation.
        sprArrow.getActions().clear();
        // The arrow turns to dir in 0.2 s, then rocks between dir and dir+5 forever, taking 0.2 s
        // per full swing. For example, dir -45 rocks between -45 and -40.
        sprArrow.addAction(Actions.sequence(Actions.rotateTo(dir, 0.2f)
                , Actions.repeat(RepeatAction.FOREVER
                        , Actions.sequence(Actions.rotateTo(5f+dir, 0.1f)
                                , Actions.rotateTo(dir, 0.1f)))));
    }

    private boolean checkSuccess() {

        // Only the first call opens the entry and returns true; later calls return false and
        // change nothing.
        if (isSuccess) {
            return false;
        }

        success();

        return true;
    }

    private void success() {
        entry.open();

        // The flag is set after the entry opens, and from then on the region ignores clicks.
        isSuccess = true;
        LogManager.getInstance().debugLog("SUCCESS");
    }
}
