/*
 * A level driven by a step counter. Touching the entry or the switch at step 0 shows the second
 * robot image while held, with a stomp sound. Using the key on the region while the first robot
 * image is shown starts a flipping star and sets step 1. Touching the switch after that turns it
 * off, hides the star and swaps in the third robot image at step 2. That image can only be dragged
 * left, and once it passes x -100 the entry opens and step 3 stops further movement.
 */
package com.solvetro.doors2.beta.game.levels;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.repeat;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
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
import com.solvetro.doors2.beta.managers.ResourcesManager;
import com.solvetro.doors2.beta.scenes.GameScene;

public class level081 extends GameScene {
    private Sprite sprRobot1;
    private Sprite sprRobot2;
    private Sprite sprRobot3;
    private Sprite sprOn;
	private Sprite sprOff;
    private Entity key;
    private Entry entry;
    private Keyboard keyboard;
    private Region region;
    private Sprite sprStar;
    /**
     * 0 at start, 1 after the key is used, 2 after the switch is turned off, and 3 after the entry
     * opens.
     */
    int step;
    private boolean isSuccess;

    public level081() {
        levelId = 81;
        // Lists the stomp sound among this level's resources, under the path the entry and switch
        // listeners play.
        resources.put(ResourcesManager.ResourceType.SOUND, "sfx/levels/stompsRobotWalk.ogg");
    }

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
        isSuccess = false;
        step = 0;

        addActor(new Background(levelId));

        entry = new Entry(levelId);
        entry.setPosition(121, 130, 236, 130);
        entry.addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            	// Only at step 0 does pressing the entry swap the first robot image for the
            	// second; touchUp below swaps them back.
            	if(step == 0){
            		AudioManager.getInstance().play("sfx/levels/stompsRobotWalk.ogg");
            		sprRobot1.setVisible(false);
            		sprRobot2.setVisible(true);
            	}
            	return super.touchDown(event, x, y, pointer, button);
            }
            
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            	if(step == 0){
            		AudioManager.getInstance().play("sfx/levels/stompsRobotWalk.ogg");
            		sprRobot1.setVisible(true);
            		sprRobot2.setVisible(false);
            	}
            	super.touchUp(event, x, y, pointer, button);
            }
        });
        addActor(entry);

        sprRobot1 = new Sprite(levelId, "robot1.png");
        sprRobot1.setPosition(0, 20);
        sprRobot1.setTouchable(Touchable.disabled);
        sprRobot1.addListener(new DragListener(){
        	@Override
        	public void touchDragged(InputEvent event, float x, float y, int pointer) {
        		if(step == 2){
        			if (x - getTouchDownX() < 0) sprRobot1.moveBy(x - getTouchDownX(), 0);
        			if(sprRobot1.getX() < -100){
        				checkSuccess();
        				step = 3;
        			}
        		}
        		super.touchDragged(event, x, y, pointer);
        	}
        });
        addActor(sprRobot1);
        
        sprRobot2 = new Sprite(levelId, "robot2.png");
        // Shown only while the entry or switch is held at step 0.
        sprRobot2.setTouchable(Touchable.disabled);
        sprRobot2.setVisible(false);
        sprRobot2.setPosition(45, 37);
        addActor(sprRobot2);
        
        sprRobot3 = new Sprite(levelId, "robot3.png");
        // Not touchable and hidden until the switch is turned off, which enables it at step 2.
        sprRobot3.setTouchable(Touchable.disabled);
        sprRobot3.setVisible(false);
        sprRobot3.setPosition(0, 20);
        sprRobot3.addListener(new DragListener(){
        	@Override
        	public void touchDragged(InputEvent event, float x, float y, int pointer) {
        		if(step == 2){
        			// Only leftward drag offsets move the robot and rightward ones are ignored, so
        			// it cannot be pulled back.
        			if (x - getTouchDownX() < 0) sprRobot3.moveBy(x - getTouchDownX(), 0);
        			// Past x -100 the entry opens. For example, from x 0 a 120-unit leftward drag
        			// gives -120 and triggers it; setting step 3 afterwards stops any further
        			// movement.
        			if(sprRobot3.getX() < -100){
        				checkSuccess();
        				step = 3;
        			}
        		}
        		super.touchDragged(event, x, y, pointer);
        	}
        });
        addActor(sprRobot3);

        sprOff = new Sprite(levelId, "off.png");
        sprOff.setTouchable(Touchable.disabled);
        sprOff.setVisible(false);
        sprOff.setPosition(343, 72);
        addActor(sprOff);

        sprOn = new Sprite(levelId, "on.png");
        sprOn.addListener(new ClickListener(){
        	@Override
        	public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        		// At step 0 the switch acts like the entry; at any later step, that is once the
        		// key has set step 1, the touch turns it off.
        		if(step == 0){
        			AudioManager.getInstance().play("sfx/levels/stompsRobotWalk.ogg");
        			sprRobot1.setVisible(false);
        			sprRobot2.setVisible(true);
        		} else {
        			// Hiding the switch means this branch runs only once; the non-touchable off
        			// image takes its place.
        			sprOn.setVisible(false);
        			sprOff.setVisible(true);
        			sprStar.setVisible(false);
        			step = 2;
        			// Makes the third robot image draggable; it appears at (0, 20), where the
        			// first one started.
        			sprRobot3.setTouchable(Touchable.enabled);
        			sprRobot3.setVisible(true);
        			sprRobot1.setVisible(false);
        		}
        		return super.touchDown(event, x, y, pointer, button);
        	}
        	
        	@Override
        	public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        		// The stomp plays on every release, including the one after the switch is turned
        		// off.
        		AudioManager.getInstance().play("sfx/levels/stompsRobotWalk.ogg");
        		if(step == 0){
            		sprRobot1.setVisible(true);
            		sprRobot2.setVisible(false);
        		}
        		super.touchUp(event, x, y, pointer, button);
        	}
        });
        sprOn.setPosition(343, 72);
        addActor(sprOn);

        sprStar = new Sprite(levelId, "star.png");
        sprStar.setTouchable(Touchable.disabled);
        // Hidden until the key is used on the region.
        sprStar.setVisible(false);
        sprStar.setPosition(93, 479);
        addActor(sprStar);

        region = new Region(92, 418, 53, 62);
        region.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
            	// The key only counts while the first robot image is shown, so not while the entry
            	// or switch is held at step 0.
            	if(sprRobot1.isVisible()){
                    if (getInventory().isActiveItemEquals(key)) {
                    	AudioManager.getInstance().playClick();
                        // Centering the origin makes the negative x scale mirror the star in place
                        // rather than about its left edge.
                        sprStar.setOriginToCenter();
                        sprStar.setVisible(true);

                        // Repeats forever. Each second the star mirrors horizontally
                        // (x scale -1) and then flips back.
                        sprStar.addAction(
                                repeat(
                                        RepeatAction.FOREVER,
                                        sequence(
                                                scaleTo(-1, 1, 1),
                                                scaleTo(1, 1, 1)
                                        )
                                )
                        );

                        // Consumes the key from the active cell.
                        getInventory().getActiveCell().reset();
                        // Step 1 lets the next touch on the switch turn it off.
                        step = 1;
                    }
            	}
            }
        });
        addActor(region);

        key = new Entity(levelId, "key.png");
        // The key starts partly below the bottom edge (y -37).
        key.setPosition(30, -37);
        addActor(key);
    }
}
