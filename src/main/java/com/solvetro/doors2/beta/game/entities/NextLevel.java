/*
 * Builds the exit hotspot of a level: a 200 by 300 group that, once shown, displays a pulsing lock
 * or a pulsing arrow in its centre, plus a bouncing share icon in its lower right. setVisible
 * picks the lock when ProgressManager does not report the level as OPENED, and the arrow
 * otherwise. A tap on the group while the arrow is hidden runs pickUpLock, which pays out the
 * level's money, opens the level, saves progress and swaps the lock for the arrow. A tap while the
 * arrow is visible runs goNext, which stores the next level id and changes scene. A tap on the
 * share icon instead asks the active scene to share.
 */
package com.solvetro.doors2.beta.game.entities;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.solvetro.doors2.beta.Config;
import com.solvetro.doors2.beta.entities.State;
import com.solvetro.doors2.beta.gameservice.GameService;
import com.solvetro.doors2.beta.managers.AudioManager;
import com.solvetro.doors2.beta.managers.FeatureManager;
import com.solvetro.doors2.beta.managers.ProgressManager;
import com.solvetro.doors2.beta.managers.ResourcesManager;
import com.solvetro.doors2.beta.managers.SceneManager;
import com.solvetro.doors2.beta.scenes.GameScene;

public class NextLevel extends Group {
    /**
     * Holds both share icon layers so they scale and move together.
     */
    private Group facebookIconGroup;
    private Region region;
    private Image nextLevelArrow;
    private Image lock;
    private int curLevelId;

    public NextLevel(int curLevelId) {
        this.curLevelId = curLevelId;

        // Cyan outline of the hotspot, built only in debug builds; region stays null otherwise, so
        // every use of it is guarded by Config.DEBUG.
        if (Config.DEBUG) {
            region = new Region(0, 0, 0, 0);
            region.setColor(Color.CYAN);
            addActor(region);
        }

        nextLevelArrow = new Image(ResourcesManager.getInstance().get("gfx/gui/game_scene/arrow", "gfx/atlases/gui.atlas"));
        // Origin sits 30% up from the bottom centre, so the scale pulses grow and shrink about
        // that point.
        nextLevelArrow.setOrigin(nextLevelArrow.getWidth() / 2, nextLevelArrow.getHeight() * 0.3f);
        nextLevelArrow.setTouchable(Touchable.disabled);
        nextLevelArrow.setVisible(false);
        // Starts hidden, transparent and at scale 0; the pulse actions later grow it in and fade
        // it up.
        nextLevelArrow.getColor().a = 0;
        nextLevelArrow.setScale(0);
        addActor(nextLevelArrow);

        lock = new Image(ResourcesManager.getInstance().get("gfx/gui/game_scene/lock", "gfx/atlases/gui.atlas"));
        lock.setOrigin(lock.getWidth() / 2, lock.getHeight() * 0.3f);
        // At scale 0 the lock shows nothing until setVisible starts its scale action.
        lock.setScale(0);
        lock.setTouchable(Touchable.disabled);
        lock.setVisible(false);
        addActor(lock);

        Image facebookIcon1 = new Image(ResourcesManager.getInstance().get("gfx/gui/game_scene/icon_facebook1", "gfx/atlases/gui.atlas"));
        Image facebookIcon2 = new Image(ResourcesManager.getInstance().get("gfx/gui/game_scene/icon_facebook2", "gfx/atlases/gui.atlas"));

        // The second icon layer sits 30 right and 10 up over the first and loops forever: it
        // stretches up while rising 10 over 0.25 s, falls back 10 over 0.25 s, then squashes to
        // 0.8 high and recovers over 0.3 s.
        facebookIcon2.setPosition(30, 10);
        facebookIcon2.setOrigin(facebookIcon2.getWidth() / 2, facebookIcon2.getHeight() * 0.1f);
        facebookIcon2.setScaleY(0.9f);
        facebookIcon2.addAction(Actions.forever(Actions.sequence(
                Actions.parallel(
                        Actions.scaleTo(0.9f, 1f, 0.25f, Interpolation.pow3Out),
                        Actions.moveBy(0, 10, 0.25f, Interpolation.pow3Out)
                ),
                Actions.parallel(
                        Actions.moveBy(0, -10, 0.25f, Interpolation.sineIn)
                ),
                Actions.sequence(
                        Actions.scaleTo(1, 0.8f, 0.15f, Interpolation.sineOut),
                        Actions.scaleTo(0.94f, 1f, 0.15f, Interpolation.sineIn)
                )
        )));

        facebookIconGroup = new Group();
        facebookIconGroup.setSize(facebookIcon1.getWidth(), facebookIcon1.getHeight());
        // Pivot at the horizontal centre, 20% up, for the press and release scaling.
        facebookIconGroup.setOrigin(facebookIconGroup.getWidth() / 2, facebookIconGroup.getHeight() * 0.2f);
        facebookIconGroup.addListener(new ClickListener() {
            // Hands sharing to the active scene, which this cast requires to be a GameScene.
            @Override
            public void clicked(InputEvent event, float x, float y) {
                ((GameScene)SceneManager.getInstance().getActiveScene()).share();
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Shrinks the icon to 90% while pressed; touchUp restores full size.
                facebookIconGroup.addAction(Actions.scaleTo(0.9f, 0.9f, 0.2f, Interpolation.swingOut));
                // Stopped here, the touch never reaches the hotspot's own listener, so a tap on
                // the icon only shares.
                event.stop();
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                facebookIconGroup.addAction(Actions.scaleTo(1f, 1f, 0.2f, Interpolation.swingOut));
                super.touchUp(event, x, y, pointer, button);
            }
        });
        facebookIconGroup.addActor(facebookIcon1);
        facebookIconGroup.addActor(facebookIcon2);

        addActor(facebookIconGroup);

        // Setting the size after the children exist lets the setSize override centre the lock and
        // arrow and place the share icon.
        setSize(200, 300);
        // The group starts visible, so this call skips the show branch of setVisible and only
        // hides the group; the show animation runs on the first later setVisible(true).
        setVisible(false);

        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                // A hidden arrow means the lock stage; pickUpLock makes the arrow visible, so the
                // next tap moves on.
                if (!nextLevelArrow.isVisible()) {
                    pickUpLock();
                } else {
                    goNext();
                }
            }
        });

        FeatureManager.getInstance().addDebugTranslatingToActor(this);
    }

    /**
     * Awards the money for this level, marks it open and writes progress before recounting opened
     * levels and checking achievements.
     */
    private void pickUpLock() {
        ProgressManager.getInstance().addGameMoney(ProgressManager.getInstance().getMoneyAmountForLevel(curLevelId));
        ProgressManager.getInstance().openLevel(curLevelId);
        ProgressManager.getInstance().flush();
        ProgressManager.getInstance().recountOpenedLevels();

        GameService.getInstance().getAS().checkAchievements();

        // Stops the lock's endless pulse so the fade and hide below are its only actions.
        lock.clearActions();

        AudioManager.getInstance().play("sfx/main/pushToInventory.ogg");

        lock.addAction(Actions.sequence(
                Actions.alpha(0, 0.3f, Interpolation.sineOut),
                Actions.hide()
        ));

        // Visible at once, so a tap during the 0.3 s lock fade already calls goNext, though the
        // arrow stays at scale 0 and alpha 0 until its delayed pulse starts.
        nextLevelArrow.setVisible(true);
        // After 0.3 s it loops scale between 1 and 0.9 and alpha between 1 and 0.8, each leg 0.5
        // s; the first leg grows the arrow in from scale 0 and alpha 0.
        nextLevelArrow.addAction(Actions.delay(0.3f, Actions.sequence(
                Actions.forever(Actions.parallel(
                        Actions.sequence(
                                Actions.scaleTo(1, 1, 0.5f, Interpolation.sine),
                                Actions.scaleTo(0.9f, 0.9f, 0.5f, Interpolation.sine)
                        ),
                        Actions.sequence(
                                Actions.alpha(1, 0.5f, Interpolation.sine),
                                Actions.alpha(0.8f, 0.5f, Interpolation.sine)
                        )
                    )
                )
        )));
    }

    /**
     * Saves curLevelId + 1 as the level to continue from and flushes, then asks ProgressManager
     * for that level's scene class and switches to it; from level 4 this records and loads level
     * 5.
     */
    public void goNext() {
        ProgressManager.getInstance().setContinueLevelId(curLevelId + 1);
        ProgressManager.getInstance().flush();
        Class level = ProgressManager.getInstance().getNextLevel(curLevelId + 1);
        SceneManager.getInstance().changeScene(level);
    }

    /**
     * super.setBounds reports a size change through sizeChanged rather than setSize, so calling
     * setSize first keeps the children positioned.
     */
    @Override
    public void setBounds(float x, float y, float width, float height) {
        setSize(width, height);
        super.setBounds(x, y, width, height);
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        if (Config.DEBUG) {
            region.setSize(width, height);
        }

        // Centres both icons: in a 200 by 300 group, a 64 by 64 icon lands at 68, 118.
        nextLevelArrow.setPosition(getWidth() / 2 - nextLevelArrow.getWidth() / 2, getHeight() / 2 - nextLevelArrow.getHeight() / 2);
        lock.setPosition(getWidth() / 2 - lock.getWidth() / 2, getHeight() / 2 - lock.getHeight() / 2);

        // The share icon sits 110 from the right edge and 10 up, which is 90, 10 at the default
        // width.
        facebookIconGroup.setPosition(getWidth() - 110, 10);
    }

    @Override
    public void setVisible(boolean visible) {
        // Starts a pulse only when the group goes from hidden to shown, so repeated
        // setVisible(true) calls don't stack actions.
        if (!isVisible() && visible) {

            Image actor;
            Action action;

            // Any state other than OPENED shows the lock, which grows from scale 0 to 0.5 in 0.3 s
            // and then pulses between 0.45 and 0.5.
            if (ProgressManager.getInstance().getLevelState(curLevelId) != State.OPENED) {
                lock.setVisible(true);
                actor = lock;
                action = Actions.forever(Actions.parallel(
                        Actions.sequence(
                                Actions.scaleTo(0.5f, 0.5f, 0.3f, Interpolation.sine),
                                Actions.scaleTo(0.45f, 0.45f, 0.3f, Interpolation.sine)
                        )
                ));
            } else {
                // An opened level shows the arrow with the same pulse pickUpLock starts, without
                // the delay.
                nextLevelArrow.setVisible(true);
                actor = nextLevelArrow;
                action = Actions.sequence(
                        Actions.forever(Actions.parallel(
                                        Actions.sequence(
                                               Actions.scaleTo(1, 1, 0.5f, Interpolation.sine),
                                               Actions.scaleTo(0.9f, 0.9f, 0.5f, Interpolation.sine)
                                        ),
                                        Actions.sequence(
                                               Actions.alpha(1, 0.5f, Interpolation.sine),
                                               Actions.alpha(0.8f, 0.5f, Interpolation.sine)
                                        )
                                )
                        )
                );
            }

            actor.addAction(action);
        }
        super.setVisible(visible);
    }
}
