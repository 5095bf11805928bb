/*
 * Runs a punching puzzle. While the boxing gloves are the active inventory item, dragging across a
 * horizontal band of the first boxer sprite scores a hit for each drag event that lands on the
 * correct side. The step field counts hits and drives the whole sequence, so create resets it
 * along with isSuccess. After thirty alternating hits, the next qualifying drag swaps in a pulsing
 * third boxer. Two seconds later it opens the entry once through checkSuccess.
 */
package com.solvetro.doors2.beta.game.levels;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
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

/**
 * Уровень 95
 */
public class level095 extends GameScene {

    private Entry entry;
    private Sprite sprBoxer1;
    private Sprite sprBoxer2;
    private Sprite sprBoxer3;
    private Entity boxing_gloves;
    private boolean isSuccess;
    private Keyboard keyboard;
    private Region region;
    /**
     * Hit counter. It runs 0 to 29 while hits are being scored, is 30 when the knockout is due,
     * and is 31 afterwards so that neither branch fires again.
     */
    private int step = 0;

    public level095() {
        levelId  = 95;
        step = 0;
    }


    /**
     * Returns true only on the first call; later calls see isSuccess already set and leave the
     * entry alone.
     */
    private boolean checkSuccess() {
        if (isSuccess) {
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
    public void create() {
        isSuccess = false;
        step = 0;

        // Background
        addActor(new Background(levelId));

        // Entry
        entry = new Entry(levelId);
        entry.setPosition(112, 130, 234, 130);
        addActor(entry);

        sprBoxer1 = new Sprite(levelId, "boxer1.png");
        sprBoxer1.setPosition(79,21);
        sprBoxer1.addListener(new DragListener(){
            @Override
            public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchDragged (InputEvent event, float x, float y, int pointer) {
                Gdx.app.log("x="+x, " y="+y);
                // x and y are in the first boxer's local coordinates, and only drags strictly
                // between y 290 and 365 count.
                if (y>290 && y<365) {
                    if (getInventory().isActiveItemEquals(boxing_gloves)) {
                        if (step<30){
                            // Hits must alternate between the left and right side
                            if (160>x && step%2==0 || 160<=x && step%2!=0) {
                                // The second boxer shares the first's position and is drawn above
                                // it. Showing it while hiding the first for 0.1 seconds swaps in
                                // the punch pose, and the zero-duration alpha actions return both
                                // to their resting opacity.
                                sprBoxer2.addAction(Actions.sequence(Actions.alpha(1f), Actions.delay(0.1f), Actions.alpha(0f)));
                                sprBoxer1.addAction(Actions.sequence(Actions.alpha(0f), Actions.delay(0.1f), Actions.alpha(1f)));
                                AudioManager.getInstance().playClick();
                                step++;
                            }
                        } else if (step==30) {
                            sprBoxer3.setVisible(true);
                            sprBoxer1.setVisible(false);
                            sprBoxer2.setVisible(false);
                            sprBoxer2.addAction(Actions.sequence(Actions.delay(2), Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    checkSuccess();
                                }
                            })));
                            // Putting the origin at bottom centre makes the 1.01 scale pulse grow
                            // upward from the feet.
                            sprBoxer3.setOrigin(sprBoxer3.getWidth()/2,0);
                            sprBoxer3.addAction(Actions.repeat(RepeatAction.FOREVER, Actions.sequence(Actions.scaleTo(1.01f,1.01f, 0.5f, Interpolation.exp5), Actions.scaleTo(1f,1f, 0.5f, Interpolation.exp5))));
                            step++;
                        }
                    }
                }
                super.touchDragged(event, x, y, pointer);
            }

            @Override
            public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
            }
        } );
        addActor(sprBoxer1);
        sprBoxer2 = new Sprite(levelId, "boxer2.png");
        sprBoxer2.setPosition(79,21);
        // Untouchable so that touches on the shared area pass through to the first boxer, which
        // owns the drag listener.
        sprBoxer2.setTouchable(Touchable.disabled);
        sprBoxer2.setColor(1, 1, 1, 0);
        addActor(sprBoxer2);
        sprBoxer3 = new Sprite(levelId, "boxer3.png");
        sprBoxer3.setPosition(325,56);
        sprBoxer3.setTouchable(Touchable.disabled);
        sprBoxer3.setVisible(false);
        addActor(sprBoxer3);
        boxing_gloves = new Entity(levelId, "boxing_gloves.png");
        boxing_gloves.setPosition(-10, 107);
        addActor(boxing_gloves);
    }
}
