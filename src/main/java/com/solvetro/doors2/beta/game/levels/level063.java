/*
 * Runs a chained puzzle level in which each stage reveals the next. Four alternating horizontal
 * swipes turn the shield, and the last one drops it into the entityShield pickup. Using that
 * pickup on the lower-left region shows shield2, which lets the button flatten the spikes and put
 * the Tilt on the stage. The Tilt's callback reveals head, tree and metall and hides the knight;
 * using head on the tree reveals head2, and dragging head2 down opens the entry. create() resets
 * swapCount and isSuccess, and listeners read entityShield and tilt, which are assigned later in
 * create(), only when an event fires.
 */
package com.solvetro.doors2.beta.game.levels;

import com.badlogic.gdx.scenes.scene2d.Action;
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

public class level063 extends GameScene {
    private Entry entry;
    private Entity head;
    private Sprite shield2;
    private Sprite sprSpikes1;
    private Sprite sprSpikes2;

    private Sprite tree;
    private Tilt tilt;
    private Sprite metall;
    private Sprite sprButton1;
    private Region region;
    private Entity entityShield;
    private Sprite shield;
    private Sprite knight;
    private Keyboard keyboard;
    private Sprite head2;
    /**
     * Number of accepted shield swipes, from 0 to 4. It selects the direction the next swipe must
     * take, and at 4 no further swipe matches.
     */
    private int swapCount = 0;

    /**
     * Set once the entry has opened; checkSuccess() reads it so that repeated triggers do nothing.
     */
    private boolean isSuccess;

    public level063() {
        levelId = 63;
        // Registers the two sounds this level plays with the scene's resources, keyed as sound
        // files.
        resources.put(ResourcesManager.ResourceType.SOUND, "sfx/levels/moving2.ogg");
        resources.put(ResourcesManager.ResourceType.SOUND, "sfx/levels/tick.ogg");
    }

    /**
     * Returns true only on the first call after create(); later calls return false without
     * reopening the entry. It is called on every head2 drag step at or below 250, so this guard
     * keeps success() to a single run.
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
        swapCount = 0;
        isSuccess = false;

        addActor(new Background(levelId));

        entry = new Entry(levelId);
        entry.setPosition(120, 130, 236, 130);
        addActor(entry);

        knight = new Sprite(levelId,"knight.png");
        knight.setPosition(350,107);
        addActor(knight);

        shield = new Sprite(levelId,"shield.png");
        shield.setPosition(360,165);
        shield.setOriginToCenter();
        shield.addListener(new DragListener() {
            // Each swipe in the expected direction advances the shield one step
            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                // Offsets are measured from the press point, so the steps alternate left, right,
                // left, right; the first needs more than 5 px and the rest more than 10. A single
                // drag keeps one press point, so reversing past it during that drag can also pass
                // the next step.
                if(swapCount==0 && x - getTouchDownX() < -5){
                    AudioManager.getInstance().play("sfx/levels/moving2.ogg");
                    shield.addAction(Actions.rotateTo(10,0.2f)) ;
                }
                else if(swapCount==1 && x - getTouchDownX() > 10){
                    AudioManager.getInstance().play("sfx/levels/moving2.ogg");
                    shield.addAction(Actions.rotateTo(-5,0.2f));
                }
                else if(swapCount==2 && x - getTouchDownX() < -10){
                    AudioManager.getInstance().play("sfx/levels/moving2.ogg");
                    shield.addAction(Actions.rotateTo(10,0.2f));
                }
                else if(swapCount==3 && x - getTouchDownX() > 10){
                    AudioManager.getInstance().play("sfx/levels/moving2.ogg");
                    // The final step turns the shield, drops it to entityShield's height and then
                    // swaps it for the pickup. The target Y is read now, when the action is built,
                    // not when it plays.
                    shield.addAction(
                            Actions.sequence (
                                    Actions.rotateTo(-10,0.2f),
                                    Actions.moveTo(shield.getX(),entityShield.getY(),0.1f),
                                    Actions.run(new Runnable() {
                                        @Override
                                        public void run() {
                                            shield.setVisible(false);
                                            AudioManager.getInstance().play("sfx/levels/tick.ogg");
                                            entityShield.setVisible(true);
                                        }
                                    })
                            )
                    );
                }
                else {
                    // A drag that doesn't match the current step, or any drag once swapCount is 4,
                    // gets only the default handling and leaves the count unchanged.
                    super.touchDragged(event, x, y, pointer);
                    return;
                }
                // Reached only when a step matched, because the early return above skips
                // non-matching drags.
                swapCount++;
            }
        });
        addActor(shield);


        head2 = new Sprite(levelId,"head2.png");
        head2.setPosition(393,364);
        head2.setVisible(false);
        head2.addListener(new DragListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                AudioManager.getInstance().playClick();

                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                // Moves head2 only on downward drags, and only while its new Y stays above 200.
                // For example, from 364 an offset of -120 puts it at 244.
                if(y - getTouchDownY() < 0 && head2.getY() + ( y - getTouchDownY()) > 200) head2.moveBy(0, y - getTouchDownY());
                // Any Y at or below 250 completes the level, so the 244 above succeeds.
                if(head2.getY() <= 250) checkSuccess();
                super.touchDragged(event, x, y, pointer);
            }


        });
        addActor(head2);

        sprSpikes1 = new Sprite(levelId,"spikes1.png");
        sprSpikes1.setPosition(35, 90);
        addActor(sprSpikes1);

        sprSpikes2 = new Sprite(levelId,"spikes2.png");
        sprSpikes2.setPosition(83, 37);
        addActor(sprSpikes2);

        metall = new Sprite(levelId,"metall.png");
        metall.setVisible(false);
        metall.setPosition(190, 27);
        addActor(metall);

        shield2 = new Sprite(levelId,"shield2.png");
        shield2.setPosition(0, 25);
        shield2.setVisible(false);
        addActor(shield2);

        tree = new Sprite(levelId,"tree.png");
        tree.setPosition(383, 354);
        tree.setVisible(false);
        tree.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Only with head as the active item does the tree give way to head2. The active
                // cell is then reset, so head is used up.
                if(getInventory().isActiveItemEquals(head)){
                    tree.setVisible(false);
                    head2.setVisible(true);
                    getInventory().getActiveCell().reset();
                }
                super.clicked(event, x, y);
            }
        });
        addActor(tree);


        sprButton1 = new Sprite(levelId,"button1.png");
        sprButton1.setPosition(34, 336);
        sprButton1.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                // A positive scaleY means the button hasn't been pressed yet, since a press flips
                // it to -1; shield2 must also already be placed. Together these checks let the
                // button act once per create().
                if(sprButton1.getScaleY() > 0 && shield2.isVisible()) {
                    AudioManager.getInstance().playClick();
                    sprButton1.addAction(Actions.scaleTo(1, -1,0.1f));
                    sprSpikes1.addAction(Actions.scaleTo(1, 0,0.1f));
                    sprSpikes2.addAction(Actions.scaleTo(1, 0,0.1f));

                    // The Tilt built at the end of create() joins the stage only here, after the
                    // spikes start flattening.
                    addActor(tilt);
                }
                super.clicked(event, x, y);
            }
        });
        addActor(sprButton1);

        // Lower-left area that accepts entityShield. It hides itself after use, so it takes the
        // item once.
        region = new Region(0,15,150,150);
        region.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                if(getInventory().isActiveItemEquals(entityShield)) {
                    AudioManager.getInstance().playClick();
                    shield2.setVisible(true);
                    getInventory().getActiveCell().reset();
                    region.setVisible(false);
                }
            }
        });
        addActor(region);


        // Pickup produced by the fourth shield swipe. It shares its position with head and stays
        // hidden until the shield animation ends.
        entityShield = new Entity(levelId,"shield2.png");
        entityShield.setPosition(371, -4);
        entityShield.setVisible(false);
        addActor(entityShield);

        head = new Entity(levelId,"head.png");
        head.setPosition(371, -4);
        head.setVisible(false);
        addActor(head);

        // Built last in create(). Its callback reveals head, tree and metall, hides the knight and
        // takes the Tilt itself off the stage.
        tilt = new Tilt(new float[]{-3,3,-3,3}, new Runnable() {
            @Override
            public void run() {
                AudioManager.getInstance().playClick();
                metall.setVisible(true);
                head.setVisible(true);
                tree.setVisible(true);
                knight.setVisible(false);
                tilt.remove();
            }

        }, 2, -1);

    }
}
