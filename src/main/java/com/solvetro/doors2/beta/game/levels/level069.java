/*
 * Chain-of-items level. Using ball1 on a small region shows sprBall2 at 0.2 scale, and a further
 * region tap grows it to full size. The rope then swaps it for sprBall3, and the hook swaps that
 * for a draggable sprBall4. Dragging sprBall4 down into a narrow slot and releasing it reveals a
 * key, and tapping the entry with the key active opens it. Rope and hook start transparent and
 * appear when tapped, and each item used is cleared through the inventory's active cell reset.
 */
package com.solvetro.doors2.beta.game.levels;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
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

public class level069 extends GameScene {

    private Entry entry;

    private Region region;
    private Entity ball1;
    private Entity hook;
    private Entity key;
    private Entity rope;

    private Keyboard keyboard;


    private Sprite sprBall2;
    private Sprite sprBall3;
    private Sprite sprBall4;

    private boolean isSuccess;

    /**
     * Opens the entry on the first call only; later calls return false.
     */
    private boolean checkSuccess(){
        if(isSuccess) return false;
        success();
        return true;
    }

    private void success(){
        entry.open();
        isSuccess=true;
        LogManager.getInstance().debugLog("SUCCESS");
    }

    public level069(){
        levelId=69;
    }

    @Override
    public void create() {
        isSuccess = false;

        addActor(new Background(levelId));

        entry = new Entry(levelId);
        entry.setPosition(121,130,236,130);
        entry.addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // The entry reacts only when the key is the active item.
                if(getInventory().isActiveItemEquals(key)){
                    checkSuccess();
                }
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        addActor(entry);

        sprBall2 = new Sprite(levelId,"ball2.png");
        sprBall2.setPosition(362,291);
        // Origin at the horizontal centre and the bottom edge, so growing from 0.2 to full scale
        // widens evenly and rises from the base.
        sprBall2.setOriginX(sprBall2.getWidth()/2);
        sprBall2.setScale(0.2f);
        sprBall2.setVisible(false);
        sprBall2.addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // The exact scale test means the rope does nothing while the 1 s grow action is
                // still running; only a fully grown ball swaps to sprBall3. The click sound plays
                // on every tap.
                if(getInventory().isActiveItemEquals(rope) && sprBall2.getScaleX()==1f){
                    sprBall2.setVisible(false);
                    sprBall3.setVisible(true);
                    getInventory().getActiveCell().reset();
                }
                AudioManager.getInstance().playClick();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        addActor(sprBall2);

        sprBall3 = new Sprite(levelId,"ball3.png");
        sprBall3.setPosition(362,158);
        sprBall3.addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if(getInventory().isActiveItemEquals(hook)){
                    getInventory().getActiveCell().reset();
                    sprBall3.setVisible(false);            // ball3 -> ball4
                    sprBall4.setVisible(true);
                    AudioManager.getInstance().playClick();
                    // sprBall4 appears where sprBall3 was and slides up to y 235 in 0.3 s, the
                    // rest height it also returns to after each drag.
                    sprBall4.addAction(Actions.moveTo(sprBall4.getX(),235,0.3f));
                }
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        sprBall3.setVisible(false);
        addActor(sprBall3);

        sprBall4 = new Sprite(levelId,"ball4.png");
        sprBall4.setPosition(362,158);
        sprBall4.setVisible(false);
        sprBall4.addListener(new DragListener(){
            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                if(sprBall4.getY()>80){
                    // Above y 80 the ball follows the finger freely; the offset from the
                    // touch-down point is in the ball's own coordinates, so the grabbed spot stays
                    // under the finger.
                    sprBall4.moveBy(x-getTouchDownX(),y-getTouchDownY());
                }else {
                    // below the line the ball only moves vertically, and only goes down into the hole
                    if( (sprBall4.getX()>144 && sprBall4.getX()<178) && (sprBall4.getY() + (y-getTouchDownY()) > -50)){
                        // Worked example: at x 160, y -40, a drag of -20 would reach -60, which is
                        // not above -50, so this branch refuses it, and the else branch also
                        // refuses it because the move is downward.
                        sprBall4.moveBy(0f,y-getTouchDownY());
                    }else if(y-getTouchDownY()>0f){
                        // Outside the slot, or past the -50 floor, only upward moves apply, so the
                        // ball can be lifted back above y 80 but not pushed further down.
                        sprBall4.moveBy(0f,y-getTouchDownY());
                    }
                }
                // Logs the position on every drag event under the GDXLOG tag.
                Gdx.app.log("GDXLOG","x="+sprBall4.getX()+" Y="+sprBall4.getY());
                super.touchDragged(event, x, y, pointer);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Releasing inside the slot at y 0 or lower reveals the key, centred under the
                // ball, and slides it up to y 175. It also makes the ball untouchable, so this
                // happens only once.
                if( (sprBall4.getX()>144 && sprBall4.getX()<178) && (sprBall4.getY()<=0f)){
                    key.setPosition(sprBall4.getX() + sprBall4.getWidth()/2 - key.getWidth()/2,sprBall4.getY() - key.getWidth());
                    sprBall4.setTouchable(Touchable.disabled);
                    key.setVisible(true);
                    key.addAction(Actions.moveTo(key.getX(),175,0.3f));
                }
                // Whatever the release position, the ball then slides back to y 235 at its current
                // x.
                sprBall4.addAction(Actions.moveTo(sprBall4.getX(),235,0.3f));
                super.touchUp(event, x, y, pointer, button);
            }

        });
        addActor(sprBall4);

        // Created after the listeners above that use it; they read the field only when touched.
        key = new Entity(levelId,"key.png");
        key.setPosition(0,0);
        key.setVisible(false);
        key.addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Tapping the revealed key sends sprBall4 up to y 600 over 0.3 s.
                sprBall4.addAction(Actions.moveTo(sprBall4.getX(),600,0.3f));
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        addActor(key);

        Sprite hole = new Sprite(levelId,"hole.png");
        hole.setPosition(188,0);
        // Added after sprBall4 and the key, so it is drawn on top of them.
        addActor(hole);

        region = new Region(400,277,50,50);
        region.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                AudioManager.getInstance().playClick();
                // The grow test runs before the ball1 test. The tap that uses ball1 therefore only
                // shows the 0.2-scale ball, and a second tap grows it to full size over 1 s and
                // hides the region so it takes no further taps.
                if(sprBall2.isVisible() && sprBall2.getScaleX()<1f){
                    sprBall2.addAction(Actions.scaleTo(1f,1f,1f));
                    region.setVisible(false);
                }
                if(getInventory().isActiveItemEquals(ball1)){
                    getInventory().getActiveCell().reset();
                    sprBall2.setVisible(true);
                }
            }
        });
        addActor(region);

        ball1 = new Entity(levelId,"ball1.png");
        ball1.setPosition(255,15);
        addActor(ball1);

        rope = new Entity(levelId,"rope.png");
        rope.setPosition(24,10);
        // Alpha 0 hides the rope without stopping touches, so tapping its spot makes it fully
        // opaque; the hook below works the same way.
        rope.setColor(1,1,1,0);
        rope.addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                rope.setColor(1,1,1,1);
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        addActor(rope);

        hook = new Entity(levelId,"hook.png");
        hook.setPosition(70,50);
        hook.setColor(1,1,1,0);
        hook.addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                hook.setColor(1,1,1,1);
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        addActor(hook);

    }

}
