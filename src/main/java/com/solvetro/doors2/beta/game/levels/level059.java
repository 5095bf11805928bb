/*
 * Builds the level 59 scene as a chain of handle pulls and taps. The handle sends the empty cart
 * away and back to bring a pick, and pick taps on the three crystals load them into the cart. The
 * handle then sends the full cart away and brings the empty one back with a key, and the key drops
 * the lock, which opens the entry. The step counter, together with the carts' alpha and x
 * position, decides what each handle pull does, so the listeners share that state and depend on
 * the pulls coming in order. All scenario state is reset in create.
 */
package com.solvetro.doors2.beta.game.levels;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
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

public class level059 extends GameScene {
    private Keyboard    keyboard;

    private Entry       entry;

    private Sprite      sprHandle;

    private Sprite      sprCart;
    private Sprite      sprCart2;

    private Sprite      sprCrystal1;
    private Sprite      sprCrystal2;
    private Sprite      sprCrystal3;

    private Sprite      sprLock1;
    private Sprite      sprLock2;

    private Region      region;
    private Entity      pick;
    private Entity      key;

    /**
     * Set by success; checkSuccess reads it so the entry is opened at most once.
     */
    private boolean     isSuccess;
    private int         step = 0; //Шаги необходимые в сценарии
    /**
     * Counted pick taps per crystal. fillCart needs more than 5, 8 and 6 taps respectively, so 6,
     * 9 and 7 taps.
     */
    int           tapForCrystal1;
    int           tapForCrystal2;
    int           tapForCrystal3;


    /**
     * Registers the two sounds played later by the handle and the lock with the inherited
     * resources under the SOUND type, keyed by path.
     */
    public level059() {
        levelId = 59;
        resources.put(ResourcesManager.ResourceType.SOUND, "sfx/levels/wipe4.ogg");
        resources.put(ResourcesManager.ResourceType.SOUND, "sfx/levels/break.ogg");

    }


    /**
     * Guards success: it returns false with no side effects once the level is solved, and true
     * after opening the entry. The lock callback ignores the result.
     */
    private boolean checkSuccess() {
        if (isSuccess) return false;
        success();
        return true;
    }

    /**
     * Once all three counters pass their thresholds, this cross-fades the empty cart out over 0.5
     * s and the full cart in over 0.3 s. The handle later reads the full cart's alpha to choose
     * its branch.
     */
    private void fillCart() {
            if(tapForCrystal1 > 5 && tapForCrystal2 > 8 && tapForCrystal3 > 6) {
                sprCart.addAction(Actions.alpha(0, 0.5f));
                sprCart2.addAction(Actions.alpha(1f, 0.3f));
            }
    }

    private void success() {
        entry.open();
        isSuccess = true;
        LogManager.getInstance().debugLog("SUCCESS");
    }

    @Override
    public void create() {
        // Resetting here means every newly created scene starts at step 0 with no taps counted.
        step = 0;
        isSuccess = false;

        tapForCrystal1 = 0;
        tapForCrystal2 = 0;
        tapForCrystal3 = 0;

        addActor(new Background(levelId));

        entry = new Entry(levelId);
        entry.setPosition(120,129,233,129);
        addActor(entry);

        sprLock1 = new Sprite(levelId, "lock1.png");
        sprLock1.setPosition(212, 170);
        sprLock1.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                // Reacts only when the key is the active inventory item. The lock swings to -45
                // degrees while sliding onto sprLock2's spot (230,102) over 0.2 s, and then the
                // open lock image replaces it.
                if(getInventory().isActiveItemEquals(key)) {
                    AudioManager.getInstance().playClick();
                    // sprLock2 is read at click time, so its assignment further down in create has
                    // already happened by then.
                    sprLock1.addAction(
                            Actions.sequence(
                                    Actions.parallel(
                                            Actions.rotateTo(-45, 0.2f),
                                            Actions.moveTo(sprLock2.getX(),sprLock2.getY(),0.2f)
                                    ),
                                    Actions.run(new Runnable() {
                                        @Override
                                        public void run() {
                                            sprLock2.setVisible(true);
                                            sprLock1.setVisible(false);
                                            AudioManager.getInstance().play("sfx/levels/break.ogg");
                                            // Runs after the animation, so the entry opens only
                                            // once the lock has visibly dropped.
                                            checkSuccess();
                                        }
                                    }
                                    )

                            )
                    );
                }
                super.clicked(event, x, y);
            }
        });
        addActor(sprLock1);
        sprLock2 = new Sprite(levelId, "lock2.png");
        sprLock2.setPosition(230, 102);
        sprLock2.setVisible(false);
        addActor(sprLock2);

        sprCart = new Sprite(levelId, "cart.png");
        sprCart.setPosition(51, 42);
        addActor(sprCart);
        // The full cart sits at the same spot as the empty one, starting fully transparent and
        // ignoring touches. fillCart fades it in, and the handle checks its alpha and x.
        sprCart2 = new Sprite(levelId, "cart2.png");
        sprCart2.setPosition(51, 42);
        sprCart2.setTouchable(Touchable.disabled);
        sprCart2.setColor(1,1,1,0);
        addActor(sprCart2);

        sprCrystal1 = new Sprite(levelId, "crystal1.png");
        sprCrystal1.setPosition(-20, 330);
        sprCrystal1.setOriginToCenter();
        sprCrystal1.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // A tap counts only with the pick active and after the cart has returned with it
                // (step 2). Each counted tap wobbles the crystal about its center, -3 then +3 then
                // 0 degrees over 0.3 s.
                if(getInventory().isActiveItemEquals(pick) && step == 2) {

                    AudioManager.getInstance().playClick();
                    sprCrystal1.addAction(
                            Actions.sequence(
                                    Actions.rotateTo(-3,0.1f),
                                    Actions.rotateTo(3,0.1f),
                                    Actions.rotateTo(0,0.1f)
                            ));
                    tapForCrystal1++;
                    // On the sixth counted tap the crystal stops taking touches and flies to the
                    // cart's center while fading out. The target comes from the cart's position at
                    // that moment.
                    if(tapForCrystal1 > 5) {
                        sprCrystal1.setTouchable(Touchable.disabled);
                        sprCrystal1.addAction(Actions.parallel(Actions.moveTo(sprCart.getX() + sprCart.getWidth()/2f,sprCart.getY() + sprCart.getHeight()/2f,0.3f),Actions.alpha(0,0.3f)));

                    }

                }
                // Runs on every crystal click, counted or not, so the cart fills on whichever
                // click completes the last crystal.
                fillCart();
                super.clicked(event, x, y);
            }
        });
        addActor(sprCrystal1);

        sprCrystal2 = new Sprite(levelId, "crystal2.png");
        sprCrystal2.setPosition(380, 380);
        sprCrystal2.setOriginToCenter();
        sprCrystal2.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if(getInventory().isActiveItemEquals(pick) && step == 2) {

                    AudioManager.getInstance().playClick();
                    sprCrystal2.addAction(
                            Actions.sequence(
                                    Actions.rotateTo(-3,0.1f),
                                    Actions.rotateTo(3,0.1f),
                                    Actions.rotateTo(0,0.1f)
                            ));
                    tapForCrystal2++;
                    // Ninth tap. The target is a quarter of the cart's width in, at half its
                    // height.
                    if(tapForCrystal2 > 8) {
                        sprCrystal2.setTouchable(Touchable.disabled);
                        sprCrystal2.addAction(Actions.parallel(Actions.moveTo(sprCart.getX() + sprCart.getWidth() / 4f,sprCart.getY() + sprCart.getHeight()/2f,0.3f),Actions.alpha(0,0.3f)));

                    }

                }
                fillCart();

                super.clicked(event, x, y);
            }
        });
        addActor(sprCrystal2);

        sprCrystal3 = new Sprite(levelId, "crystal3.png");
        sprCrystal3.setPosition(268, 61);
        sprCrystal3.setOriginToCenter();
        sprCrystal3.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if(getInventory().isActiveItemEquals(pick) && step == 2) {

                    AudioManager.getInstance().playClick();
                    sprCrystal3.addAction(
                            Actions.sequence(
                                    Actions.rotateTo(-3,0.1f),
                                    Actions.rotateTo(3,0.1f),
                                    Actions.rotateTo(0,0.1f)
                            ));
                    tapForCrystal3++;
                    // Seventh tap. The crystal first moves to 112,331, then goes on to the same
                    // target as the second crystal while fading.
                    if(tapForCrystal3 > 6) {
                        sprCrystal3.setTouchable(Touchable.disabled);
                        sprCrystal3.addAction(
                                Actions.sequence(
                                        Actions.moveTo(112, 331, 0.3f),
                                        Actions.parallel(Actions.moveTo(sprCart.getX() + sprCart.getWidth() / 4f,sprCart.getY() + sprCart.getHeight()/2f,0.3f),Actions.alpha(0,0.3f))
                                )
                        );

                    }

                }
                fillCart();


                super.clicked(event, x, y);
            }
        });
        addActor(sprCrystal3);

        sprHandle = new Sprite(levelId, "handle.png");
        sprHandle.setPosition(348, 5);
        // The pivot sits at the bottom center, so a pull rotates the handle about its base.
        sprHandle.setOrigin(sprHandle.getWidth() / 2f, 0);
        sprHandle.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                AudioManager.getInstance().playClick();
                // Every pull plays the click and tilts the handle to -30 degrees and back before
                // any branch is checked.
                sprHandle.addAction(Actions.sequence(Actions.rotateTo(-30, 0.2f), Actions.rotateTo(0, 0.1f)));

                // First pull: the empty cart leaves to the left (x = -width, y 72) and step
                // becomes 1. The return skips super.clicked.
                if (step == 0) {
                    AudioManager.getInstance().play("sfx/levels/wipe4.ogg");
                    sprCart.setColor(1,1,1,1);

                    sprCart.addAction(Actions.sequence(Actions.moveTo(-sprCart.getWidth() , 72, 0.3f),Actions.run(new Runnable() {
                        @Override
                        public void run() {

                        }
                    })));
                    step++;
                    return;
                } else if (step == 1) {
                    AudioManager.getInstance().play("sfx/levels/wipe4.ogg");
                    pick.addAction(Actions.moveTo(-14,160,0.3f));

                    sprCart.setColor(1,1,1,1);

                    sprCart.addAction(Actions.sequence(Actions.moveTo(51, 42, 0.3f),Actions.run(new Runnable() {
                        @Override
                        public void run() {

                        }
                    })));
                    step++;
                    return;
                }
                else if(sprCart2.getColor().a > 0.9f) {
                    AudioManager.getInstance().play("sfx/levels/wipe4.ogg");
                    sprCart2.addAction(Actions.sequence(Actions.moveTo(-sprCart2.getWidth(), sprCart2.getY() + 30, 0.3f),Actions.alpha(0)));
                    return;
                }
                //Если полная повозка уехала, пустая возвращается с ключом
                else if(sprCart2.getX() == -sprCart2.getWidth() && sprCart.getColor().a != 1)
                {
                    // Reached on the pull after the full cart left: its x equals -width, and the
                    // empty cart is still faded out by fillCart. The empty cart restarts from the
                    // full cart's spot and returns to 51,42 while the key rides in to 73,193.
                    // There is no return, but step is still 2, so the step 3 block below is
                    // skipped.
                    AudioManager.getInstance().play("sfx/levels/wipe4.ogg");

                    sprCart.setPosition(sprCart2.getX(),sprCart2.getY());
                    sprCart.setColor(1,1,1,1);
                    key.setVisible(true);
                    key.addAction(Actions.moveTo(73,193,0.3f));

                    sprCart.addAction(Actions.sequence(Actions.moveTo(51, 42, 0.3f)));

                }
                // если повозка вошла н кристалы
                else if(step == 2 && sprCart2.getX() != -sprCart2.getWidth()) {
                    // While the full cart hasn't been sent away, a pull at step 2 makes the empty
                    // cart opaque again and sends it to its rest spot at 51,42.
                    AudioManager.getInstance().play("sfx/levels/wipe4.ogg");
                    sprCart.setColor(1,1,1,1);
                    sprCart.addAction(Actions.sequence(Actions.moveTo(51, 42, 0.3f)));
                }
                //если нужно продолжить
                if(step == 3)
                {
                    // Step 3 is reached by touching the key. After that, each pull sends the empty
                    // cart off to the left, since the branches above no longer match.
                    AudioManager.getInstance().play("sfx/levels/wipe4.ogg");
                    sprCart.setColor(1,1,1,1);
                    sprCart.addAction(Actions.sequence(Actions.moveTo(-sprCart.getWidth() , 72, 0.3f)));
                }
                super.clicked(event, x, y);
            }
        });
        addActor(sprHandle);

        pick = new Entity(levelId, "pick.png");
        // The pick starts just off the left edge, and the second pull slides it in.
        pick.setPosition(-pick.getWidth(),190);
        addActor(pick);

        key = new Entity(levelId, "key.png");
        key.setVisible(false);
        key.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Each touch on the key adds one to step, taking it from 2 to 3 and arming the
                // step 3 block of the handle listener.
                step++;
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        key.setPosition(-key.getWidth(),223);
        addActor(key);
    }
}
