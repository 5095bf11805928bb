/*
 * A robot puzzle in three stages whose timing state is shared between the scene's act loop and its
 * click listeners. Four quick taps on the box, all within maxDeltaTime of the first tap, swap the
 * closed box for an open one and reveal an energy entity. Using that entity on the robot region
 * swaps in a second robot sprite, which can be dragged right together with a pulsing message.
 * Tapping the left-hand region shows a keyboard whose runnable calls checkSuccess, which opens the
 * entry and fades out the message and the movable robot. act advances deltaTime every frame and
 * clears the tap count once the window has passed.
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
import com.solvetro.doors2.beta.game.entities.Keyboard;
import com.solvetro.doors2.beta.game.entities.Region;
import com.solvetro.doors2.beta.game.entities.Sprite;
import com.solvetro.doors2.beta.managers.AudioManager;
import com.solvetro.doors2.beta.managers.LogManager;
import com.solvetro.doors2.beta.scenes.GameScene;

public class level045 extends GameScene {

    private Entry entry;
    private Sprite spr4, spr4_1, sprRobot1, sprRobot, sprMessage;
    private boolean isSuccess;
    private Keyboard keyboard;
    private Region region, regionRobot;
    /**
     * Counts the taps on the box in the current window; act or a late tap resets it to 0.
     */
    private float currentTap;
    private Entity entity;
    /**
     * deltaTime is the time since the first tap of the current window, and maxDeltaTime is the
     * window length in seconds, set to 1 in create.
     */
    private float deltaTime, maxDeltaTime;

    public level045() {
        levelId=45;
    }

    private boolean checkSuccess(){
        if(isSuccess)
            return false;

        success();

        return true;
    }

    private void success(){
        entry.open();
        isSuccess = true;
        // The message's forever pulse is cleared first; otherwise it would keep changing alpha on
        // top of the fade-out.
        sprMessage.getActions().clear();
        sprMessage.addAction(Actions.alpha(0,0.2f));
        // Turning off touch means the robot can no longer be dragged while it fades.
        sprRobot1.setTouchable(Touchable.disabled);
        sprRobot1.getActions().clear();
        sprRobot1.addAction(Actions.alpha(0,0.2f));
        LogManager.getInstance().debugLog("SUCCESS");
    }

    @Override
    public void act(float delta) {
        deltaTime += delta;
        // Clearing the count here means a slow tap sequence never adds up: once a second has
        // passed since the window opened, the next tap starts a new window.
        if(deltaTime>maxDeltaTime){
            currentTap = 0;
        }
        super.act(delta);
    }

    @Override
    public void create() {
        maxDeltaTime = 1;
        currentTap = 0;
        deltaTime = 0;
        isSuccess = false;
        Background background = new Background(levelId);
        addActor(background);

        entry = new Entry(levelId);
        entry.setPosition(121,130,
                235,130);
        addActor(entry);

        // This region is added before the robot sprites, so they are drawn over it.
        region = new Region(39,190,51,81);
        region.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Opens the keyboard only when it is not already shown and the level is unsolved.
                if(!keyboard.isVisible() && !isSuccess)
                    keyboard.show();
            }
        });
        addActor(region);

        sprRobot = new Sprite(levelId, "robot1.png");
        sprRobot.setPosition(-5,32);
        addActor(sprRobot);

        sprMessage = new Sprite(levelId, "message.png");
        sprMessage.setPosition(68,182);
        // The message starts fully transparent and ignores touches, so it never takes taps meant
        // for the actors beneath it.
        sprMessage.setTouchable(Touchable.disabled);
        sprMessage.setColor(1,1,1,0);
        addActor(sprMessage);

        sprRobot1 = new Sprite(levelId, "robot2.png");
        sprRobot1.setPosition(-5,32);
        sprRobot1.setVisible(false);
        sprRobot1.addListener(new DragListener(){
            @Override
            public void drag(InputEvent event, float x, float y, int pointer) {
                // The bound is checked before moving, so one large drag update can carry the robot
                // past x = 150; after that, no further movement is accepted in either direction.
                if(sprRobot1.getX()<=150){
                    sprRobot1.moveBy(x-getTouchDownX(),0);
                    // The message moves by the same amount so it stays attached to the robot.
                    sprMessage.moveBy(x-getTouchDownX(),0);
                }
                super.drag(event, x, y, pointer);
            }
        });
        addActor(sprRobot1);

        spr4 = new Sprite(levelId, "box1.png");
        spr4.setPosition(345,76);
        spr4.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                AudioManager.getInstance().playClick();
                // Only the first tap of a window restarts the clock. Example: taps at 0, 0.3, 0.6
                // and 0.9 seconds give counts 1 to 4 and open the box. If the fourth tap comes at
                // 1.2 seconds, act has already reset the count, so that tap counts as 1.
                if(currentTap==0){
                    deltaTime = 0;
                }
                if(deltaTime>maxDeltaTime){
                    currentTap = 0;
                }else{
                    currentTap++;
                }
                // The box crossfades to the open sprite at the same position over 0.2 seconds,
                // while the energy entity fades in over 0.3 seconds.
                if(currentTap>=4){
                    spr4.addAction(Actions.alpha(0,0.2f));
                    spr4_1.setVisible(true);
                    spr4_1.addAction(Actions.alpha(1,0.2f));
                    entity.setVisible(true);
                    entity.addAction(Actions.alpha(1,0.3f));
                }
                super.clicked(event, x, y);
            }
        });
        addActor(spr4);
        spr4_1 = new Sprite(levelId, "box2.png");
        // Starts transparent and hidden so the crossfade can bring it in from alpha 0.
        spr4_1.setColor(1,1,1,0);
        spr4_1.setVisible(false);
        spr4_1.setPosition(345,76);
        addActor(spr4_1);

        // The keyboard is built with the string "5134" and a runnable that goes through
        // checkSuccess, so success runs at most once however often the runnable fires.
        keyboard = new Keyboard("5134",new Runnable() {
            @Override
            public void run() {
                checkSuccess();
            }
        });
        keyboard.setVisible(false);
        addActor(keyboard);

        entity = new Entity(levelId, "energy.png");
        entity.setColor(1,1,1,0);
        entity.setVisible(false);
        entity.setPosition(371,83);
        addActor(entity);

        regionRobot = new Region(22,174,105,105);
        regionRobot.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Needs the energy entity active. The active cell is then cleared and the robot
                // sprites swap, and hiding regionRobot prevents a second use.
                if(getInventory().isActiveItemEquals(entity)){
                    getInventory().getActiveCell().reset();
                    sprRobot1.setVisible(true);
                    sprRobot.setVisible(false);
                    regionRobot.setVisible(false);
                    // The message fades in once, then pulses through 0.7, 1 and 0.5 alpha
                    // indefinitely.
                    sprMessage.addAction(Actions.sequence(Actions.alpha(1,0.5f),Actions.repeat(RepeatAction.FOREVER,Actions.sequence(
                            Actions.alpha(0.7f,0.2f),
                            Actions.alpha(1,0.3f),
                            Actions.alpha(0.5f,0.3f)
                    ))));
                    AudioManager.getInstance().playClick();
                }
            }
        });
        addActor(regionRobot);
    }
}
